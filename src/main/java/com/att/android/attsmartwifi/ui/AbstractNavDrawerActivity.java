/*
 * Base activity that sets up a toolbar and a right-side navigation drawer. The drawer's layout,
 * view ids, icon and shadow come from the ScanSettings object a subclass returns from
 * createNavDrawerAdapter. onCreate builds that object first, inflates the layout it names, finds
 * the drawer and its list, fills the list and then wires the toggles. The order matters because
 * populateNavItems needs application and drawerList already set. populateNavItems rebuilds the
 * entries each time the drawer opens, so their enabled states follow the service, hotspot and
 * location settings at that moment. A tap on an entry goes through selectItem, which indexes the
 * array last stored in scanSettings and hands the item id to the subclass's onNavItemSelected.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.location.DrawableItem;
import app.location.ListItem;
import app.location.PlaceholderItem;
import app.location.ScanSettings;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.WifiUtils;

/**
 * Base class for an activity with a toolbar and a navigation drawer.
 */
public abstract class AbstractNavDrawerActivity extends AppCompatActivity {

	private static final String TAG = "a";

	protected ListView drawerList;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Drawer configuration returned by createNavDrawerAdapter in onCreate. It also holds the
	 * current entry array and its adapter, so it is the state shared by populateNavItems and
	 * selectItem.
	 */
	private ScanSettings scanSettings;
	Toolbar toolbar;
	private TextView headerTitle;
	private ActionBar actionBar;
	/**
	 * toolbar and toolbarView both refer to the view with id R.id.toolbar; toolbarView is the one
	 * shifted while the drawer slides.
	 */
	View toolbarView;
	private WiseApplicationClass application;

	/**
	 * Builds a list of 13 entries and installs a fresh adapter on drawerList. If location services
	 * are required but off, home, help and privacy choices are enabled; data usage, share and
	 * check for updates follow wiseEnabled; the rest are disabled. Otherwise home and help are
	 * always enabled and each other entry needs itemsEnabled && wiseAvailable.
	 */
	private void populateNavItems(boolean wiseEnabled) {
		String appName = getResources().getString(R.string.app_name_without_att);
		// Stays false unless the application reports the feature enabled and
		// WifiUtils.isWifiApEnabled is false; only then does it take wiseEnabled.
		boolean itemsEnabled = false;
		// Becomes true only when a service instance exists and its isWifiEnabled returns true.
		// With no instance it stays false, and the gated entries in the second branch are
		// disabled.
		Boolean wiseAvailable = false;
		if (application.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this)){
			itemsEnabled = wiseEnabled;
			WiseWiFiService wiseWiFiService = WiseWiFiService.getWiseService();
			if (wiseWiFiService != null) {
				wiseWiFiService = WiseWiFiService.getWiseService();
				wiseAvailable = wiseWiFiService.isWifiEnabled();
			}
		}
		// Example: with location services required but off and wiseEnabled true, data usage, share
		// and updates are enabled while my spots, scan, map and options are not.
		if (WiseWiFiService.isWiFiRequiresLocationServices() && !application.isLocationServicesEnabled()) {
			ListItem[] listItems = new ListItem[]{
					PlaceholderItem.create(100, appName),
					DrawableItem.createWithEnabled(209, getResources().getString(R.string.home), "home_quit", false, false, true, this),
					DrawableItem.createWithEnabled(204, getResources().getString(R.string.my_spots), "navdrawer_quit", false, false, false, this),
					DrawableItem.createWithEnabled(210, getResources().getString(R.string.data_usage), "data_usage", false, false, wiseEnabled, this),
					DrawableItem.createWithEnabled(203, getResources().getString(R.string.Scan_hs), "scan_hs", false, false, false, this),
					DrawableItem.createWithEnabled(206, getResources().getString(R.string.Opportunity), "seen_hs", false, false, false, this),
					DrawableItem.createWithEnabled(205, getResources().getString(R.string.hotspot_map), "hs_map", false, false, false, this),
					DrawableItem.createWithEnabled(212, getResources().getString(R.string.block_hotspots), "blocked_hotspots", false, false, false, this),
					DrawableItem.createWithEnabled(211, getResources().getString(R.string.options), "options", false, false, false, this),
					DrawableItem.createWithEnabled(208, getResources().getString(R.string.share), "navdrawer_quit", false, false, wiseEnabled, this),
					DrawableItem.createWithEnabled(102, getResources().getString(R.string.check_for_updates), "check_for_updates", false, false, wiseEnabled, this),
					DrawableItem.createWithEnabled(207, getResources().getString(R.string.help), "help", false, false, true, this),
					DrawableItem.createWithEnabled(213, getResources().getString(R.string.your_privacy_choices), "do_not_sell_my_personal_information", false, false, true, this)
					};
			// The array order is the list order, because selectItem reads getSsidEntries()[pos];
			// position 0 is the placeholder with id 100.
			scanSettings.setSsidEntries(listItems);
			scanSettings.setAdapter(new NavDrawerAdapter(this, R.layout.navdrawer_item, listItems));
			drawerList.setAdapter(scanSettings.getAdapter());
		} else {
			ListItem[] listItems = new ListItem[]{
					PlaceholderItem.create(100, appName),
					DrawableItem.createWithEnabled(209, getResources().getString(R.string.home), "home_quit", false, false, true, this),
					DrawableItem.createWithEnabled(204, getResources().getString(R.string.my_spots), "navdrawer_quit", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(210, getResources().getString(R.string.data_usage), "data_usage", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(203, getResources().getString(R.string.Scan_hs), "scan_hs", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(206, getResources().getString(R.string.Opportunity), "seen_hs", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(205, getResources().getString(R.string.hotspot_map), "hs_map", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(212, getResources().getString(R.string.block_hotspots), "blocked_hotspots", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(211, getResources().getString(R.string.options), "options", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(208, getResources().getString(R.string.share), "navdrawer_quit", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(102, getResources().getString(R.string.check_for_updates), "check_for_updates", false, false, itemsEnabled && wiseAvailable, this),
					DrawableItem.createWithEnabled(207, getResources().getString(R.string.help), "help", false, false, true, this),
					DrawableItem.createWithEnabled(213, getResources().getString(R.string.your_privacy_choices), "do_not_sell_my_personal_information", false, false, itemsEnabled && wiseAvailable, this)
			};
			scanSettings.setSsidEntries(listItems);
			scanSettings.setAdapter(new NavDrawerAdapter(this, R.layout.navdrawer_item, listItems));
			drawerList.setAdapter(scanSettings.getAdapter());
		}
	}

	/**
	 * Passes the application's current enabled state, whereas onCreate passes true. In the
	 * location branch this value decides data usage, share and check for updates.
	 */
	private void updateNavItems() {
		if (!application.isWiseEnabled()){
			populateNavItems(false);
		} else {
			populateNavItems(true);
		}
	}

	/**
	 * The subclass acts on the item id first, then the row is checked, the title changes only for
	 * selectable items, and an open drawer is closed. pos must lie within the array last stored by
	 * populateNavItems, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public void selectItem(int pos) {
		ListItem item = scanSettings.getSsidEntries()[pos];
		FileLogger.warn(TAG, "AbstractNavDrawerActivity selectItem");
		onNavItemSelected(item.getId());
		drawerList.setItemChecked(pos, true);
		if (item.isSelectable()) {
			setTitle(item.getName());
		}
		// Close the drawer
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the right-hand drawer when it is open instead of leaving the activity.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.RIGHT)) {
			drawer.closeDrawer(Gravity.RIGHT);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		application = (WiseApplicationClass) this.getApplication();

		// Must run before setContentView, since the layout resource comes from getPollIntervalMs
		// on the returned object; getBatteryThreshold and getMaxResults then give the drawer and
		// list view ids.
		scanSettings = createNavDrawerAdapter();

		setContentView(scanSettings.getPollIntervalMs());
		toolbarView = (View) findViewById(R.id.toolbar);

		drawerLayout = (DrawerLayout) findViewById(scanSettings.getBatteryThreshold());

		drawerList = (ListView) findViewById(scanSettings.getMaxResults());

		// Always passes true, so on first display the location-branch entries tied to wiseEnabled
		// are enabled until the drawer is next refreshed.
		populateNavItems(true);

		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		// Runs before toolbar, actionBar and drawerToggle are assigned, so an override must not
		// use them.
		configureDrawer();

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		headerTitle = (TextView) toolbar.findViewById(R.id.headerTitleText);
		// The resource from getFlags is used as the toolbar logo. When isEnabled is true it is
		// also passed to setHomeAsUpIndicator, and the logo is then cleared.
		int icon = scanSettings.getFlags();

		toolbar.setLogo(icon);
		if (scanSettings.isEnabled()) {
			actionBar.setHomeAsUpIndicator(icon);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			toolbar.setLogo(null);
		} else {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(true);
		}

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar,
				R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
				R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
				// Rebuilds the entries once a swipe has finished opening the drawer.
				refreshNavItems();
			}

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			@TargetApi(11)
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Moves the toolbar left by the drawer's visible width. For example, a 300 px
				// drawer at slideOffset 0.5 shifts it by -150 px, and at 0 it is back in place.
				toolbarView.setTranslationX(-(slideOffset * (float) drawerView.getWidth()));
			}
		};

		// setDrawerListener replaces any listener previously set on the layout.
		drawerLayout.setDrawerListener(drawerToggle);
		toolbar.setNavigationOnClickListener(new ActionRecorder.ViewClickRecorder() {
			@Override
			public void onClick(View view) {
				// Id -1 is View.NO_ID. Such a click is recorded as the back button and ends the
				// activity; any other id toggles the right-hand drawer.
				if (view.getId() == -1) {
					super.recordClickInfo(getString(R.string.app_back_button));
					finish();
				} else {
					super.onClick(view);
					if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
						drawerLayout.closeDrawer(Gravity.RIGHT);
					} else {
						// Entries are rebuilt before openDrawer is called, so they are current when it
						// runs.
						refreshNavItems();
						drawerLayout.openDrawer(Gravity.RIGHT);
					}
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActionRecorder.recordOptionsItem(item);
		int id = item.getItemId();
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The settings action toggles the drawer and returns true to consume the event; other
		// items go to the default handling.
		if (id == R.id.action_settings) {
			if (drawer.isDrawerOpen(Gravity.RIGHT)) {
				drawer.closeDrawer(Gravity.RIGHT);
			} else {
				refreshNavItems();
				drawer.openDrawer(Gravity.RIGHT);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void closeDrawer() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.RIGHT)) {
			drawer.closeDrawer(Gravity.RIGHT);
		}
	}

	/**
	 * Called just before or just after the drawer opens, so entry states are current.
	 */
	private void refreshNavItems() {
		this.updateNavItems();
	}

	/**
	 * Subclasses may override this. The value from getSampleCount is passed with Gravity.RIGHT.
	 */
	protected void configureDrawer() {
		this.drawerLayout.setDrawerShadow(scanSettings.getSampleCount(), Gravity.RIGHT);
	}

	/**
	 * Lets the recorder handle the click first, then routes the list position to selectItem.
	 */
	private class DrawerItemClickListener extends ActionRecorder.ItemClickRecorder {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			super.onItemClick(parent, view, position, id);
			selectItem(position);
		}
	}

	/**
	 * Receives the id of the tapped entry, such as 209 for the home entry or 100 for the
	 * placeholder.
	 */
	protected abstract void onNavItemSelected(int id);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	protected DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	/**
	 * Returns null until onCreate has created the toggle.
	 */
	protected ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}

	/**
	 * Sub-classes must implement this method in order to specify the behavior of the navigation drawer.
	 * @return the navigation drawer configuration
	 */
	protected abstract ScanSettings createNavDrawerAdapter();
}
