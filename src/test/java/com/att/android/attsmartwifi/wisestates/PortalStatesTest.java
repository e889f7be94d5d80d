/*
 * Tests the captive-portal handling of the service's states against a local backend server that is
 * switched to portal mode, so connection checks land on its login page. Each test joins a hotspot
 * through connect(), runs one state's execute2 directly on the test thread, then checks the
 * server's login flag, the service's state, notifications or the capture table. awaitCapture() and
 * the waiting loops drive the main looper and sleep, because part of the work finishes on posted
 * or background tasks. setUp() must clear the static login manager and retry count before the
 * service is built, so no test inherits another's state.
 */
package com.att.android.attsmartwifi.wisestates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.clickthroughlogin.ClickThroughLoginManager;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.model.initialdata.ParamListTable;
import com.att.android.attsmartwifi.utils.ClickThroughStore;
import com.att.android.attsmartwifi.utils.LocationStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.google.gson.Gson;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.hotspots.HotspotDetails;
import app.model.hotspots.HotspotPage;
import app.model.hotspots.HotspotWrapper;
import stubs.backend.BackendServer;

/** The captive-portal jobs, each from its state, against the stand-in's portal page on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PortalStatesTest {

    private static final String CHECK_URL = "http://localhost:9901/NDT/noop.html";
    private static final String BSSID = "02:1a:33:00:00:01";

    private BackendServer server;
    private WiseApplicationClass app;
    private WiseWiFiService service;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Reset and portal mode are set before the service exists, so its first check already
        // meets the portal page.
        server.reset();
        server.setPortal(true);
        app = (WiseApplicationClass) RuntimeEnvironment.getApplication();
        // The manager's static instance is cleared by reflection so that an instance kept from an
        // earlier test, bound to that test's service, is not reused.
        Field instance = ClickThroughLoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The retry count is static as well; resetting it keeps failures counted in one test from
        // carrying into the next.
        PingTestFailedState.resetRetryCount();
        service = Robolectric.buildService(WiseWiFiService.class).create().get();
        // Precondition for the login tests: the click-through configuration must be loadable, or
        // there is no hotspot entry to log in with.
        assertNotNull(ClickThroughStore.getConfig(true));
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port for the next test's setUp().
        server.stop();
    }

    /** Joins an open hotspot: Wi-Fi up, the connection info, and its scan entry ("[ESS]"). */
    private void connect(String ssid) {
        // The shadowed WifiManager reports the joined SSID and BSSID, and ConnectivityManager
        // reports Wi-Fi as connected.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8))
                .setBssid(BSSID).setNetworkId(1).build());
        shadowOf(wifi).setScanResults(new ArrayList<>());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // The app's own scan list gets one entry for the SSID and the connected SSID is set, so
        // the states find the hotspot in the app's records even though the shadow's scan results
        // are empty.
        WifiConfig entry = new WifiConfig();
        entry.setSsid(ssid);
        entry.setPassword(BSSID);
        entry.setBssid("[ESS]");
        ArrayList<WifiConfig> scan = new ArrayList<>();
        scan.add(entry);
        app.setScanList(scan);
        app.setConnectedSSID(ssid);
    }

    /** The page the connection check lands on, stored for feedback as WisePingTest stores it. */
    private HotspotPage storedLoginPage() throws Exception {
        // This flag is static and applies to every HttpURLConnection in the JVM; it is needed so
        // the request ends on the page the redirects lead to.
        HttpURLConnection.setFollowRedirects(true);
        HttpURLConnection conn = (HttpURLConnection) new URL(CHECK_URL).openConnection();
        HotspotPage page = new HotspotPage();
        try (InputStream in = conn.getInputStream()) {
            page.setHtml(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The URL is read after the body has been fetched, so it is the final URL after any
        // redirects rather than CHECK_URL.
        page.setUrl(conn.getURL().toString());
        return page;
    }

    /** Runs the looper until the capture table holds a row (10 s at most). */
    private List<HotspotWrapper> awaitCapture() throws InterruptedException {
        List<HotspotWrapper> rows = new ArrayList<>();
        // At most 200 rounds of 50 ms, about 10 s; idle() runs work posted to the main looper and
        // the sleep gives background threads time; if nothing is captured the empty list is
        // returned and the caller's size check fails.
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows = service.getContentManagerRef().getAutoClickList();
        }
        return rows;
    }

    @Test
    public void formLoginFromPingTestFailedLogsInToTheConfiguredHotspot() {
        connect("Cafe_Guest");
        // execute2 runs synchronously, so the login is expected to be complete when it returns.
        new PingTestFailedState().execute2(service);

        assertTrue(server.isLoggedIn());
        // The click-through result recorded by the app after this form login must be 6.
        assertEquals(6, app.getClickThroughInfo());
    }

    @Test
    public void theJsScriptLogsInToAMethodThreeHotspotWhenOnlyItIsOn() throws Exception {
        connect("Hotel_Lobby");
        // The parameter list is replaced by a single row in which only autoConnectDbScriptOn is
        // set, to false.
        app.setParamList(Collections.singletonList(new Gson().fromJson("{\"autoConnectDbScriptOn\":false}",
                ParamListTable.class)));
        ClickThroughStore.getAutoLoginList().get(1).setJsTimeout(100); // the script runs for 100 ms
        new PingTestFailedState().execute2(service);

        // Right after execute2 the service is in CaptivePortalState; the loop then waits up to 100
        // × 50 ms = 5 s until that class becomes the previous state, meaning the service has moved
        // on.
        assertTrue(service.getState() instanceof CaptivePortalState);
        for (int i = 0; i < 100 && !CaptivePortalState.class.equals(service.getPrevState()); i++) {
            Thread.sleep(50); // the check after the script
        }
        assertEquals(CaptivePortalState.class, service.getPrevState());
    }

    @Test
    public void pingTestFailedCapturesThePortalPageWithItsTermsForUpload() throws Exception {
        connect("Airport_Free");
        Location fix = new Location("gps");
        fix.setLatitude(33.75);
        fix.setLongitude(-84.39);
        fix.setAccuracy(12f);
        // The stored location is what the captured row reports; the float accuracy 12f is expected
        // back as the string "12.0".
        LocationStore.setLocation(fix);
        // The page is stored before the state runs, since the capture builds its first page from
        // it.
        app.setClickThroughLoginPageForFeedback(storedLoginPage());

        new PingTestFailedState().execute2(service);

        List<HotspotWrapper> rows = awaitCapture();
        assertEquals(1, rows.size());
        HotspotDetails details = rows.get(0).getHotspot();
        assertEquals("upload", details.getStatus());
        assertEquals("Airport_Free", details.getSsid());
        assertEquals("33.75", details.getLat());
        assertEquals("-84.39", details.getLon());
        assertEquals("12.0", details.getAccuracy());
        List<HotspotPage> pages = details.getPages();
        assertEquals(3, pages.size());
        assertTrue(pages.get(0).getHtml().contains("<form"));
        assertEquals("http://127.0.0.1:9901/portal/terms.html", pages.get(1).getUrl());
        assertTrue(pages.get(1).getHtml().contains("Terms of Use"));
        assertTrue(pages.get(2).getHtml().contains("Privacy Policy"));
    }

    @Test
    public void openBrowserShowsThePortalAndNotifiesWhenItStaysClosed() throws Exception {
        connect("Airport_Free");
        // the check is repeated every 100 ms for at most 300 ms (settings, as the app stores them)
        app.getSharedPreferences("SETTINGS_VALUES", android.content.Context.MODE_PRIVATE).edit()
                .putInt("pingTestFrequency", 100).putInt("pingTestMaxDuration", 300).commit();
        service.setState(new OpenBrowserState());
        service.getState().execute2(service);

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context such as a service.
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Up to 400 × 50 ms = 20 s; idling lets the 100 ms rechecks run until the 300 ms limit
        // ends OpenBrowserState.
        for (int i = 0; i < 400 && service.getState() instanceof OpenBrowserState; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Nothing submits the portal form, so the server stays logged out and the no-internet
        // notification must have been posted under its code.
        assertFalse(server.isLoggedIn());
        assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .getNotification(SmartWifiStatus.NO_INTERNET_HOTSPOT.getCode()));
    }
}
