/*
 * A pass-through state for when critical apps are running: it records itself as the previous
 * state, moves to SleepState while Wi-Fi is connected or to StartState otherwise, and restarts the
 * main loop.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;

/**
 * Represents the Critical App Running state
 */
public class CriticalAppsRunningState implements ServiceState
{
	private static final String TAG = "g";
	
	@Override
	public final void execute2(WiseWiFiService service)
	{
		FileLogger.warn(TAG, "-----------------------wise critical apps running state-----------------------");
		service.setPrevState(CriticalAppsRunningState.class);
		if(service.getWifiState())
			service.setState(new SleepState());
		else
			service.setState(new StartState());
		
		service.startWiseMainLoop();
	}
}
