/*
 * Drives the options screen the way a user reaches it: a Screens harness opens it from
 * ManageScreen's drawer, the test picks the notify radio button and the first spinner entry, then
 * reopens the screen to see the pick restored. It then has the service check how long Wi-Fi has
 * been off and expects the notification broadcast, with no screen started.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.utils.SettingsPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Options, opened from the drawer: the notify-me time the user picks is the one the service waits for. */
@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest {

    /**
     * The action the service's turn-on-Wi-Fi notification is broadcast with; notified() matches
     * sent intents against it.
     */
    private static final String NOTIFY = "com.att.android.attsmartwifi.TURN_ON_WIFI_NOTIFICATION";
    private Screens s;

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Scans every broadcast the app has sent so far, so broadcasts with other actions are ignored
     * and one match is enough.
     */
    private boolean notified() {
        for (Intent sent : shadowOf(s.h.app).getBroadcastIntents()) {
            if (NOTIFY.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theNotifyTimePickedIsSavedShownAgainAndReadByTheService() throws Exception {
        s = new Screens();
        OptionsScreen options = s.drawer(s.manage, 211, OptionsScreen.class);
        Spinner notify = options.findViewById(R.id.notifyMeDropDown);
        assertEquals(View.GONE, options.findViewById(R.id.turnOnWifiRadioButton).getVisibility());
        assertEquals(View.VISIBLE, notify.getVisibility());
        // Before any pick the spinner shows the 4-hour default.
        assertEquals("4 hours", notify.getSelectedItem());

        options.findViewById(R.id.notifyMeRadioButton).performClick();
        // Entry 0 is "2 hours", as the reopened screen shows below.
        notify.setSelection(0);
        assertEquals(1, SettingsPrefs.getOptionsSettingsLevel(s.h.app));

        // Reopening builds a fresh activity, so the spinner and radio state can only come from
        // what was saved.
        OptionsScreen again = s.drawer(s.manage, 211, OptionsScreen.class);
        assertEquals("2 hours", ((Spinner) again.findViewById(R.id.notifyMeDropDown)).getSelectedItem());
        assertTrue(((RadioButton) again.findViewById(R.id.notifyMeRadioButton)).isChecked());

        // What the service reads: the notify path (level 1), with the time picked.
        assertEquals(7200000, SettingsPrefs.getNotifyMeSleepTimer(s.h.app, s.h.app.getParamInfo().getOptionNotifyDefaultTime()));
        // 7200000 ms is 2 h × 3600 s × 1000 ms, the picked "2 hours".
        s.h.service.checkWifiDisabledTime(); // Wi-Fi has been off longer than that
        assertTrue(notified());
        // The drawer openings consumed their own started intents, so null here means the notify
        // path opened no screen.
        assertEquals(null, shadowOf(s.h.app).getNextStartedActivity());
    }
}
