/*
 * Chooses where the service goes after a reset, based on the WiFi connection and enabled state,
 * first launch, and whether the user is in native settings. execute2 reinitializes settings and
 * clears aged penalty-box items, then sets exactly one next state per branch. It then sends widget
 * updates, stops location updates when GPS is registered, and restarts the main loop.
 * loadDefaultAList seeds the A list from saved spots plus fixed hotspot entries, in the
 * first-launch branch and in the fallback branch when WiFi is enabled but not connected.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.LocationTracker;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.ui.SplashScreen;
import com.att.android.attsmartwifi.utils.WifiUtils;
import app.model.MySpot;

import java.util.ArrayList;
import java.util.List;

public class StartState implements WiseWiFiService.ServiceState
{
    private static final String TAG = "o0";
    private WiseApplicationClass app = null;

    @Override
    public void execute2(WiseWiFiService s)
    {
        FileLogger.warn(TAG,"WiseStartState");
        FileLogger.warn(TAG,"-----------------------");
        app = (WiseApplicationClass) s.getApplication();
        s.initSettings();
        s.removeAgedPenaltyBoxItems();
        StateReset.reset();
        // A live connection takes precedence over every other branch. Hotspots recognized by
        // isPartOfDalteLioHotspots also start data-usage tracking and go to the ping test.
        if (s.getWifiState())
        {
            s.setStatus("Connected to " + WifiUtils.stripQuotes(s.getWifiManager().getConnectionInfo().getSSID()));
        	if(s.isPartOfDalteLioHotspots(s.getConnectedBSSID(), s.getConnectedSSID())){
        		app.initDalteLioDataUsageTracking();
                s.setPrevState(StartState.class);
        		s.setState(new WaitForPingTestState());
        	}else{
        		// Already connected, go to connected state
                s.setPrevState(StartState.class);
                s.setState(new ConnectedState());
        	}
        }
        else if(s.isWifiEnabled() && app.isAppFirstLaunch())
        {
        	loadDefaultAList();
        	s.setPrevState(StartState.class);
        	s.setState(new PowerScreenState());
        }
        else if(s.isUserInNativeSettings())
        {
            // Clearing the first-launch flag keeps later passes out of the PowerScreenState
            // branch.
            app.setAppFirstLaunch(false);
            s.setPrevState(StartState.class);
            s.setState(new SleepState());
        }
        else
        {
        	// The next state is chosen first; the A list reload below does not change it.
        	if(s.isDownloadL1L2Required())
	        {
	            s.setPrevState(StartState.class);
	            s.setState(new DownloadL1L2State());
	        }
	        else
	        {
	            s.setPrevState(StartState.class);
	            s.setState(new SleepState());
	        }

            if(s.isWifiEnabled())
            {
            	SplashScreen.setWifiWasDisabled(false);
                // getWifiState is checked again here, and only while still not connected is the
                // default A list loaded and the UI refreshed.
                if (s.getWifiState()==false)
                {
                	loadDefaultAList();
                	s.updateWiseUi(4);
                    s.updateWiseUi(8);
                }
            }
            
           s.updateEngineeringUI();
        }
        //update widget
        s.sendWidgetUpdates();
     
        // Stop location updates if GPS is registered
        if(WiseWiFiService.getGps()!=null)
            LocationTracker.getInstance(s).removeLocationUpdates();

        // Start the Wise main loop
        s.startWiseMainLoop();
    }
	/**
	 * Starts from an empty A list. Each saved spot becomes an L1 entry whose password holds the
	 * spot's BSSID and whose bssid field holds its capabilities, so GenerateAListState matches it
	 * on BSSID and SSID. Spots with a null SSID are skipped.
	 */
	private void loadDefaultAList()
	{
	   // Build the A list from the saved spots and the default hotspots
	   app.setAList(new ArrayList<WifiConfig>());
	   List<MySpot> mSpotCache = app.getMySpotsList();
       for(MySpot ms : mSpotCache)
       {
           WifiConfig wfConfig = new WifiConfig();
           wfConfig.setPassword(ms.getBssid());
           wfConfig.setSsid(ms.getSsid());
           wfConfig.setBssid(ms.getCapabilities());
           wfConfig.setEmail("L1");
           wfConfig.setConnected(true);
           if(ms.isShared())
           {
        	   wfConfig.setSecured(true);
           }
           if(wfConfig.getSsid() != null)
        	   app.addToAList(wfConfig);
       }
	   
	   /* Store default Wayport_Access/attmetrowifi/attwifi entries */
	   WifiConfig wfConfig1 = new WifiConfig();
       // The fixed entries have a null password, so GenerateAListState matches them by SSID alone.
       wfConfig1.setPassword(null);
       wfConfig1.setSsid("\"Wayport_Access\"");
       wfConfig1.setBssid("");
       wfConfig1.setEmail("L1");
	   app.addToAList(wfConfig1);
	   
	   WifiConfig wfConfig2 = new WifiConfig();
       wfConfig2.setPassword(null);
       wfConfig2.setSsid("\"attmetrowifi\"");
       wfConfig2.setBssid("");
       wfConfig2.setEmail("L1");
	   app.addToAList(wfConfig2);
	   
	   WifiConfig wfConfig3 = new WifiConfig();
       wfConfig3.setPassword(null);
       wfConfig3.setSsid("\"attwifi\"");
       wfConfig3.setBssid("Open");
       wfConfig3.setEmail("");
	   app.addToAList(wfConfig3);

       WifiConfig wfConfig4 = new WifiConfig();
       wfConfig4.setPassword(null);
       wfConfig4.setSsid("\"Z736563757265\"");
       wfConfig4.setBssid("Open");
       wfConfig4.setEmail("");
       app.addToAList(wfConfig4);
	}
}
