/*
 * Tests the prompts the service loop raises and how the user's answer travels back to it. A
 * ServiceHarness supplies scans and wakes; prompts arrive either as a notification whose tap
 * intent opens WiseOpenHSDialogHandler, or as a started WiseDialogHandler activity. Each test
 * builds the activity with Robolectric, clicks a dialog button through answer(), takes the
 * activity through destroy and idles, then checks Wi-Fi suggestions, the penalty box, the state
 * names or whether further prompts start. The last two tests also read and write the opportunity
 * records through the content manager and drive the list and details activities.
 */
package com.att.android.attsmartwifi.wisestates;

import static com.att.android.attsmartwifi.ServiceHarness.ap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.wifi.WifiNetworkSuggestion;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.WiseDialogHandler;
import com.att.android.attsmartwifi.WiseOpenHSDialogHandler;
import com.att.android.attsmartwifi.ui.OpportunityList;
import com.att.android.attsmartwifi.ui.OppurtunityDetailsPage;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.model.Opportunity;

/** The prompts the loop raises, answered by the user, and the answer's way back to the service. */
@RunWith(RobolectricTestRunner.class)
public class ServicePromptsTest {

    /**
     * Fixed BSSIDs, because the penalty box and the opportunity records are checked by BSSID.
     */
    private static final String STATION = "02:00:00:00:00:03";
    private static final String LOUNGE = "02:00:00:00:00:06";
    private static final String PARK = "02:00:00:00:00:41";
    private static final String BUS = "02:00:00:00:00:42";

    private ServiceHarness h;

    @Before
    public void setUp() throws Exception {
        // Level 3 is the default here; one test lowers it to 1 after start.
        h = new ServiceHarness().level(3);
        h.start();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** An open hotspot with no trusted name is the best candidate: the user is told about it. */
    private ActivityController<WiseOpenHSDialogHandler> openHotspotPrompt() throws Exception {
        // A single open ("[ESS]") access point at -50 dBm; the wake lets the service evaluate it
        // and post the notification.
        h.scan(ap("Station_Free", STATION, "[ESS]", -50));
        h.wake();
        Notification notification = shadowOf(h.app.getSystemService(NotificationManager.class))
                .getNotification(SmartWifiStatus.OPEN_HOTSPOT_CONNECT_STATUSBAR.getCode());
        assertNotNull("open hotspot notification", notification);
        // The saved intent is what a tap on the notification would start; setup() takes the
        // activity through create, start and resume so its dialog is shown.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(WiseOpenHSDialogHandler.class, tapped).setup();
    }

    /** The user's tap closes the dialog and the activity, which hands the answer on. */
    private void answer(Activity host, int button) {
        // The latest dialog is the one the prompt activity opened; idle() runs the posted work
        // before the activity is checked as finishing.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        h.idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void acceptingTheOpenHotspotPromptJoinsIt() throws Exception {
        ActivityController<WiseOpenHSDialogHandler> prompt = openHotspotPrompt();
        answer(prompt.get(), R.id.dialog_button_ok);
        // The activity is taken to destroy before idling, so whatever its lifecycle hands to the
        // service has happened before the outcome is checked.
        prompt.pause().stop().destroy();
        h.idle();

        List<WifiNetworkSuggestion> suggestions = h.wifi.getNetworkSuggestions();
        assertEquals(1, suggestions.size());
        assertEquals("Station_Free", suggestions.get(0).getSsid());
        // stateName() reports the last transition as "previous -> current".
        assertEquals("WiseWaitForSuggestionState -> SleepState", h.stateName());
    }

    @Test
    public void rejectingTheOpenHotspotPromptPutsItInThePenaltyBox() throws Exception {
        ActivityController<WiseOpenHSDialogHandler> prompt = openHotspotPrompt();
        answer(prompt.get(), R.id.dialog_button_cancel);
        prompt.pause().stop().destroy();
        h.idle();

        // The refused BSSID is recorded in the penalty box and no suggestion is added.
        assertTrue(h.service.isPartOfPenaltyBox(STATION));
        assertTrue(h.wifi.getNetworkSuggestions().isEmpty());
    }

    private Intent nextPrompt() {
        // getNextStartedActivity() consumes the intent, so each call returns the next prompt or
        // null.
        Intent intent = shadowOf(h.app).getNextStartedActivity();
        assertNotNull("prompt", intent);
        assertEquals(WiseDialogHandler.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openHotspotsTheLevelDoesNotJoinAreSeenAndOneWithAReminderIsJoinedWhenBackInRange() throws Exception {
        h.level(1); // My Spots only: open hotspots are not joined
        h.wake();
        // At most 40 rounds, each rescanning the three access points and waking, until Park_Free
        // has been seen 4 times.
        for (int i = 0; i < 40 && timesSeen("Park_Free") < 4; i++) {
            h.scan(ap("Park_Free", PARK, "[ESS]", -50), ap("Bus_WiFi", BUS, "[ESS]", -60),
                    ap("Neighbor", "02:00:00:00:00:43", "[WPA2-PSK-CCMP][ESS]", -70));
            h.wake();
        }
        // At level 1 neither open hotspot is suggested, however often it is seen.
        assertTrue(h.wifi.getNetworkSuggestions().isEmpty());

        OpportunityList seen = Robolectric.buildActivity(OpportunityList.class).setup().get();
        ListView list = seen.findViewById(R.id.oppty_listView);
        assertEquals(Set.of("Park_Free", "Bus_WiFi"), new HashSet<>(rows(list))); // the Open tab
        ((TabLayout) seen.findViewById(R.id.map_detail_tab_layout)).getTabAt(0).select();
        assertEquals(Set.of("Park_Free", "Bus_WiFi", "Neighbor"), new HashSet<>(rows(list)));
        // The position is taken from rows(), which follows adapter order, so the click lands on
        // Park_Free's row.
        int park = rows(list).indexOf("Park_Free");
        list.performItemClick(null, park, park);
        OppurtunityDetailsPage details = Robolectric.buildActivity(OppurtunityDetailsPage.class,
                shadowOf(seen).getNextStartedActivity()).setup().get();
        // The details page must show the same count the content manager recorded.
        assertEquals(String.valueOf(timesSeen("Park_Free")),
                ((TextView) details.findViewById(R.id.tv_times_connected)).getText().toString());
        details.findViewById(R.id.remindMeBtn).performClick();
        // OK confirms the reminder in the dialog that the Remind Me button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();

        // Back in range: the reminded hotspot is joined, the other open one is not.
        h.scan(ap("Park_Free", PARK, "[ESS]", -50), ap("Bus_WiFi", BUS, "[ESS]", -60));
        // Up to 10 wakes, stopping as soon as a suggestion appears.
        for (int i = 0; i < 10 && h.wifi.getNetworkSuggestions().isEmpty(); i++) {
            h.wake();
        }
        List<WifiNetworkSuggestion> suggestions = h.wifi.getNetworkSuggestions();
        assertEquals(1, suggestions.size());
        assertEquals("Park_Free", suggestions.get(0).getSsid());
    }

    private int timesSeen(String ssid) {
        // Linear search by SSID; 0 when the SSID was never recorded.
        for (Opportunity o : h.service.getContentManagerRef().getAllOpportunities()) {
            if (o.getSsid().equals(ssid)) {
                return o.getTimesSeen();
            }
        }
        return 0;
    }

    private static List<String> rows(ListView list) {
        // SSIDs in adapter order, so indexOf gives the list position.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Opportunity) list.getAdapter().getItem(i)).getSsid());
        }
        return names;
    }

    @Test
    public void aRemindedSecuredHotspotAsksForItsPasswordWhichJoinsItAndNoEndsTheReminder() throws Exception {
        // The user asked to be reminded of Lounge, seen often and recorded as the scans report it.
        Opportunity lounge = new Opportunity(LOUNGE, "Lounge");
        // The record is written before the scan, so the service finds the reminder when the
        // secured hotspot comes into range.
        lounge.setTimesSeen(5);
        lounge.setEncryption("[WPA2-PSK-CCMP][ESS]");
        lounge.setPrompt(1);
        ArrayList<Opportunity> seen = new ArrayList<>();
        seen.add(lounge);
        h.service.getContentManagerRef().bulkInsertOrUpdate(seen);
        h.scan(ap("Lounge", LOUNGE, "[WPA2-PSK-CCMP][ESS]", -45));
        h.wake();

        ActivityController<WiseDialogHandler> dialog = Robolectric.buildActivity(WiseDialogHandler.class, nextPrompt()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // With an empty password the OK click does not close the dialog.
        assertTrue("an empty password is refused", ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password)).setText("lounge-pass");
        answer(dialog.get(), R.id.dialog_button_ok);
        dialog.pause().stop().destroy();
        // Idling after destroy lets the password reach the service before the suggestion and state
        // are read.
        h.idle();
        List<WifiNetworkSuggestion> suggestions = h.wifi.getNetworkSuggestions();
        assertEquals(1, suggestions.size());
        assertEquals("Lounge", suggestions.get(0).getSsid());
        assertEquals("lounge-pass", suggestions.get(0).getPassphrase());
        assertEquals("PromptPasswordState -> SleepState", h.stateName());

        // The join never happens; asked again, the user says No and is not asked after that.
        Intent again = null;
        // The shadowed Wi-Fi never joins, so within up to 10 wakes the same prompt is started
        // again.
        for (int i = 0; i < 10 && again == null; i++) {
            h.wake();
            again = shadowOf(h.app).getNextStartedActivity();
        }
        assertNotNull("prompt", again);
        dialog = Robolectric.buildActivity(WiseDialogHandler.class, again).setup();
        answer(dialog.get(), R.id.dialog_button_cancel);
        dialog.pause().stop().destroy();
        h.idle();
        // After No, five wakes in a row must start no activity.
        for (int i = 0; i < 5; i++) {
            h.wake();
            assertNull(shadowOf(h.app).getNextStartedActivity());
        }
    }
}
