/*
 * Runs the long-lived background service behind the app's Wi-Fi handling. It listens to Wi-Fi,
 * connectivity, screen, power, location and telephony broadcasts and drives a state machine of
 * ServiceState objects. Each handler picks the next state from the current state instance and the
 * previous state's class, stores it with setState and setPrevState, and calls startWiseMainLoop,
 * which runs that state's execute2. Scan results become WifiConfig entries on the application's
 * scan list, tagged with a community from L1 to L4, ratings, channel, signal and location. Below
 * API 29 it connects through saved WifiConfiguration entries; from API 29 on it uses network
 * suggestions. onCreate calls setUp before anything else and starts in
 * WiseDownloadInitialDataState, and onDestroy undoes that work through deInitWise.
 */
package com.att.android.attsmartwifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.widget.Toast;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import app.daltelio.WifiAccessPoint;
import app.model.CellSignalReading;
import app.model.ContentItem;
import app.model.KeyValueRecord;
import app.model.MySpot;
import app.model.Opportunity;
import app.model.SavedNetworkRecord;
import com.att.android.asw.wifilocationscan.ScanConfig;
import com.att.android.asw.wifilocationscan.WifiLocationScanManager;
import com.att.android.asw.wifilocationscan.location.LocationInfo;
import com.att.android.attsmartwifi.ads.AdCallback;
import com.att.android.attsmartwifi.ads.GoogleAdTask;
import com.att.android.attsmartwifi.appwidget.WiseAppWidgetProvider;
import com.att.android.attsmartwifi.common.ScanResults;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WiseConstants;
import com.att.android.attsmartwifi.database.DbUtils;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.database.WiseDataProvider;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.http.DataUsageHandler;
import com.att.android.attsmartwifi.model.initialdata.AppUsageData;
import com.att.android.attsmartwifi.model.initialdata.SsidMacLists;
import com.att.android.attsmartwifi.model.initialdata.TrustedWord;
import com.att.android.attsmartwifi.model.initialdata.WifiNetworkInfo;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.sync.AppStatusDataUploadWorker;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.ui.SelectHotspots;
import com.att.android.attsmartwifi.ui.SplashScreen;
import com.att.android.attsmartwifi.utils.LocationStore;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.ReflectionUtils;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.WiseDisconnectedState;
import com.att.android.attsmartwifi.wisestates.ConnectingState;
import com.att.android.attsmartwifi.wisestates.WiseConnectState;
import com.att.android.attsmartwifi.wisestates.PromptConnectFailedState;
import com.att.android.attsmartwifi.wisestates.PromptAcceptedState;
import com.att.android.attsmartwifi.wisestates.ConnectedState;
import com.att.android.attsmartwifi.wisestates.WisePingTestState;
import com.att.android.attsmartwifi.wisestates.SaveDalteLioUsageState;
import com.att.android.attsmartwifi.wisestates.LatencyCheckState;
import com.att.android.attsmartwifi.wisestates.PromptCancelledState;
import com.att.android.attsmartwifi.wisestates.WiseUpdateServerState;
import com.att.android.attsmartwifi.wisestates.WiseResetState;
import com.att.android.attsmartwifi.wisestates.PingTestCheckState;
import com.att.android.attsmartwifi.wisestates.OpenHSPrmptAcceptedState;
import com.att.android.attsmartwifi.wisestates.OpenHSPrmptIgnoredState;
import com.att.android.attsmartwifi.wisestates.OpenHotspotRejectedState;
import com.att.android.attsmartwifi.wisestates.PingTestFailedState;
import com.att.android.attsmartwifi.wisestates.PowerScreenState;
import com.att.android.attsmartwifi.wisestates.PromptPasswordState;
import com.att.android.attsmartwifi.wisestates.ScanFromUIResultState;
import com.att.android.attsmartwifi.wisestates.ScanFromUIState;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.SpeedTestState;
import com.att.android.attsmartwifi.wisestates.StartState;
import com.att.android.attsmartwifi.wisestates.StillConnectedState;
import com.att.android.attsmartwifi.wisestates.WiseConnectFailedState;
import com.att.android.attsmartwifi.wisestates.ConnectSuccessFromUIState;
import com.att.android.attsmartwifi.wisestates.WiseWaitForSuggestionState;
import com.att.android.attsmartwifi.wisestates.WaitForPingTestState;
import com.att.android.attsmartwifi.wisestates.WiseDisableState;
import com.att.android.attsmartwifi.wisestates.WiseDownloadInitialDataState;
import com.att.android.attsmartwifi.wisestates.WiseScanState;
import com.att.android.attsmartwifi.wisestates.WiseSecondPingTestState;
import com.att.ndt.androidclient.service.TestState;
import com.google.gson.Gson;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is the Class related to the background service. This class is responsible for maintaining the main state machine
 * and handling different broad casting events.
 * <p>
 * Long-lived service. setUp stores the running instance in a static field and prepares the lists,
 * managers and location scan config it uses.
 * <p>
 * Service that drives Wi-Fi connection work for the app: network suggestions on API 29 and up,
 * enabling and disabling saved networks, and building cell fingerprints. WifiConfig fields are
 * used by role here: getPassword() holds the BSSID, getBssid() the capabilities string, getNote()
 * the passphrase, getMaxRetries() the frequency and getEmail() the trust level.
 */

@SuppressLint("NewApi")
public class WiseWiFiService extends Service {

	/**
	 * The previous state is kept as a class and the current one as an instance. The screen-on
	 * handler compares the class to decide whether to restart.
	 */
	//The previous state of Wise.
	private Class<? extends ServiceState> previousState;
	//WISE state of current connected network.
	private ServiceState currentState;
	/**
	 * Action of the broadcast sent by sendUiUpdates and updateEngineeringUI. Screens that refresh
	 * on it listen for this exact string, so renaming it silently stops their updates.
	 */
	public static String UIUpdateTag = "UIUPDATE";
	/**
	 * Static flags shared with the UI that say whether a connect, scan or disconnect progress
	 * dialog is on screen. The network-state, scan and handler code hides ScanList's dialog only
	 * when the matching flag is set, and the disconnect path clears its flag when it does so.
	 */
	private static Boolean conProgressDialog = false;
	private static Boolean scanProgressDialog = false;
	private static Boolean disConProgressDialog = false;

	private static boolean isConnectedToWifi = false;

	public WifiManager wifiManager;
	private com.att.android.asw.wifilocationscan.WifiLocationScanManager wifiLocationScanManager = null;
	/**
	 * Opportunities still waiting for a location reading. updateOppurtunityList fills it and
	 * getLocationForScanResults removes what it processed; both synchronize on this list object,
	 * so the field must keep pointing at the same list.
	 */
	private ArrayList<Opportunity> scanListForLocationServices = new ArrayList<Opportunity>();
	/**
	 * Set when an update leaves entries without a location. checkIfOppListNeedsLocationServices
	 * reads it and clears it on its request and idle paths; the failing path clears it only once
	 * the failure state is reset.
	 */
	private boolean isLocationServiceNeeded = false;
	private int oppListLocationServicesCalled = 0;

	/**
	 * Failure tracking for location readings. The worker in getLocationForScanResults raises the
	 * count and stamps the start of the window on the first failure; enough failures inside the
	 * threshold window set the failing flag. checkIfOppListNeedsLocationServices resets all three
	 * after the reset time and counts each reset in totalLocationServiceFailedCycles.
	 */
	private boolean isLocationServiceFailing = false;
	private int locationServiceFailedAttempts = 0;
	private long locationServiceFailStartTime = 0;

	private int totalLocationServiceFailedCycles = 0;
	/**
	 * Static connection details shared with the state classes. pendingAddedSSID marks a network
	 * being added, so updateMySpotDataBase stores it as secured and then clears it;
	 * connectedCapabilities and connectedChannelFrequency are refreshed by getWifiConInfo and
	 * getConnectedCapabilityInfo.
	 */
	private static String connectingBSSID = null;
	private static String pendingAddedSSID = null;
	private static String connectedCapabilities = null;
	private static int connectedChannelFrequency = 0;

	/**
	 * Location area code of the serving GSM cell, written by getCellSiteDetails. It keys the L1
	 * and L2 hotspot lookups, and setOpportunitiesForDbUpdate stamps it on opportunities only when
	 * isValidLac accepts it.
	 */
	private static int hotSpotLac;

	private ArrayList<FingerPrint> fingerPrintMatchList;

	/**
	 * The running service, set first thing in setUp and cleared near the end of deInitWise. Static
	 * helpers such as disconnectWifi and getConnectedSSID read it directly, so they need a running
	 * service.
	 */
	private static WiseWiFiService WiseServiceInstance;
	/**
	 * Last status text. setStatusMsg ignores null, and getStatusMsg turns a never-set value into
	 * an empty string, so callers never see null.
	 */
	private static String statusMsg;
	/**
	 * Cached API level; 0 means getSdkVersion has not read it yet.
	 */
	private static int sdkVersion = 0;

	/**
	 * Defined for logging.
	 */
	private static final String TAG = WiseWiFiService.class.getSimpleName();

	/**
	 * Shared usage recorder, created once in setUp if none exists and dropped in deInitWise.
	 * recordDataUsageAsNeeded checks it for null; the connectivity handler calls it directly.
	 */
	private static DataUsageRecorder dataUsageRecorder = null;
	/**
	 * Penalised BSSIDs mapped to the time they were added. removeAgedPenaltyBoxItems drops entries
	 * an hour or more old, and onCreate replaces the map with an empty one, so penalties do not
	 * outlive a service start.
	 */
	private static HashMap<String, Long> penaltyBoxMap = new HashMap<String, Long>();
	private static final String DEVICE_MANUFACTURER = "blackberry";
	private static final String WORK_NAME = "app_status_data_upload_worker_name";
	/**
	 * True while the screen is off. setStatus skips widget updates then, and the Wi-Fi-disabling
	 * branch of handleWifiStateChanged does not restart the loop.
	 */
	public static boolean screenInfoFlag = false;
	private static String bssid = null;
	private PhoneStateListener phoneStateListener;
 //state variables
	private Boolean callState = false;
	/**
	 * True when the last battery broadcast reported AC, USB or wireless charging; read by
	 * isConnectedToPowerSource.
	 */
	private Boolean powerSource = false;
	private Boolean downloadL1L2 = false;
	/**
	 * Last ten digits of the line number from getPhoneNumber, or 0. callUsageService does nothing
	 * while it is 0.
	 */
	private Long devicePhoneNumber = 0L;
	private static long geoMsgDisConTimer;
	/**
	 * Network id returned by the most recent addNetwork call in addNewNetwork; -1 until one has
	 * been made.
	 */
	private int conNetId = -1;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	/**
	 * Time of the last app status record. isAppStatusUpdated compares it with a 24 hour threshold,
	 * and updateAppStatusDatabase moves it to now.
	 */
	private long appStatusRecordedTime;
	/**
	 * In-memory copy of bad hotspots, keyed by BSSID in getPassword(). addToDoNotConnectList and
	 * removeConHSFromBadHS keep it and the database table in step. It starts null, and while it is
	 * null both methods leave it and the table untouched.
	 */
	private ArrayList<WifiConfig> mDoNotConnectList = null;
 // false; no need to it update ,true; list updation pending
	private boolean isUpdatePendingFromConfList = true;
	private static boolean firstTimeWiFiDisabled = true;
	/**
	 * Set by markWiFiDisabledTime; checkWifiDisabledTime measures how long Wi-Fi has been off from
	 * this moment.
	 */
	private long startWiFiDisabledTime;
	/**
	 * Notification id used by statusBarNotification. No code in this class assigns it, so it keeps
	 * the int default 0.
	 */
	private int CONNECTING_STATUS_NOTIFY;
	/**
	 * Password of the last secured network joined by connectToSecuredHS. updateMySpotDataBase
	 * copies it into the stored MySpot once and then sets it to null.
	 */
	private String mySpotPass;

	/**
	 * One hour in milliseconds: 60 * 1000 * 60 = 3,600,000.
	 */
	private final long SPEEDTEST_DELAY_TIME = 60 * 1000 * 60;

	//repository API
	private WiseContentManager wiseContentManager = null;

    // ACTIVITY MANAGEMENT
	private ActivityManager activityManager = null;

	/**
	 * Set in setUp from the FLAG_DEBUGGABLE bit of the application info; read through
	 * isDebuggable.
	 */
	private static boolean isDebuggableFlag;


	/**
	 * The Application object, cast in setUp. It holds the scan, A, L1, L2 and MySpot lists and the
	 * flags that this service and the state classes share.
	 */
	public WiseApplicationClass wiseApplicationClass = null;

	/**
	 * One step of the main state machine. startWiseMainLoop calls execute2 on the current state; a
	 * state moves the machine on by calling setState and setPrevState and then running the loop
	 * again or posting to serviceHandler.
	 */
	public interface ServiceState {
		public void execute2(WiseWiFiService wiseService);
	}

	private IntentFilter intentFilter;
	/**
	 * Latest cellular signal value from the phone state listener. It is an ASU value in most
	 * paths, or the parsed rssi field of SignalStrength.toString() on newer platforms;
	 * getCellSiteDetails converts it to an RSSI.
	 */
	private int signalStrength;

	// Service handler related

	public ServiceHandler serviceHandler = new ServiceHandler(this);

	/**
	 * Told the task number of each finished WiseHttpHandler task; the task's result stays in the
	 * application's submittal status.
	 */
	public Handler adHandler = new Handler(Looper.getMainLooper());

	/**
	 * ConnectivityManager TYPE_ constant last seen by handleConnectivtyChange, or -1 for none.
	 * Data usage is recorded only when this type changes, not on every broadcast.
	 */
	private int prevNetworkType = -1;

	public WiseWiFiService() {
	}

	/**
	 * The actual listener for the actions
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		// Dispatches each registered broadcast by its action. Every branch runs inside one try
		// block, so an exception in any handler is logged and the rest of that broadcast is
		// dropped instead of crashing the process.
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
					setExternalPowerSourceState(intent);

				} else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
					// New scan results rebuild the scan list and may advance the UI scan states;
					// the hotspot selection screen is then told to refresh if it is open.
					accessSetScanResult(WiseWiFiService.this, intent);
					if (SelectHotspots.hotspotHandler != null)
						SelectHotspots.hotspotHandler.sendEmptyMessage(1);

				} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					// isInitialStickyBroadcast is passed as wiseDisabledWifi. The sticky Wi-Fi
					// state replayed at registration is therefore handled like a disable the
					// service caused, and the disabling branch does not restart the loop for it.
					accessHandleWifiStateChanged(WiseWiFiService.this, intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN),
							isInitialStickyBroadcast());
					ManageScreen.uiHandler.sendEmptyMessage(19);

				} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
					accessHandleNetworkStateChanged(WiseWiFiService.this, (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO), intent.getStringExtra(WifiManager.EXTRA_BSSID));

				} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
					// Only the flag changes; the machine is not stopped while the screen is off.
					screenInfoFlag = true;

				} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
					screenInfoFlag = false;
					// On screen-on with no call and no Wi-Fi connection, a machine parked in
					// SleepState after a scan or start is woken. The sleep timer is cancelled, the
					// app is treated as freshly launched, and the loop runs PowerScreenState with
					// StartState recorded as the previous state.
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
					accessHandleConnectivtyChange(WiseWiFiService.this, intent);

				} else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
					// Each mode change rewrites the status line. setStatus still gives airplane
					// mode, mobile hotspot, Wi-Fi off and location off priority over the text
					// passed here, so the connected or not connected text shows only when none of
					// them applies.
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

					// Re-reads whether location services are on and stores it on the application.
					// If Wi-Fi needs location (API 26 and up) and it is now off, the status says
					// so and any screen other than screen 0 is replaced by the manage screen with
					// its location dialog.
					FileLogger.warn(TAG, "LOCATION PROVIDERS CHANGED");
					FileLogger.warn(TAG, "locationEnabledFlag was " + wiseApplicationClass.getLocationEnabledFlag());
					wiseApplicationClass.setLocationEnabledFlag(null);
					wiseApplicationClass.setLocationEnabledFlag(wiseApplicationClass.isLocationServicesEnabled());
					FileLogger.warn(TAG, "locationEnabledFlag is now " + wiseApplicationClass.getLocationEnabledFlag());

					if (ManageScreen.instance != null) ManageScreen.instance.checkLocationWarning();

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
					// Shows the Wi-Fi disabled notification; checkWifiDisabledTime sends this
					// broadcast once Wi-Fi has been off longer than the notify timer.
					Notifications.showNotification(context, SmartWifiStatus.WIFI_DISABLED);
				} else if (action.equals("com.att.android.attsmartwifi.ACTION_TO_TURN_ON_WIFI_NOTIFICATION")) {
					WifiManager wifiManagerOnAction = getWifiManager();
					// Up to API 28 the app can switch Wi-Fi on itself. From API 29 it opens the
					// Wi-Fi settings screen instead and broadcasts CLOSE_SYSTEM_DIALOGS so the
					// notification shade folds away.
					if (android.os.Build.VERSION.SDK_INT <= 28) {
						if (wifiManagerOnAction != null) {
							wifiManagerOnAction.setWifiEnabled(true);
						}
					} else {
						Intent panelIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
						panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(panelIntent);
						Intent closeIntent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
						getWiseService().sendBroadcast(closeIntent);
					}

				} else if (action.equals("com.att.android.attsmartwifi.CANCEL_WIFI_NOTIFICATION")) {
					// Dismissing the notification restarts the off-time count, so the next
					// reminder waits a full timer period.
					markWiFiDisabledTime();
					Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.WIFI_DISABLED);

				}else  if (action.equals(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)) {
					// The platform sends this after a connection made through one of this app's
					// suggestions that asked for app interaction. It is passed on as the app's own
					// suggestion-complete broadcast for the state classes.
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

	/**
	 * Returns true only for an HTTP 200 from a fixed HTTPS address within 10 second connect and
	 * read timeouts; any other code, timeout or exception gives false. On the main thread Android
	 * throws NetworkOnMainThreadException here, which is caught and also read as false.
	 */
	private Boolean checkHttpConnection() {
		try {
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

			// From here getWiseService returns null, so static helpers that need the instance fail
			// until a new service starts.
			WiseServiceInstance = null;
			wiseApplicationClass.setNoNetworkPopUp(false);

			// The disabled status names missing permissions when any are missing, so the UI can
			// show why WISE is off.
			if (!PermissionUtils.areAllPermissionsGranted(this.getApplicationContext())) {
				setStatus(getString(R.string.Wise_Disabled_Status_Permissions));
			} else {
				// Change the UI status as per the components
				setStatus(getString(R.string.Wise_Disabled_Status));
			}
			
			// All of the app's notifications are cancelled and the manager reference dropped;
			// statusBarNotification fetches a new one when it next runs.
			if (wiseApplicationClass.notificationManager != null) {
				wiseApplicationClass.notificationManager.cancelAll();
				wiseApplicationClass.notificationManager = null;
			}
			FileLogger.closeLog();
		} catch (Exception ex) {
			FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
		}

	}

	/**
	 * Disconnects the currently connected Wi-Fi network
	 */
	public static Boolean disconnectWifi() {
		// Works on the static instance, so a service must be running. Up to API 14 it first tries
		// disableNetwork on the current network id and falls back to disconnect followed by
		// disable; later versions disconnect first and then disable. It returns false only when
		// the first call and its fallback both fail, or when disconnect fails on newer versions.
		int netId = WiseServiceInstance.wifiManager.getConnectionInfo().getNetworkId();
		FileLogger.warn(TAG, "in disconnectWifi ----> netId = " + netId);
		// From API 29 a disconnect-the-hotspot notification is posted before any disconnect
		// attempt.
		if (android.os.Build.VERSION.SDK_INT >= 29) {
			Notifications.showNotification(getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
		}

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

		// Tests run in order and the first match wins: carrier hotspot names give L1, and WPA2,
		// WPA, WEP or enterprise capabilities give L4. A non-null capabilities string that passes
		// those tests always reaches L3, because every string contains the empty string, so only
		// null capabilities reach the final L4. Example: "[ESS]" gives L3 and
		// "[WPA2-PSK-CCMP][ESS]" gives L4.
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
		// Null when no service runs, there is no WifiManager or Wi-Fi is off; otherwise whatever
		// WifiInfo reports, which can itself be null while not associated.
		String bssid = null;
		if (WiseServiceInstance != null && WiseServiceInstance.wifiManager != null) {
			if (WiseServiceInstance.wifiManager.isWifiEnabled() != false) {
				bssid = WiseServiceInstance.wifiManager.getConnectionInfo().getBSSID();
			}
		}
		FileLogger.warn(TAG, "Connected BSSID : " + bssid);
		return bssid;
	}

	private int getConnectionState() {

		// Returns the type of the active network when it is connected, or -1 when nothing is
		// connected, the manager is missing or the query throws. setUp uses it to seed
		// prevNetworkType.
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
		// Maps the application's critical app entries to package names. A null list gives an
		// immutable empty list, which isCriticalAppsRunning treats as the signal to use its
		// built-in keywords.
		List<AppUsageData> criticalItems = wiseApplicationClass.getAppList();
		if (criticalItems == null) {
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
		// The worker thread iterates a snapshot, so removing processed entries from
		// scanListForLocationServices at the end of the run, or changes the caller makes
		// meanwhile, cannot disturb the loop or raise ConcurrentModificationException.
		final ArrayList<Opportunity> scanListCopy = new ArrayList<Opportunity>(scanList);
		FileLogger.warn(TAG, "getLocationForScanResults");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The worker waits 20 seconds so the location requests started by
					// checkIfOppListNeedsLocationServices can deliver a reading before
					// LocationStore is read. An interrupted sleep is logged and the read goes
					// ahead at once.
					Thread.sleep(20000L);
				} catch (Exception ex) {
					FileLogger.error("OPP", "Exception in Sleep Timer : " + ex.toString());
				}
				LocationInfo locationInfo = LocationStore.getLocationInfo();
				double lat = locationInfo.getLatitude();
				double lon = locationInfo.getLongitude();
				float accuracy = locationInfo.getAccuracy();
				String provider = locationInfo.getProvider();
				// isValid chooses the path: a valid reading updates entries, an invalid one counts
				// as a failed attempt.
				boolean locationAvailable = locationInfo.isValid();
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
					if (!updatedList.isEmpty()) {
						// Only the entries that changed are written, in one bulk call.
						getContentManagerRef().bulkInsertOrUpdate(updatedList);
					}
					// A usable fix counts as success even if every entry was skipped. The processed
					// entries are removed, and the pending request is cleared once none remain.
					synchronized (scanListForLocationServices) {
						scanListForLocationServices.removeAll(scanListCopy);
						if (scanListForLocationServices.isEmpty()) {
							isLocationServiceNeeded = false;
						}
					}
				} else {
					// The first failure stamps the start of the window. A later failure sets
					// isLocationServiceFailing when the count has reached the configured maximum
					// while still inside the threshold window. Example with a maximum of 3 and a
					// 60 second window: failures at 0, 20 and 40 seconds set the flag on the
					// third; failures after the window has passed only keep counting.
					locationServiceFailedAttempts = locationServiceFailedAttempts + 1;
					if (locationServiceFailedAttempts == 1) {
						locationServiceFailStartTime = System.currentTimeMillis();
					} else if (locationServiceFailedAttempts
							>= wiseApplicationClass.getWiseParamInfo().getMaxOppListLocationAttempts()
							&& System.currentTimeMillis() - locationServiceFailStartTime
							< wiseApplicationClass.getWiseParamInfo().getOppListLoacationFailThreshold()) {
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
		// Reads SDK_INT through reflection once and caches it in sdkVersion. If that fails it
		// falls back to the older Build.VERSION.SDK string, which is recognised only when it is
		// "3". If the level is still unknown a RuntimeException is thrown, so a returned value is
		// never 0. Every call logs the level.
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

	/**
	 * No time zone is set on the formatter, so the text is in the device's default zone, in the
	 * same "yyyy-MM-dd HH:mm:ss" form used for the no-ping records.
	 */
	private String getUTCTimestamp(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DATE_LOCALE).format(new Timestamp(time));
	}


	
	
    
	
	/**
	 * Classifies a saved configuration as OPEN, WEP, WPA2 or WPA. Key management NONE means open
	 * or WEP: WEP when WEP40 or WEP104 group ciphers are set without CCMP, or when the first WEP
	 * key is set. Otherwise the RSN protocol is tested before WPA, so a configuration allowing
	 * both reports WPA2. Anything else is treated as OPEN.
	 */
	public static String getWifiConfigurationSecurity(WifiConfiguration wifiConfig) {

		if (wifiConfig.allowedKeyManagement.get(android.net.wifi.WifiConfiguration.KeyMgmt.NONE)) {
			// If we never set group ciphers, wpa_supplicant puts all of them.
			// For open, we don't set group ciphers.
			// For WEP, we specifically only set WEP40 and WEP104, so CCMP
			// and TKIP should not be there.
			if((!wifiConfig.allowedGroupCiphers.get(android.net.wifi.WifiConfiguration.GroupCipher.CCMP))
					&& (wifiConfig.allowedGroupCiphers.get(android.net.wifi.WifiConfiguration.GroupCipher.WEP40) || wifiConfig.allowedGroupCiphers.get(android.net.wifi.WifiConfiguration.GroupCipher.WEP104))){
					return "WEP";
			}else if (wifiConfig.wepKeys[0] != null) {
				return "WEP";
			}else{
					return "OPEN";
			}
		} else if (wifiConfig.allowedProtocols.get(android.net.wifi.WifiConfiguration.Protocol.RSN)) {
			return "WPA2";
		} else if (wifiConfig.allowedProtocols.get(android.net.wifi.WifiConfiguration.Protocol.WPA)) {
			return "WPA";
		} else {
            FileLogger.verbose(TAG, "Unknown security type from WifiConfiguration, assuming to be open.");
			return "OPEN";
		}
	}
	
	/**
	 * Reacts to CONNECTIVITY_ACTION. A new Wi-Fi connection records data usage and picks the next
	 * state from the previous state. A switch to mobile saves the current cell fingerprint and, if
	 * the machine was in a connected phase, forgets the connection and restarts from StartState.
	 * The network type goes to the screen stats at the end unless an early return was taken.
	 */
	private void handleConnectivtyChange(Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // An ad identifier request starts on every connectivity broadcast, before any filtering.
        checkForGoogleAd();
        final int netType = networkInfo.getType();
        if ((netType == ConnectivityManager.TYPE_WIFI) && (getWifiState())) {
            // A repeat Wi-Fi broadcast while already on Wi-Fi returns here, unless the usage
            // recorder has not yet settled its state; nothing below runs then, including the
            // screen stats call.
            if (prevNetworkType == ConnectivityManager.TYPE_WIFI && DataUsageRecorder.currentState != DataUsageRecorder.NetworkState.Undetermined) //we were already connected, so don't record data used
                return;
            DataUsageRecorder.logUsageDebug("in WiFiSvc.handleConnect, prevNetType != WIFI, calling recordDataUsage");
            dataUsageRecorder.recordDataUsageAsNeeded();
            prevNetworkType = netType;

            setStatus("Connected to " + WifiUtils.stripQuotes(getWifiManager().getConnectionInfo().getSSID()));
            // Without a previous state the machine has not started moving, so no transition is
            // chosen.
            if (getPrevState() == null) {
                FileLogger.debug(TAG, "...getPrevState is NULL in handleConnectivityChange...");
                return;
            }
            // A connection that finishes while sleeping after a manual connect resumes the main
            // loop in ConnectedState, with SleepState recorded as the previous state.
            if (getPrevState().equals(WiseResetState.class) && getState().getClass().equals(SleepState.class)) {
                setPrevState(SleepState.class);
                setState(new ConnectedState());
                ScanList.hideProgressDialog();
                startWiseMainLoop();
            } else if (getPrevState().equals(WiseResetState.class)) {
                SleepState.cancelSleepTimer();
                if (getWifiState()) {
                    setState(new ConnectSuccessFromUIState());
                } else
                    setState(new WiseConnectFailedState());

                serviceHandler.sendEmptyMessage(1);
            } else if (getPrevState().equals(ScanFromUIResultState.class)
                    || (getPrevState().equals(ScanFromUIState.class)
                            && (getState().getClass().equals(SleepState.class)
                                    || getState().getClass().equals(PromptAcceptedState.class)))) {
                SleepState.cancelSleepTimer();
                if (getWifiState()) {
                    wiseApplicationClass.setScanAutoConnect(0);
                    setState(new ConnectSuccessFromUIState());
                } else
                    setState(new ScanFromUIResultState());

                serviceHandler.sendEmptyMessage(1);
            } else if (getPrevState().equals(ConnectingState.class) || (getPrevState().equals(WiseConnectState.class) && getState().getClass().equals(SleepState.class))) {
                SleepState.cancelSleepTimer();
                if (getWifiState())
                    setState(new ConnectedState());
                else
                    setState(new WiseDisconnectedState());

                serviceHandler.sendEmptyMessage(1);
            }
        } else if ((netType == ConnectivityManager.TYPE_MOBILE) && (!getWifiState())) {
            sendWidgetUpdates();
            //if this is the first time the netType == MOBILE, we want to record data usage
            if (prevNetworkType != ConnectivityManager.TYPE_MOBILE || prevNetworkType == -1) {
                DataUsageRecorder.logUsageDebug("in WiFiSvc.handleConnect, prevNetType != MOBILE, calling recordDataUsage");
                dataUsageRecorder.recordDataUsageAsNeeded();
                prevNetworkType = netType;
                SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
                SharedPreferences.Editor editor = settings.edit();
                // The current cell fingerprint is saved in preferences so
                // addNewHsToDalteLioHotspots can later tag hotspots with cellLac. Neighbour ids
                // default to "0" when there are none.
                FingerPrint fingerPrint = getCellSiteDetails();
                String accuNeighbors = "0";
                if (fingerPrint.getNeighborCellIdsFromArray() != null && !fingerPrint.getNeighborCellIdsFromArray().equals("")) {
                    accuNeighbors = fingerPrint.getNeighborCellIdsFromArray();
                }
                editor.putInt("cellLac", fingerPrint.getLac());
                editor.putInt("cellCellId", fingerPrint.getPrimaryCellId());
                editor.putInt("cellRssi", fingerPrint.getRssi());
                editor.putString("cellNeighbors", accuNeighbors);
                editor.putString("cellTechType", fingerPrint.getTechType());
                editor.commit();
            }
            if (getPrevState() != null) {
                // If the machine was past connecting (any of these previous states, or the current
                // state is LatencyCheckState) and this is not the first launch, losing Wi-Fi to
                // mobile drops the saved network, clears every connection field and restarts from
                // StartState. The LatencyCheckState test is joined by || outside the whole list.
                if ((getPrevState().equals(StillConnectedState.class) ||
                        getPrevState().equals(SaveDalteLioUsageState.class) ||
                        getPrevState().equals(WisePingTestState.class) ||
                        getPrevState().equals(PingTestCheckState.class) ||
                        getPrevState().equals(WiseWaitForSuggestionState.class) ||
                        getPrevState().equals(LatencyCheckState.class) ||
                        getPrevState().equals(WiseUpdateServerState.class) ||
                        getPrevState().equals(SpeedTestState.class) ||
                        getPrevState().equals(WiseSecondPingTestState.class)) || getState().getClass().equals(LatencyCheckState.class)) {
                    if (!wiseApplicationClass.isAppFirstLaunch()) {
                        SleepState.cancelSleepTimer();
                        if (wiseApplicationClass.getConnectedSSID() != null) {
                            // While an additional-login dialog is open the saved network is kept
                            // and the method returns, which also skips the screen stats call.
                            if (WiseDialogHandler.additionalLogin) {
                                FileLogger.warn(TAG, "Not disconnecting the connected SSID if wise connect dialog is in foreground.");
                                return;
                            }
                            removeConfiguredList(wiseApplicationClass.getConnectedSSID());
                            FileLogger.logMessage("removeConfiguredList Called from HandleConnectivity Change");
                        }
                        wiseApplicationClass.setConnectedSSID(null);
                        wiseApplicationClass.setConnectingSSID(null);
                        wiseApplicationClass.setConnectedBSSID(null);
                        wiseApplicationClass.setConnectingBSSID(null);
                        wiseApplicationClass.setCurrentLatencyCheckSSID(null);
                        setPrevState(SleepState.class);
                        setState(new StartState());
                        startWiseMainLoop();
                    }
                }
            }
        }
        wiseApplicationClass.getScreenStatsContainer().recordNetworkType(prevNetworkType);
    }
	
	/**
	 * Acts on the detailed state from NETWORK_STATE_CHANGED_ACTION; the second argument carries
	 * the broadcast's BSSID extra. CONNECTING and SCANNING only update the status. CONNECTED hides
	 * the connect dialog and notes whether the app made the connection. DISCONNECTED and FAILED
	 * choose the next state from the previous state class and run the loop again.
	 */
	private void handleNetworkStateChanged(NetworkInfo networkInfo,
			String errorString) {
        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
		switch (detailedState) {
            case CONNECTING:
                FileLogger.warn(TAG,
                        "in handNetworkStateChanged() - connecting case");
                // The extra info holds the SSID being joined; an invalid name leaves the status as
                // it was.
                if (WifiUtils.isValidSsid(networkInfo.getExtraInfo())) {
                    FileLogger.warn(TAG,
                            "setting status to connecting to ... " + networkInfo.getExtraInfo());
                    setStatus(getString(R.string.connecting)
                            + WifiUtils.stripQuotes(networkInfo.getExtraInfo()));
                }
                break;
            case CONNECTED:
                if (getConProgressDialog())
                    ScanList.hideProgressDialog();
                // The newly connected SSID leaves the removed-hotspot list, so a network the user
                // joins again is no longer disabled as removed.
                String connectingssid = getConnectedSSID();
		/*
		 * Remove the connected ssid from the removed hotspots
		 */
                wiseApplicationClass.removeRemovedHotSpot(connectingssid);
		/*
		 * if the connection is got via Smart WISE then notify it in Log
		 */
                if (isSmartWiFiAutoConnect()) {
                    FileLogger.warn(TAG, "Auto-connect through ASW!");
                } else {
                    wiseApplicationClass.setSmartWiFiAutoConnectSSID(null);
                    FileLogger.warn(TAG, "Did not auto-connect through ASW");
                }
                break;
            case DISCONNECTING:
                setStatus("Disconnecting");
                break;
            case DISCONNECTED:
                FileLogger.warn(TAG, "Disconnected");
                // From API 29 the open suggestion of the network just left is withdrawn. Its scan
                // list entry is found by BSSID, which WifiConfig keeps in getPassword(); both
                // local variables read the same BSSID.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String bssidFull = wiseApplicationClass.getConnectedBSSID();
                    String disconnectedBSSID = wiseApplicationClass.getConnectedBSSID();
                    WifiConfig wifiConfigToDrop = null;
                    if (wiseApplicationClass.getScanList() != null) {
                        for (WifiConfig wifiConfigIterate : wiseApplicationClass.getScanList()) {
                            if (wifiConfigIterate.getPassword() != null && wifiConfigIterate.getPassword().equals(disconnectedBSSID)) {
                                wifiConfigToDrop = wifiConfigIterate;
                                break;
                            }
                        }
                    }
                    if (wifiConfigToDrop != null) {
                        removeOpenNetworkSuggestionScanResult(wifiConfigToDrop);
                        FileLogger.warn(TAG, "in networkstate changes receiver, disconnecting from " + bssidFull);
                    }
                }

                wiseApplicationClass.setSmartWiFiAutoConnectSSID(null);
                if (getDisConProgressDialog()) {
                    setDisConProgressDialog(false);
                    ScanList.hideProgressDialog();
                    ManageScreen.uiHandler.sendEmptyMessage(3);

                }

                // Any disconnect outside StartState ends the first-launch phase.
                if (!getPrevState().equals(StartState.class))
                    wiseApplicationClass.setAppFirstLaunch(false);
                sendWidgetUpdates();
                wiseApplicationClass.clearDalteLioDataUsageTracking();
                FileLogger.warn("CurrentState", getState().getClass().toString());
                FileLogger.warn("Previous State", getPrevState().toString());
                // && binds tighter than ||. SaveDalteLioUsageState and StillConnectedState match
                // whatever the current state is, but WiseSecondPingTestState matches only while
                // the current state is SleepState.
                if ((getPrevState().equals(SaveDalteLioUsageState.class)) || (getPrevState().equals(StillConnectedState.class)) ||
                        (getPrevState().equals(WiseSecondPingTestState.class) &&
                        getState().getClass().equals(SleepState.class))) {
                    SleepState.cancelSleepTimer();
                    // A disconnect requested from the UI goes back to StartState and consumes the
                    // flag. Otherwise the loop enters WiseDisconnectedState.
                    if (wiseApplicationClass.isDisconnectFromUI()) {
                        setState(new StartState());
                        wiseApplicationClass.setDisconnectFromUI(false);
                    } else
                        setState(new WiseDisconnectedState());
                    startWiseMainLoop();
                } else if (getPrevState().equals(WaitForPingTestState.class)) {
                    SleepState.cancelSleepTimer();
                    setPrevState(StartState.class);
                    setState(new StartState());
                    startWiseMainLoop();
                } else if (getPrevState().equals(ScanFromUIResultState.class) && getState().getClass().equals(SleepState.class)) {
                    showToastMsg("Disconnected");
                    startWiseMainLoop();
                } else if (getPrevState().equals(WiseWaitForSuggestionState.class)) {
                    SleepState.cancelSleepTimer();
                    setPrevState(StartState.class);
                    setState(new StartState());
                    startWiseMainLoop();
                } else if (getPrevState().equals(PromptCancelledState.class)) {
                    setPrevState(StartState.class);
                    setState(new StartState());
                    startWiseMainLoop();
                } else if (getState().getClass().equals(WisePingTestState.class)) {
                    setPrevState(WisePingTestState.class);
                    setState(new StartState());
                    startWiseMainLoop();
                }
                break;

            case SCANNING:
                FileLogger.warn(TAG,
                        "in SCANNING case of handleNetworkStateChanged() - prevState is " + getPrevState().getSimpleName());
                setStatus(getString(R.string.Wise_Scanning));
                break;
            case FAILED:
                sendWidgetUpdates();
                FileLogger.warn(TAG,
                        "in FAILED case of handleNetworkStateChanged() - prevState is.." + getPrevState().getSimpleName());
                // The SSID being joined is read before the state checks so the failure status can
                // name it.
                String connectingSSID = wiseApplicationClass.getConnectingSSID();
                if (WifiUtils.isValidSsid(connectingSSID)) {
                    setStatus(getString(R.string.Wise_Connection_Failed, connectingSSID));
                }
                // A failed connect after the user accepted a prompt goes straight to
                // PromptConnectFailedState.
                if (getPrevState().equals(PromptAcceptedState.class) && getState().getClass().equals(SleepState.class)) {
                    SleepState.cancelSleepTimer();
                    setState(new PromptConnectFailedState());
                    startWiseMainLoop();
                }
                else if(getPrevState().equals(WiseConnectState.class) && getState().getClass().equals(SleepState.class)){
                    // Assuming the count starts at 0, the first two failures only increment it.
                    // The third failure disables the network, resets the count and moves to
                    // WiseDisconnectedState.
                    if(wiseApplicationClass.getConnectRetryCount() > 1){
                        wiseApplicationClass.resetConnectRetryCount();
                        SleepState.cancelSleepTimer();
                        disableWifiNetwork();
                        setState(new WiseDisconnectedState());
                        startWiseMainLoop();
                    }
                    else{
                        wiseApplicationClass.incrementConRetryCount();
                    }
                } else if (getPrevState().equals(WiseResetState.class) && getState().getClass().equals(SleepState.class)) {
                    if (wiseApplicationClass.getConnectRetryCount() > 1) {
                        wiseApplicationClass.resetConnectRetryCount();
                        SleepState.cancelSleepTimer();
                        disableWifiNetwork();
                        setState(new WiseConnectFailedState());
                        startWiseMainLoop();
                    }
                    else{
                        wiseApplicationClass.incrementConRetryCount();
                    }
                    // The state becomes WiseConnectFailedState whatever the count is. Below the
                    // limit the main loop is not restarted, so that state is picked up later.
                    setState(new WiseConnectFailedState());
                } else if (getPrevState().equals(ScanFromUIState.class) && getState().getClass().equals(SleepState.class)) {
                    showToastMsg("Disconnected");
                    setState(new ScanFromUIState());
                    startWiseMainLoop();
                } else if (getPrevState().equals(ConnectedState.class) && getState().getClass().equals(SleepState.class) && !wiseApplicationClass.isDisconnectFromUI()) {
                    SleepState.cancelSleepTimer();
                    setState(new WiseDisconnectedState());
                    startWiseMainLoop();
                }
                break;

            default:
                break;

        }
	}
	
    /**
     * Rebuilds the application's scan list from the latest scan. Ad-hoc and enterprise networks,
     * hidden SSIDs, SSIDs already listed and BSSIDs on the do-not-connect list are skipped. Each
     * remaining network becomes a WifiConfig with community, signal, channel, rating and location,
     * plus link details if it is the connected one. The connected network is added afterwards if
     * the scan missed it, and the UI, status, setup screen and UI broadcast are refreshed at the
     * end.
     */
    private void handleScanResults(Intent intent_bcast) {
        try
        {

            FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");
            List<ScanResult> lsScanResult = null;
            // Without fine location permission, permissions are requested and lsScanResult stays
            // null, so the list is neither cleared nor rebuilt this time.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getApplicationContext(), false);
            } else {
                lsScanResult = wifiManager.getScanResults();
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // One location reading is copied into every entry built below.
            LocationInfo location = LocationStore.getLocation();
            FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getApplicationContext(), false);
            } else {
                lsScanResult = wifiManager.getScanResults();
            }
            String connectedBssid = null;
            String connectedSsid = null;

            // Connected details are kept only while Wi-Fi is actually connected, so leftover
            // WifiInfo cannot mark an entry as connected.
            if (wifiInfo != null) {
                if (getWifiState()) {
                    connectedBssid = wifiInfo.getBSSID();
                    connectedSsid = wifiInfo.getSSID();
                } else {
                    connectedBssid = null;
                    connectedSsid = null;
                }
            }

            boolean flag = false;

            if (lsScanResult != null) {
                FileLogger.warn(TAG, "inside scan results : Size : " + lsScanResult.size());
                // The list is emptied before rebuilding, so the SSID check below sees only entries
                // added in this pass, and the first BSSID scanned for each SSID is the one kept.
                wiseApplicationClass.clearScanList();
                for (int index = 0; index < lsScanResult.size(); index++) {
                    String ssid = lsScanResult.get(index).SSID;
                    String bssid = lsScanResult.get(index).BSSID;
                    String capabilities = lsScanResult.get(index).capabilities;
                    if (capabilities.contains("[IBSS]") || capabilities.contains("-EAP-")) {
                        continue;
                    }
                    if (!isSsidSubsetOfScanList(ssid, capabilities) && !isSubsetOfDoNotConnectList(bssid)) {
                        if (ssid.length() <= 0) //hidden SSID - ignore
                            continue;
                        WifiConfig wiseConfig = new WifiConfig();
                        wiseConfig.setSsid(ssid);

                        wiseConfig.setPassword(bssid);
                        wiseConfig.setBssid(capabilities);

                        // The community first comes from capabilities. L3 networks get "OPEN" as
                        // their stored capabilities, a MySpot match raises the entry to L1, and a
                        // positive L2 rating turns a non-carrier network into L2. Example: "[ESS]"
                        // for a non-carrier SSID that is not a MySpot, with L2 rating 4, ends as
                        // L2 with capabilities "OPEN" and network id 4.
                        String ssidCommType = getCommunity(wiseConfig.getBssid(),
                                wiseConfig.getSsid());
                        wiseConfig.setEmail(ssidCommType);
                        if (wiseConfig.getEmail().equals("L3"))
                            wiseConfig.setBssid("OPEN");
                        if (isSSIDInMySpots(ssid, bssid))
                            wiseConfig.setEmail("L1");
                        int rssi = lsScanResult.get(index).level;
                        // calculateSignalLevel maps the RSSI to 0 to 3 bars, kept in the session
                        // count, while the raw dBm goes in the timeout field. Example: -50 dBm
                        // gives 3 and -90 dBm gives 0.
                        int rssiLevel = WifiManager.calculateSignalLevel(rssi, 4);

                        wiseConfig.setSessionCount(rssiLevel);
                        wiseConfig.setTimeout(rssi);

                        int freq = lsScanResult.get(index).frequency;
                        int channel;
                        // Frequencies above 5035 MHz use the 5 GHz table and the rest the 2.4 GHz
                        // switch; both give 0 for a frequency they do not list. Example: 5180
                        // gives 36 and 2437 gives 6.
                        if (freq > 5035) {
                            channel = getChannelFor5MhzFrequency(freq);
                        } else {
                            channel = getChannel(freq);
                        }
                        wiseConfig.setMaxRetries(channel);
                        int rating;
                        if (isAttWifiHS(ssid))
                            rating = getRatingFromL1List(bssid);
                        else {
                            rating = getRatingFromL2List(bssid);
                            if (rating > 0)
                                wiseConfig.setEmail("L2");
                        }
                        wiseConfig.setNetworkId(rating);
                        wiseConfig.setLatitude(location.getLatitude());
                        wiseConfig.setLongitude(location.getLongitude());
                        wiseConfig.setAccuracy(location.getAccuracy());
                        wiseConfig.setLastError(location.getProvider());
                        wiseConfig.setWifiOn(location.isValid());


                        // For the connected BSSID the entry also gets retry count 1 as the
                        // connected mark, the link speed, the current RSSI and the IPv4 address.
                        // The int holds the address little-endian, so the lowest byte is the first
                        // octet: 0x0101A8C0 gives 192.168.1.1.
                        if ((connectedBssid != null) && connectedBssid.equals(bssid)) {
                            flag = true;
                            wiseConfig.setRetryCount(1);
                            int linkSpeed = wifiInfo.getLinkSpeed();
                            wiseConfig.setInterval(linkSpeed);
                            FileLogger.warn(TAG, "Link Speed is--> " + linkSpeed);
                            int connRssi = wifiInfo.getRssi();
                            wiseConfig.setTimeout(connRssi);
                            int ip = wifiInfo.getIpAddress();
                            String ipString = "";
                            if (ip != 0) {
                                ipString = String.valueOf((ip & 0xff)) + "."
                                        + String.valueOf(((ip >> 8) & 0xff)) + "."
                                        + String.valueOf(((ip >> 16) & 0xff)) + "."
                                        + String.valueOf(((ip >> 24) & 0xff));
                                wiseConfig.setHostname(ipString);
                            }
                        } else {
                            wiseConfig.setRetryCount(0);
                        }

                        // Networks already listed are skipped; the connected one is taken out of the scan list.
                        if ((isNetworkMatching(ssid, connectedSsid, bssid, connectedBssid) || isSubsetOfScanList(wiseConfig.getPassword())
                                || isSsidSubsetOfScanList(wiseConfig.getSsid(), wiseConfig.getBssid()))) {
                            if (isMacAddressMatching(bssid, connectedBssid)) {
                                wiseApplicationClass.removeFromScanList(wiseConfig);

                            }

                        } else {
                            wiseApplicationClass.addToScanList(wiseConfig);
                        }
                    }
                }
            }
            // If the connected BSSID did not appear in this scan, an entry is built from WifiInfo
            // with the cached connected capabilities and channel. Here both L3 and L2 communities
            // get "OPEN" capabilities, and the L2 upgrade applies only when the BSSID has no L1
            // rating.
            if (!(connectedBssid == null)) {
                if (!flag) {
                    WifiConfig wiseConfig = new WifiConfig();
                    String connSsid = connectedSsid;
                    connSsid = WifiUtils.stripQuotes(connSsid);
                    String connCapabilities = getConnectedCapabilities();
                    wiseConfig.setSsid(connSsid);
                    wiseConfig.setPassword(connectedBssid);
                    wiseConfig.setBssid(connCapabilities);
                    String ssidCommType = getCommunity(wiseConfig.getBssid(),
                            wiseConfig.getSsid());
                    wiseConfig.setEmail(ssidCommType);
                    if (wiseConfig.getEmail().equals("L3") || wiseConfig.getEmail().equals("L2"))
                        wiseConfig.setBssid("OPEN");
                    if (isSSIDInMySpots(connSsid, connectedBssid))
                        wiseConfig.setEmail("L1");
                    int rssiLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
                    wiseConfig.setSessionCount(rssiLevel);

                    int channel = getConnectedChannelFrequency();
                    wiseConfig.setMaxRetries(channel);
                    if (getRatingFromL1List(connectedBssid) == 0)
                        if (getRatingFromL2List(connectedBssid) > 0)
                            wiseConfig.setEmail("L2");
                    wiseConfig.setRetryCount(1);
                    int linkSpeed = wifiInfo.getLinkSpeed();
                    wiseConfig.setInterval(linkSpeed);
                    int connRssi = wifiInfo.getRssi();
                    wiseConfig.setTimeout(connRssi);
                    int ip = wifiInfo.getIpAddress();
                    if (ip != 0) {
                        String ipString = String.valueOf((ip & 0xff)) + "."
                                + String.valueOf(((ip >> 8) & 0xff)) + "."
                                + String.valueOf(((ip >> 16) & 0xff)) + "."
                                + String.valueOf(((ip >> 24) & 0xff));
                        wiseConfig.setHostname(ipString);
                    }
                    if (!isSubsetOfScanList(wiseConfig.getPassword()))
                        wiseApplicationClass.addToScanList(wiseConfig);

                }
            }


            FileLogger.warn(TAG, "======================");

            FileLogger.warn(TAG,
                    "Exiting after updating Scan Results");
        } catch (Exception e) {
            FileLogger.warn(TAG,
                    "Exception in Handling scan results " + e.toString());
            FileLogger.warn(TAG, e.toString());
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }

        // Everything from here runs even when the rebuild above threw.
        updateWiseUi(3);

        if (getScanProgressDialog()) {
            ScanList.hideProgressDialog();
        }

    /*
     * Update the status bar now that the scan is complete
     */

        if (getWifiState())
            setStatus("Connected to " + WifiUtils.stripQuotes(getWifiManager().getConnectionInfo().getSSID()));
        else
            setStatus("Not Connected");

        if (InitialSetup.current != null && InitialSetup.current.messageHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("MSG", 0);
            Message countMessage = new Message();
            countMessage.setData(bundle);
            //Refresh the setup screen's copy of the scan list and notify its handler.
            if (InitialSetup.hotspots != null) {
                InitialSetup.hotspots.clear();
                InitialSetup.hotspots.addAll(wiseApplicationClass.getScanList());
            }
            // dispatchMessage runs the setup screen's handler right away on this thread instead of
            // queueing the message.
            InitialSetup.current.messageHandler.dispatchMessage(countMessage);
        }
        sendUiUpdates();
    }


    /**
     * Handles the Wi-Fi radio's own state. While disabling, the loop runs again for airplane mode,
     * mobile hotspot mode, or a disable the user made with the screen on; a disable caused by the
     * splash screen only clears its flag. Once disabled, WiseDisableState runs. Once enabled, the
     * notification and disable tracking reset, delayed MySpot deletes are applied, a scan starts,
     * and outside first launch removed networks are disabled and MySpots enabled.
     */
    private void handleWifiStateChanged(int wifiState, boolean wiseDisabledWifi) {
        switch (wifiState) {
        case WifiManager.WIFI_STATE_DISABLING: // When disabling
            if (SettingsPrefs.isAirplaneModeOn(this)) {
                FileLogger.warn(TAG, "isAirPlaneModeEnabled()");
                setStatus(getString(R.string.Wise_AirPlane_Mode));
                startWiseMainLoop();
            }
            else {
                // Check Mobile Hotspot
                if (isMobileApEnabled()) {
                    // Mobile AP is turned ON
                    FileLogger.warn(TAG, "isMobileApEnabled()");
                    setStatus(getString(R.string.Wise_MobileAp_Mode));
                    startWiseMainLoop();
                }
                else if (SplashScreen.isWifiWasDisabled()) {
                    FileLogger.warn(TAG, "SplashScreen.isWifiWasDisabled()");
                    SplashScreen.setWifiWasDisabled(false);
                }
                else if (!screenInfoFlag && !wiseDisabledWifi) {
                    FileLogger.warn(TAG, " false wiseDisabledWifi");
                    startWiseMainLoop();
                }
                else {
                    FileLogger.warn(TAG, "unknown state");
                }
            }
            break;
        case WifiManager.WIFI_STATE_DISABLED:
            FileLogger.warn(TAG, "1111111111 WIFI_STATE_DISABLED CASE");
            updateEngineeringUI();
            long currentTimestamp = System.currentTimeMillis();
            FileLogger.info(TAG, "WIFI_STATE_DISABLED : Time in MS : " + (currentTimestamp - previousTimestamp));
            if (ManageScreen.instance != null) {
                ManageScreen.instance.checkWifiPopups();
            }
            if (ScanList.instance != null) {
                ScanList.instance.checkWifiEnabled();
            }

            // The broadcast alone is not trusted; the radio is asked again before moving to
            // WiseDisableState.
            if (!isWifiEnabled()) {
                // Wi-Fi is turned OFF
                setStatus(getString(R.string.wise_native_wifi_turned_off));
                updateUserEventData("Wi-Fi Disabled");
                setState(new WiseDisableState());
                startWiseMainLoop();
            }
            break;
        case WifiManager.WIFI_STATE_ENABLING:
            break;
        case WifiManager.WIFI_STATE_ENABLED:
            FileLogger.warn(TAG, "1111111111 WIFI_STATE_ENABLED CASE");
            Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.WIFI_DISABLED);
            setFirstTimeWifiDisabled(true);
            updateUserEventData("Wi-Fi Enabled");
            if (getWifiState()) {
                setStatus("Connected to " + getConnectedSSID());
            }
            else {
                setStatus("Not Connected");
            }

            if (ManageScreen.instance != null) {
                ManageScreen.instance.checkWifiPopups();
                ManageScreen.uiHandler.sendEmptyMessage(19);
            }
            // MySpot deletions queued while Wi-Fi was off are applied now, and the queue and its
            // flag are cleared only after they ran.
            if (wiseApplicationClass.isDelayedMySpotDelete()) {
                removeDelayedMySpots();
                wiseApplicationClass.setDelayedMySpotDelete(false);
                wiseApplicationClass.setDelayedMySpotsDeleteList(null);
            }

            this.getWifiManager().startScan();
            // Skipped during first launch. disableAllRemovedMySpots runs before enableMyHotSpots.
            if (!wiseApplicationClass.isAppFirstLaunch()) {
                disableAllRemovedMySpots();
                enableMyHotSpots();
            }

            previousTimestamp = System.currentTimeMillis();
            break;
        default:
            break;
        }

    }

    private void increaseDalteLioHotspotDataUsage(String ssid, String bssid, long hotspotRXbytes) {
        // Adds received bytes to the stored usage of the given no-ping hotspot. Without a content
        // manager it only logs, and database errors are logged, not thrown.
        FileLogger.warn(TAG, "Attempting to increase no ping HS data usage for bssid: " + bssid);
        try {
            if (this.getContentManagerRef() == null) {
                FileLogger.warn(TAG, "warn: wiseService or wiseContentManager is null");
                return;
            }
            this.getContentManagerRef().increaseDalteLioDataUsage(hotspotRXbytes, ssid, bssid);
        }
        catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());
        }
    }

    /**
     * Builds a new map of 5 GHz centre frequency in MHz to channel number on each call. Every
     * entry follows channel = (frequency - 5000) / 5, so 5180 gives 36, 5825 gives 165 and 5080
     * gives 16.
     */
    private Map initialize5MhzFrequencyintervals() {
        Map map = new HashMap();
        map.put(5080, 16);
        map.put(5170, 34);
        map.put(5180, 36);
        map.put(5190, 38);
        map.put(5200, 40);
        map.put(5210, 42);
        map.put(5220, 44);
        map.put(5230, 46);
        map.put(5240, 48);
        map.put(5250, 50);
        map.put(5260, 52);
        map.put(5270, 54);
        map.put(5280, 56);
        map.put(5290, 58);
        map.put(5300, 60);
        map.put(5310, 62);
        map.put(5320, 64);
        map.put(5500, 100);
        map.put(5510, 102);
        map.put(5520, 104);
        map.put(5530, 106);
        map.put(5540, 108);
        map.put(5550, 110);
        map.put(5560, 112);
        map.put(5570, 114);
        map.put(5580, 116);
        map.put(5590, 118);
        map.put(5600, 120);
        map.put(5610, 122);
        map.put(5620, 124);
        map.put(5630, 126);
        map.put(5640, 128);
        map.put(5660, 132);
        map.put(5670, 134);
        map.put(5680, 136);
        map.put(5690, 138);
        map.put(5700, 140);
        map.put(5710, 142);
        map.put(5720, 144);
        map.put(5745, 149);
        map.put(5755, 151);
        map.put(5765, 153);
        map.put(5775, 155);
        map.put(5785, 157);
        map.put(5795, 159);
        map.put(5805, 161);
        map.put(5825, 165);

        return map;
    }

    /**
     * Registers mReceiver for the Wi-Fi, connectivity, battery, screen, airplane, hotspot,
     * location, suggestion and app notification actions. With fine location granted it also
     * attaches the phone state listener for cell location, call state and signal strength; without
     * it, permissions are requested and the listener is not attached in this run.
     * setPhoneStateListener must run before listen, and every action must be added before
     * registration.
     */
    private void initializeListeners() {

        // Broadcast Receiver
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        this.intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        this.intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        this.intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        this.intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        this.intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Airplane mode Intent
        this.intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

        // These actions are registered by string; the receiver compares against the same values.
        this.intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        this.intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        this.intentFilter.addAction("com.att.android.attsmartwifi.TURN_ON_WIFI_NOTIFICATION");
        this.intentFilter.addAction("com.att.android.attsmartwifi.ACTION_TO_TURN_ON_WIFI_NOTIFICATION");
        this.intentFilter.addAction("com.att.android.attsmartwifi.CANCEL_WIFI_NOTIFICATION");
        this.intentFilter.addAction("com.att.android.attsmartwifi.NO_INTERNET_HOTSPOT_NOTIFICATION");
        this.intentFilter.addAction("android.net.wifi.action.WIFI_NETWORK_SUGGESTION_POST_CONNECTION");

        this.setPhoneStateListener();

        FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");
        // Selfcheck for permission
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) // Permission not granted.
        {
            PermissionUtils.requestPermissions(getApplicationContext(), false);
        }
        else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION
                    | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        // From API 33 a receiver that also takes the app's own actions must say it is not exported.
        if (Build.VERSION.SDK_INT >= 33)
            this.registerReceiver(mReceiver, this.intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            this.registerReceiver(mReceiver, this.intentFilter);
    }

    public static Boolean isAirPlaneModeEnabled() {
        // Reads AIRPLANE_MODE_ON through Settings.System with the Global key name. No running
        // service, a missing setting or a null resolver all give false.
        int isAirPlaneEnabled = 0;
        try {
            if (WiseServiceInstance != null) {
                isAirPlaneEnabled = Settings.System.getInt(WiseServiceInstance.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON);
            }
        }
        catch (Settings.SettingNotFoundException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        catch (NullPointerException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        if (isAirPlaneEnabled == 0) {
            return false;
        }
        return true;
    }

    /**
     * Determines if the given network ssid is one of the carrier's public Wi-Fi hotspots.
     * 
     * @param {@code String
     *            ssid} : The network ssid.
     * @return {@code Boolean} : True if it is, otherwise, false.
     */
    public static Boolean isAttWifiHS(String ssid) {

        // Exact, case-sensitive match against a fixed set of five names; null is never a carrier
        // hotspot.
        if (ssid == null) {
            return false;
        }

        if (ssid.equals("attwifi") || ssid.equals("attmetrowifi") || ssid.equals("Wayport_Access")
                || ssid.equals("AT&T Wi-Fi") || ssid.equals("Z736563757265")) {
            return true;
        }
        else {
            return false;
        }
    }

    private boolean isConnectedBSSIDinL2List() {
        // Iterates a copy of the L2 list. Matching is exact and case-sensitive, unlike the rating
        // lookups, which ignore case.
        String connectedBSSID = this.getConnectedBSSID();
        if (connectedBSSID == null || this.wiseApplicationClass.getL2List() == null) {
            return false;
        }
        ArrayList<Hotspot> hotspotArrayList =
                new ArrayList<Hotspot>(this.wiseApplicationClass.getL2List());
        for (Hotspot hotspot : hotspotArrayList) {
            if (hotspot.getBssid().equals(connectedBSSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks whether the passed rawString has only hex digits
     * (i.e. Matches {0-9,A-F,a-f}).
     * 
     * @return {@code Boolean
     *         <TRUE>
     *         : If the rawString passed is only {0-9,A-F,a-f}
     *         <FALSE>
     *         : otherwise.}
     */
    public static Boolean isHex(String rawString) {
        // Walks from the end of the string. An empty string has nothing to reject and counts as
        // hex, and a null string throws.
        for (int i = rawString.length() - 1; i >= 0; i--) {
            char c = rawString.charAt(i);
            if (c < '0' || c > '9') {
                if (c < 'A' || c > 'F') {
                    if (c < 'a' || c > 'f') {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static Boolean isHexWepKey(String wepKey) {
        // Only 10, 26 or 58 characters can be a hex WEP key. Any other length, such as a
        // 13-character key, is treated as text by connectToSecuredHS and quoted.
        final int len = wepKey.length();

        // WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }

        return isHex(wepKey);
    }

    private boolean isMacAddressMatching(String connectMac, String MacVal) {
        // Compares the first 14 characters, ignoring case, so two BSSIDs that differ only in the
        // last two hex digits match, and anything of 14 characters or fewer never matches.
        // Example: "aa:bb:cc:dd:ee:01" and "AA:BB:CC:DD:EE:7f" match.
        if ((connectMac == null) || (MacVal == null) || (connectMac.length() <= 14)
                || ((MacVal).length() <= 14)) {
            return false;
        }
        if (connectMac.substring(0, 14).equalsIgnoreCase(MacVal.substring(0, 14))) {
            return true;
        }

        return false;
    }

    private boolean isSSIDAndBSSIDInMySpots(String ssid, String bssid) {

        // A spot matches when its SSID equals the given one or is contained in it, and then only
        // when the given bssid is empty or, in lower case, is contained in the spot's
        // capabilities. A spot with an empty SSID is contained in every SSID.
        if (this.wiseApplicationClass.getMySpotsList() != null) {

            for (MySpot spots : this.wiseApplicationClass.getMySpotsList()) {

                if (spots != null && (ssid.equals(spots.getSsid()) || ssid.contains(spots.getSsid()))) {

                    if (bssid == null || bssid.length() == 0 || spots.getCapabilities().toLowerCase(Locale.US)
                            .contains(bssid.toLowerCase(Locale.US))) {
                        return true;
                    }
                }

            }

        }

        return false;
    }

    private boolean isSSIDInL2List(String ssid, String encryption) {

        // Null, empty and other open encryptions never count as L2, because isHSOpen catches them
        // before the loop. Otherwise a hotspot matches when its SSID equals or is contained in the
        // given SSID and its encryption contains the given one, ignoring case. Example: "Cafe
        // Guest" with "WPA2" matches an L2 entry "Cafe" whose encryption is "WPA2".
        if (this.wiseApplicationClass.getL2List() != null) {

            if (isHSOpen(encryption)) {
                return false;
            }

            for (Hotspot hotspot : this.wiseApplicationClass.getL2List()) {

                if (ssid.equals(hotspot.getSsid()) || ssid.contains(hotspot.getSsid())) {

                    if (encryption == null || encryption.length() == 0
                            || hotspot.getEncryption().toLowerCase(Locale.US)
                                    .contains(encryption.toLowerCase(Locale.US))) {

                        return true;
                    }

                }

            }
        }
        return false;
    }

    /*
     * Only the first MySpot entry whose SSID matches decides the result.
     */
    private boolean isSsidAndCapabilityInMySpots(String ssid, String cap) {

        if (this.wiseApplicationClass.getMySpotsList() == null) {
            return false;
        }

        for (MySpot spot : this.wiseApplicationClass.getMySpotsList()) {
            if (spot == null || spot.getSsid() == null || spot.getCapabilities() == null || ssid == null
                    || !ssid.equals(spot.getSsid())) {
                continue;
            }
            // An OPEN configuration matches only an OPEN spot. Any other capability matches any
            // spot that is not OPEN, so WEP, WPA and WPA2 are not told apart; a null capability
            // gives false.
            if (cap != null && cap.equals("OPEN")) {
                return cap.equals(spot.getCapabilities());
            }
            return cap != null && !spot.getCapabilities().equals("OPEN");
        }
        return false;
    }

    public static boolean isWiFiRequiresLocationServices() {
        // True from API 26 on; this code treats location services as needed for Wi-Fi from that
        // level.
        try {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            FileLogger.info(TAG, "" + e.getMessage());
        }

        return false;
    }

    /**
     * Marks saved MySpot networks that are missing from the scan list as hidden and
     * enables them, then starts a new scan if at least one was enabled.
     */
    private void probeHiddenSSID() {
        // Only perform probe for hidden SSID while Wi-Fi is not connected.
        if (!getWifiState()) {
            boolean probedAtLeastOneHiddenSSID = false;
            List<WifiConfiguration> configuredList = this.wifiManager.getConfiguredNetworks();

            for (WifiConfiguration wifiConfiguration : configuredList) {

                String ssid = WifiUtils.stripQuotes(wifiConfiguration.SSID);
                String bssid = wifiConfiguration.BSSID;
                // Only probe for hidden SSID if it is part of MySpot.
                if (!isAttWifiHS(ssid) && !isSubsetOfDoNotConnectList(bssid) && isSubsetOfMySpots(ssid)
                        && !isPartOfPenaltyBox(bssid)) {
                    String ssid1 = WifiUtils.stripQuotes(ssid);

                    // Only networks absent from the current scan list are marked hidden and
                    // enabled without disabling the others.
                    if (!isSsidSubsetOfScanList(ssid1, null)) {
                        wifiConfiguration.hiddenSSID = true;

                        boolean connect = this.wifiManager.enableNetwork(wifiConfiguration.networkId, false);

                        if (!connect) {
                            // Second attempt may work.
                            connect = this.wifiManager.enableNetwork(wifiConfiguration.networkId, false);
                        }

                        if (connect) {
                            probedAtLeastOneHiddenSSID = true;
                        }
                    }
                }
            }
            this.wifiManager.saveConfiguration();

            if (probedAtLeastOneHiddenSSID) {
                this.getWifiManager().startScan();
            }
        }
    }

    public static void redirectToManageScreen(Context ctx) {
        // Starts ManageScreen from a non-activity context, which needs FLAG_ACTIVITY_NEW_TASK,
        // asking it to show its location dialog.
        Intent dialogIntent = new Intent(ctx, ManageScreen.class);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogIntent.putExtra(ManageScreen.EXTRA_MANAGE, ManageScreen.EXTRA_LOCATION_DIALOG);
        ctx.startActivity(dialogIntent);

    }

    private void removeDelayedMySpots()
    {
        // Removes each deferred SSID from the saved networks. The list must not be null, so
        // handleWifiStateChanged checks the delayed-delete flag first and clears the list only
        // afterwards.
        for (String ssid : wiseApplicationClass.getDelayedMySpotsDeleteList())
        {
            FileLogger.logMessage("removeConfiguredList Called from removeDelayedMySpots ");
            removeConfiguredList(ssid);
        }
    }

    /*
     * Removes " from start and end of SSID.
     */
    static String removeDoubleQuotes(String wNetSsid) {

        // Only strings starting with a quote are touched. Each pass strips one quote from both
        // ends while both ends are quotes, so ""abc"" becomes abc, while "abc keeps its quote
        // because the last character is not one. A lone quote is returned as it is.
        if (wNetSsid != null && wNetSsid.length() > 0 && wNetSsid.charAt(0) == (char) 34) {
            try {
                int wNetSsidLen = wNetSsid.length();
                // walk through the end, removing quotes "
                while (wNetSsidLen > 1 && wNetSsid.charAt(0) == (char) 34) {
                    if (wNetSsid.charAt(wNetSsidLen - 1) == (char) 34) {

                        wNetSsid = wNetSsid.substring(1, wNetSsidLen - 1);

                    }
                    else {
                        break;
                    }

                    wNetSsidLen = wNetSsid.length();
                }
            }
            catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }

        return wNetSsid;
    }

    /**
     * Removes MySpots from database that are not available in WiFi Manager list of stored network.
     * 
     * @param netList {@code List < WifiConfiguration >}
     */
    private void removeMySpotsMissingInWiFiManager(List<WifiConfiguration> netList) {

        // Deletes stored MySpots whose SSID is not among the given saved networks, keeping carrier
        // hotspots. It does nothing when the list is null, Wi-Fi is off or no MySpots are stored.
        // isSubsetOfGetConfiguredNetwork answers true on an error, so a spot that cannot be
        // checked is kept.
        FileLogger.warn(TAG, "=== removeMySpotsMissingInWiFiManager ===");

        if (netList == null || this.isWifiEnabled() == false) {
            return;
        }

        ArrayList<MySpot> mspotArrayDB = this.getContentManagerRef().getAllMySpots();

        if (mspotArrayDB == null || mspotArrayDB.size() <= 0) {
            return;
        }

        for (MySpot mySpotEntry : mspotArrayDB) {

            if (!this.isSubsetOfGetConfiguredNetwork(netList, mySpotEntry.getSsid())) {

                if (!this.isAttWifiHS(mySpotEntry.getSsid())) {
                    this.getContentManagerRef().deleteMySpots(mySpotEntry.getSsid(), mySpotEntry.getCapabilities());

                    FileLogger.warn(TAG, "Removed " + mySpotEntry.getSsid() + " from MySpot table");
                }
            }
        }
    }

    /**
     * Retrieves MySpot data for the BSSID.
     */
    private WifiConfig retrieveMySpotData(String bssid) {

        // Builds a WifiConfig with the BSSID in the password field, then copies city, state,
        // security type and password from every MySpot with that BSSID, so the last match wins.
        // Errors, including a null MySpots list, are logged and leave only the BSSID set.
        WifiConfig config = new WifiConfig();
        config.setPassword(bssid);

        try {
            ArrayList<MySpot> mspotArrayDB = this.wiseApplicationClass.getMySpotsList();

            for (MySpot mspotDB : mspotArrayDB) {

                if (mspotDB.getBssid() != null && mspotDB.getBssid().equals(bssid)) {

                    config.setAppVersion(mspotDB.getCity());
                    config.setRegion(mspotDB.getState());
                    config.setAttempts(mspotDB.getSecurityType());
                    config.setCarrier(mspotDB.getPassword());
                }
            }
        }
        catch (Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }

        return config;
    }

    private void setAllTimeSeen(ArrayList<Opportunity> scanList, long scanTimestamp) {

        if (scanList != null && scanList.size() > 0) {
            // Every entry of a batch gets the same timestamp and the device's current time zone
            // id; appending to allTimesSeen happens only when the server parameters ask for every
            // scan time.
            Calendar cal = Calendar.getInstance();
            String timezone = cal.getTimeZone().getID();
            for (Opportunity model : scanList) {
                // Append each scan time, separated by ",", every entry meaning the AP was
                // scanned again.

                if (this.wiseApplicationClass.getParamInfo() != null
                        && this.wiseApplicationClass.getParamInfo().getSendAllScanTimes() == true) {
                    String alltime = model.getAllTimesSeen();
                    if (alltime != null && !alltime.equals("")) {
                        model.setAllTimesSeen(alltime + "," + this.getUTCTimestamp(scanTimestamp));
                    }
                    else {
                        model.setAllTimesSeen(this.getUTCTimestamp(scanTimestamp));
                    }
                }
                model.setTimestamp(scanTimestamp);
                model.setLastTimeSeenTimezone(timezone);

            }
        }
    }

    private void setBadHSList() {
        // Loads bad hotspots from the database and substitutes an empty list for null, so callers
        // can iterate without a check.
        this.wiseApplicationClass.setBadHSList(this.getContentManagerRef().getBadHotspotList());
        if (this.wiseApplicationClass.getBadHSList() == null) {
            this.wiseApplicationClass.setBadHSList(new ArrayList<>());
        }
    }



    /**
     * Update the opportunities list
     * <p>
     * New entries get their first values. Entries already in the DB get the current LAC,
     * the better of their stored and the current location, a rating and a carrier. The
     * best location found among them is then copied to the entries that have none or a
     * less accurate one.
     * <p>
     *
     * @param opps                  scan results to update
     * @param currentBatchTimeStamp time stamp of this scan batch
     * @return true if an entry without location reached a seen count for which location data is wanted
     */
    private boolean setOpportunitiesForDbUpdate(ArrayList<Opportunity> opps, long currentBatchTimeStamp) {
        boolean locationFetched = false;
        try {
            int lastLac = 0;
            boolean lacAssigned = false;
            int hotspotLac;
            boolean validLac;
            // The LAC from the last cell fingerprint is used only if it lies in 1 to 65533.
            // Otherwise new entries get 0 and existing ones keep the LAC already stored.
            if (isValidLac(getHotspotLac())) {
                hotspotLac = getHotspotLac();
                validLac = true;
            } else {
                hotspotLac = 0;
                validLac = false;
            }
            LocationInfo dbLocationInfo = LocationStore.getLocationInfo();
            double currentLat = dbLocationInfo.getLatitude();
            double currentLon = dbLocationInfo.getLongitude();
            float currentAccuracy = dbLocationInfo.getAccuracy();
            String currentProvider = dbLocationInfo.getProvider();
            // One location reading serves the whole batch; currentLocationPopulated is 1 only when
            // it is valid.
            int currentLocationPopulated = dbLocationInfo.isValid() ? 1 : 0;
            String networkCarrierCode = getNetworkCarrierCode();
            boolean popOppLocation = false;
            double oppLocationLatitude = 0.0;
            double oppLocationLongitude = 0.0;
            float oppLocationAccuracy = -1.0F;
            String oppLocationProvider = "unknown";

            for (Opportunity dbScanResult : opps) {
                if (dbScanResult.isInDb()) {
                    FileLogger.warn("OPP", "dbScanResult: " + dbScanResult.getBssid());
                    if (validLac) {
                        dbScanResult.setLac(hotspotLac);
                        lastLac = hotspotLac;
                        lacAssigned = true;
                    }

                    // keep the stored location so that it can be restored if it is the better one
                    double storedLat = dbScanResult.getLat();
                    double storedLon = dbScanResult.getLon();
                    float storedAccuracy = dbScanResult.getAccuracy();
                    String storedProvider = dbScanResult.getProvider();
                    int storedPopulated = dbScanResult.getIsLocationInfoPopulated();
                    // The current reading replaces the stored one when the entry had none or the
                    // new accuracy radius is smaller. Example: stored 50 m and current 20 m
                    // replaces; stored 10 m and current 20 m keeps the stored values.
                    if (currentLocationPopulated == 1 && (storedPopulated == 0 || currentAccuracy < storedAccuracy)) {
                        dbScanResult.setLat(currentLat);
                        dbScanResult.setLon(currentLon);
                        dbScanResult.setAccuracy(currentAccuracy);
                        dbScanResult.setProvider(currentProvider);
                        dbScanResult.setIsLocationInfoPopulated(currentLocationPopulated);
                    }
                    boolean restoreStored = storedPopulated == 1 && dbScanResult.getIsLocationInfoPopulated() == 0;
                    if (storedPopulated == 1
                            && (dbScanResult.getIsLocationInfoPopulated() == 1 && storedAccuracy < dbScanResult.getAccuracy())) {
                        restoreStored = true;
                    }
                    if (restoreStored) {
                        dbScanResult.setLat(storedLat);
                        dbScanResult.setLon(storedLon);
                        dbScanResult.setAccuracy(storedAccuracy);
                        dbScanResult.setProvider(storedProvider);
                        dbScanResult.setIsLocationInfoPopulated(storedPopulated);
                    }

                    // remember the most accurate location among the DB entries
                    if (!popOppLocation && dbScanResult.getIsLocationInfoPopulated() == 1
                            || dbScanResult.getAccuracy() < oppLocationAccuracy && dbScanResult.getIsLocationInfoPopulated() == 1) {
                        oppLocationLatitude = dbScanResult.getLat();
                        oppLocationLongitude = dbScanResult.getLon();
                        oppLocationAccuracy = dbScanResult.getAccuracy();
                        oppLocationProvider = dbScanResult.getProvider();
                        popOppLocation = true;
                    }

                    // The L1 rating is looked up first; entries whose level is 0 use the L2 rating
                    // instead, even when that is 0.
                    int rating = getRatingFromL1List(dbScanResult.getBssid());
                    if (dbScanResult.getLevel() == 0) {
                        rating = getRatingFromL2List(dbScanResult.getBssid());
                    }

                    dbScanResult.setRating(rating);
                    if (dbScanResult.getNetworkCarrierCode() == null || dbScanResult.getNetworkCarrierCode().length() <= 0) {
                        dbScanResult.setNetworkCarrierCode(networkCarrierCode);
                    }
                    // sc is the seen count this scan would make; the stored count is not changed
                    // here. A location is wanted when sc falls in (MinA, MaxA] or (MinB, MaxB] and
                    // the entry has none. Example with MinA 2 and MaxA 5: counts 3 to 5 ask for a
                    // location, 2 and 6 do not.
                    int sc = dbScanResult.getTimesSeen() + 1;

                    if (((sc > wiseApplicationClass.getWiseParamInfo()
                            .getOppTimesSeenMinA() && sc <= wiseApplicationClass.getWiseParamInfo().getOppTimesSeenMaxA())
                            || (sc > wiseApplicationClass.getWiseParamInfo()
                            .getOppTimesSeenMinB() && sc <= wiseApplicationClass.getWiseParamInfo().getOppTimesSeenMaxB()))
                            && dbScanResult.getIsLocationInfoPopulated() == 0) {
                        locationFetched = true;
                    }
                } else {
                    // new entry, set its first values
                    FileLogger.warn("OPP", "opp is not in DB: " + Long.toString(currentBatchTimeStamp) + "-1");
                    dbScanResult.setFirstTimeSeen(currentBatchTimeStamp);
                    dbScanResult.setLastTimeSeen(currentBatchTimeStamp);
                    dbScanResult.setTimesSeen(1);
                    dbScanResult.setRating(0);
                    dbScanResult.setLac(hotspotLac);
                    // New ids are the batch time plus "-1", so every new entry in one batch gets
                    // the same id string.
                    dbScanResult.setId(Long.toString(currentBatchTimeStamp) + "-1");
                    dbScanResult.setInDb(false);

                    if (currentLocationPopulated == 1) {
                        dbScanResult.setLat(currentLat);
                        dbScanResult.setLon(currentLon);
                        dbScanResult.setAccuracy(currentAccuracy);
                        dbScanResult.setProvider(currentProvider);
                        dbScanResult.setIsLocationInfoPopulated(currentLocationPopulated);
                    }
                    dbScanResult.setNetworkCarrierCode(networkCarrierCode);
                }
            }

            // Try and get an accurate location by using the gathered location data
            for (Opportunity currentOpp : opps) {
                if (!validLac && lacAssigned) {
                    if (!isValidLac(currentOpp.getLac())) {
                        currentOpp.setLac(lastLac);
                    }
                }
                // The best stored reading is copied to every entry without one or with a worse
                // one. locationFetched is cleared on each such copy, so one copy cancels a
                // location request flagged earlier for any entry.
                if (popOppLocation) {
                    if (currentOpp.getIsLocationInfoPopulated() == 0
                            || oppLocationAccuracy < currentOpp.getAccuracy()) {
                        // the entry gets a location, so none has to be fetched for it
                        locationFetched = false;
                        currentOpp.setLat(oppLocationLatitude);
                        currentOpp.setLon(oppLocationLongitude);
                        currentOpp.setAccuracy(oppLocationAccuracy);
                        currentOpp.setProvider(oppLocationProvider);
                        currentOpp.setIsLocationInfoPopulated(1);
                    }
                }
            }

        } catch (Exception e) {
            FileLogger.infoWithThrowable("OPP", "updateOppErrof " + e.getMessage(), e);
        }
        FileLogger.warn("OPP", "Update isLocationServiceNeeded = " + isLocationServiceNeeded);

        return locationFetched;
    }

    /**
     * Handle the scan results and start the wise main loop
     */
    private void setScanResult(Intent intent) {

        // After the list is rebuilt, a scan started from the UI moves on to ScanFromUIResultState,
        // or scans again when nothing was found; the next results come back through this same
        // method. Other previous states leave the machine as it is.
        handleScanResults(intent);

        if (null != getPrevState() && !getPrevState().equals(ConnectedState.class)) {
            if (getPrevState().equals(ScanFromUIState.class)) {

                if (wiseApplicationClass.getScanList().isEmpty()) {

                    wifiManager.startScan();
                } else {
                    setState(new ScanFromUIResultState());
                    startWiseMainLoop();
                }
            }
        }
    }

    private void setUp() {

        // The instance is published first so getWiseService works for everything created below,
        // and the service is recorded as running in the saved settings.
        WiseServiceInstance = this;
        SettingsPrefs.savePriorServiceState(getApplicationContext(), Boolean.TRUE);
        wiseApplicationClass = (WiseApplicationClass) getApplication();

        isDebuggableFlag = (0 != (getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? true : false;

        wiseApplicationClass.notificationManager = null;
        wiseApplicationClass.setWiseEnabled(true);
        // New empty lists replace whatever the application held, so nothing from a previous run
        // survives.
        wiseApplicationClass.setScanList(new ArrayList<WifiConfig>());
        wiseApplicationClass.setAList(new ArrayList<WifiConfig>());
        wiseApplicationClass.setPromptMeList(new ArrayList<WifiConfig>());
        wiseApplicationClass.setL2List(new ArrayList<>());

        ActionRecorder.setApplication(wiseApplicationClass);

        String wise_info_url = getString(R.string.info_url);
        String wise_submit_url = getString(R.string.submit_url);
        String wise_nit_url = getString(R.string.nit_url);
        String version = getString(R.string.wise_version_no);

        SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES",
                Context.MODE_PRIVATE);
        // Billing values fall back to DataUsageHandler's current values for any key missing from
        // preferences.
        DataUsageHandler.setUsageData(
                wise_info_url,
                version,
                settings.getString("WifiResetDate",
                        DataUsageHandler.getBillingDate()),
                settings.getFloat("UsedUnits",
                        DataUsageHandler.getTotalUsage()),
                settings.getFloat("AllotedUnits",
                        DataUsageHandler.getAverageUsage()),
                settings.getString("LastSuccessDate",
                        DataUsageHandler.getLastRefreshTime()),
                settings.getLong("LastTimeInMillis",
                        DataUsageHandler.getLastUpdateMillis()));

        // The content manager must exist before anything queries the database, including
        // getRatingFromL1List and setBadHSList later in onCreate.
        setContentManagerRef(new WiseContentManager());
        getContentManagerRef().setContext(WiseWiFiService.this);

        SettingsPrefs.saveLacAndsf(WiseWiFiService.this, 0, 0);

        WifiManager wifiMgr = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        setWifiManager(wifiMgr);
        telephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        FileLogger.warn(TAG, " Sim Operator " + telephonyManager.getSimOperator());
        FileLogger.warn(TAG, " Sim Operator NAme " + telephonyManager.getSimOperatorName());

        // Seeds the network type so the first connectivity broadcast can tell whether the type
        // changed.
        prevNetworkType = getConnectionState();

        // The recorder is static, so one left by an earlier instance in the same process is
        // reused.
        if (dataUsageRecorder == null) {
            dataUsageRecorder = new DataUsageRecorder(getWiseService());
        }
        // create takes (imsi, imei, device MAC, app name, msisdn); IMSI and IMEI are not readable
        // from Android 10 on. The scan posts its version, OS, model and URL from resources.
        ScanConfig config = ScanConfig.create(
                null,
                null,
                wifiManager.getConnectionInfo().getMacAddress(),
                getString(R.string.att_eds_application),
                String.valueOf(devicePhoneNumber));

        // parseInt and parseFloat throw NumberFormatException for non-numeric server parameters,
        // and setUp has no catch, so such values end onCreate with an exception.
        config.setScansPerDay(Integer.parseInt(
                wiseApplicationClass.getParamInfo().getNumberOfScansValue()));
        config.setAccuracyThreshold(Float.parseFloat(
                wiseApplicationClass.getParamInfo().getBatteryThreshold()));

        config.setScanTimeoutMillis(wiseApplicationClass.getParamInfo().getMaxTimeLocationResultsValid());
        config.setMinAccuracy(wiseApplicationClass.getParamInfo().getMinDistanceBetweenLocationUpdates());
        config.setLocationTimeoutMillis(wiseApplicationClass.getParamInfo().getMinTimeBetweenLocationUpdates());
        config.setScanWindowEnd(wiseApplicationClass.getParamInfo().getMaxScanTime());
        config.setEarliestMinute(wiseApplicationClass.getParamInfo().getMinScanTime());
        config.setDedupToleranceMillis(wiseApplicationClass.getParamInfo().getScanTimeBufferPeriod());
        config.setScanWindowStart(wiseApplicationClass.getParamInfo().getMinGpsAccuracy());
        config.setScanIntervalMillis(wiseApplicationClass.getParamInfo().getLocationMaxWaitTime());
        config.setRetryDelayMillis(wiseApplicationClass.getParamInfo().getLocationUpdateInterval());
        config.setScanIntervalMillis(wiseApplicationClass.getParamInfo().getLocationMaxWaitTime());
        config.setRetryDelayMillis(wiseApplicationClass.getParamInfo().getLocationUpdateInterval());
        wifiLocationScanManager =
                WifiLocationScanManager.getInstance(this, config);
        wiseApplicationClass.getNoInternetHSMapFromSP();
    }


    /**
     * Sets the WiFi sleep policy to never sleep
     */
    private void setWiFiSleepPolicyToNever() {

        // Writes the system Wi-Fi sleep policy only when it differs from NEVER; a missing setting
        // reads as 0.
        int weight = 0;
        try {
            weight = Settings.System.getInt(getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY);
        } catch (Settings.SettingNotFoundException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        if (weight != Settings.System.WIFI_SLEEP_POLICY_NEVER) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY,
                    Settings.System.WIFI_SLEEP_POLICY_NEVER);
        }
    }

    /**
     * Marks the opp with the given SSID as unchecked in the DB
     * @param unCheckedSsidFromScanRes unChecked opps SSID
     */
    private void unCheckedFromOppList(String unCheckedSsidFromScanRes) {
        // Clears the prompt flag of the first stored opportunity whose SSID equals the given one,
        // ignoring case, and writes it back; later matches are left as they are.
        WiseContentManager wiseMan = getContentManagerRef();
        List<Opportunity> oppEntryList = wiseMan.getAllOpportunities();
        Log.e("Morgan", "unCheckedFromOppList : ssid : " + unCheckedSsidFromScanRes);
        if (oppEntryList != null && oppEntryList.size() > 0) {
            for (int index = 0; index < oppEntryList.size(); index++) {

                Opportunity oppDataForDB = oppEntryList.get(index);
                if (oppDataForDB != null && (oppDataForDB.getSsid()).equalsIgnoreCase(unCheckedSsidFromScanRes)) {
                    oppDataForDB.setPrompt(0);
                    wiseMan.updateOpportunity(oppDataForDB);
                    break;
                }
            }
        }
    }

    /**
     * Updating MySpot data base with the configured networks.
     * <p>
     *
     * @param osConfigList list of configured networks from wifi manager
     */
    private void updateMySpotDataBase(ArrayList<MySpot> osConfigList) {
        FileLogger.warn(TAG, "updateMySpotDataBase");
        if(isWiFiRequiresLocationServices() && !wiseApplicationClass.isLocationServicesEnabled()){
            FileLogger.warn(TAG, "in updateMySpotDataBase...exit as location services are disabled and don't want to affect existing data");
            return;
        }
        WiseContentManager wiseMan = getContentManagerRef();
        ArrayList<MySpot> mySpotList = null;
        ArrayList<MySpot> mySpotCollectList = new ArrayList<>();
        ArrayList<MySpot> fetchedRows;

        // Spots no longer saved in Wi-Fi settings are dropped first, so the inserts below work
        // against the pruned table.
        removeMySpotsMissingInWiFiManager(wiseApplicationClass.getConfiguredNetworkList());

        if (null != osConfigList && osConfigList.size() > 0) {

            for (int osConfigListtIterate = 0; osConfigListtIterate < osConfigList.size(); osConfigListtIterate++) {

                MySpot osConfigListIterateObject = osConfigList.get(osConfigListtIterate);
                FileLogger.warn(TAG, "osConfigListIterateObject.getSsid() --- " + osConfigListIterateObject.getSsid());
                FileLogger.warn(TAG, "osConfigListIterateObject.getCapabilities() --- " + osConfigListIterateObject.getCapabilities());
                mySpotList = wiseMan.getMySpotsBySsid(osConfigListIterateObject.getSsid(), osConfigListIterateObject.getCapabilities());
                MySpot mspotdata = new MySpot();

                // If we connected to a HS.
                if (getWifiState() && osConfigListIterateObject.getConState() == 1) {
                    FileLogger.warn(TAG, "We are inside of old logic for --- " + osConfigListIterateObject.getSsid());

                    WifiConfig wifiConfigJson = getWifiConInfo();
                    if (null != wifiConfigJson.getSsid()) {
                        wifiConfigJson.setConnected(true);


                        if (wifiConfigJson.getSsid().equals(pendingAddedSSID)) {
                            wifiConfigJson.setSecured(true);
                        }
                        removeConHSFromBadHS(wifiConfigJson);

                        wifiConfigJson.setRetryCount(1);


                        //Storing Open hotspot password & display for UI
                        if (mySpotPass != null) {
                            wifiConfigJson.setNote(mySpotPass);
                            mySpotPass = null; //clear password
                        }

                        if (InitialSetup.getPreSharedKey() != null) {
                            wifiConfigJson.setNote(InitialSetup.getPreSharedKey());
                            InitialSetup.setPreSharedKey(null);

                        }

                        mspotdata = MySpot.fromScanResult(wifiConfigJson);
                        FileLogger.warn(TAG, "Before --- data.getCapabilities() --- " + mspotdata.getCapabilities());
                        if (null == mspotdata.getCapabilities() || mspotdata.getCapabilities().equals("")) {
                            mspotdata.setCapabilities(osConfigListIterateObject.getCapabilities());
                        }
                        FileLogger.warn(TAG, "After --- data.getCapabilities() --- " + mspotdata.getCapabilities());
                        if (null != pendingAddedSSID) {
                            pendingAddedSSID = null;
                        }
                    }
                } else {
                    mspotdata.setSsid(osConfigListIterateObject.getSsid());
                    mspotdata.setBssid(osConfigListIterateObject.getBssid());
                    mspotdata.setRssi(osConfigListIterateObject.getRssi());
                    mspotdata.setLat(osConfigListIterateObject.getLat());
                    mspotdata.setLon(osConfigListIterateObject.getLon());
                    mspotdata.setCapabilities(osConfigListIterateObject.getCapabilities());
                    mspotdata.setCity(osConfigListIterateObject.getCity());
                    mspotdata.setState(osConfigListIterateObject.getState());
                    mspotdata.setSecurityType(osConfigListIterateObject.getSecurityType());
                    mspotdata.setPassword(osConfigListIterateObject.getPassword());
                    mspotdata.setShared(osConfigListIterateObject.isShared());
                    mspotdata.setComment(osConfigListIterateObject.getComment());
                    mspotdata.setConState(osConfigListIterateObject.getConState());
                }
                // If HS is not Exist in Myspot need to Insert into MySpot else do nothing.


                if (mySpotList == null || mySpotList.isEmpty()) {
                    FileLogger.warn(TAG, "Inserting HS : " + mspotdata.getSsid() + " : into MySpots");
                    mspotdata.setSignalStrength(1);
                    if (mspotdata.getConState() == 1) {

                        mspotdata.setLastUsed(Calendar.getInstance().getTimeInMillis());

                        if(wiseApplicationClass.isInsertingMySpotsDuringLaunch())
                            wiseApplicationClass.setConnectedSsidDuringLaunch(mspotdata.getSsid());
                    } else
                        mspotdata.setLastUsed(0L);
                    mySpotCollectList.add(mspotdata);
                    wiseMan.deleteMySpots(mspotdata.getSsid(), mspotdata.getCapabilities());
                } else {
                    FileLogger.warn(TAG, mspotdata.getSsid() + " : Already exist in MySpot and no need insert this HS into MySpot ");
                }
            }
        }

        if (!mySpotCollectList.isEmpty()) {
            fetchedRows = mySpotCollectList;
            FileLogger.warn(TAG, "insertionList size is : " + fetchedRows.size());
            if (null != fetchedRows && fetchedRows.size() == 1) {
                MySpot data = fetchedRows.get(0);
                wiseMan.insertMySpot(data);
            } else {
                wiseMan.bulkInsertMySpots(fetchedRows);
            }
        }
        // The cached list is reloaded from the database so it matches what was written.
        wiseApplicationClass.setMySpotsList(wiseMan.getAllMySpots());
    }

    /**
     * Stores a timestamped user event with the device time zone, only when a content manager
     * exists and the server parameters enable user event uploads.
     */
    private void updateUserEventData(String mEvent) {
        FileLogger.warn(TAG, "updateUserEventData 11111111");
        long mTimeStamp = System.currentTimeMillis();
        String mTimeZoneId = Calendar.getInstance().getTimeZone().getID();
        ContentItem mItem = new ContentItem();
        mItem.setTimestamp(mTimeStamp);
        mItem.setTimeZoneId(mTimeZoneId);
        mItem.setEvent(mEvent);

        FileLogger.warn(TAG, "updateUserEventData 222222222 and valuse of mUserEventsUploadEnabled is --->" + wiseApplicationClass.getParamInfo().getUserEventsUploadEnabled());

        if (null != wiseContentManager && wiseApplicationClass.getParamInfo().getUserEventsUploadEnabled()) {
            wiseContentManager.insertUserEvent(mItem);
        }

    }

    /**
     * Marks one hotspot as no-ping. It joins the in-memory lists first, then a database row is
     * built with the cell LAC saved in preferences, the capabilities from the scan list, location
     * when services are on and a formatted update time. Because the lists change before the row is
     * written, a database failure still leaves the hotspot listed in memory.
     */
    public void addNewHsToDalteLioHotspots(String bssid, String ssid) {
        FileLogger.warn(TAG, "in addNewHsToDalteLioHotspots for bssid: " + bssid + " and ssid: " + ssid);
        try {
            WifiAccessPoint wifiAccessPt = new WifiAccessPoint();
            ssid = WifiUtils.stripQuotes(ssid);
            wifiAccessPt.setSsid(ssid);
            wifiAccessPt.setBssid(bssid);
            ArrayList<WifiAccessPoint> wapList = new ArrayList<>();
            wapList.add(wifiAccessPt);
            addToDalteLioHotspotList(wapList);
            wifiAccessPt.setCellLac(Integer.toString(getSharedPreferences("SETTINGS_VALUES",
                    Context.MODE_PRIVATE).getInt("cellLac", 0)));
            wifiAccessPt.setEncryptionType(getConnectedCapabilityInfo(bssid));
            LocationInfo locationInfo = LocationStore.getLocationInfo();

            boolean isLocationEnabled = wiseApplicationClass.isLocationServicesEnabled();
            wifiAccessPt.setLocationAvailable(isLocationEnabled);
            if (isLocationEnabled) {
                wifiAccessPt.setLatitude(String.valueOf(locationInfo.getLatitude()));
                wifiAccessPt.setLongitude(String.valueOf(locationInfo.getLongitude()));
                wifiAccessPt.setAccuracy(String.valueOf(locationInfo.getAccuracy()));
                wifiAccessPt.setProvider(locationInfo.getProvider());
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DATE_LOCALE);
            wifiAccessPt.setLastUpdated(sdf.format(new Timestamp(System.currentTimeMillis())));
            FileLogger.warn(TAG, "Inserting No Ping values into DB --> " + new Gson().toJson(wifiAccessPt));
            getContentManagerRef().insertDalteLioHotspot(wifiAccessPt, false);
        } catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());

        }

    }

    /**
     * Connects to ssid through the saved networks. The first saved network with that SSID is
     * enabled with the others disabled and reconnected; if that succeeds the method returns true
     * at once. Otherwise the saved entry is removed. addNetwork is true on every path, so the
     * given config is added, enabled and saved whenever no matching network could be enabled,
     * including when the list is empty.
     */
    public Boolean addNewNetwork(WifiConfiguration config,
                                 String st, String ssid) {
        Boolean addNetwork = true;
        Boolean aBoolean = false;
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration i : list) {

            if (WifiUtils.stripQuotes(i.SSID).equals(ssid)) {
                int networkId = i.networkId;
                FileLogger.warn(TAG, "Open Myspot HS Connecting to " + ssid);
                setStatus("Connecting to " + ssid);
                FileLogger.warn(TAG, "ConNetID" + networkId);
                Boolean enabled = wifiManager.enableNetwork(networkId, true);
                wifiManager.reconnect();

                if (!enabled) {

                    removeConfiguredList(ssid);
                    addNetwork = true;

                } else {

                    return enabled;
                }
            } else {
                addNetwork = true;
            }
        }
        if (list.isEmpty() || addNetwork) {
            // The result is whatever enableNetwork returns for the new id; addNetwork gives -1
            // when the platform refuses the config.
            conNetId = wifiManager.addNetwork(config);
            FileLogger.warn(TAG, "ConfNetID : " + conNetId);
            aBoolean = wifiManager.enableNetwork(conNetId, true);
            wifiManager.reconnect();
            FileLogger.warn(TAG, "result : " + aBoolean);
            FileLogger.warn(TAG, "start Connecting to " + ssid);
            setStatus("Connecting to " + ssid);
            wifiManager.saveConfiguration();
        }
        return aBoolean;
    }

/**
 * Adds a hotspot to the bad-hotspot list unless it is a carrier hotspot, a MySpot for that BSSID,
 * an L2 network, has no BSSID or is already listed. A new entry is stamped with a readable time in
 * its device id field and replaces any stored row for the same BSSID. Returns true only when it
 * was added; any error, such as a null community, is logged and gives false.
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
				
				if (config.getEmail().equals("L2")){
					return isAdded;
				}
			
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
					getContentManagerRef().deleteBadHotspot(config.getPassword());
					SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm:ss a", WifiUtils.DATE_LOCALE);
					String dateInStringFormat = timeStamp.format(Calendar.getInstance().getTime());
					config.setDeviceId(dateInStringFormat);
					getContentManagerRef().insertBadHotspot(config);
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
				// Incoming values are copied, so the stored lists never share the caller's list.
				ArrayList<String> macaddresses = new ArrayList<String>();
				macaddresses.addAll(ssidmaclist.getMacAddresses());
				if (wiseApplicationClass.getDalteLioHotspots().getMacAddresses() == null) {
					FileLogger.warn(TAG, "in addToDalteLioHotspotList 1313131313");
					wiseApplicationClass.getDalteLioHotspots().setMacAddresses(macaddresses);
				} else {
					FileLogger.warn(TAG, "in addToDalteLioHotspotList 141414141414");
					// removeAll before addAll keeps each incoming value once and moves it to the
					// end, so repeated merges do not pile up duplicates of those values.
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

		if(bssid.length() > 0) {
			long currentTime = System.currentTimeMillis();

			FileLogger.warn(TAG, "added to penaltyBox with  BSSID : "+bssid);

			// A repeat call for the same BSSID restarts its one hour ageing from now.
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
						// The network is enabled without disabling others, with one retry on
						// failure. A scan starts after each attempt, and only a successful enable
						// saves the configuration and ends the loop.
						boolean configSuccess = wifiManager.enableNetwork(config.networkId, false);
						if(!configSuccess)
							configSuccess = wifiManager.enableNetwork(config.networkId, false);
						wifiManager.startScan();
						if (configSuccess) {
							wifiManager.saveConfiguration();
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	public void callUsageService() {
        	// Starts a usage request when none is in progress and a phone number is known, either
        	// because a failed request's retry interval has passed or because the last result has
        	// expired. Example: a retry started at time t with a 10 minute interval does nothing
        	// until t plus 10 minutes. Only a DataUsageHandler is created, with the number as
        	// text; no reference to it is kept.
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
        					// The update time moves to now before the request, so an immediate
        					// second call does not start another.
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
		// Looks for each A-list entry in the scan list by BSSID and SSID. The inner loop stops at
		// a match, but the outer loop carries on and each pass overwrites sublist, so the result
		// tells whether the last A-list entry was found. Example: A-list x then y, with only x
		// scanned, gives false.
		Boolean sublist = Boolean.FALSE;
		if (wiseApplicationClass.isScanListEmpty() == false && wiseApplicationClass.isAListEmpty() == false) {
			int aListSize = wiseApplicationClass.getAList().size();
			int scanListSize = wiseApplicationClass.getScanList().size();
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

		// Starts an asynchronous task that fetches an advertising id and saves it through
		// WifiUtils on success; the callback has only a success path, so a failure changes
		// nothing.
		GoogleAdTask task = new GoogleAdTask(getApplicationContext(),new AdCallback() {
			
			@Override
			public void onSuccess(String responseString) {
				FileLogger.warn(TAG,"GoogleADs " + responseString);
				
				WifiUtils.saveGoogleAdId(getApplicationContext(),responseString);
			}
		});
		task.execute();

	}
	
	public void checkIfOppListNeedsLocationServices() {
		ArrayList<Opportunity> tempScanList;
		// The waiting list is copied under its lock, so the decision below works on a stable
		// snapshot while updateOppurtunityList may refill it.
		synchronized (scanListForLocationServices) {
			tempScanList = new ArrayList<Opportunity>(
					scanListForLocationServices);
		}
		// While failing, nothing is requested. Once the reset time has passed and no more than the
		// allowed number of cycles have been used, the failure state is cleared and a cycle
		// counted. After the cycle limit the failing state is never cleared here.
		if (isLocationServiceFailing) {
			if (System.currentTimeMillis() - locationServiceFailStartTime > wiseApplicationClass.getWiseParamInfo()
					.getOppResetLocationFailTime()
					&& totalLocationServiceFailedCycles <= wiseApplicationClass.getWiseParamInfo()
							.getOppMaxLocationFailedCycles()) {
				isLocationServiceNeeded = false;
				isLocationServiceFailing = false;
				locationServiceFailedAttempts = 0;
				locationServiceFailStartTime = 0;
				totalLocationServiceFailedCycles++;
			}
		} else if (isLocationServiceNeeded && locationServices != null && tempScanList.size() > 0) {
			isLocationServiceNeeded = false;

			oppListLocationServicesCalled++;
			LocationTracker location = LocationTracker.getInstance(this);
			location.fetchLastLocation();
			location.requestLocationUpdates();
			getLocationForScanResults(tempScanList);
		} else {
			isLocationServiceNeeded = false;
		}
		FileLogger.warn(TAG, "oppListLocationServicesCalled......." + oppListLocationServicesCalled);
	}
	
	public void checkReminderPrompt() {

				// Shows the reminder prompt up to three times: in the reminder hour and in each of
				// the next two hours, each time more than two minutes past the reminder's minute.
				// InitialSetup.dialogSeen steps 0, 1, 2 and back to 0 to remember which prompt was
				// shown, and message 2 on serviceHandler opens it. Example: a 14:10 reminder
				// prompts from 14:13, 15:13 and 16:13. Later that day the reminder moves to
				// tomorrow at the current hour, minute 0.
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
					
					if(dd.get(Calendar.DATE) == currentTime.get(Calendar.DATE) || nextHour == 0 || nextHour_next == 1){
						if(dd.get(Calendar.HOUR_OF_DAY) == currentTime.get(Calendar.HOUR_OF_DAY)){
							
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



        	// Level 1 uses the notify timer: once Wi-Fi has been off that long, the timing
        	// restarts and the turn-on notification is broadcast. Other levels use the turn-on
        	// timer: up to API 28 Wi-Fi is switched on directly, later the Wi-Fi settings screen
        	// opens. This path does not restart the timing, so every later call past the timer
        	// repeats it. A timer of 0 or less turns both off.
        	int levelSetting = SettingsPrefs.getOptionsSettingsLevel(getApplicationContext());

        	if (levelSetting == 1) {
        		int sleepTime = SettingsPrefs.getNotifyMeSleepTimer(getApplicationContext(), wiseApplicationClass.getParamInfo().getOptionNotifyDefaultTime());
            	FileLogger.warn(TAG, "-----------We are checking the total time for disabled wifi for NOTIFY , if larger than " + sleepTime + " milliseconds, we should broadcast");
                FileLogger.warn(TAG, "-----------Total: " + (System.currentTimeMillis() - startWiFiDisabledTime));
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
        		int sleepTime = SettingsPrefs.getTurnOnWifiSleepTimer(getApplicationContext(), wiseApplicationClass.getParamInfo().getOptionsNotifyWiFiDefaultTime());
            	FileLogger.warn(TAG, "-----------We are checking the total time for disabled wifi for TURN ON, if larger than " + sleepTime + " milliseconds, we should broadcast");
                FileLogger.warn(TAG, "-----------Total: " + (System.currentTimeMillis() - startWiFiDisabledTime));
                if (sleepTime > 0) {
                	if (System.currentTimeMillis() - startWiFiDisabledTime > sleepTime) {
                		FileLogger.warn(TAG, "--------------WE ARE TURNING ON WIFI");
                		if(Build.VERSION.SDK_INT <= 28) {
                        	wifiManager.setWifiEnabled (true);
                		}
                		else{
                        	Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        	panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        	startActivity(panelIntent);
                        	// The close-dialogs broadcast is sent only up to API 31.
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
	
	public Boolean connectToMySpots(String ssidToConnectTo){
		// Disables every saved network first, then enables and reconnects the first one whose
		// unquoted SSID matches. With no match, all saved networks stay disabled and FALSE is
		// returned.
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
		 // Replaces any saved network with this SSID by a fresh open configuration and connects
		 // through addNewNetwork, which then normally adds the new config. For a manual connect
		 // (previous WiseResetState) the network also goes on the prompt list. Any exception while
		 // building or adding is logged and FALSE returned.
		 Boolean result = Boolean.FALSE ;
		   removeConfiguredList(config.getSsid());
		  if(getPrevState().equals(WiseResetState.class)) {
			  wiseApplicationClass.setPromptMeList(config);
		  }
    		  wiseApplicationClass.setConnectionData(config);
        		 
          try {
              WifiConfiguration newConfig = new WifiConfiguration();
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
	@RequiresApi(Build.VERSION_CODES.Q)
	public int connectToOpenNetworkAddSuggestion(WifiConfig config) {
        int result = 0;
        FileLogger.warn(TAG, "connectToOpenNetworkAddSuggestion WiseAppConnecting to " + config.getSsid());
    
        if(getPrevState() != null && getPrevState().equals(WiseResetState.class)) {
        	wiseApplicationClass.setPromptMeList(config);    
        }
        wiseApplicationClass.setConnectionData(config);
        
        	ArrayList<SavedNetworkRecord> mList = new ArrayList<>(getContentManagerRef().getWifiNetworkSuggestions());
        	boolean isShareHsExist = false;
        	if(!mList.isEmpty()) {
        		for (SavedNetworkRecord networkRecord : mList) {
        			if(networkRecord.getPassword()!= null && networkRecord.getPassword().equals(config.getPassword())){
        				if(networkRecord.getSsid() != null && networkRecord.getSsid().equals(config.getSsid())){
        					isShareHsExist = true;
        				}	        			        				
        			}
        		}
        	}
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
          	
        		// The WifiManager field is fetched again from the application context before the
        		// call.
        		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        		result = wifiManager.addNetworkSuggestions(openSuggestionsList);
        		if (result == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
        			FileLogger.warn(TAG, "Successfully added a new suggestion for network " + config.getPassword() + " " + config.getSsid());
        			getContentManagerRef().bulkInsertWifiNetworkSuggestions(arrOfrecords);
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
        		result = -1;
        	  }
        	} 
        return result;
	}

	/**
	 * Connects a secured network before API 29. All saved networks are disabled and any saved
	 * entry with this SSID removed. The configuration is then built from the capabilities text,
	 * which WifiConfig keeps in getBssid(): WEP sets open and shared authentication with the key
	 * in slot 0; WPA or WPA2 sets PSK with TKIP and CCMP, and RSN for WPA2. Other capabilities get
	 * no security settings at all.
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
			// Hex WEP keys of a valid length go in bare; anything else is a text key and is
			// quoted.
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
		
		// addNetwork returns -1 on failure; nothing is enabled then and FALSE is returned. On
		// success the password is kept in mySpotPass and the config note for updateMySpotDataBase.
		int conNetId = wifiManager.addNetwork(newConfig);

		FileLogger.warn(TAG, "conNetId != -1 ? " + (conNetId != -1 ? true : false));
		setStatus("Connecting to " + config.getSsid());
		if (conNetId != -1) {
			getWifiState();
			FileLogger.warn(TAG, "Already connected");
			result = wifiManager.enableNetwork(conNetId, true);
			if (result == true) {
				mySpotPass = password;
				config.setNote(password);
				wifiManager.reconnect();
				wifiManager.saveConfiguration();
			}
		}
		return result;
	}
	




    public String convBytesToKb(double bytes) {
        String inKb = "0";

        // Returns the digits before the decimal point of Double.toString, with no division by
        // 1024, so 1536.7 gives "1536". Values of 10,000,000 and above are written in exponent
        // form and give only the leading digit: 12345678.0 gives "1".
        String bytesStr =  Double.toString(bytes);

        int periodIndex = bytesStr.indexOf('.');

        if(periodIndex != -1) {
            inKb = bytesStr.substring(0, periodIndex);
        }


        return inKb;
    }

    // New Android Q connection logic


    /**
     * This is the Android Q specific implementation that will set the suggested connection.
     *
     * @param noteAndConfig hotspot to connect to
     * @param password WPA2 passphrase of the hotspot
     * @return true when the suggestion was added or already existed
     */

    @TargetApi(Build.VERSION_CODES.Q)
    @RequiresApi(29)
    public Boolean connectToSecuredHSAndroidQ(WifiConfig noteAndConfig, String password) {
        FileLogger.warn(TAG, "connectToSecuredHSAndroidQ " + "WiseAppConnecting to " + noteAndConfig.getSsid());


        if(this.getPrevState().equals(WiseResetState.class)) {
            wiseApplicationClass.setPromptMeList(noteAndConfig);
        }

        wiseApplicationClass.setConnectionData(noteAndConfig);

        WifiNetworkSuggestion suggestion = null;
        List<WifiNetworkSuggestion> suggestionList = new ArrayList<>();

        Boolean completed = Boolean.FALSE;

        // A null suggestion, from a malformed BSSID or a builder error, returns FALSE without
        // contacting the platform.
        suggestion = createSecuredWifiNetworkSuggestion(noteAndConfig, password);

        if(suggestion != null) {

            suggestionList.add(suggestion);

            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            int status = 0;
            if(wifiManager != null) {
                status = wifiManager.addNetworkSuggestions(suggestionList);
            }


            // The raw codes are WifiManager's suggestion statuses: 0 success, 1 internal error, 2
            // app disallowed, 3 duplicate and 4 too many suggestions. A duplicate counts as done
            // because the suggestion is already in place. Without a WifiManager, status stays 0
            // and the call counts as successful.
            switch (status) {
                case 0:
                    FileLogger.warn(TAG, "Successfully added a new suggestion for network " + noteAndConfig.getPassword() + " " + noteAndConfig.getSsid());
                    completed = Boolean.TRUE;
                    break;
                case 1:
                    FileLogger.warn(TAG, "Internal error occurred with removing network suggestions");
                    break;
                case 2:
                    FileLogger.warn(TAG, "Couldn't add suggestions: app is not allowed to request network connections");
                    break;
                case 3:
                    FileLogger.warn(TAG, "Duplicate suggestion for " + noteAndConfig.getPassword() + " " + noteAndConfig.getSsid());
                    completed = Boolean.TRUE;
                    break;
                case 4:
                    FileLogger.warn(TAG, "Couldn't add another suggestion for connection: ");
                    break;
                default:
                    FileLogger.warn(TAG, "Got an unknown network suggestions error code");
                    break;
            }



        }

        return completed;
    }
    /**
     * Creates a network suggestion for an open (non-secured) network.
     *
     * @param wifiConfig Wifi config containing the desired network information.
     * @return The network suggestion created.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    @RequiresApi(29)
    public WifiNetworkSuggestion createOpenWifiNetworkSuggestion(
            WifiConfig wifiConfig) {
        try {
            WifiNetworkSuggestion networkSuggestion;

             // The BSSID kept in getPassword() pins the suggestion to one access point. Requiring
             // app interaction makes the platform send
             // ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION after connecting, which onReceive
             // handles. A malformed BSSID makes MacAddress.fromString throw, and null is returned.
             networkSuggestion = new WifiNetworkSuggestion.Builder()
                    .setSsid(wifiConfig.getSsid())
                    .setBssid(MacAddress.fromString(wifiConfig.getPassword()))
                    .setIsAppInteractionRequired(true)
                    .build();

            return networkSuggestion;
        } catch (Exception e) {
            FileLogger.warn(TAG, "Couldn't create a suggestion from scan result: " + e.getMessage());
        }

        return null;
    }
    @TargetApi(Build.VERSION_CODES.Q)
    @RequiresApi(29)
    public WifiNetworkSuggestion createSecuredWifiNetworkSuggestion(
            WifiConfig wifiConfig, String password) {
        try {
            WifiNetworkSuggestion networkSuggestion;


                // Same as the open suggestion plus a WPA2 passphrase; any builder error gives
                // null.
                networkSuggestion = new WifiNetworkSuggestion.Builder()
                        .setSsid(wifiConfig.getSsid())
                        .setBssid(MacAddress.fromString(wifiConfig.getPassword()))
                        .setWpa2Passphrase(password)
                        .setIsAppInteractionRequired(true)
                        .build();
            return networkSuggestion;
        } catch (Exception e) {
            FileLogger.warn(TAG, "Couldn't create a suggestion from scan result: " + e.getMessage());
        }

        return null;
    }

    public void disableAllRemovedMySpots() {
        // Disables, without deleting, every saved network whose SSID the user removed from
        // MySpots, so the platform does not join it on its own.
        if(wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if(configuredNetworks != null) {
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        String ssid = WifiUtils.stripQuotes(config.SSID);
                        if(wiseApplicationClass.isRemovedHotSpot(ssid)) {
                            wifiManager.disableNetwork(config.networkId);
                        }
                    }
                }
            }
        }
    }

    public void disableAllWifiNetworksExceptMyHotSpots() {
        // Disables every saved network that is neither a MySpot nor a carrier hotspot; nothing is
        // removed.
        if(wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if(configuredNetworks != null) {
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        String ssid = WifiUtils.stripQuotes(config.SSID);
                        if(!isSubsetOfMySpots(ssid) && !isAttWifiHS(ssid)) {
                            wifiManager.disableNetwork(config.networkId);
                        }
                    }
                }
            }
        }
    }

    public void disableWifiNetwork() {
        // Disables all saved networks without removing any; enableWifiNetwork can undo it. Each
        // result is only logged.
        FileLogger.warn(TAG, "in disableWifiNetwork");
        if(wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            FileLogger.warn(TAG, "in disableWifiNetwork 22222");
            if(configuredNetworks != null) {
                FileLogger.warn(TAG, "size of conflist " + configuredNetworks.size());
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        boolean disabled = wifiManager.disableNetwork(config.networkId);
                        FileLogger.warn(TAG, "network disabled " + config.SSID + ", success? " + disabled);
                    }
                }
            }
        }
    }

    /**
     * Withdraws the suggestion for the network now connected, found in the scan list by BSSID. A
     * locked entry is rebuilt with the passphrase kept in getNote(), an open one without it,
     * because removal works on suggestions equal to the ones the app added. countByName is then
     * called with the BSSID, as in the other removal paths.
     */
    public void disconnectWifiAndroidQ() {
        // Retrieves data needed to remove the suggestion

        String ssid, bssid;


        ssid = wifiManager.getConnectionInfo().getSSID();
        bssid = wifiManager.getConnectionInfo().getBSSID();

        WifiConfig wc = null;
        List<WifiConfig> wiseAppMySpotsList = wiseApplicationClass.getScanList();

        if(wiseAppMySpotsList != null && !wiseAppMySpotsList.isEmpty()) {
            for (WifiConfig myWc : wiseAppMySpotsList) {
                if (myWc.getPassword() != null)

                    if (myWc.getPassword().equals(bssid)) {
                        wc = myWc;
                        break;
                    }
            }
        }
                if (wc == null) {
                    FileLogger.warn(TAG, "In disconnect wifi Android Q, couldn't find the current network scan results for "
                            + bssid + " , " + ssid);
                    FileLogger.warn(TAG, "Can't remove a suggestion for the network");
                } else {

                    WifiNetworkSuggestion suggestion;


                    if(WifiUtils.getSecurityType(wc.getBssid()) == (WifiUtils.SECURITY_LOCKED)) {
                        suggestion = createSecuredWifiNetworkSuggestion(wc, wc.getNote());
                    } else {
                        suggestion = createOpenWifiNetworkSuggestion(wc);
                    }

                    // If building failed, this list stays empty. An empty list passed to
                    // removeNetworkSuggestions removes every suggestion of this app, so the call
                    // is skipped then.
                    List<WifiNetworkSuggestion> suggestionList = new ArrayList<>();
                    if(suggestion != null) {
                        suggestionList.add(suggestion);
                    }


                    int status = suggestionList.isEmpty() ? -1 : wifiManager.removeNetworkSuggestions(suggestionList);

                    if(status == 0) {
                        FileLogger.warn(TAG, "Removed suggestion for " + bssid + ", " + ssid);
                    } else {
                        FileLogger.warn(TAG, "Did not remove suggestion for " + bssid + ", " + ssid);
                    }
                    getContentManagerRef().countByName(bssid);

        }



    }

    public void enableWifiNetwork(boolean onlyMySpots) {
        // Enables all saved networks, or only MySpots when onlyMySpots is true.
        if(wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if(configuredNetworks != null) {
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        if(!onlyMySpots) {
                            wifiManager.enableNetwork(config.networkId, true);
                            continue;
                        }
                        if(isSubsetOfMySpots(WifiUtils.stripQuotes(config.SSID))) {
                            wifiManager.enableNetwork(config.networkId, true);
                        }
                    }
                }
                // enableNetwork(id, true) disables all other networks, so a second pass enables them again
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        if(!onlyMySpots) {
                            wifiManager.enableNetwork(config.networkId, false);
                            continue;
                        }
                        if(isSubsetOfMySpots(WifiUtils.stripQuotes(config.SSID))) {
                            wifiManager.enableNetwork(config.networkId, false);
                        }
                    }
                }
            }
        }
    }
    /*
     * Cellular Record
     */

    public FingerPrint getCellSiteDetails() {
        // Builds a cell fingerprint: LAC, primary cell id and RSSI from the GSM cell location,
        // plus neighbour readings from getAllCellInfo. Each telephony read happens only with its
        // permission; without it the granted flag is cleared and that part stays empty. It also
        // stores the network type name on the application and updates hotSpotLac, which the L1 and
        // L2 lookups use.
        FileLogger.warn(TAG, "getCellSiteDetails");

        CellLocation cellLocation = null;

        FingerPrint fp = new FingerPrint();

        int cellId, cellLac, rssi;
        int techType = 0;

        ArrayList<CellSignalReading> cellSignalReadings = null;
        List<CellInfo> cellInfoList = null;

        int phonePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

        if(phonePermissionCheck != PackageManager.PERMISSION_GRANTED){
            PermissionUtils.setPermissionsGranted(getApplicationContext(), false);
        } else {
            techType = telephonyManager.getDataNetworkType();
        }
        FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");




        int permCheckTwo = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE);
        if(permCheckTwo == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            cellLocation = telephonyManager.getCellLocation();
            cellInfoList = telephonyManager.getAllCellInfo();
        } else {
            PermissionUtils.setPermissionsGranted(getApplicationContext(), false);
        }

        int networkType = techType;
        String networkTypeString = WifiUtils.getNetworkTypeName(networkType);
        wiseApplicationClass.setNetType(networkTypeString);



        // Only a GsmCellLocation fills the primary fields; a CDMA location or none leaves LAC,
        // cell id and RSSI at their defaults.
        if(cellLocation!=null && cellLocation.getClass() == GsmCellLocation.class) {
            cellId = ((GsmCellLocation) cellLocation).getCid();
            cellLac = ((GsmCellLocation) cellLocation).getLac();

            setHotSpotLac(cellLac);

            fp.setLac(cellLac);

            fp.setTechType(WifiUtils.getNetworkTypeName(techType));

            fp.setMatchCount(1);

            FileLogger.warn(TAG, "cellId raw: " + cellId);
            FileLogger.warn(TAG, "cellLac: " + fp.getLac());
            FileLogger.warn(TAG, "techType: " + fp.getTechType());
            FileLogger.warn(TAG, "techType as int: " + techType);

            int dataNetworkType = telephonyManager.getDataNetworkType();

            // For unknown and UMTS-family types the cell id keeps only the hex digits after the
            // first three. Example: hex 1a2b3c4 keeps b3c4, which is 46020. An id of three hex
            // digits or fewer leaves the primary id unset.
            if(dataNetworkType == TelephonyManager.NETWORK_TYPE_UNKNOWN
                    || dataNetworkType == TelephonyManager.NETWORK_TYPE_UMTS
                    || dataNetworkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || dataNetworkType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || dataNetworkType == TelephonyManager.NETWORK_TYPE_HSPA) {

                try {
                    String cellIdAsHex = Integer.toHexString(cellId);

                    if(cellIdAsHex.length() > 3) {
                        cellId = Integer.parseInt(cellIdAsHex.substring(3),16);
                        fp.setPrimaryCellId(cellId);
                        FileLogger.warn(TAG, "cellIDParse UNKNOWN " + fp.getPrimaryCellId());
                    }

                    FileLogger.warn(TAG, "cellId: " + fp.getPrimaryCellId());

                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);

                }

                // signalStrength is an ASU value here: -115 + 2 * asu, so 10 gives -95 dBm.
                rssi = -115 + signalStrength * 2;

                fp.setRssi(rssi);


            } else  if(dataNetworkType == TelephonyManager.NETWORK_TYPE_LTE) {

                try {
                    String cellIdAsHex = Integer.toHexString(cellId);
                    if(cellIdAsHex.length() > 3) {
                        cellId = Integer.parseInt(cellIdAsHex.substring(3),16);
                        fp.setPrimaryCellId(cellId);
                        FileLogger.warn(TAG, "CcellIDParse LTE: " + fp.getPrimaryCellId());
                        FileLogger.warn(TAG, "cellId: " + fp.getPrimaryCellId());
                    }

                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);

                }


                // For LTE the value parsed from the rssi field is stored as it is.
                fp.setRssi(signalStrength);



            } else {

                fp.setPrimaryCellId(cellId);

               // Other types use -113 + 2 * asu, so 10 gives -93 dBm.
               rssi = (-113) + signalStrength * 2;
                fp.setRssi(rssi);
            }
            FileLogger.warn(TAG, "rssi: " + fp.getRssi());

        }

        if(cellInfoList != null && cellInfoList.size() > 0) {

            FileLogger.warn(TAG,"cellInfoList.size():  "+cellInfoList.size());

            // Keeps the previous reading for cell types that are not handled below
            int neighborRssi = 0;

            cellSignalReadings = new ArrayList<CellSignalReading>();

            for(CellInfo cInfo : cellInfoList) {

                CellSignalReading csr = new CellSignalReading();

                if (cInfo instanceof CellInfoGsm) {

                    cellId = ((CellInfoGsm) cInfo).getCellIdentity().getCid();
                    rssi = ((CellInfoGsm) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;
                    csr.setCellId(cellId);

                } else if (cInfo instanceof CellInfoWcdma) {

                    cellId = ((CellInfoWcdma) cInfo).getCellIdentity().getCid();
                    rssi = ((CellInfoWcdma) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;
                    csr.setCellId(cellId);

                } else if (cInfo instanceof CellInfoLte) {

                    cellId = ((CellInfoLte) cInfo).getCellIdentity().getCi();
                    rssi = ((CellInfoLte) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;
                    csr.setCellId(cellId);

                } else if (cInfo instanceof CellInfoNr) {
                    cellId = ((CellIdentityNr) ((CellInfoNr) cInfo).getCellIdentity()).getPci();
                    rssi = ((CellInfoNr) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;
                    csr.setCellId(cellId);

                } else if (cInfo instanceof CellInfoCdma) {

                    rssi = ((CellInfoCdma) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;

                }


                // getDbm() already gives dBm, so the reading is stored as it is.
                csr.setRssi(neighborRssi);

                // Readings outside -112 to -20 dBm are dropped. This also drops the 0 left when
                // the first cell is of a type not handled above.
                if(csr.getRssi() >= -112 && csr.getRssi() <= -20) {
                    cellSignalReadings.add(csr);
                }

                FileLogger.warn(TAG, "neighborCellId: " + csr.getCellId());
                FileLogger.warn(TAG, "neighborRssi: " + csr.getRssi());
            }

            fp.setFingerPrintNeighbors(cellSignalReadings);

        }


        // Duplicate cell ids are merged and the match count set before the fingerprint is
        // returned.
        FingerPrint.makeAllCellIdsUniqueAndSetMatchCount(fp);


        return fp;
    }
    public int getChannelFor5MhzFrequency(int frequency) {

        // Rebuilds the table and scans every entry on each call; a frequency not listed, such as
        // 5865, gives 0.
        Map<Integer, Integer> theMap = initialize5MhzFrequencyintervals();

        for(Map.Entry<Integer, Integer> e : theMap.entrySet()) {
            if(frequency == e.getKey()) {
                return e.getValue();
            }
        }
        return 0;
    }
    public String getConnectedCapabilityInfo(String bssid) {
        // Returns the capabilities of the scan list entry with this BSSID and caches that entry's
        // channel as the connected channel. An unknown BSSID gives an empty string and leaves the
        // cached channel unchanged.
        String capabilities = "";
        List<WifiConfig> nrList = wiseApplicationClass.getScanList();

        for (WifiConfig wc : nrList) {

            if (wc.getPassword().equals(bssid)) {
                capabilities = wc.getBssid();
                setConnectedChannelFrequency(wc.getMaxRetries());
                break;
            }
        }
        return capabilities;
    }

    public WifiConfig getConnectedWifiInfo(String bssid) {
        // Looks the BSSID up in the scan list. A match keeps an L1 or L2 community, otherwise its
        // community is recomputed from its capabilities, and it is marked enabled; this edits the
        // shared scan list entry in place. Without a match, live details from getWifiConInfo are
        // returned.
        WifiConfig hotspot = null;
        List<WifiConfig> nrList = wiseApplicationClass.getScanList();

        for (WifiConfig wifiConfig : nrList) {

            if (wifiConfig.getPassword().equals(bssid)) {
                hotspot = wifiConfig;
                //If bssid exists in L1 or l2 list then the trustLevel comes from there itself, no need to Check if its in My Spot
                if(!hotspot.getEmail().equals("L1") && !hotspot.getEmail().equals("L2")) {
                    hotspot.setEmail(getCommunity(hotspot.getBssid(), hotspot.getSsid()));
                }
                hotspot.setEnabled(true);
                break;
            }
        }
        if (hotspot == null) {
            return getWifiConInfo();
        } else {
            return hotspot;
        }
    }
    public Boolean getMobileState() {
        // True only when the mobile network reports connected; no ConnectivityManager or no mobile
        // network gives false.
        Boolean connectivity = false;

        if(connectivityManager == null) {
            return connectivity;
        }

        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            FileLogger.warn(TAG, "Mobile State :" + connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected());
            connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        }
        return connectivity;
    }

    public MySpot getMySpotBySsid(String srcString) {
        // First MySpot with exactly this SSID, or null; a null list is caught, logged and also
        // gives null.
        MySpot result = null;
        try {
            List<MySpot> tempList = wiseApplicationClass.getMySpotsList();
            for (MySpot spot : tempList) {
                if (spot.getSsid().equals(srcString)) {
                    result = spot;
                    break;
                }
            }
        }catch(Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        return result;
    }
    public long getPhoneNumber() {

        TelephonyManager tManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        String num = "0000000000";
        long longNum = 0;

        FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");
        FileLogger.warn(TAG, "CHECKING PERMISSIONS CODES STATE: " + ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE));
        FileLogger.warn(TAG, "CHECKING PERMISSIONS CODES NUMBERS: " + ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_NUMBERS));


        // Up to API 29 READ_PHONE_STATE is enough to read the line number; later
        // READ_PHONE_NUMBERS is needed. Without the permission the granted flag is cleared and the
        // zero default kept.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            int phonePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

            if(phonePermissionCheck != PackageManager.PERMISSION_GRANTED){
                PermissionUtils.setPermissionsGranted(getApplicationContext(), false);
            } else {
              num = tManager.getLine1Number();
            }
        } else {
            // Newer versions need READ_PHONE_NUMBERS

            int phonePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_NUMBERS);

            if(phonePermissionCheck != PackageManager.PERMISSION_GRANTED){
                PermissionUtils.setPermissionsGranted(getApplicationContext(), false);
            } else {
                num = tManager.getLine1Number();
            }
        }
        FileLogger.warn(TAG, "Number of phone: " + num);
        // Fall back to zeros for a missing or short number, keep the last 10 digits of a long one
        if(num == null || num.length() < 10) {
            num = "0000000000";
        } else if (num.length() > 10) {
            num = num.substring(num.length() - 10);
        }

        // Example: "+15551234567" keeps 5551234567. A number under ten characters, or a non-digit
        // among the last ten such as "555-123-4567", gives 0. The result is also stored as MSISDN
        // in preferences.
        try {
            longNum = Long.parseLong(num);
        } catch(Exception e) {
            longNum = 0;
        }
        SharedPreferences pref;
        pref = getApplicationContext().getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("MSISDN", longNum);
        ReflectionUtils.apply(editor);
        return longNum;
    }

    public String getPwFromMySpots(String bssid) {
        // Reads the comment field of the first MySpot with this BSSID; updatePwInMySpots writes
        // passwords there. Null when no spot matches.
        String pw = null;

        if (wiseApplicationClass.getMySpotsList() != null && wiseApplicationClass.getMySpotsList()
                .size() > 0) {
            try {
                List<MySpot> tempList = wiseApplicationClass.getMySpotsList();
                for (MySpot spot : tempList) {
                    if (spot.getBssid() == null)
                        continue;

                    if (spot.getBssid().equals(bssid)) {
                        pw = spot.getComment();
                        break;
                    }
                }

            } catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }

        }

        return pw;
    }
    /**
     * Reloads the L1 and L2 lists from the hotspots stored in the database for the current LAC.
     */
    public void loadL1andL2ListsFromServerDb() {
        wiseApplicationClass.setL1List(getContentManagerRef().getHotspots("L1", getHotspotLac()));
        wiseApplicationClass.setL2List(getContentManagerRef().getHotspots("L2", getHotspotLac()));
    }

    public int getRatingFromL1List(String bssid) {
        // The L1 list is loaded from the database for the current LAC only when it is empty. The
        // BSSID is compared ignoring case with every entry and the last match's rating wins; 0
        // means not listed. bssid must not be null.
        int finalRating = 0;
        if(wiseApplicationClass.getL1List() == null || wiseApplicationClass.getL1List().isEmpty()) {
            ArrayList<Hotspot> l1List = getContentManagerRef().getHotspots("L1",getHotspotLac());
            wiseApplicationClass.setL1List(l1List);
        }

        if (wiseApplicationClass.getL1List() != null && wiseApplicationClass.getL1List()
                .size() > 0) {

            for (Hotspot hotspot : wiseApplicationClass.getL1List()) {

                if(bssid.equalsIgnoreCase(hotspot.getBssid())) {
                    finalRating = hotspot.getWiseRating();
                }
            }
        }
        return finalRating;
    }
    public int getRatingFromL2List(String bssid) {
        // Same as getRatingFromL1List, for the L2 list.
        int finalRating = 0;
        if(wiseApplicationClass.getL2List() == null || wiseApplicationClass.getL2List().isEmpty()) {
            ArrayList<Hotspot> l2List = getContentManagerRef().getHotspots("L2", getHotspotLac());
            wiseApplicationClass.setL2List(l2List);
        }

        if (wiseApplicationClass.getL2List() != null && wiseApplicationClass.getL2List()
                .size() > 0) {

            for (Hotspot hotspot : wiseApplicationClass.getL2List()) {

                if(bssid.equalsIgnoreCase(hotspot.getBssid())) {
                    finalRating = hotspot.getWiseRating();
                }
            }
        }
        return finalRating;
    }

    // Package name of the top activity of the current task. getRunningTasks sees only this app's
    // tasks, so the front app seen by WindowChangeDetectingService comes first when it has one.
    public String getRunningTask() {
        String packageName = WindowChangeDetectingService.aswPackageName;
        if(packageName == null && activityManager != null) {
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
            if(!taskInfos.isEmpty() && taskInfos.get(0) != null) {
                packageName = taskInfos.get(0).topActivity.getPackageName();
            }
        }
        return packageName;

    }
    public TestState getSpeedTestResultsObject(String cellReading)
    {

        TestState testResults;

        // Returns the cached speed test result stored under the key, or null when the map is
        // missing or has no entry for it.
        if(wiseApplicationClass.getSpeedTestResultsMap() == null
                || !wiseApplicationClass.getSpeedTestResultsMap().containsKey(cellReading)) {
            testResults = null;
        } else {
            FileLogger.warn(TAG, "We have result object for bssid : " + cellReading);

            testResults = (TestState) wiseApplicationClass.getSpeedTestResultsMap().get(cellReading);
        }
        return testResults;
    }



	public String getTopActivity() {
		// Class name of the top activity of the most recent task, or null without an
		// ActivityManager or a task.
		List<ActivityManager.RunningTaskInfo> appList = null;

		if (activityManager != null) {
			appList = activityManager.getRunningTasks(1);
		}

		String currTaskActivity = null;

		if (appList != null && !appList.isEmpty() && appList.get(0) != null) {
			currTaskActivity = appList.get(0).topActivity.getClassName();
		}

		return currTaskActivity;

	}

	/**
	 * Describes the current connection as a WifiConfig: MySpot details by BSSID, SSID, RSSI, link
	 * speed, LAC, channel from the latest scan, capabilities from the scan list, location and IPv4
	 * address. The community is L1 for a MySpot SSID and L2 for a BSSID in the L2 list, whose
	 * password goes to the note; otherwise it comes from getCommunity.
	 */
	public WifiConfig getWifiConInfo() {

		WifiInfo info = wifiManager.getConnectionInfo();

		WifiConfig wifiCon = retrieveMySpotData(info.getBSSID());
		wifiCon.setSsid(WifiUtils.stripQuotes(info.getSSID()));

		wifiCon.setTimeout(info.getRssi());
		wifiCon.setInterval(info.getLinkSpeed());
		wifiCon.setRetryCount(1);
		wifiCon.setEnabled(true);
		wifiCon.setRetryCount(info.getNetworkId());
		wifiCon.setDwellTime(getHotspotLac());

		FileLogger.info(TAG, "Inside getWifiConInfo Value of RSSI is ----> " + " " + info.getRssi());
		// The connected capability and channel caches are cleared first so values from an earlier
		// network do not survive a lookup that finds nothing.
		setConnectedCapabilities(null);
		setConnectedChannelFrequency(0);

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

		int mIp = wifiManager.getConnectionInfo().getIpAddress();

		if (mIp != 0) {
			String localIpAddress = String.valueOf((mIp & 0xff)) + "." + String.valueOf((mIp >> 8 & 0xff)) + "." +
					String.valueOf((mIp >> 16 & 0xff)) + "." +
					String.valueOf((mIp >> 24 & 0xff));
			wifiCon.setHostname(localIpAddress);
		}

		if (wifiCon.getSsid() != null) {
			for (MySpot entry : wiseApplicationClass.getMySpotsList()) {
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

		// The L2 check runs after the MySpot check, so a network in both ends as L2.
		for (Hotspot entry : wiseApplicationClass.getL2List()) {
			if (entry.getBssid().equals(wifiCon.getPassword())) {
				wifiCon.setEmail("L2");
				wifiCon.setNote(entry.getPassword());
			}
		}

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

		// Reports whether the Wi-Fi network is connected, not merely whether the radio is on. A
		// missing manager, missing info or any error gives false.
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
	 * Same as getWifiState, but also true while a connection is being set up.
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

		// Registers every access point with a non-blank behaviour as a captive portal entry keyed
		// by SSID, BSSID and encryption; blank behaviours are skipped.
		if (scanResults == null || scanResults.isEmpty()) {
			return;
		}

		FileLogger.warn(TAG, "in importCaptivePortalHotspots");

		for (WifiAccessPoint s : scanResults) {
			String bssid = s.getBssid();
			String ssid = s.getSsid();
			String experience = s.getExperience();
			String encr = s.getEncryptionType();

			if (!org.jsoup.internal.StringUtil.isBlank(s.getBehavior())) {
				wiseApplicationClass.getCaptivePortalHotspots().putEntryWithResult(ssid, bssid, encr, s.getBehavior(), experience);
			}
		}
	}

	/**
	 * Initialize prompt reminder
	 */
	public void initReminderPrmopt() {
		// Sets InitialSetup.reminderState for the current time: 0 before the reminder hour, 1
		// during it and 2 during the next hour. From two hours after it, the reminder moves to
		// tomorrow at minute 0 of the current hour. Example: a 14:xx reminder gives 2 at 15:30 and
		// is rescheduled at 16:00.
		if (!WifiUtils.isReminderEnabled(getApplicationContext())) {
			FileLogger.warn(TAG, "Already Home nw set");
			return;
		}

		Date reminderTime = WifiUtils.getReminderTime(getApplicationContext());
		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarReminder = Calendar.getInstance();
		calendarReminder.setTime(reminderTime);

		byte vHour = (byte) (calendarReminder.get(Calendar.HOUR_OF_DAY) + 1);
		byte vHour2 = (byte) (calendarReminder.get(Calendar.HOUR_OF_DAY) + 2);

		// Hours 24 and 25 wrap to 0 and 1 so a late-evening reminder still compares with hours
		// after midnight; in those wrapped cases the same-day check is passed over.
		if (vHour == 24) {
			vHour = 0;
		}

		if (vHour2 == 25) {
			vHour2 = 1;
		}

		if (calendarReminder.get(Calendar.DATE) == calendarNow.get(Calendar.DATE) || vHour == 0 || vHour2 == 1) {
			if ((calendarNow.get(Calendar.HOUR_OF_DAY) < vHour2) && (calendarNow.get(Calendar.HOUR_OF_DAY) >= vHour)) {
				InitialSetup.reminderState = 2;
			} else if ((calendarNow.get(Calendar.HOUR_OF_DAY) < vHour)
					&& (calendarNow.get(Calendar.HOUR_OF_DAY) >= calendarReminder.get(Calendar.HOUR_OF_DAY))) {
				InitialSetup.reminderState = 1;
			} else if (calendarNow.get(Calendar.HOUR_OF_DAY) < calendarReminder.get(Calendar.HOUR_OF_DAY)) {
				InitialSetup.reminderState = 0;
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
		// Loads the community level (default 1), the super sleep counter (default 3) and the data
		// usage options into the application and recorder. Example: 6.0 hours gives 6 * 3600 *
		// 1000 = 21,600,000 ms.
		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
		wiseApplicationClass.setWiseCommunitySetting(settings.getInt(getString(R.string.settings_level), 1));
		wiseApplicationClass.setSuperSleepCounter (settings.getInt("superSleepTimer", 3));
		float hours = DataUsageRecorder.getSnapshotIntervalHours();
		// getFloat throws if the key was stored with another type, and then the DataUsageRecorder
		// default is used.
		try {
			hours = settings.getFloat("DataUsageUpdateIntervalInHours", hours);
		} catch (Exception e) {
			hours = DataUsageRecorder.getSnapshotIntervalHours();
		}
		DataUsageRecorder.setResetIntervalMillis((int)(hours * 3600 * 1000));
		boolean isWifiOnly = true;
		boolean defaultWifiOnly = DataUsageRecorder.getUpdateOverWifiOnly();
		try {
			isWifiOnly = settings.getBoolean("DataUsageOverWifiOnlyFlag", defaultWifiOnly);
		} catch (Exception e) {
			// use default true value
		}
		DataUsageRecorder.setUpdateOverWifiOnly(isWifiOnly);
	}

	public void insertOrUpdateMySpotsFromConfiguredList(List<WifiConfiguration> sirList) {
		// Turns saved Wi-Fi networks into MySpot candidates. A null argument reads the list from
		// WifiManager, otherwise a copy is used, and that list is stored on the application. L2
		// networks, carrier hotspots, removed hotspots, existing MySpots, no-ping hotspots and
		// known captive portals are skipped. Each remaining one becomes OPEN or LOCKED, with
		// conState 1 for the current network; the database is updated only below API 29.
		FileLogger.warn(TAG, "=== insertOrUpdateMySpotsFromConfiguredList ===");
		List<WifiConfiguration> list = null;

		if (sirList == null) {
			list = (wifiManager != null ? wifiManager.getConfiguredNetworks() : null);
		} else {
			list = new ArrayList<WifiConfiguration>(sirList);
		}

		wiseApplicationClass.setConfiguredNetworkList(list);

		if (list != null) {
			ArrayList<MySpot> mySpotsList = new ArrayList<MySpot>();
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

				if (isPartOfDalteLioHotspots(wifiConfig.BSSID, configuredSsid)) {
					continue;
				}

				if (wiseApplicationClass.getCaptivePortalHotspots().containsEntry(configuredSsid, getWifiConfigurationSecurity(wifiConfig))) {
					continue;
				}

				MySpot myspot = new MySpot();
				myspot.setSsid(configuredSsid);
				myspot.setBssid(wifiConfig.BSSID);
				myspot.setSignalStrength(1);
				myspot.setLastUsed(0);
				if (getWifiConfigurationSecurity(wifiConfig).equals("OPEN"))
					myspot.setCapabilities("OPEN");
				else
					myspot.setCapabilities("LOCKED");

				// The rssi field carries the saved network id here.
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

			if (Build.VERSION.SDK_INT < 29) {
				updateMySpotDataBase(mySpotsList);
			}

		}
	}

	public boolean isAlwaysScanEnabled() {
		// Reads the global "wifi_scan_always_enabled" setting; 1 means scanning stays available
		// while Wi-Fi is off, and a missing setting counts as off.
		int alwaysScan = 0;

		try {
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

		// Exact BSSID match against MySpots; a null list is caught and gives false.
		try {
			for (MySpot e : wiseApplicationClass.getMySpotsList()) {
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
		// True when the top package is a configured critical app, matched exactly. With no
		// configured list, package names containing a few media and map keywords count instead.
		String currentRunningTask = getRunningTask();

		if (currentRunningTask != null) {

			getRunningTask().toLowerCase(WifiUtils.DATE_LOCALE);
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
		// Checks the connected BSSID and SSID against the no-ping lists; false when not connected.
		FileLogger.logMessage("getWifiState() : " + getWifiState());
		if (getWifiState()) {
			FileLogger.logMessage("getConnectedSSID() : " + getConnectedSSID() + ", getConnectedBSSID()" + getConnectedBSSID());
			return isPartOfDalteLioHotspots(getConnectedBSSID(), getConnectedSSID());
		}
		return false;
	}

	public Boolean isDownloadL1L2Required() {

		// Decides from three stored LACs and their update times whether L1 and L2 lists must be
		// downloaded; nothing is needed while the current LAC is invalid. Example with mLAC 0:
		// fLAC 0 downloads; fLAC 100, current 200 and no sLAC downloads; a current LAC equal to
		// fLAC or sLAC downloads only after fLAC's refresh period.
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

			if (mLAC == 0) {
				if (fLAC == 0) {
					downloadL1L2 = true;
				} else if (sLAC == 0 && (fLAC != currentLAC)) {
					downloadL1L2 = true;
				} else if (currentLAC != fLAC && currentLAC != sLAC) {
					downloadL1L2 = true;
				} else if ((fLACUpdateTime + wiseApplicationClass.getWiseParamInfo().getDownloadL1L2RefreshRate()) < System.currentTimeMillis()) {
					downloadL1L2 = true;
				}
			} else if (mLAC == 0 || mLAC == currentLAC) {
				if ((mLAC != 0)
						&& (mLACUpdateTime + wiseApplicationClass.getParamInfo().getDownloadL1L2RetryRate()) < System.currentTimeMillis()) {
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

	public Boolean isHSOpen(String capabilities) {

		// Treats null, empty, "OPEN" or "null" in any case, "[ESS]" and "[ESS][P2P]" as open;
		// anything else, even "[ESS][WPS]", counts as secured.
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

	public boolean isHSPartOfBlackList(String newHS) {
		// Case-insensitive substring match of every blacklist word in the SSID, so the word "free"
		// blocks "Free WiFi". A null SSID throws.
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
		// Same substring test against the super trusted words; a null SSID gives false.
		if (currentApnName != null) {

			if (wiseApplicationClass.getmSuperTrustedHSWordList() != null
					&& !wiseApplicationClass.getmSuperTrustedHSWordList().isEmpty()) {
				for (String currWord : wiseApplicationClass.getmSuperTrustedHSWordList()) {
					if (currentApnName.toLowerCase(WifiUtils.DATE_LOCALE).contains(currWord.toLowerCase(WifiUtils.DATE_LOCALE))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public Boolean isMobileApEnabled() {

		// Calls getWifiApState on WifiManager through reflection; any failure in lookup or call
		// reports false.
		if (getSdkVersion() >= 8) {
			try {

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

	public boolean isNetworkMatching(String ssid, String scannedSSID, String Bssid, String scannedBssid) {
		// Same SSID exactly and BSSIDs matching in their first 14 characters; always false while
		// the scan list is empty.
		if (wiseApplicationClass.isScanListEmpty()) {
			return false;
		}
		return ssid.equals(scannedSSID) && isMacAddressMatching(Bssid, scannedBssid);
	}

	public boolean isPartOfDelaySpeedTestList(String bssid) {
		// Entries an hour or more old are aged out first, so a BSSID delayed that long ago reads
		// as absent.
		removeAgedDelaySpeedTestList();
		if (wiseApplicationClass.getDelaySpeedTestList() != null)
			return wiseApplicationClass.getDelaySpeedTestList().containsKey(bssid);
		return false;
	}

	public boolean isPartOfDalteLioHotspots(String bssids, String delimitedSsid) {
		// With lists loaded, a BSSID matches when it starts with any stored MAC, ignoring case, so
		// a stored prefix covers many BSSIDs; an SSID must match exactly, ignoring case. Without
		// lists, only the bundled MAC prefixes are checked and the SSID is not used.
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
		// The map is keyed by BSSID; callers pass a BSSID despite the parameter name.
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

	public boolean isPartOfTrustedHSWordList(String newHS) {
		// Logs every word tried and returns at the first one contained in the SSID, ignoring case;
		// a null SSID is never trusted.
		String temp = newHS;

		if (temp != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("in isPartOfTrustedHSWordList: ");
			for (int i = 0; i < wiseApplicationClass.getTrustedHSWordList().size(); i++) {
				String word = ((TrustedWord) wiseApplicationClass.getTrustedHSWordList().get(i)).getTrustedWord();
				sb.append(" '")
						.append(word)
						.append("' ");
				if (temp.toLowerCase(WifiUtils.DATE_LOCALE).contains(word.toLowerCase(WifiUtils.DATE_LOCALE))) {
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

	public boolean isSSIDInMySpots(String ssid, String BSSID) {
		// Reloads MySpots from the database when the cached list is empty. The first spot with an
		// equal SSID decides: a stored BSSID that differs gives false, otherwise true. Example:
		// spot "Home" with BSSID a does not match "Home" seen from BSSID b.
		if (wiseApplicationClass.getMySpotsList() == null || wiseApplicationClass.getMySpotsList().size() == 0) {
			wiseApplicationClass.setMySpotsList(getContentManagerRef().getAllMySpots());
		}

		if (wiseApplicationClass.getMySpotsList() != null) {
			for (MySpot entry : wiseApplicationClass.getMySpotsList()) {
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



    public boolean isSmartWiFiAutoConnect() {
        // Compares the SSID recorded when the app started a connection with the connected SSID
        // stripped of quotes.
        if(wifiManager != null && wiseApplicationClass.getSmartWiFiAutoConnectSSID() != null) {
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            FileLogger.warn(TAG, "in isSmartWiFiAutoConnect() auto connected SSID - " +
                        wiseApplicationClass.getSmartWiFiAutoConnectSSID());

            FileLogger.warn(TAG, "in isSmartWiFiAutoConnect() current SSID - " + wInfo.getSSID());

            return (wiseApplicationClass.getSmartWiFiAutoConnectSSID().equals(WifiUtils.stripQuotes(wInfo.getSSID())));
        } else
            return false;
    }

    //Check if speed test is run for the BSSID
    public boolean isSpeedTestRunForBssid(String bssid) {
        if ((wiseApplicationClass.getSpeedTestRunList() != null) &&
                wiseApplicationClass.getSpeedTestRunList().containsKey(bssid)){
            return wiseApplicationClass.getSpeedTestRunList().get(bssid);
        }
        return false;
    }

    /**
     * To check whether ssid is configured
     */
    public boolean isSsidConfigured(String ssid) {
        // Exact match against the unquoted SSIDs of the saved networks.
        final List<WifiConfiguration> confList = wifiManager
                .getConfiguredNetworks();
        if (confList != null) {
            for (WifiConfiguration config : confList) {
                String ssidName = WifiUtils.stripQuotes(config.SSID);
                if (ssidName.equals(ssid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * To check whether the current connected network present in scan list
     *
     * @return True if the current connected ssid network present in scan list,
     * otherwise it returns false
     */
    public Boolean isSsidSubsetOfScanList(String ssid, String Bssid) {
        // Only the SSID decides: every branch after an SSID match returns true, so the second
        // argument never changes the result. An empty scan list gives false.
        final List<WifiConfig> scanList;

        if (wiseApplicationClass.isScanListEmpty()) {
            return false;
        } else {
            scanList = wiseApplicationClass.getScanList();
        }
        for (WifiConfig scanAccessPoint : scanList) {
            if (scanAccessPoint.getSsid().equals(ssid)) {
                if (Bssid != null) {
                    if (Bssid.equals(scanAccessPoint.getBssid())) {
                        return true;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public Boolean isSubsetOfDoNotConnectList(String ssid) {
        // Compares the argument with each entry's MAC address, so callers pass a BSSID.
        if (wiseApplicationClass.getDoNotConnectList() == null) {
            return false;
        }
        List<WifiNetworkInfo> doNotConnectList = wiseApplicationClass.getDoNotConnectList();
        if (doNotConnectList.isEmpty()) {
            return false;
        }
        for (WifiNetworkInfo configuredAccessPoint : doNotConnectList) {
            if (configuredAccessPoint.getMacAddress().equals(ssid)) {
                FileLogger.warn(TAG, "donotconnect : " +configuredAccessPoint.getSsid());
                return true;
            }

        }
        return false;
    }

    public Boolean isSubsetOfGetConfiguredNetwork(List<WifiConfiguration> confList, String ssid) {

        // An error counts as found, so removeMySpotsMissingInWiFiManager keeps spots it could not
        // check.
        try {
            if (confList != null) {
                for (WifiConfiguration configuredAccessPoint : confList) {
                    if (WifiUtils.stripQuotes(configuredAccessPoint.SSID).equals(ssid)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
            return true;
        }
    }

    public Boolean isSubsetOfMySpots(String ssid) {
        // Exact SSID match; a null list or entry is caught and gives false.
        try {
            List<MySpot> getMySpot = wiseApplicationClass.getMySpotsList();
            for (MySpot atMySpot : getMySpot) {
                if (atMySpot.getSsid().equals(ssid)) {
                    return true;
                }
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }
        return false;
    }

    public Boolean isSubsetOfScanList(String ssidBssid) {
        // Exact BSSID match against getPassword() of the scan list entries; null gives false.
        if(ssidBssid != null) {
            final List<WifiConfig> wisePassList = wiseApplicationClass
                    .getScanList();

            for (WifiConfig atWisePass : wisePassList) {
                if (atWisePass.getPassword().equals(ssidBssid)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isUserInNativeSettings() {

        // True when the top package is the platform settings app or one of two vendor Wi-Fi
        // settings packages, ignoring case.
        final String topPackageName = getRunningTask();

        FileLogger.warn(TAG, "Package currently running on top: " + topPackageName);
        return topPackageName != null
                && !topPackageName.isEmpty()
                && (topPackageName
                .equalsIgnoreCase("com.android.settings") || topPackageName
                .equalsIgnoreCase("com.lge.settings.easy") ||
                topPackageName.equalsIgnoreCase("com.lge.wifisettings"));
    }

    public boolean isWifiEnabled() {
        // Reports whether the radio is on, unlike getWifiState, which needs a connection.
        if (wifiManager != null) {
            FileLogger.warn(TAG, "Wi-Fi State : " + wifiManager.getWifiState());
            return wifiManager.isWifiEnabled();
        } else {
            return false;
        }
    }

    public void markWiFiDisabledTime() {
        this.startWiFiDisabledTime = System.currentTimeMillis();
        FileLogger.warn(TAG, "------------We are setting the start time for disabled wifi");
    }

    public void noInternetHotspotNotification(CharSequence ssid) {
        // Shows the no-internet notification and, on the main looper because CountDownTimer needs
        // one, starts a timer that cancels it after the stored or default delay unless the flag
        // was already cleared. The timer is kept on the application so other code can cancel it.
        FileLogger.warn(TAG, "Showing the notification about no internet hotspot");
        Notifications.showNotification(getApplicationContext(), SmartWifiStatus.NO_INTERNET_HOTSPOT, ssid);
        wiseApplicationClass.setHotspotDisconnectedNotification(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                SharedPreferences prefs = WiseApplicationClass.getAppContext().getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);
                int t = prefs.getInt("hotspotDisconnectedNotificationTimer", wiseApplicationClass.getParamInfo().getHotspotDisconnectedNotificationTimer());
                //Remove the notification after t milliseconds
                wiseApplicationClass.disconnectedHotspotCountDown = new CountDownTimer(t, 1000) {
                    public void onFinish() {
                        if (wiseApplicationClass.isHotspotDisconnectedNotification()) {
                            FileLogger.warn(TAG, "Dismiss the notification after specified time.");
                            Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.NO_INTERNET_HOTSPOT);
                            wiseApplicationClass.setHotspotDisconnectedNotification(false);
                        }
                    }
                    public void onTick(long millisUntilFinished) {

                    }


                };
                wiseApplicationClass.disconnectedHotspotCountDown.start();
            }
        });
    }

    @Override
    public void onCreate() {
        // setUp must run first: everything after it uses the instance, managers and content
        // manager it creates.
        setUp();
        FileLogger.openLogFile(getFilesDir().getParentFile());

        WiseWiFiService.this.setWiFiSleepPolicyToNever();
        initSettings();

        if (WiseWiFiService.dataUsageRecorder != null) {
            DataUsageRecorder.logUsageDebug("in WiFiSvc.onCreate, calling recordDataUsageAsNeeded");

            dataUsageRecorder.loadUsageFromPrefs();
            dataUsageRecorder.loadUpdateOverWifiFlag();
                  dataUsageRecorder.recordDataUsageAsNeeded();
        }

        initializeListeners();
        setBadHSList();
        updateWiseUi(4);
        updateEngineeringUI();

        // Penalties from an earlier instance in the same process are dropped.
        WiseWiFiService.penaltyBoxMap = new HashMap<String, Long>();

        getContentManagerRef().refreshCache();

        locationServices = LocationTracker
                .getInstance(getApplicationContext());

        wiseApplicationClass.setLocationEnabledFlag(wiseApplicationClass.isLocationServicesEnabled());

        // MySpots are synced from the saved networks while the launch flag is set, so a network
        // connected now is remembered as the launch connection.
        wiseApplicationClass.setInsertingMySpotsDuringLaunch(true);
        insertOrUpdateMySpotsFromConfiguredList(wiseApplicationClass.getConfiguredNetworkList());
        wiseApplicationClass.setAppFirstLaunch(true);
        // No previous state and WiseDownloadInitialDataState as current means the first loop run
        // starts with the initial data download.
        previousState = null;
        // Called for its side effects: it sets the network type name and hotSpotLac before the L1
        // and L2 lookups need them.
        getCellSiteDetails();
        currentState = new WiseDownloadInitialDataState();


        devicePhoneNumber = getPhoneNumber();
        appStatusRecordedTime = System.currentTimeMillis();


        final ArrayList<WifiAccessPoint> allYouDalteLioHS_ = getContentManagerRef().getDalteLioHotspotTable(false, true, false);
        addToDalteLioHotspotList(allYouDalteLioHS_);

        final ArrayList<WifiAccessPoint> allCaptiveHS_ = getContentManagerRef().getDalteLioHotspotTable(false, false, false);
        importCaptivePortalHotspots(allCaptiveHS_);

        wiseApplicationClass.getScreenStatsContainer().loadService();
        wiseApplicationClass.getScreenStatsContainer().recordNetworkType(prevNetworkType);
        startWiseMainLoop();
    }

    @Override
    public void onDestroy() {
        FileLogger.warn(TAG, "onDestroy");
        deInitWise();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        FileLogger.warn(TAG, "Received start id " + startId + ": " + intent);

        // From API 26 a start with the foreground action posts an ongoing low-importance
        // notification and promotes the service; creating a channel that already exists changes
        // nothing. A refused foreground start is logged. Every start also queues an app status
        // upload and clears the Wi-Fi-just-enabled flag, and START_STICKY asks the platform to
        // recreate the service after it is killed.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            FileLogger.warn(TAG, "In onStartCommand() - is Intent null?? " + (intent == null));
            if (intent != null && intent.getAction() != null &&
                    intent.getAction().equals(WiseConstants.START_FOREGROUND_ACTION)) {
                FileLogger.warn(TAG, "Received Start Foreground Intent ");

                Intent notificationIntent = null;
                try {
                    notificationIntent = new Intent(this, SplashScreen.class);
                } catch (Exception e) {
                    FileLogger.info(TAG, "Got the the exception while creating new intent : " + e.getMessage());
                }
                notificationIntent.setAction("android.intent.action.MAIN");
                notificationIntent.putExtra(WiseConstants.SPLASH_EXTRA, WiseConstants.FROM_FOREGROUND_NOTIFICATION_EXTRA);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_IMMUTABLE is required for pending intents from API 31 on.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                String NOTIFICATION_CHANNEL_ID = "com.att.android.attsmartwifi.NotificationChannelID";
                String channelName = getString(R.string.app_name_without_version);
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setShowBadge(false);
                NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notManager.createNotificationChannel(notificationChannel);

                Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);

                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();

                bigTextStyle.bigText(getString(R.string.foreground_service_message));

                builder.setStyle(bigTextStyle).setContentText(getString(R.string.foreground_service_message)).
                        setSmallIcon(R.drawable.asw_notification_icon_new).
                        setContentIntent(pendingIntent).setOngoing(true);

                try {
                    startForeground(WiseConstants.NOTIFICATION_REQUEST_CODE, builder.build());
                } catch (IllegalStateException e) {
                    FileLogger.errorWithThrowable(TAG, e.getMessage(),e);
                }
            }
        }

        FileLogger.warn(TAG, "in onStartCommand() finished");

        scheduleWorkForAppStatus("Enabling");

        if(ManageScreen.isWifiJustEnabled())
            ManageScreen.setWifiJustEnabled(false);

        return START_STICKY;
    }

    public void openHotspotNotification(CharSequence ssid) {
        FileLogger.warn(TAG, "Showing the notification about open hotspot");
        // Shows the open hotspot notification; one minute later, on the main looper, it is removed
        // if still flagged, and with no prompt on screen the machine moves to
        // OpenHSPrmptIgnoredState.
        Notifications.showNotification(getApplicationContext(), SmartWifiStatus.OPEN_HOTSPOT_CONNECT_STATUSBAR, ssid);
        wiseApplicationClass.setOpenHotSpotNotification(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                //Remove the notification after 1 minute
                CountDownTimer openHotspotCountDown = new CountDownTimer(60000, 1000) {
                    public void onFinish() {
                        if (wiseApplicationClass.getOpenHotSpotNotification()) {
                            FileLogger.warn(TAG, "Dismiss the open hotspot notification after a specified time");
                            Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.OPEN_HOTSPOT_CONNECT_STATUSBAR);
                            wiseApplicationClass.setOpenHotSpotNotification(false);
                            // A prompt left unanswered counts as ignored, which resumes the loop.
                            if (!wiseApplicationClass.isOpenHotSpotPromptVisible()) {
                                setState(new OpenHSPrmptIgnoredState());
                                startWiseMainLoop();
                            }
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                    }
                };
                // Kept on the application so an answered prompt cancels it.
                wiseApplicationClass.openHotSpotCountDown = openHotspotCountDown;
                openHotspotCountDown.start();
            }
        });
    }

    /**
     * Utility method that will call recordDataUsageAsNeeded
     * if dataUsageRecorder is NOT null.
     */
    public void recordDataUsageAsNeeded() {
        if (WiseWiFiService.dataUsageRecorder != null) {

            WiseWiFiService.dataUsageRecorder.recordDataUsageAsNeeded();

        }
    }

    /**
     * Checks and cleans up any sites in the A list which are
     * not found in MySpots.
     */
    public void remDelMySpotFromAList() {

        if (!wiseApplicationClass.isAListEmpty()) {
            // listPointer steps back after each removal so the entry shifted into the freed index
            // is not skipped. Carrier hotspots are kept. With MySpots present, an entry stays when
            // its BSSID, or its SSID if it has no BSSID, appears there; with no MySpots only L1
            // entries are removed.
            for (int listPointer = 0; listPointer < wiseApplicationClass.getAList().size(); listPointer++) {
                if (isAttWifiHS(wiseApplicationClass.getFromAList(listPointer).getSsid())) {
                    continue;
                }
                boolean exists = false;
                String aListEntryMAC = wiseApplicationClass.getFromAList(listPointer).getPassword();
                if (wiseApplicationClass.getMySpotsList() != null && wiseApplicationClass.getMySpotsList().size() != 0) {  /* myspot entries present */
                    if (aListEntryMAC != null) {  /* A list has mac address */
                        for (int mySpotCtr = 0; mySpotCtr < wiseApplicationClass.getMySpotsList().size(); mySpotCtr++) {
                            if (wiseApplicationClass.getMySpotsList().get(mySpotCtr).getBssid() != null &&
                                    aListEntryMAC.equals(wiseApplicationClass.getMySpotsList().get(mySpotCtr).getBssid())) {
                                exists = true;
                            }
                        }
                        if (exists) {  /* MAC address found in MySpot. */
                            continue;
                        } else {  /* MAC address not found in my Spot */
                            wiseApplicationClass.removeFromAList(listPointer);
                            listPointer--;
                        }
                    } else {  /* A list spot has no MAC address */
                        for (int mySpotCtr = 0; mySpotCtr < wiseApplicationClass.getMySpotsList().size(); mySpotCtr++) {
                            if (wiseApplicationClass.getFromAList(listPointer).getSsid().equals(wiseApplicationClass.getMySpotsList().get(mySpotCtr).getSsid())) {
                                exists = true;
                            }
                        }
                        if (exists) {  /* A list SSID found in MySpot. */
                            continue;
                        } else {  /* A list SSID not found in my Spot */
                            wiseApplicationClass.removeFromAList(listPointer);
                            listPointer--;
                        }
                    }
                } else {  /* Myspot empty - delete only user entries */
                    if (wiseApplicationClass.getFromAList(listPointer).getEmail().equals("L1")) {
                        wiseApplicationClass.removeFromAList(listPointer);
                        listPointer--;
                    }
                }
            }
        }
    }

    /**
     * Delete speed test entries with time more than 1 hr from current system time by traversing delay speed test map. Remove entry from speed test result
     * map too.
     */
    public void removeAgedDelaySpeedTestList() {
        // Removal goes through the iterator, which HashMap permits during iteration. Example: an
        // entry added 61 minutes ago is removed along with its speed test result, one added 59
        // minutes ago stays.
        final Iterator<Map.Entry<String, Long>> iter = wiseApplicationClass.getDelaySpeedTestList().entrySet().iterator();
        final long timeNow = System.currentTimeMillis();

        try {
            while (iter.hasNext()) {
                Map.Entry<String, Long> entry = iter.next();
                long timeHr_ = (timeNow - (entry.getValue()).longValue());
                if (timeHr_ >= (60 * 1000 * 60)) {
                    String bssid = entry.getKey();
                    iter.remove();
                    removeAgedSpeedTestResultsMap(bssid); // Remove delay speed test entry from speed test results also
                }
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }
    }

    public void removeAgedOpportunityEntries() {
        // Deletes old opportunities on a new thread so the database work stays off the caller's
        // thread; the current time is passed and deleteOlderThan applies its own cutoff.
        new Thread(new Runnable() {
            public void run() {
                long currentSystemMS = System.currentTimeMillis();

                try {
                    getContentManagerRef().deleteOlderThan(currentSystemMS);
                } catch (Exception e) {
                    FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
                }
            }
        }).start();
    }

    /**
     * Remove aging record from penalty box.
     */
    public void removeAgedPenaltyBoxItems() {
        final Iterator<Map.Entry<String, Long>> iter = penaltyBoxMap.entrySet()
                .iterator();
        final long timeNow = System.currentTimeMillis();

        try {

            while (iter.hasNext()) {

                Map.Entry<String, Long> entry = iter.next();
                final long timeHr_ = (timeNow - entry.getValue().longValue());

                // Entries at least 3,600,000 ms, one hour, old are removed through the iterator.
                if (timeHr_ >= (60 * 1000 * 60)) {
                    iter.remove();
                }

            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }

    }

    public void removeAgedSpeedTestResultsMap(String bssid) {
        // Removes the entry for the given BSSID; null keys and a null argument never match.
        Iterator<Map.Entry<String, TestState>> iter = wiseApplicationClass.getSpeedTestResultsMap().entrySet().iterator();
        String mapBssid;

        try {
            while (iter.hasNext()) {
                Map.Entry<String, TestState> entry = iter.next();
                mapBssid = entry.getKey();
                if (mapBssid != null && bssid != null && mapBssid.equals(bssid)) {
                    FileLogger.warn(TAG, "removeAgedSpeedTestResultsMap and bssid is : " + mapBssid);
                    iter.remove();
                }
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }
    }

    public int removeAllNetworkSuggestions() {
        // An empty list passed to removeNetworkSuggestions removes every suggestion this app
        // added. Each stored record is then passed to countByName by BSSID. Returns the platform
        // status, or 0 when the database had no records, even if the platform call failed.
        List<SavedNetworkRecord> toDeleteFromSavedNetwork = getContentManagerRef().getWifiNetworkSuggestions();

        int removeStatus;

        FileLogger.warn(TAG, "Removing all network suggestions currently stored on the device database");
        removeStatus = wifiManager.removeNetworkSuggestions(Collections.emptyList());   /** SDK 29+ ONLY */

        switch (removeStatus) {
            case WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS:
                FileLogger.warn(TAG, "Successfully removed all suggestions that were stored in the on device database");
                break;
            case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL:
                FileLogger.warn(TAG, "Internal error occurred with removing network suggestions");
                break;
            case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED:
                FileLogger.warn(TAG, "Couldn't remove network suggestions: app is not allowed to request network connections");
                break;
            case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID:
                FileLogger.warn(TAG, "Error removing one of the network suggestions stored in the device database");
                break;
            default:
                FileLogger.warn(TAG, "Got an unknown network suggestions error code");
                break;
        }

        if ((toDeleteFromSavedNetwork != null) && (!toDeleteFromSavedNetwork.isEmpty())) {

            for (SavedNetworkRecord removeSSID : toDeleteFromSavedNetwork) {
                getContentManagerRef().countByName(removeSSID.getBssid());
            }

        } else {
            FileLogger.warn(TAG, "nothing to remove from network suggestions, returning");
            // return early here as nothing to remove in the db
            return 0;
        }

        return removeStatus;
    }

    public void removeConHSFromBadHS(WifiConfig connectedSite) {
        // Drops the connected hotspot from the do-not-connect list and table by BSSID; the loop
        // breaks right after the removal, so the for-each never continues over the changed list.
        if (this.mDoNotConnectList != null) {
            for (WifiConfig dncHS : this.mDoNotConnectList) {
                if (connectedSite.getPassword().equals(dncHS.getPassword())) {
                    getContentManagerRef().deleteBadHotspot(connectedSite.getPassword());
                    this.mDoNotConnectList.remove(dncHS);
                    break;
                }
            }
        }
    }

    /**
     * To remove connected hotspot from configured networklist
     */
    public Boolean removeConfiguredList(String hsSSID) {
        // Removes every saved network with this exact unquoted SSID except carrier hotspots; when
        // removal fails the network is disabled instead, and the configuration is saved at the
        // end. The result reflects only the last matching entry. Example: two saved entries, the
        // first removed and the second refused, return false.
        FileLogger.warn(TAG, "Remove connected HS from the Configured network list");
        final List<WifiConfiguration> confList = wifiManager
                .getConfiguredNetworks();
        Boolean removeStatus = false;
        if (confList == null || confList.size() < 1) {

            return removeStatus;
        }

        if (hsSSID == null) {
            return removeStatus;
        }

        String configuredSSID = null;
        try {
            for (int i = 0; i < confList.size(); i++) {
                WifiConfiguration conf = confList.get(i);
                configuredSSID = WifiUtils.stripQuotes(confList.get(i).SSID);
                FileLogger.warn(TAG, "confList.get(index).getSSID()" + configuredSSID);
                if (configuredSSID.equals(hsSSID)) {
                    if (!WiseWiFiService.isAttWifiHS(configuredSSID)) {
                        FileLogger.warn(TAG, "Removing SSID status" + configuredSSID.equals(hsSSID));

                        removeStatus = wifiManager.removeNetwork(conf.networkId);

                        if (removeStatus) {
                            // A removed network leaves the removed-hotspot list, since there is
                            // nothing left to disable.
                            wiseApplicationClass.removeRemovedHotSpot(conf);
                        } else {
                            WifiConfiguration localConfig = confList.get(i);
                            wifiManager.disableNetwork(confList.get(i).networkId);
                        }
                        FileLogger.warn(TAG, "Remove Newtork" + removeStatus);

                        if (removeStatus) {
                            FileLogger.warn(TAG, "Removed SSID : " + configuredSSID);
                            removeStatus = true;
                        }
                    }
                }

            }
            wifiManager.saveConfiguration();
        } catch (Exception e) {
            FileLogger.warn(TAG, " Exception in Removing");
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }

        return removeStatus;
    }

    public void removeFromDalteLioHotspotList(WifiAccessPoint hotspot_) {
        // Removes one occurrence of the SSID and of the BSSID from the in-memory no-ping lists;
        // database rows are left as they are.
        if ((hotspot_ != null) && (wiseApplicationClass.getDalteLioHotspots() != null)) {
            FileLogger.warn(TAG, "in removeFromDalteLioHotspotList");

            // remove from data structre here.
            SsidMacLists dalteLio_ = wiseApplicationClass.getDalteLioHotspots();
            if ((hotspot_.getSsid() != null) && (dalteLio_.getSsids() != null)) {
                dalteLio_.getSsids().remove(hotspot_.getSsid());
            }
            if ((hotspot_.getBssid() != null) && (dalteLio_.getMacAddresses() != null)) {
                dalteLio_.getMacAddresses().remove(hotspot_.getBssid());
            }
        }
    }

    public void removeDalteLioHSsFromMySpots(String ssid, String bssid) {
        getContentManagerRef().deleteMySpots(ssid, bssid);
        FileLogger.warn(TAG, "Removed " + ssid + " from MySpot table");
    }

    
    /**
     * Removes the open network suggestion of the given network from the Android
     * network suggestions, and its saved entry from the content manager.
     * @param wifiConfig the network whose suggestion is removed
     * @return the status code returned by removeNetworkSuggestions
     */
    public int removeOpenNetworkSuggestionScanResult(WifiConfig wifiConfig) {

        int STATUS_NETWORK_SUGGESTIONS_SUCCESS = 0;
		List<WifiNetworkSuggestion> networkSuggestions = new ArrayList<>();
		List<SavedNetworkRecord> spotList = getContentManagerRef().getWifiNetworkSuggestions();
		
		FileLogger.warn(TAG, "remove Network Suggestion for BSSID: " + wifiConfig.getBssid() + " SSID: " + wifiConfig.getSsid());
		
		// The saved record with this BSSID is first passed to countByName. The open suggestion is
		// then rebuilt from the config, so removal matches only an open suggestion for the same
		// SSID and BSSID. The variable named for success holds whatever status the platform
		// returned, and an exception leaves it 0.
		if(spotList != null && spotList.isEmpty() == false){
			
    		for(SavedNetworkRecord spotObject : spotList){
    			if(spotObject.getBssid() == null)
    				continue;
    			
    			if(spotObject.getBssid().equals(wifiConfig.getPassword()) == true){
    				getContentManagerRef().countByName(spotObject.getBssid());
    				break;
    			}
    		}
		}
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
		
		return STATUS_NETWORK_SUGGESTIONS_SUCCESS;
		
	}
    
    /**
     * Removes blacklisted and penalty box networks from the AList,
     * keeping My Spots and L2 networks.
     */
    public void removePenaltyBoxAndBlackListFromAList(){
    	
    	List<WifiConfig> AList = wiseApplicationClass.getAList();
    	for(WifiConfig config : AList){
    		// An entry is removed when its BSSID is in the penalty box, or when it is blacklisted
    		// and is neither a MySpot, an L2 network nor super trusted.
    		if( ( (! isSSIDInMySpots(config.getSsid(),config.getPassword()) )
                    && (! isSSIDInL2List(config.getSsid(),config.getBssid()) )
                    && (! isHSPartOfSuperTrustedList(config.getSsid()) )
                    && ( isHSPartOfBlackList(config.getSsid()) ) )
                    || (isPartOfPenaltyBox(config.getPassword()))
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
	    
	    // Usage comes from device-wide byte totals since boot, so traffic of every interface and
	    // app is counted for this hotspot. Example: baseline 1,000,000 and now 1,250,000 adds
	    // 250,000 bytes and moves the baseline.
	    if(wiseApplicationClass.getDalteLioDataUsageRunningCount() <= 0){
	        wiseApplicationClass.setDalteLioDataUsageRunningCount(currentDataUsage);
	    }
	    else{
	        int dataUsedSinceLastCheck = (int)(currentDataUsage - wiseApplicationClass.getDalteLioDataUsageRunningCount() );
	            
	        if(dataUsedSinceLastCheck > 0)
	        {
	        	increaseDalteLioHotspotDataUsage(SSID,BSSID,dataUsedSinceLastCheck);
	        }
	        else{
	            FileLogger.verbose(TAG, "Somehow there is more data usage to start out with than presently - updating starting data usage with current");
	            
	        }
	        // The baseline moves to the current total even when the difference was not positive.
	        wiseApplicationClass.setDalteLioDataUsageRunningCount(currentDataUsage);
	    }
    }

    /**
     * Packs the event name, time and current community setting as JSON and queues a one-time
     * upload that waits for any network connection. REPLACE under the fixed unique name means a
     * newer request discards a pending one, so only the latest status is uploaded.
     */
    public void scheduleWorkForAppStatus(String record_name)
	{
		KeyValueRecord record = new KeyValueRecord();

		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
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
	    UI_updateIntent.setAction(UIUpdateTag);
	    sendBroadcast(UI_updateIntent);  
    }
    
    /**
     * An explicit broadcast to the widget provider class, so it is delivered even where implicit
     * broadcasts are restricted.
     */
    public void sendWidgetUpdates(){
	    FileLogger.warn("WidgetUPDATE", "Raised Broadcast To Update Widget");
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

        // Dates are parsed as MM/dd/yy; a reset date later than the stored one resets the daily
        // usage. A parse error skips the reset, but the new values are still saved.
        if(current_reset_date.equals("") != true){
            try {
                SimpleDateFormat theFormat = new SimpleDateFormat("MM/dd/yy", WifiUtils.DATE_LOCALE);
                Date current_reset_date_obj = theFormat.parse(current_reset_date);

                Date reset_date_obj = theFormat.parse(Wifi_ResetData);
                if (reset_date_obj.compareTo( current_reset_date_obj ) > 0) {
                    DataUsageRecorder.resetDailyDataUsage();
                }


            } catch (Exception e) {
                FileLogger.infoWithThrowable(TAG,"error: " + e.getMessage(), e);
            }
        }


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
        
        // Reads the plugged extra: AC, USB and wireless mean external power, any other value means
        // battery. Value 3 lands in the case labelled BATTERY_STATUS_DISCHARGING and, like the
        // default, means no external power. showToast has an empty body, so none of these messages
        // appear.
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
	        if(plugged != -1){
	        	switch(plugged)  
	            {  
	   				// *Battery is discharging
	            	case BatteryManager.BATTERY_STATUS_DISCHARGING:
	            		showToast("Discharging");
	            		powerSource = false;
	            		break; 
		                    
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
    	// Builds the listener that initializeListeners attaches. It stores the LAC of GSM cells,
    	// or the base station id of CDMA cells as LAC, when valid, tracks the call state, and
    	// keeps the signal value in signalStrength.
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
						
						// Up to API 28 the LTE RSSI is the ninth space-separated token of
						// SignalStrength.toString(); from API 29 the rssi= field inside the mLte
						// part is parsed.
						if ( getSdkVersion() <= 28)
						{
							String text = signalStrength.toString();
							String[] output = text.split(" ");		
							WiseWiFiService.this.signalStrength = getLteRssi(output[8]);
						}
						else if ( getSdkVersion() >= 29)
						{
							
							String text = signalStrength.toString();
							
							FileLogger.debug(TAG, "Rssi string: " + "\n" + text);
							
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
											WiseWiFiService.this.signalStrength = getLteRssi(rssiParts[1]);
										}
									
								}
							}
						}
						FileLogger.warn(TAG," ASW LTE signalStrength : "+ WiseWiFiService.this.signalStrength);
					}
					else
					{
						// For non-LTE networks up to API 28 the GSM ASU value is used; from API 29
						// the rssi= field of the mGsm part.
						if ( getSdkVersion() <= 28)
							WiseWiFiService.this.signalStrength = signalStrength.getGsmSignalStrength();
						else if ( getSdkVersion() >= 29)
						{
							String text = signalStrength.toString();

							FileLogger.debug(TAG, "GSM STRING: " + "\n" + text);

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
											WiseWiFiService.this.signalStrength = getLteRssi(rssiParts[1]);
										}
								}
							}
								
						}
					}
				}

				@Override
				public void onCallStateChanged(int state, String incomingNumber) {

					
					// Only IDLE counts as no call; ringing and off-hook both set callState.
					if (state == TelephonyManager.CALL_STATE_IDLE) {
						WiseWiFiService.this.callState = Boolean.FALSE;
					} else {
						WiseWiFiService.this.callState = Boolean.TRUE;
					}
					super.onCallStateChanged(state, incomingNumber);
				}
			};
		} else {
			
			
			// Listener for platforms below API 7: only the ASU signal is tracked.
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

	/**
	 * Chooses the status by priority: WISE disabled, airplane mode, mobile hotspot, Wi-Fi off and
	 * location off each replace msg, so callers can pass a plain connected or scanning text. The
	 * result is recorded in the screen stats, the manage screen gets message 12, and the widget is
	 * updated while the screen is on.
	 */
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
		wiseApplicationClass.getScreenStatsContainer().addStatus(getStatusMsg());
		FileLogger.warn(TAG, "ManageScreen.myref is " + ManageScreen.instance + " and ManageScreen.uiHandler " + ManageScreen.uiHandler);
		if (ManageScreen.instance != null && ManageScreen.uiHandler != null) {
			ManageScreen.uiHandler.sendEmptyMessage(12);
		}
		if (!screenInfoFlag) {
			sendWidgetUpdates();
		}
	}
	
	public void setWifiConIfo() {
		ArrayList<WifiConfig> getScanList;
		WifiConfig wiseContext;
		// Refreshes the connected mark on the scan list. With a connection, the entry whose BSSID
		// matches gets retry count 1, link speed, RSSI and IPv4 address and all others 0; without
		// one, every mark is cleared. The list is set back on the application and the UI
		// refreshed.
		WifiInfo current = wifiManager.getConnectionInfo();

		try {
			getScanList = wiseApplicationClass.getScanList();
			if ( getWifiState() && (current.getBSSID() != null) ) {
				for (int i = 0; i < getScanList.size(); i++) {
					wiseContext = getScanList.get(i);
					if (current.getBSSID().equals(wiseContext.getPassword())) {
						wiseContext.setRetryCount(1);
						wiseContext.setInterval(current.getLinkSpeed());
						wiseContext.setTimeout(current.getRssi());
						int ipAddress = current.getIpAddress();
						if (ipAddress != 0)
							wiseContext
									.setHostname(String.valueOf(((ipAddress >> 0) & 0xff))
											+ "."
											+ String.valueOf(((ipAddress >> 8) & 0xff))
											+ "."
											+ String.valueOf(((ipAddress >> 16) & 0xff))
											+ "."
											+ String.valueOf(((ipAddress >> 24) & 0xff)));
					} else
						// Marking networks that are not connected
						wiseContext.setRetryCount(0);
				}
			} else {
				for (int i = 0; i < getScanList.size(); i++) {
					wiseContext = getScanList.get(i);
					if (wiseContext.getRetryCount() == 1) {
						wiseContext.setRetryCount(0);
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
		// Skips any message containing "null" and shows the rest as a brief status bar
		// notification.
		if (msg.contains("null"))
			return;
		statusBarNotification(msg, "", "");
	}

	public void startWiseMainLoop() {
		// Runs one step of the current state on the calling thread. An exception from the state is
		// logged and turned into a "restartWiseService" broadcast; the current state stays as it
		// was.
		try {
			FileLogger.warn(TAG, "-------------------");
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

		// Posts a notification on the service's channel with the message as ticker, then calls
		// cancelAll right away, and one second later cancels the id and drops the manager
		// reference. The content shows wifiList followed by first_non_connected only when both are
		// non-empty and not "null".
		try {
			if (wiseApplicationClass.notificationManager == null) {
				wiseApplicationClass.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			if (msg == null || msg.equals("") || msg.contains("null")) {
				return;
			}
			// cancel existing notifications
			wiseApplicationClass.notificationManager
					.cancel(CONNECTING_STATUS_NOTIFY);

			getSdkVersion();

			Intent intent = new Intent(Intent.ACTION_VIEW);

			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

			if (wifiList != null && !wifiList.equals("")
					&& first_non_connected != null
					&& !first_non_connected.equals("")
					&& !first_non_connected.contains("null")
					&& !wifiList.equals("null")) {
				notification = new NotificationCompat.Builder(getApplicationContext(), "com.att.android.attsmartwifi.NotificationChannelID")
						.setTicker(msg)
						.setSmallIcon(R.drawable.asw_notification_icon_new)
						.setWhen(System.currentTimeMillis())
						.setContentTitle("AT&T Smart Wi-Fi Notification ")
						.setContentText(wifiList + first_non_connected)
						.setContentIntent(pendingIntent).build();

			} else {

				notification = new NotificationCompat.Builder(getApplicationContext(), "com.att.android.attsmartwifi.NotificationChannelID")
						.setTicker(msg)
						.setSmallIcon(R.drawable.asw_notification_icon_new)
						.setWhen(System.currentTimeMillis())
						.setContentTitle("AT&T Smart Wi-Fi Notification ").setContentText("")
						.setContentIntent(pendingIntent).build();

			}

			wiseApplicationClass.notificationManager.notify(
					CONNECTING_STATUS_NOTIFY, notification);
			wiseApplicationClass.notificationManager.cancelAll();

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

		// With disabling_wise true it also stops the watchdog service, closes the setup screen,
		// marks WISE disabled and records it as off for the next start; false only stops this
		// service.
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

			InitialSetup.closeInstance();

			wiseApplicationClass.setWiseEnabled(false);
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
		// Same record as scheduleWorkForAppStatus, but stored locally, and appStatusRecordedTime
		// moves to now for the 24 hour check in isAppStatusUpdated.
		FileLogger.warn(TAG, "insertSingleAppStatus");

		KeyValueRecord record = new KeyValueRecord();

		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
		int settingLevel = settings.getInt(getString(R.string.settings_level), 1);

		record.setTimestamp(System.currentTimeMillis());
		record.setName(record_name);
		record.setValue(getSettingAsString(settingLevel));

		FileLogger.warn(TAG, "About to insert SingleAppStatus");
		this.appStatusRecordedTime = System.currentTimeMillis();
		wiseContentManager.insertAppStatus(record);
	}

	/**
	 * Sends the same UI update broadcast as sendUiUpdates.
	 */
	public void updateEngineeringUI() {
	    FileLogger.warn("UIUPDATE","Raised Broadcast To Update UI");
	    Intent UI_updateIntent = new Intent();
	    UI_updateIntent.setAction(UIUpdateTag);
	    sendBroadcast(UI_updateIntent);  
	}



	

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	private final static long APP_STATUS_UPDATE_THRESHOLD = 24 * 60 * 60 * 1000; /*24Hours*/


	public static Boolean getScanProgressDialog() {
		return scanProgressDialog;
	}

	public static void setScanProgressDialog(Boolean scanProgressDialog) {
		WiseWiFiService.scanProgressDialog = scanProgressDialog;
	}

	public static void setHotSpotLac(int hotSpotLac) {
		WiseWiFiService.hotSpotLac = hotSpotLac;
	}

	public static int getHotspotLac() {
		return hotSpotLac;
	}


	/** @param connectingMac the connectingBssid to set */
	public static void setConnectingBssid(String connectingMac) {
		connectingBSSID = connectingMac;
	}	

	/**
	 * Location tracker set in onCreate. deInitWise stops its updates, and
	 * checkIfOppListNeedsLocationServices requests locations only while it is set.
	 */
	private static LocationTracker locationServices = null;
	


	/**
	 * @return the disConProgressDialog
	 */
	public static Boolean getDisConProgressDialog() {
		return disConProgressDialog;
	}

	/**
	 * @param disConProgressDialog the disConProgressDialog to set
	 */
	public static void setDisConProgressDialog(Boolean disConProgressDialog_) {
		disConProgressDialog = disConProgressDialog_;
	}

	/**
	 * @param conProgressDialog the conProgressDialog to set
	 */
	public static void setConProgressDialog(Boolean conProgressDialog_) {
		conProgressDialog = conProgressDialog_;
	}


	/**
	 * @return the conProgressDialog
	 */
	public static Boolean getConProgressDialog() {
		return conProgressDialog;
	}

	/**
	 * @return the gps
	 */
	public  static LocationTracker getGps() {
		return locationServices;
	}

	/**
	 * @param gps the gps to set
	 */
	public static void setGps(LocationTracker gps_) {
		locationServices = gps_;
	}

	public static DataUsageRecorder getDataUsageRecorder() {
		return dataUsageRecorder;
	}




	




	/**
	 * set the mySpotPass to pass.
	 */
	public void setMySpotPassword(String mySpotPass) 
	{
		this.mySpotPass = mySpotPass;
	}

	/**
	 * @return the mySpotPass
	 */
	public String getMySpotPassword() 
	{
		return this.mySpotPass;
	}
	
	
	/**
	 * It will update the wifi disabled status...
	 * 
	 * @param bWiFiFirstDisabled
	 */
	public void setFirstTimeWifiDisabled(boolean bWiFiFirstDisabled)
	{
		firstTimeWiFiDisabled = bWiFiFirstDisabled;
	}
	
	/**
	 * @return the wifi disabled status
	 */
	public boolean isFirstTimeWiFiDisabled() 
	{
		return firstTimeWiFiDisabled;
	}














	/**
	 * Merges the current scan list with the stored opportunities and updates the database on a background thread.
	 */
	public  void updateOppurtunityList()
	{

		// The scan list is copied on the caller's thread so the worker sees a fixed snapshot.
		final ArrayList<WifiConfig> opportunityScanList = new ArrayList<WifiConfig>(wiseApplicationClass.getScanList());
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				FileLogger.info("OPP", "updateOppurtunityList : scanList size: " + opportunityScanList.size());

				final long currTime = System.currentTimeMillis();

				// Scan entries are keyed by BSSID and matched with stored unsent opportunities for
				// those BSSIDs; after merge, opportunitiesFromDb is the list the rest of the run
				// updates and writes.
				HashMap<String, Opportunity> hashedScanList = Opportunity.buildMap(opportunityScanList);
				HashSet<String> keyForsearch = new HashSet<String>(hashedScanList.keySet());
				ArrayList<Opportunity> opportunitiesFromDb = new ArrayList<Opportunity>(getContentManagerRef().getUnsentOpportunitiesByBssids(DbUtils.toStringArray(keyForsearch), true, true, currTime));

				/* reference: Bucket identified in scan result and old bucket */
				Opportunity.merge(hashedScanList, opportunitiesFromDb);

				// The waiting list is cleared and refilled under its lock, the same lock the
				// location code uses, so the location worker never sees it half built. If any
				// entry still needs a location, the whole batch is queued.
				synchronized (getScanListForLocationServices(WiseWiFiService.this)) {
					getScanListForLocationServices(WiseWiFiService.this).clear();
					if(dispatchOpportunitiesForDbUpdate(WiseWiFiService.this, opportunitiesFromDb, currTime)) {

						getScanListForLocationServices(WiseWiFiService.this).addAll(opportunitiesFromDb);
						setLocationServiceNeeded(WiseWiFiService.this, true);

					} else {
						setLocationServiceNeeded(WiseWiFiService.this, false);
					}
				}


				dispatchAllTimeSeen(WiseWiFiService.this, opportunitiesFromDb, currTime);

				FileLogger.info("OPP", "calling bulkInsertOrUpdateOppList");
				// One bulk write; then old entries are deleted and the count refreshed before the
				// manage screen gets message 7.
				getContentManagerRef().bulkInsertOrUpdate(opportunitiesFromDb); // batch insert or update

				FileLogger.info("OPP", "deleting opps older than 7 days");
				getContentManagerRef().deleteOlderThan(currTime);
				
				int opportunityCnt = getWiseService().getContentManagerRef().getOpportunityCount();
				getWiseService().wiseApplicationClass.setOppurtunityListCount(opportunityCnt);
				FileLogger.info("OPP", "opportunity list count: "+opportunityCnt);

				updateWiseUi(7);
			}
		});
		thread.start();	 
	}

 /**
  * Stores the password in the comment field of the first cached MySpot with this BSSID; only the
  * in-memory list changes.
  */
 public Boolean updatePwInMySpots(String widBssid, String password){
	 try {

		 for(MySpot mySpotOpportunity:wiseApplicationClass.getMySpotsList()){

			 String bssidString = mySpotOpportunity.getBssid();
			 if(bssidString!=null && bssidString.equals(widBssid) ){
				 mySpotOpportunity.setComment(password);
				 return true;
			 }
		 }
	 }catch(Exception e) {
		 FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
	 }
	 return false;
 }
 
 /**
  * Counts one more use in the quality field and stamps the last-used time before saving the row.
  */
 public void updateSingleMySpot(MySpot mySpot) {
	 FileLogger.warn(TAG, "Updating single myspot details" +mySpot.getSsid());
		  int qualityCount = mySpot.getQuality();     
		  long thisldc = Calendar.getInstance().getTimeInMillis();
		  qualityCount++;
		  mySpot.setQuality(qualityCount);
		  mySpot.setLastUsed(thisldc);
		  		  
		  
		  FileLogger.debug(TAG, "updating myspot in updateSingleMySpot..."
						+ mySpot.getSsid() );
		  wiseContentManager.updateMySpot(mySpot);
	}

 public void storeFPMatchList(String bestFPOnline, String bestFPOffline){
	 
 }

 /**
  * Forwards a message code to the manage screen only while it exists; codes used in this class
  * include 3, 4 and 7.
  */
 public void updateWiseUi(int uiCode) {

	 if(ManageScreen.instance != null && ManageScreen.uiHandler != null)
		 ManageScreen.uiHandler.sendEmptyMessage(uiCode);

 }

 /**
  * Splits access points into SSID and BSSID lists and merges them through the SsidMacLists
  * overload; null or empty input is ignored.
  */
 public void addToDalteLioHotspotList(ArrayList<WifiAccessPoint> accessPoints) {
	 if (accessPoints != null && !accessPoints.isEmpty()) {
		 FileLogger.warn(TAG, "in addToDalteLioHotspotList 2");
		 ArrayList<String> ssidList = new ArrayList<String>();
		 ArrayList<String> macList = new ArrayList<String>();
		 for (WifiAccessPoint accessPoint : accessPoints) {
			 ssidList.add(accessPoint.getSsid());
			 macList.add(accessPoint.getBssid());
		 }
		 SsidMacLists ssidMacLists = new SsidMacLists();
		 ssidMacLists.setSsids(ssidList);
		 ssidMacLists.setMacAddresses(macList);
		 addToDalteLioHotspotList(ssidMacLists);
	 }
 }

 /**
  * Static accessors that let other classes read and change private fields and call private
  * handlers of a given service instance.
  */
 static int accessConnectingStatusNotify(WiseWiFiService service) {
	 return service.CONNECTING_STATUS_NOTIFY;
 }

 static Boolean accessCallState(WiseWiFiService service) {
	 return service.callState;
 }

 static long accessLocationServiceFailStartTime(WiseWiFiService service) {
	 return service.locationServiceFailStartTime;
 }

 static int accessLocationServiceFailedAttempts(WiseWiFiService service) {
	 return service.locationServiceFailedAttempts;
 }

 static ArrayList getScanListForLocationServices(WiseWiFiService service) {
	 return service.scanListForLocationServices;
 }

 static int accessSignalStrength(WiseWiFiService service) {
	 return service.signalStrength;
 }

 static void accessSetCallState(WiseWiFiService service, Boolean callState) {
	 service.callState = callState;
 }

 static void accessSetLocationServiceFailing(WiseWiFiService service, boolean isLocationServiceFailing) {
	 service.isLocationServiceFailing = isLocationServiceFailing;
 }

 static void setLocationServiceNeeded(WiseWiFiService service, boolean isLocationServiceNeeded) {
	 service.isLocationServiceNeeded = isLocationServiceNeeded;
 }

 static void accessSetUpdatePendingFromConfList(WiseWiFiService service, boolean isUpdatePendingFromConfList) {
	 service.isUpdatePendingFromConfList = isUpdatePendingFromConfList;
 }

 static void accessSetLocationServiceFailStartTime(WiseWiFiService service, long locationServiceFailStartTime) {
	 service.locationServiceFailStartTime = locationServiceFailStartTime;
 }

 static void accessSetLocationServiceFailedAttempts(WiseWiFiService service, int locationServiceFailedAttempts) {
	 service.locationServiceFailedAttempts = locationServiceFailedAttempts;
 }

 static void accessSetSignalStrength(WiseWiFiService service, int signalStrength) {
	 service.signalStrength = signalStrength;
 }

 static int accessGetLteRssi(WiseWiFiService service, String lteValue) {
	 return service.getLteRssi(lteValue);
 }

 static void accessHandleConnectivtyChange(WiseWiFiService service, Intent intent) {
	 service.handleConnectivtyChange(intent);
 }

 static void accessHandleNetworkStateChanged(WiseWiFiService service, NetworkInfo info, String s) {
	 service.handleNetworkStateChanged(info, s);
 }

 static void accessHandleWifiStateChanged(WiseWiFiService service, int wifiState, boolean z) {
	 service.handleWifiStateChanged(wifiState, z);
 }

 static void dispatchAllTimeSeen(WiseWiFiService service, ArrayList opportunityList, long currTime) {
	 service.setAllTimeSeen(opportunityList, currTime);
 }

 static boolean dispatchOpportunitiesForDbUpdate(WiseWiFiService service, ArrayList opportunityList, long currTime) {
	 return service.setOpportunitiesForDbUpdate(opportunityList, currTime);
 }

 static void accessSetScanResult(WiseWiFiService service, Intent intent) {
	 service.setScanResult(intent);
 }

 static void accessUnCheckedFromOppList(WiseWiFiService service, String ssid) {
	 service.unCheckedFromOppList(ssid);
 }

 static String getTag() {
	 return TAG;
 }

 /** Maps a 2.4 GHz frequency in MHz to its channel number, 0 if unknown. */
 public static int getChannel(int frequency) {
	 // Channels 1 to 13 sit 5 MHz apart from 2412 MHz, so 2437 gives 6; 2484 is channel 14.
	 switch (frequency) {
		 case 2412:
			 return 1;
		 case 2417:
			 return 2;
		 case 2422:
			 return 3;
		 case 2427:
			 return 4;
		 case 2432:
			 return 5;
		 case 2437:
			 return 6;
		 case 2442:
			 return 7;
		 case 2447:
			 return 8;
		 case 2452:
			 return 9;
		 case 2457:
			 return 10;
		 case 2462:
			 return 11;
		 case 2467:
			 return 12;
		 case 2472:
			 return 13;
		 case 2484:
			 return 14;
		 default:
			 return 0;
	 }
 }

 public static String getConnectedCapabilities() {
	 return connectedCapabilities;
 }

 public static void setConnectedCapabilities(String connectedCapabilities) {
	 WiseWiFiService.connectedCapabilities = connectedCapabilities;
 }

 public static int getConnectedChannelFrequency() {
	 return connectedChannelFrequency;
 }

 public static void setConnectedChannelFrequency(int connectedChannelFrequency) {
	 WiseWiFiService.connectedChannelFrequency = connectedChannelFrequency;
 }

 public static String getConnectedSSID() {
	 // Needs a running service; quotes are stripped from the platform's SSID.
	 return WifiUtils.stripQuotes(WiseServiceInstance.wifiManager.getConnectionInfo().getSSID());
 }

 public static long getOppurtunityListAgedThresholdDuration() {
	 // Seven days: 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms.
	 return 604800000L;
 }

 public static String getPendingAddedSSID() {
	 return pendingAddedSSID;
 }

 public static void setPendingAddedSSID(String pendingAddedSSID) {
	 WiseWiFiService.pendingAddedSSID = pendingAddedSSID;
 }

 private String getSettingAsString(int setting) {
	 // Maps community levels 1 to 4 to names; any other value, including 0, gives WISE_EXIT.
	 if (setting == 1) {
		 return "MY_SPOTS";
	 }
	 if (setting == 2) {
		 return "POPULAR";
	 }
	 if (setting == 3) {
		 return "PUBLIC";
	 }
	 if (setting == 4) {
		 return "WIFI_OFF";
	 }
	 return "WISE_EXIT";
 }

 public static Boolean isAdhoc(ScanResult result) {
	 return result.capabilities.contains("[IBSS]");
 }

 public static boolean isDebuggable() {
	 return isDebuggableFlag;
 }

 public static Boolean isEnterprise(ScanResult result) {
	 return result.capabilities.contains("-EAP-");
 }

 public static boolean isValidLac(int lac) {
	 // Accepts 1 through 65533; 0, negatives and 65534 and above are rejected.
	 return lac >= 1 && lac < 65534;
 }

 public void enableMyHotSpots() {
	 enableWifiNetwork(true);
 }

 @Override
 protected void finalize() throws Throwable {
	 super.finalize();
 }

 public WifiLocationScanManager getWifiLocationScanManager() {
	 return wifiLocationScanManager;
 }


	public static String getStatusMsg() {
		return statusMsg == null ? "" : statusMsg;
	}

	public static void setStatusMsg(String statusMsg_) {
		if(statusMsg_ != null)
			statusMsg = statusMsg_;		
	}

	/**
	 * class ServiceHandler
	 * 
	 * This class is used to handle WISE events.
	 */

	public static class ServiceHandler extends Handler {

	    /**
	     * Held weakly so queued messages do not keep a destroyed service alive; messages arriving
	     * after it is collected are dropped.
	     */
	    private final WeakReference<WiseWiFiService> serviceRef;

	    public ServiceHandler(WiseWiFiService service) {
	      serviceRef = new WeakReference<WiseWiFiService>(service);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	      WiseWiFiService service = serviceRef.get();
	      if (service != null) {
	        // Each code is a request from the UI or a timer. Most cases record the current state's
	        // class as previous, install the next state and run the loop.
	        switch (msg.what) {
	          case 1:
	            service.startWiseMainLoop();
	            break;

	          case 2:
	            WifiUtils.launchReminderPrompt(WiseWiFiService.getWiseService().getApplicationContext());
	            break;

	          case 19:
	            service.setPrevState(service.getState().getClass());
	            service.setState(new PromptPasswordState());
	            service.startWiseMainLoop();
	            break;

	          case 20:
	            service.setPrevState(service.getState().getClass());
	            service.setState(new PromptAcceptedState());
	            service.startWiseMainLoop();
	            break;

	          case 21:
	            service.disableWifiNetwork();
	            /* disconnect WiFi. */
	            WiseWiFiService.disconnectWifi();  
	            service.setPrevState(service.getState().getClass()); 
	            service.setState(new PromptCancelledState());  
	            service.startWiseMainLoop();
	            break;

	          // Message 18 resets the machine: saved networks are synced into MySpots now if Wi-Fi
	          // is on, or marked pending otherwise; first launch ends, the sleep timer is
	          // cancelled and the loop restarts from StartState.
	          case 18:
	            if(ManageScreen.instance != null && ManageScreen.uiHandler != null)
	              ManageScreen.uiHandler.sendEmptyMessage(18);
	            if(service.isWifiEnabled()) {
	              service.insertOrUpdateMySpotsFromConfiguredList(null);
	            } else {
	              WiseWiFiService.accessSetUpdatePendingFromConfList(service, true);
	            }
	            service.wiseApplicationClass.setAppFirstLaunch(false);
	            if(service.getState() != null) {
	              service.setPrevState(service.getState().getClass());
	            }
	            service.setState(new StartState());
	            SleepState.cancelSleepTimer();
	            service.startWiseMainLoop();
	            break;

	          // A scan request from the scan screen. From a start, disabled or scan state, or from
	          // an asleep scan result, the machine enters ScanFromUIState; otherwise only a plain
	          // scan starts while Wi-Fi is on. Both paths show ScanList's progress dialog, which
	          // needs that screen to exist.
	          case 7:

	            /**
	             * Check for previous state.
	             */
	            if((service.getPrevState().equals(StartState.class) || service.getPrevState().equals(WiseDisableState.class) 
	                || service.getPrevState().equals(WiseScanState.class) || service.getPrevState().equals(StartState.class)) 
	                || (service.getPrevState().equals(ScanFromUIResultState.class) && service.getState().getClass().equals(SleepState.class) )){

	              service.setPrevState(SleepState.class);
	              service.setState(new ScanFromUIState());
	              setScanProgressDialog(true);
	              ScanList.instance.showProgressDialog(ScanList.instance.getString(R.string.scanning));//show pop up for scan
	              service.startWiseMainLoop();
	              
	            } else if(service.isWifiEnabled()) {            
	              setScanProgressDialog(true);
	              ScanList.instance.showProgressDialog(ScanList.instance.getString(R.string.scanning));//show pop up for scan
	              service.startScan();//start the actual scan.


	            }


	            break;

	          // The user rejected the connected network. It is unmarked in the opportunities and,
	          // unless it is a secured L1 network, put in the penalty box, removed from the saved
	          // networks and the ping-failure retry count reset. Wi-Fi is then disconnected, all
	          // saved networks disabled and the machine restarts from StartState.
	          case 22:

	            FileLogger.info(getTag(),"DIALOG_REJECT called");

	            if(service.getWifiState()){
	              WiseWiFiService.accessUnCheckedFromOppList(service, getConnectedSSID());
	            }
	            if(service.getWifiConInfo()!=null){
	              FileLogger.info(getTag(),"DIALOG_REJECT  : SSID : "+ service.getWifiConInfo().getSsid());				
	              FileLogger.info(getTag(),"DIALOG_REJECT  : getCommunity() : "+ service.getWifiConInfo().getEmail());				

	              if(service.getWifiConInfo().getEmail().equalsIgnoreCase("L1") && !service.isHSOpen(service.getWifiConInfo().getBssid())){

	                FileLogger.info(getTag(),"DIALOG_REJECT : L1 + Secured HS :no need to add to addtopenaltybox()");                          
	              }else{
	                FileLogger.info(getTag(),"DIALOG_REJECT : Others : added to addtopenaltybox()");                           
	                service.addToPenaltyBox(service.getWifiConInfo().getPassword(),service.getWifiConInfo().getSsid() );
	                service.removeConfiguredList(service.getWifiConInfo().getSsid());
	                PingTestFailedState.retryHsCount  = 1; //resetting re-try count;
	              }
	            }
	            disconnectWifi();
	            service.disableWifiNetwork();
	            service.setPrevState(service.getState().getClass());
	            service.setState(new StartState());
	            service.startWiseMainLoop();
	            break;


	          // Message 23 parks the machine in SleepState with WiseSecondPingTestState as
	          // previous, so a later disconnect is handled by that case in
	          // handleNetworkStateChanged.
	          case 23:

	            new WiseSecondPingTestState();
	            service.setPrevState(WiseSecondPingTestState.class);
	            service.setState(new SleepState());
	            service.startWiseMainLoop();

	            break;

	          case 24:
	            service.setPrevState(service.getState().getClass());
	            service.setState(new OpenHotspotRejectedState());
	            service.startWiseMainLoop();
	            break;

	          case 25:
	            service.setPrevState(service.getState().getClass());
	            service.setState(new OpenHSPrmptAcceptedState());
	            service.startWiseMainLoop();
	            break;

	          default:
	            break;
	        }
	      }
	    }
	  }


  @Override
  public IBinder onBind(Intent arg0)
  {
    // The service is started, not bound, so binding returns null.
    return null;
  }

  /**
   *  return WISE service instance
   * @return
   */
  public static WiseWiFiService getWiseService() {
      return WiseServiceInstance;
  }

  /** Hotspots sent by SMS ("Header: NELOS"), handed over by utils.SMSReceiver. */
  private static ArrayList<ScanResults> nelosList = new ArrayList<ScanResults>();

  public static void setM_nelos_list(ArrayList<ScanResults> list) {
      nelosList = list;
  }
  
  private int getLteRssi(String lteValue) {
	// A plain Integer.parseInt, so a non-numeric value throws NumberFormatException.
	return Integer.parseInt(lteValue);
}

  public String getNetworkCarrierCode()
  {
    // MCC plus MNC of the registered network as TelephonyManager reports it; used as the carrier
    // code of new opportunities.
    return telephonyManager.getNetworkOperator();
  }

  public ServiceState getState()
  {
    return currentState;
  }

  public Class<? extends ServiceState> getPrevState()
  {
    return previousState;
  }


  public  Boolean isScreenDisabled() {
    return screenInfoFlag;
  }

  public void setState(ServiceState currentState) {
    // Only stores the state; nothing runs until startWiseMainLoop is called.
    this.currentState = currentState;
  }

  /**
   * This method set previous wise state to revert to at a later stage
   */
  public void setPrevState(Class<? extends ServiceState> previousState){
    this.previousState = previousState;
  }




  /**
   * Starts a Wi-Fi scan if Wi-Fi is enabled.
   */
  public  boolean startScan() {

    // Returns true only when the radio is on and the platform accepted the scan request.
    if((wifiManager != null) && (wifiManager.isWifiEnabled()))
    {
      if (wifiManager.startScan()) {

        return true;
      }
    }

    return false;
  }
  public  WifiManager getWifiManager() {
    return wifiManager;
  }

  public long getAppStatusRecordedTime() {
	    return appStatusRecordedTime;
	  }

  public void setAppStatusRecordedTime(long appStatusRecordedTime) {
    this.appStatusRecordedTime = appStatusRecordedTime;
  }

  public  boolean isUpdatePendingFromConfList() {
    return isUpdatePendingFromConfList;
  }

  public void setUpdatePendingFromConfList(boolean isUpdatePendingFromConfList) {
    this.isUpdatePendingFromConfList = isUpdatePendingFromConfList;
  }


  public ArrayList<FingerPrint> getFingerprintData()
  { 
    return fingerPrintMatchList;
  } 

  public void setFingerprintData(ArrayList<FingerPrint> fingerPrintMatchList)
  {
    this.fingerPrintMatchList = fingerPrintMatchList;
  }


  public  void setWifiManager(WifiManager wifiManager) {
    this.wifiManager = wifiManager;
  }

  public long getDevicePhoneNumber() {

   return devicePhoneNumber ;
  }

public int getPrevNetworkType() {
	return prevNetworkType;

  }


  /**
   *  isAppStatusUpdated retuns true if less than 24hours
   */
  public boolean isAppStatusUpdated() {
    // True while the last app status record is at most 24 hours old.
    return ((System.currentTimeMillis() - appStatusRecordedTime) <= APP_STATUS_UPDATE_THRESHOLD )?true:false;
  } 

  public  Boolean  isConnectedToPowerSource() {
    return powerSource;
  }

  public void oppListCountUpdate() {
	    getContentManagerRef().refreshOpportunityCount();

	}

  public ArrayList<Hotspot> getFamiliarList()
  {    
    return this.wiseApplicationClass.getL1List();
  }
  
  ArrayList<Hotspot> getForcedCommunityList() {
    return this.wiseApplicationClass.getL2List();
  }
  
  public ArrayList<Hotspot> getUnknownList()
  {
    return this.wiseApplicationClass.getL2List();
  }

  public ArrayList<WifiConfig> getTrustedList()
  {
    return this.wiseApplicationClass.getScanList();
  }
  
  /**
   * Has no body, so calls to it show nothing.
   */
  public void showToast(String msg)
  {
  }
  
  public void showToastForBlockedHotspot(String msg)
  {
   // Toasts need a thread with a looper, such as the main thread.
   Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
  }

  public WiseContentManager getContentManagerRef() {
    return wiseContentManager;
  }

  public void setContentManagerRef(WiseContentManager wiseContentManager) {
    this.wiseContentManager = wiseContentManager;
  }

  public void wiseMainLoop() {
    
  }

}
