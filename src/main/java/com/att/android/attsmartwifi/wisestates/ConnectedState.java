/*
 * Handles the moment a connection has been made. It cancels the sleep timer and clears the connect
 * flags left by a my-spots connection. If Wi-Fi still reports connected, it starts a scan,
 * refreshes the connection info and UI, stores the connected SSID and BSSID on the application
 * object and moves to WaitForPingTestState. If Wi-Fi has dropped, it falls back to StartState
 * instead. Either way it restarts the service main loop so the chosen state runs next.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;
import com.att.android.attsmartwifi.utils.WifiUtils;

/**
 * Represents the state when Wise is connected to a hotspot
 */
public class ConnectedState implements ServiceState
{
	private static final String TAG = "e";
	private WiseApplicationClass app = null;
	
	@Override
	public final void execute2(WiseWiFiService service)
	{
		FileLogger.warn(TAG, "WiseConnectedState");
		
		app = (WiseApplicationClass) service.getApplication();

		SleepState.cancelSleepTimer();
		
		FileLogger.warn(TAG ,"---------------------------");
		
		// The my-spots flags are reset only when they are set, so the connect-retry and
		// no-network-popup values stay as they are for a plain connection.
		if(app.isMySpotsConnection())
		{
			app.setMySpotsConnection(false);
			app.setConnectRetry(false);
			app.setNoNetworkPopUp(true);
		}
		
		if(service.getWifiState())
		{
			service.startScan();
				
			service.setWifiConIfo();
			service.sendUiUpdates();
			
			// Quotes are stripped from the SSID so the stored name and the status text hold the
			// bare network name; the BSSID is stored as the connection info returns it.
			String connectedSSID = WifiUtils.stripQuotes(service.getWifiManager().getConnectionInfo().getSSID());
			String connectedBSSID = service.getWifiManager().getConnectionInfo().getBSSID();
			
			// Save the connected HS SSID and BSSID to Wise Application Class variables
			app.setConnectedSSID(connectedSSID);
			app.setConnectedBSSID(connectedBSSID);
			
			FileLogger.warn(TAG, "isPartOfTrustedWordHotspots? : " + service.isPartOfTrustedHSWordList(connectedSSID));
			
			service.setStatus("Connected to " + connectedSSID);
			service.setPrevState(ConnectedState.class);
			service.setState(new WaitForPingTestState());
			
			// Resets the static retry counter shared with PingTestFailedState to 1 on each fresh
			// connection, so ping failures counted for an earlier hotspot do not carry over.
			PingTestFailedState.retryHsCount = 1; 
			
		} 
		else 
		{
			service.setPrevState(ConnectedState.class);
			service.setState(new StartState());
		}
		
		service.startWiseMainLoop();
	}
}
