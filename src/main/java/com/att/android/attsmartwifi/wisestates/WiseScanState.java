/*
 * Decides whether this pass starts a Wi-Fi scan. If critical apps are running, the service goes to
 * StartState without scanning. Otherwise community setting 1, outside first launch and off power,
 * limits scans with the super-sleep counter. Every other case scans when Wi-Fi is enabled and
 * moves to SleepState.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.SettingsPrefs;

public class WiseScanState implements WiseWiFiService.ServiceState {
	
	private static final String TAG = "k0";
	
	private WiseApplicationClass app = null;
	
	@Override
	public final void execute2(WiseWiFiService wiseWiFiService) {
		
		FileLogger.warn(TAG, "WiseScanState");
		FileLogger.warn(TAG, "-----------------------");
		app = (WiseApplicationClass) wiseWiFiService.getApplication();
		// The previous state is recorded before branching, so every next state chosen below sees
		// this class as previous.
		wiseWiFiService.setPrevState(WiseScanState.class);
		
		if(wiseWiFiService.isCriticalAppsRunning()){
			app.setAppFirstLaunch(false);
			wiseWiFiService.setState(new  StartState());
		} else {
			// The setting is reread from preferences on every pass.
			app.setWiseCommunitySetting(SettingsPrefs.getSettingsLevel(wiseWiFiService));
			FileLogger.warn(TAG, "getWiseCommunitySetting "+ app.getWiseCommunitySetting());
			FileLogger.warn(TAG, "isAppFirstLaunch "+ app.isAppFirstLaunch());
			FileLogger.warn(TAG, "isConnectedToPowerSource "+ wiseWiFiService.isConnectedToPowerSource());
			try{
				boolean continueScan = false;
				if((app.getWiseCommunitySetting() == 1) &&
						(!app.isAppFirstLaunch() && !wiseWiFiService.isConnectedToPowerSource()) 
						){
					FileLogger.warn(TAG,"getSuperSleepTimer() : "+app.getSuperSleepTimer() +", getSuperSleepCounter() : "+app.getSuperSleepCounter());
					// With a counter of 3, the timer steps 0, 1, 2 through StartState without
					// scanning. At 3 the pass scans and resets the timer to 0, giving one scan in
					// every four passes.
					if (app.getSuperSleepTimer() < app.getSuperSleepCounter()) {
						continueScan = false;
						app.setSuperSleepTimer(app.getSuperSleepTimer() + 1);
						wiseWiFiService.setState(new StartState());
					} else {
						continueScan = true;
						app.setSuperSleepTimer(0);
						wiseWiFiService.setState(new SleepState());
					}
				} else{
					continueScan = true;
					wiseWiFiService.setState(new SleepState());
				}
				FileLogger.warn(TAG,"wrapper.isWifiEnabled(): "+wiseWiFiService.isWifiEnabled());
				if( wiseWiFiService.isWifiEnabled() && continueScan){
					FileLogger.warn(TAG, "Kicking off a scan");
					// The scan is only requested; results arrive later, after the next state has
					// already been set above.
					wiseWiFiService.getWifiManager().startScan();
					wiseWiFiService.setStatus(wiseWiFiService.getString(R.string.Wise_Scanning));

				} 

			} catch (Exception e) {
				// Any exception is logged by its message only, and the main loop still restarts
				// below.
				FileLogger.info(TAG,e.getMessage());
			}
		}
		wiseWiFiService.startWiseMainLoop();	
	}

}
