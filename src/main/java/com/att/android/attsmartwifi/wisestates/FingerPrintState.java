package com.att.android.attsmartwifi.wisestates;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.model.FingerPrint;

import java.util.ArrayList;

/**
 * Narrows the A list to hotspots recorded for the current cell site before scanning.
 */
public class FingerPrintState implements WiseWiFiService.ServiceState
{
	   private static final String TAG = "n";
	   private WiseApplicationClass app = null;
	   private FingerPrint cellSite = null;


	@Override
	   public void execute2(WiseWiFiService s) {
        FileLogger.warn(TAG,"WiseFingerPrintState");
        FileLogger.warn(TAG,"-----------------------");
	       app = (WiseApplicationClass)s.getApplication();

	        // Set the previous state
	        s.setPrevState(WiseScanState.class);
	        // Set the next state
	        s.setState(new WiseScanState());

	        // read the cell site info
			cellSite = s.getCellSiteDetails();
			int mNC = cellSite.getLac();
			FileLogger.warn(TAG,"cellLac: "+mNC);
			// A primary cell id of -1 means no cell fix, so no fingerprint lookup is possible.
			if(cellSite.getPrimaryCellId()==-1){
				// Example with a counter of 3: the timer climbs from 0 to 3 over three passes that
				// return to StartState. The fourth pass resets it, empties the A list and goes on
				// to WiseScanState.
				if(app.getSuperSleepTimer()>= app.getSuperSleepCounter()){
					//reset counters
					app.setSuperSleepTimer(0);
                    //Empty out A List when FP could not be obtained.
					app.setAList(new ArrayList<WifiConfig>());
				}else{
					app.setSuperSleepTimer(app.getSuperSleepTimer()+1);
					// Overrides the WiseScanState transition set above, so this pass goes back to
					// StartState.
					s.setPrevState(WiseScanState.class);
	      	        s.setState(new StartState());	
				}
			}else{
				TelephonyManager mTelephonyManager = (TelephonyManager)	s.getSystemService(Context.TELEPHONY_SERVICE);
		        String osVersion = android.os.Build.MANUFACTURER;
		        
		       int level1Param = app.getWiseParamInfo().getRssiRange();
		       int level2Param = app.getWiseParamInfo().getMatchCountMin();
		       // The device manufacturer (held in osVersion) and the network type go to the lookup
		       // along with both level parameters. Without the phone state permission the type is unknown.
		       int networkType = ContextCompat.checkSelfPermission(s, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
		               ? mTelephonyManager.getNetworkType() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
		       ArrayList<FingerPrint> FingerPrintMatchList = s.getContentManagerRef().getMatchingFingerPrints(cellSite, networkType,osVersion, level1Param, level2Param);
			    FileLogger.warn(TAG,"FingerPrintMatchList.size() "+FingerPrintMatchList.size());
			    s.setFingerprintData(new ArrayList<FingerPrint>(FingerPrintMatchList));
				if(FingerPrintMatchList.size()>0)
				{
					// A failure while filtering is only logged. The A list is then left unchanged
					// and the scan still runs.
					try {
						applyFingerPrints(s, FingerPrintMatchList);
						FileLogger.warn(TAG,"FP Matched to : "+FingerPrintMatchList.get(0).getSsid());
						FileLogger.logMessage(" Finger Print Matched to  "+FingerPrintMatchList.get(0).getSsid());
					} catch (Exception e) {
						FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
					}
				}else{
                    //Empty out A List when FP not found.
					app.setAList(new ArrayList<WifiConfig>());
				}	
				FingerPrintMatchList.clear();
			}

	        // Start the Wise main loop
	        s.startWiseMainLoop();
		}

	
    private static ArrayList<WifiConfig> filterByFingerPrints(ArrayList<WifiConfig> aList,	ArrayList<FingerPrint> fingerPrintMatchList) {
		// A null or empty list on either side gives a new empty list, so an empty A list stays
		// empty.
		if(aList!=null && aList.size() > 0 && fingerPrintMatchList!=null && fingerPrintMatchList.size() > 0) {
            final ArrayList<WifiConfig> filterList = new ArrayList<WifiConfig>();
            for (final FingerPrint fingerPrint : fingerPrintMatchList)
            {
            	final String fpBSSID = fingerPrint.getBssid();
            	final String fpSSID = fingerPrint.getSsid();
                for (final WifiConfig config : aList)
                {
                    /* Add config to filter list only if its defined in fingerprint list */
					if(fpBSSID != null && fpBSSID.length() > 1){
						// The A-list password field holds the BSSID (see
						// StartState.loadDefaultAList), so BSSID and SSID must both match. A
						// fingerprint BSSID that is null or one character long falls back to
						// SSID-only matching.
						if(fpBSSID.equals(config.getPassword()) && fpSSID.equals(config.getSsid())){
							// A config matching several fingerprints is added once per match.
							filterList.add(config);
						}
					}else{
						if(fpSSID.equals(config.getSsid())){
							filterList.add(config);
						}
					}
                }
            }
            return filterList;
        }
        return new ArrayList<WifiConfig>();
    }

	final void applyFingerPrints(WiseWiFiService service, ArrayList<FingerPrint> fingerPrintsList) {
		// Replace the A list with the entries matching the fingerprints
		if((fingerPrintsList!=null) && (fingerPrintsList.size() > 0)){
			app.setAList(filterByFingerPrints(app.getAList(), fingerPrintsList));
		}
	}
}
