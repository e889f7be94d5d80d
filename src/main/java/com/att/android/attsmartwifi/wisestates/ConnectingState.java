/*
 * Decides whether to join the top candidate in the application's A list, based on the community
 * setting, which allows L1 only, L1 and L2, or all three levels. If the A list is empty, execute2
 * refreshes the opportunity list when scan results exist and returns to StartState. Otherwise,
 * with a setting above 1, it first tags A-list entries that match known L2 hotspots and sorts the
 * list by level. checkRankedHSCommunity then trims the list to the allowed levels and picks
 * WiseConnectState, or records opportunities and goes to StartState. The app field is set in
 * execute2 and read by the helpers, so they only work after it has been set.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.model.Hotspot;

import java.util.ArrayList;

/**
 * Represents the state when Wise is transitioning to the Connecting state
 */
public class ConnectingState implements ServiceState
{
	private static final String TAG = "f";
	private WiseApplicationClass app = null;
	
	/**
	 * Tags entries in place: an A-list entry whose password field equals an L2 hotspot's BSSID
	 * gets email "L2" and takes that hotspot's password as its note. An entry matching several
	 * hotspots keeps the values of the last one, and nothing happens when the L2 list is empty.
	 */
	private void addL2ListToAList()
	{	
		if(!app.getL2List().isEmpty())
		{
			ArrayList<WifiConfig> aList = app.getAList();
			for (WifiConfig ss : aList) 
			{
				FileLogger.warn(TAG, "addL2ListToAList : " + ss.getSsid());
				
				for(Hotspot hotspot : app.getL2List())
				{
					if(hotspot.getBssid().equals(ss.getPassword()))
					{
						ss.setEmail("L2");
						ss.setNote(hotspot.getPassword());
						FileLogger.warn(TAG, "L2 HS : ssid = " +hotspot.getSsid() + ", bssid = " +hotspot.getBssid()+ ", encryption = " +hotspot.getEncryption());
					}
				}					
			}
			app.setAList(aList);
		}		
	}
	
	private void checkRankedHSCommunity(WiseWiFiService service)
	{
		// The next state is chosen from the community tag of entry 0 after refreshAList. For
		// example, with setting 2 and entry 0 tagged "L2", 2 > 1 selects WiseConnectState; with
		// setting 1, the same entry updates the opportunity list and returns to StartState. A tag
		// matching no case sets no new state here.
		FileLogger.warn(TAG, "in checkRankedHSCommunity");		
		
		refreshAList(service);
        
		if(!app.isAListEmpty())
		{
			FileLogger.warn(TAG, " Community : "+app.getFromAList(0).getEmail());
	        switch(app.getFromAList(0).getEmail())
	        {
	        case "L1":
	        	// Go to connect state directly
	        	service.setPrevState(WiseConnectState.class);
				service.setState(new WiseConnectState());
	        	break;
    		case "L2":
		        // An L2 hotspot is joined only when the community setting is 2 or more.
		        if(app.getWiseCommunitySetting() > 1)
		        {	        
		        	service.setPrevState(WiseConnectState.class);
					service.setState(new WiseConnectState());
		        }
		        else
		        {
		        	// Create OPP List and go back to StartState
		        	service.updateOppurtunityList();
		        	service.setPrevState(ConnectingState.class);
					service.setState(new StartState());		        	
		        }
	        	break; 
	        case "L3":
    			// An L3 hotspot is joined only when the community setting is 3.
    			if(app.getWiseCommunitySetting() > 2)
    			{    				
    				service.setPrevState(ConnectingState.class);
    				service.setState(new WiseConnectState());
    			}
    			else
    			{    				
    				service.updateOppurtunityList();
    				service.setPrevState(ConnectingState.class);
    				service.setState(new StartState()); 				
    			}	        	
	        	break;
        	default:
	        	break; 
	        }
		}
		else
        {			 
            // The hotspots the level does not join are recorded, as the L2 and L3 branches do.
            service.updateOppurtunityList();
            // An empty list after the refresh means no allowed level remains: if Wi-Fi is still up
            // the flow goes to ConnectedState, otherwise to StartState.
            if(service.getWifiState())
           {    				
				service.setPrevState(WiseConnectState.class);
				service.setState(new ConnectedState()); 
            }
            else
            {     				
				service.setPrevState(ConnectingState.class);
				service.setState(new StartState());    				
            }
        }
	}	
		
	//Function to create a new AList which will contains L1,L2,L3(based on setting)
	
	private void refreshAList(WiseWiFiService service)
	{
		// Rebuilds the A list in the order L1, then L2 if the setting is above 1, then L3 if it is
		// above 2, so entry 0 belongs to the highest allowed level. With setting 2, for example,
		// the result is all L1 entries followed by all L2 entries, and L3 entries are dropped.
		ArrayList<WifiConfig> l1 = service.getContentManagerRef().filterLevel1(app.getAList());
		ArrayList<WifiConfig> resultList = new ArrayList<WifiConfig>();
		
		// add all the l1 AP's to new AList
		if(l1.size()>0)
		{
			resultList.addAll(l1);
		}
		
		// community setting is above 1 then add all l2 AP's to new AList
		if(app.getWiseCommunitySetting()>1)
		{
			ArrayList<WifiConfig> l2 = service.getContentManagerRef().filterLevel2(app.getAList());
			
			if(l2.size()>0)
			{
				resultList.addAll(l2);
			}
		}
		// community setting is above 2 then add all l3 AP's to new AList
		if(app.getWiseCommunitySetting()>2)
		{
			ArrayList<WifiConfig> l3 = service.getContentManagerRef().filterLevel3(app.getAList());
			if(l3.size()>0)
			{
				resultList.addAll(l3);
			}
		}
		app.setAList(resultList);
		
		FileLogger.warn(TAG," Alist Size : " + app.getAList().size());
	}	
	
	@Override
	public final void execute2(WiseWiFiService service)
	{
		FileLogger.warn(TAG, "WiseConnectingState");

		app = (WiseApplicationClass) service.getApplication();
		
		FileLogger.warn(TAG ,"---------------------------");
		
		if (app.getAList().isEmpty()) 
		{
			// Reaching an empty A list clears the first-launch flag.
			app.setAppFirstLaunch(false);
			
			if(!app.getScanList().isEmpty())
			{
				try
				{
					// Any exception from the opportunity update is logged and swallowed, so the
					// move to StartState still happens.
					service.updateOppurtunityList();
				}catch (Exception e)
				{
				   FileLogger.warn(TAG,"Error in update opp list : "+e.getMessage());
				}				
			}	
			
			service.setPrevState(ConnectingState.class);
			service.setState(new StartState());
		}
		else
		{
			if(app.getWiseCommunitySetting()>1)
			{
				addL2ListToAList();
				// Sorting runs after tagging, so the new "L2" tags take part in the ordering.
				app.setAList(service.getContentManagerRef().sortByLevel(app.getAList()));
				checkRankedHSCommunity(service);
			}
			else
			{
				checkRankedHSCommunity(service);
			}			
			
		}
		
		service.startWiseMainLoop();
	}
}
