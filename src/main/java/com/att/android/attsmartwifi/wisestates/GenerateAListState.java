/*
 * Rebuilds the candidate A list from the latest scan and picks the next state. execute2 first
 * syncs saved spots into the A list, then merges scan entries into it and drops bad hotspots. It
 * then keeps only A entries also seen in the scan and removes penalty-box and blacklisted items.
 * populatePromptMeList then fills the prompt-me list from unsent opportunities seen in the scan. A
 * non-empty prompt-me list sends the service to OppListPromptState with its first entry as
 * connection data; otherwise the service goes to ConnectingState. All lists live on the shared
 * application object, so each step sees the changes left by the step before it.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import app.model.Opportunity;

import java.util.ArrayList;

public class GenerateAListState implements WiseWiFiService.ServiceState
{
    private static final String TAG = "o";
    private WiseApplicationClass app = null;

    /**
     * Merges the scan list into the A list.
     */
    private void mergeScanList()
    {
        // Check if A List is empty
        if(app.isAListEmpty()==false)
        {
            // The size is captured before the loop, so scan entries appended further down are
            // never compared against the entries that follow them.
            int aListSize = app.getAList().size();
            ArrayList<WifiConfig> scList = app.getScanList();
            for (WifiConfig wfScanConfig : scList)
            {
            	boolean isScanConfigFoundOnAList = false;
                for (int j=0;j < aListSize; j++)
                {
                    
                    String lhsSSID = wfScanConfig.getSsid();
                    // An A entry with a password is matched on password and SSID; one without a
                    // password falls back to SSID alone. Matching does not stop at the first hit,
                    // so every matching slot is replaced by the scan entry, which is marked L1.
                    if(app.getFromAList(j).getPassword() != null)
                    {
                        if(wfScanConfig.getPassword().equals(app.getFromAList(j).getPassword())
                           && lhsSSID.equals(app.getFromAList(j).getSsid()))
                        {
                        	isScanConfigFoundOnAList = true;
                        	wfScanConfig.setEmail("L1");
                        	app.replaceFromAList(j, wfScanConfig);
                        }
                    }
                    else if(lhsSSID.equals(app.getFromAList(j).getSsid()))
                    {
                    	isScanConfigFoundOnAList = true;
                    	wfScanConfig.setEmail("L1");
                    	app.replaceFromAList(j, wfScanConfig);
                    }
                }
                // An unmatched scan entry joins the A list unless it is marked L4. The same rule
                // holds when the A list is empty.
                if(isScanConfigFoundOnAList == false)
                {
                	if(wfScanConfig.getEmail().equals("L4") == false){
                        app.addToAList(wfScanConfig);
                    }
                }
            }
        }
        else
        {
            //In case A List is Empty , entire scan list is L1
            ArrayList<WifiConfig> scList = app.getScanList();
        	for(WifiConfig wfScanConfig : scList)
            {
                if((wfScanConfig.getEmail().equals("L4") == false)){
                    app.addToAList(wfScanConfig);
                }
            }
        }
        removeBadHotspots();
    }

    /**
     * Returns each A entry that matches a scan entry: by password and SSID when the A entry has a
     * password, else by SSID alone. An entry is added once per matching scan entry, and a null or
     * empty list on either side yields an empty list. Example: the A entry attwifi has no password
     * and the scan has attwifi with password X. The merge already replaced the A entry with that
     * scan entry, so here it matches on X and SSID and is kept.
     */
    private static ArrayList<WifiConfig> intersectAList(ArrayList<WifiConfig> aList,ArrayList<WifiConfig> sList) {
        if(aList!=null && aList.size() > 0 && sList!=null && sList.size() > 0) {
            final ArrayList<WifiConfig> intersectedList = new ArrayList<WifiConfig>();

            for (final WifiConfig config : aList)
            {
                for (final WifiConfig scanConfig : sList)
                {
                    String tmpPasswordA = config.getPassword();
                    String tmpSSIDA = config.getSsid();
                    if(tmpPasswordA != null)		// BSSID is present, compare BSSID and SSID of scan list and A list
                    {
                        if(tmpPasswordA.equals(scanConfig.getPassword())
                           && tmpSSIDA.equals(scanConfig.getSsid()))
                        {
                            intersectedList.add(config);
                        }
                    }
                    else if(tmpSSIDA.equals(scanConfig.getSsid()))		// no BSSID, compare only SSID
                    {
                        intersectedList.add(config);
                    }
                }
            }
            return intersectedList ;
        }
        return new ArrayList<WifiConfig>();
    }
	   /**
	    * Removes A entries whose password equals a bad hotspot's password. An entry with a null
	    * password, on either side, is never removed.
	    */
	   private void removeBadHotspots()
	    {
	    	//remove hotspots which are in the bad hotspot list
	    	if(!app.isAListEmpty())
			{
	    		if(app.getBadHSList()!=null && app.getBadHSList().size()>0){
	    			for(int i=0; i< app.getAList().size() ; i++){
	    				String currentAP = app.getFromAList(i).getPassword();
	    				for(int j=0; j< app.getBadHSList().size(); j++){
	    					if(currentAP != null && ((WifiConfig) app.getBadHSList().get(j)).getPassword() != null){
	    						if(currentAP.equals(((WifiConfig) app.getBadHSList().get(j)).getPassword())){
	    							app.removeFromAList(i);
	    							// Stepping back revisits the element that shifted into slot i;
	    							// the removed entry is not compared again.
	    							i =i-1;
	    							break;
	    						}		
	    					}
	    				}		
	    			}
	    		}
	    	}	
	    }
		
	@Override
	public void execute2(WiseWiFiService s)
    {
        FileLogger.warn(TAG,"WiseGenerateAlist");
        FileLogger.warn(TAG,"-----------------------");
       	app = (WiseApplicationClass)s.getApplication();
       
       	app.setAppFirstLaunch(false);
        // Cancel sleep requests if they exist
        SleepState.cancelSleepTimer();
        FileLogger.warn(TAG,"Calling insertOrUpdateMySpotsFromConfiguredList.... from WiseGenerateAlist");
        // These two service calls run before mergeScanList, so the merge works on the A list they
        // leave behind.
        s.insertOrUpdateMySpotsFromConfiguredList(null);
        s.remDelMySpotFromAList();
        mergeScanList();
        
        // The intersection keeps only A entries present in the current scan, so an empty scan list
        // empties the A list.
        ArrayList<WifiConfig> intersectList = intersectAList(app.getAList(), app.getScanList());
        
        // Replace the A list with items from intersect
        app.setAList(intersectList);
        
        // Remove from A list if it belong to pbox or black list.
        s.removeAgedPenaltyBoxItems();
        s.removePenaltyBoxAndBlackListFromAList();
        
        populatePromptMeList(s);
        
        StringBuilder sb = new StringBuilder();
        sb.append("Scan List: ");
        for (WifiConfig config : app.getScanList())
        {
            sb.append(config.getSsid());
            sb.append(", ");
        }
        FileLogger.warn(TAG, sb.toString());
        
        sb = new StringBuilder();
        sb.append("A List: ");
        for (WifiConfig config : app.getAList())
        {
            sb.append(config.getSsid());
            sb.append(", ");
        }
        FileLogger.warn(TAG, sb.toString());
        
        // Any connection data set inside populatePromptMeList is overwritten here by the first
        // prompt-me entry.
        if(app.isPromptMeListEmpty())
        {
            s.setPrevState(GenerateAListState.class);
            // Set the next to Connecting mode
            s.setState(new ConnectingState());
        }
        else
        {
            app.setConnectionData(app.getFirstFromPromptMeList());
            s.setPrevState(GenerateAListState.class);
            // Go directly to Prompt Me state
            s.setState(new OppListPromptState());
        }
        // Update the engineering UI
        s.updateEngineeringUI();
        // Start the Wise main loop
        s.startWiseMainLoop();
    }
    
	   /**
	    * Rebuilds the prompt-me list from scratch from unsent opportunities with prompt 1. A scan
	    * entry is added when such an opportunity's BSSID equals the entry's password, or else when
	    * the SSIDs match and the opportunity's encryption is UNKNOWN. A scan entry can be added
	    * more than once, and the connection data ends as the last match. A null opportunity list
	    * leaves the prompt-me list empty.
	    */
	   public void populatePromptMeList(WiseWiFiService s){
		   FileLogger.warn(TAG,"in setPromptMeList()");
		   
		   ArrayList<Opportunity> cachedL3List = s.getContentManagerRef().getUnsentOpportunities();
			    
			app.setPromptMeList(new ArrayList<WifiConfig>());
			ArrayList<WifiConfig> scanResults = app.getScanList();
			
			for(WifiConfig wfScanConfig : scanResults){
				if (cachedL3List!=null){
					for(Opportunity hs : cachedL3List){
						String sA = wfScanConfig.getPassword();
						String sB = hs.getBssid();
						if(sA.equals(sB) && hs.getPrompt() == 1){
							app.addToPromptMeList(wfScanConfig);
							app.setConnectionData(wfScanConfig);
						}	
						else
						{
							if(wfScanConfig.getSsid().equals(hs.getSsid()) && hs.getPrompt() == 1 && hs.getEncryption().equals("UNKNOWN")){
								FileLogger.warn(TAG, "scanresult match!");
								app.addToPromptMeList(wfScanConfig);
								app.setConnectionData(wfScanConfig);
							}	
						}
					}
				}
			}
			if (cachedL3List!=null)cachedL3List.clear();
	   }
	  
}
