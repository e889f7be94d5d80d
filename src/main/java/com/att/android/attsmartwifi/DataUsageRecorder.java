package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import com.att.android.asw.wifilocationscan.ScanConfig;
import com.att.android.attsmartwifi.common.NetworkEntry;
import com.att.android.attsmartwifi.model.initialdata.ParamListTable;
import com.att.android.attsmartwifi.network.EdsApiClient;
import com.att.android.attsmartwifi.network.WiseApiService;
import com.att.android.attsmartwifi.utils.LocationStore;
import com.att.android.attsmartwifi.utils.WiseSysClassNet;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.att.android.asw.wifilocationscan.location.LocationInfo;
import wisedata.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.usage.DataUsageWiseWrapper;
import app.usage.HistoricalDataUsageRecord;
import app.usage.TableHistoricalDataUsage;

public class DataUsageRecorder {

	private static final String TAG = "h";

	/**
	 * Set by each constructor call, so the service of the most recent instance is the one every
	 * instance and every static method uses; release sets it back to null.
	 */
	private static WiseWiFiService wiseService = null;

	// Various constants
	private static final NumberFormat numberFormat = NumberFormat.getInstance();
	// 24 hours
	private static final float SNAPSHOT_HOURS = 24f;
	// 5 seconds
	private static final long MIN_SNAPSHOT_DURATION_MS = 5000L;
	// 30 days
	private static final long MAX_SESSION_AGE_MS = 30L * 24L * 60L * 60L * 1000L; 
	/**
	 * Amount in megabytes a snapshot must exceed to be saved when no change is flagged; at the
	 * 1,048,576-byte megabyte used in the update methods, 0.05 MB is about 52,429 bytes.
	 */
	private static final float MIN_USAGE_MB = 0.05f;
	public static final float ZERO_USAGE = 0.0f; // Measured in Megabytes
	/**
	 * Floor for valid session usage in savePreviousSession, and the level above which carried-over
	 * usage is added in saveUsageSnapshot.
	 */
	private static final float ZERO_THRESHOLD = 0.0f; // Measured in Megabytes
	/**
	 * Identity stored in place of SSID and MAC for cellular sessions; savePreviousSession uses it
	 * to pick the cellular carry-over key and to skip location and the adapter MAC.
	 */
	private static final String NOT_WIFI_LABEL = "Not_Wifi";
	/**
	 * Marks a byte baseline that has not been taken yet; recordDataUsageAsNeeded and
	 * initDataUsageIfNecessary treat any negative previous value as uninitialized.
	 */
	private static final double UNSET_BYTES = -1.0;
	private static final DecimalFormat decimalFormat = new DecimalFormat("#########0.00");
	private static Date currentDate = null;


	/**
	 * Returns the fixed 24-hour constant; snapshot timing in this class is governed by
	 * MIN_SNAPSHOT_DURATION_MS instead.
	 */
	public static float   getSnapshotIntervalHours() {
		return SNAPSHOT_HOURS;
	}

	/**
	 * Last network type seen by recordDataUsageAsNeeded. Initialized means no type has been
	 * recorded yet, and it is kept through passes with no network; any move into WiFi or Cellular
	 * from another non-Initialized state sets networkStateChanged.
	 */
	enum NetworkState {
		Initialized,
		Undetermined,
		WiFi,
		Cellular
	}

	/**
	 * These two are only assigned here, so on cellular prevSsid, prevMacAddress and the snapshot
	 * identity are always Not_Wifi.
	 */
	private static String lastMacAddress = NOT_WIFI_LABEL;
	private static String lastSsid = NOT_WIFI_LABEL;
	/**
	 * Default of 86,400,000 ms; this class only stores and returns it through its accessors.
	 */
	private static int resetIntervalMillis = 24*60*60*1000; // Reset interval in millis, default is 1 day
	
	/**
	 * Interface names for the sysfs fallback in getCurrWifiBytes and getCurrCellularBytes,
	 * resolved lazily the first time they are needed.
	 */
	private String wifiInterface = null;
	private String mobileInterface = null;
	/**
	 * Identity and signal of the current Wi-Fi link, written by updateWifiConnectionInfo or
	 * fillWifiConnectionInfoIfMissing and cleared by resetConnectionInfo when a cellular pass
	 * flags a change.
	 */
	private String ssid = null;
	private String bssid = null;
	private int rssi = 0;
	private int linkSpeed = 0;
	/**
	 * Identity that hasConnectionChanged compares with the persisted session: the connected SSID
	 * and BSSID on Wi-Fi, the Not_Wifi label on cellular.
	 */
	private String prevSsid = null;
	private String prevMacAddress = null;
	/**
	 * Not assigned after construction, so cellular snapshots always store 0 for signal and link
	 * speed.
	 */
	private int sessionRssi = 0;
	private int sessionLinkSpeed = 0;
	/**
	 * Set from the server parameter in loadUpdateOverWifiFlag; the previous session is finalized
	 * only when this is true and Wi-Fi is up.
	 */
	private static boolean updateOverWifiOnly = false;
	/**
	 * Sticky flag, raised when the network type or identity changes and cleared only at the end of
	 * a pass that took a snapshot, so a change seen in a pass that returns early is still handled
	 * on a later one.
	 */
	private static boolean networkStateChanged = false;
	/**
	 * Set to true by savePreviousSession and back to false after each snapshot save.
	 */
	private static boolean sessionSaveActive = false;
	/**
	 * Recomputed by hasConnectionChanged; while true, a flagged change does not finalize the
	 * previous session.
	 */
	private boolean dalteLioHotspot = false;
	public static NetworkState currentState = NetworkState.Initialized;
	/**
	 * Counter readings in bytes: prev holds the baseline from the last pass (-1 until one is
	 * taken) and curr the reading of this pass; the difference between them is what gets added to
	 * usage.
	 */
	private static double prevWifiRxBytes = UNSET_BYTES;
	private static double currWifiRxBytes = ZERO_USAGE;
	private static double prevWifiTxBytes = UNSET_BYTES;
	private static double currWifiTxBytes = ZERO_USAGE;
	private static double prevCellularRxBytes = UNSET_BYTES;
	private static double currCellularRxBytes =  ZERO_USAGE;
	private static double prevCellularTxBytes = UNSET_BYTES;
	private static double currCellularTxBytes = ZERO_USAGE;
	/**
	 * Megabytes since the last saved snapshot, reset after each save, while the cumulative totals
	 * keep growing and are persisted as DataUsage and DataUsageNonWifi.
	 */
	private static float wifiUsageSinceSnapshot = ZERO_USAGE;
	private static double wifiBytesDelta = 0.0;
	private static float cumulativeWifiUsage = 0.0f; // Measured in MB
	private static float cellularUsageSinceSnapshot = 0.0f;
	private static double cellularBytesDelta = 0.0;
	private static float cumulativeCellularUsage = 0.0f; // Measured in MB
	/**
	 * Wall-clock start of the current snapshot window; 0 means not started, and
	 * getElapsedSinceSnapshotMs starts it on first use.
	 */
	private static long snapshotStartTime = 0L;
	private static long snapshotDuration = 0L;
	/**
	 * Read once, on the first Wi-Fi info read, and then sent as the gateway MAC field of Wi-Fi
	 * session records.
	 */
	private static String wifiMacAddress = null; // Mac address of the adapter, as opposed to the AP

	/**
	 * Overwrites the shared service and the shared date; byte baselines and totals are static and
	 * are not reset when a new instance is created.
	 */
	public DataUsageRecorder(WiseWiFiService service) {
		wiseService = service;
		currentDate = new Date(0L);
	}

	/**
	 * Discards its message, so every trace call in this class does nothing at run time and its
	 * strings only mark the flow.
	 */
	public void trace(String strMessage) {
	}

	/**
	 * One measurement pass, meant to be called repeatedly. It returns early when it just took a
	 * baseline, when no network is up, or when under five seconds have passed since the snapshot
	 * clock started; otherwise it saves a snapshot if usage or a change warrants it and, after a
	 * change, resends stored records.
	 */
	public synchronized void recordDataUsageAsNeeded() {
		trace(" recordDataUsageAsNeeded calling initDataUsageIfNecessary");
		// The pass that takes a baseline records nothing, since there is no earlier reading to
		// subtract.
		if (initDataUsageIfNecessary()) {
			trace(" recordDataUsageAsNeeded - had to init data usage, nothing to record");
			return;
		}
			
		// The baseline can still be missing when initialization could not read any counter; the
		// pass is skipped until one exists.
		if (wiseService.getWifiState()) {
			if (prevWifiRxBytes < 0.0f) {
				trace(" recordDataUsageAsNeeded - still need to init wifi du, nothing to do");
				return;
			}
			trace(" recordDataUsageAsNeeded - on wifi will check");
		}
		else if (wiseService.getMobileState()) {
			if (prevCellularRxBytes < 0.0f) {
				trace(" recordDataUsageAsNeeded - still need to init cellular du, nothing to do");
				return;
			}
			trace(" recordDataUsageAsNeeded - on cellular will check");
		}
		else { // not wifi and not not mobile
			// With no network, a known state becomes Undetermined so the next WiFi or Cellular
			// pass counts as a change.
			if (currentState != NetworkState.Initialized)
				currentState = NetworkState.Undetermined;
			trace("recordDataUsageAsNeeded - not wifi and not cellular state: nothing to record");
			return;
		}
		
		// Cellular is updated first because getCurrWifiBytes subtracts prevCellularRxBytes and
		// prevCellularTxBytes, which the cellular update may just have advanced.
		updateCellularDataUsage();
		updateWifiDataUsage();
		
	
		if (wiseService.getWifiState()) {
			if (currentState != NetworkState.Initialized &&
				currentState != NetworkState.WiFi) {
				trace(" recordDataUsageAsNeded; on Wifi, setting networkStateHasChanged to true");
				networkStateChanged = true;
			}
			// Refreshes prevSsid and prevMacAddress from the live connection, so
			// hasConnectionChanged compares the current access point with the persisted session.
			updateWifiConnectionInfo();
			if (hasConnectionChanged()) {
				networkStateChanged = true;
			}
			currentState = NetworkState.WiFi;
			fillWifiConnectionInfoIfMissing();
			
		} else if (wiseService.getMobileState()) {
			if (currentState != NetworkState.Initialized &&
				currentState != NetworkState.Cellular) {
				trace(" recordDataUsageAsNeded; on Mobile, setting networkStateHasChanged to true");
				networkStateChanged = true;
			}

			// With the Not_Wifi identity, hasConnectionChanged reports a change whenever the
			// persisted session holds anything other than Not_Wifi for both SSID and MAC.
			useLastNetworkIdentity();
			if (hasConnectionChanged()) {
				networkStateChanged = true;
			}
			
			// Clears the stored Wi-Fi identity and signal so they are not reused after leaving
			// that network.
			if (networkStateChanged) {
				resetConnectionInfo();
			}
			currentState = NetworkState.Cellular;
		}
		else { // not wifi and not not mobile
			if (currentState != NetworkState.Initialized) {
				currentState = NetworkState.Undetermined;
			}
			trace("recordDataUsageAsNeeded - not wifi and not cellular state after update and justChangedState Check: nothing to record");
			return;
		}
		
		// On the first call this starts the clock and returns 0, so that pass ends below; later
		// passes measure from the last snapshot.
		snapshotDuration = getElapsedSinceSnapshotMs();

		if ( (snapshotDuration >= MIN_SNAPSHOT_DURATION_MS)) {
			trace( "recordDataUsageAsNeeded - snapshot duration big enough, will take snapshot");

			// The nested conditions reduce to this: on a change that is not a no-ping hotspot, the
			// previous session is saved only when updateOverWifiOnly is set and WiFi is up. It goes
			// to the server unless this WiFi is known to have no internet, else to the local DB.
			if (networkStateChanged && !dalteLioHotspot) {
				if (updateOverWifiOnly || !wiseService.getMobileState()) {
					if (updateOverWifiOnly && wiseService.getWifiState()) {
						// savePreviousSession runs before saveUsageSnapshot so it still reads the
						// old network's persisted session before the snapshot overwrites it with
						// the new identity.
						savePreviousSession(!wiseService.isCurrentWiFiHasNoInternet());
					}
				}
			}

			// Wi-Fi share of all tracked usage in percent: 30 MB Wi-Fi and 10 MB cellular give 30
			// / 40 * 100 = 75; with no usage at all it is 0 instead of a division by zero.
			float divisor = cumulativeWifiUsage + cumulativeCellularUsage;
			float offload = (divisor > 0.0f) ? (cumulativeWifiUsage / divisor) * 100.0f : 0.0f;
			if (currentState == NetworkState.Cellular) {
				// A change forces a snapshot even under 0.05 MB, so the new identity is persisted
				// at once.
				if ((cellularUsageSinceSnapshot > MIN_USAGE_MB) ||
					(networkStateChanged == true)) {
					trace(" recordDataUsageAsNeeded calling saveCellularSnapshot to app setting");
					// Cellular snapshots carry the Not_Wifi identity, zero signal values,
					// community setting 0 and bOnWifi false.
					saveUsageSnapshot(lastSsid, lastMacAddress, sessionRssi, sessionLinkSpeed,
									 cellularUsageSinceSnapshot, 0, offload, networkStateChanged, false);
					sessionSaveActive = false;
					// Restarting the window and zeroing the since-snapshot figure keeps the same
					// megabytes from being added to the persisted session twice.
					snapshotStartTime = System.currentTimeMillis(); // Move the start time from now						
					resetCellularSnapshot();
				}
				else
					trace(" cellular duration or size too small ... ");
			} else if (currentState == NetworkState.WiFi) {
				if ((wifiUsageSinceSnapshot > MIN_USAGE_MB) ||
					(networkStateChanged == true)) {
					fillWifiConnectionInfoIfMissing();
					trace(" recordDataUsageAsNeeded calling saveWifiSnapshot ; taking wifi snapshot ");
					int wiseCommunitySetting = wiseService.wiseApplicationClass.getWiseCommunitySetting();
					// Wi-Fi snapshots carry the live identity, signal and community setting, with
					// bOnWifi true so carried-over usage is taken from the Wi-Fi key.
					saveUsageSnapshot(ssid, bssid, rssi, linkSpeed,
									 wifiUsageSinceSnapshot, wiseCommunitySetting, offload, networkStateChanged, true);
					sessionSaveActive = false;
					snapshotStartTime = System.currentTimeMillis(); // Move the start time from now						
					resetWifiUsageSinceSnapshot();
					
				}
				else
					trace(" wifi size or duration too small ... ");
				
			}
		} else {
			trace("recordDataUsageAsNeeded - not sending to server and snapshot duration too short; bailing");
			return;
		}
		// Reached only after a snapshot was saved, so the flag is cleared once the change is
		// persisted; stored records are resent only when the current Wi-Fi is not marked as having
		// no internet.
		if (networkStateChanged) {
			trace(" recordDataUsageAsNeeded submitting any leftovers  calling submitUnsentHistorical OverWifiOnly = " + updateOverWifiOnly);
			if (!wiseService.isCurrentWiFiHasNoInternet()) {
				submitFromLocalDb();
			}
			trace(" recordDataUsageAsNeded; submitting leftovers, setting networkStateHasChanged false");
			networkStateChanged = false;
		}
    }

	/**
	 * Messages starting with RRR are dropped, so the RRRRR timing lines in the session methods
	 * never reach the file log; other messages get the raw and formatted current time appended.
	 */
	public static void logUsageDebug( String message ) {
		if (! message.substring(0, 3).equals("RRR")) {
			long l = System.currentTimeMillis();
			FileLogger.debug(TAG, "HDU :: " + message + " time: " + l + " time: " +  formatTime(l));
		}
	}

    /**
     * Finalizes the session persisted in preferences into one HistoricalDataUsageRecord. It
     * normalizes the start and end times, diverts an invalid session into a carry-over key, sends
     * or stores the record, and then restarts the persisted times so the next session begins after
     * this one.
     */
    private  synchronized void savePreviousSession(boolean bSendToServer) {
    		
		sessionSaveActive = true;

		FileLogger.logMessage("sessionSaveProcessActiveFlag from savePreviousSessionToServerOrLocalDb : " + sessionSaveActive);
		// Same percentage as in recordDataUsageAsNeeded, taken from the running totals at the
		// moment of finalizing.
		float divisor = cumulativeWifiUsage + cumulativeCellularUsage;
		float offload = (divisor > 0.0f) ? (cumulativeWifiUsage / divisor) * 100.0f : 0.0f;
		
		trace(" savePreviousSession to do save ... ");
		SharedPreferences appSettings = wiseService.getSharedPreferences("SETTINGS_VALUES", Activity.MODE_PRIVATE);

		String sessionSSID, sessionMacAddress;
		// When Wi-Fi identity needs location services and they are off, the session is reported
		// under fixed SSID and MAC values instead of the stored ones, and location is skipped
		// below.
		if( WiseWiFiService.isWiFiRequiresLocationServices() && ! wiseService.wiseApplicationClass.isLocationServicesEnabled() ) {
			sessionSSID = "unknown ssid";
			sessionMacAddress = "00:00:00:00:00:00";
		} else {
			sessionSSID = appSettings.getString("SessionSSID", "");
			sessionMacAddress = appSettings.getString("SessionMacAddress","");
		}
		appSettings.getInt("SessionRssi",-1); // sessionRssi
		appSettings.getInt("SessionLinkSpeed",-1); // sessionLinkSpeed
		int sessionCommunitySettings = appSettings.getInt("SessionCommunitySettings",-1);
		long sessionStartTime = appSettings.getLong("SessionStartTime", -1);		
		long sessionEndTime = appSettings.getLong("SessionEndTime", -1);
		trace("RRRRR:  in savePreviousSession: prior to checking sessionStartTime::::");
		logUsageDebug( "RRRRR:  sessionStartTime from appSettings is " + sessionStartTime);
		logUsageDebug( "RRRRR:  sessionEndTime from appSettings is " + sessionEndTime);
		FileLogger.warn(TAG, "savePreviousSessionToServerOrLocalDb : sessionSSID : " + sessionSSID);
		double latitude = 0.0, longitude = 0.0, accuracy = -1;
		String latLonProvider = "unknown";
		// Stored coordinates are attached only to real Wi-Fi sessions; cellular and masked
		// sessions keep 0, 0, accuracy -1 and provider unknown.
		if( sessionSSID != null && ! sessionSSID.equals(NOT_WIFI_LABEL) && ! sessionSSID.equals("unknown ssid") ) {
			String sLatitude = appSettings.getString("latitude", Double.toString(0));
			String sLongitude = appSettings.getString("longitude",Double.toString(0));
			String sAccuracy = appSettings.getString("accuracy",Double.toString(-1));
			latLonProvider = appSettings.getString("latLonProvider","unknown");
			
			latitude = Double.parseDouble(sLatitude);
			longitude = Double.parseDouble(sLongitude);
			accuracy = Double.parseDouble(sAccuracy);
		}
		
		FileLogger.warn(TAG, "lat: " +latitude+ ", longitude : " + longitude + ", accuracy : " + accuracy + ", provider : " + latLonProvider);
		
		long connectionStartTime = System.currentTimeMillis();
		// A start that is missing or older than 30 days becomes now, with a 1-second session.
		// Otherwise an end at least 1 second in the past is moved to now. The check after the else
		// runs in both cases and keeps the end at least 1 second after the start: start = now -
		// 60000 with end = now - 5000 becomes end = now.
		if ((sessionStartTime <= 0) || (sessionStartTime < (connectionStartTime - MAX_SESSION_AGE_MS))) {
			sessionEndTime = connectionStartTime + 1000L;
			sessionStartTime = connectionStartTime;
		}
		else 
			if (( sessionEndTime <= (connectionStartTime - 1000L)))
				sessionEndTime = connectionStartTime; 
			if (sessionEndTime < (sessionStartTime + 1000L))
			{
				trace("RRRRR: in savePrevious-0-C using sessionStartTime + 1000 for sessionEndTime");
				sessionEndTime = sessionStartTime + 1000L;
			}
	
		logUsageDebug( "RRRRR:  after reset; sessionStartTime is " + sessionStartTime);
		logUsageDebug( "RRRRR:  after reset: sessionEndTime is " + sessionEndTime);
		
		float sessionUsage = appSettings.getFloat("SessionUsage", ZERO_USAGE);
		// A negative or NaN usage, or an empty SSID or MAC, is not sent; the usage is parked under
		// the cellular or Wi-Fi carry-over key, which saveUsageSnapshot adds into the next
		// snapshot of that network type when positive.
		if (!(sessionUsage >= ZERO_THRESHOLD) || 
			(sessionSSID == null) || (sessionSSID.length() <= 0) ||
			(sessionMacAddress == null) || (sessionMacAddress.length() <= 0))
		{
			if ((sessionSSID == null) || (sessionSSID.length() <= 0) ||
					(sessionMacAddress == null) || (sessionMacAddress.length() <= 0))
				trace("BAD sessionSSID or sessionMacAddres");
			SharedPreferences.Editor editor = appSettings.edit();
			if (sessionSSID.equals(NOT_WIFI_LABEL)) {
				editor.putFloat("CellPriorSessionsUsage", sessionUsage);
			}
			else
				editor.putFloat("WifiPriorSessionsUsage", sessionUsage);
			editor.commit();
			
			return;
		}
		// Wi-Fi records carry this adapter's own MAC as the gateway field, and cellular records
		// carry Not_Wifi.
		String gateWayMacAddress = wifiMacAddress;
		if ( sessionMacAddress.equals( NOT_WIFI_LABEL ) ) {
			gateWayMacAddress = NOT_WIFI_LABEL;
		} 
		
		// The usage goes into the record as text formatted by the default-locale NumberFormat, and
		// the phone number as a decimal string.
		TableHistoricalDataUsage tableWifiWiseHistData = new TableHistoricalDataUsage(Long.toString(wiseService.getPhoneNumber()),sessionMacAddress, sessionSSID, sessionStartTime,
				sessionEndTime, numberFormat.format(sessionUsage), sessionCommunitySettings, gateWayMacAddress, offload, latitude, longitude, accuracy, latLonProvider, wiseService.getNetworkCarrierCode(), wiseService);
		DataUsageWiseWrapper dataUsageWiseWrapper = new DataUsageWiseWrapper(tableWifiWiseHistData);
		
		HistoricalDataUsageRecord outboundUsage = new HistoricalDataUsageRecord(dataUsageWiseWrapper);
		boolean bSubmittedWifiWiseData = false;
		// submitHistoricalUsageToServer reports true once the call is enqueued; a later network or
		// HTTP failure is handled by its callback, which stores the record itself.
		if (bSendToServer) {
			trace(" savePreviousSession server db submittal ... ");
			bSubmittedWifiWiseData = submitHistoricalUsageToServer(outboundUsage);
			if (bSubmittedWifiWiseData) {
				trace(" savePreviousSession; submitted wifi du success");
			}
			else
				trace(" savePreviousSession submit failure");
		}
		else
			trace(" savePreviousSession not sending to server");
		
		
          // Stored locally when sending was not requested or enqueuing threw, so each finalized
          // session is either queued for the server or kept in the local table.
          if (!bSubmittedWifiWiseData) {
    			trace(" savePreviousSession ; local save for Payload: " + outboundUsage);
    			saveToLocalDb(outboundUsage);
          }
        SharedPreferences.Editor appSettingsEditor = appSettings.edit();
		// The next session starts now, unless now is more than 1 second before the end just
		// reported; then it starts 1 second after that end. Example: end 10,000 and now 8,000 give
		// start 11,000 and end 12,000.
		sessionStartTime = System.currentTimeMillis();
		if (sessionStartTime < sessionEndTime - 1000)
			sessionStartTime = sessionEndTime + 1000;
		appSettingsEditor.putLong("SessionStartTime", sessionStartTime);
		logUsageDebug( "in savePreviousSession sessionStartTime is now connectionStartTime " + sessionStartTime);
		sessionEndTime = sessionStartTime + 1000;
		appSettingsEditor.putLong("SessionEndTime", sessionEndTime);
		logUsageDebug( "in savePreviousSession sessionEndTime is now connectionEndTime " + sessionEndTime);
		// apply writes asynchronously, unlike the commit calls used elsewhere in this class.
		appSettingsEditor.apply();
	}

	/**
	 * Returns true when no previous identity is known. Otherwise it compares the previous SSID and
	 * MAC with the persisted session. dalteLioHotspot is recomputed on every comparison and is true
	 * only when a change leads into a no-ping hotspot.
	 */
	private boolean hasConnectionChanged() {
		SharedPreferences appSettings = wiseService.getSharedPreferences("SETTINGS_VALUES", Activity.MODE_PRIVATE);
		boolean bChanged = true;
		String sessionSSID = appSettings.getString("SessionSSID", "");
		String sessionMacAddress = appSettings.getString("SessionMacAddress","");
		long sessionStartTime = appSettings.getLong("SessionStartTime", 0);
		
		// A missing current identity counts as a change; on this early return dalteLioHotspot
		// keeps the value from the previous comparison.
		if ((prevSsid == null) || (prevMacAddress == null) || (sessionStartTime < 0)) {
			return bChanged;
		}

		bChanged = !( prevSsid.equals(sessionSSID) && prevMacAddress.equals(sessionMacAddress) );

		// The hotspot test uses the persisted session's MAC and SSID, not the current ones.
		dalteLioHotspot = bChanged && wiseService.isPartOfDalteLioHotspots(sessionMacAddress, sessionSSID);

		return bChanged;
	}

	/**
	 * Persists the cellular running total; callers pass megabytes, not bytes.
	 */
	private void saveDataUsageNonWifi(float totalDataUsageBytes) {
		SharedPreferences appSettings = wiseService.getSharedPreferences("SETTINGS_VALUES", Activity.MODE_PRIVATE);
		SharedPreferences.Editor appSettingsEditor = appSettings.edit();
		appSettingsEditor.putFloat("DataUsageNonWifi", totalDataUsageBytes);
		appSettingsEditor.commit();
	}

	private void useLastNetworkIdentity() {
		prevSsid = DataUsageRecorder.lastSsid;
		prevMacAddress= DataUsageRecorder.lastMacAddress;
	}

	/**
	 * Identity and signal change only when both SSID and BSSID are non-null, so a partial read
	 * leaves the previous values in place.
	 */
	private void updateWifiConnectionInfo() {
		String connectedSSID = WifiUtils.stripQuotes(wiseService.getWifiManager().getConnectionInfo().getSSID());
		String connectedBSSID = wiseService.getWifiManager().getConnectionInfo().getBSSID();
		if ( (connectedSSID != null ) && (connectedBSSID != null) ){
			ssid = connectedSSID;
			bssid = connectedBSSID;
			prevSsid = connectedSSID;
			prevMacAddress = connectedBSSID;
			rssi = wiseService.getWifiManager().getConnectionInfo().getRssi();
			linkSpeed = wiseService.getWifiManager().getConnectionInfo().getLinkSpeed();
		}	
		// The adapter MAC is read once and then kept in the static field.
		if (wifiMacAddress == null) {
			wifiMacAddress = wiseService.getWifiManager().getConnectionInfo().getMacAddress();
		}
	}

	/**
	 * Only the value Y enables the flag; any other non-null value clears it, and a missing
	 * parameter table or value leaves the current setting.
	 */
	public void loadUpdateOverWifiFlag() {
		ParamListTable paramListTableObject = wiseService.wiseApplicationClass.getParamInfo();
		String paramValue = null;
		if (paramListTableObject != null) {
			paramValue = paramListTableObject.getDataUsageUpdateOverWifiOnlyFlag();
			if (paramValue != null) {
				boolean bDataUsageUpdateOverWifiOnly = (paramValue.equals("Y"))? true : false;
				setUpdateOverWifiOnly(bDataUsageUpdateOverWifiOnly);
				logUsageDebug( "setUpdateUsageOverWifiFlagFromParameters setting bUpdateOverWifiOnly = " + bDataUsageUpdateOverWifiOnly);
				
			}
		}		
	}

	/**
	 * Resolves the Wi-Fi interface name. A null name, or one of the listed names, is replaced by
	 * probing eth0, wlan0 and tiwlan0 in turn, where an rx read of -1 means the interface is
	 * absent; if none answers, wlan0 is used. Every path leaves wifiInterface non-null.
	 */
	private void setWifiInterface() {
		wifiInterface = WifiUtils.getInterfaceName();
		if ((wifiInterface == null) ||  wifiInterface.equals("rmnet0") ||  wifiInterface.equals("pdp0") ||  wifiInterface.equals("ppp0") || 
				wifiInterface.equals("rmnet5") ||  wifiInterface.equals("sit0") ||  wifiInterface.equals("rmnet_smux0") ||  wifiInterface.equals("p2p0") ||  
			 wifiInterface.equals("upnlink0")) {
			wifiInterface = "eth0";
			FileLogger.warn(TAG,"WifiIface :" + wifiInterface);
			try {
				if (WiseSysClassNet.getRxBytes(wifiInterface) == -1) {

					wifiInterface = "wlan0";
					if (WiseSysClassNet.getRxBytes(wifiInterface) == -1 ) {
						wifiInterface = "tiwlan0";
						if (WiseSysClassNet.getRxBytes(wifiInterface) == -1) {
							wifiInterface = "wlan0";
						}
					}
				}
			} catch(IOException e) {
				FileLogger.infoWithThrowable(TAG,"setWifiInterface Exception" + e.getMessage(),e);
			}
		}
	}

	private void setMobileInterface() {
		mobileInterface =  WifiUtils.getMobileInterfaceName();	
	}

	/**
	 * Restores the running totals in megabytes from preferences; the since-snapshot figures and
	 * byte baselines are not restored.
	 */
	public void loadUsageFromPrefs() {
		SharedPreferences appSettings = wiseService.getSharedPreferences("SETTINGS_VALUES", Activity.MODE_PRIVATE);
		cumulativeWifiUsage = appSettings.getFloat("DataUsage", 0.0f);
		cumulativeCellularUsage = appSettings.getFloat("DataUsageNonWifi", 0.0f);
	}

	public void release() {
		wiseService = null;
		currentDate = null;
		wifiInterface = null;
		mobileInterface = null;
		ssid = null;
		bssid = null;
	}
	
	/**
	 * Enqueues the record on the Retrofit client and returns without waiting. The result is true
	 * unless creating or enqueuing the call threw; the outcome of the request itself arrives later
	 * in the callback.
	 */
	private boolean submitHistoricalUsageToServer(final HistoricalDataUsageRecord payload) {
		trace(" submitHistoricalDataUsageRecordToServer for Payload: " +  payload.toString());
		boolean bResult = true;
		final Gson gson = new Gson();

		FileLogger.warn(TAG,"PRINTING JSON???");

		FileLogger.warn(TAG, gson.toJson(payload));

		try {
			WiseApiService wiseApiService = EdsApiClient.getRetrofit().create(WiseApiService.class);
			Call<ApiResponse> apiResponse = wiseApiService.updateDataUsage(payload);
			apiResponse.enqueue(new Callback<ApiResponse>() {
				@Override
				public void onFailure(Call<ApiResponse> call, Throwable t) {
					logUsageDebug("in submitHistUsageDetail FAILURE in calling submitWifiWiseTableService");
					boolean bInsertedPostUgh = false;

					if (payload == null) {
						logUsageDebug("in submitHistUsageDetail - payload is NULL");
					} else {
						try {

							logUsageDebug("in submitHistUsageDetail insert PostEntity:" + payload);
							WiseWiFiService.getWiseService().getContentManagerRef().insertUpload(payload);
							bInsertedPostUgh = true;
						} catch (Exception e) {
							logUsageDebug("in submitHistUsageDetail ERROR: inserting usage into local db failed for " + payload + " error:" + e.getMessage());
							FileLogger.info(DataUsageRecorder.getTag(), e.getMessage());

						}
					}
					if (bInsertedPostUgh) {
						FileLogger.warn(DataUsageRecorder.getTag(), "in submitHistUsageDetail failed sending historical data usage, so SAVED in LOCAL db");
					}
					else {
						FileLogger.warn(DataUsageRecorder.getTag(), "UNABLE to save post in local db");
					}
				}

				@Override
				public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
					FileLogger.warn(DataUsageRecorder.getTag(), "in on response data usage recorder");

					// A non-2xx reply is treated like a transport failure, so the record is saved
					// locally.
					if (!response.isSuccessful()) {
						onFailure(call, new IOException("HTTP " + response.code()));
						return;
					}
					String json;
					// The body may still be null here. The success message is logged either way.
					if (response.body() != null) {
						ApiResponse apiResponse = response.body();

						json = new Gson().toJson(apiResponse);
						FileLogger.warn(DataUsageRecorder.getTag(), "json response of data usage: " + json);
					}
					logUsageDebug("in submitHistUsageDetail SUCCESS in calling submitWifiWiseTableService");
				}
			} );

		} catch (Exception e) {
			bResult = false;
			FileLogger.infoWithThrowable(TAG, "DUSubmit Exception" + e.getMessage() , e );
		}
		return bResult;
	}

	/**
	 * Resends records stored locally. Each entry's name holds an integer index and its address
	 * holds the record as JSON; entries are decoded and enqueued in list order until one cannot be
	 * enqueued. The content manager is then asked to drop flushed uploads, given the largest index
	 * that was enqueued.
	 */
	private void submitFromLocalDb() {
	      	// get any pendingUploads from local db for Usage
			logUsageDebug("in submitFromLocalDb processing leftovers");
			int nLargestIndexFromDb = 0;
			
			try {

				ArrayList<NetworkEntry> networkEntries = null;

				if( WiseWiFiService.getWiseService() != null && WiseWiFiService.getWiseService().getContentManagerRef() != null ) {
					networkEntries = WiseWiFiService.getWiseService().getContentManagerRef().getPendingUploads();

				} else {
					FileLogger.warn( TAG, "warn: wiseService or wiseContentManager is null" );
				}

				if ((networkEntries == null) || (networkEntries.isEmpty()))
				{
					logUsageDebug("submitFromLocalDb ;" + "okay: no failed ups to resend");
					FileLogger.warn(TAG, "Okay: no failed ups to resend");
				}
				else
				{
					boolean bOneOrMoreSucceeded = false;
					int i = 0;
					String strIndexFromDb = null;
					for (i = 0; i < networkEntries.size(); i++) {
						strIndexFromDb = networkEntries.get(i).getName();
						// A name that is not an integer throws, ending the loop through the outer
						// catch without any delete.
						int nIndexFromDb = Integer.parseInt(strIndexFromDb);

						String strReportFromDb = networkEntries.get(i).getAddress();

						logUsageDebug("submitFromLocalDb submitting payload to server: " + strReportFromDb );
						Gson gson = new Gson();
						HistoricalDataUsageRecord payload = gson.fromJson(strReportFromDb, HistoricalDataUsageRecord.class );
	
						// True only means the call was enqueued; if it fails later, the callback
						// inserts the record again.
						boolean bPayloadSubmitted = submitHistoricalUsageToServer(payload);
						if (!bPayloadSubmitted) {
							logUsageDebug( "submitFromLocalDb leftover failed for  strIndex = " + strIndexFromDb);
							break;
						}
						bOneOrMoreSucceeded = true;
						if (nIndexFromDb > nLargestIndexFromDb)
							nLargestIndexFromDb = nIndexFromDb;
						logUsageDebug( "submitFromLocalDb leftover successful  submit for indexFromDb = " + nIndexFromDb);
					}
					
					// Deletion is driven by the largest index, not by a count: with indexes 4, 9
					// and 7 all enqueued, 9 is passed.
					if ( (bOneOrMoreSucceeded) && (strIndexFromDb != null) && (WiseWiFiService.getWiseService()!=null) ) {
						logUsageDebug( "submitFromLocalDb; calling deleteFromFailedUsageUpload  for largest idx = " + Integer.toString(nLargestIndexFromDb)); 
						WiseWiFiService.getWiseService().getContentManagerRef().deleteFlushedUploads(nLargestIndexFromDb);
					} else {
						logUsageDebug( "submitFromLocalDb; did not call delete" );	  		
					}
				}
			} catch (Exception e) {
				FileLogger.infoWithThrowable(TAG,e.getMessage(),e);
			}
			return;
	}

	/**
	 * Adds the growth of the mobile byte counters to the cellular since-snapshot and running
	 * figures, in megabytes.
	 */
	private void updateCellularDataUsage() {

		if (!getCurrCellularBytes()) {
			trace("updateCellularDataUsage - EXITING METHOD unable to get valid currCellularRxBytes and currCellularTxBytes");
			return;
		}
		trace("updateCellularDataUsage - retrieve valid currCellularRxBytes and currCellularTxBytes");
		cellularBytesDelta = 0.0;
		// A reading below the baseline means the counter restarted, so the baseline is lowered to
		// it and this side adds 0 rather than a negative amount; an invalid reading is replaced by
		// the baseline.
		if ( (currCellularRxBytes > 0) && (prevCellularRxBytes >= ZERO_USAGE) ) {
			if (currCellularRxBytes < prevCellularRxBytes) {
				trace("updateCellularDataUsage currrCellularRxBytes < prevCellularRxBytes ;  RESET prevCellularRxBytes to currCellularRxBytes");
				prevCellularRxBytes = currCellularRxBytes;
			}
			cellularBytesDelta = currCellularRxBytes - prevCellularRxBytes;
		}
		else if ((currCellularRxBytes < ZERO_USAGE) && (prevCellularRxBytes >= ZERO_USAGE))
		{
			currCellularRxBytes = prevCellularRxBytes;
		}
		if ( (currCellularTxBytes > 0.0) && (prevCellularTxBytes >= ZERO_USAGE) ) {
			if (currCellularTxBytes < prevCellularTxBytes) {
				trace("updateCellularDataUsage currrCellularTxBytes < prevCellularTxBytes ;  RESET prevCellularTxBytes to currCellularTxBytes");
				prevCellularTxBytes = currCellularTxBytes;
			}
			double additionalBytes = currCellularTxBytes - prevCellularTxBytes;
			cellularBytesDelta += additionalBytes;
		}
		else if ((currCellularTxBytes < ZERO_USAGE) && (prevCellularTxBytes >= ZERO_USAGE))
		{
			currCellularTxBytes = prevCellularTxBytes;
		}	
		if (cellularBytesDelta > 0.0) {
			// Bytes to megabytes with 0x100000 = 1,048,576: 3,145,728 rx bytes plus 1,048,576 tx
			// bytes give 4.0 MB.
			float bytesDelta_mb = Double.valueOf((cellularBytesDelta/0x100000)).floatValue();
			cellularUsageSinceSnapshot += bytesDelta_mb;
			cumulativeCellularUsage += bytesDelta_mb;
			saveDataUsageNonWifi(cumulativeCellularUsage);
			trace("updateCellularDataUsage - updated currCellularUsageSinceLastSnapshotSave  and cumulativeCellularDataUsage");
		}
		else
		trace("updateCellularDataUsage - DID NOT update currCellularUsageSinceLastSnapshotSave  and cumulativeCellularDataUsage");
		FileLogger.warn(TAG, " DUcell: " + cumulativeCellularUsage);
		trace("updateCellularDataUsage - Cellular calculations complete, before updating currCellularRxBytes, currCellularTxBytes to prevCellularRxBytes, prevCellularTxBytes");

		// This logic prevents previously initialized prevCelularTxdata with a -1.0 from being reset by getCurrCellular... which supplies currCellular... with a -1.0
		if (currCellularRxBytes >= ZERO_USAGE) {
			if (currCellularRxBytes == ZERO_USAGE) {
				trace("updateCelluarDataUsage - RESETTING prevCelluarRxBytes to 0.0 because  currCellularRxBytes = 0.0");
			}
			prevCellularRxBytes =  currCellularRxBytes;
		}
		if (currCellularTxBytes >= ZERO_USAGE) {
			prevCellularTxBytes = currCellularTxBytes;
		}
		trace("updateCellularDataUsage - before END OF METHOD after updating currCellularRxBytes, currCellularTxBytes to prevCellularRxBytes, prevCellularTxBytes");
	}

	/**
	 * Same delta logic as the cellular update, applied to the Wi-Fi counters; when no reading is
	 * valid, the current values are pinned to the baselines and nothing is added.
	 */
	private void updateWifiDataUsage() {
		if (!getCurrWifiBytes()) {
			currWifiRxBytes = prevWifiRxBytes;
			currWifiTxBytes = prevWifiTxBytes;
			trace("updateWifiDataUsage - EXITING METHOD after unable to get currWifiRxBytes or currWifiTxBytes");
			return;
		}

		wifiBytesDelta = 0.0;
		if ( (currWifiRxBytes > 0) && (prevWifiRxBytes >= ZERO_USAGE) ) {
			if (currWifiRxBytes < prevWifiRxBytes) {
				trace("updateWifiDataUsage - resetting prevWiFiRxBytes to 0.0 becaue currWifiRxBytes < prevWifiRxBytes");
				prevWifiRxBytes = currWifiRxBytes;
				trace("updateWifiDataUsage currWifiRxBytes < prevWifiRxBytes ;  RESET prevWifiRxBytes to currWifiRxBytes");
			}
			wifiBytesDelta = currWifiRxBytes - prevWifiRxBytes;
		}
		else if ((currWifiRxBytes < ZERO_USAGE) && (prevWifiRxBytes >= ZERO_USAGE))
		{
			currWifiRxBytes = prevWifiRxBytes;
		}
		if ( (currWifiTxBytes > 0.0) && (prevWifiTxBytes >= ZERO_USAGE) ) {
			if (currWifiTxBytes < prevWifiTxBytes) {
				prevWifiTxBytes = currWifiTxBytes;
				trace("updateWifiDataUsage currWifiTxBytes < prevWifiTxBytes ;  RESET prevWifiTxBytes to currWifiTxBytes");
			}
			double additionalBytes = currWifiTxBytes - prevWifiTxBytes;
			wifiBytesDelta += additionalBytes;
		}
		else if ((currWifiTxBytes < ZERO_USAGE) && (prevWifiTxBytes >= ZERO_USAGE))
		{
			currWifiTxBytes = prevWifiTxBytes;
		}
		if (wifiBytesDelta > 0.0) {
			float bytesDelta_mb = Double.valueOf((wifiBytesDelta/0x100000)).floatValue();
			// Traffic while a speed test is recorded for the adapter MAC from getMacAddress is not
			// counted: the delta is dropped and that MAC is passed to addToSpeedTestRunList with
			// false.
			if (WiseWiFiService.getWiseService()!=null)
			{
				String bssid;
				WiseWiFiService service = WiseWiFiService.getWiseService();
				bssid = service.getWifiManager().getConnectionInfo().getMacAddress();
				if( service.isSpeedTestRunForBssid( bssid ) ) {
					service.wiseApplicationClass.addToSpeedTestRunList( bssid, false );
					bytesDelta_mb = 0.0f;
				}
			}
			wifiUsageSinceSnapshot += bytesDelta_mb;
			cumulativeWifiUsage += bytesDelta_mb;
			// Persists the updated Wi-Fi running total to preferences.
			saveDataUsage(getCumulativeWifiUsage());
			trace("updateWifiDataUsage - updated currWifiUsageSinceLastSnapshotSave and cumulativeWifiDataUsage");
		}
		else
		trace("updateWifiDataUsage - DID NOT update currWifiUsageSinceLastSnapshotSave and cumulativeWifiDataUsage");
		FileLogger.warn(TAG, "DU :" + getCumulativeWifiUsage());
		trace("updateWifiDataUsage - calculations complete, before updating currWifiRxBytes, currWifiTxBytes  to prevWifiRxBytes, prevWifiTxBytes");
		
		// This logic prevents previously initialized prevWiFi values from being reset by getCurWi... which supplies currWI... with a -1.0
		if (currWifiRxBytes >= ZERO_USAGE) {	
			if (currWifiRxBytes == ZERO_USAGE) {
			trace("updateWifiDataUsage - RESETTING prevWiFiRxBytes to 0.0 becaue currWifiRxBytes == 0.0");
			}
			prevWifiRxBytes = currWifiRxBytes;
		}
		if (currWifiTxBytes >= ZERO_USAGE) {
			prevWifiTxBytes = currWifiTxBytes;
		}

		trace("updateDataUsage - END OF METHOD - after updating currWifiRxBytes, currWifiTxBytes  to prevWifiRxBytes, prevWifiTxBytes");
	}
	
	/**
	 * Returns the stored reset date or an empty string; this class never writes that key.
	 */
	public static String getWifiResetDate() {
		SharedPreferences appSettings = wiseService.getSharedPreferences("SETTINGS_VALUES", Activity.MODE_PRIVATE);
		return appSettings.getString("WifiResetDate","");
	}

	/**
	 * Reads identity and signal only when bssid is null and Wi-Fi is up, so an identity already
	 * held is never overwritten here.
	 */
	private void fillWifiConnectionInfoIfMissing() {
		if ((bssid == null) && wiseService.getWifiState()) {
			bssid = wiseService.getWifiManager().getConnectionInfo().getBSSID();
			ssid = WifiUtils.stripQuotes(wiseService.getWifiManager().getConnectionInfo().getSSID());
			rssi = wiseService.getWifiManager().getConnectionInfo().getRssi();
			linkSpeed = wiseService.getWifiManager().getConnectionInfo().getLinkSpeed();
			if (wifiMacAddress == null) {
				wifiMacAddress = wiseService.getWifiManager().getConnectionInfo().getMacAddress();
			}
		}
	}
	
	/**
	 * Reads Wi-Fi bytes into the curr fields, starting from -1 as invalid. On API 14 and later
	 * with Wi-Fi up, Wi-Fi traffic is total traffic minus the larger of the mobile counter and the
	 * cellular baseline: total rx 5,000,000, mobile rx 1,000,000 and baseline 800,000 give
	 * 4,000,000. Returns true when either value is valid.
	 */
	private synchronized  boolean getCurrWifiBytes() {
		currWifiRxBytes = -1.0;
		currWifiTxBytes = -1.0;
		try {
			if (WiseWiFiService.getSdkVersion() >= 14) {
				if (wiseService.getWifiState()) {
					FileLogger.warn(TAG, "TrafficStats.getMobileRxBytes() ? prevCellularRxBytes " + TrafficStats.getMobileRxBytes() + " ? " + prevCellularRxBytes);
					if (TrafficStats.getMobileRxBytes() > prevCellularRxBytes) {
						currWifiRxBytes = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
					} else {
						currWifiRxBytes = TrafficStats.getTotalRxBytes() - prevCellularRxBytes;
					}

					FileLogger.warn(TAG, "TrafficStats.getMobileTxBytes() ? prevCellularTxBytes " + TrafficStats.getMobileTxBytes() + " ? " + prevCellularTxBytes);
					if (TrafficStats.getMobileTxBytes() > prevCellularTxBytes) {
						currWifiTxBytes = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
					} else {
						currWifiTxBytes = TrafficStats.getTotalTxBytes() - prevCellularTxBytes;
					}
				}
				// Both readings exactly 0 are treated as no data and fall through to the interface
				// counters.
				if ((currWifiRxBytes == 0.0) && (currWifiTxBytes == 0.0)) {
					trace("getCurrWifiRxAndTxBytes-no valid data from traffic stats");
					currWifiRxBytes = -1.0;
					currWifiTxBytes = -1.0;
				}
			}
			// The interface counters are read only when both values are invalid; with no interface
			// name yet, this call only resolves the name and reads nothing.
			if ((currWifiRxBytes < ZERO_USAGE) && (currWifiTxBytes < ZERO_USAGE)){
				if (wifiInterface != null) {
					if (wiseService.getWifiState() ) {
						currWifiRxBytes = WiseSysClassNet.getRxBytes(wifiInterface);
						currWifiTxBytes = WiseSysClassNet.getTxBytes(wifiInterface);
					}
				} else {
					trace("getCurrWifiDataUsage - attempting to set wifi inteface name");
					setWifiInterface();
					if (wifiInterface == null) {
						trace("getCurrWifiDataUsage - unable to set wiif inteface name");
					}
				}
			}
		} catch (IOException e) {
			trace("getCurrWifiDataUsage - ioexception in getting wifi tx and/or rx bytes");
			FileLogger.infoWithThrowable(TAG,e.getMessage(),e);
		} catch (Exception e) {
			trace("getCurrWifiDataUsage - exception in getting wifi tx and/or rx bytes");
			FileLogger.infoWithThrowable(TAG,e.getMessage(),e);
		}
	
		// Fix for carrier mode zero traffic on wifi
		if ((currWifiRxBytes == 0.0) && (currWifiTxBytes == 0.0)) {
			trace("getCurrWifiRxAndTxBytes-no valid data; 0.0 returned for both");
			currWifiRxBytes = -1.0;
			currWifiTxBytes = -1.0;
		}
		
		boolean rtnFlag = false;
		// Success needs only one valid value; the other is replaced below.
		if ((currWifiRxBytes >= ZERO_USAGE) || (currWifiTxBytes >= ZERO_USAGE)) {
			rtnFlag = true;
			trace("getCurWifiRxAndTxBytes-success");
		}
		else
			trace("getCurWifiRxAndTxBytes-no valid data");
		// FIXME check: hopefully taken cared of by logic in updateDataUsage
		if (currWifiRxBytes < ZERO_USAGE) {
			// An invalid value becomes the baseline, so it adds nothing; with no baseline it
			// becomes 0 and the baseline stays marked -1.
			if (prevWifiRxBytes < ZERO_USAGE) {
				currWifiRxBytes = 0.0;
				prevWifiRxBytes = -1.0;
				trace("getCurWifiRxAndTxBytes; RESET: currWifiRxBytes<0; setting currRx to 0 ; prevRx to -1");
			}
			else {
				currWifiRxBytes = prevWifiRxBytes;
				trace("getCurWifiRxAndTxBytes; RESET: currWifiRxBytes<0; setting currRx to prevRx");
			}
		}
		if (currWifiTxBytes < ZERO_USAGE) {
			if (prevWifiTxBytes < ZERO_USAGE) {
				currWifiTxBytes = 0.0;
				prevWifiTxBytes = -1.0;
				trace("getCurWifiRxAndTxBytes; RESET: currWifiTxBytes<0; setting currTx to 0 ; prevTx to -1");
			}
			else {
				currWifiTxBytes = prevWifiTxBytes;
				trace("getCurWifiRxAndTxBytes; RESET: currWifiRxBytes<0; setting currTx to prevTx");
			}
		}
		trace("getCurWifiRxAndTxBytes-at end of method");
		return rtnFlag;
	}

	/**
	 * Reads the mobile byte counters without letting a TrafficStats value below the baseline
	 * through: with baseline 800,000 and a mobile counter of 700,000, the baseline is kept and the
	 * pass adds nothing. Falls back to the mobile interface counters when both values are invalid.
	 */
	@SuppressLint("NewApi")
	private synchronized  boolean getCurrCellularBytes() {
		currCellularRxBytes = -1.0;
		currCellularTxBytes = -1.0;
		try {
			if (WiseWiFiService.getSdkVersion() >= 14) {
				if (wiseService.getMobileState()) {
					FileLogger.warn(TAG, "prevCellularRxBytes ? TrafficStats.getMobileRxBytes " + prevCellularRxBytes + " ? " + TrafficStats.getMobileRxBytes());
					if (prevCellularRxBytes < TrafficStats.getMobileRxBytes()) {
						currCellularRxBytes = TrafficStats.getMobileRxBytes();
					} else {
						currCellularRxBytes = prevCellularRxBytes;
					}
					FileLogger.warn(TAG, "prevCellularTxBytes ? TrafficStats.getMobileTxBytes " + prevCellularTxBytes + " ? " + TrafficStats.getMobileTxBytes());
					if (prevCellularTxBytes < TrafficStats.getMobileTxBytes()) {
						currCellularTxBytes = TrafficStats.getMobileTxBytes();
					} else {
						currCellularTxBytes = prevCellularTxBytes;
					}
				}
				if ((currCellularRxBytes == 0.0) && (currCellularTxBytes == 0.0)) {
					trace("getCurrCellularRxAndTxBytes-no valid data from traffic stats");
					currCellularRxBytes = -1.0;
					currCellularTxBytes = -1.0;
				}
			}
			if ((currCellularRxBytes < ZERO_USAGE) && (currCellularTxBytes < ZERO_USAGE)) { 
				if (mobileInterface != null) {
					if (wiseService.getMobileState()) {
						currCellularRxBytes = WiseSysClassNet.getRxBytes(mobileInterface);
						currCellularTxBytes = WiseSysClassNet.getTxBytes(mobileInterface);		
						trace("getCurrCellularRxAndTxBytes-received currCellularRxBytes and TxBytes from mIfaceMobile: " + mobileInterface + " :" );
					}
				}
				else {
					trace("getCurrCellularDataUsage - attempting to set mobile inteface name");
					setMobileInterface();
					if (mobileInterface == null) {
						trace("getCurrCellularDataUsage - unable to set mobile inteface name");
					}
				}
			}
		} catch (IOException e) {
			trace("getCurrCellularDataUsage - ioexception in getting cellular tx and/or rx bytes");
			FileLogger.infoWithThrowable(TAG,e.getMessage(),e);
		} catch (Exception e) {
			trace("getCurrCellularDataUsage - exception in getting cellular tx and/or rx bytes");
			FileLogger.infoWithThrowable(TAG,e.getMessage(),e);
		}
		
		// Fix for wifi mode with one time mobile settings zero traffic on carrier
		if ((currCellularRxBytes == 0.0) && (currCellularTxBytes == 0.0)) {
			trace("getCurrCellularRxAndTxBytes-no valid data; 0.0 returned for both");
			currCellularRxBytes = -1.0;
			currCellularTxBytes = -1.0;
		}
		
		boolean rtnFlag = false;
		if ((currCellularRxBytes >= ZERO_USAGE) || (currCellularTxBytes >= ZERO_USAGE)) {
			rtnFlag = true;
			trace("getCurrCellularRxAndTxBytes-success");
		}
		else
			trace("getCurrCellularRxAndTxBytes-no valid data");

		// FIXME check: hopefully taken cared of by logic in updateDataUsage
		// we need three cases: rxTotal < prevRxTotal, prevRxTotal < 0,  one boolean flag set to the greater of those
		if (currCellularRxBytes < ZERO_USAGE) {
			// Same replacement rule as for Wi-Fi: the baseline, or 0 with the baseline marked -1.
			if (prevCellularRxBytes < ZERO_USAGE) {
				currCellularRxBytes = 0.0;
				prevCellularRxBytes = -1.0;
				trace("getCurCellularRxAndTxBytes; RESET: cellularRxBytes<0; setting currRx to 0 ; prevRx to -1");
			}
			else {
				currCellularRxBytes = prevCellularRxBytes;
				trace("getCurCellularRxAndTxBytes; RESET: cellularRxBytes<0; setting currRx to prevRx");
			}
		}
		if (currCellularTxBytes < ZERO_USAGE) {
			if (prevCellularTxBytes < ZERO_USAGE) {
				currCellularTxBytes = 0.0;
				prevCellularTxBytes = -1.0;
				trace("getCurCellularRxAndTxBytes; RESET: cellularTxBytes<0; setting currTx to 0 ; prevTx to -1");
			}
			else {
				currCellularTxBytes = prevCellularTxBytes;
				trace("getCurCellularRxAndTxBytes; RESET: cellularRxBytes<0; setting currTx to prevTx");
			}
		}
		trace("getCurrCellularRxAndTxBytes-at end of method");
		return rtnFlag;
	}
	
	/**
	 * Formats the time with a Date of its own, so it does not depend on construction or release.
	 */
	private static String formatTime(long timeParam) {

		// Stays null if formatting throws, and logUsageDebug then prints it as the text null.
		String formattedDate = null;
		Date currentDate = new Date(timeParam);
		try {
			SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DATE_LOCALE);
			formattedDate = sdfr.format(currentDate).toString();	
		} catch (Exception e) {
			FileLogger.info(TAG,e.getMessage());
		}
		return formattedDate;
	}

	/**
	 * Clears only the Wi-Fi running total, in memory and in preferences; the cellular total and
	 * the since-snapshot figure stay. It needs the static service, so an instance must have been
	 * constructed.
	 */
	public static void resetDailyDataUsage() {
		SharedPreferences appSettings = wiseService.getSharedPreferences("SETTINGS_VALUES", Activity.MODE_PRIVATE);
		SharedPreferences.Editor appSettingsEditor = appSettings.edit();
		appSettingsEditor.putFloat("DataUsage", 0.0f);
		cumulativeWifiUsage = 0.0f;
		appSettingsEditor.commit();
	}

	/**
	 * Takes a byte baseline for the active network when none exists and returns true only then,
	 * which makes recordDataUsageAsNeeded skip the pass. Wi-Fi is checked first, so with both up
	 * only Wi-Fi is initialized; a cellular baseline of exactly 0 is also retaken.
	 */
	private boolean initDataUsageIfNecessary() {
		synchronized(this) { // All IO must be synchronized for android
			boolean rtnFlag = false;
			if (wiseService.getWifiState()) {
				if (prevWifiRxBytes < 0) {
					trace("initDataUsageIfNeces calling initDataUsageWifi because prevWifiRxBytes < 0.0");
					if (initDataUsageWifi()) {
						trace("initDataUsageIfNeces initDataUsageWifi is true ; resetting flagDataUsageWifi to 1");
						if (currentState == NetworkState.Initialized)
							currentState = NetworkState.WiFi;
						rtnFlag = true;
					}
				}
			}
			else if (wiseService.getMobileState()) {
				if (prevCellularRxBytes <= 0) {
					trace("initDataUsageIfNeces calling initDataUsageCell because prevCellRxBytes <= 0.0");		
					if (initCellularDataUsage()) {
						trace("initDataUsageIfNeces initDataUsageCell is true ; resetting flagDataUsageWifi to 0");
						if (currentState == NetworkState.Initialized)
							currentState = NetworkState.Cellular;
						rtnFlag = true;
					}
				}
			}
			else {
				trace("initDataUsageInNecess - not wifi and not cellular state: ");
				return false;
			}
			return rtnFlag;
		}
	}

	/**
	 * Since setWifiInterface always sets a name, a false result here comes from getCurrWifiBytes
	 * finding no valid value.
	 */
	private boolean initDataUsageWifi() {
		if (wifiInterface == null) {
			setWifiInterface();
		}
		if (wifiInterface != null) {
			if (getCurrWifiBytes()) {
				trace("initDataUsageWifi - Before reset");
				prevWifiRxBytes = currWifiRxBytes;
				prevWifiTxBytes = currWifiTxBytes;
				trace("initDataUsageWifi - After reset");
				return true;
			}
			else
				trace("initDataUsageWifi - unable to get rx and tx bytes");
		}
		else
			trace("initDataUsageWifi - unable to init Wifi Inteface");
		return false;		
	}

	/**
	 * Same as the Wi-Fi version, except that if getMobileInterfaceName yields null, no baseline is
	 * taken.
	 */
	private boolean initCellularDataUsage()  {
		// FIXME prevRxTotal and prevTxTotal are independent of each other... need to deal with cases
		if (mobileInterface == null) {
			trace("initCellularDataUsage - attempting to set mobile inteface name");
			setMobileInterface();
		}
		if (mobileInterface != null) {			
			if (getCurrCellularBytes()) {
				trace("initCellularDataUsage - before reset");
				prevCellularRxBytes = currCellularRxBytes;
				prevCellularTxBytes = currCellularTxBytes;
				trace("initCellularDataUsage - after reset;");
				return true;
			}
			else
				trace("initCellularDataUsage - unable to get rx and tx bytes");
		}
		else
			trace("initCellularDataUsage - unable to init Mobile Inteface");
		return false;		
	}

	/**
	 * Zeros the cellular since-snapshot figure and re-persists the cellular running total; the
	 * Wi-Fi counterpart only zeros its figure.
	 */
	private void resetCellularSnapshot() {
		cellularUsageSinceSnapshot = 0.0f;
		saveDataUsageNonWifi(cumulativeCellularUsage);
	}

	private void resetWifiUsageSinceSnapshot() {
		wifiUsageSinceSnapshot = 0.0f;
	
	}
	
	private void resetConnectionInfo() {
		rssi = 0;
		linkSpeed = 0;
		ssid = null;
		bssid = null;
	}

	/**
	 * Folds one snapshot into the session persisted in preferences. For a DalteLio hotspot
	 * identity, a change only rewrites the session with zeroed times, signal and usage, and the
	 * snapshot's usage is not stored. Otherwise, when there is usage or a change, it sets or
	 * extends the session times, adds any carried-over usage, and either starts a new identity or
	 * adds to the persisted usage.
	 */
	private synchronized  void saveUsageSnapshot(String sessionSSID, String sessionMacAddress, int sessionRssi, 
			int sessionLinkSpeed, float sessionUsage, int sessionCommunitySettings, float offload, 
			boolean bJustChangedSsid, boolean bOnWifi) {
		
		SharedPreferences appSettings = wiseService.getSharedPreferences("SETTINGS_VALUES", Activity.MODE_PRIVATE);
		SharedPreferences.Editor appSettingsEditor = appSettings.edit();
		String persistedSessionSSID = appSettings.getString("SessionSSID", "");
		String persistedSessionMacAddress = appSettings.getString("SessionMacAddress","");

		if ( wiseService.isPartOfDalteLioHotspots(sessionMacAddress, sessionSSID) ) {
			// Any difference from the persisted identity, or an empty one, counts as a change here
			// even if the caller did not flag one.
			bJustChangedSsid = bJustChangedSsid || persistedSessionSSID.isEmpty() || persistedSessionMacAddress.isEmpty() || !persistedSessionSSID.equals(sessionSSID) || !persistedSessionMacAddress.equals(sessionMacAddress);
			if( bJustChangedSsid ) {
				appSettingsEditor.putString("SessionSSID", sessionSSID);
				appSettingsEditor.putString("SessionMacAddress", sessionMacAddress);
				appSettingsEditor.putLong("SessionStartTime", 0);
				appSettingsEditor.putLong("SessionEndTime", 0);
				appSettingsEditor.putInt("SessionRssi", 0);
				appSettingsEditor.putInt("SessionLinkSpeed", 0);
				appSettingsEditor.putInt("SessionCommunitySettings", 0);
				appSettingsEditor.putFloat("SessionUsage", 0.0f);
				appSettingsEditor.commit();
			}
		} else if (sessionUsage > ZERO_USAGE || bJustChangedSsid) {
		    int nSessionRssi = appSettings.getInt("SessionRssi",-1);
		    int nSessionLinkSpeed = appSettings.getInt("SessionLinkSpeed",-1);
		    int nSessionCommunitySettings = appSettings.getInt("SessionCommunitySettings",-1);
		    long sessionStartTime = appSettings.getLong("SessionStartTime", -1);
		    // A missing start time starts the session now with an end 1 second later. Otherwise
		    // the end moves to now only if it is unset, or if now is after it and less than 30
		    // days later; a current time at or before the stored end, or 30 days past it, leaves
		    // it unchanged.
		    if (sessionStartTime <= 0) {
		    	long connectionStartTime = System.currentTimeMillis();
				appSettingsEditor.putLong("SessionStartTime", connectionStartTime);
				logUsageDebug( "RRRRR:  in saveHistoricalDataUsageSnapshot-A sessionStartTime is now connectionStartTime " + connectionStartTime);	
				connectionStartTime += 1000;
				appSettingsEditor.putLong("SessionEndTime", connectionStartTime);
				logUsageDebug( "RRRRR:  in saveHistoricalDataUsageSnapshot-A sessionEndTime is now connectionEndTime " + connectionStartTime);
		    }
		    else {
		    	long sessionEndTime = appSettings.getLong("SessionEndTime", -1);
				logUsageDebug( "RRRRR:  in saveHistoricalDataUsageSnapshot-B sessionEndTime from appSettings is " + sessionEndTime);
		    	long connectionEndTime = System.currentTimeMillis();
		    	if ( (sessionEndTime <= 0) || ((connectionEndTime > sessionEndTime) && (connectionEndTime < sessionEndTime + MAX_SESSION_AGE_MS)) ) {
		    		appSettingsEditor.putLong("SessionEndTime", connectionEndTime);	
					logUsageDebug( "RRRRR:  in saveHistoricalDataUsageSnapshot-B sessionEndTime is now connectionEndTime " + connectionEndTime);
		    	}
		    	else
					logUsageDebug( "RRRRR:  in saveHistoricalDataUsageSnapshot-B sessionEndTime stayed the same " + sessionEndTime);
		    }
			logUsageDebug( "RRRRR:  in saveHistoricalDataUsageSnapshot sessionStartTime from appSettings is " + sessionStartTime);
		    float persistedSessionUsage = appSettings.getFloat("SessionUsage", ZERO_USAGE);
		    float priorSessionUsage;
		    if (bOnWifi) {
				priorSessionUsage = appSettings.getFloat("WifiPriorSessionsUsage", ZERO_USAGE);
		    }
			else {
				priorSessionUsage = appSettings.getFloat("CellPriorSessionsUsage", ZERO_USAGE);
		    }
		    // Usage carried over from a session savePreviousSession could not send is added once
		    // and its key zeroed below: 0.3 MB now plus 0.4 MB carried gives 0.7 MB.
		    if (priorSessionUsage > ZERO_THRESHOLD) {
		    	sessionUsage += priorSessionUsage;
			}
    		// A new identity replaces the persisted usage rather than adding to it, so the old
    		// session's usage is kept only if savePreviousSession ran first on this change.
    		if (bJustChangedSsid || persistedSessionSSID == null || persistedSessionSSID.length() <= 0 || 
    			persistedSessionMacAddress == null || persistedSessionMacAddress.length() <= 0 ||
    			!persistedSessionSSID.equals(sessionSSID) || !persistedSessionMacAddress.equals(sessionMacAddress)) {
    			ScanConfig scanConfig = wiseService.getWifiLocationScanManager().getConfig();
    			LocationInfo locationInfo = LocationStore.getLocation();
    			// Location is saved only with non-zero latitude and longitude and an accuracy no
    			// larger than the scan config's getScanWindowStart value; otherwise the location
    			// stored earlier stays.
    			if (locationInfo.getLatitude() != 0 && locationInfo.getLongitude() != 0 &&
    				locationInfo.getAccuracy() <= scanConfig.getScanWindowStart()) {
    				appSettingsEditor.putString("latitude", Double.toString(locationInfo.getLatitude()));	
    				appSettingsEditor.putString("longitude", Double.toString(locationInfo.getLongitude()));
    				appSettingsEditor.putString("accuracy", Double.toString(locationInfo.getAccuracy()));
    				appSettingsEditor.putString("latLonProvider", locationInfo.getProvider());
    			}
    			appSettingsEditor.putString("SessionSSID", sessionSSID);
    			appSettingsEditor.putString("SessionMacAddress", sessionMacAddress);
    			appSettingsEditor.putInt("SessionRssi", sessionRssi);
    			appSettingsEditor.putInt("SessionLinkSpeed", sessionLinkSpeed);
    			appSettingsEditor.putInt("SessionCommunitySettings", sessionCommunitySettings);
    			
    		}
    		else { // keep previous session SSID and MAC address but record new data
    			// Same identity: usage accumulates, so persisted 2.5 MB plus 0.3 MB gives 2.8 MB,
    			// and signal, link speed and community setting are filled only if not yet set.
    			sessionUsage += persistedSessionUsage;
    			if (sessionRssi > 0 && (nSessionRssi <= 0))
    				appSettingsEditor.putInt("SessionRssi", sessionRssi);
    			if (sessionLinkSpeed > 0 && (nSessionLinkSpeed <= 0))
    				appSettingsEditor.putInt("SessionLinkSpeed", sessionLinkSpeed);
    			if (sessionCommunitySettings > 0 && (nSessionCommunitySettings <= 0))
    				appSettingsEditor.putInt("SessionCommunitySettings", sessionCommunitySettings);
    		}
    		// The written usage already includes the carried-over amount, so that key is zeroed
    		// for this snapshot's network type.
    		appSettingsEditor.putFloat("SessionUsage", sessionUsage);
		    if (bOnWifi)
		    	appSettingsEditor.putFloat("WifiPriorSessionsUsage", ZERO_USAGE);
			else
		    	appSettingsEditor.putFloat("CellPriorSessionsUsage", ZERO_USAGE);
			appSettingsEditor.putFloat("SessionOffload", offload);
			appSettingsEditor.commit();
		}
	}

	/**
	 * Inserts the record through the content manager; with a null manager nothing is stored, and
	 * errors are only logged.
	 */
	private void saveToLocalDb( HistoricalDataUsageRecord historicalDataUsageRecord ) {

		try {

			if (wiseService.getContentManagerRef() != null) {
				wiseService.getContentManagerRef().insertUpload(historicalDataUsageRecord);
			}
		}
		catch( Exception ex )
		{
			FileLogger.infoWithThrowable(TAG,"DUSave Exception" + ex.getMessage(),ex);
		}
	}

	public void saveDataUsage(float totalWifiUsageBytes) {
		SharedPreferences appSettings = wiseService.getSharedPreferences("SETTINGS_VALUES", Activity.MODE_PRIVATE);
		SharedPreferences.Editor appSettingsEditor = appSettings.edit();
		// Writes the static running total rather than the argument, and only when it is above
		// zero, so a 0 total leaves the stored DataUsage unchanged.
		if (getCumulativeWifiUsage() > ZERO_THRESHOLD) {
			appSettingsEditor.putFloat("DataUsage", getCumulativeWifiUsage());
		}
		appSettingsEditor.commit();
	}

	static String getTag() {
		return TAG;
	}
	
	/**
	 * Changes only the in-memory total; it reaches preferences on the next saveDataUsage call.
	 */
	public static void setCumulativeWifiUsage(float cumulativeWifiUsage) {
		DataUsageRecorder.cumulativeWifiUsage = cumulativeWifiUsage;
	}

	public static float getCumulativeWifiUsage() {
		return cumulativeWifiUsage;
	}

	public static int getResetIntervalMillis() {
		return resetIntervalMillis;
	}

	public static void setResetIntervalMillis(int millis) {
		resetIntervalMillis = millis;
	}

	/**
	 * The first call starts the window at now and reports 0; later calls report wall-clock
	 * milliseconds since the start, which each snapshot save moves to the time of the save.
	 */
	private long getElapsedSinceSnapshotMs() {
		long snapshotElapsedMsec = 0L;
		if (snapshotStartTime == 0) {
			snapshotStartTime = System.currentTimeMillis();
		}
		else {
			snapshotElapsedMsec = System.currentTimeMillis() -  snapshotStartTime;
		}
		return snapshotElapsedMsec;
	}
	
	public static long getSnapshotStartTime() {
		return snapshotStartTime;
	}

	/**
	 * @return the wifiUsageSinceSnapshot
	 */
	public static float getWifiUsageSinceSnapshot() {
		return wifiUsageSinceSnapshot;
	}
	public static void setUpdateOverWifiOnly(boolean bOverWifiOnly) {
		updateOverWifiOnly = bOverWifiOnly;
	}

	/**
	 * @return the updateOverWifiOnly
	 */
	public static boolean getUpdateOverWifiOnly() {
		return updateOverWifiOnly;
	}
}
