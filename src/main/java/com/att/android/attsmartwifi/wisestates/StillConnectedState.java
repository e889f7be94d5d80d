/*
 * Runs on each pass while connected: it refreshes connection info, periodically records the
 * connected RSSI, and then returns to SleepState. The RSSI counter lives on the shared application
 * object together with the BSSID and SSID it belongs to, so it persists across passes. When no
 * longer connected, the connected, connecting and latency-check SSIDs are cleared and control goes
 * back to StartState.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;

public class StillConnectedState implements WiseWiFiService.ServiceState
{
    private static final String TAG = "p0";
    private WiseApplicationClass app = null;

    @Override
    public void execute2(WiseWiFiService s)
    {
        FileLogger.warn(TAG,"WiseStillConnectedState");
        FileLogger.warn(TAG,"-----------------------");
        app = (WiseApplicationClass) s.getApplication();
    	
    	PermissionUtils.requestPermissions(s.getApplicationContext(), false);
    	if(WiseWiFiService.screenInfoFlag == false)
    		s.sendWidgetUpdates();
    	
    	if (s.getWifiState())
        {	
    		/*still connected, so refresh the WiFi connection info*/
    		s.setWifiConIfo();
    		
    		String connectedSsid = s.getWifiManager().getConnectionInfo().getSSID();
            String connectedBssid = s.getWifiManager().getConnectionInfo().getBSSID();
            FileLogger.warn(TAG,"connectedSsid is " +connectedSsid);
            FileLogger.warn(TAG,"connectedBssid is " +connectedBssid);
            FileLogger.warn(TAG,"BSSID from Wise Application Class is "+app.getRssiBSsid());
            FileLogger.warn(TAG,"SSID from Wise Application Class is "+app.getRssiSsid());
            FileLogger.warn(TAG,"Before incrementing the the RssiCount() : "+app.getRssiCount());
            s.setStatus("Connected to " + WifiUtils.stripQuotes(connectedSsid));
        	int rssiTh = app.getParamInfo().getRssiCollectionFrequency();
        	
            // The counter restarts at 1 when no pair is stored or when the connected BSSID or SSID
            // differs from the stored pair. Otherwise it grows by one per pass.
            if(app.getRssiBSsid() == null || app.getRssiSsid() == null || !(app.getRssiBSsid().equals(connectedBssid) && app.getRssiSsid().equals(connectedSsid)))
            {
               app.setRssiBSsid(connectedBssid);
               app.setRssiSsid(connectedSsid);
               app.setRssiCount(1);
            }
           else
           {
        	   app.incrementRssiCount();
           }


        	FileLogger.warn(TAG,"After incrementing the the RssiCount() : "+app.getRssiCount());

        	// A sample is taken when the count is a multiple of the collection frequency. A
        	// frequency of zero disables sampling and also avoids a modulo by zero. Example: with
        	// frequency 5, passes 5, 10 and 15 on the same network each add the current RSSI if
        	// isValidRssi accepts it.
        	if(rssiTh != 0 && ((app.getRssiCount()%rssiTh)==0)){
        		//get The connected RSSI
            	int timeInterval =rssiTh;
            	int currentRssi = s.getWifiManager().getConnectionInfo().getRssi();
            	FileLogger.warn(TAG,String.format("WiseStillConnectedState after [%s] minutes is [%s].",timeInterval,currentRssi));
        		if(WifiUtils.isValidRssi(currentRssi)){
        			app.addRssiToList(currentRssi);
        		}
        	}
         
        	/** If WiFi requires location services and they are off, remove the network from the configured list */
        	if(s.isWiFiRequiresLocationServices()){
        		// With location services off, the connected SSID is removed from the configured
        		// list, but the state still moves on to SleepState.
        		final boolean isLocationServicesEnabled = app.isLocationServicesEnabled();
        		if(!isLocationServicesEnabled){
        			FileLogger.warn(TAG, "trying to remove " + connectedSsid + " from config list as location services is off...");
        			s.removeConfiguredList(connectedSsid);	
        		}	
        	}
        	// When arriving from SleepState, its pending timer is cancelled before SleepState is
        	// set again.
        	if(s.getPrevState().equals(SleepState.class))
        		SleepState.cancelSleepTimer();
            s.setPrevState(StillConnectedState.class);
            s.setState(new SleepState());
        }
        else
        {
        	app.setConnectedSSID(null);
            app.setConnectingSSID(null);
            app.setCurrentLatencyCheckSSID(null);
            s.setPrevState(StillConnectedState.class);
            s.setState(new StartState());
        }
        s.startWiseMainLoop();
    }

}
