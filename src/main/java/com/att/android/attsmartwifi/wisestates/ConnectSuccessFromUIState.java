/*
 * Handles a successful connection started from the UI. It dismisses the scan-list progress dialog
 * and notifies initial setup. It clears the MySpots and retry flags, cancels the sleep timer, and
 * refreshes the connection info and UI. It then records the previous state, moves on to the ping
 * test when Wi-Fi is connected, and restarts the main loop.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.utils.WifiUtils;

public class ConnectSuccessFromUIState implements WiseWiFiService.ServiceState {
    private WiseApplicationClass application = null;
    private static final String TAG = "d";

    /*
     * @Implements the functionality of Connect successful From UI
     */

    @Override
    public void execute2(WiseWiFiService service) {
        FileLogger.warn(TAG, "WiseConnectSuccessFromUIState");
        application = (WiseApplicationClass) service.getApplication();
        FileLogger.warn(TAG, "-----------------------");
        ScanList.hideProgressDialog();
        InitialSetup.onConnectSuccess();

        application.setMySpotsConnection(false);
        application.setConnectRetry(false);

        SleepState.cancelSleepTimer();
        service.setWifiConIfo();
        service.sendUiUpdates();
        // The class is read before any transition, so it is the state the service holds while this
        // code runs.
        service.setPrevState(service.getState().getClass());
        // If Wi-Fi is off or the stripped SSID is null, no new state is set.
        if(service.getWifiState() && WifiUtils.stripQuotes(service.wifiManager.getConnectionInfo().getSSID()) != null){
            service.setState(new WisePingTestState());
        }
        service.startWiseMainLoop();
    }

}
