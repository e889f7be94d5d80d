/*
 * Records and uploads details of the connected Wi-Fi network and then moves the service to
 * DownloadL1L2State. If Wi-Fi is down, execute2 stops location updates and returns to StartState
 * instead. Otherwise it asks buildHotspot to assemble a Hotspot from connection, cell, location
 * and speed data and to save a preferences snapshot. It then runs the DataSubmitter uploads and
 * calls updateHotspotRecords for MySpot and opportunity bookkeeping. The fields app, dbHelper,
 * contentManager and wifiService are set at the top of execute2 and read by the helpers, including
 * the public deleteOpportunityListByBssid, so those helpers depend on execute2 having run.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.att.android.asw.wifilocationscan.ScanConfig;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.LocationTracker;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.SpotRecordQueryHandler;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.network.DataSubmitter;
import com.att.android.attsmartwifi.network.PayloadFactory;
import com.att.android.attsmartwifi.utils.LocationStore;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.ndt.androidclient.service.TestState;
import com.att.android.asw.wifilocationscan.location.LocationInfo;
import app.model.MySpot;
import app.model.Opportunity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;

public class WiseUpdateServerState implements WiseWiFiService.ServiceState {
	private WiseApplicationClass app = null;
	private SpotRecordQueryHandler dbHelper = null;
	private WiseContentManager contentManager = null;
	private WiseWiFiService wifiService = null;
	private static final String TAG = "q0";
	/**
	 * A fingerprint is saved locally only when its RSSI is within these bounds inclusive.
	 */
	private static final int MIN_RSSI = -119;
	private static final int MAX_RSSI = -20;
	/**
	 * execute2 skips the whole record-and-upload block when the getPassword() value equals this
	 * all-zero address.
	 */
	private static final String NULL_BSSID = "00:00:00:00:00:00";
	
	
	@Override
	public final void execute2(final WiseWiFiService service) {
		FileLogger.warn(TAG,"WiseUpdateServerState");
		FileLogger.warn(TAG,"-----------------------");
				
		app = (WiseApplicationClass) service.getApplication(); 		
		
		dbHelper = new SpotRecordQueryHandler(service.getApplicationContext());
	    contentManager = service.getContentManagerRef();
		
		wifiService = service; 
		 
		
		app.setConnectedFromUI(false);
		
		// When arriving from SpeedTestState, any pending sleep timer is cancelled.
		if(service.getPrevState().equals(SpeedTestState.class)) {
			SleepState.cancelSleepTimer();
			FileLogger.warn(TAG,"A.24");
		} 
		// With Wi-Fi down, nothing is recorded or uploaded; location updates stop only if getGps()
		// is non-null.
		if (!service.getWifiState()) { // condition for lost connection
			FileLogger.warn(TAG,"Connection Lost Goto Start State");
			if(WiseWiFiService.getGps() != null) {
				LocationTracker.getInstance(service).removeLocationUpdates();
			}
			service.setPrevState(WiseUpdateServerState.class);
			service.setState(new StartState());
				
		} else {
			// The info is stored on the application object before the checks, so it is kept even
			// when the record-and-upload block is skipped.
			WifiConfig conWifiInfo = service.getConnectedWifiInfo(WiseWiFiService.getConnectedBSSID());
			app.setConHsInfo(conWifiInfo);
			// Records and uploads only when the SSID and the getPassword() value are non-null and
			// the latter is not NULL_BSSID; either way the service then moves to
			// DownloadL1L2State.
			if(((conWifiInfo.getSsid() != null) && 
					(conWifiInfo.getPassword() != null)) && 
					(!conWifiInfo.getPassword().equals(NULL_BSSID))) {
				WifiManager wifiManager = service.getWifiManager();

				// startScan only requests a scan; its results arrive asynchronously and are not
				// awaited here.
				wifiManager.startScan();
				
				// This previous-state value is overwritten with WiseUpdateServerState before the
				// state changes below.
				service.setPrevState(service.getState().getClass());
	
				FingerPrint fingerPrint = service.getCellSiteDetails();
				
				LocationInfo loc = LocationStore.getLocation();
				
	        	FileLogger.warn(TAG,"[lat/lon acc] [" + loc.getLatitude() + 
	        			"/" + loc.getLongitude() + " "+ loc.getAccuracy() + ", " + loc.getProvider() + "]");
	        	
	    		
	    		// Location updates are stopped only after the stored location has been read above.
	    		if(WiseWiFiService.getGps() != null) {
	    			LocationTracker.getInstance(service).removeLocationUpdates();
	    		}
				
	    		Hotspot hotspot = buildHotspot(conWifiInfo, fingerPrint, loc, service);
				
				// A local save needs a known primary cell (not -1) and RSSI between MIN_RSSI and
				// MAX_RSSI; for example -85 passes, while -10 or -120 does not. Both records are
				// flagged with setIsMySpot(1) first, and a database failure is logged without
				// stopping the uploads.
				if (fingerPrint.getPrimaryCellId() != -1 && (fingerPrint.getRssi() >= MIN_RSSI && fingerPrint.getRssi() <= MAX_RSSI)) {
					try {
						hotspot.setIsMySpot(1);
						fingerPrint.setIsMySpot(1);
						dbHelper.queryHotspot(hotspot);
						dbHelper.queryFingerPrint(fingerPrint);
					} catch (Exception e) {
						FileLogger.info(TAG, "Got exception while updating DB from WiseUpdateServerState : " + e.getMessage());
					}
				}
		
				// These uploads run whether or not the local save happened.
				DataSubmitter.submitWifiDetails(PayloadFactory.createWiseWifiSubmitDataPayload(hotspot, fingerPrint, WifiUtils.getGoogleAdId(service.getApplicationContext())));
				DataSubmitter.submitOpportunityList(service);
				DataSubmitter.submitBlockedHotspotData(service);
				DataSubmitter.submitUserEventData(service);
				try {
					updateHotspotRecords(service, hotspot, conWifiInfo, loc);
				} catch (Exception e) {
					FileLogger.info(TAG, "" + e.getMessage());
				}
			}
			service.setPrevState(WiseUpdateServerState.class);
			service.setState(new DownloadL1L2State());			
		} 
		// Both branches end here, refreshing the engineering UI and restarting the main loop with
		// the newly set state.
		service.updateEngineeringUI();
		service.startWiseMainLoop();
	}
	
	/**
	 * Copies connection, cell and location data into a new Hotspot, also writing the SSID and the
	 * getPassword() value into fingerPrint. It saves a snapshot to the SETTINGS_VALUES
	 * preferences. Any exception is logged and the partly filled Hotspot is still returned; a null
	 * conWifiInfo yields an empty one.
	 */
	private final Hotspot buildHotspot(final WifiConfig conWifiInfo, final FingerPrint fingerPrint, final LocationInfo loc, final WiseWiFiService wiseService) {
		Hotspot hotspot = new Hotspot();
		try {
		if(conWifiInfo != null) {			
			
			fingerPrint.setSsid(conWifiInfo.getSsid());
			fingerPrint.setBssid(conWifiInfo.getPassword());
			
			hotspot.setSsid(conWifiInfo.getSsid());
			hotspot.setBssid(conWifiInfo.getPassword());
			hotspot.setLac(fingerPrint.getLac());
			hotspot.setPhoneNumber(Long.toString(wiseService.getPhoneNumber()));
			hotspot.setLinkSpeed(conWifiInfo.getInterval());
			hotspot.setSignalStrength(conWifiInfo.getTimeout());
			FileLogger.warn(TAG, "From getHotspotInfo the rssi : " + conWifiInfo.getTimeout());
			hotspot.setLat(loc.getLatitude());
			hotspot.setLon(loc.getLongitude());
			hotspot.setAccuracy(loc.getAccuracy());
			hotspot.setProvider(loc.getProvider());
			FileLogger.warn(TAG,"lat : " + loc.getLatitude() + ", lon : " + loc.getLongitude() + ", accuracy : " + loc.getAccuracy() + " , provider : " + loc.getProvider());
			// The getBssid() value is used as the encryption string. Null, empty, "0" or anything
			// containing "OPEN" becomes "Open"; for example "[ESS][OPEN]" gives "Open", while
			// "WPA2-PSK" is kept as it is.
			String encryption = conWifiInfo.getBssid();
			// Its getScanWindowStart() value is used further down as the largest accuracy allowed
			// when saving location.
			ScanConfig appState = wifiService.getWifiLocationScanManager().getConfig();
			// Define encryption for one time
			if (encryption == null || encryption.length() == 0 || encryption.equals("0")
					|| encryption.contains("OPEN")) {
				hotspot.setEncryption("Open");
			} else {
				hotspot.setEncryption(encryption);
			}
			
			if(conWifiInfo.getEnabled())
				hotspot.setPingResult(true);
			else
				hotspot.setPingResult(false);
			// Channel frequency comes from getMaxRetries(); community is getEmail(), or "L3" when
			// that is null.
			hotspot.setChannelFrequency(conWifiInfo.getMaxRetries());
			if (conWifiInfo.getEmail() == null)
				hotspot.setCommunity("L3");
			else
				hotspot.setCommunity(conWifiInfo.getEmail());
			
			// Get the ThroughputTestResult for the current wifi bssid.
			TestState speedTestRes = wifiService.getSpeedTestResultsObject(conWifiInfo.getPassword());
			FileLogger.warn(TAG,"ThroughputTestResult object for " +conWifiInfo.getPassword() + " : is [" + speedTestRes +"]");
			// Speed results are looked up by the getPassword() value and may be absent. If any
			// getter throws, the failure is logged and speeds already set before that point stay
			// unconverted.
			if (speedTestRes != null) {
				try {
					hotspot.setUploadSpeed(speedTestRes.getUplinkTest().getAverage());
					hotspot.setDownloadSpeed(speedTestRes.getDownlinkResult().getAverage());
					hotspot.setLatency(speedTestRes.getHttpLatencyTest().getAverage());
					// Converting the Speed into Kbps
					hotspot.setUploadSpeed(hotspot.getUploadSpeed() * 8 / 1000);
					hotspot.setDownloadSpeed(hotspot.getDownloadSpeed() * 8 / 1000);
				} catch (Exception e) {
					FileLogger.info(TAG, "Got exception while fetching SpeedResults." + e.getMessage());
					FileLogger.info(TAG, "Got exception while fetching SpeedResults to string." + e.toString());
				}
				FileLogger.warn(TAG, "hotspot.getUploadSpeed() in kbps ---> " + hotspot.getUploadSpeed());
				FileLogger.warn(TAG, "hotspot.getDownloadSpeed() in kbps ---> " + hotspot.getDownloadSpeed());
			}				
			SharedPreferences wiseSharedPreferences = wiseService.getSharedPreferences("SETTINGS_VALUES", 0);
			SharedPreferences.Editor editor = wiseSharedPreferences.edit();
			FileLogger.warn(TAG,"Adding the Speed BSSID : " + System.currentTimeMillis());
			editor.putString("speedTestBssid", hotspot.getBssid());
			editor.putInt("channelFrequency", hotspot.getChannelFrequency());
			// A NaN speed is saved as 0 instead of NaN.
			if(Double.isNaN(hotspot.getUploadSpeed()))
				editor.putFloat("uploadSpeed", 0);
			else
				editor.putFloat("uploadSpeed", (float) hotspot.getUploadSpeed());
			if(Double.isNaN(hotspot.getDownloadSpeed()))
				editor.putFloat("downloadSpeed", 0);
			else
				editor.putFloat("downloadSpeed", (float) hotspot.getDownloadSpeed());	  
			editor.putInt("latency", hotspot.getLatency());
			editor.putString("encryption", hotspot.getEncryption());
			
			// The neighbour list falls back to "0" when the fingerprint gives null or an empty
			// string.
			String cellNeighbors = "0";
			if(fingerPrint.getNeighborCellIdsFromArray()!= null && 
					!(fingerPrint.getNeighborCellIdsFromArray().equals("")))
				cellNeighbors = fingerPrint.getNeighborCellIdsFromArray();
			
			editor.putInt("wifiLac", fingerPrint.getLac());
			editor.putInt("wifiCellId", fingerPrint.getPrimaryCellId());
			editor.putInt("wifiRssi", conWifiInfo.getTimeout());
			FileLogger.warn("TAG", "WiseConstants.SP_WIFI_RSSI Value is ---> " + conWifiInfo.getTimeout());
			editor.putString("wifiNeighbors", cellNeighbors);
			editor.putString("wifiTechType", fingerPrint.getTechType());
			// Location keys are written only when latitude and longitude are both non-zero and
			// accuracy is no larger than getScanWindowStart(); otherwise the earlier values stay.
			if ((loc.getLatitude() != 0) && (loc.getLongitude() != 0)
					&& (loc.getAccuracy() <= appState.getScanWindowStart())) {
				editor.putString("latitude", Double.toString(loc.getLatitude()));
				editor.putString("longitude", Double.toString(loc.getLongitude()));
				editor.putString("accuracy", Double.toString(loc.getAccuracy()));
				editor.putString("latLonProvider", loc.getProvider());
			}				
			// commit writes synchronously on the calling thread.
			editor.commit();
		} 				
		 } catch (Exception e){
			FileLogger.info(TAG, "Got exception from getHotspotInfo in WiseUpdateServerState : " + e.getMessage());
		}
		
		return hotspot;
	}
	
	/**
	 * Mutates the caller's conWifiInfo: marks it connected with retry count 1, sets it secured
	 * when its SSID equals the pending-added SSID, and moves any stored MySpot password into its
	 * note, clearing that password. The pending-added SSID is cleared whenever it is set, so each
	 * pending value is used by one call.
	 */
	private MySpot createMySpot(final WifiConfig conWifiInfo, LocationInfo loc) {
		conWifiInfo.setConnected(true);
		if (conWifiInfo.getSsid().equals(WiseWiFiService.getPendingAddedSSID())) {
			conWifiInfo.setSecured(true);
		}
		
		conWifiInfo.setRetryCount(1);
		if (wifiService.getMySpotPassword() != null) {
			conWifiInfo.setNote(wifiService.getMySpotPassword());
			wifiService.setMySpotPassword(null);
		} 
		MySpot mySpot = MySpot.fromScanResult(conWifiInfo);	
		mySpot.setLat(loc.getLatitude());
		mySpot.setLon(loc.getLongitude());
		mySpot.setAccuracy(loc.getAccuracy());
		if(WiseWiFiService.getPendingAddedSSID() != null)
			WiseWiFiService.setPendingAddedSSID(null);
		return mySpot;
	}
	
	/**
	 * Does nothing when Wi-Fi needs location services and they are off. If rows with the same SSID
	 * and capabilities exist, mySpot is written once per row, each time taking that row's values.
	 * Otherwise it is inserted with signal strength 1.
	 */
	private void insertOrUpdateMySpot(MySpot mySpot) {
		long time = 0;
		ArrayList<MySpot> mySpots = contentManager.getMySpotsBySsid(mySpot.getSsid(), mySpot.getCapabilities());
		if(WiseWiFiService.isWiFiRequiresLocationServices() && !app.isLocationServicesEnabled()) {
			FileLogger.warn(TAG, "not inserting or updating myspots...location services might not be enabled");
		} else {
			if(mySpots != null && !mySpots.isEmpty()) {
				FileLogger.warn(TAG, "in update logic of insertOrUpdateSingleMySpot ...");
				for (int i = 0; i < mySpots.size(); i++) {
					int sStrength = mySpots.get(i).getSignalStrength();
					time = mySpots.get(i).getLastUsed();
					// The getSignalStrength() value is incremented and lastUsed set to now only
					// when conState is 1 and not in BSSID-only mode. For example, a stored 4
					// becomes 5; otherwise it stays 4 with the old lastUsed.
					if(mySpot.getConState() == 1 && !app.isUpdateBssidOnly()) {
						sStrength = sStrength + 1;
						time = Calendar.getInstance().getTimeInMillis();
					}
					mySpot.setSignalStrength(sStrength);
					mySpot.setLastUsed(time);
					mySpot.setSignalLevel(mySpots.get(i).getSignalLevel());
					mySpot.setQuality(mySpots.get(i).getQuality());

					// A known accuracy (not -1) that is smaller wins. For example, new 50 against
					// stored 20 takes the stored coordinates and 20, while new 10 against stored
					// 20 keeps the new ones.
					if (mySpots.get(i).getAccuracy() != -1.0f) {
						if (mySpot.getAccuracy() > mySpots.get(i).getAccuracy()) {
							mySpot.setAccuracy(mySpots.get(i).getAccuracy());
							mySpot.setLat(mySpots.get(i).getLat());
							mySpot.setLon(mySpots.get(i).getLon());
						}
					}

					FileLogger.debug(TAG, "updating myspot in insertOrUpdateSingleMySpot..." + mySpot.getSsid());
					contentManager.updateMySpot(mySpot);
				}
			} else {
				FileLogger.warn(TAG, "In insert logic of insertOrUpdateSingleMySpot.");
				mySpot.setSignalStrength(1);
				// A new row gets lastUsed set to now only when conState is 1; otherwise it gets 0.
				if(mySpot.getConState() == 1) {
					time = Calendar.getInstance().getTimeInMillis();				
					mySpot.setLastUsed(time);
				} else {
					mySpot.setLastUsed(0L);
				}

				contentManager.insertMySpot(mySpot);
				FileLogger.warn(TAG, "inserted myspot from insertOrUpdateSingleMySpot() " + mySpot.getSsid()
						+ " with capability..." + mySpot.getCapabilities());
			}
		}		
	}
	
	/**
	 * Runs the bookkeeping in order: click-through and hotspot uploads, the BSSID-only decision,
	 * bad-hotspot cleanup, MySpot creation, opportunity deletion, the MySpot write, then status
	 * and screen-stats uploads.
	 */
	private void updateHotspotRecords(final WiseWiFiService wiseService, 
			final Hotspot hotspot, final WifiConfig conWifiInfo, 
			final LocationInfo loc) {
		// Each upload clears or marks its own rows once the server has accepted them.
		DataSubmitter.submitClickThroughPayload(wifiService);
		DataSubmitter.submitDalteLioHotspot(wifiService);
		// The BSSID-only flag is reset on every call. It is set only on the first call after
		// launch-time insertion, and only when the launch SSID equals the connected SSID; the
		// launch SSID is then cleared in every case.
		app.setUpdateBssidOnly(false);
		if (app.isInsertingMySpotsDuringLaunch()) {
			app.setInsertingMySpotsDuringLaunch(false);
			if ((app.getConnectedSsidDuringLaunch() != null)
					&& app.getConnectedSsidDuringLaunch().equals(conWifiInfo.getSsid())) {
				app.setUpdateBssidOnly(true);
			}
		}
		FileLogger.warn(TAG,"wiseApplicationClassObject.isUpdateBssidOnly() ---> " + app.isUpdateBssidOnly());
		app.setConnectedSsidDuringLaunch(null);
		
		wifiService.removeConHSFromBadHS(conWifiInfo);
		// createMySpot changes conWifiInfo, so removeConHSFromBadHS above has received it
		// unchanged.
		final MySpot mySpot = createMySpot(conWifiInfo, loc);
		// Opportunities are deleted only when the Hotspot has a non-empty SSID.
		if(hotspot.getSsid() != null && !hotspot.getSsid().equals("")) {
			deleteOpportunityListByBssid(mySpot.getBssid());
		}

		// Saved as a MySpot only when isAttWifiHS is false, capabilities are non-null, and the
		// getEmail() value is not "L2" unless isHSOpen holds. For example, an open "L2" network is
		// saved but a secured "L2" one is not.
		if(!WiseWiFiService.isAttWifiHS(mySpot.getSsid()) && 
				mySpot.getCapabilities() != null &&
				(!"L2".equals(conWifiInfo.getEmail()) || wifiService.isHSOpen(mySpot.getCapabilities()))) { 
			FileLogger.logMessage("adding this HS to MySpots, SSID: " + mySpot.getSsid() + ", capability: " + mySpot.getCapabilities());
			insertOrUpdateMySpot(mySpot);
			app.removeRemovedHotSpot(mySpot);
			// The cached list is reloaded from the database so it includes the write just made.
			app.setMySpotsList(contentManager.getAllMySpots());
		} else {
			FileLogger.warn(TAG,"Not adding this HS to MySpots, SSID: " + mySpot.getSsid() + ", capability: " + mySpot.getCapabilities());
		}
		
		DataSubmitter.submitAppStatus(wifiService);
		
		// A LAC of -1 is not added to the screen stats.
		if(hotspot.getLac() != -1) {
			app.getScreenStatsContainer().addCellLac(hotspot.getLac());
		}
		
		DataSubmitter.submitScreenStatsPayload(wifiService);
	}
	
	@SuppressWarnings("unused")
	private void resetPendingSpots() {		
		ArrayList<Opportunity> pendingSpots = WiseWiFiService.getWiseService().getContentManagerRef().getUnsentOpportunities();
		if (pendingSpots != null && !pendingSpots.isEmpty()) {
			for(Opportunity opportunity : pendingSpots) {
				opportunity.setPrompt(1);
				contentManager.updateOpportunity(opportunity);
				
			}
		}
	}
	
	/**
	 * Deletes opportunities for the connected BSSID and for every BSSID the content manager places
	 * at the same location. Only when the connected BSSID is in the scan list are all scanned
	 * BSSIDs deleted too. The sets drop duplicates while keeping order: connected A with scan list
	 * [A, B] and same-location [C] deletes {A, C, B}, while scan list [B] gives {A, C}. The
	 * opportunity count is refreshed afterwards.
	 */
	public void deleteOpportunityListByBssid(String currentConnHS) {
		FileLogger.warn(TAG,"deleteOppurtunityListByScanListAndLatLon with : " + currentConnHS);
		// Working copy of the scan list
		ArrayList<WifiConfig> localScanList = new ArrayList<WifiConfig>(app.getScanList());
		LinkedHashSet<String> bssidList = new LinkedHashSet<String>();
		LinkedHashSet<String> latLonBssidList = new LinkedHashSet<String>();
		latLonBssidList.add(currentConnHS);
		
		FileLogger.warn(TAG,"scanList.size(): " + localScanList.size());
		boolean isMatched = false;
		for (WifiConfig wc : localScanList) {
			bssidList.add(wc.getPassword());
			if(currentConnHS.equals(wc.getPassword()) ) {				
				isMatched = true;				
			}
		}

		latLonBssidList.addAll(contentManager.getBssidsAtSameLocation(currentConnHS));
		
		FileLogger.warn(TAG,"scanListnMatchBssids.size(): "  + latLonBssidList.size());
		// When the connected BSSID is in the scan list, every scanned BSSID is discarded too
		if (isMatched && bssidList.size() > 0) {
			for (String mb : bssidList) {
				latLonBssidList.add(mb);
			}
		}
		
		int deletedOppCount = 0;
		if (latLonBssidList.size() > 0) {
			FileLogger.warn(TAG,"latLonMatchBssids.size(): " + latLonBssidList.size());
			deletedOppCount = contentManager.deleteByBssids(latLonBssidList);
			FileLogger.warn(TAG, "opps deleted: " + deletedOppCount);
			contentManager.refreshOpportunityCount();
		}
	}
}
