package com.att.android.attsmartwifi.wisestates;

import static com.att.android.attsmartwifi.ServiceHarness.ap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.widget.EditText;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.WiseDialogHandler;
import com.att.android.attsmartwifi.WiseOpenHSDialogHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.model.Opportunity;

/** The prompts the loop raises, answered by the user, and the answer's way back to the service. */
@RunWith(RobolectricTestRunner.class)
public class ServicePromptsTest {

    private static final String STATION = "02:00:00:00:00:03";
    private static final String LOUNGE = "02:00:00:00:00:06";

    private ServiceHarness h;

    @Before
    public void setUp() throws Exception {
        h = new ServiceHarness().level(3);
        h.start();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** An open hotspot with no trusted name is the best candidate: the user is told about it. */
    private ActivityController<WiseOpenHSDialogHandler> openHotspotPrompt() throws Exception {
        h.scan(ap("Station_Free", STATION, "[ESS]", -50));
        h.wake();
        Notification notification = shadowOf(h.app.getSystemService(NotificationManager.class))
                .getNotification(SmartWifiStatus.OPEN_HOTSPOT_CONNECT_STATUSBAR.getCode());
        assertNotNull("open hotspot notification", notification);
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(WiseOpenHSDialogHandler.class, tapped).setup();
    }

    /** The user's tap closes the dialog and the activity, which hands the answer on. */
    private void answer(Activity host, int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        h.idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void acceptingTheOpenHotspotPromptJoinsIt() throws Exception {
        ActivityController<WiseOpenHSDialogHandler> prompt = openHotspotPrompt();
        answer(prompt.get(), R.id.dialog_button_ok);
        prompt.pause().stop().destroy();
        h.idle();

        List<WifiNetworkSuggestion> suggestions = h.wifi.getNetworkSuggestions();
        assertEquals(1, suggestions.size());
        assertEquals("Station_Free", suggestions.get(0).getSsid());
        assertEquals("WiseWaitForSuggestionState -> SleepState", h.stateName());
    }

    @Test
    public void rejectingTheOpenHotspotPromptPutsItInThePenaltyBox() throws Exception {
        ActivityController<WiseOpenHSDialogHandler> prompt = openHotspotPrompt();
        answer(prompt.get(), R.id.dialog_button_cancel);
        prompt.pause().stop().destroy();
        h.idle();

        assertTrue(h.service.isPartOfPenaltyBox(STATION));
        assertTrue(h.wifi.getNetworkSuggestions().isEmpty());
    }

    private Intent nextPrompt() {
        Intent intent = shadowOf(h.app).getNextStartedActivity();
        assertNotNull("prompt", intent);
        assertEquals(WiseDialogHandler.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void typePassword(Intent prompt, String password) {
        ActivityController<WiseDialogHandler> dialog = Robolectric.buildActivity(WiseDialogHandler.class, prompt).setup();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password)).setText(password);
        answer(dialog.get(), R.id.dialog_button_ok);
        dialog.pause().stop().destroy();
        h.idle();
    }

    @Test
    public void thePasswordPromptIsAskedAgainWhenTheJoinFailsAndItsAnswerJoins() throws Exception {
        // The user asked to be reminded of Lounge, seen often, security not known then.
        Opportunity lounge = new Opportunity(LOUNGE, "Lounge");
        lounge.setTimesSeen(5);
        lounge.setEncryption("UNKNOWN");
        lounge.setPrompt(1);
        ArrayList<Opportunity> seen = new ArrayList<>();
        seen.add(lounge);
        h.service.getContentManagerRef().bulkInsertOrUpdate(seen);
        shadowOf(h.wifi).setAddNetworkSuggestionsResult(WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED);
        h.scan(ap("Lounge", LOUNGE, "[WPA2-PSK-CCMP][ESS]", -45));
        h.wake();

        typePassword(nextPrompt(), "wrong-one");
        // The platform refused the join: the user is asked again instead of the service retrying.
        Intent again = nextPrompt();
        shadowOf(h.wifi).setAddNetworkSuggestionsResult(WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS);
        typePassword(again, "lounge-pass");

        List<WifiNetworkSuggestion> suggestions = h.wifi.getNetworkSuggestions();
        assertEquals(1, suggestions.size());
        assertEquals("Lounge", suggestions.get(0).getSsid());
        assertEquals("lounge-pass", suggestions.get(0).getPassphrase());
        assertEquals("PromptPasswordState -> SleepState", h.stateName());
    }
}
