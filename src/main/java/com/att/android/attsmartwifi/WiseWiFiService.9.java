package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.att.android.attsmartwifi.appwidget.WiseAppWidgetProvider;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.sync.AppStatusDataUploadWorker;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import app.model.KeyValueRecord;
import app.model.SavedNetworkRecord;

/**
 * Background service of the AT&T Smart Wi-Fi app that handles the Wi-Fi services.
 * It runs the Wise main loop, which executes the current state.
 */
@SuppressLint("NewApi")
public class WiseWiFiService extends Service {
    public static String UIUpdateTag;
    public static boolean screenInfoFlag;
    private static final String TAG;
    private int CONNECTING_STATUS_NOTIFY;
    private long appStatusRecordedTime;
    private ServiceState currentState;
    public WiseApplicationClass wiseApplicationClass;
    public WifiManager wifiManager;
    private PhoneStateListener phoneStateListener;
    private WiseContentManager wiseContentManager;

    private Boolean powerSource;
    
    /**
     * Removes the open network suggestion of the given network from the Android
     * network suggestions, and its saved entry from the content manager.
     * @param wifiConfig the network whose suggestion is removed
     * @return the status code returned by removeNetworkSuggestions
     */
    public int removeOpenNetworkSuggestionScanResult(WifiConfig wifiConfig) {

        int STATUS_NETWORK_SUGGESTIONS_SUCCESS = 0;
		List<WifiNetworkSuggestion> networkSuggestions = new ArrayList<>();
		List<SavedNetworkRecord> spotList = getContentManagerRef().getSavedNetworks();
		
		FileLogger.warn(TAG, "remove Network Suggestion for BSSID: " + wifiConfig.getBssid() + " SSID: " + wifiConfig.getSsid());
		
		if(spotList != null && spotList.isEmpty() == false){
			
    		// Only the first saved record with a matching BSSID is deleted. Records with a null
    		// BSSID are skipped.
    		for(SavedNetworkRecord spotObject : spotList){
    			if(spotObject.getBssid() == null)
    				continue;
    			
    			if(spotObject.getBssid().equals(wifiConfig.getBssid()) == true){
    				getContentManagerRef().deleteSavedNetwork(spotObject.getBssid());
    				break;
    			}
    		}
		}
		// The suggestion is built from wifiConfig and removed even when no saved record matched.
		networkSuggestions.add(createOpenWifiNetworkSuggestion(wifiConfig));
		
		try{
		    
		    STATUS_NETWORK_SUGGESTIONS_SUCCESS = wifiManager.removeNetworkSuggestions(networkSuggestions);
	        switch (STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
	                case WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS:
	                    FileLogger.warn(TAG, "Successfully removed suggestion for BSSID: " + wifiConfig.getBssid() + " SSID: " + wifiConfig.getSsid());
	                    break;
	                    
	                case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL:
	                    FileLogger.warn(TAG, "Internal error occurred with removing network suggestions");
	                    break;
	                case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED:
	                    FileLogger.warn(TAG, "Couldn't remove network suggestions: app is not allowed to request network connections");
	                    break;
	                case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID:
	                    FileLogger.warn(TAG, "Error removing suggestion for BSSID: " + wifiConfig.getBssid() + " SSID: " + wifiConfig.getSsid());
	                    break;
	                default:
	                    FileLogger.warn(TAG, "Got an unknown network suggestions error code");
	                    break;
	        }
		}
		catch(Exception e){
		    FileLogger.warn(TAG, "Got an error removing a network suggestion: " + e.getMessage());
		}
		
		// If removeNetworkSuggestions throws, the method returns the variable's initial value of
		// 0.
		return STATUS_NETWORK_SUGGESTIONS_SUCCESS;
		
	}
    
    /**
     * Removes blacklisted and penalty box networks from the AList,
     * keeping My Spots and L2 networks.
     */
    public void removePenaltyBoxAndBlackListFromAList(){
    	
    	List<WifiConfig> AList = wiseApplicationClass.getAList();
    	for(WifiConfig config : AList){
    		// A penalty box BSSID is always removed, even a My Spot or L2 network. A blacklisted
    		// SSID is removed only when it is neither a My Spot, nor in the L2 list, nor super
    		// trusted.
    		if( ( (! isSSIDInMySpots(config.getSsid(),config.getBssid()) )
                    && (! isSSIDInL2List(config.getSsid(),config.getBssid()) )
                    && (! isHSPartOfSuperTrustedList(config.getSsid()) )
                    && ( isHSPartOfBlackList(config.getSsid()) ) )
                    || (isPartOfPenaltyBox(config.getBssid()))
                    )
    		{
        		FileLogger.warn(TAG, "Removing from AList: " + config.getSsid());
        		wiseApplicationClass.removeFromAList(config);
                }

    		else{
                if(isSSIDInL2List(config.getSsid(),config.getBssid()))
        			FileLogger.warn(TAG, config.getSsid() + " is a L2 so it is not being removed from Alist");
        		if( isSSIDInMySpots(config.getSsid(),config.getBssid()) )
        			FileLogger.warn(TAG, config.getSsid() + " is a myspot so it is not being removed from Alist");
    		}
    	}
    }
    
    /**
     * Adds the data used since the last call to the no-ping usage of the given hotspot.
     * The first call only records the starting count.
     */
    public void saveDalteLioDataUsage(String SSID, String BSSID){
        FileLogger.warn(TAG, "in saveDalteLioDataUsage for ssid: " + SSID + ", bssid: " + BSSID);
        
        /* Total bytes received and transmitted on all interfaces since boot */
        long receivedBytes = TrafficStats.getTotalRxBytes() ;
	    long transmittedBytes = TrafficStats.getTotalTxBytes();
	   
	    long currentDataUsage = (receivedBytes + transmittedBytes);
	    FileLogger.warn(TAG, "startingDataUsage: " + wiseApplicationClass.getDalteLioDataUsageRunningCount() + ", currentDataUsage: " + currentDataUsage);
	    
	    // A running count of zero or less means no baseline exists yet. The first call only stores
	    // the current total and records no usage.
	    if(wiseApplicationClass.getDalteLioDataUsageRunningCount() <= 0){
	        wiseApplicationClass.setDalteLioDataUsageRunningCount(currentDataUsage);
	    }
	    else{
	        // Worked example: a running count of 1,000,000 and a current total of 1,250,000 add
	        // 250,000 bytes to the hotspot and move the running count to 1,250,000. The difference
	        // is narrowed to int before the check below.
	        int dataUsedSinceLastCheck = (int)(currentDataUsage - wiseApplicationClass.getDalteLioDataUsageRunningCount() );
	            
	        if(dataUsedSinceLastCheck > 0)
	        {
	        	increaseDalteLioHotspotDataUsage(SSID,BSSID,dataUsedSinceLastCheck);
	        }
	        else{
	            FileLogger.verbose(TAG, "Somehow there is more data usage to start out with than presently - updating starting data usage with current");
	            
	        }
	        wiseApplicationClass.setDalteLioDataUsageRunningCount(currentDataUsage);
	    }
    }

    public void scheduleWorkForAppStatus(String record_name)
	{
		KeyValueRecord record = new KeyValueRecord();

		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
		// With no stored setting, level 1 is used.
		int settingLevel = settings.getInt(getString(R.string.settings_level), 1);

		record.setTimestamp(System.currentTimeMillis());
		record.setName(record_name);
		record.setValue(getSettingAsString(settingLevel));

		Gson gson = new Gson();
		String json = gson.toJson(record);


		// Sets up a WorkRequest to upload the app status data to backend API
		Data myInputData = new Data.Builder()
				.putString("appStatusData", json)
				.build();

		// The upload runs only once a network connection is available.
		Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

		// Create OneTimeWorkRequest for AppStatusDataUploadWorker
		OneTimeWorkRequest appStatusDataUploadWorker =
				new OneTimeWorkRequest.Builder(AppStatusDataUploadWorker.class)
						.setInputData(myInputData)
						.setConstraints(constraints)
						.build();

		// Unique work: replaces any pending app status upload
		WorkManager.getInstance(getApplicationContext())
				.enqueueUniqueWork( "app_status_data_upload_worker_name", ExistingWorkPolicy.REPLACE, appStatusDataUploadWorker );

		FileLogger.warn(TAG, "Work scheduled for app status: " + record_name);
	}
    
    /**
	 * Send Updates to the UI Class that is subscribed to this broadcast.
	 **/
    public void sendUiUpdates(){
	    FileLogger.warn("UIUPDATE","Raised Broadcast To Update UI");
	    Intent UI_updateIntent = new Intent();
	    // Receivers registered for UIUpdateTag refresh themselves. updateEngineeringUI sends the
	    // same broadcast.
	    UI_updateIntent.setAction(UIUpdateTag);
	    sendBroadcast(UI_updateIntent);  
    }
    
    public void sendWidgetUpdates(){
	    FileLogger.warn("WidgetUPDATE", "Raised Broadcast To Update Widget");
	    // An explicit intent, so only WiseAppWidgetProvider receives WISE_APPWIDGET_UPDATE.
	    Intent UI_updateIntent = new Intent(this,WiseAppWidgetProvider.class);
	    UI_updateIntent.setAction("WISE_APPWIDGET_UPDATE");
	    sendBroadcast(UI_updateIntent);  
    }

    /**
     * Stores the billing data from the server. The recorded data usage is reset
     * when the new reset date is after the stored one.
     *
     * @param Wifi_ResetData - date the billing period resets.
     * @param AllotedUnits - number of units allotted.
     * @param UsedUnits - number of units used.
     * @param LastSuccessData - date of the last successful sync.
     * @param lastTimeInMillis - time in millis of the last sync.
     */
    public void setBillingServerData(String Wifi_ResetData,float AllotedUnits,float UsedUnits,String LastSuccessData,long lastTimeInMillis){
        SharedPreferences settings;
        settings = getSharedPreferences("SETTINGS_VALUES", 0);
        String current_reset_date = settings.getString("WifiResetDate", "");

        // No reset happens on the first sync, while no reset date is stored yet. After that, usage
        // resets only when the new date is strictly later. An equal or earlier date, or a parse
        // failure, leaves it unchanged.
        if(current_reset_date.equals("") != true){
            try {
                // Both dates must use the MM/dd/yy pattern, parsed with a fixed US locale.
                SimpleDateFormat theFormat = new SimpleDateFormat("MM/dd/yy", WifiUtils.US_LOCALE);
                Date current_reset_date_obj = theFormat.parse(current_reset_date);

                Date reset_date_obj = theFormat.parse(Wifi_ResetData);
                if (reset_date_obj.compareTo( current_reset_date_obj ) > 0) {
                    DataUsageRecorder.resetDailyDataUsage();
                }


            } catch (Exception e) {
                FileLogger.infoWithThrowable(TAG,"error: " + e.getMessage(), e);
            }
        }


        // The new values are written in every case, even when the date comparison failed.
        SharedPreferences.Editor edit = settings.edit();
        edit.putString("WifiResetDate", Wifi_ResetData);
        edit.putFloat("AllotedUnits", AllotedUnits);
        edit.putFloat("UsedUnits", UsedUnits);
        edit.putString("LastSuccessDate", LastSuccessData);
        edit.putLong("LastTimeInMillis", lastTimeInMillis);
        edit.commit();
    }

    void setExternalPowerSourceState(Intent intent) {
    	Bundle BatteryExtraLevel = null;
    	int plugged = -1;
    	int battery_level = -1;
    	int battery_scale = -1;
        
        if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
        {
	
	        //check the value of battery charger.
	        BatteryExtraLevel = intent.getExtras();
	        if (BatteryExtraLevel!=null)
	        {
	        	plugged = BatteryExtraLevel.getInt("plugged", -1);
        		
	        	battery_level = intent.getIntExtra("level", -1);
	        	battery_scale = intent.getIntExtra("scale", -1);

	        	@SuppressWarnings("unused")
                float battery_percent = -1;
	        	if(battery_level >= 0 && battery_scale > 0)
		        	battery_percent = (int)((battery_level * 100)/battery_scale);
	        }
	        // A missing plugged extra leaves powerSource unchanged. Zero (not plugged) and unknown
	        // values reach the default case.
	        if(plugged != -1){
	        	switch(plugged)  
	            {  
	   				// *Battery is discharging
	            	case BatteryManager.BATTERY_STATUS_DISCHARGING:
	            		showToast("Discharging");
	            		powerSource = false;
	            		break; 
		                    
	                // Placing default before later cases does not change which case matches. Each
	                // case ends in break, so there is no fall-through.
	                default:
	            		powerSource = false;
	            		showToast("Not Plugged");
	                    break; 
	                    
	                // *Battery charged through ac adapter
	                case BatteryManager.BATTERY_PLUGGED_AC:
	                	showToast("Plugged AC");
	            		powerSource = true;  
	                    break; 
	                    
	                // *Battery charged through usb
	                case BatteryManager.BATTERY_PLUGGED_USB:
	            		showToast("Plugged USB");
	            		powerSource = true;  
	                    break;
	                    
	                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
	            		showToast("Plugged Wireless");
	            		powerSource = true;  
	                    break;  
	            }  
	        }
        }
    }

    /**
     * Initializes the phone state listener.
     */
    public void setPhoneStateListener() {
    	// On SDK 7 and later the listener tracks cell location, signal strength and call state.
    	// Older versions only get the ASU value and a log of cell changes.
    	if (getSdkVersion() >= 7 ) {
    		phoneStateListener = new PhoneStateListener() {
    			
				@Override
				public void onCellLocationChanged(CellLocation location) {
					
					FileLogger.info(TAG, "location type: " + location.getClass().getSimpleName());
					
					boolean isGSM;
					boolean isCDMA;
					
					
					isGSM = location instanceof GsmCellLocation;
					isCDMA = location instanceof CdmaCellLocation;
					
					FileLogger.info(TAG, "double checking class...is GSM? "  + isGSM + "..or CDMA? .." + isCDMA);
					
					GsmCellLocation cellLocation = null;
					CdmaCellLocation cellLocation_CDMA = null;
					
					if (isGSM){
					
						cellLocation = (GsmCellLocation) location;
						// A LAC is stored only when isValidLac accepts it. For CDMA the base
						// station ID is what gets checked and stored as the LAC.
						if (isValidLac(cellLocation.getLac())) {
							FileLogger.info(TAG," Cell Lac : "+ cellLocation.getLac());
							wiseApplicationClass.setCurrentLAC(cellLocation.getLac());
						}
					}
					else if(isCDMA){
						
						cellLocation_CDMA = (CdmaCellLocation) location;
						
						FileLogger.info(TAG, " CDMA cellLocation.getBaseStationId() : " + cellLocation_CDMA.getBaseStationId());
						FileLogger.info(TAG, " CDMA cellLocation.getNetworkId() : " + cellLocation_CDMA.getNetworkId());

						if (isValidLac(cellLocation_CDMA.getBaseStationId())){
							FileLogger.info(TAG," Cell Lac : "+ cellLocation_CDMA.getBaseStationId());
							wiseApplicationClass.setCurrentLAC(cellLocation_CDMA.getBaseStationId());
						}
					}
				}
				
				@Override
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					 
					super.onSignalStrengthsChanged(signalStrength);
                    
					FileLogger.warn(TAG, "signal strength changed to " + signalStrength.getGsmSignalStrength());
					
					if(wiseApplicationClass.getNetType() != null 
							&& wiseApplicationClass.getNetType().equals("LTE") ){
						
						if ( getSdkVersion() <= 28)
						{
							String text = signalStrength.toString();
							String[] output = text.split(" ");		
							// Before API 29 the LTE RSSI is read from the ninth space-separated
							// token of SignalStrength.toString(), so this depends on that string
							// keeping its field order; a shorter string throws
							// ArrayIndexOutOfBoundsException here.
							WiseWiFiService.this.signalStrength = readLteRssi(output[8]);
						}
						else if ( getSdkVersion() >= 29)
						{
							
							String text = signalStrength.toString();
							
							FileLogger.debug(TAG, "Rssi string: " + "\n" + text);
							
							// From API 29 the string is split on commas, the part naming mLte is
							// found, and the value after "=" in its rssi token is used. If several
							// tokens match, the last one wins; if none match, signalStrength keeps
							// its previous value.
							String[] output = text.split(",");
							for ( int i = 0; i < output.length; i += 1 )
							{
								if ( output[i].contains("mLte"))
								{
									String[] newOutput = output[i].split(" ");
									for ( int n = 0; n < newOutput.length; n += 1 )
										if ( newOutput[n].contains("rssi"))
										{
											String[] rssiParts = newOutput[n].split("=");
											WiseWiFiService.this.signalStrength = readLteRssi(rssiParts[1]);
										}
									
								}
							}
						}
						FileLogger.warn(TAG," ASW LTE signalStrength : "+ WiseWiFiService.this.signalStrength);
					}
					else
					{
						if ( getSdkVersion() <= 28)
							WiseWiFiService.this.signalStrength = signalStrength.getGsmSignalStrength();
						else if ( getSdkVersion() >= 29)
						{
							String text = signalStrength.toString();

							FileLogger.debug(TAG, "GSM STRING: " + "\n" + text);

							// Same parsing as the LTE branch, but on the mGsm part. The value is
							// still passed through readLteRssi.
							String[] output = text.split(",");
							for ( int i = 0; i < output.length; i += 1 )
							{
								if ( output[i].contains("mGsm"))
								{
									String[] newOutput = output[i].split(" ");
									for ( int n = 0; n < newOutput.length; n += 1 )
										if ( newOutput[n].contains("rssi"))
										{
											String[] rssiParts = newOutput[n].split("=");
											WiseWiFiService.this.signalStrength = readLteRssi(rssiParts[1]);
										}
								}
							}
								
						}
					}
				}

				@Override
				public void onCallStateChanged(int state, String incomingNumber) {

					
					// Any state other than idle, whether ringing or off-hook, counts as in a call.
					if (state == TelephonyManager.CALL_STATE_IDLE) {
						WiseWiFiService.this.callState = Boolean.FALSE;
					} else {
						WiseWiFiService.this.callState = Boolean.TRUE;
					}
					super.onCallStateChanged(state, incomingNumber);
				}
			};
		} else {
			
			
			phoneStateListener = new PhoneStateListener() {
				
				@Override
				public void onSignalStrengthChanged(int asu) {
					WiseWiFiService.this.signalStrength = asu;
					
				}

  
				@SuppressWarnings("deprecation")
				@Override
				public void onCellLocationChanged(CellLocation location) {
					FileLogger.warn(TAG, "cell location change to " + location);
				}
				
			};
		}

	}

	public void setStatus(String msg) {
		// do status message update priority processing
		if(!wiseApplicationClass.isWiseEnabled()){
			setStatusMsg(getString(R.string.Wise_Disabled_Status));
		}else if (isAirPlaneModeEnabled()){
			setStatusMsg(getString(R.string.airplaneMode));
		}else if (isMobileApEnabled()) {
			setStatusMsg(getString(R.string.Wise_MobileAp_Mode));
		} else if (!isWifiEnabled()) {
			setStatusMsg(getString(R.string.wise_native_wifi_turned_off));
        } else if ( isWiFiRequiresLocationServices() && !wiseApplicationClass.isLocationServicesEnabled()) {
            setStatusMsg(getString(R.string.Wise_Location_Disabled));
		} else {
			setStatusMsg(msg);
		}
		wiseApplicationClass.getScreenStatsContainer().setStatusMessage(getStatusMsg());
		FileLogger.warn(TAG, "ManageScreen.myref is " + ManageScreen.instance + " and ManageScreen.uiHandler " + ManageScreen.uiHandler);
		if (ManageScreen.instance != null && ManageScreen.uiHandler != null) {
			ManageScreen.uiHandler.sendEmptyMessage(12);
		}
		// The widget is refreshed only while screenInfoFlag is false.
		if (!screenInfoFlag) {
			sendWidgetUpdates();
		}
	}
	
	public void setWifiConIfo() {
		ArrayList<WifiConfig> getScanList;
		WifiConfig wiseContext;
		WifiInfo current = wifiManager.getConnectionInfo();

		try {
			getScanList = wiseApplicationClass.getScanList();
			// Only the entry whose BSSID equals the connected BSSID gets status 1, and every other
			// entry is reset to 0. Without Wi-Fi or a BSSID, any entry still marked connected is
			// cleared.
			if ( getWifiState() && (current.getBSSID() != null) ) {
				for (int i = 0; i < getScanList.size(); i++) {
					wiseContext = getScanList.get(i);
					if (current.getBSSID().equals(wiseContext.getBssid())) {
						wiseContext.setConnectionStatus(1);
						wiseContext.setLinkSpeed(current.getLinkSpeed());
						wiseContext.setRssi(current.getRssi());
						int ipAddress = current.getIpAddress();
						// getIpAddress() returns 0 when no address is assigned. Its int holds the
						// address lowest byte first, so 0x0100A8C0 prints as 192.168.0.1.
						if (ipAddress != 0)
							wiseContext
									.setIpAddress(String.valueOf(((ipAddress >> 0) & 0xff))
											+ "."
											+ String.valueOf(((ipAddress >> 8) & 0xff))
											+ "."
											+ String.valueOf(((ipAddress >> 16) & 0xff))
											+ "."
											+ String.valueOf(((ipAddress >> 24) & 0xff)));
					} else
						// Marking networks that are not connected
						wiseContext.setConnectionStatus(0);
				}
			} else {
				for (int i = 0; i < getScanList.size(); i++) {
					wiseContext = getScanList.get(i);
					if (wiseContext.getConnectionStatus() == 1) {
						wiseContext.setConnectionStatus(0);
					}
				}
			}
			wiseApplicationClass.setScanList(getScanList);

			if (ManageScreen.uiHandler != null) {
					FileLogger.warn("AutoUpdate", "Callback In Service " + getScanList.size());
					ManageScreen.uiHandler.sendEmptyMessage(3);
					if(getScanProgressDialog()){
						ScanList.hideProgressDialog();
					}
			}
			sendUiUpdates();
		} catch (Exception e) {
			FileLogger.infoWithThrowable(TAG,e.getMessage(), e);

		}

	}

	public void showToastMsg(String msg) {
		// A message containing "null" is dropped before any notification is built.
		if (msg.contains("null"))
			return;
		statusBarNotification(msg, "", "");
	}

	public void startWiseMainLoop() {
		try {
			FileLogger.warn(TAG, "-------------------");
			// Runs one step of the current state. Any exception is logged and a restartWiseService
			// broadcast is sent.
			currentState.execute2(this);

		} catch (Exception e) {
			FileLogger.infoWithThrowable("=====" + TAG + "===", e.getMessage(), e);
			// Restarting the Service
			Intent startservice = new Intent();
			startservice.setAction("restartWiseService");
			sendBroadcast(startservice);
		}
	}

	public void statusBarNotification(String msg, String wifiList,
			String first_non_connected) {

		Notification notification;

		try {
			if (wiseApplicationClass.notificationManager == null) {
				wiseApplicationClass.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			// Empty messages and those containing the text "null" are ignored. The manager is
			// still cached first.
			if (msg == null || msg.equals("") || msg.contains("null")) {
				return;
			}
			// cancel existing notifications
			wiseApplicationClass.notificationManager
					.cancel(CONNECTING_STATUS_NOTIFY);

			getSdkVersion();

			Intent intent = new Intent(Intent.ACTION_VIEW);

			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, intent, 0);

			// The list text is shown only when both wifiList and first_non_connected are non-empty
			// and not the text "null". Otherwise the content text is empty.
			if (wifiList != null && !wifiList.equals("")
					&& first_non_connected != null
					&& !first_non_connected.equals("")
					&& !first_non_connected.contains("null")
					&& !wifiList.equals("null")) {
				notification = new NotificationCompat.Builder(getApplicationContext())
						.setTicker(msg)
						.setSmallIcon(R.drawable.asw_notification_icon_new)
						.setWhen(System.currentTimeMillis())
						.setContentTitle("AT&T Smart Wi-Fi Notification ")
						.setContentText(wifiList + first_non_connected)
						.setContentIntent(pendingIntent).build();

			} else {

				notification = new NotificationCompat.Builder(getApplicationContext())
						.setTicker(msg)
						.setSmallIcon(R.drawable.asw_notification_icon_new)
						.setWhen(System.currentTimeMillis())
						.setContentTitle("AT&T Smart Wi-Fi Notification ").setContentText("")
						.setContentIntent(pendingIntent).build();

			}

			wiseApplicationClass.notificationManager.notify(
					CONNECTING_STATUS_NOTIFY, notification);
			wiseApplicationClass.notificationManager.cancelAll();

			// One second later this cancels the notification and drops the cached manager, so the
			// next call fetches it again at the top.
			new CountDownTimer(1 * 1000, 1 * 1000) {
				public void onFinish() {
					if (wiseApplicationClass.notificationManager != null) {
						
						wiseApplicationClass.notificationManager
								.cancel(CONNECTING_STATUS_NOTIFY);
						wiseApplicationClass.notificationManager  = null;
					} 
				}

				public void onTick(long millisUntilFinished) {

				}
			}.start();

		} catch (Exception e) {
			FileLogger.warn(TAG, e.toString());
			wiseApplicationClass.notificationManager.cancelAll();
			wiseApplicationClass.notificationManager = null;
		}

	}

	/* This function stops the running service. */
	public void stopWifiService(boolean disabling_wise) {

		// Disabling Wise also stops the WatchDog service, tells InitialSetup, and saves the prior
		// service state as false. Otherwise only this service is stopped.
		if (disabling_wise) {

			if (WifiUtils.isServiceRunning(getApplicationContext()))
				stopService(new Intent(getApplicationContext(),
						WiseWiFiService.class));

			try {
				boolean stopWatchDogService = stopService(new Intent(
						getApplicationContext(), WatchDog.class));
				FileLogger.warn(TAG, "Stop Watchdog is " + stopWatchDogService);

			} catch (Exception e) {
				FileLogger.infoWithThrowable(TAG,e.getMessage(), e);

			}

			InitialSetup.onWiseServiceStopped();

			wiseApplicationClass.setWiseEnabled(true);
			SettingsPrefs.savePriorServiceState(getApplicationContext(), Boolean.FALSE);
		} else {

			try {
				if (WifiUtils.isServiceRunning(getApplicationContext()))
					stopService(new Intent(getApplicationContext(),
							WiseWiFiService.class));
			} catch (Exception e) {
				FileLogger.warn(TAG, e.toString());
			}

		}
	}

	public void updateAppStatusDatabase(String record_name)
	{
		FileLogger.warn(TAG, "insertSingleAppStatus");

		KeyValueRecord record = new KeyValueRecord();

		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
		int settingLevel = settings.getInt(getString(R.string.settings_level), 1);

		record.setTimestamp(System.currentTimeMillis());
		record.setName(record_name);
		record.setValue(getSettingAsString(settingLevel));

		FileLogger.warn(TAG, "About to insert SingleAppStatus");
		// The recorded time is set before the insert, so it is updated even if the insert fails.
		this.appStatusRecordedTime = System.currentTimeMillis();
		wiseContentManager.insertAppStatus(record);
	}

	public void updateEngineeringUI() {
	    FileLogger.warn("UIUPDATE","Raised Broadcast To Update UI");
	    Intent UI_updateIntent = new Intent();
	    UI_updateIntent.setAction(UIUpdateTag);
	    sendBroadcast(UI_updateIntent);  
	}
}
