package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.provider.Settings;

import annotation.ApiRequirement;
import app.model.Opportunity;
import app.model.SavedNetworkRecord;
import com.att.android.attsmartwifi.ads.AdCallback;
import com.att.android.attsmartwifi.ads.GoogleAdTask;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.WiseDataProvider;
import com.att.android.attsmartwifi.http.DataUsageHandler;
import com.att.android.attsmartwifi.model.initialdata.SsidMacLists;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.WiseResetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class WiseWiFiService extends Service {
private static LocationServices2 locationServices;
private static final String TAG;
private static HashMap<String, Long> penaltyBoxMap;
private String mySpotPass;
private long startWiFiDisabledTime;
public WifiManager wifiManager;
private ArrayList<Opportunity> scanListForLocationServices = new ArrayList<>();
private boolean isLocationServiceNeeded = false;
private int oppListLocationServicesCalled = 0;
private boolean isLocationServiceFailing = false;
private int locationServiceFailedAttempts = 0;
private long locationServiceFailStartTime = 0L;
private int totalLocationServiceFailedCycles = 0;
private Long devicePhoneNumber;
private ArrayList<WifiConfig> mDoNotConnectList;
public WiseApplicationClass wiseApplicationClass;
public ServiceHandler serviceHandler;

/**
 * Adds the hotspot to the do-not-connect list in memory and in storage. Returns true only when a
 * new entry was added. Hotspots that the first checks exclude, duplicates and any exception all
 * give false.
 */
public boolean addToDoNotConnectList(WifiConfig config) {
		
		boolean isAdded = false;
		
		try {
			if(config != null && config.getSsid() != null) {
				
				if(isAttWifiHS(config.getSsid())){
					return isAdded;
				}
				//****Don't put those ssid's in do not connect list that are in your myspots
				if(isSSIDInMySpots(config.getSsid(),config.getPassword())==true){
					return isAdded;
				}
				
				// A null email throws inside the try, and the method then returns false.
				if (config.getEmail().equals("L2")){
					return isAdded;
				}
			
			// An entry counts as a duplicate when its password field matches, whatever the SSID. A
			// null list or an empty or null password adds nothing.
			if(mDoNotConnectList != null && config.getPassword() != null && !config.getPassword().equals("")){
				Boolean isSharedHsInDoNotConnectList = Boolean.TRUE; 
				
				for (WifiConfig wifiConfig: mDoNotConnectList){
					if(wifiConfig.getPassword().equals(config.getPassword())) {						
						isSharedHsInDoNotConnectList = Boolean.FALSE;
						break;						
					}					
				}
				if(isSharedHsInDoNotConnectList){
					mDoNotConnectList.add(config);					
					getContentManagerRef().markDoNotConnect(config.getPassword());
					// The time of entry is stored in the device id field before the entry is
					// saved.
					SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm:ss a", WifiUtils.US_LOCALE);
					String dateInStringFormat = timeStamp.format(Calendar.getInstance().getTime());
					config.setDeviceId(dateInStringFormat);
					getContentManagerRef().saveDoNotConnectEntry(config);
					isAdded = true;
				}
			}
			}
		} catch (Exception e) {
			FileLogger.warn(TAG, "Exception in add to Do not Connect List");
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}
		return isAdded;
	}
	
	/**
	 * Merges the given MAC addresses and SSIDs into the application's no-ping hotspot lists.
	 */
	public void addToDalteLioHotspotList(SsidMacLists ssidmaclist) {
		FileLogger.warn(TAG, "in addToDalteLioHotspotList 1");
		if (ssidmaclist != null) {
			if (ssidmaclist.getMacAddresses() != null) {
				FileLogger.warn(TAG, "in addToDalteLioHotspotList 12121212");
				// A new list is built, so the stored list is never the caller's own list.
				ArrayList<String> macaddresses = new ArrayList<String>();
				macaddresses.addAll(ssidmaclist.getMacAddresses());
				if (wiseApplicationClass.getDalteLioHotspots().getMacAddresses() == null) {
					FileLogger.warn(TAG, "in addToDalteLioHotspotList 1313131313");
					wiseApplicationClass.getDalteLioHotspots().setMacAddresses(macaddresses);
				} else {
					FileLogger.warn(TAG, "in addToDalteLioHotspotList 141414141414");
					// Removing before adding keeps incoming entries from repeating and moves them
					// to the end. Existing [a, b] merged with [b, c] gives [a, b, c].
					wiseApplicationClass.getDalteLioHotspots().getMacAddresses()
							.removeAll(macaddresses);
					wiseApplicationClass.getDalteLioHotspots().getMacAddresses()
							.addAll(macaddresses);
				}
			}
			if (ssidmaclist.getSsids() != null) {
				ArrayList<String> ssids = new ArrayList<String>();
				ssids.addAll(ssidmaclist.getSsids());
				if (wiseApplicationClass.getDalteLioHotspots().getSsids() == null) {
					wiseApplicationClass.getDalteLioHotspots().setSsids(ssids);
				} else {
					wiseApplicationClass.getDalteLioHotspots().getSsids()
							.removeAll(ssids);
					wiseApplicationClass.getDalteLioHotspots().getSsids()
							.addAll(ssids);
				}
			}
		}
	}
	

	/**
	 * Puts the BSSID into the penalty box together with the current time.
	 * Nothing is added when either argument is null or the BSSID is empty.
	 * @param bssid The BSSID to penalize.
	 * @param ssid The SSID of the hotspot.
	 */
	public void addToPenaltyBox(String bssid, String ssid) {
		
		if(ssid == null) {
			return;
		}
		
		if(bssid == null) {
			return;
		}

		// A repeated BSSID replaces the older time, so the penalty restarts. The map is static and
		// shared by every instance.
		if(bssid.length() > 0) {
			long currentTime = System.currentTimeMillis();

			FileLogger.warn(TAG, "added to penaltyBox with  BSSID : "+bssid);

			penaltyBoxMap.put(bssid, currentTime);
		}

	}
	
	
	
	/** When wifi is not connected, enables the first configured network that belongs to
	 *  "MySpots" and starts a scan. Returns true if such a network was enabled.
	 */
	public boolean autoConManualScan() {
		if (getWifiState() == false) { // not connected to any network
			List<WifiConfiguration> confList = wifiManager.getConfiguredNetworks();
			if (confList != null) {
				for (WifiConfiguration config : confList) {
					if(isSubsetOfMySpots(WifiUtils.stripQuotes(config.SSID))) {
						config.hiddenSSID = true;
						// enableNetwork is tried once more on failure. The scan starts whether or
						// not it succeeded.
						boolean configSuccess = wifiManager.enableNetwork(config.networkId, false);
						if(!configSuccess)
							configSuccess = wifiManager.enableNetwork(config.networkId, false);
						wifiManager.startScan();
						if (configSuccess) {
							// Only a successfully enabled network is saved, and the loop ends at
							// the first one.
							wifiManager.saveConfiguration();
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Sends a usage update only when none is in progress and a phone number is known. A pending
	 * retry waits out its interval, and otherwise an update is sent once the usage data has
	 * expired.
	 */
	public void callUsageService() {
        	FileLogger.warn(TAG, "checking if usage service call is needed");
        	if(!DataUsageHandler.isInProgress()) {
        		if (devicePhoneNumber != 0L) {
        			boolean needsUpdate = false;
        			
        			try {
        				if (DataUsageHandler.retryPending) {
        					FileLogger.warn(TAG, "State_Wise_Sleep : isUsageServiceFailing = true");
        					if (System.currentTimeMillis() >= DataUsageHandler.retryStartMillis + DataUsageHandler.retryIntervalMillis) {
        						FileLogger.warn(TAG, "usage service is failing, trying to call again");
        						needsUpdate = true;
        					}
							
						}
        				else if(DataUsageHandler.isUsageExpired()) {
        					FileLogger.warn(TAG, "24 hours expired calling usage service");
        					// The update time is recorded before submitting, so the next check
        					// does not fire again.
        					DataUsageHandler.setLastUpdateMillis(System.currentTimeMillis());
        					needsUpdate = true;                    				
        				}

    					if (needsUpdate) {
							FileLogger.warn(TAG, "Submitting Disk Usage Post");
							new DataUsageHandler(Long.toString(devicePhoneNumber));
						}	                			
                    		
					} catch (Exception e) {
						FileLogger.infoWithThrowable(TAG, "exception calling usage service run()", e);
					}	
            } 
    	}
    }
	
	public Boolean checkAListAsSubsetOfScanList() {
		Boolean sublist = Boolean.FALSE;
		if (wiseApplicationClass.isScanListEmpty() == false && wiseApplicationClass.isAListEmpty() == false) {
			int aListSize = wiseApplicationClass.getAList().size();
			int scanListSize = wiseApplicationClass.getScanList().size();
			// The break only leaves the inner loop, and each A-list entry overwrites the flag. The
			// result therefore reflects whether the last A-list entry has a scan entry with equal
			// password and SSID.
			for (int i = 0; i < aListSize; i++) {
				for (int j = 0; j < scanListSize; j++) {
					if (wiseApplicationClass.getFromAList(i).getPassword().equals(wiseApplicationClass.getFromScanList(j).getPassword())
							&& wiseApplicationClass.getFromAList(i).getSsid()
									.equals(wiseApplicationClass.getFromScanList(j).getSsid())) {
						sublist = Boolean.TRUE;
						break;
					}

					else {
						sublist = Boolean.FALSE;
						
					}
				}
			}
		}
		return sublist;
	}
	
	public void checkForGoogleAd() {

		GoogleAdTask task = new GoogleAdTask(getApplicationContext(),new AdCallback() {
			
			@Override
			public void onSuccess(String responseString) {
				// The callback stores the returned ad id.
				FileLogger.warn(TAG,"GoogleADs " + responseString);
				
				WifiUtils.saveGoogleAdId(getApplicationContext(),responseString);
			}
		});
		task.execute();

	}
	
	public void checkIfOppListNeedsLocationServices() {
		// The scan list is copied so the lookup works on a snapshot.
		ArrayList<Opportunity> tempScanList = new ArrayList<Opportunity>(
				scanListForLocationServices);
		if (isLocationServiceFailing) {
			// After a failure the service waits the retry delay and then clears the failure state.
			// This repeats until the cycle count passes the maximum, after which it stays failing.
			if (System.currentTimeMillis() - locationServiceFailStartTime > wiseApplicationClass.getWiseParamInfo()
					.getLocationServiceRetryDelay()
					&& totalLocationServiceFailedCycles <= wiseApplicationClass.getWiseParamInfo()
							.getMaxLocationServiceFailedCycles()) {
				isLocationServiceNeeded = false;
				isLocationServiceFailing = false;
				locationServiceFailedAttempts = 0;
				locationServiceFailStartTime = 0;
				totalLocationServiceFailedCycles++;
			}
		} else if (isLocationServiceNeeded && locationServices != null && tempScanList.size() > 0) {
			isLocationServiceNeeded = false;

			oppListLocationServicesCalled++;
			// The shared instance from getInstance is used, but the static field must still be
			// non-null for this branch to run.
			LocationServices2 location = LocationServices2.getInstance(this);
			location.fetchLastLocation();
			location.requestLocationUpdates();
			getLocationForScanResults(tempScanList);
		} else {
			isLocationServiceNeeded = false;
		}
		FileLogger.warn(TAG, "oppListLocationServicesCalled......." + oppListLocationServicesCalled);
	}
	
	public void checkReminderPrompt() {

				if (WifiUtils.isReminderEnabled(getApplicationContext())) 
				{	

					Date date = WifiUtils.getReminderTime(getApplicationContext());
					Calendar dd = Calendar.getInstance();
					dd.setTime(date);	 
					
					Calendar currentTime = Calendar.getInstance();
					
					// the two hours following the reminder hour, wrapped past midnight
					byte nextHour = (byte) ((byte) dd.get(Calendar.HOUR_OF_DAY) + 1);
					byte nextHour_next = (byte) ((byte) dd.get(Calendar.HOUR_OF_DAY) + 2);
					if(nextHour==24){
						nextHour = 0;
					}
					if(nextHour_next==25){
						nextHour_next = 1;
					}
					FileLogger.warn(TAG, "dd.get(Calendar.DATE) : "+dd.get(Calendar.DATE)+", currentTime.get(Calendar.DATE) : "+currentTime.get(Calendar.DATE));
					FileLogger.warn(TAG, "dd.get(Calendar.HOUR_OF_DAY) : "+dd.get(Calendar.HOUR_OF_DAY)+", currentTime.get(Calendar.HOUR_OF_DAY) : "+currentTime.get(Calendar.HOUR_OF_DAY));
					FileLogger.warn(TAG, "currentTime.get(Calendar.MINUTE) : "+currentTime.get(Calendar.MINUTE)+", dd.get(Calendar.MINUTE : "+dd.get(Calendar.MINUTE));
					
					// For a 23:xx reminder both wrap tests are true, so the date check is skipped
					// and hours 0 and 1 on the next day can still match.
					if(dd.get(Calendar.DATE) == currentTime.get(Calendar.DATE) || nextHour == 0 || nextHour_next == 1){
						if(dd.get(Calendar.HOUR_OF_DAY) == currentTime.get(Calendar.HOUR_OF_DAY)){
							
							// The prompt runs in three stages, cycling dialogSeen 0 -> 1 -> 2 ->
							// 0. Each stage sends message 2 once, only when the minute is more
							// than two past the reminder minute. For a 20:10 reminder the prompts
							// fall at 20:13, 21:13 and 22:13 or later.
							if(currentTime.get(Calendar.MINUTE) > dd.get(Calendar.MINUTE)+2 && InitialSetup.dialogSeen==0){
								InitialSetup.dialogSeen=1;
								FileLogger.warn(TAG, "dialogseen 1 : "+InitialSetup.dialogSeen);
								serviceHandler.sendEmptyMessage(2);
							}
						}
						else if(nextHour == currentTime.get(Calendar.HOUR_OF_DAY)){
							if(currentTime.get(Calendar.MINUTE) > dd.get(Calendar.MINUTE)+2 && InitialSetup.dialogSeen==1){
								InitialSetup.dialogSeen=2;
								FileLogger.warn(TAG, "dialogseen 2 : "+InitialSetup.dialogSeen);
								serviceHandler.sendEmptyMessage(2);
							}
						}
						else if(nextHour_next == currentTime.get(Calendar.HOUR_OF_DAY)){
							if(currentTime.get(Calendar.MINUTE) > dd.get(Calendar.MINUTE)+2 && InitialSetup.dialogSeen==2){
								InitialSetup.dialogSeen=0;
								FileLogger.warn(TAG, "dialogseen 3 : "+InitialSetup.dialogSeen);
								serviceHandler.sendEmptyMessage(2);
							}
						}
						else if(currentTime.get(Calendar.HOUR_OF_DAY) > nextHour_next){
							currentTime.add(Calendar.DATE, 1); 
							currentTime.set(Calendar.MINUTE, 0);
							currentTime.set(Calendar.SECOND,0);
							WifiUtils.saveReminderState(this, true);
							WifiUtils.saveReminderTime(this, currentTime);
						}
					}
				
				}
				else
				{
					FileLogger.warn(TAG, "Already Home nw set");
				}
	}
	
	public void checkWifiDisabledTime(){



        	int levelSetting = SettingsPrefs.getOptionsLevel(getApplicationContext());

        	// Level 1 only broadcasts a notification, and any other level tries to turn Wi-Fi on.
        	if (levelSetting == 1) {
        		int sleepTime = SettingsPrefs.getSleepTimer(getApplicationContext(), levelSetting,wiseApplicationClass.getParamInfo().getNotifySleepTime());
            	FileLogger.warn(TAG, "-----------We are checking the total time for disabled wifi for NOTIFY , if larger than " + sleepTime + " milliseconds, we should broadcast");
                FileLogger.warn(TAG, "-----------Total: " + (System.currentTimeMillis() - startWiFiDisabledTime));
                // A sleep time of zero or less means Wi-Fi is never turned back on.
                if (sleepTime > 0) {
                	if (System.currentTimeMillis() - startWiFiDisabledTime > sleepTime) {
                		FileLogger.warn(TAG, "--------------WE ARE BROADCASTING");
                		markWiFiDisabledTime();
                		sendBroadcast (new Intent("com.att.android.attsmartwifi.TURN_ON_WIFI_NOTIFICATION")); 
                	}
                }
                else
                {
                	FileLogger.warn(TAG, "Options set to never turn on wifi");
                }
        	}
        	else
        	{
        		int sleepTime = SettingsPrefs.getSleepTimer(getApplicationContext(), levelSetting,wiseApplicationClass.getParamInfo().getTurnOnSleepTime());
            	FileLogger.warn(TAG, "-----------We are checking the total time for disabled wifi for TURN ON, if larger than " + sleepTime + " milliseconds, we should broadcast");
                FileLogger.warn(TAG, "-----------Total: " + (System.currentTimeMillis() - startWiFiDisabledTime));
                if (sleepTime > 0) {
                	if (System.currentTimeMillis() - startWiFiDisabledTime > sleepTime) {
                		FileLogger.warn(TAG, "--------------WE ARE TURNING ON WIFI");
                		// Up to API 28 Wi-Fi is switched on directly. Later versions open the
                		// Wi-Fi settings screen instead.
                		if(Build.VERSION.SDK_INT <= 28) {
                        	wifiManager.setWifiEnabled (true);
                		}
                		else{
                        	Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        	panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        	startActivity(panelIntent);
                        	// Closing system dialogs is only attempted up to API 31.
                        	if(Build.VERSION.SDK_INT <= 31){
                        		Intent i = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                            	getWiseService().sendBroadcast(i);
                        	}
                        	
                		}
                	}
                }
                else
                {
                	FileLogger.warn(TAG, "Options set to never turn on wifi");
                }
        	}
	}
	
	/**
	 * Enables the first configured network whose unquoted SSID equals the given one, and
	 * reconnects only if that succeeds. Returns false when none matches.
	 */
	public Boolean connectToMySpots(String ssidToConnectTo){
		disableWifiNetwork();
		List<WifiConfiguration> mConfiguredList = wifiManager.getConfiguredNetworks(); 
		FileLogger.warn(TAG, "in connectToMySpots - ssid: " + ssidToConnectTo + ", confListSize: "+ mConfiguredList.size());

		//check if the ssidToConnect is present in the configured list and if yes, then connect to it
		for (WifiConfiguration eachConf : mConfiguredList) {
			if (WifiUtils.stripQuotes(eachConf.SSID)
					.equals(ssidToConnectTo)) {
				int mySpotNetID = eachConf.networkId;// this network is present in
														// configured list, so get
														// its networkId and connect
														// to it
				setStatus("Connecting to " + ssidToConnectTo);
				getWifiState();

				Boolean startTask = wifiManager.enableNetwork(mySpotNetID, true);
				if(startTask){
					wifiManager.reconnect();
				}
				FileLogger.warn(TAG, "start Connecting to " + ssidToConnectTo
						+ ", ID" + mySpotNetID);
				return startTask;
			}
		}
		return Boolean.FALSE;
	}
	
	public Boolean connectToOpenNetwork(WifiConfig config) {
		 Boolean result = Boolean.FALSE ;
		   removeConfiguredList(config.getSsid());
		  // After a reset, the prompt-me list is replaced with just this hotspot.
		  if(getPrevState().equals(WiseResetState.class)) {
			  wiseApplicationClass.getPromptMeList().clear();
			  wiseApplicationClass.getPromptMeList().add(config);
		  }
    		  wiseApplicationClass.setConnectionData(config);
        		 
          try {
              WifiConfiguration newConfig = new WifiConfiguration();
              // Configured SSIDs are stored in double quotes, as WifiConfiguration expects for
              // plain text names.
              newConfig.SSID = "\"" + config.getSsid()+ "\"";
              newConfig.hiddenSSID = true;
              newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
              newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
              newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
              newConfig.status = WifiConfiguration.Status.ENABLED;
              String pass = config.getPassword();
              result = addNewNetwork(newConfig, pass, config.getSsid());

          } catch (Exception e) {
              FileLogger.warn(TAG," Exception while connecting to network " + e.toString());
              FileLogger.warn(WiseDataProvider.TAG, "inside connectToOpenNetwork");
          }
          return result;
 }
	  
	@TargetApi(Build.VERSION_CODES.Q)
	@ApiRequirement(Build.VERSION_CODES.Q)
	public int connectToOpenNetworkAddSuggestion(WifiConfig config) {
        int result = 0;
        FileLogger.warn(TAG, "connectToOpenNetworkAddSuggestion WiseAppConnecting to " + config.getSsid());
    
        if(getPrevState() != null && getPrevState().equals(WiseResetState.class)) {
        	wiseApplicationClass.setPromptMeList(config);    
        }
        wiseApplicationClass.setConnectionData(config);
        
        	ArrayList<SavedNetworkRecord> mList = new ArrayList<>(getContentManagerRef().getSavedNetworkRecords());
        	boolean isShareHsExist = false;
        	// A hotspot is treated as already saved only when both its password and SSID match a
        	// stored record.
        	if(!mList.isEmpty()) {
        		for (SavedNetworkRecord networkRecord : mList) {
        			if(networkRecord.getPassword()!= null && networkRecord.getPassword().equals(config.getPassword())){
        				if(networkRecord.getSsid() != null && networkRecord.getSsid().equals(config.getSsid())){
        					isShareHsExist = true;
        				}	        			        				
        			}
        		}
        	}
        	// When a matching record already exists, nothing is suggested and 0 is returned. That
        	// equals STATUS_NETWORK_SUGGESTIONS_SUCCESS, so callers see the same value as a fresh
        	// success.
        	if(!isShareHsExist) {
        	  try {
        		FileLogger.warn(TAG, "connectToOpenNetworkAddSuggestion, Open Myspot HS Connecting to " + config.getSsid());
        		setStatus("Connecting to " + config.getSsid());
        		WifiNetworkSuggestion wifiNetworkSuggestion = createOpenWifiNetworkSuggestion(config);
        		List<WifiNetworkSuggestion> openSuggestionsList = new ArrayList<WifiNetworkSuggestion>();
        		SavedNetworkRecord openShareHs = new SavedNetworkRecord(config);
        		ArrayList<SavedNetworkRecord> arrOfrecords = new ArrayList<SavedNetworkRecord>();
            
        		arrOfrecords.add(openShareHs);
        		openSuggestionsList.add(wifiNetworkSuggestion);
          	
        		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        		result = wifiManager.addNetworkSuggestions(openSuggestionsList);
        		// Only an accepted suggestion is saved as a record, so a later call for the same
        		// SSID and password is skipped.
        		if (result == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
        			FileLogger.warn(TAG, "Successfully added a new suggestion for network " + config.getPassword() + " " + config.getSsid());
        			getContentManagerRef().saveNetworkRecords(arrOfrecords);
        		} else if (result == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL) {
        			FileLogger.warn(TAG, "Internal error occurred with removing network suggestions");
        		} else if (result == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP) {
        			FileLogger.warn(TAG, "Couldn't add another suggestion for connection: ");
        		} else if (result == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED) {
        			FileLogger.warn(TAG, "Couldn't add suggestions: app is not allowed to request network connections");
        		} else if (result == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE) {
            		FileLogger.warn(TAG, "Duplicate suggestion for " + config.getPassword() + " " + config.getSsid());
        		} else {
        			FileLogger.warn(TAG, "Got an unknown network suggestions error code");
        		} 
        	  } catch (Exception e) {
        		FileLogger.warn(TAG," Exception while connecting to network " + e.toString());
        		FileLogger.warn(WiseDataProvider.TAG, "inside connectToOpenNetworkAddSuggestion");
        		// -1 marks an exception and matches none of the WifiManager status codes.
        		result = -1;
        	  }
        	} 
        return result;
	}

	/**
	 * Builds a WEP or WPA configuration from the capability string held in the BSSID field, then
	 * adds and enables it. Returns true only when enableNetwork succeeds.
	 */
	public Boolean connectToSecuredHS(WifiConfig config,String password) {
		Boolean result = Boolean.FALSE;
		FileLogger.warn(TAG,"connectToSecuredHS WiseAppConnecting to " + config.getSsid());
		disableWifiNetwork();
		removeConfiguredList(config.getSsid());
		if (getPrevState().equals(WiseResetState.class)) {
			wiseApplicationClass.setPromptMeList(config); 

		}
		wiseApplicationClass.setConnectionData(config);

		WifiConfiguration newConfig = new WifiConfiguration();
		newConfig.SSID = "\"" + config.getSsid() + "\"";
		newConfig.hiddenSSID = true;

		// All bitsets are cleared so that only the branch below sets algorithms. When neither WEP
		// nor WPA appears, they stay empty.
		newConfig.allowedAuthAlgorithms.clear();
		newConfig.allowedGroupCiphers.clear();
		newConfig.allowedKeyManagement.clear();
		newConfig.allowedPairwiseCiphers.clear();
		newConfig.allowedProtocols.clear();

			// this field holds the security capabilities of the access point
			if(config.getBssid().contains("WEP")){
			newConfig.wepTxKeyIndex = 0;
			newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			// A hex WEP key is passed as is, and an ASCII key must be quoted.
			if (isHexWepKey(password)) {
				newConfig.wepKeys[0] = password;
			} else {
				newConfig.wepKeys[0] = "\"" + password + "\"";
			}

		} else if ((config.getBssid().contains("WPA")) || (config.getBssid().contains("WPA2"))){
			newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			// A capability string containing "WPA2", such as "[WPA2-PSK-CCMP]", selects RSN. One
			// with only "WPA" selects WPA.
			newConfig.allowedProtocols.set((config.getBssid().contains("WPA2") ? WifiConfiguration.Protocol.RSN : WifiConfiguration.Protocol.WPA));
			if (password.length() == 64 && isHex(password)) {
				// Passwords which contain 64 hex digits should be passed
				// without
				// quotes
				newConfig.preSharedKey = password;
			} else {
				// Passwords in other formats have to be wrapped in quotes
				newConfig.preSharedKey = "\"" + password + "\"";
			}
		}
		
		// addNetwork returns -1 on failure, and the method then returns false without enabling
		// anything.
		int conNetId = wifiManager.addNetwork(newConfig);

		FileLogger.warn(TAG, "conNetId != -1 ? " + (conNetId != -1 ? true : false));
		setStatus("Connecting to " + config.getSsid());
		if (conNetId != -1) {
			getWifiState();
			FileLogger.warn(TAG, "Already connected");
			result = wifiManager.enableNetwork(conNetId, true);
			if (result == true) {
				// The password is kept only after enableNetwork succeeds.
				mySpotPass = password;
				config.setNote(password);
				wifiManager.reconnect();
				wifiManager.saveConfiguration();
			}
		}
		return result;
	}
	
}
