/*
 * Re-runs the ping test. It cancels the sleep timer, records the class of the current state as
 * previous, and switches to WisePingTestState before restarting the main loop.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;

public class WiseSecondPingTestState implements WiseWiFiService.ServiceState {
	
	private static final String TAG = "l0";
	
	@Override
	public void execute2(WiseWiFiService wiseWifiService) {
		
		FileLogger.warn(TAG, "WiseSecondPingTestState");
		FileLogger.warn(TAG, "-----------------------");
		//Cancel any pending sleep timer before pinging again.
		SleepState.cancelSleepTimer();
		// Takes the class of whatever state the service holds at this call, rather than naming
		// this class.
		wiseWifiService.setPrevState(wiseWifiService.getState().getClass());
		wiseWifiService.setState(new WisePingTestState());
		wiseWifiService.startWiseMainLoop();	
	}

	
	
	
}
