/*
 * Drives WifiLocationScanManager and Scanner end to end under Robolectric against a local
 * BackendServer. Each test seeds shadowed Wi-Fi results, a last-known location or a stored
 * schedule, then triggers a poll or a scan. It then checks what the server received and what
 * schedule was written back. Because posting runs off the main thread, the tests idle the main
 * looper, then poll the server and the log with short sleeps. A singleton reset in setUp keeps one
 * test's config from leaking into the next.
 */
package com.att.android.asw.wifilocationscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.backend.BackendServer;

/** A scheduled scan that is due runs a Wi-Fi scan and posts it with the location fix. */
@RunWith(RobolectricTestRunner.class)
public class WifiLocationScanManagerTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The manager is a static singleton. Clearing the field through reflection makes
        // getInstance build a fresh one with this test's config instead of reusing the previous
        // test's.
        Field instance = WifiLocationScanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both location permissions are granted up front, so a missing permission cannot be the
        // reason a scan is skipped.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the service builds it; minute 360 to 1260 is the window, 1001 m the minimum GPS accuracy. */
    private ScanConfig config() {
        ScanConfig config = ScanConfig.create("310410123456789", "356938035643809", "02:00:00:00:00:00", "attSmartWifi", "5551234567");
        config.setScansPerDay(2);
        config.setEarliestMinute(360);
        config.setScanWindowEnd(1260);
        config.setScanWindowStart(1001);
        return config;
    }

    private void storeSchedule(long scanTime, long windowEnd) {
        // Writes the state the manager reads: a JSON array holding one time as a string, plus the
        // window end. Using commit rather than apply makes the write finish before the test goes
        // on.
        app.getSharedPreferences("WIFI_LOCATION_SCAN_STATE", Context.MODE_PRIVATE).edit()
                .putString("scheduledScanTimes", new Gson().toJson(Arrays.asList(Long.toString(scanTime))))
                .putLong("maxScanTime", windowEnd).commit();
    }

    private List<String> storedTimes() {
        SharedPreferences prefs = app.getSharedPreferences("WIFI_LOCATION_SCAN_STATE", Context.MODE_PRIVATE);
        // A missing key falls back to an empty array, so storedTimes returns an empty list rather
        // than null.
        return new Gson().fromJson(prefs.getString("scheduledScanTimes", "[]"), new TypeToken<List<String>>() { }.getType());
    }

    private static ScanResult accessPoint(String bssid, String ssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = ssid;
        result.level = level;
        result.frequency = 2437;
        return result;
    }

    @Test
    public void dueScanPostsAccessPointsWithLocationFixAndSchedulesTomorrow() throws Exception {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                accessPoint("00:11:22:33:44:55", "Cafe", -60), accessPoint("66:77:88:99:aa:bb", "Library", -75)));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.7490);
        fix.setLongitude(-84.3880);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        long now = System.currentTimeMillis();
        // The stored time is one minute in the past and the window still has an hour to run, so
        // the scan counts as due.
        storeSchedule(now - 60000, now + 3600000);

        WifiLocationScanManager.getInstance(app, config()).pollForScan();
        // Idling the main looper runs the tasks the poll posted to it.
        shadowOf(Looper.getMainLooper()).idle();

        List<JsonObject> posted = server.received("locationScan/");
        // Up to 100 waits of 50 ms give the background post about five seconds to reach the
        // server.
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(50);
            posted = server.received("locationScan/");
        }
        assertEquals(1, posted.size());
        JsonObject body = posted.get(0);
        assertEquals("5551234567", body.get("msisdn").getAsString());
        assertEquals("attSmartWifi", body.get("appName").getAsString());
        assertEquals("310410123456789", body.get("imsi").getAsString());
        assertEquals(2, body.getAsJsonArray("apLocations").size());
        JsonObject first = body.getAsJsonArray("apLocations").get(0).getAsJsonObject();
        assertEquals("00:11:22:33:44:55", first.get("macAddress").getAsString());
        assertEquals(-60, first.get("rssi").getAsInt());
        assertEquals(33.7490, first.get("latitude").getAsDouble(), 1e-9);
        // The 12 m accuracy is well under the 1001 m minimum, so the fix is accepted and its
        // values are copied into the posted entry.
        assertEquals(12.0, first.get("accuracy").getAsDouble(), 1e-6);

        // The backend's answer comes back through StringTriple in its own order.
        boolean answered = false;
        for (int i = 0; i < 100 && !answered; i++) {
            answered = ShadowLog.getLogsForTag("Scanner").stream()
                    .anyMatch(item -> item.msg.equals("Location scan posted: 200 success 2 1"));
            if (!answered) {
                Thread.sleep(50);
            }
        }
        assertTrue(answered);

        // The last due time was used, so the next ones are tomorrow's.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        List<String> next = storedTimes();
        // Two stored times match the configured two scans per day.
        assertEquals(2, next.size());
        for (String time : next) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(time));
            assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), cal.get(Calendar.DAY_OF_YEAR));
        }
    }

    @Test
    public void fixLessAccurateThanMinimumGpsAccuracyIsNotPosted() {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setScanResults(Arrays.asList(accessPoint("00:11:22:33:44:55", "Cafe", -60)));
        Location coarse = new Location(LocationManager.NETWORK_PROVIDER);
        coarse.setLatitude(33.7490);
        coarse.setLongitude(-84.3880);
        // 1500 m is worse than the 1001 m minimum, so this fix must be rejected.
        coarse.setAccuracy(1500f);
        coarse.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, coarse);

        // startScan still returns true; the rejection shows only in the log line and in the empty
        // request list.
        assertTrue(new Scanner(app, config()).startScan());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("Scanner").stream().anyMatch(item -> item.msg.equals("Location fix not usable, scan not sent")));
        assertTrue(server.requests("locationScan/").isEmpty());
    }

    @Test
    public void endedWindowReschedulesWithoutScanning() {
        long now = System.currentTimeMillis();
        // Both the scan time and the window end lie in the past, two hours and one hour ago, so
        // the poll must skip scanning and only reschedule.
        storeSchedule(now - 7200000, now - 3600000);

        WifiLocationScanManager.getInstance(app, config()).pollForScan();

        List<String> next = storedTimes();
        assertEquals(2, next.size());
        for (String time : next) {
            // Every new time must lie after the moment the test started, which proves the stale
            // entry was replaced.
            assertTrue(Long.parseLong(time) > now);
        }
        assertTrue(server.requests("locationScan/").isEmpty());
    }
}
