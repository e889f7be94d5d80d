/*
 * Seeds the service's database with one row of each uploadable kind, drives a settled connection
 * through the harness and a local BackendServer, then checks both the JSON bodies the server
 * received and which rows remain. Accepted answers must clear the tables and store submit times in
 * SettingsPrefs. A 500, a 200 whose body is not JSON, or an unreachable server must leave the rows
 * for the next connection. Further tests cover the user events' interval and upload flag, and the
 * data-usage reports sent by DataUsageRecorder with their table of failed uploads. The last two
 * cover the share report and a portal capture whose pages are fetched from the same server.
 */
package com.att.android.attsmartwifi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.att.android.attsmartwifi.DataUsageRecorder;
import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.clickthroughlogin.ClickThroughLoginManager;
import com.att.android.attsmartwifi.common.NetworkEntry;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.model.initialdata.ParamListTable;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.SpeedTestState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.daltelio.WifiAccessPoint;
import app.model.ContentItem;
import app.model.KeyValueRecord;
import app.model.Opportunity;
import app.model.ScanRecord;
import app.model.hotspots.HotspotDetails;
import app.model.hotspots.HotspotPage;
import app.model3.Navigation;
import app.model3.ScreenVisit;
import stubs.backend.BackendServer;

/**
 * The uploads against the backend stand-in: those a settled connection sends from
 * WiseUpdateServerState, each body built from the database and its rows cleared only once the
 * server has accepted them; the data usage of the last session, the share report and the portal
 * capture.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendUploadsTest {

    /**
     * BSSID of the joined network; it is also the macAddress expected in the hotspot report and in
     * its first neighbour.
     */
    private static final String CAFE = "02:00:00:00:00:03";
    private static final String WISE = "accessPoint/update/wiseData";
    /**
     * Request paths as the server records them; the comments below use them to find each upload's
     * requests and bodies.
     */
    private static final String OPPS = "opportunity/update/opportunityList";
    private static final String BLOCKED = "blockedHotSpots/update/blockedHotSpots";
    private static final String CLICKS = "autoLogin/update/clickThroughLoginInfo";
    private static final String NO_PING = "dalteLioData/uploadHotspots";
    private static final String EVENTS = "userEvents/update/userEvents";
    private static final String STATUS = "appStatus/insertAppStatus";
    private static final String SCREENS = "screenStats/insertScreenStats";
    /**
     * The five uploads whose rows are deleted only on acceptance; the failure tests queue a bad
     * answer for each of these, and the hotspot, opportunity and blocked-hotspot reports are left
     * out.
     */
    private static final String[] TABLES = {CLICKS, NO_PING, EVENTS, STATUS, SCREENS};

    /**
     * Shared by the class; the test that stops it starts a new one in its finally block, so
     * stopServer and later tests still find a running server.
     */
    private static BackendServer server;
    private ServiceHarness h;
    /**
     * The running service's content manager, taken after start(); seeding and every row check go
     * through it.
     */
    private WiseContentManager db;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server.reset();
        h = new ServiceHarness();
        // Joined to Cafe_Free in cell 12345; its speed test already ran.
        h.joined("Cafe_Free", CAFE);
        h.cell(12345, 77);
        shadowOf(h.wifi).setScanResults(List.of(ServiceHarness.ap("Cafe_Free", CAFE, "[ESS]", -50)));
        h.app.addToDelaySpeedTestList(CAFE);
        h.start();
        // Read only after start(), so the seeded rows land in the same database the uploads read.
        db = h.service.getContentManagerRef();
        // The parameters of the initial data: user events are uploaded at most hourly.
        h.app.setmParamInfoList(List.of(new Gson().fromJson(
                "{\"userEventsUploadEnabled\":true,\"userEventsUploadTimeInterval\":3600000}", ParamListTable.class)));
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** After the speed test the sleep ends in WiseUpdateServerState, which sends the uploads. */
    private void settle() throws Exception {
        h.service.setPrevState(SpeedTestState.class);
        h.service.setState(new SleepState());
        h.wake();
    }

    private void awaitRequests(String... paths) throws InterruptedException {
        // Polls until each listed path has at least one recorded request; with no paths it passes
        // at once.
        h.await("requests", 10000, () -> {
            for (String path : paths) {
                if (server.requests(path).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        // the answers' callbacks run on the main thread
        Thread.sleep(300);
        h.idle();
    }

    /**
     * Inserts exactly one row for each upload: a user event, an app status, a screen visit, a
     * portal capture, a hotspot for the no-ping list, an opportunity and a blocked hotspot. Their
     * values are the ones the tests later find in the bodies.
     */
    private void seedTables() {
        ContentItem event = new ContentItem();
        event.setEventType("WiseEnabled");
        event.setEventDateTime(System.currentTimeMillis());
        event.setEventTimezone("UTC");
        db.insertUserEvent(event);

        KeyValueRecord status = new KeyValueRecord();
        status.setName("Disabled");
        status.setValue("2");
        // A fixed timestamp, 1700000000000, so the report's time field can be compared exactly.
        status.setTimestamp(1700000000000L);
        db.insertAppStatus(status);

        ScreenVisit visit = new ScreenVisit();
        visit.setScreen("ScanList");
        Navigation from = new Navigation();
        from.setFrom("ManageScreen");
        visit.setNavigation(from);
        visit.setActions(new ArrayList<>());
        visit.setNetwork(List.of("WIFI"));
        visit.setNetworkStatus(List.of("Connected"));
        visit.setDuration("4");
        visit.setStartTime("2024-01-01 10:00:00");
        db.insertScreensStats(visit);

        HotspotPage page = new HotspotPage();
        page.setUrl("http://portal.example/login");
        page.setHtml("<html>login</html>");
        page.setNumber("0");
        page.setType("HTML");
        HotspotDetails capture = new HotspotDetails();
        capture.setSsid("Mall_Guest");
        capture.setMacAddress("02:00:00:00:00:09");
        capture.setStatus("success");
        capture.setPages(List.of(page));
        // The key is the SSID followed directly by the MAC address, with no separator.
        db.insertAutoClick("Mall_Guest02:00:00:00:00:09", capture);

        WifiAccessPoint noPing = new WifiAccessPoint();
        noPing.setSsid("Dead_Net");
        noPing.setBssid("02:00:00:00:00:0a");
        noPing.setCellLac("12345");
        noPing.setEncryptionType("Open");
        noPing.setLastUpdated("2024-01-01 10:00:00");
        db.insertDalteLioHotspot(noPing, false);

        // Only this opportunity's MAC address, 02:00:00:00:00:0b, is asserted on later.
        Opportunity seen = new Opportunity(false, false, "02:00:00:00:00:0b", "Park_Free", 12345, System.currentTimeMillis(),
                System.currentTimeMillis() - 60000, 5, "", 0L, "[ESS]", "L3", 0, 0, 32.7, -96.8, 20f, "fused", 1, 0, "", "UTC", "310410");
        db.bulkInsertOrUpdate(new ArrayList<>(List.of(seen)));

        db.bulkInsertOrUpdateBlockedHotspots(new ArrayList<>(List.of(new ScanRecord("02:00:00:00:00:0c", "Bad_Cafe", new Date(),
                3600000L, -96.8, 32.7, false, "802.11n", 15.0, 12345, "Open", "fused"))));
    }

    /**
     * Returns the named object from the first body received on the path; a missing key yields
     * null, and the caller's chained call then throws.
     */
    private JsonObject received(String path, String key) {
        return server.received(path).get(0).getAsJsonObject(key);
    }

    @Test
    public void aSettledConnectionReportsTheHotspotAndEachTableAndClearsWhatWasAccepted() throws Exception {
        seedTables();

        settle();
        // All eight uploads must have been requested before any body is read.
        awaitRequests(WISE, OPPS, BLOCKED, CLICKS, NO_PING, EVENTS, STATUS, SCREENS);
        // Rows are deleted in the answers' callbacks, so they are polled for rather than checked
        // once.
        h.await("the accepted rows cleared", 5000, () -> db.getUserEvents().isEmpty() && db.getAppStatusData().isEmpty()
                && db.getScreensStats().isEmpty() && db.getAutoClickList().isEmpty());

        JsonObject hotspot = received(WISE, "wiseData").getAsJsonObject("hotspotData");
        assertEquals(CAFE, hotspot.get("macAddress").getAsString());
        assertEquals("Cafe_Free", hotspot.get("ssid").getAsString());
        assertEquals("12345", hotspot.get("cellLac").getAsString());
        // The joined network's report carries a ping result of 1.
        assertEquals(1, hotspot.get("pingResult").getAsInt());
        assertEquals(CAFE, received(WISE, "wiseData").getAsJsonArray("neighbors").get(0).getAsJsonObject().get("macAddress").getAsString());
        assertEquals("02:00:00:00:00:0b", received(OPPS, "opportunity").getAsJsonArray("opportunities").get(0).getAsJsonObject()
                .get("macAddress").getAsString());
        assertEquals("Bad_Cafe", received(BLOCKED, "blockedHotSpotData").getAsJsonArray("blockedHotSpots").get(0).getAsJsonObject()
                .get("ssid").getAsString());
        assertEquals("Mall_Guest", server.received(CLICKS).get(0).getAsJsonArray("hotspots").get(0).getAsJsonObject()
                .getAsJsonObject("hotspot").get("ssid").getAsString());
        assertEquals("Dead_Net", received(NO_PING, "dalteLioData").getAsJsonArray("dalteLioHotspots").get(0).getAsJsonObject()
                .get("ssid").getAsString());
        assertEquals("WiseEnabled", received(EVENTS, "userEventData").getAsJsonArray("userEvents").get(0).getAsJsonObject()
                .get("eventType").getAsString());
        JsonObject status = received(STATUS, "appStatusData").getAsJsonArray("appStatus").get(0).getAsJsonObject();
        assertEquals("Disabled", status.get("action").getAsString());
        assertEquals(1700000000000L, status.get("time").getAsLong());
        assertEquals("ScanList", received(SCREENS, "screenStats").getAsJsonArray("details").get(0).getAsJsonObject()
                .get("screen").getAsString());

        // The no-ping hotspot's connects were counted as sent; the last submit times are kept.
        assertNull(db.getDalteLioHotspotTable(true, false, true));
        assertTrue(SettingsPrefs.getLastUserEventSubmitTime(h.app) > 0);
        assertTrue(SettingsPrefs.getLastAppStatusSubmitTime(h.app) > 0);
        assertTrue(SettingsPrefs.getScreenStatsSubmitTime(h.app) > 0);
        assertTrue(SettingsPrefs.getLastUploadBlockedHotspot(h.app) > 0);
        // The headers every backend call carries, and the report's no-cache headers.
        assertEquals("attSmartWifi", server.requests(WISE).get(0).headers.getFirst("attEDSApplication"));
        assertEquals("android", server.requests(WISE).get(0).headers.getFirst("clientOs"));
        assertEquals("no-cache", server.requests(WISE).get(0).headers.getFirst("Pragma"));
    }

    @Test
    public void aServerErrorKeepsTheRowsAndTheNextConnectionSendsThemAgain() throws Exception {
        seedTables();
        for (String path : TABLES) {
            // One queued 500 for each table upload, so every first attempt fails while other paths
            // get normal answers.
            server.answerNext(path, 500, "{\"status\":\"error\"}");
        }

        settle();
        awaitRequests(TABLES);

        // After the failures, each table still holds the single row seeded into it.
        assertEquals(1, db.getUserEvents().size());
        assertEquals(1, db.getAppStatusData().size());
        assertEquals(1, db.getScreensStats().size());
        assertEquals(1, db.getAutoClickList().size());
        assertEquals(1, db.getDalteLioHotspotTable(true, false, true).size());

        // Clears the recorded requests so the second round can be checked on its own.
        server.reset();
        settle();
        // The events path is not awaited because the events are not expected to go out again
        // within the hour.
        awaitRequests(CLICKS, NO_PING, STATUS, SCREENS);
        h.await("the accepted rows cleared", 5000, () -> db.getAppStatusData().isEmpty()
                && db.getScreensStats().isEmpty() && db.getAutoClickList().isEmpty());
        assertNull(db.getDalteLioHotspotTable(true, false, true));
        // A failed attempt still counts for the events' interval, so they wait for the next hour.
        assertTrue(server.requests(EVENTS).isEmpty());
        assertEquals(1, db.getUserEvents().size());
    }

    @Test
    public void aBodyThatIsNotJsonOrNoServerAtAllKeepsTheRows() throws Exception {
        seedTables();
        for (String path : TABLES) {
            // A 200 status with an HTML body, so the answers fail on parsing rather than on
            // status.
            server.answerNext(path, 200, "<html>proxy error</html>");
        }
        settle();
        awaitRequests(TABLES);
        assertEquals(1, db.getAppStatusData().size());
        assertEquals(1, db.getAutoClickList().size());
        assertEquals(1, db.getDalteLioHotspotTable(true, false, true).size());

        // With the server down every upload fails to connect; no request can be awaited, so a
        // fixed pause follows.
        server.stop();
        try {
            settle();
            Thread.sleep(1000);
            h.idle();
            assertEquals(1, db.getScreensStats().size());
            assertEquals(1, db.getAppStatusData().size());
            assertEquals(1, db.getAutoClickList().size());
            assertEquals(1, db.getDalteLioHotspotTable(true, false, true).size());
        } finally {
            // Restarts the shared server even if an assertion fails, since the class-level stop
            // and later tests depend on it.
            server = BackendServer.start();
        }
    }

    @Test
    public void userEventsWaitForTheirIntervalAndNeedTheUploadFlag() throws Exception {
        seedTables();
        // Ten minutes ago, short of the 3600000 ms interval set up in setUp, so the events must
        // not be sent.
        SettingsPrefs.saveLastUserEventSubmitTime(h.app, System.currentTimeMillis() - 600000);
        settle();
        awaitRequests(WISE, STATUS);
        assertTrue(server.requests(EVENTS).isEmpty());

        // Now a full hour has passed, but the new parameters turn the upload flag off, so the
        // events still stay.
        SettingsPrefs.saveLastUserEventSubmitTime(h.app, System.currentTimeMillis() - 3600000);
        h.app.setmParamInfoList(List.of(new Gson().fromJson("{\"userEventsUploadEnabled\":false}", ParamListTable.class)));
        settle();
        Thread.sleep(500);
        h.idle();
        assertTrue(server.requests(EVENTS).isEmpty());
        assertFalse(db.getUserEvents().isEmpty());
    }

    /**
     * A move to another network reports the previous session's usage and resends the reports
     * that failed before; a report that fails now is kept for the next move, not lost.
     */
    @Test
    public void aNetworkChangeReportsThePreviousSessionAndResendsWhatFailedBefore() throws Exception {
        // The data-usage report path; both the previous session and the resent old report go here.
        String usage = "historical/update/dataUsage";
        long now = System.currentTimeMillis();
        // Describes one finished session on Home_Net: started an hour ago, ended a minute ago,
        // with usage 12.5.
        h.prefs().edit().putString("SessionSSID", "Home_Net").putString("SessionMacAddress", "02:00:00:00:00:01")
                .putLong("SessionStartTime", now - 3600000).putLong("SessionEndTime", now - 60000)
                .putFloat("SessionUsage", 12.5f).commit();
        // An earlier failed report for Old_Net, waiting in the failed-upload table to be resent.
        db.deleteOrInsertIntoFailedUsageUploadTable("{\"WISE\":{\"Table_Historical_Data_Usage\":{\"SSID\":\"Old_Net\"}}}", 0);
        h.app.setmParamInfoList(List.of(new Gson().fromJson("{\"Data_Usage_Update_Over_Wifi_Only_Flag\":\"Y\"}", ParamListTable.class)));
        DataUsageRecorder recorder = WiseWiFiService.getDataUsageRecorder();
        // Picks up the Y flag just set so the recorder applies it to this run.
        recorder.loadUpdateOverWifiFlag();
        // Only the first usage request gets this body; which of the two reports it hits is not
        // fixed, so the wait below accepts either order.
        server.answerNext(usage, 200, "<html>gateway timeout</html>");
        // The last usage snapshot was taken more than 5 s ago.
        Field snapshot = DataUsageRecorder.class.getDeclaredField("snapshotStartTime");
        snapshot.setAccessible(true);
        // Six seconds ago, past the 5 s mentioned above, so recordDataUsageAsNeeded goes on to
        // record and report.
        snapshot.set(null, System.currentTimeMillis() - 6000);

        recorder.recordDataUsageAsNeeded();

        // Each SSID must end up either in a body the server received or in a pending upload in the
        // database; together they must cover both reports.
        h.await("each report accepted or kept", 5000, () -> {
            List<String> kept = new ArrayList<>();
            for (JsonObject body : server.received(usage)) {
                kept.add(usageSsid(body));
            }
            if (db.getPendingUploads() != null) {
                for (NetworkEntry pending : db.getPendingUploads()) {
                    kept.add(usageSsid(JsonParser.parseString(pending.getAddress()).getAsJsonObject()));
                }
            }
            return kept.containsAll(List.of("Home_Net", "Old_Net"));
        });
        List<String> sent = new ArrayList<>();
        for (BackendServer.Request request : server.requests(usage)) {
            sent.add(usageSsid(request.json()));
        }
        assertTrue(sent.toString(), sent.containsAll(List.of("Home_Net", "Old_Net")));
        // One usage request got the HTML answer and is missing from received(), so received() has
        // fewer entries than requests().
        assertTrue(server.received(usage).size() < sent.size());
    }

    /** A session report that the backend answers with an error status is kept to be sent again. */
    @Test
    public void aReportTheBackendRefusesIsKept() throws Exception {
        long now = System.currentTimeMillis();
        h.prefs().edit().putString("SessionSSID", "Home_Net").putString("SessionMacAddress", "02:00:00:00:00:01")
                .putLong("SessionStartTime", now - 3600000).putLong("SessionEndTime", now - 60000)
                .putFloat("SessionUsage", 12.5f).commit();
        h.app.setmParamInfoList(List.of(new Gson().fromJson("{\"Data_Usage_Update_Over_Wifi_Only_Flag\":\"Y\"}", ParamListTable.class)));
        DataUsageRecorder recorder = WiseWiFiService.getDataUsageRecorder();
        recorder.loadUpdateOverWifiFlag();
        // The single report gets a 500 with an error status, which must send it to the pending
        // uploads.
        server.answerNext("historical/update/dataUsage", 500, "{\"status\":\"error\"}");
        Field snapshot = DataUsageRecorder.class.getDeclaredField("snapshotStartTime");
        snapshot.setAccessible(true);
        snapshot.set(null, System.currentTimeMillis() - 6000);

        recorder.recordDataUsageAsNeeded();

        h.await("the refused report kept", 5000, () -> db.getPendingUploads() != null);
        // The kept upload stores the report's JSON in its address field, so parsing it gives back
        // the Home_Net session.
        assertEquals("Home_Net", usageSsid(JsonParser.parseString(db.getPendingUploads().get(0).getAddress()).getAsJsonObject()));
    }

    private static String usageSsid(JsonObject body) {
        return body.getAsJsonObject("WISE").getAsJsonObject("Table_Historical_Data_Usage").get("SSID").getAsString();
    }

    /** Sharing the app reports which app it was shared with. */
    @Test
    public void sharingTheAppReportsTheChosenApp() throws Exception {
        // Registers one app that handles plain-text ACTION_SEND, so the share dialog lists exactly
        // that app at position 0.
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        shadowOf(h.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        WifiUtils.shareSocialApp(screen, null, h.app);
        // Choosing the first item both sends the share report and starts the chosen app's
        // activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        String sharing = "historical/update/appSharing";
        h.await("the share report", 5000, () -> !server.received(sharing).isEmpty());
        JsonObject shared = received(sharing, "wiseData").getAsJsonObject("historicalData");
        // The shared flag arrives as the string "true", not a JSON boolean.
        assertEquals("true", shared.get("facebookShared").getAsString());
        assertEquals("com.facebook.katana", shadowOf(screen).getNextStartedActivity().getPackage());
    }

    /**
     * A captive portal's login page is captured with the terms pages it links to, on the portal's
     * own host and port, and goes out with the next settled connection.
     */
    @Test
    public void aPortalCaptureKeepsItsTermsPagesAndIsUploaded() throws Exception {
        Field instance = ClickThroughLoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton makes getInstance build a new manager for this test's service.
        instance.set(null, null);
        HotspotPage login = new HotspotPage();
        // The login page sits on the local server's port, so its links resolve to pages that
        // server can serve.
        login.setUrl("http://localhost:" + BackendServer.PORT + "/portal/login.html");
        // One relative link and one absolute-path link; both resolve under /portal on the same
        // host and port.
        login.setHtml("<html><body><form action=\"login\"></form><a href=\"terms.html\">Terms of Use</a>"
                + " <a href=\"/portal/privacy.html\">Privacy Policy</a></body></html>");
        h.app.setClickThroughLoginPageForFeedback(login);

        ClickThroughLoginManager.getInstance(h.service).checkForUpdate("success");
        h.await("the capture", 10000, () -> !db.getAutoClickList().isEmpty());

        List<HotspotPage> pages = db.getAutoClickList().get(0).getHotspot().getPages();
        // The login page plus the two linked pages gives 3, with the terms page second and the
        // privacy page third.
        assertEquals(3, pages.size());
        assertEquals("http://localhost:" + BackendServer.PORT + "/portal/terms.html", pages.get(1).getUrl());
        assertTrue(pages.get(1).getHtml().contains("Terms of Use"));
        assertTrue(pages.get(2).getHtml().contains("Privacy Policy"));

        settle();
        awaitRequests(CLICKS);
        h.await("the capture cleared", 5000, () -> db.getAutoClickList().isEmpty());
        // The upload sends all three captured pages, not only the login page.
        assertEquals(3, server.received(CLICKS).get(0).getAsJsonArray("hotspots").get(0).getAsJsonObject()
                .getAsJsonObject("hotspot").getAsJsonArray("pages").size());
    }
}
