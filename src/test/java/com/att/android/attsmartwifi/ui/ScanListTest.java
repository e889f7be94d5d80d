/*
 * Exercises the scan list that ManageScreen's scan button opens, with the service harness
 * supplying a scan of five hotspots, one connection and two blocked entries. Each test works on
 * the list's adapter rows, taps rows to get the dialog they raise, and checks the Wi-Fi network
 * suggestion the service files for a join. Joins go through the plain row dialog, the details page
 * and the add-network dialog; leaving the connected hotspot and a Wi-Fi-off resume both lead to
 * the system Wi-Fi settings.
 */
package com.att.android.attsmartwifi.ui;

import static com.att.android.attsmartwifi.ServiceHarness.ap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.ScanRecord;

import com.att.android.attsmartwifi.AddNetworkDialog;
import com.att.android.attsmartwifi.EnterPasswordDialog;
import com.att.android.attsmartwifi.OkCancelDialog;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.wisestates.WiseResetState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The scan list opened from ManageScreen's scan button: what the service scanned, and joining or
 * leaving a hotspot from the list, its details page and the add-network dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanListTest {

    /**
     * Distinct BSSIDs, so a suggestion's BSSID shows which scanned hotspot the service chose.
     */
    private static final String CAFE = "02:00:00:00:00:21";
    private static final String HOME = "02:00:00:00:00:22";
    private static final String LOBBY = "02:00:00:00:00:23";
    private static final String BAR = "02:00:00:00:00:24";
    private static final String GYM = "02:00:00:00:00:25";
    private Screens s;
    /**
     * Kept so a test can pause and resume the same list instance.
     */
    private ActivityController<ScanList> screen;
    private ScanList list;

    /** Connected to Lobby; Bar is blocked for an hour, Gym was blocked for an hour two hours ago. */
    @Before
    public void setUp() throws Exception {
        s = new Screens();
        ArrayList<ScanRecord> blocked = new ArrayList<>();
        // Blocked now for 3600000 ms (one hour), so Bar is still blocked and must not be listed.
        blocked.add(new ScanRecord(BAR, "Bar", new Date(), 3600000L, 0, 0, false, "unknown", 0, 0, "[ESS]", null));
        // Blocked at now − 7200000 for 3600000, so the block ended an hour ago and Gym is listed
        // again.
        blocked.add(new ScanRecord(GYM, "Gym", new Date(System.currentTimeMillis() - 7200000L), 3600000L, 0, 0, false,
                "unknown", 0, 0, "[ESS]", null));
        s.h.service.getContentManagerRef().bulkInsertOrUpdateBlockedHotspots(blocked);
        // Lobby is the connected network, which the list puts in the first row.
        s.h.joined("Lobby", LOBBY);
        // Each entry is SSID, BSSID, capabilities and signal; HomeNet alone carries WPA2, so it is
        // the only locked one.
        s.h.scan(ap("Cafe_Free", CAFE, "[ESS]", -50), ap("HomeNet", HOME, "[WPA2-PSK-CCMP][ESS]", -40),
                ap("Lobby", LOBBY, "[ESS]", -70), ap("Bar", BAR, "[ESS]", -60), ap("Gym", GYM, "[ESS]", -65));
        s.h.wake(); // past the first start, when a tap only refreshes the list
        // The tap only queues an intent; started() below builds ScanList from it.
        s.manage.findViewById(R.id.scanLayout).performClick();
        screen = s.started(s.manage, ScanList.class);
        list = screen.get();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Reads SSIDs in adapter order, so indexes here are the positions a tap must use.
     */
    private List<String> rows() {
        ListView view = list.findViewById(R.id.scanListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((WifiConfig) view.getAdapter().getItem(i)).getSsid());
        }
        return names;
    }

    /**
     * Clicks the row at the SSID's current position and returns whichever dialog that raised.
     */
    private Dialog tap(String ssid) {
        ((ListView) list.findViewById(R.id.scanListView)).performItemClick(null, rows().indexOf(ssid), 0);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Looks up the suggestion the service filed for this SSID; failing the test by name beats a
     * null in a later assert.
     */
    private WifiNetworkSuggestion suggestion(String ssid) {
        for (WifiNetworkSuggestion suggestion : s.h.wifi.getNetworkSuggestions()) {
            if (suggestion.getSsid().equals(ssid)) {
                return suggestion;
            }
        }
        throw new AssertionError("no suggestion for " + ssid);
    }

    @Test
    public void listsTheScanConnectedFirstWithoutActiveBlocksAndJoinsAnOpenHotspot() {
        // Bar is missing because of its active block; the rest keep scan order, not signal order,
        // since HomeNet at -40 follows Cafe_Free at -50.
        assertEquals(List.of("Lobby", "Cafe_Free", "HomeNet", "Gym"), rows());
        ListView view = list.findViewById(R.id.scanListView);
        // Row 0 is Lobby, the connected hotspot, which carries the selected check mark.
        assertEquals("Hotspot Checkbox Selected", view.getAdapter().getView(0, null, view).findViewById(R.id.checkImage).getContentDescription());
        // Row 2 is HomeNet, whose WPA2 capabilities show the lock; row 1, open Cafe_Free, below
        // hides it.
        assertEquals(View.VISIBLE, view.getAdapter().getView(2, null, view).findViewById(R.id.secureNetworkImage).getVisibility());
        assertEquals(View.INVISIBLE, view.getAdapter().getView(1, null, view).findViewById(R.id.secureNetworkImage).getVisibility());

        // An open hotspot needs no password, so the tap raises only a confirm dialog.
        Dialog confirm = tap("Cafe_Free");
        assertTrue(confirm instanceof OkCancelDialog);
        assertEquals("Cafe_Free", ((TextView) confirm.findViewById(R.id.dialog_hotspotname)).getText().toString());
        confirm.findViewById(R.id.dialog_button_ok).performClick();

        // The suggestion is pinned to the scanned BSSID, not just the SSID.
        assertEquals(CAFE, suggestion("Cafe_Free").getBssid().toString());
        // Joining sends the service through its reset state.
        assertEquals(WiseResetState.class, s.h.service.getPrevState());
    }

    @Test
    public void aLockedHotspotTakesAPasswordAndTheConnectedOneOpensWifiSettingsToLeave() throws Exception {
        // A locked hotspot asks for a password instead of a plain confirm.
        Dialog password = tap("HomeNet");
        assertTrue(password instanceof EnterPasswordDialog);
        // OK with the field still empty leaves the dialog open.
        password.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(password.isShowing());
        ((EditText) password.findViewById(R.id.dialog_password)).setText("secret-home");
        password.findViewById(R.id.dialog_button_ok).performClick();

        // The typed password and the scanned BSSID both reach the suggestion.
        assertEquals("secret-home", suggestion("HomeNet").getPassphrase());
        assertEquals(HOME, suggestion("HomeNet").getBssid().toString());
        // joinFails() and then wake() let the service notice the join never happened and set its
        // status message.
        s.h.idle();
        s.h.joinFails();
        s.h.wake(); // the join did not come about
        assertEquals("Connection to HomeNet failed", WiseWiFiService.getStatusMsg());
        // Reconnects so Lobby is the connected row again for the leave step.
        s.h.joined("Lobby", LOBBY);

        // Confirming on the connected hotspot leaves it through the system Wi-Fi settings.
        tap("Lobby").findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
    }

    @Test
    public void theDetailsPageAndTheAddNetworkDialogJoinThroughTheService() throws Exception {
        ListView view = list.findViewById(R.id.scanListView);
        int cafe = rows().indexOf("Cafe_Free");
        // The arrow on a row opens the details page rather than a dialog.
        view.getAdapter().getView(cafe, null, view).findViewById(R.id.imgScanArrow).performClick();
        ScanListDetailPage details = s.started(list, ScanListDetailPage.class).get();
        assertEquals("Cafe_Free", ((TextView) details.findViewById(R.id.Hot_Spot_Name)).getText().toString());
        // The details page's connect goes through a WiseDialog, then the same suggestion as a row
        // tap.
        details.findViewById(R.id.connect).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof WiseDialog);
        confirm.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(CAFE, suggestion("Cafe_Free").getBssid().toString());

        list.findViewById(R.id.add_network_button).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof AddNetworkDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out, so the spinner reports picks
        // OK with no SSID marks an error on the SSID field.
        add.findViewById(R.id.dialog_button_ok).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.networkSSIDEdittext)).getError());
        ((EditText) add.findViewById(R.id.networkSSIDEdittext)).setText("HomeNet");
        ((Spinner) add.findViewById(R.id.securitySelectorSpinner)).setSelection(3);
        // Lets the spinner deliver its pick of entry 3 before the password is typed.
        s.h.idle();
        ((EditText) add.findViewById(R.id.securityPasswordEdittext)).setText("secret-home");
        add.findViewById(R.id.dialog_button_ok).performClick();

        // Only the SSID was typed, yet the suggestion carries HomeNet's scanned BSSID.
        assertEquals(HOME, suggestion("HomeNet").getBssid().toString());
        assertEquals("secret-home", suggestion("HomeNet").getPassphrase());
    }

    @Test
    public void backOnTheListWithWifiOffItOffersToTurnItOn() {
        // Wi-Fi is turned off while the list is paused, so the check happens on resume.
        screen.pause();
        s.h.wifi.setWifiEnabled(false);
        screen.resume();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.wise_native_wifi_turned_off),
                ((TextView) popup.findViewById(R.id.warningText)).getText().toString());
        // The popup's settings button opens the system Wi-Fi settings.
        popup.findViewById(R.id.settingsButton).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
    }
}
