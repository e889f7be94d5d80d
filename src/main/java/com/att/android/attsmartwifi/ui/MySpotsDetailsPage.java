/*
 * Activity showing one saved spot (the static selectedSpot, set by whoever opens the page) with a
 * details tab and a map tab, and letting the user remove the spot. onCreate fills the name, times
 * connected and last-connected time, copies the coordinates into static fields and calls initMap,
 * which posts a delayed MSG_SHOW_MAP to PageHandler; that message either shows the "no map" text
 * or requests the map, and onMapReady then drops a marker. The remove button opens a confirm
 * dialog whose RemoveSpotListener clears the spot from configured networks, the app list and the
 * database before finishing. onStop clears the map fragment, database helper and handler, and
 * onStart rebuilds the handler and map.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.model.MySpot;
import app.model.WifiNetwork;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.SpotRecordQueryHandler;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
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
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MySpotsDetailsPage extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {


	private final String tag = MySpotsDetailsPage.class.getSimpleName();
	/**
	 * What codes PageHandler switches on; SHOW_MAP is only posted with a delay by initMap,
	 * SHOW_NO_MAP only by onCreate.
	 */
	protected static final int MSG_SHOW_MAP = 0;
	protected static final int MSG_SHOW_NO_MAP = 1;
	private WiseApplicationClass app = null;

	/**
	 * Set to the latest created page in onCreate; PageHandler casts it to OnMapReadyCallback so
	 * that this page's onMapReady receives the map.
	 */
	public static Context activePage = null;
	public static MySpotsDetailsPage instance = null;
	/**
	 * Must be set before the page starts, since onCreate finishes at once when it is null; the
	 * back key and a completed removal reset it to null.
	 */
	public static MySpot selectedSpot = null;

	private Date lastConnectedDate = null;
	public SupportMapFragment mapFragment = null;
	private SpotRecordQueryHandler dbHelper = null;

	/**
	 * Static so the static getters used by PageHandler can read them; a pair of zeros is treated
	 * as "no location".
	 */
	private static double latitude;
	private static double longitude;
	public BitmapDescriptor markerIcon = null;

	private TextView noMapText;

	private MySpotsDetailsPage.PageHandler handler = new MySpotsDetailsPage.PageHandler(this);

	/**
	 * Keeps only a weak reference so a delayed message still queued does not hold the page in
	 * memory; once the reference is gone or cleared in onStop, messages are dropped.
	 */
	private class PageHandler extends Handler {
		private final WeakReference<MySpotsDetailsPage> pageRef;

		public PageHandler(MySpotsDetailsPage activity) {
			this.pageRef = new WeakReference<MySpotsDetailsPage>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MySpotsDetailsPage activity = pageRef.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {

			case MSG_SHOW_NO_MAP:

				getNoMapText(activity).setVisibility(View.VISIBLE);

				if (activity.mapFragment.getView() != null) {
					activity.mapFragment.getView().setVisibility(View.GONE);
				}
				break;

			// Only the exact pair (0, 0) counts as missing here, so a spot at lat 0, lon 10 still
			// gets a map.
			case MSG_SHOW_MAP:

				if (getLatitude() == 0 && getLongitude() == 0) {
					getNoMapText(activity).setVisibility(View.VISIBLE);
					if (activity.mapFragment.getView() != null)
						activity.mapFragment.getView().setVisibility(View.GONE);
				} else {
					// The map loads asynchronously; the marker is added later in onMapReady, after
					// which the no-map text is hidden.
					mapFragment.getMapAsync((OnMapReadyCallback) activePage);
					activity.mapFragment.setUserVisibleHint(true);
					getNoMapText(activity).setVisibility(View.GONE);
				}
				break;

			}
		}
	}

	/**
	 * Runs when the user confirms removal: config removal (or its deferral), in-memory list,
	 * database rows, then the ManageScreen refresh, with the page finishing last.
	 */
	private class RemoveSpotListener implements WiseDialog.ConfirmListener {

		@Override
		public void onConfirm(String downloadLink, String emailAdresses, WifiConfig wifiConfig) {
			// onStop nulls dbHelper, so it is recreated here on demand; without a helper or a
			// running service nothing is removed.
			if (getDbHelper(MySpotsDetailsPage.this) == null)
				setDbHelper(MySpotsDetailsPage.this, new SpotRecordQueryHandler(getApplicationContext()));
			if (WiseWiFiService.getWiseService() == null || getDbHelper(MySpotsDetailsPage.this) == null)
				return;
			String ssid = selectedSpot.getSsid();

			// Recorded as removed before the configured network is dropped.
			getApp(MySpotsDetailsPage.this).addRemovedHotSpot(selectedSpot);
			if (WiseWiFiService.getWiseService().isWifiEnabled()) {
				// Flags the disconnect as started from the UI before the network configuration is
				// removed.
				getApp(MySpotsDetailsPage.this).setDisconnectFromUI(true);
				FileLogger.info(getTag(MySpotsDetailsPage.this), "MySpotsDetail Called removeConfiguredList");
				WiseWiFiService.getWiseService().removeConfiguredList(ssid);
			} else {
				if (WiseWiFiService.getWiseService().isWifiEnabled()) {
					WiseWiFiService.getWiseService().removeConfiguredList(ssid);
				} else {
					// WiFi is disabled: removal from the configured list is delayed until WiFi is enabled
					getApp(MySpotsDetailsPage.this).setDelayedMySpotDelete(true);
					getApp(MySpotsDetailsPage.this).addToDelayedMySpotsDeleteList(ssid);
				}
			}

			// The list copy is edited first, then the database record is deleted and the app list
			// reloaded from the content manager so it matches the database.
			removeFromMySpotsList(selectedSpot.getSsid());
			onSpotRemoved(selectedSpot.getSsid());
			getDbHelper(MySpotsDetailsPage.this).deleteMySpotRecord(5, null, null, selectedSpot.getSignalLevel());
			FileLogger.warn(getTag(MySpotsDetailsPage.this), "updating the local Myspot list after removing the record from DB.");
			getApp(MySpotsDetailsPage.this).setMySpotsList(WiseWiFiService.getWiseService().getContentManagerRef().getAllMySpots());

			// Hotspot and fingerprint rows are keyed by BSSID, so they are only deleted when the
			// spot has one.
			if (selectedSpot.getBssid() != null) {
				getDbHelper(MySpotsDetailsPage.this).deleteHotspotsByBssid(selectedSpot.getBssid());
				getDbHelper(MySpotsDetailsPage.this).deleteFingerPrintsByBssid(selectedSpot.getBssid());
			}
			ManageScreen.uiHandler.sendEmptyMessage(5);
			selectedSpot = null;

			// Finish activity because spot was properly removed
			MySpotsDetailsPage.this.finish();
		}

	}

	/**
	 * Called from both onCreate and onStart, so each call posts its own MSG_SHOW_MAP one second
	 * later.
	 */
	private void initMap() {
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.myspotMapView);
		handler.sendEmptyMessageDelayed(MSG_SHOW_MAP, 1000);
	}

	/**
	 * Removes the first spot whose stored SSID equals the argument after WifiUtils.stripQuotes,
	 * then stops; the removed network goes to screen stats only when its SSID is non-empty.
	 * Exceptions are logged, not rethrown.
	 */
	public void removeFromMySpotsList(String ssid) {
		try {
			if (app.getMySpotsList() != null) {
				ArrayList<MySpot> list1 = app.getMySpotsList();
				for (int i = 0; i < list1.size(); i++) {
					if (list1.get(i).getSsid() != null && list1.get(i).getSsid().equals(WifiUtils.stripQuotes(ssid))) {
						FileLogger.warn("Myspot", "Remove" + list1.get(i).getSsid());
						WifiNetwork removedSpot = app.removeFromMySpotsList(i);

						if (removedSpot != null && !"".equals(removedSpot.getSsid())) {
							// update screen stats
							app.model3.WifiNetwork network = new app.model3.WifiNetwork(removedSpot.getSsid(), removedSpot.getBssid(), removedSpot.getEncryption());
							app.getScreenStatsContainer().setLastActionHotspot(network);
						}
						return;
					}
				}
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(tag, e.getMessage(), e);
		}
	}

	/**
	 * Looks up the first shared scan result whose SSID matches the stripped argument and stores
	 * the service's community value for it in the email field; the raw, unstripped SSID is what is
	 * passed to getCommunity.
	 */
	public void updateCommunity(String ssid) {
		try {
			if (ScanListAdapter.scanResults != null) {
				for (int i = 0; i < ScanListAdapter.scanResults.size(); i++) {
					if (ScanListAdapter.scanResults.get(i).getSsid() != null && ScanListAdapter.scanResults.get(i).getSsid().equals(WifiUtils.stripQuotes(ssid))) {
						ScanListAdapter.scanResults.get(i).setEmail(WiseWiFiService.getWiseService().getCommunity(ScanListAdapter.scanResults.get(i).getBssid(), ssid));
						return;
					}
				}
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(tag, e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View v) {
		ActionRecorder.recordViewClick(v);
		// The only registered view is the remove button; with no selected spot the click does
		// nothing beyond being recorded.
		if (selectedSpot != null) {
			WifiConfig result = MySpot.toScanResult(selectedSpot);
			// prompt for removal of the spot
			new WiseDialog(this, R.style.MyDarkTheme, WiseDialog.DialogType.REMOVE_HOTSPOT_MYSPOT, new RemoveSpotListener(), null, result,false).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activePage and app are set before any view work because the handler and the removal
		// listener read them.
		activePage = this;
		app = (WiseApplicationClass) getApplication();
		setContentView(R.layout.myspots_details);
		MySpotsDetailsPage.instance = MySpotsDetailsPage.this;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_details)));
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_map)));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		final ScrollView detailLayout = (ScrollView) findViewById(R.id.detail_layout);
		final FrameLayout mapLayout = (FrameLayout) findViewById(R.id.map_layout);
		// Position 0 shows the details scroll view; any other tab shows the map frame.
		tabLayout.addOnTabSelectedListener(new ActionRecorder.TabSelectedRecorder() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				super.onTabSelected(tab);
				if (tab.getPosition() == 0) {
					detailLayout.setVisibility(View.VISIBLE);
					mapLayout.setVisibility(View.GONE);
				} else {
					detailLayout.setVisibility(View.GONE);
					mapLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		TextView mySpotName = (TextView) findViewById(R.id.mySpotName);
		TextView numberTimes = (TextView) findViewById(R.id.numberTimes);
		TextView lastConnected = (TextView) findViewById(R.id.lastConnected);
		Button removeBtn = (Button) findViewById(R.id.removeBtn);
		noMapText = (TextView) findViewById(R.id.nomaptext);
		removeBtn.setTextColor(getResources().getColor(R.color.att_white));
		removeBtn.setOnClickListener(this);
		// Checked after the views are wired, so finish() still leaves a fully inflated layout
		// behind.
		if (selectedSpot == null) {
			finish();
			return;
		}
		// set the name of the spot.
		String spotName = selectedSpot.getSsid();
		mySpotName.setText(WifiUtils.stripQuotes(spotName));

		// Copied before initMap so the delayed handler message reads this spot's coordinates.
		latitude = selectedSpot.getLat();
		longitude = selectedSpot.getLon();

		// signalStrength is used as times connected property
		if (selectedSpot.getSignalStrength() == 0) {
			// A zero count is displayed as 1.
			numberTimes.setText("1");
		} else {
			FileLogger.warn(tag, "getTimesConnected from onCreate" + selectedSpot.getSignalStrength());
			numberTimes.setText(selectedSpot.getSignalStrength() + "");
		}

		if (selectedSpot.getLastUsed() == 0) {
			lastConnected.setText(R.string.NA);
		} else {
			// lastUsed is taken as milliseconds since the epoch; the pattern puts three spaces
			// between date and 12-hour time with AM/PM, using the locale from WifiUtils.
			lastConnectedDate = new Date(selectedSpot.getLastUsed());
			String format = "MM/dd/yyyy";
			SimpleDateFormat sdf = new SimpleDateFormat(format + "   h:mm a", WifiUtils.getLocale());
			lastConnected.setText(sdf.format(lastConnectedDate));
		}
		// Initiate the map
		initMap();

		// This check hides the no-map text only when both values are non-zero, unlike the
		// handler's both-zero test; for lat 0, lon 10 the no-map message is posted now and the
		// delayed SHOW_MAP later shows the map.
		if (latitude != 0 && longitude != 0) {
			mapFragment.setUserVisibleHint(true);
			noMapText.setVisibility(View.GONE);
		} else {
			handler.sendEmptyMessage(MSG_SHOW_NO_MAP);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key after clearing the selection, so the parent screen opens with no
		// spot chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			selectedSpot = null;

			// log the back button event
			ActionRecorder.recordBackButton();

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Places the marker at the static coordinates and centres the camera on it at zoom level
		// 15.
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_current);
		LatLng spotPosition = new LatLng(latitude, longitude);
		googleMap.addMarker(new MarkerOptions().position(spotPosition).icon(markerIcon));
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(spotPosition, 15));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActionRecorder.recordOptionsItem(item);
		switch (item.getItemId()) {
		// Up navigation finishes the page; the event still goes on to the superclass.
		case android.R.id.home:
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		FileLogger.debug(tag, "onPause() called");
		super.onPause();
		// Screen id 0 and the end of screen stats mirror onResume, which sets id 2 and starts
		// stats under this class's simple name.
		app.setActiveScreen(0);

		app.getScreenStatsContainer().end();
	}

	@Override
	protected void onResume() {
		FileLogger.warn(tag, "onResume() called");
		super.onResume();
		app.setActiveScreen(2);
		app.getScreenStatsContainer().start(getClass().getSimpleName());
		// When Wi-Fi scanning needs location services and they are off, the user is sent to the
		// manage screen.
		if (WiseWiFiService.isWiFiRequiresLocationServices() && !app.isLocationServicesEnabled()) {
			WiseWiFiService.redirectToManageScreen(getApplicationContext());
		}
	}

	@Override
	protected void onStart() {
		FileLogger.warn(tag, "onStart() called");
		// Recreates the handler that onStop discarded, then reloads the map fragment and reposts
		// the map message.
		if (handler == null) {
			handler = new MySpotsDetailsPage.PageHandler(this);
		}

		initMap();
		super.onStart();

		PermissionUtils.requestPermissions(getApplicationContext(), true);
	}

	@Override
	protected void onStop() {
		FileLogger.warn(tag, "onStop() called");

		// Clearing the weak reference makes any still-queued map message return without touching
		// the views.
		mapFragment = null;
		dbHelper = null;
		handler.pageRef.clear();
		handler = null;
		super.onStop();
	}

	/**
	 * Called by RemoveSpotListener after the list removal; it has no body.
	 */
	public void onSpotRemoved(String spotID) {

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return super.onWindowStartingActionMode(callback);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int int1) {
		return super.onWindowStartingActionMode(callback, int1);
	}

	/**
	 * @param mySpotsDetailsPage
	 * @return the tag
	 */
	static String getTag(MySpotsDetailsPage mySpotsDetailsPage) {
		// Static accessors like this let the inner classes reach private instance fields of a
		// given page.
		return mySpotsDetailsPage.tag;
	}

	/**
	 * @param mySpotsDetailsPage
	 * @return the dbHelper
	 */
	static SpotRecordQueryHandler getDbHelper(MySpotsDetailsPage mySpotsDetailsPage) {
		return mySpotsDetailsPage.dbHelper;
	}

	/**
	 * @param mySpotsDetailsPage
	 * @return the noMapText
	 */
	static TextView getNoMapText(MySpotsDetailsPage mySpotsDetailsPage) {
		return mySpotsDetailsPage.noMapText;
	}

	/**
	 * @param mySpotsDetailsPage
	 * @return the app
	 */
	static WiseApplicationClass getApp(MySpotsDetailsPage mySpotsDetailsPage) {
		return mySpotsDetailsPage.app;
	}

	/**
	 * @param mySpotsDetailsPage
	 * @param dbHelper
	 *            the dbHelper to set
	 */
	static void setDbHelper(MySpotsDetailsPage mySpotsDetailsPage, SpotRecordQueryHandler dbHelper) {
		mySpotsDetailsPage.dbHelper = dbHelper;
	}

	/**
	 * @return the latitude
	 */
	static double getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	static double getLongitude() {
		return longitude;
	}

	@Override
	@androidx.annotation.Nullable
	public androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
		// Returning null lets AppCompat create the default support action mode.
		return null;
	}
}
