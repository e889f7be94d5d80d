package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.model.initialdata.SsidMacLists;
import com.att.android.attsmartwifi.model.initialdata.TrustedWord;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.utils.LocationStore;
import com.att.android.attsmartwifi.utils.WifiUtils;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import location.LocationInfo;
import model.MySpotEntry;
import app.daltelio.WifiAccessPoint;

/**
 * Service responsible for all WiSE operations that are run in the background.
 */
@SuppressLint("NewApi")
public class WiseWiFiService extends Service {

	/**
	 * Defined for logging.
	 */
	private static final String TAG;

	private ActivityManager activityManager = null;
	private TelephonyManager telephonyManager;
	/**
	 * This map is static, so every instance of the service shares it. Lookups are by SSID.
	 */
	private static HashMap<String, Long> penaltyBoxMap;
	public WifiManager wifiManager;
	public WiseApplicationClass wiseApplicationClass;
	private ConnectivityManager connectivityManager;
	private Boolean downloadL1L2;

	public String getTopActivity() {
		List<ActivityManager.RunningTaskInfo> appList = null;

		if (activityManager != null) {
			appList = activityManager.getRunningTasks(1);
		}

		String currTaskActivity = null;

		if (appList != null && appList.get(0) != null) {
			currTaskActivity = appList.get(0).topActivity.getClassName();
		}

		return currTaskActivity;

	}

	public WifiConfig getWifiConInfo() {

		WifiInfo info = wifiManager.getConnectionInfo();

		WifiConfig wifiCon = retrieveMySpotData(info.getBSSID());
		wifiCon.setSsid(WifiUtils.stripQuotes(info.getSSID()));

		// These WifiConfig setters carry connection data. Timeout holds the RSSI, interval the
		// link speed, and retry count ends up as the network id.
		wifiCon.setTimeout(info.getRssi());
		wifiCon.setInterval(info.getLinkSpeed());
		wifiCon.setRetryCount(1);
		wifiCon.setEnabled(true);
		wifiCon.setRetryCount(info.getNetworkId());
		wifiCon.setDwellTime(getHotspotLac());

		FileLogger.info(TAG, "Inside getWifiConInfo Value of RSSI is ----> " + " " + info.getRssi());
		setConnectedCapabilities(null);
		setConnectedChannelFrequency(0);

		// The channel of the connected BSSID is stored through setMaxRetries. If several scan
		// entries match, the last one wins. If none match, the value is unchanged.
		for (ScanResult scanNet : wifiManager.getScanResults()) {
			if (scanNet.BSSID.equals(info.getBSSID())) {
				FileLogger.warn(TAG, "Find the frequecny details for the non-existing scanResutls one.");
				int freq = scanNet.frequency;
				// Frequencies above 5035 MHz are mapped with the 5 GHz channel table
				if (freq > 5035) {
					wifiCon.setMaxRetries(getChannelFor5MhzFrequency(freq));
				} else {
					wifiCon.setMaxRetries(getChannel(freq));
				}
			}
		}

		try {

			wifiCon.setBssid(getConnectedCapabilityInfo(info.getBSSID()));
			setConnectedCapabilities(wifiCon.getBssid());

		} catch (Exception e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}

		LocationInfo locationInfo = LocationStore.getLocation();

		if (locationInfo != null) {
			wifiCon.setLatitude(locationInfo.getLatitude());
			wifiCon.setLongitude(locationInfo.getLongitude());
			wifiCon.setAccuracy(locationInfo.getAccuracy());
		} else {
			FileLogger.warn(TAG, "in getWifiConInfo() - locationInfo is null!");
		}

		// Zero means no address is assigned, and then the hostname field is left as
		// retrieveMySpotData returned it.
		int mIp = wifiManager.getConnectionInfo().getIpAddress();

		if (mIp != 0) {
			String localIpAddress = String.valueOf((mIp & 0xff)) + "." + String.valueOf((mIp >> 8 & 0xff)) + "." +
					String.valueOf((mIp >> 16 & 0xff)) + "." +
					String.valueOf((mIp >> 24 & 0xff));
			wifiCon.setHostname(localIpAddress);
		}

		if (wifiCon.getSsid() != null) {
			// Any MySpot with the same SSID tags the network "L1". Shared MySpots also mark it
			// secured.
			for (MySpotEntry entry : wiseApplicationClass.getMySpotsList()) {
				if (entry.getSsid() != null && wifiCon.getSsid().equals(entry.getSsid())) {
					wifiCon.setEmail("L1");
					wifiCon.setEnabled(true);
					wifiCon.setConnected(true);

					if (entry.isShared()) {
						wifiCon.setSecured(true);
					}
				}
			}
		}

		for (Hotspot entry : wiseApplicationClass.getL2List()) {
			if (entry.getBssid().equals(wifiCon.getPassword())) {
				wifiCon.setEmail("L2");
				wifiCon.setNote(entry.getPassword());
			}
		}

		// The community name is looked up only when no label was set by the earlier steps.
		if (wifiCon.getEmail() == null) {
			String commName = getCommunity(wifiCon.getBssid(), wifiCon.getSsid());
			wifiCon.setEmail(commName);
		}

		return wifiCon;
	}

	/**
	 * Public method that returns wifi state
	 *
	 * @return true if wifi is connected
	 */
	public Boolean getWifiState() {

		// This returns false when the manager is null, when no WiFi info is available, or when the
		// query throws.
		try {

			if (connectivityManager == null) {
				return false;
			}
			// Get if and how wifi is connected
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				return info.isConnected();
			}

		} catch (Exception e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		} catch (StackOverflowError e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}

		return false;
	}

	/**
	 * Like getWifiState, but a connection that is still being set up also counts.
	 */
	public Boolean getWifiStateConnectedOrConnecting() {

		try {

			if (connectivityManager == null) {
				return false;
			}
			// Get if and how wifi is connected
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				return info.isConnectedOrConnecting();
			}

		} catch (Exception e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		} catch (StackOverflowError e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}

		return false;
	}

	public void importCaptivePortalHotspots(ArrayList<WifiAccessPoint> scanResults) {

		if (scanResults == null || scanResults.isEmpty()) {
			return;
		}

		FileLogger.warn(TAG, "in importCaptivePortalHotspots");

		for (WifiAccessPoint s : scanResults) {
			String bssid = s.getBssid();
			String ssid = s.getSsid();
			String experience = s.getExperience();
			String encr = s.getEncryptionType();

			// Entries for which org.jsoup.helper.d_2.e returns true for the behavior are skipped.
			if (!org.jsoup.internal.StringUtil.isBlank(s.getBehavior())) {
				wiseApplicationClass.getCaptivePortalHotspots().addHotspot(ssid, bssid, encr, s.getBehavior(), experience);
			}
		}
	}

	/**
	 * Initialize prompt reminder
	 */
	public void initReminderPrmopt() {
		if (!WifiUtils.isReminderEnabled(getApplicationContext())) {
			FileLogger.warn(TAG, "Already Home nw set");
			return;
		}

		Date reminderTime = WifiUtils.getReminderTime(getApplicationContext());
		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarReminder = Calendar.getInstance();
		calendarReminder.setTime(reminderTime);

		// These are the two hours after the reminder hour. vHour wraps 24 to 0 and vHour2 wraps 25
		// to 1. For example, a reminder at 23:xx gives vHour 0 and vHour2 1.
		byte vHour = (byte) (calendarReminder.get(Calendar.HOUR_OF_DAY) + 1);
		byte vHour2 = (byte) (calendarReminder.get(Calendar.HOUR_OF_DAY) + 2);

		if (vHour == 24) {
			vHour = 0;
		}

		if (vHour2 == 25) {
			vHour2 = 1;
		}

		// Calendar.DATE is the day of the month. When the window wraps past midnight, the day test
		// is skipped.
		if (calendarReminder.get(Calendar.DATE) == calendarNow.get(Calendar.DATE) || vHour == 0 || vHour2 == 1) {
			// B0 is 2 during [reminder+1, reminder+2), 1 during [reminder, reminder+1) and 0
			// before the reminder hour. Any later hour moves the reminder to the same hour
			// tomorrow, with minutes and seconds zeroed.
			if ((calendarNow.get(Calendar.HOUR_OF_DAY) < vHour2) && (calendarNow.get(Calendar.HOUR_OF_DAY) >= vHour)) {
				InitialSetup.B0 = 2;
			} else if ((calendarNow.get(Calendar.HOUR_OF_DAY) < vHour)
					&& (calendarNow.get(Calendar.HOUR_OF_DAY) >= calendarReminder.get(Calendar.HOUR_OF_DAY))) {
				InitialSetup.B0 = 1;
			} else if (calendarNow.get(Calendar.HOUR_OF_DAY) < calendarReminder.get(Calendar.HOUR_OF_DAY)) {
				InitialSetup.B0 = 0;
			} else {
				// Reschedule
				calendarNow.add(Calendar.DATE, 1);
				calendarNow.set(Calendar.MINUTE, 0);
				calendarNow.set(Calendar.SECOND, 0);
				WifiUtils.saveReminderState(this, true);
				WifiUtils.saveReminderTime(this, calendarNow);
			}
		}
	}

	public void initSettings() {
		// Mode 0 is MODE_PRIVATE. The community level defaults to 1 and the super sleep counter to
		// 3.
		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
		wiseApplicationClass.setWiseCommunitySetting(settings.getInt(getString(R.string.settings_level), 1));
		wiseApplicationClass.setSuperSleepCounter (settings.getInt("superSleepTimer", 3));
		float hours = DataUsageManager.getSnapshotIntervalHours();
		// getFloat throws if the key was stored with another type, and then the DataUsageManager
		// default is used.
		try {
			hours = settings.getFloat("DataUsageUpdateIntervalInHours", hours);
		} catch (Exception e) {
			hours = DataUsageManager.getSnapshotIntervalHours();
		}
		// Hours are converted to milliseconds. For example, 24 h gives 86,400,000 ms, which must
		// fit in an int.
		DataUsageManager.setResetIntervalMillis((int)(hours * 3600 * 1000));
		boolean isWifiOnly = true;
		boolean defaultWifiOnly = DataUsageManager.getUpdateOverWifiOnly();
		try {
			// If the stored value has another type, isWifiOnly stays true rather than taking
			// defaultWifiOnly.
			isWifiOnly = settings.getBoolean("DataUsageOverWifiOnlyFlag", defaultWifiOnly);
		} catch (Exception e) {
			// use default true value
		}
		DataUsageManager.setUpdateOverWifiOnly(isWifiOnly);
	}

	/**
	 * A null argument reads the configured networks from WifiManager. Otherwise a copy of the
	 * given list is used. Networks already known in L2, ATT hotspots, removed hotspots, MySpots,
	 * no-ping or captive-portal lists are skipped.
	 */
	public void insertOrUpdateMySpotsFromConfiguredList(List<WifiConfiguration> sirList) {
		FileLogger.warn(TAG, "=== insertOrUpdateMySpotsFromConfiguredList ===");
		List<WifiConfiguration> list = null;

		if (sirList == null) {
			list = (wifiManager != null ? wifiManager.getConfiguredNetworks() : null);
		} else {
			list = new ArrayList<WifiConfiguration>(sirList);
		}

		wiseApplicationClass.setConfiguredNetworkList(list);

		if (list != null) {
			ArrayList<MySpotEntry> mySpotsList = new ArrayList<MySpotEntry>();
			for (WifiConfiguration wifiConfig : list) {
				String configuredSsid = WifiUtils.stripQuotes(wifiConfig.SSID);
				if (isSSIDInL2List(configuredSsid, getWifiConfigurationSecurity(wifiConfig))) {
					continue;
				}

				if (isAttWifiHS(configuredSsid)) {
					continue;
				}

				if (wiseApplicationClass.isRemovedHotSpot(configuredSsid)) {
					continue;
				}

				if (isSsidAndCapabilityInMySpots(configuredSsid, getWifiConfigurationSecurity(wifiConfig))) {
					continue;
				}

				if (isPartOfDalteLioHotspots(wifiConfig.BSSID, wifiConfig.SSID)) {
					continue;
				}

				if (wiseApplicationClass.getCaptivePortalHotspots().containsHotspot(configuredSsid, getWifiConfigurationSecurity(wifiConfig))) {
					continue;
				}

				MySpotEntry myspot = new MySpotEntry();
				myspot.setSsid(configuredSsid);
				myspot.setBssid(wifiConfig.BSSID);
				myspot.setSignalStrength(1);
				myspot.setLastUsed(0);
				if (getWifiConfigurationSecurity(wifiConfig).equals("OPEN"))
					myspot.setCapabilities("OPEN");
				else
					myspot.setCapabilities("LOCKED");

				// The network id is stored in the RSSI field of the entry.
				myspot.setRssi(wifiConfig.networkId);
				myspot.setLat(0);
				myspot.setLon(0);
				FileLogger.warn(TAG, "---> Capability of " + wifiConfig.SSID + " : is : " + myspot.getCapabilities());

				if (wifiConfig.status == WifiConfiguration.Status.CURRENT) {
					myspot.setConState(1);
				} else {
					myspot.setConState(0);
				}

				mySpotsList.add(myspot);
			}

			// The MySpot database is written only below API 29. On newer versions only the
			// configured network list is stored.
			if (Build.VERSION.SDK_INT < 29) {
				updateMySpotDataBase(mySpotsList);
			}

		}
	}

	public boolean isAlwaysScanEnabled() {
		int alwaysScan = 0;

		try {
			// A missing setting gives false, and only the value 1 counts as enabled.
			alwaysScan = Settings.Global.getInt(this.getApplicationContext().getContentResolver(), "wifi_scan_always_enabled");
		} catch (Settings.SettingNotFoundException e) {
			FileLogger.infoWithThrowable(TAG, "SettingNotFoundException :  " + e.toString(), e);
			return false;
		}

		if (alwaysScan == 1) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean isBssidSubsetOfMySpots(String bssid) {

		try {
			for (MySpotEntry e : wiseApplicationClass.getMySpotsList()) {
				if (e.getBssid() != null && e.getBssid().equals(bssid)) {
					return true;
				}
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}

		return false;
	}

	public Boolean isCriticalAppsRunning() {
		String currentRunningTask = getRunningTask();

		if (currentRunningTask != null) {

			getRunningTask().toLowerCase(WifiUtils.US_LOCALE);
			List<String> listOfPackageNames = getListOfCriticalAppsPackageNames();
			for (String packageName : listOfPackageNames) {
				if (currentRunningTask.equals(packageName)) {
					FileLogger.warn(TAG, String.format("%1$s is Running Go to Start", currentRunningTask));
					return true;
				}
			}

			// If no packages specified in critical apps packages list, then hardcode some values here
			if (listOfPackageNames.isEmpty()) {
				if (currentRunningTask.contains("pandora") ||
						currentRunningTask.contains("youtube") ||
						currentRunningTask.contains("maps") ||
						currentRunningTask.contains("mobitv")) {
					return true;
				}
			}

			return false;
		}

		return false;
	}

	/** Check if current SSID is known to be an Access Point with no Internet connectivity */
	public boolean isCurrentWiFiHasNoInternet() {
		FileLogger.logMessage("getWifiState() : " + getWifiState());
		if (getWifiState()) {
			FileLogger.logMessage("getConnectedSSID() : " + getConnectedSSID() + ", getConnectedBSSID()" + getConnectedBSSID());
			return isPartOfDalteLioHotspots(getConnectedBSSID(), getConnectedSSID());
		}
		return false;
	}

	/**
	 * A zero LAC in settings means unset. The result is also kept in downloadL1L2, which is reset
	 * to false on every call. An invalid current LAC always gives false.
	 */
	public Boolean isDownloadL1L2Required() {

		downloadL1L2 = false;
		if (isValidLac(wiseApplicationClass.getCurrentLAC())) {

			SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);

			int currentLAC = wiseApplicationClass.getCurrentLAC();
			int mLAC = settings.getInt("mLAC", 0);
			int fLAC = settings.getInt("fLAC", 0);
			int sLAC = settings.getInt("sLAC", 0);

			long mLACUpdateTime = settings.getLong("mLACUpdateTime", 0);
			long fLACUpdateTime = settings.getLong("fLACUpdateTime", 0);

			FileLogger.logMessage(" mLac : " + mLAC);
			FileLogger.logMessage(" fLac : " + fLAC);
			FileLogger.logMessage(" sLAC : " + sLAC);

			// With no mLAC, download when fLAC is unset, when sLAC is unset and the current LAC
			// differs from fLAC, when the current LAC matches neither, or when the fLAC refresh
			// interval has passed.
			if (mLAC == 0) {
				if (fLAC == 0) {
					downloadL1L2 = true;
				} else if (sLAC == 0 && (fLAC != currentLAC)) {
					downloadL1L2 = true;
				} else if (currentLAC != fLAC && currentLAC != sLAC) {
					downloadL1L2 = true;
				} else if ((fLACUpdateTime + wiseApplicationClass.getWiseParamInfo().getFLacRefreshIntervalMillis()) < System.currentTimeMillis()) {
					downloadL1L2 = true;
				}
			} else if (mLAC == 0 || mLAC == currentLAC) {
				if ((mLAC != 0)
						&& (mLACUpdateTime + wiseApplicationClass.getParamInfo().getMLacRefreshIntervalMillis()) < System.currentTimeMillis()) {
					downloadL1L2 = true;
				}
			} else if ((mLACUpdateTime + 600000L) < System.currentTimeMillis()) {
				if (fLAC == 0) {
					downloadL1L2 = true;
				} else if (sLAC == 0 && (fLAC != currentLAC)) {
					downloadL1L2 = true;
				} else if (currentLAC != fLAC && currentLAC != sLAC) {
					downloadL1L2 = true;
				}
			}
		}

		return downloadL1L2;
	}

	/**
	 * Null, empty, "OPEN", "[ESS]", "[ESS][P2P]" and the text "null" count as open. Any other
	 * capability string, such as "[WPA2-PSK][ESS]", counts as locked.
	 */
	public Boolean isHSOpen(String capabilities) {

		if (capabilities != null) {
			if (capabilities.equals("") || capabilities.equalsIgnoreCase("OPEN") || capabilities.equals("[ESS]")
					|| capabilities.equals("[ESS][P2P]") || capabilities.equalsIgnoreCase("null") || capabilities.length() == 0) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * newHS must not be null. Blacklist entries match as case-insensitive substrings, so "guest"
	 * matches "MyGuestNet".
	 */
	public boolean isHSPartOfBlackList(String newHS) {
		String temp = newHS.toLowerCase();

		if (wiseApplicationClass.getSsidBlackList() != null && !wiseApplicationClass.getSsidBlackList().isEmpty()) {
			List<String> br = wiseApplicationClass.getSsidBlackList();
			for (int i = 0; i < br.size(); i++) {
				if (temp.contains(br.get(i).toLowerCase())) {
					FileLogger.warn(TAG, "Inside isHsPartOfBlackList() - found blacklist - " + newHS);
					return true;
				}
			}
		}
		FileLogger.warn(TAG, "Inside isHsPartOfBlackList() - did not find blacklist - " + newHS);
		return false;
	}

	public boolean isHSPartOfSuperTrustedList(String currentApnName) {
		if (currentApnName != null) {

			if (wiseApplicationClass.getmSuperTrustedHSWordList() != null
					&& !wiseApplicationClass.getmSuperTrustedHSWordList().isEmpty()) {
				for (String currWord : wiseApplicationClass.getmSuperTrustedHSWordList()) {
					if (currentApnName.toLowerCase(WifiUtils.US_LOCALE).contains(currWord.toLowerCase(WifiUtils.US_LOCALE))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public Boolean isMobileApEnabled() {

		if (getSdkVersion() >= 8) {
			try {

				// getWifiApState is not public WifiManager API, so it is looked up by reflection.
				// Any failure to find or call it yields false.
				Method method = wifiManager.getClass().getMethod("getWifiApState");

				try {

					int tmp = ((Integer) method.invoke(wifiManager)).intValue();

					// State values above 10 are shifted down by 10
					if (tmp > 10) {
						tmp = tmp - 10;
					}

					// At this point the result is the same as in
					// WifiManager.WIFI_STATE_xxxx
					if (tmp == 2 || tmp == 3) {
						return true;
					}

				} catch (IllegalArgumentException e) {
					FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
				} catch (IllegalAccessException e) {
					FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
				} catch (InvocationTargetException e) {
					FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
				} catch (NullPointerException e) {
					FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
				}

			} catch (SecurityException e) {
				FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			} catch (NoSuchMethodException e) {
				FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			} catch (Exception e) {
				FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			}
		}

		return false;
	}

	/**
	 * With an empty scan list, this always returns false.
	 */
	public boolean isNetworkMatching(String ssid, String scannedSSID, String Bssid, String scannedBssid) {
		if (wiseApplicationClass.isScanListEmpty()) {
			return false;
		}
		return ssid.equals(scannedSSID) && isMacAddressMatching(Bssid, scannedBssid);
	}

	public boolean isPartOfDelaySpeedTestList(String bssid) {
		// Aged entries are dropped before the lookup, so an expired BSSID is not reported.
		removeAgedDelaySpeedTestList();
		if (wiseApplicationClass.getDelaySpeedTestList() != null)
			return wiseApplicationClass.getDelaySpeedTestList().containsKey(bssid);
		return false;
	}

	/**
	 * MAC entries match as case-insensitive prefixes of the BSSID, and SSID entries match as whole
	 * case-insensitive strings. The bundled prefix array is used only when the list object is
	 * null, not when it is empty.
	 */
	public boolean isPartOfDalteLioHotspots(String bssids, String delimitedSsid) {
		FileLogger.warn(TAG, "checking if bssid: " + bssids + " ssid: " + delimitedSsid + "is a no ping hotspot");
		SsidMacLists ssidMacLists = wiseApplicationClass.getDalteLioHotspots();
		if (ssidMacLists != null) {
			if (ssidMacLists.getMacAddresses() != null && !ssidMacLists.getMacAddresses().isEmpty() && bssids != null) {
				List<String> macAddresses = ssidMacLists.getMacAddresses();
				for (String daltelioBssid : macAddresses) {
					if (daltelioBssid != null && bssids.toLowerCase().startsWith(daltelioBssid.toLowerCase())) {
						FileLogger.warn(TAG, "conBssid - 1: " + bssids + " is a no ping hotspot");
						return true;
					}
				}
			}
			if (ssidMacLists.getSsids() != null && !ssidMacLists.getSsids().isEmpty() && delimitedSsid != null) {
				List<String> ssids = ssidMacLists.getSsids();
				for (String ssid : ssids) {
					if (ssid != null && ssid.toLowerCase().equals(delimitedSsid.toLowerCase())) {
						FileLogger.warn(TAG, "conSsid - 1: " + delimitedSsid + " is a no ping hotspot");
						return true;
					}
				}
			}
		} else {// No list available: fall back to the bundled MAC address prefixes
			if (bssids != null) {
				for (String ch : getResources().getStringArray(R.array.nopingmacaddressesarray)) {
					if (ch != null && bssids.toLowerCase().startsWith(ch.toLowerCase())) {
						FileLogger.warn(TAG, "conBssid - 2: " + bssids + " is a no ping hotspot");
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isPartOfPenaltyBox(String ssid) {
		if (penaltyBoxMap != null)
			return penaltyBoxMap.containsKey(ssid);
		else
			return false;
	}

	public boolean isPartOfSpeedTestResultsMap(String bssid) {
		if (wiseApplicationClass.getSpeedTestResultsMap() != null) {
			return wiseApplicationClass.getSpeedTestResultsMap().containsKey(bssid);
		}
		return false;
	}

	/**
	 * Trusted words match as case-insensitive substrings. A null name gives false, and every word
	 * checked is logged.
	 */
	public boolean isPartOfTrustedHSWordList(String newHS) {
		String temp = newHS;

		if (temp != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("in isPartOfTrustedHSWordList: ");
			for (int i = 0; i < wiseApplicationClass.getTrustedHSWordList().size(); i++) {
				String word = ((TrustedWord) wiseApplicationClass.getTrustedHSWordList().get(i)).getTrustedWord();
				sb.append(" '")
						.append(word)
						.append("' ");
				if (temp.toLowerCase(WifiUtils.US_LOCALE).contains(word.toLowerCase(WifiUtils.US_LOCALE))) {
					sb.append(" - MATCH!");
					FileLogger.warn(TAG, sb.toString());
					return true;
				}
			}
			FileLogger.warn(TAG, sb.toString());
		}
		return false;
	}

	public boolean isPhoneRoaming() {
		if (telephonyManager != null) {
			return telephonyManager.isNetworkRoaming();
		} else {
			return false;
		}
	}

	/**
	 * An empty or missing MySpot list is first reloaded from the content manager. The first SSID
	 * match decides the result: a stored BSSID that differs from the given one gives false, while
	 * an empty or null stored BSSID matches any BSSID.
	 */
	public boolean isSSIDInMySpots(String ssid, String BSSID) {
		if (wiseApplicationClass.getMySpotsList() == null || wiseApplicationClass.getMySpotsList().size() == 0) {
			wiseApplicationClass.setMySpotsList(getContentManagerRef().getAllMySpots());
		}

		if (wiseApplicationClass.getMySpotsList() != null) {
			for (MySpotEntry entry : wiseApplicationClass.getMySpotsList()) {
				if (ssid.equals(entry.getSsid())) {

					if (entry.getBssid() != null && !entry.getBssid().equals("") && !entry.getBssid().equals(BSSID)) {
						return false;
					}
					return true;
				}
			}
		}
		return false;
	}

}
