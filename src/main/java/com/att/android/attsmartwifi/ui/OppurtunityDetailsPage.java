/*
 * Shows one hotspot opportunity, read from the public static opportunity field, which must be set
 * before the activity is created, as a details tab and a map tab. onCreate fills the detail views
 * from that opportunity and copies its coordinates into latitude and longitude. It then starts an
 * asynchronous map load through MapLoader, whose callback onMapReady drops a marker there; if
 * either coordinate is zero, DetailsHandler swaps the map for the no-map text instead. The
 * remind-me button opens a confirmation dialog whose OK button toggles the reminder by setting the
 * opportunity's prompt to 1 or 0 and saving it through the running service's content manager.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.DbUtils;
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

import app.model.Opportunity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OppurtunityDetailsPage extends AppCompatActivity implements OnMapReadyCallback {
	private TextView reminderOnView;
	private TextView noMapText;
	private final String TAG = OppurtunityDetailsPage.class.getSimpleName();
	/**
	 * Copied from opportunity.getRating() in onCreate and handed straight to the rating bar.
	 */
	private int popularityRating = 0;
	private Button remindMeButton;
	/**
	 * Mirrors whether the opportunity's prompt is 1; it picks the dialog wording and decides
	 * whether OK enables or cancels the reminder.
	 */
	private boolean remindMeFlag = false;
	private String reminderTitle = null;
	private String reminderBody = null;
	private WiseDialog dialog;
	/**
	 * Shared input for the page: onCreate reads it, the reminder methods change and save it, and
	 * the back key sets it to null.
	 */
	public static Opportunity opportunity;
	/**
	 * Both coordinates stay 0 when no opportunity is set, and a 0 in either one means no map is
	 * shown.
	 */
	private double latitude = 0;
	private double longitude = 0;
	public SupportMapFragment mapFragment = null;
	/**
	 * Cleared in onStop and rebuilt in onResume when it is null.
	 */
	private DetailsHandler handler = new DetailsHandler(this);
	private MapLoader mapLoader = new MapLoader(this);
	public BitmapDescriptor markerIcon = null;
	private WiseApplicationClass app = null;
	/**
	 * Both are set to the newest page in onCreate; MapLoader casts appContext to
	 * OnMapReadyCallback, so map callbacks go to that page's onMapReady.
	 */
	public static OppurtunityDetailsPage instance = null;
	public static Context appContext = null;
	public static void reset() {
	}

	/**
	 * Builds a new dialog on every call and stores it in dialog, so the button listeners can reach
	 * it through getDialog. The title and body come from remindMeFlag: when the flag is false the
	 * dialog offers to enable the reminder, and when it is true it offers to disable it.
	 */
	private void showRemindDialog() {
		Opportunity.prepareReminder(opportunity);
		dialog = new WiseDialog(OppurtunityDetailsPage.this, R.style.MyDarkTheme, WiseDialog.DialogType.SEEK_BAR_DIALOG, null, null, null, false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ok_cancel_cato);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView msgView = (TextView) dialog.findViewById(R.id.dialog_body);
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
		okButton.setText(R.string.OK);
		okButton.setTextColor(getResources().getColor(R.color.att_white));
		cancelButton.setTextColor(getResources().getColor(R.color.att_white));
		View view = (View) dialog.findViewById(R.id.dialog_hotspotname);
		// The shared dialog layout has a hotspot-name row that this dialog does not use.
		view.setVisibility(View.GONE);

		// This starting value is always replaced by one of the two branches below.
		reminderTitle = getString(R.string.empty_string);
		if (!remindMeFlag) {
			reminderTitle = getString(R.string.reminder_enable);
			reminderBody = "AT&T Smart Wi-Fi will remind you to connect to this hotspot when in range.";
		} else {
			reminderTitle = getString(R.string.reminder_disable);
			reminderBody = "AT&T Smart Wi-Fi will no longer remind you to connect to this hotspot.";
		}
		titleView.setText(reminderTitle);
		msgView.setText(reminderBody);

		cancelButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				v.setSelected(true);

				// Cancel marks itself selected and deselects OK, then only closes the dialog; the
				// reminder is left unchanged.
				cancelButton.setTextColor(getResources().getColor(R.color.att_white));

				okButton.setSelected(false);
				okButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
				if (getDialog().isShowing())
					getDialog().dismiss();
			}
		});

		okButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				v.setSelected(true);

				okButton.setTextColor(getResources().getColor(R.color.att_white));

				cancelButton.setSelected(false);
				cancelButton.setTextColor(getResources().getColor(R.color.att_white));
				FileLogger.warn(
						"Opp details fragment",
						"buttonOK  called : remindmeflag : " + isRemindMeFlag());

				// The flag is read again at click time, so when it is true the reminder is
				// cancelled and otherwise it is enabled, matching the wording chosen when the
				// dialog was shown.
				if (isRemindMeFlag()) {
					cancelRemind();
				} else {
					enableRemind();
				}
				if (getDialog().isShowing())
					getDialog().dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Init the map fragment
	 */
	private void initMapFragment() {
		// The fragment must be looked up before loadMap, because loadMap calls getMapAsync on
		// mapFragment.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.opptyMapView);
		// Async load map
		mapLoader.loadMap();
	}

	/**
	 * Turns the reminder for this hotspot off.
	 */
	private void cancelReminder() {
		FileLogger.warn("Opp details fragment", "remindMeOn method called : remindmeflag : " + remindMeFlag);
		WiseWiFiService wifiService = WiseWiFiService.getWiseService();
		// If the service is not running, nothing changes: the flag, the button text and the stored
		// prompt all keep their old values, so OK has no visible effect.
		if (wifiService != null) {
			// A prompt of 0 means no reminder; onCreate turns the reminder UI on only for 1.
			opportunity.setPrompt(0);
			remindMeFlag = false;
			remindMeButton.setText(R.string.remindMe);
			reminderOnView.setVisibility(View.GONE);
			WiseWiFiService.getWiseService().getContentManagerRef().updateOpportunity(opportunity);
		}
	}

	/**
	 * Turns the reminder for this hotspot on.
	 */
	private void enableReminder() {
		FileLogger.warn("Opp details fragment", "remindMeOff method called : remindmeflag : " + remindMeFlag);
		WiseWiFiService wifiService = WiseWiFiService.getWiseService();
		if (wifiService != null) {
			FileLogger.warn("Opportunity detail", "Opportunity object : " + opportunity);
			// A prompt of 1 is the value onCreate later reads back to show the reminder as on.
			opportunity.setPrompt(1);
			remindMeFlag = true;
			remindMeButton.setText(R.string.reminderOn);
			reminderOnView.setVisibility(View.VISIBLE);
			WiseWiFiService.getWiseService().getContentManagerRef().updateOpportunity(opportunity);
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		appContext = this;

		setContentView(R.layout.opportunities_details);
		app = (WiseApplicationClass) getApplication();
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		// setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
		// here.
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

		tabLayout.addOnTabSelectedListener(new ActionRecorder.TabSelectedRecorder() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				super.onTabSelected(tab);
						// The details tab was added first, so position 0 shows the scroll view and
						// any other position shows the map; exactly one of the two is visible at a
						// time.
						if (tab.getPosition() == 0) {
							detailLayout.setVisibility(View.VISIBLE);
							mapLayout.setVisibility(View.GONE);
						} else {
							detailLayout.setVisibility(View.GONE);
							mapLayout.setVisibility(View.VISIBLE);
						}

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {}

		});

		TextView seenHotSpotName = (TextView) findViewById(R.id.tv_SeenHotSpotName);
		TextView lastSeenTime = (TextView) findViewById(R.id.tv_lastseen_time);
		TextView timesConnected = (TextView) findViewById(R.id.tv_times_connected);

		noMapText = (TextView) findViewById(R.id.opportunities_nomaptext);
		reminderOnView = (TextView) findViewById(R.id.tv_reminder_on);

		RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		remindMeButton = (Button) findViewById(R.id.remindMeBtn);
		remindMeButton.setTextColor(getResources().getColor(R.color.att_white));

		if (opportunity != null) {
			String hostSpotName = opportunity.getSsid();
			seenHotSpotName.setText(hostSpotName);
			// Counts below 1, including 0 and negative values, are shown as "1"; for example 0 is
			// shown as "1" and 5 as "5".
			if (opportunity.getTimesSeen() < 1) {
				timesConnected.setText("1");
			} else {
				timesConnected.setText(opportunity.getTimesSeen() + "");
			}
			// A last-seen time of 0 or less is shown as unknown. A time on the same day as now
			// shows only the clock time, such as "3:07 PM", and any other day puts month/day/year
			// in front of it.
			if (opportunity.getLastTimeSeen() <= 0) {
				lastSeenTime.setText("" + "unknown");
			} else {
				Date date = new Date(opportunity.getLastTimeSeen());
				if (DbUtils.isSameDay(date, new Date(System.currentTimeMillis()))) {
					SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a", WifiUtils.getLocale());
					lastSeenTime.setText(timeFormatter.format(date) + "");
				} else {
					SimpleDateFormat timeFormatter = new SimpleDateFormat("MM/dd/yyyy h:mm a", WifiUtils.getLocale());
					lastSeenTime.setText(timeFormatter.format(date) + "");
				}
			}
			// Only a prompt of exactly 1 turns the reminder UI on; any other value leaves the flag
			// false and the button on its default text.
			if (opportunity.getPrompt() == 1) {
				remindMeFlag = true;
				remindMeButton.setText(R.string.reminderOn);
				reminderOnView.setVisibility(View.VISIBLE);
			}
			remindMeButton.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
				@Override
				public void onClick(View v) {
					super.onClick(v);
					openRemindDialog();
				}
			});
			popularityRating = opportunity.getRating();
			FileLogger.debug(TAG, "popularityRating : " + popularityRating);
			ratingBar.setRating(popularityRating);
			FileLogger.debug(TAG, "mLatitude : " + opportunity.getLat());
			FileLogger.debug(TAG, "mLongitude : " + opportunity.getLon());
			FileLogger.debug(TAG, "LAC : " + opportunity.getLac());
			latitude = opportunity.getLat();
			longitude = opportunity.getLon();
		}
		// The map is always requested, even without a location. When both coordinates are non-zero
		// the no-map text is hidden; when either is exactly 0, message 0 tells the handler to show
		// that text and hide the map view.
		initMapFragment();
		if (latitude != 0 && longitude != 0) {
			noMapText.setVisibility(View.GONE);
			mapFragment.setUserVisibleHint(true);

		} else {
			handler.sendEmptyMessage(0);
		}
	}

	public TextView getNoMapText() {
		return noMapText;
	}

	/**
	 * Shows the no-map text and hides the map when no location is known.
	 */
	private static class DetailsHandler extends Handler {
		private final WeakReference<OppurtunityDetailsPage> pageRef;

		public DetailsHandler(OppurtunityDetailsPage page) {
			pageRef = new WeakReference<OppurtunityDetailsPage>(page);
		}

		@Override
		public void handleMessage(Message msg) {
			OppurtunityDetailsPage page = pageRef.get();
			if (null == page) {
				return;
			}
			switch (msg.what) {
				// Message 0 is the only one handled, and every other what value is ignored.
				case 0:
					page.getNoMapText().setVisibility(View.VISIBLE);
					// The fragment has no view until its own view is created, so the map is hidden
					// only when a view exists.
					if (page.mapFragment.getView() != null) {
						page.mapFragment.getView().setVisibility(View.GONE);
					}
					break;
			}
		}

	}

	/**
	 * Requests the map asynchronously while the page is alive.
	 */
	public class MapLoader {
		private final WeakReference<OppurtunityDetailsPage> pageRef;

		MapLoader(OppurtunityDetailsPage page) {
			pageRef = new WeakReference<OppurtunityDetailsPage>(page);
		}

		void loadMap() {
			OppurtunityDetailsPage page = pageRef.get();
			if (null != page) {
				 mapFragment.getMapAsync((OnMapReadyCallback) appContext);
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing the static opportunity means a later page does not show stale data; the back
		// press is recorded and the event consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			opportunity = null;
			ActionRecorder.recordBackButton();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Places a marker at the stored latitude and longitude and centres the camera there at
		// zoom level 15.
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_current);
		LatLng oppurtunityLatLng = new LatLng(latitude, longitude);
		googleMap.addMarker(new MarkerOptions()
				.position(oppurtunityLatLng)
				.icon(markerIcon));
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(oppurtunityLatLng, 15f));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the only action-bar item is the home arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the page; both paths still end by calling the superclass.
		ActionRecorder.recordOptionsItem(item);
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		FileLogger.debug(TAG, "onPause() called");
		super.onPause();
		// Pairs with onResume: the active screen goes back to 0 and the screen-stats period opened
		// in onResume is ended.
		app.setActiveScreen(0);
		app.getScreenStatsContainer().end();
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onResume() {
		FileLogger.debug(TAG, "onResume() called");
		// onStop nulls both handler and mapFragment, so both are rebuilt here before the page is
		// shown again.
		if (handler == null)
			handler = new DetailsHandler(this);
		initMapFragment();
		super.onResume();
		PermissionUtils.requestPermissions(getApplicationContext(), true);
		app.setActiveScreen(6);
		app.getScreenStatsContainer().start(this.getClass().getSimpleName());
		// If Wi-Fi scanning needs location services and they are off, the user is sent to the
		// manage screen.
		if(WiseWiFiService.isWiFiRequiresLocationServices() && !app.isLocationServicesEnabled()) {
			WiseWiFiService.redirectToManageScreen(getApplicationContext());
		}
	}

	@Override
	protected void onStop() {
		FileLogger.warn(TAG, "onStop() called");
		// Both are restored in onResume, so code that runs between onStop and onResume sees them
		// as null.
		mapFragment = null;
		handler = null;
		super.onStop();
	}

	private boolean isRemindMeFlag() {
		return remindMeFlag;
	}

	private WiseDialog getDialog() {
		return dialog;
	}

	/**
	 * Thin wrappers that the listeners call instead of the reminder methods directly.
	 */
	private void openRemindDialog() {
		showRemindDialog();
	}

	private void cancelRemind() {
		cancelReminder();
	}

	private void enableRemind() {
		enableReminder();
	}
}
