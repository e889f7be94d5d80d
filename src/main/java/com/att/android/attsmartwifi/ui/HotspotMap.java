/*
 * Shows a map of stored hotspots around the device's last known location, but only once a location
 * fix exists. onCreate starts a background poller that checks LocationStore every 5 seconds for up
 * to 30 seconds and then posts to UiHandler. UiHandler either hides the map and offers a retry, or
 * reveals the map and requests it asynchronously. onMapReady then builds, once, a current-location
 * marker and two cluster managers. These are fed with the "L1" and "L2" hotspot lists from the
 * running WiseWiFiService, and each is drawn with its own icon by HotspotMarkerRenderer; drawer
 * selections route to other screens.
 */
package com.att.android.attsmartwifi.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.location.ScanSettings;

import com.att.android.asw.wifilocationscan.location.LocationInfo;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.LocationTracker;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.LocationStore;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HotspotMap extends AbstractNavDrawerActivity implements
		OnMapReadyCallback {

	/**
	 * Set to this activity in onCreate; UiHandler casts it to OnMapReadyCallback when requesting
	 * the map, so it must refer to a live HotspotMap by then.
	 */
	public static Context appContext;
	private final String tag = HotspotMap.class.getSimpleName();
	/**
	 * Written into all four WifiConfig fields by getCurrentWifiDetails when the service is absent
	 * or reports Wi-Fi off.
	 */
	private String notWifiLabel = "Not_Wifi";
	/**
	 * Created in the constructor and nulled in onDestroy; both the poller thread and handleMessage
	 * test it for null to tell whether the activity is still alive.
	 */
	private HotspotMap.UiHandler uiHandler;
	/**
	 * Drawable resource IDs for the three marker kinds, holding -1 until onCreate assigns them.
	 */
	int currentMarkerResId;
	int wifiMarkerResId;
	int popularMarkerResId;

	public WiseApplicationClass app = null;
	public SupportMapFragment mapFragment = null;
	/**
	 * Stays null until the first onMapReady; once it is non-null, later onMapReady calls return
	 * early, so overlays are never built twice.
	 */
	private GoogleMap googleMap;
	/**
	 * Two separate managers keep L1 and L2 hotspots clustering independently with distinct icons;
	 * both are created in createMapOverlays and both receive camera-idle events.
	 */
	private ClusterManager<Hotspot> clusterManager;
	private ClusterManager<Hotspot> popularClusterManager;
	private ProgressDialog progressDialog;
	/**
	 * With a 5000 ms poll interval, this allows at most six sleeps, roughly 30 seconds, before the
	 * poller gives up.
	 */
	private final long locationTimeoutMs = 30000;
	private final long pollIntervalMs = 5000;
	/**
	 * Loaded by hasL1Hotspots and hasL2Hotspots, then cleared and set to null once handed to a
	 * cluster manager.
	 */
	private ArrayList<Hotspot> l1Hotspots;
	private ArrayList<Hotspot> l2Hotspots;
	private Button retryButton;
	private TextView noMapText;
	/**
	 * Built from drawables in onMapReady and null before then, so the renderers only read them
	 * after the map exists.
	 */
	public BitmapDescriptor currentMarkerIcon = null;
	public BitmapDescriptor wifiMarkerIcon = null;
	public BitmapDescriptor popularMarkerIcon = null;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, and the
	 * activity is created on the main thread, so UiHandler runs its messages on the UI thread.
	 */
	public HotspotMap() {

		currentMarkerResId = -1;
		wifiMarkerResId = -1;
		popularMarkerResId = -1;
		uiHandler = new UiHandler(this);

	}

	/**
	 * Loads the "L1" list, with a limit of 999999, into l1Hotspots and reports whether any entry
	 * has a non-zero latitude. Example: latitudes [0, 33.7] return true at the second entry.
	 * Returns false without loading when the service is not running.
	 */
	private boolean hasL1Hotspots() {
		boolean hasLocationHotspots = false;
		if (WiseWiFiService.getWiseService() == null) return false;
		/* Load the L1 hotspots */
		l1Hotspots = WiseWiFiService.getWiseService().getContentManagerRef()
				.getHotspots(
						"L1", 999999);

		if (l1Hotspots != null) {
			FileLogger.warn(tag, "L1 list size : " + l1Hotspots.size());
			for (int i = 0; i < l1Hotspots.size(); i++) {
				// A latitude of exactly zero is treated as "no position"; longitude is not checked
				// here.
				if (!(l1Hotspots.get(i).getLat() == 0)) {
					hasLocationHotspots = true;
					break;
				}
			}
		}
		return hasLocationHotspots;
	}

	/**
	 * Same as hasL1Hotspots but for the "L2" list; a true result guarantees l2Hotspots is non-null
	 * for addPopularHotspotOverlay.
	 */
	private boolean hasL2Hotspots() {
		boolean hasLocationHotspots = false;

		if (WiseWiFiService.getWiseService() == null) return false;
		/* Load the L2 hotspots */
		l2Hotspots = WiseWiFiService
				.getWiseService()
				.getContentManagerRef()
				.getHotspots(
						"L2", 999999);

		if (l2Hotspots != null) {
			FileLogger.warn(tag, "L2 list size : " + l2Hotspots.size());
			for (int i = 0; i < l2Hotspots.size(); i++) {
				if (!(l2Hotspots.get(i).getLat() == 0)) {
					hasLocationHotspots = true;
					break;
				}
			}
		}
		return hasLocationHotspots;
	}

	/**
	 * Called only after hasL1Hotspots returned true, so the list is non-null and non-empty. Every
	 * entry is added, including zero-latitude ones, and the renderer is swapped in to draw them
	 * with the wifi icon.
	 */
	private void addWifiOverlay(final GoogleMap map) {
		FileLogger.warn(tag, "createAttWifiOverlay 1111111111 and size of mL1List is "
                + l1Hotspots.size());
        if (l1Hotspots != null && l1Hotspots.size() > 0) {
			FileLogger.warn(tag, "createAttWifiOverlay 22222222222 ");
			clusterManager.addItems(l1Hotspots);
			clusterManager.setRenderer(new HotspotMarkerRenderer(getApplicationContext(), googleMap, clusterManager, wifiMarkerIcon));
		}
		// The list is emptied and dropped after handing off, so drawing it again requires
		// hasL1Hotspots to reload it.
		l1Hotspots.clear();
		l1Hotspots = null;
	}

	/**
	 * Counterpart of addWifiOverlay for L2 hotspots, using the popular cluster manager and icon.
	 */
	private void addPopularHotspotOverlay(final GoogleMap map) {
		FileLogger.warn(tag, "createPopularHotspotOverlay 1111111111111 and size of mL2List is "
                + l2Hotspots.size());
        if (l2Hotspots != null && l2Hotspots.size() > 0) {
			FileLogger.warn(tag, "createPopularHotspotOverlay 22222222222222");
			popularClusterManager.addItems(l2Hotspots);
			popularClusterManager.setRenderer(new HotspotMarkerRenderer(getApplicationContext(), googleMap, popularClusterManager, popularMarkerIcon));
		}
		l2Hotspots.clear();
		l2Hotspots = null;
	}

	/**
	 * The caller has already checked that the stored location is non-null with non-zero
	 * coordinates; the camera is centred on it at zoom 15.
	 */
	private void addCurrentLocationMarker(final GoogleMap map) {
		// plot the current location
		final LocationInfo location = LocationStore.getLocation();
		final LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		map.addMarker(new MarkerOptions().position(myLatLng).icon(currentMarkerIcon));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 15));
	}

	/**
	 * Does nothing unless the stored location is non-null and both coordinates are non-zero. The
	 * cluster managers must be created before hasL1Hotspots and hasL2Hotspots lead into the add
	 * methods, which use them.
	 */
	private void createMapOverlays(final GoogleMap map) {
		FileLogger.warn(tag, "createMapOverlays 1111111111");
		final LocationInfo location = LocationStore.getLocation();
		if (location != null) {
			if (location.getLatitude() != 0 && location.getLongitude() != 0) {
				FileLogger.warn(tag, "createMapOverlays 2222222222222222");
				addCurrentLocationMarker(map);

				FileLogger.warn(tag, "createMapOverlays 33333333333333");
				// Point the map's camera idle listener at the cluster managers.
				clusterManager = new ClusterManager<>(this, googleMap);
				popularClusterManager = new ClusterManager<>(this, googleMap);
				// GoogleMap keeps a single camera-idle listener, so one listener forwards every
				// idle event to both managers; without it neither would recluster after panning or
				// zooming.
				googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
					@Override
					public void onCameraIdle() {
						clusterManager.onCameraIdle();
						popularClusterManager.onCameraIdle();
					}
				});

				if (hasL1Hotspots()) {
					FileLogger.warn(tag, "createMapOverlays 44444444444444444");
					addWifiOverlay(map);
				}
				if (hasL2Hotspots()) {
					FileLogger.warn(tag, "createMapOverlays 5555555555555555");
					addPopularHotspotOverlay(map);
				}
			}
		}
	}

	/**
	 * Builds the WifiConfig used by the share action. When the service reports Wi-Fi on and the
	 * connection has a BSSID, it copies fields of the matching scan result plus
	 * WiseWiFiService.getCommunity into the config. Without a match, the fields keep the new
	 * WifiConfig's defaults.
	 */
	private WifiConfig getCurrentWifiDetails() {
		WifiConfig nm = new WifiConfig();
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (WiseWiFiService.getWiseService() != null
				&& WiseWiFiService.getWiseService().getWifiState()) {
			if (wifiInfo.getBSSID() != null) {

				List<ScanResult> scanResults = wifiManager.getScanResults();
				if (scanResults == null) {
					scanResults = wifiManager.getScanResults();
				}

				// If several scan results share the connected BSSID, the last one wins because the
				// loop does not break.
				for (ScanResult _scanResult : scanResults) {

					if (_scanResult.BSSID.equals(wifiInfo.getBSSID())) {

						nm.setSsid(_scanResult.SSID);
						nm.setPassword(_scanResult.BSSID);
						nm.setBssid(_scanResult.capabilities);
						nm.setEmail(WiseWiFiService.getCommunity(_scanResult.capabilities, _scanResult.SSID));
					}
				}
			}
		} else {
			nm.setPassword(notWifiLabel);
			nm.setSsid(notWifiLabel);
			nm.setEmail(notWifiLabel);
			nm.setBssid(notWifiLabel);
		}
		return nm;
	}

	/**
	 * Exits the loop on a fix with both coordinates non-zero, or after 30000 ms. Example: with no
	 * fix it sleeps at 0, 5000 … 25000 ms, elapsed reaches 30000 and it stops. Each call starts a
	 * new thread, so a retry during polling runs two pollers.
	 */
	private void showLoadingAndWaitForLocation(String label) {
		// show the loading message while continue to check if the location is available
		showProgressDialog(label);
		// start a background thread so that the UI doesn't freeze while waiting for the location
		new Thread(new Runnable() {
			// Counts only completed sleeps; an interrupted sleep adds nothing, so interruption
			// lengthens the wait rather than ending it.
			long elapsedMs = 0;

			@Override
			public void run() {
				// keep checking for the location until it's found or it times out
				while((locationTimeoutMs > elapsedMs)) {
					// try to get the location
					LocationInfo location = LocationStore.getLocation();
					if (location != null && location.getLatitude() !=0
							&& location.getLongitude()!=0) {
						break;
					}
					try {
						// wait before checking again
						Thread.sleep(pollIntervalMs);
						elapsedMs += pollIntervalMs;
					} catch (InterruptedException e) {
						FileLogger.errorWithThrowable(tag, e.getMessage(), e);
					}
				}
				// the handler is cleared once the activity is destroyed
				UiHandler handler = getUiHandler(HotspotMap.this);
				if (handler != null) {
					handler.sendEmptyMessage(100);
				}
			}
		}).start();
	}

	/**
	 * One dialog is reused; it is not cancelable, so the user cannot close it while polling, and
	 * later calls only change its text.
	 */
	private void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog was ever created or it is already hidden, so onDestroy can call
	 * it unconditionally.
	 */
	private void dismissProgressDialog() {
		boolean showing = progressDialog != null && progressDialog.isShowing();
		if (showing) progressDialog.dismiss();
	}

	@Override
	public void onNavItemSelected(int id) {
		FileLogger.warn(tag, "onNavItemSelected : OpportunityList : id: " + id);
		switch (id) {
			case android.R.id.home:
				finish();
				break;
			case 102: // check for update
				FileLogger.warn(tag, "Check for Update Click is ");
				// Opens this app's listing through a market URI handled by the installed store
				// app.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.att.android.attsmartwifi&hl=en"));
				startActivity(i);
				break;
			case 203: // connecting to wifi
				if (app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this)) {
					Intent scanList = new Intent(getApplicationContext(),
							ScanList.class);
					scanList.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivityForResult(scanList, 1);
				}
				break;
			case 204: // my spots
				Intent iMySpot = new Intent(getApplicationContext(),
						MySpotList.class);
				iMySpot.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivityForResult(iMySpot, 0);
				break;
			case 212: // blocked hotspots
				Intent fmsBlockedHotspots = new Intent(this, BlockedHotspots.class).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(fmsBlockedHotspots);
				break;
			case 207: // help
				ManageScreen.currentMode = ScreenType.HELP;
				startActivityForResult(new Intent(getApplicationContext(),
						HelpScreen.class), 0);
				break;

			case 211: // options

				if (app.isWiseEnabled())
					startActivityForResult(
							new Intent(getApplicationContext(),
									OptionsScreen.class), 0);
				break;
			case 208: // share
			    // Shares details of the current connection, built by getCurrentWifiDetails.
			    WifiUtils.shareSocialApp(this, getCurrentWifiDetails(), app);
				break;
			case 209: // manage screen
				Intent manageScreen = new Intent(this, ManageScreen.class).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(manageScreen);
				break;
			case 210: // data usage
				Intent dataPage = new Intent(getApplicationContext(), WiseDatapage.class);

				startActivity(dataPage);

				break;
			case 206: // check coverage
				ManageScreen.currentMode = ScreenType.OPPORTUNITY;
				startActivityForResult(new Intent(getApplicationContext(),
						OpportunityList.class), 0);
				break;

				case 213: // privacy choices
					FileLogger.warn(tag, "Your Privacy Choices ");
					// Opens an external privacy-choices web page in a browser.
					Intent adChoicesIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/csr/home/privacy/rights_choices.html"));
					startActivity(adChoicesIntent);
					break;

				default:
				break;
		}
	}

	@Override
	protected ScanSettings createNavDrawerAdapter() {

		ScanSettings adapter = new ScanSettings();
		adapter.setPollIntervalMs(R.layout.hotspot_map_main_menu);
		adapter.setBatteryThreshold(R.id.drawer_layout);
		adapter.setMaxResults(R.id.left_drawer);
		adapter.setSampleCount(R.drawable.drawer_shadow);
		adapter.setRetryCount(R.string.navigation_drawer_open);
		adapter.setTimeoutMs(R.string.navigation_drawer_close);
		adapter.setEnabled(true);
		adapter.setFlags(R.drawable.back);
		return adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		currentMarkerResId = R.drawable.map_marker_current;
		wifiMarkerResId = R.drawable.map_marker_wifi;
		popularMarkerResId = R.drawable.map_marker_wifi2;
		mapFragment = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapview));
		retryButton = (Button) findViewById(R.id.retry1);
		retryButton.setVisibility(View.GONE);
		noMapText = (TextView) findViewById(R.id.nomaptext);
		app = (WiseApplicationClass) getApplication();

        LocationTracker locationTracker = LocationTracker.getInstance(appContext);
        if (locationTracker.playServicesAvailable) {
            locationTracker.fetchLastLocation();
            retryButton.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);

                    showLoadingAndWaitForLocation("Retrying");
                }
            });
                showLoadingAndWaitForLocation("Please wait...");
        }
    }

	@Override
	protected void onDestroy() {
		FileLogger.warn(tag, "myspot onDestroy called");
		dismissProgressDialog();
		mapFragment = null;
		progressDialog = null;
		retryButton = null;
        uiHandler = null;
        noMapText = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				ActionRecorder.recordBackButton();
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.setActiveScreen(0);
		app.getScreenStatsContainer().end();
	}

	@Override
	protected void onResume() {
		FileLogger.warn(tag, "HotspotMap onResume");
		super.onResume();
		// Check/request permissions whenever this Activity comes to foreground.
        PermissionUtils.requestPermissions(getApplicationContext(), true);
		app.setActiveScreen(7);
		app.getScreenStatsContainer().start(getClass()
				.getSimpleName());
		// When Wi-Fi scanning needs location services and they are off, the user is sent to the
		// manage screen.
		if(WiseWiFiService.isWiFiRequiresLocationServices() && !app.isLocationServicesEnabled()) {
			WiseWiFiService.redirectToManageScreen(getApplicationContext());
		}

	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		// only build the map overlays once
		if (this.googleMap != null) return;
		this.googleMap = googleMap;
		currentMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_current);
		wifiMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_wifi);
		popularMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_wifi2);
		createMapOverlays(googleMap);
	}

    /**
     * Pass-through overrides that keep the framework's default action-mode behaviour.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return super.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
		return super.onWindowStartingActionMode(callback, type);
	}

	@Override
	@androidx.annotation.Nullable
	public androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
		return null;
	}

	/**
	 * Static accessors that let UiHandler reach this activity's private members through the
	 * instance held by its weak reference.
	 */
	static String getTag(HotspotMap a) {
		return a.tag;
	}

	static HotspotMap.UiHandler getUiHandler(HotspotMap a) {
		return a.uiHandler;
	}

	static TextView getNoMapText(HotspotMap a) {
		return a.noMapText;
	}

	static Button getRetryButton(HotspotMap a) {
		return a.retryButton;
	}

	static void showLoadingWithMessage(HotspotMap a, String message) {
		a.showLoadingAndWaitForLocation(message);
	}

	static void dismissLoading(HotspotMap a) {
		a.dismissProgressDialog();
	}

	static void showUnavailableState(final HotspotMap a) {
		a.showLocationUnavailableDialog();
	}

	/**
	 * The dialog is not cancelable, so only its OK button closes it, and that click is recorded
	 * with the unavailable-location and OK strings before dismissal.
	 */
	private void showLocationUnavailableDialog() {
		final WiseDialog unavailableDialog = new WiseDialog(HotspotMap.this,
				R.style.MyDarkTheme,
				WiseDialog.DialogType.LOCATION_UNAVAILABLE, null,
				null, null, false);
		unavailableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		unavailableDialog.setContentView(R.layout.dialog_ok);
		Button dialogButton = ((Button) unavailableDialog
				.findViewById(R.id.dialog_button_ok));
		dialogButton.setTextColor(getApplicationContext().getResources().getColor(R.color.solid_white));
		unavailableDialog.setCancelable(false);
		dialogButton.setOnClickListener(new ActionRecorder.ViewClickRecorder(){
			@Override
			public void onClick(View v) {
					super.recordEntireAction(getString(R.string.location_unavilable), getString(R.string.Ok), null);
					if (unavailableDialog != null && unavailableDialog.isShowing())
						unavailableDialog.dismiss();
			}
		});
		unavailableDialog.show();
	}

	// Handler for updating UI on UI thread
	private class UiHandler extends Handler {

		/**
		 * A weak reference keeps pending messages from holding a destroyed activity reachable; a
		 * collected activity makes handleMessage do nothing.
		 */
		private final WeakReference<HotspotMap> activityRef;

		public UiHandler(HotspotMap a) {
			activityRef = new WeakReference<>(a);
		}

        @Override
        public void handleMessage(Message msg) {
            HotspotMap activity = activityRef.get();

            // A non-null handler field means onDestroy has not run yet, so the views are still in
            // place.
            if (activity != null && HotspotMap.getUiHandler(activity) != null) {
            	HotspotMap.dismissLoading(activity);
				final LocationInfo location = LocationStore.getLocation();
				// This test treats only both-zero as missing, whereas the poller waits for both
				// non-zero. Example: latitude 0 with longitude 10 shows the map, but
				// createMapOverlays then draws nothing.
				if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
					activity.mapFragment.setUserVisibleHint(false);
					if (activity.mapFragment.getView() != null) activity.mapFragment.getView().setVisibility(View.GONE);
					HotspotMap.getRetryButton(activity).setVisibility(View.VISIBLE);
					HotspotMap.getNoMapText(activity).setVisibility(View.VISIBLE);
					HotspotMap.showUnavailableState(activity);
				} else {
					activity.mapFragment.setUserVisibleHint(true);
					if (activity.mapFragment.getView() != null) activity.mapFragment.getView().setVisibility(View.VISIBLE);
					HotspotMap.getRetryButton(activity).setVisibility(View.GONE);
					HotspotMap.getNoMapText(activity).setVisibility(View.GONE);
					// Relies on appContext being this activity, since it is cast to the map
					// callback.
					HotspotMap.this.mapFragment.getMapAsync((OnMapReadyCallback) HotspotMap.appContext);
				}
            }
        }
    }

	/**
	 * Each cluster manager gets its own renderer instance, so L1 and L2 single markers differ only
	 * by the icon passed in, while clusters keep the default rendering.
	 */
	private class HotspotMarkerRenderer extends DefaultClusterRenderer<Hotspot> {

		BitmapDescriptor markerIcon;
		private HotspotMarkerRenderer(Context context, GoogleMap map, ClusterManager<Hotspot> clusterManager, BitmapDescriptor markerIcon) {
			super(context, map, clusterManager);
			this.markerIcon = markerIcon;
		}

		@Override
		protected void onBeforeClusterItemRendered(Hotspot item, MarkerOptions markerOptions) {
			// The icon is set before the default handling runs on the same MarkerOptions.
			markerOptions.icon(markerIcon);
			super.onBeforeClusterItemRendered(item, markerOptions);
		}
	}
}
