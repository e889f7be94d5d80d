package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;

/**
 * Class to handle successful ping test. Marks the first hotspot in the list
 * as enabled, sets the click through info for open hotspots and moves on to
 * the speed test.
 */

public class PingTestPassedState implements WiseWiFiService.ServiceState {
	private WiseApplicationClass application = null;
	private static final String TAG = "c0";

	@Override
	/*
	 * @This Method implements the functionality of the Running state 
	 */

	public final void execute2(WiseWiFiService service) {
		FileLogger.warn(TAG, "WisePingTestPassedState");
		application = (WiseApplicationClass) service.getApplication();
		FileLogger.warn(TAG, "-----------------------");
		if (service.getWifiState()) {
			// Informs the content manager which BSSID passed the ping test.
			service.getContentManagerRef().onPingTestPassed(service.getWifiManager().getConnectionInfo().getBSSID());
			application.setNoNetworkPopUp(false);

			// The guard skips the update when the list is empty. Only the first entry is marked
			// enabled.
			if(!application.getAList().isEmpty() ){
				WifiConfig connectedWiFiInfo = (WifiConfig) application.getAList().get(0);
				connectedWiFiInfo.setEnabled(Boolean.TRUE);
			}
			// -1 means no click-through value has been set yet. Checking it keeps a value set
			// earlier, such as 6 from a successful auto-login, from being overwritten by 1.
			if (service.isHSOpen(service.getConnectedCapabilityInfo(WiseWiFiService.getConnectedBSSID()))
					&& application.getClickThroughInfo() == -1) {
				application.setClickThroughInfo(1);
			}
			service.setPrevState(this.getClass());
			service.setState(new SpeedTestState());
		} else {
			// Wi-Fi dropped after the ping test passed, so the cycle restarts from StartState.
			service.setPrevState(this.getClass());
			service.setState(new StartState());
		}
		service.startWiseMainLoop();
	}
}
