/*
 * Runs the first-run screen that scans for nearby Wi-Fi networks, lists them and guides the user
 * through joining one, then checks for Internet access and moves on to ManageScreen. Scan
 * broadcasts and a java.util.Timer feed state codes into MessageHandler, which posts the matching
 * UI work (list, failure, info, retry or tip dialog) onto the main thread. Tapping a row goes
 * through a WiseDialog, then addNetworkForHotspot or addOrEnableNetwork, then a timed or
 * broadcast-driven ping test whose outcome picks the next dialog. The scanned list, progress
 * dialog, timers and live instance are static, so they outlive a single instance and are reached
 * through the static methods at the end.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseReminderPrompt;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.networktests.PingListener;
import com.att.android.attsmartwifi.networktests.PingTest;
import com.att.android.attsmartwifi.networktests.TestResultCode;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Initial setup screen: scans for hotspots and lets the user connect to a home network.
 */

public class InitialSetup extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

	private static final String logTag = InitialSetup.class.getSimpleName();
	/**
	 * Set false in onCreate and true in onDestroy.
	 */
	public static Boolean destroyed = false;
	/**
	 * The instance most recently resumed; onConnectSuccess and closeInstance act on it.
	 */
	public static InitialSetup current = null;
	/**
	 * One dialog for the whole class; dismissProgressDialog nulls it, so the next
	 * showProgressDialog builds a fresh one bound to the calling instance.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Replaced on each startUpdateTimer and cancelled together with the task by stopUpdateTimer.
	 */
	private static Timer updateTimer;
	private static TimerTask updateTask;
	private static Timer pingTimer;
	/**
	 * Set to 0, 1 or 2 by ReminderTimeListener according to where the current hour falls relative
	 * to the chosen reminder hour.
	 */
	public static int reminderState = 0;
	/**
	 * Accumulated scan rows, one per SSID; it grows across scans until finish or onDestroy clears
	 * and nulls it.
	 */
	public static List<WifiConfig> hotspots = null;
	private static boolean connectingSetup = false;
	/**
	 * Last password given to a network that enabled in addNetworkForHotspot; read back through
	 * getPreSharedKey.
	 */
	private static String preSharedKey = null;
	public static int reminderHour = 19;	// by default  check at 7PM
	// Set by ManageScreen on every resume.
	public static boolean manageScreenResumed = false;
	// Stage (0 to 2) of the service's home-network reminder cycle.
	public static int dialogSeen = 0;

	/**
	 * State codes carried in the message bundle under the R.string.MSG key; a bundle without that
	 * key reads as 0, which is STATE_SCANNING.
	 */
	private static final int STATE_SCANNING = 0;
	private static final int STATE_CONNECTED = 1;
	private static final int STATE_SUSPENDED = 2;
	private static final int STATE_SCAN_DONE = 3;
	private static final int STATE_PING_DONE = 4;
	private static final int STATE_NO_INTERNET = 5;
	private static final int STATE_RETRY = 6;

	private Animation spinnerAnimation = null;
    private ImageView  waitSpinner = null;
    private RelativeLayout bodyLayout = null;
    private Button exploreButton = null;
	private Button closeButton = null;
	private Animation pushUpOutAnimation;
	private Animation pushUpInAnimation;
	private View contentLayout = null;
	private boolean sliderOpen = false;
	private ListView listView = null;
	private WiseApplicationClass app = null;
	private HotspotAdapter adapter = null;
    /**
     * Row index in adapter.hotspots of the tapped row, -1 until a tap; showConnectionFailedDialog
     * and the suspended, reminder and retry listeners index the adapter with it, so they rely on a
     * tap having happened.
     */
    private int selectedPosition = -1;
	private int notificationId;
	// True while waiting for a connection to the selected hotspot.
	// Reset by the update timer or on a connectivity change.
	public Boolean connectionPending = false;

	// True after the user chose to continue without detected Internet;
	// the update timer then runs the ping test again.
	public Boolean internetCheckRequested = false;
	/**
	 * Set by the update timer when it starts the follow-up Internet check, so a failing ping then
	 * leads to the retry dialog instead of the info dialog; onPingResult clears it.
	 */
	public Boolean internetUnreachable = false;

	private WifiManager wifiManager = null;
	/**
	 * Starts as whether Wi-Fi is the active network and is set when Wi-Fi turns on, so a later
	 * Wi-Fi-off broadcast closes the screen.
	 */
	private boolean waitingForWifi = false;
	/**
	 * Counts scan-result broadcasts passed over; the list is dispatched on the second one and the
	 * count returns to 0.
	 */
	private int scanCount = 0;
	/**
	 * Set when the user picks a reminder time; a passed ping or a tap on the network already
	 * joined moves it into WiseReminderPrompt and the saved reminder state.
	 */
	private boolean reminderPending = false;
	/**
	 * False until the timer's first tick, which only sets it; callers reset it before
	 * startUpdateTimer because nothing is scheduled while it is true.
	 */
	private boolean timerPrimed = false;
	private WifiConfig selectedHotspot = null;
	/**
	 * Main-thread handler; dispatchMessage runs on the caller's thread, which for the update timer
	 * is a background thread, so UI work is posted here.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	// Initialize main message handler.
	public MessageHandler messageHandler = new MessageHandler(this);

	/**
	 * Static MessageHandler class that handles messages to this Activity.
	 */
	public static class MessageHandler extends Handler {

	    /** Weak reference to the owner of this handler. */
	    private final WeakReference<InitialSetup> activityRef;

	    /**
	     * Constructor that stores the specified Activity reference.
	     */
	    public MessageHandler(InitialSetup hostRef) {

	        // Only a weak reference is kept so queued messages do not hold a finished activity;
	        // handleMessage does nothing once it has been collected.
	        activityRef = new WeakReference<InitialSetup>(hostRef);
	    }

		/**
		 * Reads the state code from the bundle, so both dispatchMessage with a filled bundle and
		 * sendEmptyMessage (empty bundle, code 0) land in the right case. Every case posts its
		 * work to mainHandler rather than touching views on the sending thread.
		 */
		@Override
		/**
		 * Processes each message according to its MSG value.
		 */
		public void handleMessage(Message msg) {

	        // Try to get a reference to the Activity.
			InitialSetup host = activityRef.get();
	        if (host != null) {

	        	// Respond as appropriate to the message value...
	        	switch (msg.getData().getInt(host.getString(R.string.MSG), 0)) {

	        	// Show the hotspot list, or the no-network view.
		        case STATE_SCANNING:
		        	// Acts only while the update-once flag is set; showHotspotList and
		        	// showNoNetworkView clear it, so later scans and ticks do not rebuild the
		        	// body.
		        	if (host.app.isUpdateOnce()) {
						host.mainHandler.post(new Runnable() {
							public void run() {
								// Display the list of discovered hotspots with appropriate status headline.
								if (hotspots != null && hotspots.size() > 0) {
									host.spinnerAnimation.reset();
									host.findViewById(R.id.bodylayout1).setVisibility(View.GONE);
									// The adapter keeps its own copy of the sorted rows, so rows
									// added to the shared list later do not change what is shown.
									host.showHotspotList(host.getString(R.string.init_besides_tip_text), hotspots);
								}
								else {
									// Display the no networks discovered headline.
									host.spinnerAnimation.reset();
									host.findViewById(R.id.bodylayout1).setVisibility(View.GONE);
									host.showNoNetworkView(host.getString(R.string.iniitialsetup_nonetwork));
									FileLogger.warn(logTag, "no SSID present");
								}
							}
						});
		        	}
					break;

				// Show the initial setup tip dialog.
		        case STATE_CONNECTED:
					host.mainHandler.post(new Runnable() {
						public void run() {
							// Tip dialog for the picked hotspot; confirming runs
							// InitialTipListener, the other action runs ReminderShowListener.
							WiseDialog startupDialog = new WiseDialog(host, android.R.style.Theme_Translucent, WiseDialog.DialogType.INITIALSETUP_TIP,
									host.new InitialTipListener(), host.new ReminderShowListener(), host.selectedHotspot, false);
							startupDialog.show();
						}
					});
		        	break;

				// Show the connection failed dialog.
		        case STATE_SUSPENDED:
					host.mainHandler.post(new Runnable() {
						public void run() {
							// The timer is stopped first so no further tick fires while the
							// failure dialog is up.
							host.stopUpdateTimer();
							host.showConnectionFailedDialog();
						}
					});
		        	break;

				// Show the info dialog.
		        case STATE_SCAN_DONE:
					host.mainHandler.post(new Runnable() {
						public void run() {
							// The resource text travels as the dialog's SSID; its buttons run
							// OpenWebsiteListener and RetryDismissListener.
							host.showWiseInfoDialog(host.getString(R.string.wise_connect_dialog));
						}
					});
		        	break;

		        case STATE_PING_DONE:
		        	 host.mainHandler.post(new Runnable() {
						public void run() {
							// Marks the Internet check as requested before pinging, so if the
							// timer is still running its next tick takes the follow-up check
							// branch.
							host.internetCheckRequested = true;
							host.runPingTest();
						}
					});
		        	 break;

		        case STATE_NO_INTERNET:
		        	 host.mainHandler.post(new Runnable() {
						public void run() {
							// Clears the request before pinging so this follow-up check runs once;
							// its failure reaches STATE_RETRY because the timer set
							// internetUnreachable.
							host.internetCheckRequested = false;
							host.runPingTest();
						}
					});
		        	break;

		        case STATE_RETRY:
		        	host.mainHandler.post(new Runnable() {
						public void run() {
							// SSID of the current connection with its quotes removed, used twice
							// in the retry text.
							String ssid = WifiUtils.stripQuotes(host.wifiManager.getConnectionInfo().getSSID());
							host.showRetryInfoDialog("No Internet has been detected on \"" + ssid + "\", Select " +
									"\"Continue\" if you are in range of " + ssid + " and still want to connect. Select \"Go Back\" to return to set up.");

						}
					});
		        	break;

		        default:
		        	// Unrecognized message value type -- do nothing.
		        	break;
	        	}
	        }
		}
	}

	/**
	 * Start the update timer; its interval depends on the pending connection state.
	 */
	public void startUpdateTimer() {

		// Each call builds a new Timer and task and overwrites the static references; an earlier
		// timer keeps running unless stopUpdateTimer was called first.
		updateTimer = new java.util.Timer();
		updateTask = new TimerTask() {
			@Override
			public void run() {

				// Skip the first tick.
				if (timerPrimed) {
					try {
						// A pending connect is judged by whether Wi-Fi is the active network by
						// now: not Wi-Fi sends STATE_SUSPENDED (failure dialog), Wi-Fi sends
						// STATE_PING_DONE (ping). The flag is cleared first in both cases so the
						// connect is judged once.
						if (connectionPending) {
							// Check connectivity.
							if (!isWifiConnected()) {
								connectionPending = false;
								Bundle bundle = new Bundle();
								bundle.putInt((getString(R.string.MSG)), STATE_SUSPENDED);
								Message message = new Message();
								message.setData(bundle);
								FileLogger.warn("Timer", "Calling Scan from Suspended");
								if (messageHandler != null) {
									messageHandler.dispatchMessage(message);
								}
							}
							else {
								// Else send the Ping message.
								connectionPending = false;
								Bundle bundle = new Bundle();
								bundle.putInt((getString(R.string.MSG)), STATE_PING_DONE);
								Message message = new Message();
								message.setData(bundle);
								if (messageHandler != null) {
									messageHandler.dispatchMessage(message);
								}
							}
						}

						// If we're checking internet, do so now without a spinner.
						else if (internetCheckRequested) {
							// Follow-up check after an earlier request: setting
							// internetUnreachable makes a failing ping now lead to the retry
							// dialog rather than the info dialog again.
							internetCheckRequested = false;
							internetUnreachable = true;
							connectionPending = false;
							Bundle bundle = new Bundle();
							bundle.putInt((getString(R.string.MSG)), STATE_NO_INTERNET);
							Message message = new Message();
							message.setData(bundle);
							if (messageHandler != null) {
								messageHandler.dispatchMessage(message);
							}
						}

						// Now we may do an update.
						if (app.isUpdateOnce()) {
							FileLogger.warn("GetHome", "Calling Scan from Timer");
							if (messageHandler != null) {
								messageHandler.sendEmptyMessage(STATE_SCANNING);
							}
						}
					}
					catch (Exception e) {
						FileLogger.errorWithThrowable(logTag, e.getMessage(), e);
						FileLogger.warn("Update timer Exception", "Exception in timer=" + e.toString());
					}
				}
				else {
					// First tick only arms the flag; the checks above start from the next tick.
					timerPrimed = true;
				}
			}
		};

		// Start it.
		if (!timerPrimed) {
			// Mode is chosen in order: pending connect (first tick at 22 s, then every 23 s),
			// requested Internet check (every 90 s), otherwise plain update every 5 s. With the
			// first tick skipped, the first real check comes at 45 s, 180 s or 10 s respectively.
			if (connectionPending) {
				// A pending connect takes priority, so an outstanding check request is dropped.
				internetCheckRequested = false;
				updateTimer.schedule(updateTask, 22000, 23000);
			}
			else if (internetCheckRequested) {
				updateTimer.schedule(updateTask, 90000, 90000);
			}
			else {
				internetCheckRequested = false;
				updateTimer.schedule(updateTask, 5000, 5000);
			}
		}
	}

	/**
	 * Cancel the timer.
	 */
	public void stopUpdateTimer() {

		// Cancelling stops the Timer's thread and purge drops cancelled tasks; nulling both lets
		// the next start begin afresh, and the method does nothing when no timer exists.
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer.purge();
			updateTimer = null;
		}
		if (updateTask != null) {
			updateTask.cancel();
			updateTask = null;
		}
	}


	/**
	 * Posts a single notification with the given text, first cancelling any earlier one under the
	 * same id; null or empty text posts nothing, and failures are logged, not thrown.
	 */
	public void showNotification(String msg) {

		try {
			boolean flagRunning = false;
			NotificationManager notificationManager = null;

			// flagRunning is a local false, so the manager is always fetched.
			if (flagRunning == false) {

				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			}
			if (msg != null && !(msg.equals(""))) {

				notificationManager.cancel(notificationId);
				// SDK 19 and above get one icon, older releases the other.
				int icon = (WiseWiFiService.getSdkVersion() >= 19) ? R.drawable.asw_notification_icon : R.drawable.hotspotguru_1;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Context context1 = getApplicationContext();
				PendingIntent pendingIntent = PendingIntent.getActivity(context1, 0, intent, PendingIntent.FLAG_IMMUTABLE);

				if (msg != null && !(msg.equals(""))) {
					// Ticker and body both show the message; the title comes from
					// R.string.wise_notification.
					Notification n = new NotificationCompat.Builder(getApplicationContext(), "com.att.android.attsmartwifi.NotificationChannelID")
							 .setTicker((CharSequence) msg)
							 .setSmallIcon(icon)
							 .setWhen(System.currentTimeMillis())
							 .setContentText((CharSequence) msg)
							 .setContentTitle((CharSequence) getString(R.string.wise_notification))
							 .setContentIntent(pendingIntent).build();
						notificationManager.notify(notificationId, n);
				}
			}
		}
		catch (Exception e) {
			FileLogger.warn(logTag, e.toString());
		}
	}

	/*
		* Handles Wi-Fi state changes.
		*/
	private void handleWifiState(int state) {
		// Wi-Fi turning off while the screen waits on it closes setup with a notification; Wi-Fi
		// turning on requests a scan and marks the screen as waiting.
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLED:
				if (waitingForWifi == true) {
					waitingForWifi = false;
					dismissProgressDialog();
				showNotification(getString(R.string.wifi_close));
				finish();
			}
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			wifiManager.startScan();
			waitingForWifi = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Consumes and merge the scan results, sending them to the list.
	 */
	private void extractScannedHotspots(Intent intent) {

		// WifiConfig fields are reused for scan data: password holds the BSSID, bssid the
		// capability string, timeout the raw signal level, sessionCount a 0 to 3 level, maxRetries
		// the channel and email the value from WiseWiFiService.getCommunity.
		String action = intent.getAction();
		try {
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				List<ScanResult> scanList = wifiManager.getScanResults();

				// A null result is fetched once more before this broadcast is given up.
				if (scanList == null) {
					FileLogger.warn(logTag, "scan list is empty or null : "
									+ scanList);
					scanList = wifiManager.getScanResults();
				}
				if (hotspots == null) {
					hotspots = new ArrayList<WifiConfig>();
				}
				if (scanList != null) {
					for (int a = 0; a < scanList.size(); a++) {
						WifiConfig hotspot = new WifiConfig();
						hotspot.setSsid(scanList.get(a).SSID);
						hotspot.setPassword(scanList.get(a).BSSID);
						hotspot.setBssid(scanList.get(a).capabilities);
						hotspot.setSessionCount(scanList.get(a).level);
						hotspot.setMaxRetries(WiseWiFiService.getChannel(scanList.get(a).frequency));
						hotspot.setTimeout(scanList.get(a).level);
						// Overwrites the raw level stored just above with four buckets, 0 to 3;
						// the raw level stays in timeout for the adapter's icon.
						hotspot.setSessionCount(WifiManager.calculateSignalLevel(hotspot.getTimeout(), 4));
						// Ad-hoc ([IBSS]) and enterprise (-EAP-) networks are left out of the
						// list.
						if (!(hotspot.getBssid().contains("[IBSS]")) && !(hotspot.getBssid().contains("-EAP-"))) {

							hotspot.setEmail(WiseWiFiService.getCommunity(hotspot.getBssid(), hotspot.getSsid()));
							// A capability value of exactly L3 is shown as Open.
							if (hotspot.getBssid().equals("L3") ) {

								hotspot.setBssid("Open");
							}

							// Deduplicates by SSID against the shared list, so the first result
							// for an SSID is kept and later ones with other BSSIDs or levels are
							// dropped, across later scans too.
							if (!hasHotspot(hotspot.getSsid())) {
								hotspots.add(hotspot);
							}

						}

					}
				}
			}

			// Runs over every row, including those from earlier scans, tagging the three SSIDs
			// from resources with R.string.L1; a tagged row is treated as open when tapped,
			// whatever its capabilities.
			for (int i = 0; i < hotspots.size(); i++) {
				if (
						hotspots.get(i).getSsid().equals(getString(R.string.wayport_access))	||
								hotspots.get(i).getSsid().equals(getString(R.string.attmetrowifi))		||
								hotspots.get(i).getSsid().equals(getString(R.string.attwifi))){

					hotspots.get(i).setEmail(getString(R.string.L1));
				}
			}
		}

		catch (Exception e) {

			FileLogger.warn(logTag, e.toString());
			FileLogger.errorWithThrowable(logTag, e.getMessage(), e);
		}
	}

	/*
	 * check if list contains the hotspot already
	 */
	public Boolean hasHotspot(final String ssid) {

		// Linear search by exact SSID; an empty list gives false, and the list must not be null.
		if (!hotspots.isEmpty()) {
			for (int a = 0; a < hotspots.size(); a++) {
				if (hotspots.get(a).getSsid().equals(ssid)) {
					return true;

				}
			}
		}
		else {
			return false;
		}
		return false;
	}

	/**
	 * Receives scan results, network state, connectivity and Wi-Fi state broadcasts.
	 */
	private BroadcastReceiver scanReceiver = new BroadcastReceiver() {

		// Scan results feed the list, Wi-Fi on/off goes to handleWifiState, connectivity changes
		// to onConnectivityChanged and network state changes to onNetworkStateChanged; any
		// exception is logged so one bad broadcast does not escape the receiver.
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				String action = intent.getAction();
				if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
					extractScannedHotspots(intent);
					FileLogger.warn("GetHome", "AFTER ExtractScannedHotspots");
					// The size test holds for any non-null list, so scanCount decides: the first
					// results broadcast moves it from 0 to 1 and shows nothing, the second
					// dispatches STATE_SCANNING and sets it back to 0.
					if (hotspots != null && hotspots.size()>=0 && scanCount>=1) {
						FileLogger.warn("GetHome", "If part of ScanList");
						scanCount = 0;
						Bundle bundle = new Bundle();
						bundle.putInt((getString(R.string.MSG)),STATE_SCANNING);
						Message message = new Message();
						message.setData(bundle);
						FileLogger.warn("GetHome", "Calling Scan from BroadcastReceiver");
						if (messageHandler != null) {
							messageHandler.dispatchMessage(message);
						}

					}
					else {
						FileLogger.warn("GetHome", "Else part of ScanList");
						scanCount++;
					}
				}

				else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

					FileLogger.warn("GetHome", "Inside BroadCast Receiver for Network");
					onNetworkStateChanged((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO), intent.getStringExtra(WifiManager.EXTRA_BSSID));
				}
				else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					// This indicates a change in the interfaces available.
					onConnectivityChanged(intent);
				}
				else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					handleWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_UNKNOWN));
				}
			}
			catch (Exception e) {
				FileLogger.errorWithThrowable(logTag, e.getMessage(), e);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		app = (WiseApplicationClass) getApplication();

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.configuringscreen);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setIcon(R.drawable.att_globe);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		destroyed = false;

		// Whether Wi-Fi is already the active network when the screen opens.
		waitingForWifi = isWifiConnected();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// Unregistered in finish, or in onDestroy when the activity is destroyed without
		// finishing.
		registerReceiver(scanReceiver, filter);

		waitSpinner = (ImageView) findViewById(R.id.wait_spinner);
		spinnerAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
		waitSpinner.startAnimation(spinnerAnimation);

		bodyLayout = (RelativeLayout) findViewById(R.id.bodylayout);

		// A non-empty shared list from an earlier scan skips the wait and shows the rows at once.
		if (hotspots != null && hotspots.size() > 0) {
			// Go direct to list screen.
			Bundle bundle = new Bundle();
			bundle.putInt((getString(R.string.MSG)), STATE_SCANNING);
			Message message = new Message();
			message.setData(bundle);
			app.setUpdateOnce(true);
			FileLogger.warn("GetHome", "Calling Scan from OnCreate");
			if (messageHandler != null) {
				messageHandler.dispatchMessage(message);
			}
		}
		else {
			// Otherwise a scan is requested only if Wi-Fi is on, and the timer restarts in its 5 s
			// mode; the list appears on the second results broadcast or the 10 s tick, whichever
			// comes first, and a tick that finds no rows shows the no-network view.
			if (wifiManager.isWifiEnabled() == true) {
				wifiManager.startScan();
			}

			// Turn on the Update flag and restart the timer, which
			// updates the display once the scan results are in.
			connectionPending = false;
			app.setUpdateOnce(true);
			stopUpdateTimer();
			timerPrimed = false;
			startUpdateTimer();
		}
	}
	
	@Override
	public void onClick(View view) {

		ActionRecorder.recordViewClick(view);

		// Both buttons belong to the no-network view: explore opens ManageScreen without the
		// splash, close calls WifiUtils.exitSetup; each then closes setup.
		if (view.getId() == R.id.init_explbtn) {
			SplashScreen.showSplash = false;
			startActivityForResult(new Intent(getApplicationContext(), ManageScreen.class), 0);
			finish();
		}
		else if (view.getId() == R.id.init_closebtn) {
			WifiUtils.exitSetup(getApplicationContext());
			finish();
		}
	}

	@Override
	protected void onStart() {

		// This method is called when the Activity starts -- print method label.
		FileLogger.warn(logTag, "onstart() called");
	    super.onStart();
		
	}
	
	@Override
	protected void onResume() {

		// This method is called when the Activity resumes -- print method label.
		FileLogger.warn(logTag, "onResume() called");

		super.onResume();
		// Each resume turns auto-connect on and marks the user as on this screen; onStop clears
		// the mark.
		WifiUtils.setAutoConnect(getApplicationContext(), true);
		app.setUserOnInitialSetupScreen(true);
		current = this;
    }

	@Override
	protected void onPause() {

		// This method is called when the Activity pauses -- print method label.
		FileLogger.warn(logTag, "onPause() called");
	    super.onPause();
		
	}
	
	@Override
	protected void onStop() {

		// This method is called when the Activity stops -- print method label.
		FileLogger.warn(logTag, "onStop() called");
	    super.onStop();
		app.setUserOnInitialSetupScreen(false);

	}
	
	@Override
	protected void onDestroy() {

		// This method is called when the Activity is destroyed -- print method label.
		FileLogger.warn(logTag, "onDestroy() called");
		destroyed = true;
		
		app.setUpdateOnce(false);
		messageHandler = null;
		wifiManager = null;
		// Clearing the shared list means the next instance scans from scratch.
		if (hotspots != null) {
			hotspots.clear();
			hotspots = null;
		}
		stopUpdateTimer();
		waitingForWifi = false;
		// finish already unregisters the receiver, so it is unregistered here only when destroyed
		// without finishing; a second unregister would throw IllegalArgumentException.
		if (!isFinishing()) {
			unregisterReceiver(scanReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {

		// This method is called when the Activity restarts -- print method label.
		FileLogger.warn(logTag, "onRestart() called");
		super.onRestart();
		
	}
	
	@Override
	public void finish() {

		// Call the Activity's base method to do its processing.
	    super.finish();
		// Same cleanup as onDestroy, done as soon as finish is called.
		spinnerAnimation.reset();
		unregisterReceiver(scanReceiver);
		app.setUpdateOnce(false);
		messageHandler = null;
		wifiManager = null;
		if (hotspots != null) {
			hotspots.clear();
			hotspots = null;
		}
	}

	/**
	 * Method called when the phone key was pressed -- keycode is passed as an argument
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean eventConsumed = false;
		// Back leaves setup: update mode off, exitSetup, ping timer cancelled, screen finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			app.setUpdateOnce(false);
			WifiUtils.exitSetup(getApplicationContext());
			cancelPingTimer();
			finish();
		}
		else {
			eventConsumed = super.onKeyDown(keyCode, event);
		}
		return eventConsumed;
	}
	
	/**
	 * Set up and display the hotspot list within the body area.
	 */
	private void showHotspotList(String infoText, List<WifiConfig> hotspots) {

		// Stop the update timer & turn off automatic update.
		stopUpdateTimer();
		// With the timer stopped and the flag off, later scan broadcasts and ticks no longer
		// rebuild the body once the list is shown.
		app.setUpdateOnce(false);

		if (bodyLayout != null) {

			// Clear widgets from the body and replace with those for the list.
			bodyLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View view = inflater.inflate(R.layout.init_scan_view, null);
			bodyLayout.addView(view);

			pushUpOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
			pushUpInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
			pushUpOutAnimation.setAnimationListener(this);
			pushUpInAnimation.setAnimationListener(this);

			// Load references for the content layout and hotspot list view.
			contentLayout = findViewById(R.id.init_contentLayout);
			listView = (ListView) findViewById(R.id.init_listView);
			listView.setDivider(null);
			listView.setDividerHeight(0);

			/* Connect the adapter and click listener for the hotspot list.*/
			adapter = new HotspotAdapter(getApplicationContext(), WifiUtils.sortHotspots(hotspots));
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new ActionRecorder.ItemClickRecorder() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
					super.onItemClick(parent, view, position, id);
					try {
						// getItemId returns the position, so this is the row index in
						// adapter.hotspots. A locked row takes the password path unless tagged L1;
						// every other row takes the open path.
						selectedPosition = (int) id;
						if (WifiUtils.getSecurityType(adapter.hotspots.get(selectedPosition).getBssid()) == WifiUtils.SECURITY_LOCKED
								&& !(adapter.hotspots.get(selectedPosition).getEmail().equals(getString(R.string.L1)))) {
							selectedHotspot = adapter.hotspots.get(selectedPosition);
							connectToHotspot(selectedHotspot, WifiUtils.SECURITY_LOCKED);
						}
						else {
							selectedHotspot = adapter.hotspots.get(selectedPosition);
							connectToHotspot(selectedHotspot, WifiUtils.SECURITY_OPEN);
						}
					}
					catch (Exception e) {
						FileLogger.warn(logTag, e.toString());
					}
				}
			});

			TextView slideButton = (TextView) findViewById(R.id.init_tiparrowbtn);
			findViewById(R.id.init_tiparrowbtn).setOnClickListener(new ActionRecorder.ViewClickRecorder(){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					// Toggles the tip panel: opening makes it visible before the push-out
					// animation and relabels the button; closing runs the push-in animation, and
					// onAnimationEnd hides the panel and restores the label.
					if (sliderOpen) {
						FileLogger.warn("onClick", "onClick");
						sliderOpen = false;
						contentLayout.startAnimation(pushUpInAnimation);
					}
					else {
						FileLogger.warn("onClick", "onClick  isSliderOpen");
						sliderOpen = true;
						contentLayout.setVisibility(View.VISIBLE);
						contentLayout.startAnimation(pushUpOutAnimation);
						((TextView) findViewById(R.id.init_tiparrowbtn)) .setText("<< less");
					}
				}
			});

			slideButton.setText("more >>");
			TextView beside_tipbtn_text_ondown = (TextView) findViewById(R.id.init_beside_tipbtn_text_ondown);
			beside_tipbtn_text_ondown.setClickable(true);
			beside_tipbtn_text_ondown.setText(infoText);
			// Must follow setText, since makeLinkable links the five characters ending 11 before
			// the end of the text: for a 60-character text, characters 44 to 48 (span 44 to 49).
			makeLinkable(beside_tipbtn_text_ondown);

		}
	}

	/**
	 * The supplied TextView contains text that will allow navigation
	 * to the ManageScreen from its snippet.
	 *
	 * @param tv Reference to the TextView to process.
	 */
	private void makeLinkable(TextView tv) {

		// Prepare to attach a span to a portion of the text.
		Spannable myLinkableTxt = Spannable.Factory.getInstance().newSpannable(tv.getText());

		// Enable linking for the specified TextView.
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		// Make part of the sentence clickable, using a custom span.
		// Note -- the span is set based on position from the end of the text.
		myLinkableTxt.setSpan(new ActionRecorder.ClickableSpanRecorder() {

			@Override
			public void onClick(View widget) {

				// When user clicks, start the manage screen.
				super.onClick(widget);
				// Tapping the link skips the splash, saves the reminder state as off, clears the
				// shared pending reminder, opens ManageScreen and closes setup.
				SplashScreen.showSplash = false;
				WifiUtils.saveReminderState(InitialSetup.this, false);
				WiseReminderPrompt.reminderPending = false;
				startActivityForResult(new Intent(getApplicationContext(), ManageScreen.class), 0);
				finish();

			}

			@Override
			public void updateDrawState(TextPaint ds) {

				// Make the span linkable text a darkish blue.
				ds.setColor(Color.parseColor("#067ab4"));

			}

		}, tv.getText().length() - 16, tv.getText().length() - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Display the new SpannableString in the TextView.
		tv.setText(myLinkableTxt);

	}

	/**
	 * Displays the connection failure dialog.
	 */
	public void showConnectionFailedDialog() {

		FileLogger.warn("GetHome", "Inside ShowUnSuccessfulConnectionDialog flagShowUnConnDialog is false");
		// Removes every saved configuration for the selected SSID so the next attempt starts from
		// a fresh entry, then requests a new scan after the dialog is shown.
		removeNetworkBySsid(adapter.hotspots.get(selectedPosition).getSsid());
		dismissProgressDialog();
		if(adapter.hotspots !=null){

			new WiseDialog(this, android.R.style.Theme_Translucent, WiseDialog.DialogType.HOME_CONNECTION_SUSPENDED,
					new SuspendedConnectionListener(), null, adapter.hotspots.get(selectedPosition), false).show();
		}
		wifiManager.startScan();
	}

	/**
	 * Shows the appropriate view to the user when no SSIDs are present.
	 */
	public void showNoNetworkView(String infoText) {

		// Stop older timer.
		stopUpdateTimer();
		app.setUpdateOnce(false);

		if (bodyLayout != null) {
			bodyLayout.removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View v1 = inflater.inflate(R.layout.initialsetup_explore, null);
			bodyLayout.addView(v1);

			exploreButton = (Button) findViewById(R.id.init_explbtn);
			closeButton = (Button) findViewById(R.id.init_closebtn);

			exploreButton.setTextColor(getResources().getColor(R.color.att_white));
			closeButton.setTextColor(getResources().getColor(R.color.att_white));

			exploreButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);

			// The span covers the 11 characters ending 2 before the end of this text: for a
			// 50-character text, characters 37 to 47; tapping it opens HelpScreen.
			TextView ignoreText = (TextView) findViewById(R.id.owldialogtext);
			ignoreText.setText(infoText);
			ignoreText.setClickable(true);
			Spannable clickableTxt = Spannable.Factory.getInstance().newSpannable(ignoreText.getText());
			clickableTxt.setSpan(new ActionRecorder.ClickableSpanRecorder() {

				@Override
				public void onClick(View widget) {

					// When user clicks, start the help screen.
					super.onClick(widget);
					Intent myIntent = new Intent(getApplicationContext(), HelpScreen.class);
					startActivityForResult(myIntent, 1);
				}

				@Override
				public void updateDrawState(TextPaint ds) {

					// Make the span linkable text a darkish blue.
					ds.setColor(getResources().getColor(R.color.att_dark_blue));
				}

			}, ignoreText.getText().length() - 13, ignoreText.getText().length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ignoreText.setText(clickableTxt);
			// Link movement lets the span receive taps.
			ignoreText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/*
	 * Adds a new configuration to the list of existing networks known by
	 * the Android Wi-Fi subsystem.
	 * The new configuration is mapped to the specified hotspot.
	 */

	 private Boolean addNetworkForHotspot(WifiConfig hotspot, String password) {

		Boolean flag = false;

		// Built fresh from the scan row; BSSID comes from the password field, which holds the
		// scanned BSSID, so the entry is tied to that access point.
		WifiConfiguration currentConfig = new WifiConfiguration();

		currentConfig.BSSID = hotspot.getPassword();
		currentConfig.hiddenSSID = false;
		currentConfig.SSID = "\"" + hotspot.getSsid() + "\"";

		// All bit sets start empty so only the bits chosen below are set; a capability string with
		// neither WEP nor WPA leaves them empty.
		currentConfig.allowedAuthAlgorithms.clear();
		currentConfig.allowedGroupCiphers.clear();
		currentConfig.allowedKeyManagement.clear();
		currentConfig.allowedPairwiseCiphers.clear();
		currentConfig.allowedProtocols.clear();

		if (hotspot.getBssid().contains(getString(R.string.WEP))) {
			currentConfig.wepTxKeyIndex = 0;

			// Indices follow WifiConfiguration's constants: auth 0 and 1 are OPEN and SHARED, key
			// management 0 is NONE, group ciphers 0 and 1 are WEP40 and WEP104; key slot 0 is the
			// transmit key.
			currentConfig.allowedAuthAlgorithms.set(0);
			currentConfig.allowedAuthAlgorithms.set(1);

			currentConfig.allowedKeyManagement.set(0);

			currentConfig.allowedGroupCiphers.set(0);
			currentConfig.allowedGroupCiphers.set(1);

			// A hex WEP key is stored unquoted; any other text is quoted as an ASCII key.
			if (WiseWiFiService.isHexWepKey(password)) {
				currentConfig.wepKeys[0] = password;

			}
			else {
				currentConfig.wepKeys[0] = "\"" + password + "\"";
			}
		}
		else if (hotspot.getBssid().contains(getString(R.string.WPA)) || hotspot.getBssid().contains(getString(R.string.WPA2))) {

			// Group ciphers 2 and 3 are TKIP and CCMP, key management 1 is WPA_PSK, pairwise 1 and
			// 2 are TKIP and CCMP; protocol 1 (RSN) is chosen when WPA2 appears, else 0 (WPA).
			currentConfig.allowedGroupCiphers.set(2);
			currentConfig.allowedGroupCiphers.set(3);

			currentConfig.allowedKeyManagement.set(1);

			currentConfig.allowedPairwiseCiphers.set(2);
			currentConfig.allowedPairwiseCiphers.set(1);

			currentConfig.allowedProtocols.set(
					(hotspot.getBssid().contains(getString(R.string.WPA2)))? 1 : 0);

			// A 64-digit hex string is a raw PSK and stays unquoted; anything else is a passphrase
			// and gets quotes, so a 12-character password becomes a 14-character string.
			if ((password.length() == 64) && (WiseWiFiService.isHex(password))) {
				currentConfig.preSharedKey = password;
			}
			else {
				currentConfig.preSharedKey = "\"" + password + "\"";
			}
		}

		// addNetwork gives -1 on failure, leaving the result false. With Wi-Fi active the new
		// entry is enabled with all others disabled; otherwise it is enabled without disabling
		// others. Only a successful enable reconnects, saves the configuration and records the
		// password.
		int id = wifiManager.addNetwork(currentConfig);
		if (id != -1) {
			if (isWifiConnected()) {
				flag = wifiManager.enableNetwork(id, true);
				if (flag) {
					wifiManager.reconnect();
					wifiManager.saveConfiguration();
					setPreSharedKey(password);
				}
			}
			else {
				flag = wifiManager.enableNetwork(id, false);
				if (flag) {
					wifiManager.reconnect();
					wifiManager.saveConfiguration();
					setPreSharedKey(password);
				}
			}
		}
			return flag;
		}

	/**
	 * Returns true when the active network is Wi-Fi.
	 */
	private boolean isWifiConnected() {

		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Starts at 0 (TYPE_MOBILE), so no active network or a failed lookup counts as not Wi-Fi.
		int networkType = 0;
		try {
			if (cManager.getActiveNetworkInfo() != null)
				networkType = cManager.getActiveNetworkInfo().getType();
		}
		catch (Exception e) {
			FileLogger.errorWithThrowable(logTag, e.getMessage(), e);
		}
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			FileLogger.warn(logTag, " Connection Type :  Mobile");
			return true;
		}
		else {
			FileLogger.warn(logTag, " Connection Type :  Wifi");
			return false;
		}
	}

	/*
	 * Configure an unsecured Wi-Fi network.
	 */

	private Boolean connectToOpenNetwork(final WifiConfig hotspot) {

		Boolean returnValue = false;

		try {
			// Needs the scanned BSSID kept in the password field; without it nothing is configured
			// and false is returned.
			if (hotspot.getPassword() != null) {

				WifiConfiguration wc = new WifiConfiguration();

				wc.SSID = "\"" + hotspot.getSsid() + "\"";
				// Open configuration: key management NONE, open authentication, status enabled;
				// hiddenSSID makes the platform probe for the SSID directly.
				wc.hiddenSSID = true;
				wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wc.status = WifiConfiguration.Status.ENABLED;

				returnValue = addOrEnableNetwork(wc, hotspot.getPassword(), hotspot.getSsid());
			}
		}
		catch (Exception e) {

			// Any exception leaves the result false.
			FileLogger.warn(logTag, "inside connectToOpenNetwork"	);
		}
		return returnValue;
	}

	/**
	 * Reuses a saved network whose quote-stripped SSID contains ssidName: the first that enables
	 * is reconnected and true returned. A match that fails to enable triggers removal of every
	 * entry whose SSID equals ssidName exactly. If none enabled, wc is added, enabled with others
	 * disabled, reconnected and saved, and that enable result is returned; bReturnFlag is true on
	 * every path, so this add step always runs after the loop.
	 */
	public Boolean addOrEnableNetwork(WifiConfiguration wc, String bssid, String ssidName) {

		Boolean bReturnFlag = true;
		Boolean flag1 = false, flag2 = false;
		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		for (int k = 0; k < list.size(); k++) {
			String decodedString = WifiUtils.stripQuotes(list.get(k).SSID);

			// Containment, not equality: a saved "HomeNet5G" also matches a tapped "HomeNet".
			if (decodedString.contains(ssidName)) {
				flag1 = false;
				flag2 = false;
				int id = list.get(k).networkId;

				bReturnFlag = true;
				flag1 = wifiManager.enableNetwork(id, true);
				wifiManager.reconnect();
				if(flag1)
				{
				return flag1;
				}
				else {
					removeNetworkBySsid(ssidName);
				}
			}
		}
		if ((list.size() == 0) || (bReturnFlag)) {
			int id = wifiManager.addNetwork(wc);
			flag2 = wifiManager.enableNetwork(id, true);
			if (flag2) {
				wifiManager.reconnect();
				wifiManager.saveConfiguration();

			}
			return flag2;
		}
		return flag1;
	}

	private void onConnectivityChanged(final Intent intent) {

		NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			// Type 1 is ConnectivityManager.TYPE_WIFI. Acts only while a connect is pending and
			// Wi-Fi is now active: the timer is stopped so its 45 s failure check cannot also
			// fire, and a ping progress dialog replaces the connecting one.
			if(networkInfo.getType() == 1) {
				if(isWifiConnected() && connectionPending == true) {
					connectionPending = false;
					stopUpdateTimer();
					dismissProgressDialog();
					showProgressDialog(getString(R.string.ping_test));
					runPingTest();
				}
}
	}

	public void runPingTest() {
		try {
			FileLogger.warn(logTag, "-----------ping Test----------");

				// Either callback reports to onPingResult: a pass as true, an error as false.
				new PingTest(new PingListener() {
					public void onPassed(TestResultCode result, long responseTimeMillis) {
						onPingResult(true);
					}
					public void onError(TestResultCode result, Exception lastError) {
						onPingResult(false);
					}
				}).start();
		}
		catch (Exception e) {

			// An exception starting the test is logged and leaves the progress dialog showing.
			FileLogger.warn(logTag, "Ping TEST EXCEPTION=" + e.toString());
		}
	}

	/**
	 * Closes the progress dialog and picks the next state: a pass applies any pending reminder and
	 * shows the tip dialog (STATE_CONNECTED); a fail shows the info dialog (STATE_SCAN_DONE) on a
	 * first check, or the retry dialog (STATE_RETRY) when the timer set internetUnreachable, which
	 * is cleared so a later fail starts again from the info dialog.
	 */
	public void onPingResult(final boolean passedPingTest) {

		dismissProgressDialog();
		if (passedPingTest == true) {

			if (reminderPending) {
				reminderPending = false;
				WiseReminderPrompt.reminderPending = true;
				WifiUtils.saveReminderState(this, true);
			}

			Bundle bundle = new Bundle();
			bundle.putInt((getString(R.string.MSG)), STATE_CONNECTED);
			Message message = new Message();
			message.setData(bundle);
			FileLogger.warn("GetHome", "Calling Connected");
			if (messageHandler != null) {
				messageHandler.dispatchMessage(message);
			}
		}
		else {
			if (internetUnreachable == false) {
				Bundle bundle = new Bundle();
				bundle.putInt((getString(R.string.MSG)), STATE_SCAN_DONE);
				Message message = new Message();
				message.setData(bundle);
				FileLogger.warn("GetHome", "Calling Scan from Suspended");
				if (messageHandler != null) {
					messageHandler.dispatchMessage(message);
				}
			}
			else {

				internetUnreachable = false;
				Bundle bundle = new Bundle();
				bundle.putInt((getString(R.string.MSG)), STATE_RETRY);
				Message message = new Message();
				message.setData(bundle);
				FileLogger.warn("GetHome", "Calling Scan from Suspended");
				if (messageHandler != null) {
					messageHandler.dispatchMessage(message);
				}
			}
		}
	}

	/**
	 * Called on Wi-Fi network state changes; no state currently needs handling.
	 */
	private void onNetworkStateChanged(final NetworkInfo info, final String bssid) {

		DetailedState networkCurrentState = info.getDetailedState();
		switch (networkCurrentState) {
		case DISCONNECTING:
			break;

		case AUTHENTICATING:
			break;

		case SCANNING:
			break;

		case CONNECTED:
			break;

		case CONNECTING:
			break;

		case DISCONNECTED:
			break;

		case IDLE:
			break;

		case BLOCKED:
			break;

		case FAILED:
			break;

		default:
			break;
		}
	}

	/**
	 * Delete a configuration from the list of existing networks
	 * known by the Android Wi-Fi subsystem.
	 */
	public Boolean removeNetworkBySsid(final String ssid) {

		Boolean isRemoved = false;

		// Without a WifiManager, which finish and onDestroy null, nothing is removed and false is
		// returned.
		if (wifiManager == null) {

			isRemoved = false;
		}
		else {
			List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
			// Compares quote-stripped SSIDs exactly; each match is removed and the configuration
			// saved, the result reflecting the last matching entry, and false when none match.
			if (!(list == null) && (list.size() >= 1) && (ssid != null)) {
				try {
					for (int i = 0; i < list.size(); i++) {

							if (WifiUtils.stripQuotes(list.get(i).SSID).equals(ssid)) {
								isRemoved = wifiManager.removeNetwork(list.get(i).networkId);
								if (isRemoved) {
									isRemoved = true;
									wifiManager.saveConfiguration();
									i = i - 1;
								}
							}
					}
				}
				catch (Exception e) {
						FileLogger.warn(logTag, " Exception in Removing");
						FileLogger.errorWithThrowable(logTag, e.getMessage(), e);
				}
			}
		}
		return isRemoved;
	}

	protected void onRefresh() {
	}

	/**
	 * Takes dayDate's day of month plus one and sets it on a calendar holding the current time,
	 * then returns that calendar's hour. Only the day changes, so the hour read back is normally
	 * the current hour; a day past the month's end, such as 32 after the 31st, rolls into the next
	 * month because Calendar is lenient by default.
	 */
	public static int getHourOfNextDay(Date dayDate){

		Calendar respCalendar = Calendar.getInstance();
		respCalendar.setTime(dayDate);

		int day = respCalendar.get(Calendar.DATE);
		day = day + 1;
		Calendar nextDayCalen = Calendar.getInstance();
		nextDayCalen.set(Calendar.DAY_OF_MONTH, day);
		return nextDayCalen.get(Calendar.HOUR_OF_DAY);
		}

	/**
	 * Cancels the ping timer, if any.
	 */
	public static void cancelPingTimer() {

		// Cancels and purges but keeps the reference; exceptions are logged.
		try {
			if (pingTimer != null) {
				pingTimer.cancel();
				pingTimer.purge();
			}
		}
		catch (Exception e) {
			FileLogger.errorWithThrowable(logTag, e.getMessage(), e);
		}
	}

	/*
	 * Callback to connect to the selected hotspot, if required request password.
	 */
	private void connectToHotspot(WifiConfig selectedHotspot, int security) {

		// If Wi-Fi is active, the device is already on the tapped access point (current BSSID
		// equals the row's stored BSSID) and no Internet check is requested, connecting is
		// skipped: any pending reminder is applied and the tip dialog shown. Otherwise the list
		// click rule picks the password or open-network dialog, whether Wi-Fi is up or not.
		if (isWifiConnected() == true) {
			if (!(selectedHotspot == null) && wifiManager.getConnectionInfo().getBSSID().equals(selectedHotspot.getPassword()) && !internetCheckRequested) {
				if (reminderPending) {
					reminderPending = false;
					WiseReminderPrompt.reminderPending = true;
					WifiUtils.saveReminderState(this, true);
				}
				Bundle bundle = new Bundle();
				bundle.putInt((getString(R.string.MSG)), STATE_CONNECTED);
				Message message = new Message();
				message.setData(bundle);
				messageHandler.dispatchMessage(message);
			}
			else if (security == WifiUtils.SECURITY_LOCKED
					&& !(selectedHotspot == null)
					&& !(selectedHotspot.getEmail().equals(getString(R.string.L1)))) {
				new WiseDialog(this, android.R.style.Theme_Translucent, WiseDialog.DialogType.LOCKED_CONNECT,
						new LockedConnectListener(), null, selectedHotspot, false).show();
			}
			else {
				new WiseDialog(this, android.R.style.Theme_Translucent, WiseDialog.DialogType.UNSECURED_CONNECT,
						new UnsecuredConnectListener(), null, selectedHotspot, false).show();
			}
		}
		else {
			if (security == WifiUtils.SECURITY_LOCKED && !(selectedHotspot == null) && !(selectedHotspot.getEmail().equals(getString(R.string.L1)))) {
				new WiseDialog(this, android.R.style.Theme_Translucent, WiseDialog.DialogType.LOCKED_CONNECT,
						new LockedConnectListener(), null, selectedHotspot, false).show();
			}
			else {
				new WiseDialog(this, android.R.style.Theme_Translucent,WiseDialog.DialogType.UNSECURED_CONNECT,
						new UnsecuredConnectListener(), null, selectedHotspot, false).show();
			}
		}
	}

	private class UnsecuredConnectListener implements WiseDialog.ConfirmListener {

		@Override
		public void onConfirm(String text1, String text2, WifiConfig protectedHotspot) {

			connectingSetup = true;
			FileLogger.warn("GetHome","showProgressDialog for Setting up Home Network in OnInitUnsecuredConnectListener");
			// Shows the connecting dialog before configuring; a failed configure swaps it for the
			// failure dialog, a success arms the timer in pending-connect mode (first check 45 s
			// later), which onConnectivityChanged or onConnectSuccess cut short once Wi-Fi is up.
			showProgressDialog("Connecting to " + protectedHotspot.getSsid());
			if (connectToOpenNetwork(protectedHotspot) == false) {
				FileLogger.warn("GetHome","Error in Connection");
				dismissProgressDialog();
				showConnectionFailedDialog();
			}
			else {
				// Start timer.
				connectionPending = true;
				timerPrimed = false;
				startUpdateTimer();
			}
		}
	}

	private class LockedConnectListener implements WiseDialog.ConfirmListener {

		@Override
		public void onConfirm(String password, String ssid, WifiConfig protectedHotspot) {

			connectingSetup = true;
			FileLogger.warn("GetHome","showProgressDialog for Setting up Home Network in OnInitLockedListener");
			showProgressDialog("Connecting to " + protectedHotspot.getSsid());
			// Same flow, passing the password typed in the dialog to addNetworkForHotspot.
			if(!addNetworkForHotspot(protectedHotspot, password)) {
				FileLogger.warn("GetHome", "Error in Connection");
				dismissProgressDialog();
				showConnectionFailedDialog();
			}
			else {
				// Start timer.
				connectionPending = true;
				timerPrimed = false;
				startUpdateTimer();
			}
		}
	}

	private class SuspendedConnectionListener implements WiseDialog.ConfirmListener {

		@Override
		public void onConfirm(String text1, String text2, WifiConfig protectedHotspot) {

			FileLogger.warn(logTag, "OnConnectionSuspended ");
			// Retrying from the failure dialog reapplies the list click rule to the selected row,
			// so the same password or open dialog appears again.
			if(!(protectedHotspot == null) && !(adapter.hotspots == null)) {
				if (WifiUtils.getSecurityType(adapter.hotspots.get(selectedPosition).getBssid()) == WifiUtils.SECURITY_LOCKED &&
						!(adapter.hotspots.get(selectedPosition).getEmail().equals(getString(R.string.L1)))) {
					connectToHotspot(protectedHotspot, WifiUtils.SECURITY_LOCKED);
				}
				else {
					connectToHotspot(protectedHotspot, WifiUtils.SECURITY_OPEN);
				}
			}
		}
	}

	private class ReminderShowListener implements WiseDialog.ActionListener {

		@Override
		public void onAction(String text1, WifiConfig protectedHotspot, WiseDialog.DialogType type) {

			// Marks a reminder pending before asking for a time; choosing a time runs
			// ReminderTimeListener, declining runs ReminderDeclineListener.
			WiseReminderPrompt.reminderPending = true;
			SplashScreen.showSplash = false;
			WiseDialog reminderDialog = new WiseDialog(InitialSetup.this, android.R.style.Theme_Translucent,
					WiseDialog.DialogType.HOME_NETWORK_REMINDER, new ReminderTimeListener(), new ReminderDeclineListener(),
					adapter.hotspots.get((selectedPosition)), false);
			reminderDialog.show();
		}
	}

	private class ReminderDeclineListener implements WiseDialog.ActionListener {

		@Override
		public void onAction(String text1, WifiConfig protectedHotspot, WiseDialog.DialogType type) {
			// User has chosen not to be further prompted.
			reminderPending = false;
			// Declining clears both the local and the shared pending flags, then opens
			// ManageScreen and closes setup.
			WiseReminderPrompt.reminderPending = false;
			startActivityForResult(new Intent(getApplicationContext(), ManageScreen.class), 0);
			finish();
		}
	}
	private class InitialTipListener implements WiseDialog.ConfirmListener {

		@Override
		public void onConfirm(String text1, String text2, WifiConfig protectedHotspot) {

			WiseReminderPrompt.reminderPending = false;
			SplashScreen.showSplash = false;
			// Saves the reminder state as on while clearing the shared pending flag, then opens
			// ManageScreen and closes setup.
			WifiUtils.saveReminderState(InitialSetup.this, true);
			WiseReminderPrompt.reminderPending = false;
			startActivityForResult(new Intent(getApplicationContext(), ManageScreen.class), 0);
			finish();
		}
	}

	private class ReminderTimeListener implements WiseDialog.ConfirmListener {

		@Override
		public void onConfirm(String time, String text2, WifiConfig protectedHotspot) {

			// A null or empty time skips all scheduling but still continues to ManageScreen.
			if(time !=null && !time.equals("")){
				Calendar timeSet = Calendar.getInstance();
				// Store the selected reminder hour for today.
				reminderHour = Integer.parseInt(time);
				timeSet.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time));
				timeSet.set(Calendar.MINUTE, 0);
				timeSet.set(Calendar.SECOND,0);
				WiseReminderPrompt.reminderPending = true;
				// Saves today at the chosen hour with minutes and seconds zeroed; the tomorrow
				// branch below may replace it.
				WifiUtils.saveReminderTime(InitialSetup.this, timeSet);

				Calendar today = Calendar.getInstance();
				// Example for "19": start 20, end 21. Current hour 20 gives state 2, hour 19 gives
				// 1, earlier hours give 0, and 21 or later saves 19:00 tomorrow, leaving
				// reminderState unchanged. For "23", start wraps to 0 and end to 1.
				int start = timeSet.get(Calendar.HOUR_OF_DAY) + 1;
				int end = timeSet.get(Calendar.HOUR_OF_DAY) + 2;
				if(start == 24){
					start = 0;
				}
				if(end == 25){
					end = 1;
				}
				// timeSet and today both come from the current clock, so their dates normally
				// match and this branch is taken.
				if(timeSet.get(Calendar.DATE) == today.get(Calendar.DATE) || start == 0 || end == 1){
					if(today.get(Calendar.HOUR_OF_DAY) < end && today.get(Calendar.HOUR_OF_DAY) >= start){
						reminderState = 2;
					}else{
						if(today.get(Calendar.HOUR_OF_DAY) < start && today.get(Calendar.HOUR_OF_DAY) >= timeSet.get(Calendar.HOUR_OF_DAY)){
							reminderState = 1;
						}else{
							if(today.get(Calendar.HOUR_OF_DAY) < timeSet.get(Calendar.HOUR_OF_DAY))
								reminderState = 0;
							else{
								// The hour has passed today: use the same hour tomorrow.
								today.add(Calendar.DATE, 1);
								today.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time));
								today.set(Calendar.MINUTE, 0);
								today.set(Calendar.SECOND,0);
								WiseReminderPrompt.reminderPending = true;
								WifiUtils.saveReminderTime(InitialSetup.this, today);
							}
						}
					}
				}
			}
			reminderPending = true;
			startActivityForResult(new Intent(getApplicationContext(), ManageScreen.class), 0);
			finish();
		}
	}

	private void showWiseInfoDialog(String ssid) {

		// The message travels in the SSID field of a throwaway WifiConfig; the dialog cannot be
		// cancelled, so one of its two buttons must be chosen.
		WifiConfig hotspot = new WifiConfig();
		hotspot.setSsid(ssid);
		WiseDialog dialog = new WiseDialog(this, android.R.style.Theme_Translucent,
				WiseDialog.DialogType.DIAG_HND_WISE_INFO, new OpenWebsiteListener(), new RetryDismissListener(), hotspot,false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showRetryInfoDialog(String ssid) {
		// Same pattern with the retry dialog type; the caller passes full message text, not an
		// SSID.
		WifiConfig hotspot = new WifiConfig();
		hotspot.setSsid(ssid);
		WiseDialog dialog = new WiseDialog(this, android.R.style.Theme_Translucent,
				WiseDialog.DialogType.DIAG_HND_WISE_RETRY_INFO, new OpenWebsiteListener(), new RetryDismissListener(), hotspot,false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private class OpenWebsiteListener implements WiseDialog.ConfirmListener {

		@Override
		public void onConfirm(String text1, String text2, WifiConfig protectedHotspot) {

			// User has chosen "Continue".
			// Stop timer.
			stopUpdateTimer();
			// Switches the timer to Internet-check mode: scheduled every 90 s, it first acts 180 s
			// later and runs the follow-up ping that leads to the retry dialog on failure.
			internetCheckRequested = true;
			// Open a web page in the browser, then restart the timer.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/"));
			// Opens a fixed web page in the browser between stopping and restarting the timer.
			startActivity(i);
			timerPrimed = false;
			startUpdateTimer();
		}
	}

	private class RetryDismissListener implements WiseDialog.ActionListener {

		@Override
		public void onAction(String text1, WifiConfig protectedHotspot, WiseDialog.DialogType type) {

			// Stop timer.
			stopUpdateTimer();
			// Go back stops checking and removes the saved network for the selected row, leaving
			// the list on screen for another choice.
			removeNetworkBySsid(adapter.hotspots.get(selectedPosition).getSsid());

		}
	}

	/**
	 * Holds its own copy of the rows; getItem and getItemId map positions directly onto it.
	 */
	private class HotspotAdapter extends ArrayAdapter {

		private LayoutInflater inflater = null;
		/**
		 * Filled by the constructor; code outside the adapter indexes it with selectedPosition.
		 */
		public List<WifiConfig> hotspots = new ArrayList<WifiConfig>();

		@Override
		public Object getItem(int position) {
			return getHotspot(position);
		}

		/**
		 * Constructor. Copies the given list to the adapter list.
		 */
		public HotspotAdapter(Context context, List<WifiConfig> list) {

			super(context, R.layout.scanlist_item);
			inflater = LayoutInflater.from(context);
			hotspots.addAll(list);
		}

		@Override
		public int getCount() {

			return (hotspots == null) ? 0 : hotspots.size();
		}

		/**
		 * Delivers the item (a hotspot) from the given position in the list.
		 */
		public WifiConfig getHotspot(int position) {

			return hotspots.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Replace the existing adapter list with the given one, and notify the UI.
		 */
		void replaceHotspots(List<WifiConfig> array) {

			// Replace the previous items in the list with the most current list.
			if (hotspots != null && hotspots.size() > 0) {
				// Rows are replaced only when the adapter already holds some; an empty adapter
				// stays empty, though observers are still notified.
				hotspots.clear();
				hotspots.addAll(array);
			}
			// Notify the UI that the underlying list has changed.
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder = null;
			try {
				// A recycled row reuses its stored holder; a new row is inflated and its views
				// looked up once and stored as the tag.
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				}
				else {

					view = inflater.inflate(R.layout.scanlist_item, null);
					holder = new ViewHolder();
					holder.checkIcon = (ImageView) view.findViewById(R.id.checkImage);
					holder.checkIcon.setVisibility(View.INVISIBLE);
					holder.hotspotName = (TextView) view.findViewById(R.id.hotSpotname);
					holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
					holder.signalIcon = (ImageView) view.findViewById(R.id.signalStrenghtImage);
					holder.secureIcon = (ImageView) view.findViewById(R.id.secureNetworkImage);
					view.setTag(holder);
				}
			}

			catch (Exception e) {
				FileLogger.warn(logTag, e.toString());
				return view;
			}
			try {

				holder.hotspotName.setText(hotspots.get(position).getSsid());
				holder.ratingBar.setRating(0);
				// Uses the raw level kept in timeout with three buckets, 0 to 2, for the signal
				// icon.
				int signal = WifiManager.calculateSignalLevel(hotspots.get(position).getTimeout(), 3);
				holder.signalIcon.setImageResource(WifiUtils.getWifiSignalIcon(signal));
				if (WifiUtils.getSecurityType(hotspots.get(position).getBssid()) == WifiUtils.SECURITY_LOCKED) {
					holder.secureIcon.setImageResource(R.drawable.lock);
				}
				else {
					// Unlocked rows get a plain white resource in place of the lock.
					holder.secureIcon.setImageResource(R.color.solid_white);
				}
			}
			catch (Exception e) {
				FileLogger.warn(logTag, e.toString());
			}
			return view;
		}
	}

	/**
	 * Row views cached per list item by getView so lookups run once per inflated row.
	 */
	static class ViewHolder {

		private TextView hotspotName;
		private RatingBar ratingBar;
		private ImageView signalIcon;
		private ImageView secureIcon;
		private ImageView checkIcon;
	}

	/**
	 * Launches a progress dialog.
	 */
	public void showProgressDialog(final String msg) {

		FileLogger.warn("AutoUpdate", "Starting Progress Dialog ");

		if (progressDialog == null) {

			progressDialog = new ProgressDialog(InitialSetup.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		// The message is set on every call, so calling again while shown changes the text of the
		// dialog already up.
		progressDialog.setMessage(msg);
		FileLogger.warn("GetHome",	"Inside showProgressDialog for Setting up Home Network flagShowUnConnDialog is true");
		progressDialog.show();
	}

	/**
	 * Dismisses the progress dialog, if any.
	 */
	public static void dismissProgressDialog() {

		// Static so the timer path, ping result, connect listeners and onConnectSuccess can all
		// close the same dialog.
		if (progressDialog != null) {

			FileLogger.warn("AutoUpdate", "Stopping Progress Dialog ");
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Only the closing animation changes state; the panel was made visible before the opening
		// one started.
		if (animation.equals(pushUpInAnimation)) {
			// Hide the layout only when pushUpInAnimation has ended.
			contentLayout.setVisibility(View.GONE);
			((TextView) findViewById(R.id.init_tiparrowbtn)).setText("more >>");
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// No overridden action required for the defined listener type.
	}

	@Override
	public void onAnimationStart(Animation animation) {

		// No overridden action required for the defined listener type.
	}

	/**
	 * Reported by the service when a connect started from a screen has succeeded. A connect
	 * pending on this screen goes on to its ping test, as onConnectivityChanged does.
	 */
	public static void onConnectSuccess() {
		final InitialSetup host = current;
		if (host != null) {
			host.mainHandler.post(new Runnable() {
				public void run() {
					// Ignored unless a connect from this screen is still waiting; clearing the
					// flag first stops a later connectivity broadcast from starting a second ping.
					if (host.connectionPending) {
						host.connectionPending = false;
						host.stopUpdateTimer();
						dismissProgressDialog();
						host.showProgressDialog(host.getString(R.string.ping_test));
						host.runPingTest();
					}
				}
			});
		}
	}

	/**
	 * Closes the live setup screen, if any, and stops its timers.
	 */
	public static void closeInstance() {
		cancelPingTimer();
		// An instance already finishing is left alone, so finish is not run twice.
		if (current != null && !current.isFinishing()) {
			current.stopUpdateTimer();
			current.finish();
		}
	}

	public static void setPreSharedKey(String preSharedKey) {
		InitialSetup.preSharedKey = preSharedKey;
	}

	public static String getPreSharedKey() {
		return preSharedKey;
	}
}
