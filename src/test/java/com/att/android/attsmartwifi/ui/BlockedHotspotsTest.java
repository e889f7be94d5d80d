/*
 * Walks the blocked-hotspots screen through the Screens helper. The device has joined Lobby, a
 * scan shows Cafe_Free and Lobby, and Mall_Guest is stored as an opportunity for the Seen tab.
 * blockForEver goes through the select screen and its dialog, then hands the select screen's
 * result back to BlockedHotspots by hand. The tests check the blocked list, the success toasts,
 * and the scan list that hides blocked hotspots. They also check the jump to Wi-Fi settings when
 * the connected hotspot is blocked, and unblocking from both the details page and the select-all
 * unblock screen.
 */
package com.att.android.attsmartwifi.ui;

import static com.att.android.attsmartwifi.ServiceHarness.ap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import app.model.Opportunity;
import app.model.ScanRecord;

import com.att.android.attsmartwifi.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Blocked hotspots, opened from the drawer: blocking nearby and seen hotspots, the details, unblocking. */
@RunWith(RobolectricTestRunner.class)
public class BlockedHotspotsTest {

    private static final String CAFE = "02:00:00:00:00:51";
    private static final String LOBBY = "02:00:00:00:00:52";
    private static final String MALL = "02:00:00:00:00:53";
    private Screens s;
    private BlockedHotspots blocked;

    @Before
    public void setUp() throws Exception {
        s = new Screens();
        s.h.joined("Lobby", LOBBY);
        s.h.scan(ap("Cafe_Free", CAFE, "[ESS]", -50), ap("Lobby", LOBBY, "[ESS]", -70));
        Opportunity mall = new Opportunity(MALL, "Mall_Guest");
        mall.setEncryption("[ESS]");
        mall.setTimesSeen(6);
        s.h.service.getContentManagerRef().bulkInsertOrUpdate(new ArrayList<>(List.of(mall)));
        // Opens BlockedHotspots from the manage screen's drawer.
        blocked = s.drawer(s.manage, 212, BlockedHotspots.class);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Reads each row's SSID from whatever the adapter holds: a scan record, an opportunity, or
     * otherwise a WifiConfig. Any other item type fails the cast.
     */
    private static List<String> names(ListView view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            names.add(item instanceof ScanRecord ? ((ScanRecord) item).getSsid()
                    : item instanceof Opportunity ? ((Opportunity) item).getSsid()
                    : ((com.att.android.attsmartwifi.common.WifiConfig) item).getSsid());
        }
        return names;
    }

    private static void pick(ListView view, String ssid) {
        // The SSID must be listed: indexOf gives -1 for a missing one, and that index is passed
        // straight to the adapter.
        int i = names(view).indexOf(ssid);
        view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
    }

    /** Picks on the select screen, blocks for ever and hands the result back. */
    private SelectHotspots blockForEver(String tab, String... ssids) {
        blocked.findViewById(R.id.fab).performClick();
        // Peeked rather than taken, so the request intent is still at hand to deliver the result
        // against later.
        Intent request = shadowOf(blocked).peekNextStartedActivityForResult().intent;
        SelectHotspots select = s.started(blocked, SelectHotspots.class).get();
        // The same two access points are scanned again while the select screen is open, so its
        // Nearby list has them.
        s.h.scan(ap("Cafe_Free", CAFE, "[ESS]", -50), ap("Lobby", LOBBY, "[ESS]", -70));
        ListView view = select.findViewById(R.id.scan_list_view);
        // Seen is the second tab and has its own list view.
        if (tab.equals("Seen")) {
            ((TabLayout) select.findViewById(R.id.nearby_seen_tab_layout)).getTabAt(1).select();
            view = select.findViewById(R.id.opportunity_list_view);
        }
        for (String ssid : ssids) {
            pick(view, ssid);
        }
        select.findViewById(R.id.nextButton).performClick();
        // Confirming the dialog blocks for ever, the duration the details test later reads back.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(select.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so it is delivered
        // by hand with the select screen's own result code.
        shadowOf(blocked).receiveResult(request, shadowOf(select).getResultCode(), null);
        return select;
    }

    @Test
    public void blockingANearbyOrSeenHotspotListsItBlockedForEverAndHidesItFromTheScanList() {
        assertEquals(List.of(), names(blocked.findViewById(R.id.blockedHotspotsListView)));

        blockForEver("Nearby", "Cafe_Free");
        assertEquals(blocked.getString(R.string.success_hotspot_blocked), ShadowToast.getTextOfLatestToast());
        blockForEver("Seen", "Mall_Guest");

        // Listed in the order they were blocked, and the content manager holds both as active
        // blocks.
        assertEquals(List.of("Cafe_Free", "Mall_Guest"), names(blocked.findViewById(R.id.blockedHotspotsListView)));
        assertEquals(2, s.h.service.getContentManagerRef().getActiveBlockedHotspotList().size());
        // Cafe_Free is gone from the manage screen's scan list. Mall_Guest was never in the scan,
        // so only Lobby remains.
        s.manage.findViewById(R.id.scanLayout).performClick();
        ScanList list = s.started(s.manage, ScanList.class).get();
        assertEquals(List.of("Lobby"), names(list.findViewById(R.id.scanListView)));
    }

    @Test
    public void blockingTheConnectedHotspotSendsTheUserToWifiSettings() {
        // Lobby is the joined network, so blocking it also opens the system Wi-Fi settings, and it
        // still goes on the blocked list.
        SelectHotspots select = blockForEver("Nearby", "Lobby");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(select).getNextStartedActivity().getAction());
        assertEquals(List.of("Lobby"), names(blocked.findViewById(R.id.blockedHotspotsListView)));
    }

    @Test
    public void theDetailsAndTheUnblockScreenUnblock() {
        blockForEver("Nearby", "Cafe_Free", "Lobby");
        blockForEver("Seen", "Mall_Guest");
        ListView list = blocked.findViewById(R.id.blockedHotspotsListView);

        // Row 0 is Cafe_Free. A null view is passed, and the click still opens the details.
        list.performItemClick(null, 0, 0);
        Intent request = shadowOf(blocked).peekNextStartedActivityForResult().intent;
        BlockedHotspotDetailsPage details = s.started(blocked, BlockedHotspotDetailsPage.class).get();
        assertEquals("Cafe_Free", ((TextView) details.findViewById(R.id.blockedHotspotName)).getText().toString());
        assertEquals(details.getString(R.string.forever), ((TextView) details.findViewById(R.id.blockDuration)).getText().toString());
        details.findViewById(R.id.unblockHotspotBtn).performClick();
        assertTrue(details.isFinishing());
        shadowOf(blocked).receiveResult(request, shadowOf(details).getResultCode(), null);
        assertEquals(blocked.getString(R.string.success_hotspot_unblocked), ShadowToast.getTextOfLatestToast());
        // The same ListView object is refreshed in place after the result arrives.
        assertEquals(List.of("Lobby", "Mall_Guest"), names(list));

        blocked.onOptionsItemSelected(new RoboMenuItem(R.id.unblockHotspotViewItem));
        request = shadowOf(blocked).peekNextStartedActivityForResult().intent;
        SelectBlockedHotspots unblock = s.started(blocked, SelectBlockedHotspots.class).get();
        // Selecting all and unblocking returns RESULT_OK, which empties the list once delivered.
        unblock.findViewById(R.id.checkAllHotspots).performClick();
        unblock.findViewById(R.id.selectBlockedHotspotsUnblockButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(unblock).getResultCode());
        shadowOf(blocked).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(List.of(), names(list));
    }
}
