/*
 * Checks the seen-hotspots list the drawer opens, fed from opportunities written straight into the
 * service's database. Setup stores four hotspots with different seen counts and one of them
 * locked, then opens the list; tests read rows from the adapter and read back each hotspot's
 * stored prompt flag. They cover the default and all-hotspots tabs, per-row and check-all
 * selection, the details page's reminder, and the list following a later scan.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.model.Opportunity;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.ServiceHarness;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Seen hotspots, opened from the drawer: the list from the database, its tabs, selection and reminders. */
@RunWith(RobolectricTestRunner.class)
public class SeenHotspotsTest {

    private Screens s;
    /**
     * The list opened in setUp; every test reads its rows from this instance.
     */
    private OpportunityList list;

    @Before
    public void setUp() throws Exception {
        s = new Screens();
        // Seen counts 5, 9, 12 and 2 fix the expected most-seen-first order; HomeNet is the only
        // locked one.
        seen("02:00:00:00:00:31", "Cafe_Free", "[ESS]", 5);
        seen("02:00:00:00:00:32", "HomeNet", "[WPA2-PSK-CCMP][ESS]", 9);
        seen("02:00:00:00:00:33", "Mall_Guest", "[ESS]", 12);
        seen("02:00:00:00:00:34", "Passing_By", "[ESS]", 2);
        // Opened last, so the list is built from all four stored hotspots.
        list = s.drawer(s.manage, 206, OpportunityList.class);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** A hotspot the service has seen this often, as its opportunity list keeps it. */
    private void seen(String bssid, String ssid, String capabilities, int times) {
        // Stored one at a time through the same bulk call the service uses, with last-seen set to
        // now.
        Opportunity opportunity = new Opportunity(bssid, ssid);
        opportunity.setEncryption(capabilities);
        opportunity.setTimesSeen(times);
        opportunity.setLastTimeSeen(System.currentTimeMillis());
        s.h.service.getContentManagerRef().bulkInsertOrUpdate(new ArrayList<>(List.of(opportunity)));
    }

    private List<String> rows() {
        ListView view = list.findViewById(R.id.oppty_listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((Opportunity) view.getAdapter().getItem(i)).getSsid());
        }
        return names;
    }

    /**
     * Builds the row view fresh at the SSID's current position, so it reflects the tab being
     * shown.
     */
    private View row(String ssid) {
        ListView view = list.findViewById(R.id.oppty_listView);
        return view.getAdapter().getView(rows().indexOf(ssid), null, view);
    }

    /**
     * Reads every opportunity back from the database, so the map shows what was saved, not what
     * the screen shows.
     */
    private Map<String, Integer> stored() {
        Map<String, Integer> prompts = new HashMap<>();
        for (Opportunity o : s.h.service.getContentManagerRef().getAllOpportunities()) {
            prompts.put(o.getSsid(), o.getPrompt());
        }
        return prompts;
    }

    @Test
    public void listsOftenSeenHotspotsOpenOrAllMostSeenFirstAndStoresTheSelection() {
        // The default tab leaves out locked HomeNet and Passing_By, seen only twice, and orders by
        // seen count, 12 before 5.
        assertEquals(List.of("Mall_Guest", "Cafe_Free"), rows());
        TabLayout tabs = list.findViewById(R.id.map_detail_tab_layout);
        // Tab 0 shows all four, ordered 12, 9, 5, 2.
        tabs.getTabAt(0).select();
        assertEquals(List.of("Mall_Guest", "HomeNet", "Cafe_Free", "Passing_By"), rows());
        assertEquals(View.VISIBLE, row("HomeNet").findViewById(R.id.opptywificon).getVisibility());

        // A row's checkbox sets the prompt of that hotspot only, from 0 to 1.
        row("Cafe_Free").findViewById(R.id.checkOpt).performClick();
        assertEquals(Map.of("Mall_Guest", 0, "HomeNet", 0, "Cafe_Free", 1, "Passing_By", 0), stored());
        // Check-all sets every stored hotspot to 1; pressing it again clears all four.
        list.findViewById(R.id.checkAllOpt).performClick();
        assertEquals(Map.of("Mall_Guest", 1, "HomeNet", 1, "Cafe_Free", 1, "Passing_By", 1), stored());
        list.findViewById(R.id.checkAllOpt).performClick();
        assertEquals(Map.of("Mall_Guest", 0, "HomeNet", 0, "Cafe_Free", 0, "Passing_By", 0), stored());
    }

    @Test
    public void theDetailsPageShowsTheHotspotAndTurnsItsReminderOn() {
        ListView view = list.findViewById(R.id.oppty_listView);
        // A row tap, unlike the checkbox, starts the details page.
        view.performItemClick(null, rows().indexOf("Mall_Guest"), rows().indexOf("Mall_Guest"));
        OppurtunityDetailsPage details = s.started(list, OppurtunityDetailsPage.class).get();
        assertEquals("Mall_Guest", ((TextView) details.findViewById(R.id.tv_SeenHotSpotName)).getText().toString());
        // The times-connected field shows Mall_Guest's seen count of 12.
        assertEquals("12", ((TextView) details.findViewById(R.id.tv_times_connected)).getText().toString());

        // The reminder is asked for first; it is stored only after OK.
        details.findViewById(R.id.remindMeBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.reminder_enable),
                ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_button_ok).performClick();

        // Confirming sets the stored prompt to 1 and switches the button and the reminder-on
        // label.
        assertEquals(1, (int) stored().get("Mall_Guest"));
        assertEquals(details.getString(R.string.reminderOn), ((TextView) details.findViewById(R.id.remindMeBtn)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_reminder_on).getVisibility());
    }

    @Test
    public void theOpenListFollowsTheServicesNextScan() {
        // Seen 20 times, so once listed it must come first.
        seen("02:00:00:00:00:35", "Station_WiFi", "[ESS]", 20);
        // The open screen takes the new hotspot up after this scan without being reopened.
        s.h.scan(ServiceHarness.ap("Station_WiFi", "02:00:00:00:00:35", "[ESS]", -60));
        assertEquals(List.of("Station_WiFi", "Mall_Guest", "Cafe_Free"), rows());
    }
}
