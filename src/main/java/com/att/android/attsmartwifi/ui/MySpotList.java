/*
 * Shows the user's saved spots as three tabbed fragment pages and routes navigation-drawer choices
 * and touches to other screens. onCreate fills a ViewPager through the nested adapter and links it
 * to the tab strip, and page changes are passed to a recorder. Drawer choices and touches on two
 * layouts set the static screenMode and call launchSelectedScreen, which starts the activity for
 * that mode, while some choices start their activity directly. onResume and onPause bracket screen
 * statistics and the application's active-screen marker, and the share choice builds a WifiConfig
 * from the current connection and scan results.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.location.ScanSettings;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.FileLogger;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi"})
public class MySpotList extends AbstractNavDrawerActivity implements View.OnTouchListener {
    // Static, so every instance shares it; launchSelectedScreen reads it, so callers must set it
    // first. Some drawer choices set it even when they start their screen themselves.
    public static ScreenType screenMode;
    private final String logTag = MySpotList.class.getSimpleName();
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle3;
    // Placed in all four fields of the WifiConfig when the service reports Wi-Fi off.
    private String noWifiValue = "Not_Wifi";
    // Set in onCreate; the handlers that use it assume onCreate has already run.
    public WiseApplicationClass app = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    // Keeps fragments and titles in two parallel lists, so position i in one matches position i in
    // the other; addFragment is the only writer and keeps them the same length.
    class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList();
        private final List<String> titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }

    // Describes the current connection for sharing. With Wi-Fi on and a connected BSSID, each scan
    // result whose BSSID equals it overwrites the fields, so the last match wins; with no BSSID
    // the object is returned empty. With Wi-Fi off, every field gets noWifiValue.
    private WifiConfig buildConnectedSpotInfo() {
        WifiConfig spotData = new WifiConfig();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo prevConnectedSsid = wm.getConnectionInfo();
        // Wi-Fi state is read from the running service rather than from WifiManager, so the
        // service instance must exist.
        if (WiseWiFiService.getWiseService().getWifiState()) {
            if (prevConnectedSsid.getBSSID() != null) {
                List<ScanResult> results = wm.getScanResults();
                if (results == null) {
                    results = wm.getScanResults();
                }
                for (ScanResult scanResult : results) {
                    if (scanResult.BSSID.equals(prevConnectedSsid.getBSSID())) {
                        spotData.setSsid(scanResult.SSID);
                        spotData.setPassword(scanResult.BSSID);
                        spotData.setBssid(scanResult.capabilities);
                        // The community value is looked up from the scan entry's capabilities
                        // string and SSID.
                        spotData.setEmail(WiseWiFiService.getCommunity(scanResult.capabilities, scanResult.SSID));
                    }
                }
            }
        } else {
            spotData.setPassword(this.noWifiValue);
            spotData.setSsid(this.noWifiValue);
            spotData.setEmail(this.noWifiValue);
            spotData.setBssid(this.noWifiValue);
        }
        return spotData;
    }

    private void setupViewPager(ViewPager viewPager) {
        // Page order follows the addFragment calls: by name, recent, then frequent.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MySpotsByNameFragment(), getString(R.string.by_name));
        adapter.addFragment(new MySpotsRecentFragment(), getString(R.string.recent));
        adapter.addFragment(new MySpotsPopularFragment(), getString(R.string.frequent_myspots));
        viewPager.setAdapter(adapter);
        // The override only calls super, so recording of the selected page comes from the recorder
        // built on this adapter.
        viewPager.addOnPageChangeListener(new ActionRecorder.PageSelectedRecorder(adapter) {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    // Handles drawer item ids; unknown ids do nothing. The map and options entries open only when
    // the app reports Wise enabled, and otherwise the tap is ignored.
    @Override
    public void onNavItemSelected(int itemId) {
        switch (itemId) {
            case android.R.id.home /*16908332*/:
                finish();
                return;
            case 205:
                if (this.app.isWiseEnabled()) {
                    screenMode = ScreenType.MAP;
                    startActivityForResult(new Intent(getApplicationContext(), HotspotMap.class), 0);
                    return;
                }
                return;
            case 206:
                screenMode = ScreenType.OPPORTUNITY;
                launchSelectedScreen();
                return;
            case 209:
                startActivity(new Intent(this, ManageScreen.class).setFlags(335544320));
                return;
            case 210:
                startActivity(new Intent(getApplicationContext(), WiseDatapage.class));
                return;
            case 211:
                if (this.app.isWiseEnabled()) {
                    screenMode = ScreenType.OPTION;
                    startActivityForResult(new Intent(getApplicationContext(), OptionsScreen.class), 0);
                    return;
                }
                return;
            case 212:
                startActivity(new Intent(this, BlockedHotspots.class).setFlags(335544320));
                return;
            case 213:
                FileLogger.warn(this.logTag, "Your Privacy Choices ");
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://corp.example/csr/home/privacy/rights_choices.html")));
                return;
            case 208:
                // The spot info is built at the moment of the tap, so it reflects the connection
                // at that time.
                WifiUtils.shareSocialApp(this, buildConnectedSpotInfo(), this.app);
                return;
            case 203:
                screenMode = ScreenType.SCAN;
                launchSelectedScreen();
                return;
            case 207:
                screenMode = ScreenType.HELP;
                startActivityForResult(new Intent(getApplicationContext(), HelpScreen.class), 0);
                return;
            case 102:
                FileLogger.warn(this.logTag, "Check for Update Click is ");
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.att.android.attsmartwifi&hl=en")));
                return;
            default:
                return;
        }
    }

    // Starts the screen for the current screenMode; other modes such as MAP or HELP reach the
    // default case and do nothing. The scan list also needs Wise enabled and the Wi-Fi hotspot
    // off, and it is the only screen started with request code 1.
    public void launchSelectedScreen() {
        Intent in;
        switch (screenMode) {
            case SCAN:
                if (this.app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this)) {
                    in = new Intent(getApplicationContext(), ScanList.class);
                    in.setFlags(4194304);
                    startActivityForResult(in, 1);
                    return;
                }
                return;
            case OPPORTUNITY:
                in = new Intent(getApplicationContext(), OpportunityList.class);
                in.setFlags(536870912);
                startActivityForResult(in, 0);
                return;
            case MYSPOT:
                in = new Intent(getApplicationContext(), MySpotList.class);
                in.setFlags(4194304);
                startActivityForResult(in, 0);
                return;
            case OPTION:
                in = new Intent(getApplicationContext(), OptionsScreen.class);
                in.setFlags(4194304);
                startActivityForResult(in, 0);
                return;
            default:
                return;
        }
    }

    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the pager is built so that later callbacks can reach the application
        // object.
        this.app = (WiseApplicationClass) getApplication();
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(this.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must follow setupViewPager, because the tabs take their count and titles from the
        // adapter already attached to the pager.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    protected void onDestroy() {
        FileLogger.warn(this.logTag, "myspot onDestroy called");
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key, code 4, is handled here; every other key goes to the default
        // handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        FileLogger.warn(this.logTag, "MySpotList onKeyDown called");
        ActionRecorder.recordBackButton();
        finish();
        // Returning true marks the back key as consumed after the screen finishes.
        return true;
    }

    protected void onPause() {
        FileLogger.warn(this.logTag, "myspot onPause called");
        super.onPause();
        // Mirrors onResume: the active-screen value set there is reset, and the statistics span
        // started there is closed.
        this.app.setActiveScreen(0);
        this.app.getScreenStatsContainer().end();
    }

    protected void onResume() {
        FileLogger.warn(this.logTag, "myspot onResume called");
        super.onResume();
        // Runs on every resume, so permissions are requested again each time the screen comes
        // back.
        PermissionUtils.requestPermissions(getApplicationContext(), true);
        this.app.setActiveScreen(1);
        this.app.getScreenStatsContainer().start(getClass().getSimpleName());
        // If Wi-Fi needs location services and they are off, the user is sent to the manage
        // screen.
        if (WiseWiFiService.isWiFiRequiresLocationServices() && !this.app.isLocationServicesEnabled()) {
            WiseWiFiService.redirectToManageScreen(getApplicationContext());
        }
    }

    protected void onStart() {
        FileLogger.warn(this.logTag, "myspot onStart called");
        super.onStart();
    }

    protected void onStop() {
        FileLogger.warn(this.logTag, "myspot onStop called");
        super.onStop();
    }

    // Example: a 200-pixel view gives a threshold of 60, so a touch at y 50 does nothing and one
    // at y 80 opens the screen. Views other than the two layouts are ignored, and every path
    // returns false so the touch is not consumed.
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches below the top 30% of the layout open the screen
        int height = (v.getHeight() * 30) / 100;
        int id = v.getId();
        if (id != R.id.scanLayout) {
            if (id == R.id.seenHotspotsLayout) {
                if (event.getY() > ((float) height)) {
                    screenMode = ScreenType.OPPORTUNITY;
                    launchSelectedScreen();
                }
                return false;
            }
            return false;
        }
        if (event.getY() > ((float) height)) {
            screenMode = ScreenType.SCAN;
            launchSelectedScreen();
        }
        return false;
    }

    // Empty, so this screen adds nothing at this step of the base activity's setup.
    protected void onExtraSetup() {
    }

    @Override
    public void closeDrawer() {
        // The drawer is looked up on each call rather than kept in a field.
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // 5 is Gravity.RIGHT
        if (mDrawerLayout.isDrawerOpen(5)) {
            mDrawerLayout.closeDrawer(5);
        }
    }

    @Override
    protected ScanSettings createNavDrawerAdapter() {
        ScanSettings config = new ScanSettings();
        config.setPollIntervalMs(R.layout.myspot_list_main_menu);
        config.setBatteryThreshold(R.id.drawer_layout);
        config.setMaxResults(R.id.left_drawer);
        config.setSampleCount(R.drawable.drawer_shadow);
        config.setRetryCount(R.string.navigation_drawer_open);
        config.setTimeoutMs(R.string.navigation_drawer_close);
        config.setEnabled(true);
        config.setFlags(R.drawable.back);
        return config;
    }
}
