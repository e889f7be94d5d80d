/*
 * Starts a user-requested scan. It sets the manual-scan status, cancels the sleep timer and resets
 * the auto-connect counter that ScanFromUIResultState reads. It scans only when the previous state
 * was SleepState and Wi-Fi is enabled, then moves to SleepState.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;

public class ScanFromUIState implements ServiceState
{
private static final String TAG = "j0";
private WiseApplicationClass app = null;

@Override
public void execute2(WiseWiFiService service)
{
	FileLogger.warn(TAG, "WiseScanFromUIState");
	FileLogger.warn(TAG, "-----------------------");
	
	app = (WiseApplicationClass) service.getApplication();	
	
	service.setStatus(service.getString(R.string.Manual_Scan_Status_Txt));
	
	SleepState.cancelSleepTimer();
	
	app.setScanAutoConnect(0);
	
	try
	{
		// A null previous state makes this equals call throw; the catch logs it so the move to
		// SleepState still happens.
		if(service.getPrevState().equals(SleepState.class))
		{
			if(service.isWifiEnabled())
				service.startScan();
	
		}
	} 
	catch (Exception e)
	{
		FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
	}
	
	// Records the class of the service's current state as previous just before the switch, so the
	// next state sees where it came from.
	service.setPrevState(service.getState().getClass());
	service.setState(new SleepState());
	service.startWiseMainLoop();
}
}
