/*
 * Records data usage and then chooses the next check for the current connection. When Wi-Fi is
 * connected, the hotspot is open and not community L1, and the connected SSID equals the SSID
 * being connected to, it moves to LatencyCheckState. Any other connected case goes to
 * StillConnectedState, and a lost connection goes to StartState. Each branch records this class as
 * the previous state before the main loop restarts.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.DataUsageRecorder;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;

public class DataUsageCheckState implements ServiceState
{
	private static final String TAG = "h";
	private WiseApplicationClass app = null;

	@Override
	public final void execute2(WiseWiFiService service) 
	{
		FileLogger.warn(TAG, "WiseDataUsageCheckState");
		app = (WiseApplicationClass) service.getApplication();

		FileLogger.warn(TAG, "-----------------------");

		DataUsageRecorder.logUsageDebug("in WiseDataUsageCheckState, calling recordDataUsageAsNeeded ");
		
			// Usage is recorded before the connection check, so it happens whether or not Wi-Fi is
			// still up.
			service.recordDataUsageAsNeeded();

		if (service.getWifiState()) 
		{
			String  bssid = service.getWifiConInfo().getBssid();
			// The community tag comes from the email field of the connection info, the same field
			// ConnectingState uses for "L1"/"L2"/"L3".
			String community = service.getWifiConInfo().getEmail();
			FileLogger.warn(TAG, "111111111111111  Community of SSID is " + community);

			// if HS is open AND not L1 AND connecting and
			// connected ssid != null and equal to each other
			if (service.isHSOpen(bssid)
					&& !community.equals("L1")
					&& app.getConnectingSSID() != null
					&& app.getConnectedSSID() != null
					&& app.getConnectedSSID().equals(app.getConnectingSSID())) {
				FileLogger.warn(TAG, "2222222222222222");
				service.setPrevState(DataUsageCheckState.class);
				service.setState(new LatencyCheckState());
			} else {
				FileLogger.warn(TAG, "3333333333333333");
				service.setPrevState(DataUsageCheckState.class);
					service.setState(new StillConnectedState());
				}

		} else {
			FileLogger.warn(TAG, "44444444444444444");
			service.setPrevState(DataUsageCheckState.class);
			service.setState(new StartState());


		}
		FileLogger.warn(TAG, "6666666666666666666");

		service.startWiseMainLoop();
	}

}//end class
