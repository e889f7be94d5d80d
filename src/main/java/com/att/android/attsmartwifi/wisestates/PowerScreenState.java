package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.SettingsPrefs;

/**
 * Checks if the device is connected to the power source and screen is
 * not in IDLE state. If the above two issues are true moves state to
 * scan state.
 * If airplane mode or mobile AP mode is on, sets the status accordingly
 * and moves to the start state.
 */
public class PowerScreenState implements WiseWiFiService.ServiceState {

    private static final String TAG = "d0";
    private WiseApplicationClass application = null;

    @Override
    /*
     * @This Method implements the functionality of PowerScreen state 
     */
    public final void execute2(WiseWiFiService service) {
        FileLogger.warn(TAG, "WisePowerScreenState");
        application = (WiseApplicationClass) service.getApplication();
        FileLogger.warn(TAG, "-----------------------");
        // Settings and aged opportunity entries are refreshed on every pass through this state,
        // before any mode check.
        service.initSettings();
        service.removeAgedOpportunityEntries();
        application.setAppFirstLaunch(false);

        // The order of these checks sets the priority: airplane mode, then mobile AP, then Wi-Fi
        // off, then idle screen.
        if(SettingsPrefs.isAirplaneModeOn(service)){    // Airplane mode ON 
            FileLogger.warn(TAG, "AirPlane Mode Enabled");
            service.setStatus(service.getString(R.string.Wise_AirPlane_Mode));
            service.setPrevState(this.getClass());
            service.setState(new StartState());            		
        }else if(service.isMobileApEnabled()){
            FileLogger.warn(TAG, "MobileAp Mode Enabled");
            service.setStatus(service.getString(R.string.Wise_MobileAp_Mode));
            service.setPrevState(this.getClass());
            service.setState(new StartState());
        }else if (!service.isWifiEnabled()) {
            FileLogger.warn(TAG, "Wi-Fi disabled");
            service.setPrevState(this.getClass());
            service.setState(new WiseDisableState());
        }else if(service.isScreenDisabled()) {
            FileLogger.warn(TAG, "Screen was Idle so going to Start");
            service.setPrevState(this.getClass());
            service.setState(new StartState());					
        }else{
            // FingerPrintState is the default. When on a power source, the second setState
            // replaces it with WiseScanState, because the last call wins.
            service.setPrevState(this.getClass());
            service.setState(new FingerPrintState());
            if(service.isConnectedToPowerSource()) {
                service.setPrevState(this.getClass());
                service.setState(new WiseScanState());
			}
		}
		service.startWiseMainLoop();
	}
}
