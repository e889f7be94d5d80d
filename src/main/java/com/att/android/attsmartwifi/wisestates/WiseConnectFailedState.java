package com.att.android.attsmartwifi.wisestates;

import android.os.Handler;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.utils.WifiUtils;

/**
 * Handles a failed connection attempt. It resets the UI, shows the failure, and hands over to
 * OppListPromptState with a retry flag set.
 */
public class WiseConnectFailedState implements WiseWiFiService.ServiceState {

    private static final String TAG = WiseConnectFailedState.class.getSimpleName();

    private WiseApplicationClass wiseApplication = null;

    @Override
    public void execute2(WiseWiFiService wiseService) {
        FileLogger.warn(TAG,"WiseConnectFailedFromUIState");
        wiseApplication = (WiseApplicationClass)wiseService.getApplication();

        FileLogger.warn(TAG,"---------------------------");

        // Any pending sleep states should be ignored.
        SleepState.cancelSleepTimer();

        // Update UI functions
        Handler uiHandler = ManageScreen.uiHandler;
        if(uiHandler != null ) {
            // UI message 3 is only sent while the manage screen has a handler.
            uiHandler.sendEmptyMessage(3);
            ScanList.hideProgressDialog();
        }

        // No need to check for state change or get the bssid status.
        // Just assume that the connection to the desired network failed.
        String connectingSSID = wiseApplication.getConnectingSSID();

        // An invalid SSID leaves the status unchanged rather than showing an empty name.
        if(WifiUtils.isValidSsid(connectingSSID)) {
            // Show the connection failed status.
            wiseService.setStatus(wiseService.getString(R.string.Wise_Connection_Failed, connectingSSID));
        }

        // Set the connectRetry flag.
        wiseApplication.setConnectRetry(true);

        // Set state to OppListPromptState and continue with execution
        wiseService.setPrevState(wiseService.getState().getClass());
        // The previous state is taken from the current state before it is replaced.
        wiseService.setState(new OppListPromptState());

        FileLogger.warn(TAG,"WiseConnectFailedFromUIState*#%$%*#$");

        // Start the WISE main loop.
        wiseService.startWiseMainLoop();
    }
}
