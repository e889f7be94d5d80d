/*
 * Handles the Wi-Fi-disabled state of the service. It first cancels any pending sleep timer. When
 * airplane mode or the mobile hotspot accounts for Wi-Fi being off, it sends the service to the
 * start state. Otherwise it chooses the sleep state and, during the configured active hours,
 * tracks how long Wi-Fi has stayed off. Every branch ends by recording this class as the previous
 * state and restarting the main loop.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;

import java.util.Calendar;

public class WiseDisableState implements WiseWiFiService.ServiceState {
	
	private static final String TAG = "j";
	
	private WiseApplicationClass app = null;
	
	@Override
	public final void execute2(WiseWiFiService wiseWifiService) {
		
		FileLogger.warn(TAG, "WiseDisableState");
		FileLogger.warn(TAG, "-----------------------");
		app = (WiseApplicationClass) wiseWifiService.getApplication();
		// The timer is cancelled before the next state is chosen. The Wi-Fi-off branch below sets
		// SleepState again on its own.
		SleepState.cancelSleepTimer();

		//Check if AirPlane is On
		if (WiseWiFiService.isAirPlaneModeEnabled()) {
			wiseWifiService.setStatus(wiseWifiService
					.getString(R.string.Wise_AirPlane_Mode));
			app.setAppFirstLaunch(false);
			wiseWifiService.setPrevState(WiseDisableState.class);
			wiseWifiService.setState(new StartState());
		}
		//check if mobile AP is active
		else if (wiseWifiService.isMobileApEnabled()) {
			wiseWifiService.setStatus(wiseWifiService
					.getString(R.string.Wise_MobileAp_Mode));
			app.setAppFirstLaunch(false);
			wiseWifiService.setPrevState(WiseDisableState.class);
			wiseWifiService.setState(new StartState());
		}else{
			// If WIFI turned off
			wiseWifiService.setStatus(wiseWifiService
					.getString(R.string.wise_native_wifi_turned_off));
			
			// The sleep state is chosen before the time check. The check below only decides which
			// disabled-time call, if any, runs.
			wiseWifiService.setState(new SleepState());
			
			
			//Get the current time.
			Calendar cal = Calendar.getInstance();
			// Only the hour and minute are read. For example, at 14:30:59 inMS is 14*3,600,000 +
			// 30*60,000 = 52,200,000, and the seconds are dropped.
			int curHours = cal.get(Calendar.HOUR_OF_DAY);
			int curMinutes = cal.get(Calendar.MINUTE);
			
			//Milliseconds since midnight, from hours and minutes only.
			long inMS = (curHours * 60 * 60 * 1000) + (curMinutes * 60 * 1000);
			
			//Check if this is within the active times.
			FileLogger.warn(TAG,"--------We will only check for disabled wifi between the times of "+app.getOptionsActiveTimesList().get(0)+ " and "+app.getOptionsActiveTimesList().get(1));
			FileLogger.warn(TAG,"--------Current Hour: "+curHours);
			FileLogger.warn(TAG,"--------Current Minutes: "+curMinutes);
			FileLogger.warn(TAG,"--------In Ms: "+inMS);
			FileLogger.warn(TAG,"is currentTime in the correct time range....?"+(inMS >= app.getOptionsActiveTimesList().get(0) && inMS < app.getOptionsActiveTimesList().get(1)));
			FileLogger.warn(TAG,"wiseWifiservice.isFirstTimeWiFiDisabled() .... "+wiseWifiService.isFirstTimeWiFiDisabled());
			// The window is half-open: entry 0 is inclusive and entry 1 is exclusive, both in ms
			// since midnight. A window whose start is later than its end never matches.
			if(inMS >= app.getOptionsActiveTimesList().get(0) && inMS < app.getOptionsActiveTimesList().get(1)){
				// The first disabled pass inside the window records the time and clears the flag.
				// Later passes call checkWifiDisabledTime instead.
				if(wiseWifiService.isFirstTimeWiFiDisabled()){
					wiseWifiService.setFirstTimeWifiDisabled(false);
					wiseWifiService.markWiFiDisabledTime();
				} else {
					wiseWifiService.checkWifiDisabledTime();
				}
			}
		}
		// The airplane and hotspot branches already set these two values. Repeating them here also
		// covers the Wi-Fi-off branch.
		app.setAppFirstLaunch(false);
		wiseWifiService.setPrevState(WiseDisableState.class);
		wiseWifiService.startWiseMainLoop();
	
	}

	
}
