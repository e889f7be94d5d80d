/*
 * Displays one blocked hotspot, which the caller hands over through the static blockedHotspot
 * field. A details tab shows its name, block time and block duration, and a map tab shows its
 * position. An unblock button deletes the hotspot by BSSID through the running service's content
 * manager and, when a row was removed, returns RESULT_OK with "result" set to "Success". A Handler
 * holding the page weakly drives map visibility: setupMap finds the map fragment and posts a
 * delayed check that requests the map asynchronously when a position exists. onStop drops the
 * fragment and handler, and onStart rebuilds both.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;

import app.model.ScanRecord;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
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

/**
 * This activity shows details of a blocked hotspot.
 */
public class BlockedHotspotDetailsPage extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    private final String logTag = BlockedHotspotDetailsPage.class.getSimpleName();

    /**
     * Application object, set in onCreate and used for screen stats, the active-screen value and
     * the location services check.
     */
    private WiseApplicationClass app = null;
    /**
     * The caller must set this before starting the page; onCreate closes the page when it is
     * null. The back key clears it; up navigation does not.
     */
    public static ScanRecord blockedHotspot;
    public SupportMapFragment mapFragment = null;
    private com.att.android.attsmartwifi.database.SpotRecordQueryHandler dbHelper = null;
    public BitmapDescriptor markerIcon = null;
    /**
     * Static, so the handler's static getters and onMapReady read the coordinates of the page
     * created last; onCreate sets them.
     */
    private static double latitude, longitude;
    /**
     * These values double as Handler message codes: 0 runs the map check and 1 hides the map. Tab
     * selection does not send them.
     */
    protected static final int TAB_DETAILS = 0;
    protected static final int TAB_MAP = 1;
    private DetailsHandler uiHandler = new DetailsHandler(this);
    private TextView noMapText;

    private class DetailsHandler extends Handler {

        /**
         * Held weakly so a delayed message cannot keep a finished page alive; onStop clears it.
         */
        private final WeakReference<BlockedHotspotDetailsPage> pageRef;

        public DetailsHandler(BlockedHotspotDetailsPage pHandler) {
            this.pageRef = new WeakReference<>(pHandler);
        }

        public void handleMessage(Message msg) {
            BlockedHotspotDetailsPage page = pageRef.get();
            if (page != null) {
                switch (msg.what) {
                    case TAB_DETAILS:
                        // A location of exactly 0.0, 0.0 counts as having no position, so the
                        // no-map text shows and the map view is hidden.
                        if ((getLatitude() == 0.0 && getLongitude() == 0.0)){
                            getNoMapText(page).setVisibility(View.VISIBLE);
                            if (page.mapFragment.getView() != null) {
                                page.mapFragment.getView().setVisibility(View.GONE);
                            }
                        } else {
                            // The callback is the static activeContext, the last created page,
                            // whose onMapReady places the marker.
                            mapFragment.getMapAsync((OnMapReadyCallback) activeContext);
                            page.mapFragment.setUserVisibleHint(true);
                            getNoMapText(page).setVisibility(View.GONE);
                        }
                        break;
                    case TAB_MAP:
                        getNoMapText(page).setVisibility(View.VISIBLE);
                        if (page.mapFragment.getView() != null) {
                            page.mapFragment.getView().setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    private void setupMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.blockedHotspotMapView);
        // Posts message 0, the map check, after 1000 ms. Both onCreate and onStart call this,
        // because onStop drops the fragment reference.
        uiHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Both point at the last created page; set in onCreate and cleared when that page is destroyed.
     */
    public static BlockedHotspotDetailsPage instance;
    public static Context activeContext;

    @Override
    public void onClick(View v) {
        ActionRecorder.recordViewClick(v);

        switch (v.getId()) {
            case R.id.unblockHotspotBtn:
                // Needs the service running and a hotspot with a BSSID; otherwise the tap does
                // nothing.
                if (WiseWiFiService.getWiseService() != null && blockedHotspot != null && blockedHotspot.getBssid() != null) {
                    int rowsDeleted = 0;
                    FileLogger.debug(logTag, "Delete blocked hotspots BSSID: " + blockedHotspot.getBssid());
                    if (WiseWiFiService.getWiseService() != null && WiseWiFiService.getWiseService().getContentManagerRef() != null) {
                        FileLogger.debug(logTag, "Deleting blocked hotspot from local DB");
                        rowsDeleted = WiseWiFiService.getWiseService().getContentManagerRef().deleteBlockedHotspotByBssid(blockedHotspot.getBssid());
                    }
                    // With zero rows deleted the page stays open and no result is set.
                    if (rowsDeleted > 0) {
                        FileLogger.debug(logTag, "Successfully Deleted blocked hotspot from local DB");
                        final Intent intent = new Intent();
                        intent.putExtra("result", "Success");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeContext = this;
        app = (WiseApplicationClass) getApplication();
        setContentView(R.layout.blocked_hotspot_details);
        instance = this;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

        // Selecting tab 0 shows the detail scroll view and any other tab shows the map frame; the
        // recorder base class is called first.
        tabLayout.addOnTabSelectedListener(new ActionRecorder.TabSelectedRecorder() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (tab.getPosition() == TAB_DETAILS) {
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

        TextView hotspotName = (TextView) findViewById(R.id.blockedHotspotName);
        TextView blockedAt = (TextView) findViewById(R.id.blockedAt);
        TextView blockDuration = (TextView) findViewById(R.id.blockDuration);
        Button unblockButton = (Button) findViewById(R.id.unblockHotspotBtn);
        noMapText = (TextView) findViewById(R.id.blockedHotspotNoMapText);

        unblockButton.setTextColor(getResources().getColor(R.color.att_white));
        unblockButton.setOnClickListener(this);

        // The check comes after the views and click listener are set up; returning stops every
        // later use of the missing record.
        if (blockedHotspot == null) {
            finish();
            return;
        }
        hotspotName.setText(WifiUtils.stripQuotes(blockedHotspot.getSsid()));
        latitude = blockedHotspot.getLatitude();
        longitude = blockedHotspot.getLongitude();

        // A negative timestamp shows the NA text. Otherwise the value is cast to int before
        // formatting, so only its low 32 bits reach formatDuration when it exceeds int range.
        if (blockedHotspot.getTimestamp() < 0) {
            blockDuration.setText(R.string.NA);
        } else {
            FileLogger.warn(logTag, "getBlockDuration from onCreate" + blockedHotspot.getTimestamp());
            blockDuration.setText(WifiUtils.formatDuration((int) blockedHotspot.getTimestamp(), getApplicationContext()));
        }

        if (blockedHotspot.getDate() == null) {
            blockedAt.setText(R.string.NA);
        } else {
            // Three spaces separate the date from the 12-hour time with its AM/PM marker, in the
            // locale WifiUtils supplies.
            final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy   h:mm a", WifiUtils.getLocale());
            blockedAt.setText(format.format(blockedHotspot.getDate()));
        }

        setupMap();

        // Either coordinate being 0.0 hides the map at once with message 1, whereas the delayed
        // message 0 treats only both being 0.0 as no location.
        if (latitude == 0.0 || longitude == 0.0) {
            uiHandler.sendEmptyMessage(1);
        }else{
            mapFragment.setUserVisibleHint(true);
            noMapText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            blockedHotspot = null;
            ActionRecorder.recordBackButton();
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_current);
        LatLng hotspotLocation = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(hotspotLocation).icon(markerIcon));
        // The camera centres on the static coordinates at zoom level 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotspotLocation, 15));
    }

    /**
     * Records the selected item and finishes on the up button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionRecorder.recordOptionsItem(item);
        int id = item.getItemId();

        switch (id) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }

        // The item still goes to the superclass after finish, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        FileLogger.debug(logTag, "onPause() called");
        super.onPause();
        app.setActiveScreen(0);

        // stop Screen Metrics collector
        app.getScreenStatsContainer().end();
    }

    @Override
    protected void onResume() {
        FileLogger.warn(logTag, "onResume() called");
        super.onResume();

        // Begins screen stats under this class's simple name; onPause ends them, so each visible
        // stretch forms one start and end pair.
        app.getScreenStatsContainer().start(getClass().getSimpleName());

        // The redirect happens only when the service says WiFi needs location services and the app
        // reports them off.
        if (WiseWiFiService.isWiFiRequiresLocationServices()) {
            if (!app.isLocationServicesEnabled()) {
                WiseWiFiService.redirectToManageScreen(getApplicationContext());
            }
        }
    }

    @Override
    protected void onStart() {
        FileLogger.warn(logTag, "onStart() called");


        // onStop drops the handler, so it is rebuilt here before setupMap posts on it.
        if (uiHandler == null) {
            uiHandler = new DetailsHandler(this);
        }
        setupMap();
        super.onStart();
        PermissionUtils.requestPermissions(getApplicationContext(), true);
    }

    @Override
    protected void onStop() {
        FileLogger.warn(logTag, "onStop() called");
        // Dropping the fragment here is why onStart calls setupMap again.
        mapFragment = null;
        dbHelper = null;
        // Clearing the reference turns any still-pending delayed message into a no-op, since
        // handleMessage skips a null page and the fragment it would touch is already gone.
        uiHandler.pageRef.clear();
        uiHandler = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if they still point here, so destroying an older page keeps a newer page's
        // references.
        if (activeContext == this) {
            activeContext = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {

        return super.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {

        return super.onWindowStartingActionMode(callback, type);
    }

    /**
     * Static accessors the handler uses to reach the page's no-map text and the shared
     * coordinates.
     */
    static TextView getNoMapText(BlockedHotspotDetailsPage instance) {
        return instance.noMapText;
    }
    
    static double getLatitude(){
        return latitude;
    }

    static double getLongitude(){
        return longitude;
    }

    public void finish(){
        super.finish();
    }
    @Nullable
    public androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
        // Returning null leaves the support action mode to AppCompat's default handling.
        return null;
    }
}
