package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import app.location.LocationFix;
import app.model.Opportunity;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.model.initialdata.AppUsageData;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.SelectHotspots;
import com.att.android.attsmartwifi.utils.LocationHelper;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.PowerScreenState;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.StartState;
import com.att.android.attsmartwifi.wisestates.WiseScanState;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This is the Class related to the background service. This class is responsible for maintaining the main state machine
 * and handling different broad casting events.
 */

@SuppressLint("NewApi")
public class WiseWiFiService extends Service {

	/**
	 * The previous state is kept as a class and the current one as an instance. The screen-on
	 * handler compares the class to decide whether to restart.
	 */
	private Class<? extends ServiceState> previousState;
	private ServiceState currentState;
	public static String UIUpdateTag = "UIUPDATE";
	private static Boolean conProgressDialog = false;
	private static Boolean scanProgressDialog = false;
	private static Boolean disConProgressDialog = false;

	private static boolean isConnectedToWifi = false;

	public WifiManager wifiManager;
	private com.att.android.asw.wifilocationscan.WifiLocationScanManager wifiLocationScanManager = null;
	private ArrayList<Opportunity> scanListForLocationServices = new ArrayList<Opportunity>();
	private boolean isLocationServiceNeeded = false;
	private int oppListLocationServicesCalled = 0;

	private boolean isLocationServiceFailing = false;
	private int locationServiceFailedAttempts = 0;
	private long locationServiceFailStartTime = 0;

	private int totalLocationServiceFailedCycles = 0;
	private static String connectingBSSID = null;
	private static String pendingAddedSSID = null;
	private static String connectedCapabilities = null;
	private static int connectedChannelFrequency = 0;

	private static int hotSpotLac;

	private ArrayList<FingerPrint> fingerPrintMatchList;

	private static WiseWiFiService WiseServiceInstance;
	private static String statusMsg;
	private static int sdkVersion = 0;

	private static final String TAG = WiseWiFiService.class.getSimpleName();

	private static DataUsageRecorder dataUsageRecorder = null;
	private static HashMap<String, Long> penaltyBoxMap = new HashMap<String, Long>();
	private static final String DEVICE_MANUFACTURER = "blackberry";
	private static final String WORK_NAME = "app_status_data_upload_worker_name";
	public static boolean screenInfoFlag = false;
	private static String bssid = null;
	private PhoneStateListener phoneStateListener;
	private Boolean callState = false;
	private Boolean powerSource = false;
	private Boolean downloadL1L2 = false;
	private Long devicePhoneNumber = 0L;
	private static long geoMsgDisConTimer;
	private int conNetId = -1;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	private long appStatusRecordedTime;
	private ArrayList<WifiConfig> mDoNotConnectList = null;
	private boolean isUpdatePendingFromConfList = true;
	private static boolean firstTimeWiFiDisabled = true;
	private long startWiFiDisabledTime;
	private int CONNECTING_STATUS_NOTIFY;
	private String mySpotPass;

	/**
	 * 60 * 1000 * 60 = 3600000 ms, one hour.
	 */
	private final long SPEEDTEST_DELAY_TIME = 60 * 1000 * 60;

	private WiseContentManager wiseContentManager = null;

	private ActivityManager activityManager = null;

	private static boolean isDebuggableFlag;

	private static LocationServices2 locationServices;

	public WiseApplicationClass wiseApplicationClass = null;

	/**
	 * Each state receives the service on execute2, giving it access to the service's managers.
	 */
	public interface ServiceState {
		public void execute2(WiseWiFiService wiseService);
	}

	private IntentFilter intentFilter;
	private int signalStrength;

	// Service handler related

	public ServiceHandler serviceHandler = new ServiceHandler(this);

	private int prevNetworkType = -1;

	public WiseWiFiService() {
	}

	/**
	 * The actual listener for the actions
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast is handled inside one try, so a failure in any branch is logged and
			// never propagates out of onReceive.
			try {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
					setExternalPowerSourceState(intent);

				} else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
					dispatchScanResult(WiseWiFiService.this, intent);
					if (SelectHotspots.hotspotHandler != null)
						SelectHotspots.hotspotHandler.sendEmptyMessage(1);

				} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					// The sticky flag lets the handler tell the state replayed at registration
					// apart from a real change.
					dispatchWifiStateChanged(WiseWiFiService.this, intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN),
							isInitialStickyBroadcast());
					ManageScreen.uiHandler.sendEmptyMessage(19);

				} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
					dispatchNetworkStateChanged(WiseWiFiService.this, (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO), intent.getStringExtra(WifiManager.EXTRA_BSSID));

				} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
					screenInfoFlag = true;

				} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
					screenInfoFlag = false;
					// The loop restarts on screen-on only outside a call, when getWifiState() is
					// false, and while sleeping after a scan or start state. The sleep timer is
					// cancelled first so it cannot fire into the restarted loop.
					if (!callState && !getWifiState()) {
						if (getPrevState() != null && getState() != null) {
							if (getState().getClass().equals(SleepState.class)) {
								if (getPrevState().equals(WiseScanState.class) || getPrevState().equals(StartState.class)) {
									SleepState.cancelSleepTimer();
									wiseApplicationClass.setAppFirstLaunch(true);
									setPrevState(StartState.class);
									setState(new PowerScreenState());
									startWiseMainLoop();
								}
							}
						}
					}

				} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					dispatchConnectivityChange(WiseWiFiService.this, intent);

				} else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
					if (isAirPlaneModeEnabled()) {
						setStatus(getString(R.string.Wise_AirPlane_Mode));
					} else {
						if (getWifiState()) {
							WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
							String ssid = wifiInfo.getSSID();
							setStatus("Connected to " + WifiUtils.stripQuotes(ssid));
						} else {
							setStatus("Not Connected");
						}
					}

				} else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
					if (isMobileApEnabled()) {
						setStatus(getString(R.string.Wise_MobileAp_Mode));
					} else {
						if (getWifiState()) {
							WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
							String ssid = wifiInfo.getSSID();
							setStatus("Connected to " + WifiUtils.stripQuotes(ssid));
						} else {
							setStatus("Not Connected");
						}
					}
					ManageScreen.uiHandler.sendEmptyMessage(19);

				} else if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {

					FileLogger.warn(TAG, "LOCATION PROVIDERS CHANGED");
					FileLogger.warn(TAG, "locationEnabledFlag was " + wiseApplicationClass.getLocationEnabledFlag());
					wiseApplicationClass.setLocationEnabledFlag(null);
					wiseApplicationClass.setLocationEnabledFlag(wiseApplicationClass.isLocationServicesEnabled());
					FileLogger.warn(TAG, "locationEnabledFlag is now " + wiseApplicationClass.getLocationEnabledFlag());

					ManageScreen.instance.refreshLocationState();

					if (isWiFiRequiresLocationServices() && !wiseApplicationClass.getLocationEnabledFlag()) {
						setStatus(getString(R.string.Wise_Location_Disabled));
						if (wiseApplicationClass.getActiveScreen() != 0) {

							redirectToManageScreen(getApplicationContext());

						}
					} else {
						if (getWifiState()) {
							WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
							String ssid = wifiInfo.getSSID();
							setStatus("Connected to " + WifiUtils.stripQuotes(ssid));
						} else {
							setStatus("Not Connected");
						}
					}
					ManageScreen.uiHandler.sendEmptyMessage(19);
				} else if (action.equals("com.att.android.attsmartwifi.TURN_ON_WIFI_NOTIFICATION")) {
					Notifications.showNotification(context, SmartWifiStatus.WIFI_DISABLED);
				} else if (action.equals("com.att.android.attsmartwifi.ACTION_TO_TURN_ON_WIFI_NOTIFICATION")) {
					WifiManager wifiManagerOnAction = getWifiManager();
					// Up to API 28 the app can enable Wi-Fi directly. From API 29 setWifiEnabled
					// has no effect for regular apps, so Wi-Fi settings are opened instead.
					if (android.os.Build.VERSION.SDK_INT <= 28) {
						if (wifiManagerOnAction != null) {
							wifiManagerOnAction.setWifiEnabled(true);
						}
					} else {
						Intent panelIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
						// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
						// non-activity context such as a receiver.
						panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(panelIntent);
						// Closes the notification shade so the opened settings screen is visible.
						Intent closeIntent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
						getWiseService().sendBroadcast(closeIntent);
					}

				} else if (action.equals("com.att.android.attsmartwifi.CANCEL_WIFI_NOTIFICATION")) {
					markWiFiDisabledTime();
					Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.WIFI_DISABLED);

				}else  if (action.equals(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					FileLogger.warn(TAG, "Connected through suggestion");
					setStatusMsg("Connected through suggestion to: " + wifiInfo.getSSID());
					Intent speedTestIntent = new Intent("com.att.android.attsmartwifi.wisestates.action_suggestion_complete");
					sendBroadcast(speedTestIntent);
				}
			} catch (Exception ex) {
				FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
			}
		}
	};

	private long previousTimestamp = 0;

	private Boolean checkHttpConnection() {
		try {
			// Reachability probe: connect and read timeouts of 10000 ms each give a worst case of
			// about 20 seconds. Only HTTP 200 returns true; any other code or exception returns
			// false.
			URL url = new URL("https://www.google.co.in/");
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			urlc.setConnectTimeout(10000);
			urlc.setReadTimeout(10000);
			int resCode = urlc.getResponseCode();
			if (resCode == 200) {
				FileLogger.warn(TAG, "Response Code=" + resCode);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * De initialization of wise service
	 */

	private void deInitWise() {

		// Order matters here: usage is recorded before dataUsageRecorder is nulled, the receiver
		// is unregistered before mReceiver is dropped, and the phone listener is stopped with
		// LISTEN_NONE before its references are cleared. Everything sits in one try, so an
		// exception skips all remaining steps.
		try {

			locationServices.removeLocationUpdates();
			wiseApplicationClass.setLocationEnabledFlag(null);
			// Record usage before we turn off WISE
			// Total Data Usage should be recorded to database here.
			DataUsageRecorder.logUsageDebug("in WiFiSvc.deInitWise, calling recordDataUsageAsNeeded");
			dataUsageRecorder.recordDataUsageAsNeeded();

			// Save the state to be on before powering off the device
			SettingsPrefs.savePriorServiceState(this.getApplicationContext(), false);

			// Cancel any pending Sleep timer while destroying the service
			SleepState.cancelSleepTimer();

			unregisterReceiver(mReceiver);

			if (wiseApplicationClass.getAndsfHsList() != null)
				wiseApplicationClass.setAndsfHsList(null);

			mReceiver = null;

			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
			phoneStateListener = null;

			wifiManager = null;

			activityManager = null;

			setContentManagerRef(null);
			connectivityManager = null;
			intentFilter = null;
			dataUsageRecorder = null;
			System.gc();
			ManageScreen.resumedFlag = false;

			wiseApplicationClass.setConfiguredNetworkList(null);

			sendWidgetUpdates();

			// After this, static helpers see no service. getConnectedBSSID returns null, and
			// disconnectWifi would throw.
			WiseServiceInstance = null;
			wiseApplicationClass.setNoNetworkPopUp(false);

			if (!PermissionUtils.areAllPermissionsGranted(this.getApplicationContext())) {
				setStatus(getString(R.string.Wise_Disabled_Status_Permissions));
			} else {
				// Change the UI status as per the components
				setStatus(getString(R.string.Wise_Disabled_Status));
			}
			
			// Clears all posted notifications before the manager reference is released.
			if (wiseApplicationClass.notificationManager != null) {
				wiseApplicationClass.notificationManager.cancelAll();
				wiseApplicationClass.notificationManager = null;
			}
			// The log is closed last so every earlier step can still write to it.
			FileLogger.closeLog();
		} catch (Exception ex) {
			FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
		}

	}

	/**
	 * Disconnects the currently connected Wi-Fi network
	 */
	public static Boolean disconnectWifi() {
		// Requires a running service: WiseServiceInstance is null after deInitWise, and this call
		// would then throw NullPointerException.
		int netId = WiseServiceInstance.wifiManager.getConnectionInfo().getNetworkId();
		FileLogger.warn(TAG, "in disconnectWifi ----> netId = " + netId);
		// From API 29, disconnect() and disableNetwork() are deprecated and restricted for regular
		// apps, so the user is also prompted through a notification.
		if (android.os.Build.VERSION.SDK_INT >= 29) {
			Notifications.showNotification(getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
		}

		// On API 14 and below, disabling the network is tried first and disconnect is the
		// fallback. Newer levels disconnect first and then disable, so the network is not rejoined
		// automatically. Only the first call(s) decide the result; the disableNetwork result after
		// a successful disconnect is just logged.
		if (WiseWiFiService.getSdkVersion() <= 14) {
			if (WiseServiceInstance.wifiManager.disableNetwork(netId)) {
				FileLogger.warn(TAG, "WiseServiceInstance.wifiManager.disableNetwork(netId) true");
			} else if (WiseServiceInstance.wifiManager.disconnect()) {
				FileLogger.warn(TAG, "WiseServiceInstance.wifiManager.disconnect() true");
				FileLogger.warn(TAG, "WiseServiceInstance.wifiManager.disableNetwork :" + WiseServiceInstance.wifiManager.disableNetwork(netId));
			} else {
				return false;
			}

		} else {
			if (WiseServiceInstance.wifiManager.disconnect()) {
				FileLogger.warn(TAG, "WiseServiceInstance.wifiManager.disconnect() true");
				FileLogger.warn(TAG, "WiseServiceInstance.wifiManager.disableNetwork :" + WiseServiceInstance.wifiManager.disableNetwork(netId));
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the community of Opportunity
	 * 
	 * @return String
	 */
	public static String getCommunity(String capabilities, String ssid) {

		// The SSID test runs first, so an isAttWifiHS network is L1 whatever its security. Null
		// capabilities fall through to L4.
		if (isAttWifiHS(ssid)) {
			return "L1";
		} else if (capabilities != null && capabilities.contains("WPA2")) {
			return "L4";
		} else if (capabilities != null && capabilities.contains("WPA")) {
			return "L4";
		} else if (capabilities != null && (capabilities.contains("WEP") || capabilities.contains("-EAP-"))) {

			return "L4";
		} else if (capabilities != null && (capabilities.contains("[IBSS]") || capabilities.contains("") || capabilities.contains("WPS"))) {
			return "L3";
		} else {
			return "L4";
		}
	}

	/**
	 * Gets the connected BSSID
	 * 
	 * @return bssid
	 */
	public static String getConnectedBSSID() {
		String bssid = null;
		// Returns null when the service is not running, when deInitWise has cleared the manager,
		// or when Wi-Fi is off.
		if (WiseServiceInstance != null && WiseServiceInstance.wifiManager != null) {
			if (WiseServiceInstance.wifiManager.isWifiEnabled() != false) {
				bssid = WiseServiceInstance.wifiManager.getConnectionInfo().getBSSID();
			}
		}
		FileLogger.warn(TAG, "Connected BSSID : " + bssid);
		return bssid;
	}

	private int getConnectionState() {

		// -1 means no active connected network. Otherwise the value is a ConnectivityManager
		// TYPE_* constant.
		int activeConnectionType = -1;
		try {
			if (connectivityManager != null) {
				NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {
					activeConnectionType = activeNetwork.getType();
					FileLogger.warn(TAG, "network type is: " + activeConnectionType);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return activeConnectionType;
	}

	/**
	 * Returns the package names of the critical apps
	 */
	private List<String> getListOfCriticalAppsPackageNames() {
		List<AppUsageData> criticalItems = wiseApplicationClass.getAppList();
		if (criticalItems == null) {
			// The empty list is immutable, so callers must not add to it.
			return Collections.emptyList();
		}

		List<String> criticalAppsPackageNames = new ArrayList<String>();
		for (AppUsageData item : criticalItems) {
			criticalAppsPackageNames.add(item.getPackageName());
		}
		return criticalAppsPackageNames;

	}

	/**
	 * Waits for a location fix and stores it for the given scan results
	 */
	private void getLocationForScanResults(ArrayList<Opportunity> scanList) {
		// The worker thread iterates a snapshot, so clearing scanListForLocationServices at the
		// end of the run, or changes the caller makes meanwhile, cannot disturb the loop or raise
		// ConcurrentModificationException.
		final ArrayList<Opportunity> scanListCopy = new ArrayList<Opportunity>(scanList);
		FileLogger.warn(TAG, "getLocationForScanResults");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits 20 seconds before reading the fix, giving location updates time to
					// arrive. An interrupted sleep is only logged, and the fix is read anyway.
					Thread.sleep(20000L);
				} catch (Exception ex) {
					FileLogger.error("OPP", "Exception in Sleep Timer : " + ex.toString());
				}
				LocationFix locationInfo = LocationHelper.getLocationInfo();
				double lat = locationInfo.getLatitude();
				double lon = locationInfo.getLongitude();
				float accuracy = locationInfo.getAccuracy();
				String provider = locationInfo.getProvider();
				boolean locationAvailable = locationInfo.isLocationAvailable();
				FileLogger.warn("OPP", "getLocationForScanResults scanList.size(): " + scanListCopy.size());
				FileLogger.warn("OPP",
						"getLocationForScanResults locationInfo: [" + locationAvailable + "/" + provider + "] [" + lat + "/" + lon + "] " + accuracy);
				if (locationAvailable) {
					ArrayList<Opportunity> updatedList = new ArrayList<Opportunity>();
					for (Opportunity opportunity : scanListCopy) {
						// Skip entries that already hold an equal or more accurate location
						if (opportunity.getIsLocationInfoPopulated() != 0 && !(accuracy < opportunity.getAccuracy())) {
							FileLogger.warn("OPP", "Update not needed getLocationForScanResults [" + opportunity.getSsid() + "]");
							continue;
						}
						opportunity.setLat(lat);
						opportunity.setLon(lon);
						opportunity.setAccuracy(accuracy);
						opportunity.setProvider(provider);
						opportunity.setIsLocationInfoPopulated(1);
						FileLogger.warn("OPP", "getLocationForScanResults: [" + opportunity.getSsid() + "] [" + lat + "/" + lon + "] " + accuracy);
						updatedList.add(opportunity);
					}
					// Only entries that actually changed are written, and no database call is made
					// when none did.
					if (!updatedList.isEmpty()) {
						getContentManagerRef().updateOpportunityLocations(updatedList);
					}
					// A usable fix counts as success even if every entry was skipped. The pending
					// request is cleared either way.
					isLocationServiceNeeded = false;
					scanListForLocationServices.clear();
				} else {
					// Failure tracking measures from the first failure: attempt 1 records the
					// start time, and the failing flag is set only when the count reaches the
					// maximum while still inside the window. For example, with a maximum of 3 and
					// a 600000 ms window, a third failure 5 minutes after the first sets the flag,
					// but one 11 minutes later does not. Nothing in this method resets the
					// counter.
					locationServiceFailedAttempts = locationServiceFailedAttempts + 1;
					if (locationServiceFailedAttempts == 1) {
						locationServiceFailStartTime = System.currentTimeMillis();
					} else if (locationServiceFailedAttempts
							>= wiseApplicationClass.getWiseParamInfo().getMaxLocationFailedAttempts()
							&& System.currentTimeMillis() - locationServiceFailStartTime
							< wiseApplicationClass.getWiseParamInfo().getLocationFailureWindow()) {
						FileLogger.warn("OPP",
								"isLocationServiceFailing = true : locationServiceFailedAttempts: "
								+ locationServiceFailedAttempts);
						isLocationServiceFailing = true;
					}
				}
			}
		}).start();
	}

	public static int getSdkVersion() {
		// A value of 0 means not yet resolved. After the first success the cached level is
		// returned without lookup.
		if (sdkVersion == 0) {
			try {
				sdkVersion = Build.VERSION.class.getField("SDK_INT").getInt(null);
			} catch (NoSuchFieldException ex) {
				FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
			} catch (IllegalArgumentException ex) {
				FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
			} catch (IllegalAccessException ex) {
				FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
			}
			if (sdkVersion == 0) {
				FileLogger.warn(TAG, "Build.VERSION.SDK_INT not available - parsing SDK \"" + Build.VERSION.SDK_INT + "\"");
				String sdk = Build.VERSION.SDK;
				FileLogger.warn(TAG, "  parsing Build.VERSION.SDK (\"" + sdk + "\")");
				// The string fallback recognises only "3". Any other value leaves 0, which ends in
				// the RuntimeException below.
				if (sdk.equals("3")) {
					sdkVersion = 3;
				}
			}
			if (sdkVersion == 0) {
				throw new RuntimeException("unable to determine Android API level");
			}
		}
		FileLogger.warn(TAG, "GETSDK" + sdkVersion);
		return sdkVersion;
	}

	private String getUTCTimestamp(long time) {
		// The input is milliseconds since the epoch. The pattern gives a 24-hour, 19-character
		// result.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DEFAULT_LOCALE).format(new Timestamp(time));
	}

}
