/*
 * Checks the states that follow a join, driven through ServiceHarness, while a BackendServer stub
 * answers the check URL, the portal and the uploads. Each test starts from a reset server and a
 * level-3 harness with small sleep and ping settings. Progress is awaited with h.await, whose
 * conditions call wakeIfSleeping to fire sleep timers so the timed loop moves on. joinHomeNet and
 * guestJoinedAndChecked bring the service to a passed check first. The tests then look at the
 * stored records, the penalty box, portal logins, user feedback and recorded data usage.
 */
package com.att.android.attsmartwifi.wisestates;

import static com.att.android.attsmartwifi.ServiceHarness.ap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.WiseDialogHandler;
import com.att.android.attsmartwifi.database.WiseContract;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.ui.DetailedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTrafficStats;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import app.daltelio.WifiAccessPoint;
import app.model.MySpot;
import stubs.backend.BackendServer;

/**
 * The connection check after a join, against the check URL that the backend stand-in answers,
 * and what follows it: the record of a good hotspot, the penalty box, the captive-portal and
 * no-ping paths with the user's feedback, and a lost connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionCheckTest {

    private static final String HOME = "02:00:00:00:00:01";
    private static final String ATT = "02:00:00:00:00:02";
    private static final String CAFE = "02:1a:33:00:00:09";

    private ServiceHarness h;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Reset clears any portal mode, queued answers and recorded requests left by an earlier
        // test on the same server.
        server = BackendServer.start();
        server.reset();
        h = new ServiceHarness().level(3);
        // Small sleep timer and ping-test values keep each step within the await timeouts used
        // below.
        h.prefs().edit().putInt("sleeptimer", 1).putInt("pingTestFrequency", 100).putInt("pingTestMaxDuration", 1)
                .commit();
    }

    @After
    public void tearDown() {
        // Stopping both frees the server and the service before the next test's setUp.
        server.stop();
        h.stop();
    }

    /** The loop joins HomeNet, a My Spot, and the platform connects it. */
    private void joinHomeNet() throws Exception {
        h.start();
        // The saved configuration gives the platform the network to connect to. WPA_PSK matches
        // the WPA2-PSK capabilities in the scan result below.
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"HomeNet\"";
        saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        h.wifi.addNetwork(saved);
        MySpot home = new MySpot();
        home.setSsid("HomeNet");
        home.setBssid(HOME);
        // The signal strength of a My Spot serves as its connection count here: it starts at 1 and
        // the first test expects 2 after one more successful check.
        home.setCapabilities("LOCKED");
        home.setSignalStrength(1);
        h.service.getContentManagerRef().insertMySpot(home);
        // The app's cached My Spots list is refreshed from the database, so the loop sees the new
        // entry.
        h.app.setMySpotsList(h.service.getContentManagerRef().getAllMySpots());
        // A speed test already ran on it within the hour, so none runs now.
        h.app.addToDelaySpeedTestList(HOME);
        // The order matters: scan, wake so the loop acts on the scan, then report the connection.
        h.scan(ap("HomeNet", HOME, "[WPA2-PSK-CCMP][ESS]", -40));
        h.wake();
        h.joined("HomeNet", HOME);
        // SpeedTestState as the previous state shows the check passed and the speed-test step was
        // reached; it is skipped because of the delay list.
        h.await("the check to pass", 15000, () -> SpeedTestState.class.equals(h.service.getPrevState()));
        // One more wake lets the loop continue past that step.
        h.wake();
    }

    private Cursor row(android.net.Uri uri, String where, String... args) {
        Cursor cursor = h.app.getContentResolver().query(uri, null, where, args, null);
        // Returns the cursor already on its first row, or null when the query finds nothing.
        return cursor != null && cursor.moveToFirst() ? cursor : null;
    }

    @Test
    public void aJoinedHotspotThatPassesTheCheckIsRecordedWithItsCell() throws Exception {
        // LAC 4001 and cell id 0x1234567. Only the low 16 bits, 0x4567 (17767), end up in CELLID.
        h.cell(4001, 0x1234567);
        // A single neighbour LTE cell with id 777, expected later inside NEIGHBOR_CELL_IDS.
        CellInfo neighbor = CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(777).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build();
        shadowOf(h.app.getSystemService(TelephonyManager.class)).setAllCellInfo(Collections.singletonList(neighbor));
        joinHomeNet();

        // Recorded as the user's own (IS_MY_SPOT 1), beside what the server reports for the cell.
        String mine = "WIFI_BSSID=? AND IS_MY_SPOT=1";
        // Both records are written after the check, so the test waits until both exist before
        // reading either.
        h.await("the hotspot and fingerprint records", 15000, () ->
                row(WiseContract.Columns.RF_CONTENT_URI, mine, HOME) != null
                        && row(WiseContract.Columns.HOTSPOTS_CONTENT_URI, mine, HOME) != null);

        Cursor hotspot = row(WiseContract.Columns.HOTSPOTS_CONTENT_URI, mine, HOME);
        assertEquals("HomeNet", hotspot.getString(hotspot.getColumnIndexOrThrow("WIFI_SSID")));
        assertEquals("4001", hotspot.getString(hotspot.getColumnIndexOrThrow("CELL_LAC")));
        // The connection's own signal, not the scan's.
        assertEquals(-55, hotspot.getInt(hotspot.getColumnIndexOrThrow("WIFI_SIGNALSTRENGTH")));
        boolean passed = false;
        // Any L1 entry for this cell with HOME's BSSID and a passed ping is enough, hence the
        // or-assignment over the whole list.
        for (Hotspot l1 : h.service.getContentManagerRef().getHotspots("L1", 4001)) {
            passed |= HOME.equals(l1.getBssid()) && l1.getPingResult();
        }
        assertTrue("passed the check", passed);

        Cursor fp = row(WiseContract.Columns.RF_CONTENT_URI, mine, HOME);
        assertEquals("4001", fp.getString(fp.getColumnIndexOrThrow("CELL_LAC")));
        assertEquals(Integer.toString(0x4567), fp.getString(fp.getColumnIndexOrThrow("CELLID")));
        // The column's value is used as the failure message, so a failing run shows what was
        // stored.
        assertTrue(fp.getString(fp.getColumnIndexOrThrow("NEIGHBOR_CELL_IDS")), fp.getString(
                fp.getColumnIndexOrThrow("NEIGHBOR_CELL_IDS")).contains("777"));
        // Another successful connection to the same My Spot.
        assertEquals(2, h.service.getContentManagerRef().getMySpotsBySsid("HomeNet", "LOCKED").get(0).getSignalStrength());
    }

    @Test
    public void theFingerprintOfAnEarlierConnectionIsMatchedAndListedInTheEngineeringScreen() throws Exception {
        h.cell(4001, 0x1234567);
        joinHomeNet();
        // The fingerprint must be stored before leaving Wi-Fi, or there is nothing for the next
        // match.
        h.await("the fingerprint record", 15000, () -> row(WiseContract.Columns.RF_CONTENT_URI, "WIFI_BSSID=?", HOME) != null);

        h.leftForMobile();
        // Sleeps are woken until the service finds stored fingerprint data for the cell it is on
        // again.
        h.await("a fingerprint match on the same cell", 15000, () -> {
            wakeIfSleeping();
            return h.service.getFingerprintData() != null && !h.service.getFingerprintData().isEmpty();
        });

        DetailedView view = Robolectric.setupActivity(DetailedView.class);
        // The fingerprint tab is found by the tag taken from the rfp_data string, and its content
        // view is the list.
        ListView prints = (ListView) shadowOf(shadowOf(view.getTabHost())
                .getSpecByTag(view.getString(R.string.rfp_data))).getContentView();
        assertEquals(1, prints.getAdapter().getCount());
        View print = prints.getAdapter().getView(0, null, prints);
        assertEquals("HomeNet", ((TextView) print.findViewById(R.id.rfSsidViewId)).getText().toString());
        assertEquals(HOME, ((TextView) print.findViewById(R.id.rfBssidViewId)).getText().toString());
    }

    @Test
    public void losingTheCheckedHotspotForMobileDataForgetsItAndStartsOver() throws Exception {
        joinHomeNet();
        // StillConnectedState as the previous state means the service has settled on the checked
        // connection.
        h.await("the connected hotspot settling", 15000, () -> StillConnectedState.class.equals(h.service.getPrevState()));

        h.leftForMobile();

        assertNull(h.app.getConnectedSSID());
        assertNull(h.app.getConnectedBSSID());
        // The state name is the failure message, so an unexpected state is visible.
        assertFalse(h.stateName(), StillConnectedState.class.equals(h.service.getPrevState()));
    }

    @Test
    public void aHotspotJoinedBySuggestionThatFailsTheCheckTwiceIsPenalized() throws Exception {
        // With the portal on, the check URL does not give the expected answer, so each check
        // fails.
        server.setPortal(true);
        h.start();
        // An open network with only [ESS] can be joined by suggestion without a password.
        h.scan(ap("attwifi", ATT, "[ESS]", -60));
        h.wake();
        // The platform joins the suggested network and says so.
        h.joined("attwifi", ATT);
        h.app.sendBroadcast(new Intent(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION));
        h.idle();
        // The state name reads as previous state, then current state.
        assertEquals("WiseWaitForSuggestionState -> SleepState", h.stateName());
        h.wake();
        h.wake();
        // Connected to the carrier's hotspot: the check comes after a sleep.
        assertEquals("WaitForPingTestState -> SleepState", h.stateName());
        h.wake();
        // Waits either for the penalty itself or for a first failed ping test followed by a sleep.
        h.await("a failed check", 10000, () -> h.service.isPartOfPenaltyBox(ATT)
                || (h.in(SleepState.class) && WisePingTestState.class.equals(h.service.getPrevState())));
        // If only one failure has happened, one more wake runs the second check that brings the
        // penalty.
        if (!h.service.isPartOfPenaltyBox(ATT)) {
            h.wake();
        }
        // From Android 10 the user is asked to leave the hotspot.
        h.await("the penalty", 10000, () -> h.service.isPartOfPenaltyBox(ATT)
                && Notifications.isNotificationActive(h.app, SmartWifiStatus.DISCONNECT_THE_HOTSPOT));
    }

    private static final String GUEST = "02:1a:33:00:00:01"; // Cafe_Guest: an L2 hotspot of this cell, login method "1"

    /** Cafe_Guest is joined by suggestion and passes its check. */
    private void guestJoinedAndChecked() throws Exception {
        // LAC 23456 is the cell for which the stub serves its L2 hotspot list, which includes
        // GUEST.
        h.cell(23456, 0x1234567);
        h.start();
        // The service must have downloaded the cell's list before Cafe_Guest is scanned, or it
        // would not be recognised.
        h.await("the cell's hotspots", 15000, () -> {
            wakeIfSleeping();
            return !h.service.getContentManagerRef().getHotspots("L2", 23456).isEmpty();
        });
        // Keeps the speed test out of the way so the loop goes straight on after the check.
        h.app.addToDelaySpeedTestList(GUEST);
        h.scan(ap("Cafe_Guest", GUEST, "[ESS]", -50));
        // The suggestion shows the service chose Cafe_Guest from the scan.
        h.await("the service's suggestion", 15000, () -> {
            wakeIfSleeping();
            return !h.wifi.getNetworkSuggestions().isEmpty();
        });
        // The platform joins the suggested network and says so.
        h.joined("Cafe_Guest", GUEST);
        h.app.sendBroadcast(new Intent(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION));
        h.idle();
        h.await("the check to pass", 15000, () -> {
            wakeIfSleeping();
            return StillConnectedState.class.equals(h.service.getPrevState());
        });
    }

    @Test
    public void whenAListedHotspotsPortalSessionEndsTheServiceLogsInAndSendsThePortalPage() throws Exception {
        guestJoinedAndChecked();
        server.setPortal(true); // the portal session ends
        // Wakes only until the login is seen, so no extra loop steps run after it.
        h.await("the login", 30000, () -> {
            if (!server.isLoggedIn()) {
                wakeIfSleeping();
            }
            return server.isLoggedIn();
        });
        // Exactly one login request, so the service did not submit the form again.
        assertEquals(1, server.requests("/portal/login").size());
        assertEquals(6, h.app.getClickThroughInfo()); // logged in by the form, then on from PingTestPassedState
        h.await("the portal page's upload", 15000, () -> {
            // The upload happens in a later loop step, so the loop is woken while the
            // click-through list still holds the page.
            if (!h.service.getContentManagerRef().getAutoClickList().isEmpty()) {
                wakeIfSleeping();
            }
            // sent, and dropped once the server accepted it
            return !server.received("autoLogin/update/clickThroughLoginInfo").isEmpty()
                    && h.service.getContentManagerRef().getAutoClickList().isEmpty();
        });
        // The payload nests the page under hotspots[0].hotspot.
        JsonObject sent = server.received("autoLogin/update/clickThroughLoginInfo").get(0)
                .getAsJsonArray("hotspots").get(0).getAsJsonObject().getAsJsonObject("hotspot");
        assertEquals("Cafe_Guest", sent.get("ssid").getAsString());
        assertTrue(sent.getAsJsonArray("pages").get(0).getAsJsonObject().get("html").getAsString().contains("<form"));
    }

    @Test
    public void aPortalThatRefusesTheLoginPutsTheHotspotInThePenaltyBox() throws Exception {
        guestJoinedAndChecked();
        server.setPortal(true);
        // Only the next login request is refused with 403; later requests get the normal answers.
        server.answerNext("/portal/login", 403, "refused");
        h.await("the penalty", 30000, () -> {
            wakeIfSleeping();
            return h.service.isPartOfPenaltyBox(GUEST);
        });
        assertEquals(1, server.requests("/portal/login").size());
        assertFalse(server.isLoggedIn());
        // The click-through value stays below 6 when the form login fails.
        assertNotEquals(6, h.app.getClickThroughInfo());
    }

    /** The running sleep's timer fires, as time passing would make it. */
    private void wakeIfSleeping() {
        // Only a sleeping state is woken, so a step already in progress is left alone. The checked
        // exception is rethrown as an AssertionError so this can run inside the await conditions.
        if (h.in(SleepState.class)) {
            try {
                h.wake();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aCaptivePortalIsOpenedInTheBrowserWhenTheUserSaysSo() throws Exception {
        // The connection exists before the service starts, so the service checks a network it did
        // not join.
        server.setPortal(true);
        // The user joined Diner_WiFi; the service starts on it and checks it.
        h.joined("Diner_WiFi", CAFE);
        h.start();
        // The feedback prompt arrives as a started WiseDialogHandler activity, not as a dialog
        // shown by the service.
        h.await("the feedback prompt", 15000, () -> shadowOf(h.app).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(h.app).getNextStartedActivity();
        assertEquals(WiseDialogHandler.class.getName(), prompt.getComponent().getClassName());

        Robolectric.buildActivity(WiseDialogHandler.class, prompt).setup();
        Button openBrowser = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_open_browser);
        // The portal is turned off before the click, so the check after the browser passes.
        server.setPortal(false); // the user logs in in the browser
        openBrowser.performClick();
        h.idle();

        Intent browser = shadowOf(h.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Feedback is recorded under the SSID and CAFE's BSSID once the follow-up check succeeds.
        h.await("the check after the browser", 10000,
                () -> "open browser success".equals(feedback("Diner_WiFi").getExperience()));
        assertEquals("open browser", feedback("Diner_WiFi").getBehavior());
    }

    private WifiAccessPoint feedback(String ssid) {
        WifiAccessPoint point = h.service.getContentManagerRef().getUserFeedback(ssid, CAFE);
        // An empty point stands in when no feedback row exists yet, so the await's getExperience
        // call cannot throw on null.
        return point != null ? point : new WifiAccessPoint();
    }

    @Test
    public void aNoPingHotspotTheUserStaysOnHasItsDataUsageRecorded() throws Exception {
        h.start();
        h.joined("Mall_Free", CAFE);
        // The traffic counters are set before the prompt, so the starting reading is 1,000,000
        // received bytes.
        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        ShadowTrafficStats.setTotalTxBytes(0);
        // The prompt DataUsageTestState opens when data flows without the check passing.
        Robolectric.buildActivity(WiseDialogHandler.class,
                new Intent(h.app, WiseDialogHandler.class).putExtra("DialogTypeExtra", 1)).setup();
        // Choosing to stay connected adds the hotspot to the DalteLio list and moves to saving its
        // usage.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_stay_connected).performClick();
        h.idle();

        assertTrue(h.service.isPartOfDalteLioHotspots(CAFE, "Mall_Free"));
        assertEquals("SaveDalteLioUsageState -> SleepState", h.stateName());
        // Received bytes grow by 2,500,000 before the next wake, which is what makes the recorded
        // usage exceed 2.
        ShadowTrafficStats.setTotalRxBytes(3_500_000);
        h.wake();

        List<WifiAccessPoint> rows = h.service.getContentManagerRef().getDalteLioHotspotTable(false, false, false);
        assertNotNull(rows);
        assertEquals(1, rows.size());
        assertEquals("Mall_Free", rows.get(0).getSsid());
        // The recorded usage is the failure message, so a low value is visible.
        assertTrue(String.valueOf(rows.get(0).getDataUsage()), rows.get(0).getDataUsage() > 2);
    }
}
