/*
 * Finishes a scan the user started from the UI. It cancels the sleep timer, notifies the manage
 * screen's handler and hides the scan progress dialog if one is shown. It lets a limited number of
 * results trigger an auto-connect, updates the status text and moves to SleepState.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.Handler;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.utils.WifiUtils;

/**
 * Represents the state when a scan started from the UI has returned results
 */
public class ScanFromUIResultState implements ServiceState
{
	private static final String TAG = "i0";
	/**
	 * ScanFromUIState resets the counter to 0, so with a limit of 2 the first two results each
	 * call autoConManualScan (0 to 1, 1 to 2) and later ones do not.
	 */
	private static final int MAX_AUTO_CONNECT = 2;
	private WiseApplicationClass app = null;
	
	
	@Override
	public void execute2(WiseWiFiService service)
	{	
		FileLogger.warn(TAG, "WiseScanFromUIResultState");
		FileLogger.warn(TAG, "-----------------------");
		
		app = (WiseApplicationClass) service.getApplication();
		
		SleepState.cancelSleepTimer();
		
		Handler uiHandler = ManageScreen.uiHandler;
		
		// The static UI handler is null when no manage screen has set it; then both the message
		// and the dialog hiding are skipped.
		if (uiHandler!= null)
		{
			uiHandler.sendEmptyMessage(3);
			if(WiseWiFiService.getScanProgressDialog())
			{
				ScanList.hideProgressDialog();
			}
		}
		
		
		if(app.getScanAutoConnect() < MAX_AUTO_CONNECT)
		{
			app.setScanAutoConnect(app.getScanAutoConnect() + 1);
			service.autoConManualScan();
		}
		
		if(service.getWifiState()){
			String connectedSSID = WifiUtils.stripQuotes(service.getWifiManager().getConnectionInfo().getSSID());
			service.setStatus("Connected to " + connectedSSID);
		}
		else
		{
			service.setStatus("Not Connected");
		}
		
		service.setPrevState(ScanFromUIResultState.class);
		service.setState(new SleepState());
		
		service.startWiseMainLoop();
	}
}
