package com.att.android.attsmartwifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.att.android.attsmartwifi.clickthroughlogin.ClickThroughLoginManager;
import com.att.android.attsmartwifi.utils.TermsAcceptance;
import com.att.android.attsmartwifi.wisestates.DataUsageTestState;
import com.att.android.attsmartwifi.wisestates.OpenBrowserState;
import com.att.android.attsmartwifi.wisestates.PingTestCheckState;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.WiseWaitForSuggestionState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the service tests: permissions granted and terms accepted as the app's
 * screens leave them, the service created as the app starts it, and the platform's Wi-Fi,
 * connectivity and telephony given through Robolectric's shadows.
 */
public final class ServiceHarness {

    public final WiseApplicationClass app = (WiseApplicationClass) RuntimeEnvironment.getApplication();
    public final WifiManager wifi = app.getSystemService(WifiManager.class);
    public WiseWiFiService service;
    private ServiceController<WiseWiFiService> controller;

    public ServiceHarness() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS);
        TermsAcceptance.storeTermsAcceptance(app);
        wifi.setWifiEnabled(true);
        // Before the first scan the platform has no results, an empty list.
        shadowOf(wifi).setScanResults(new java.util.ArrayList<>());
        // A phone reports an empty cell location until it has a serving cell.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCellLocation(new GsmCellLocation());
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Statics that would still belong to an earlier test: the suggestion receiver, the
        // notification manager channels are made on, network tests whose answers never came, and
        // singletons that keep an earlier service.
        clear(WiseWaitForSuggestionState.class, "suggestionCompleteReceiver");
        clear(Notifications.class, "notificationManager");
        clear(PingTestCheckState.class, "pingTestCompound");
        clear(OpenBrowserState.class, "compoundPingTest");
        clear(DataUsageTestState.class, "dataUsageTest");
        clear(LocationTracker.class, "instance");
        clear(ClickThroughLoginManager.class, "instance");
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The user's community setting (1 My Spots, 2 also L2, 3 also open L3). */
    public ServiceHarness level(int level) {
        prefs().edit().putInt(app.getString(R.string.settings_level), level).commit();
        return this;
    }

    public android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);
    }

    public WiseWiFiService start() {
        controller = Robolectric.buildService(WiseWiFiService.class).create();
        service = controller.get();
        idle();
        return service;
    }

    public void stop() {
        SleepState.cancelSleepTimer();
        if (controller != null) {
            controller.destroy();
        }
        SleepState.cancelSleepTimer();
    }

    public static ScanResult ap(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = 2437;
        return result;
    }

    /** The platform finishes a scan with these results. */
    public void scan(ScanResult... results) {
        shadowOf(wifi).setScanResults(Arrays.asList(results));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    /** The device is on this hotspot; connectivity reports Wi-Fi connected. */
    public void joined(String ssid, String bssid) {
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8))
                .setBssid(bssid).setRssi(-55).setNetworkId(1).build());
        wifiNetwork(NetworkInfo.DetailedState.CONNECTED);
    }

    /** The join the service asked for does not come about: Wi-Fi stays disconnected. */
    public void joinFails() {
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().build());
        wifiNetwork(NetworkInfo.DetailedState.DISCONNECTED);
    }

    /** Wi-Fi drops and mobile data takes over, as the platform broadcasts it. */
    public void leftForMobile() {
        joinFails();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, mobile));
        idle();
    }

    private NetworkInfo wifiNetwork(NetworkInfo.DetailedState state) {
        boolean up = state == NetworkInfo.DetailedState.CONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        return info;
    }

    /** The platform's connectivity broadcast for the Wi-Fi network joined above. */
    public void connectivityChanged() {
        NetworkInfo info = app.getSystemService(ConnectivityManager.class).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    /** A GSM serving cell. */
    public void cell(int lac, int cid) {
        GsmCellLocation location = new GsmCellLocation();
        location.setLacAndCid(lac, cid);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCellLocation(location);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public void await(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue("timed out waiting for " + what + "; state " + stateName(), condition.getAsBoolean());
    }

    public String stateName() {
        return (service.getPrevState() == null ? "-" : service.getPrevState().getSimpleName()) + " -> "
                + service.getState().getClass().getSimpleName();
    }

    public boolean in(Class<?> state) {
        return state.isInstance(service.getState());
    }

    /** How long the running sleep lasts, in seconds (its timer ticks twice, half the time each). */
    public long sleepSeconds() throws Exception {
        assertTrue("not sleeping: " + stateName(), in(SleepState.class));
        Field period = SleepState.class.getDeclaredField("sleepPeriod");
        period.setAccessible(true);
        return 2 * period.getLong(service.getState()) / 1000;
    }

    /** The running sleep's timer fires now: SleepState takes its step, as its timer would. */
    public void wake() throws Exception {
        assertTrue("not sleeping: " + stateName(), in(SleepState.class));
        Method advance = SleepState.class.getDeclaredMethod("advanceState", WiseWiFiService.class);
        advance.setAccessible(true);
        advance.invoke(service.getState(), service);
        idle();
    }
}
