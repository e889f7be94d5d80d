package com.att.android.attsmartwifi.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;

/**
 * This class displays detailed information about the WiseWiFi's current state
 * of activity. This includes:
 * <p>
 * 1. Information on the Hotspots, A-list, Configured, Trusted and Unknown lists<br>
 * 2. The raw finger print data being scanned. <br>
 * 
 * @see TabActivity
 * @see HotspotListAdapter
 * @see FingerPrintListAdapter
 */
public class DetailedView extends TabActivity implements
		OnTabChangeListener, TabContentFactory {

    private static final String TAG = DetailedView.class.getSimpleName();

	/** Button for opening the engineering mode screen */
	private Button emodeButton;

	/** Displays the current WiFi state text */
	private TextView wifiStateValue;

	/** Array adapter for the A-list of Hotspots */
	private HotspotListAdapter aListAdapter;

	/** Array adapter for the unknown list of Hotspots */
	private HotspotListAdapter unknownAdapter;

	/** Array adapter for the known list of Hotspots */
	private HotspotListAdapter configuredAdapter;

	/** Array adapter for the trusted list of Hotspots */
	private HotspotListAdapter trustedAdapter;

	/** Finger print adapter for the most recently scanned finger print */
	private FingerPrintListAdapter fprintAdapter;

	private ListView configuredListView;

	private ListView trustedListView;

	private ListView unknownListView;

	private TabSpec aListTabSpec;

	private ListView fprintListView;

	private ListView aListView;

	private TabSpec configuredTabSpec;

	private TabSpec unknownTabSpec;

	private TabSpec trustedTabSpec;

	private TabSpec fprintTabSpec;

	private TabHost tabHost;

	private BroadcastReceiver uiUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions are compared ignoring case. A broadcast with no action is dropped.
			if(intent.getAction()!=null && intent.getAction().equalsIgnoreCase(WiseWiFiService.UIUpdateTag)){
				updateWifiState();
				refreshFprintView();
				refreshStatsView();
				refreshAllLists();
			}
		}
	};

    /**
     * Clears the WiFi state text when the Wise service is not running.
     */
    public void updateWifiState() {
		// The text is cleared only when no service is running. Otherwise it is left unchanged.
		if (WiseWiFiService.getWiseService() == null) {
			wifiStateValue.setText(getString(R.string.empty_string));
		}
	}

	@Override
	public View createTabContent(String tag) {
		// Tags are matched against the same string resources used to create the tab specs. A tag
		// outside those five gets null, which the TabHost cannot show.
		if (tag.equals(getString(R.string.a_spots))) {
			return aListView;
		}

		if (tag.equals(getString(R.string.rfp_data))) {
			return fprintListView;
		}

		if (tag.equals(getString(R.string.configured_spots))) {
			return configuredListView;
		}

		if (tag.equals(getString(R.string.trusted_spots))) {
			return trustedListView;
		}

		if (tag.equals(getString(R.string.unknown_spots))) {
			return unknownListView;
		}

		return null;
	}

	/**
	 * Stops the Wise WiFi service and refreshes the views.
	 */
	void stopScanningService() {
		// Stopping the service does not unregister the receiver, so later update broadcasts are
		// still handled while this screen exists.
		Intent i = new Intent(this, WiseWiFiService.class);
		stopService(i);
		updateWifiState();
		refreshFprintView();
		refreshStatsView();
		refreshAllLists();
	}

	public void refreshCurrentTab(String tag) {
		WiseWiFiService wiseService = WiseWiFiService.getWiseService();
		if (wiseService != null) {
			try {
				String tabTag = tabHost.getCurrentTabTag();
				// Only the list on the tab now shown is reloaded. A tag for any other tab, or for
				// the A-list or finger print tab, changes nothing.
				if (tabTag.equals(tag)) {
					if (tag.equals(getString(R.string.configured_spots))) {
						configuredAdapter.setHotspots(wiseService.getFamiliarList());
					} else if (tag.equals(getString(R.string.trusted_spots))) {
						// The service keeps the trusted list as scan results, so it is converted
						// before the adapter gets it.
						trustedAdapter.setHotspots(Hotspot.convertScanResultsListToHotspotList(wiseService.getTrustedList()));
					} else if (tag.equals(getString(R.string.unknown_spots))) {
						unknownAdapter.setHotspots(wiseService.getUnknownList());
					}
				}
			} catch (Exception exception) {
                // A failure is logged and the adapter keeps the hotspots it had before.
                FileLogger.errorWithThrowable(TAG, exception.getMessage(), exception);
			}
		}
	}

	public void refreshAllLists() {
		WiseWiFiService wiseService = WiseWiFiService.getWiseService();
		if (wiseService != null) {
			try {
				// With no running service, all four adapters keep their last contents.
				aListAdapter.setHotspots(Hotspot.convertScanResultsListToHotspotList(
						wiseService.wiseApplicationClass.getAList()));
				configuredAdapter.setHotspots(wiseService.getFamiliarList());
				trustedAdapter.setHotspots(Hotspot
						.convertScanResultsListToHotspotList(wiseService
								.getTrustedList()));
				unknownAdapter.setHotspots(wiseService.getUnknownList());
			} catch (Exception exception) {
                // A failure here is only logged at info level. Adapters set before the failing
                // call keep their new data, and the rest keep their old data.
                FileLogger.info(TAG, exception.getMessage());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detailedviewmain);
		wifiStateValue = (TextView) findViewById(R.id.wifistate_value);
		tabHost = getTabHost(); // The activity TabHost

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// register receiver to receive UI update broadcast
		IntentFilter intentFilter = new IntentFilter(WiseWiFiService.UIUpdateTag);

		// Registered broadcasts arrive on the main thread, so onReceive cannot run before this
		// method has finished creating the adapters below.
		// From API 33 it is marked as taking only this app's broadcasts, which Android 14 requires.
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(uiUpdateReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(uiUpdateReceiver, intentFilter);
		}

		emodeButton = (Button) findViewById(R.id.emode_button);
		// The recorder's onClick is called first so the click is logged before the engineering
		// screen opens.
		emodeButton.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				openEngineeringMode();
			}
		});

		// Add tab content for A-List
		String tabAListTag = getString(R.string.a_spots);
		// The content factory is called back with this tag, so each tab's ListView field must be
		// assigned before addTab. The first tab added becomes current and its content is requested
		// right away.
		aListTabSpec = tabHost.newTabSpec(tabAListTag);
		aListTabSpec.setIndicator("A-list"); // Set the spec name
		aListView = (ListView) inflater.inflate(R.layout.list, null);
		// Every list is given the same empty view from the main layout.
		aListView.setEmptyView(findViewById(android.R.id.empty));
		aListAdapter = new HotspotListAdapter(this);
		aListView.setAdapter(aListAdapter);
		aListTabSpec.setContent(this);

		// Add the tabs to the TabHost to display.
		tabHost.addTab(aListTabSpec);

		// Add tab content for configured
		String tabConfiguredTag = getString(R.string.configured_spots);
		configuredTabSpec = tabHost.newTabSpec(tabConfiguredTag);
		configuredTabSpec.setIndicator("L1"); // Set the spec name
		configuredListView = (ListView) inflater.inflate(R.layout.list, null);

		configuredListView.setEmptyView(findViewById(android.R.id.empty));
		configuredListView.setClickable(false);
		configuredAdapter = new HotspotListAdapter(this);
		configuredListView.setAdapter(configuredAdapter);
		configuredTabSpec.setContent(this);

		// Add the tabs to the TabHost to display.
		tabHost.addTab(configuredTabSpec);

		// Add tab content for trusted
		String tabTrustedTag = getString(R.string.trusted_spots);
		trustedTabSpec = tabHost.newTabSpec(tabTrustedTag);
		trustedTabSpec.setIndicator(getString(R.string.scan)); // Set the spec
																// name
		trustedListView = (ListView) inflater.inflate(R.layout.list, null);

		trustedListView.setEmptyView(findViewById(android.R.id.empty));
		trustedListView.setClickable(false);
		trustedAdapter = new HotspotListAdapter(this);
		trustedListView.setAdapter(trustedAdapter);
		trustedTabSpec.setContent(this);

		// Add the tabs to the TabHost to display.
		tabHost.addTab(trustedTabSpec);

		// Add tab content for unknown
		String tabUnknownTag = getString(R.string.unknown_spots);
		unknownTabSpec = tabHost.newTabSpec(tabUnknownTag);
		unknownTabSpec.setIndicator("L2"); // Set the spec name

		unknownListView = (ListView) inflater.inflate(R.layout.list, null);

		unknownListView.setEmptyView(findViewById(android.R.id.empty));
		unknownListView.setClickable(false);
		unknownAdapter = new HotspotListAdapter(this);
		unknownListView.setAdapter(unknownAdapter);
		unknownTabSpec.setContent(this);

		// Add the tabs to the TabHost to display.
		tabHost.addTab(unknownTabSpec);

		// Add tab content for finger print
		String tabFPrintTag = getString(R.string.rfp_data);
		fprintTabSpec = tabHost.newTabSpec(tabFPrintTag);
		fprintTabSpec.setIndicator("F-Print"); // Set the spec name
		fprintListView = (ListView) inflater.inflate(R.layout.list, null);

		fprintListView.setEmptyView(findViewById(android.R.id.empty));
		fprintListView.setClickable(false);
		fprintListView.setClickable(false);
		fprintAdapter = new FingerPrintListAdapter(this);
		fprintListView.setAdapter(fprintAdapter);
		fprintTabSpec.setContent(this);

		// Add the tabs to the TabHost to display.
		tabHost.addTab(fprintTabSpec);

		tabHost.setOnTabChangedListener(this);

		updateWifiState();
		refreshFprintView();
		refreshStatsView();
		refreshAllLists();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.settingsmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches the registration in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		this.unregisterReceiver(uiUpdateReceiver);
		uiUpdateReceiver = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The selection is recorded before it is handled, whichever item was chosen.
		ActionRecorder.recordOptionsItem(item);
		Intent intent;
		if (item.getItemId() == R.id.settings) {
			intent = new Intent(this, WiseSettingsView.class);
			startActivity(intent);
		}
		// Code for the Log Viewer option
		if (item.getItemId() == R.id.logViewer) {
			intent = new Intent(this, StatisticsView.class);
			startActivity(intent);
		}
		// The superclass result is returned even after an item was handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Switching tabs reloads every list, not only the one just selected.
		FileLogger.warn("DetailedView", "tab selected is " + tabId);

		updateWifiState();
		refreshFprintView();
		refreshStatsView();
		refreshAllLists();
	}

	public void refreshFprintView() {
		WiseWiFiService wiseService = WiseWiFiService.getWiseService();
		if (wiseService != null && wiseService.getFingerprintData() != null) {
			fprintAdapter.setFingerPrints(wiseService.getFingerprintData());
		}
	}

	public void refreshStatsView() {

	}

	/**
	 * Opens the engineering mode screen.
	 */
	void openEngineeringMode() {
		Intent intent = new Intent(this, EngineeringMode.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
