/*
 * Covers the opt-in prompt and the home-network reminder. The opt-in tests set the prior service
 * state, and the declining test also turns remember-me off before SplashScreen is built. Declining
 * stops WatchDog and clears the prior state; yes goes to the terms until they are accepted and to
 * ManageScreen after that. The reminder test brings up WiseReminderPrompt through the service
 * handler and cancels it, which moves the reminder to the next day at InitialSetup.reminderHour.
 * It then brings the prompt up again and accepts, which sets the home-network flag and opens
 * InitialSetup.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.att.android.attsmartwifi.AppHost;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WatchDog;
import com.att.android.attsmartwifi.WiseReminderPrompt;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The opt-in prompt the start shows and the home-network reminder the service brings up. */
@RunWith(RobolectricTestRunner.class)
public class OptInAndReminderTest {

    /**
     * Each test sets only one of these; the other stays null, which tearDown checks before
     * stopping.
     */
    private Screens s;
    private AppHost host;

    @After
    public void tearDown() {
        if (s != null) {
            s.stop();
        }
        if (host != null) {
            host.shutDown();
        }
    }

    @Test
    public void decliningTheOptInStopsTheAppAndClosesIt() throws Exception {
        host = new AppHost();
        SettingsPrefs.savePriorServiceState(host.app, true);
        // With remember-me off, the test expects SplashScreen to lead to OptOutScreen.
        host.app.getSharedPreferences("SETTINGS_VALUES", 0).edit().putBoolean("isRememberMeEnabledInIntro", false).commit();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Activity optIn = host.next(splash, OptOutScreen.class);

        optIn.findViewById(R.id.noButton).performClick();

        assertTrue(optIn.isFinishing());
        assertNull(shadowOf(optIn).getNextStartedActivity());
        // Declining stops the WatchDog service and starts no screen.
        assertEquals(WatchDog.class.getName(), shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
        assertFalse(SettingsPrefs.getServicePriorState(host.app));
    }

    @Test
    public void optingInWhileTheServiceRanGoesStraightToTheTermsOrHome() throws Exception {
        host = new AppHost();
        SettingsPrefs.savePriorServiceState(host.app, true);
        Activity optIn = Robolectric.buildActivity(OptOutScreen.class).setup().get();
        optIn.findViewById(R.id.yesButton).performClick();
        // Before the terms are accepted, yes leads to TermsAndConditions.
        assertEquals(TermsAndConditions.class.getName(), shadowOf(optIn).getNextStartedActivity().getComponent().getClassName());

        // After acceptance the same click goes to ManageScreen with CLEAR_TOP, and the prompt
        // finishes.
        host.acceptTerms();
        optIn = Robolectric.buildActivity(OptOutScreen.class).setup().get();
        optIn.findViewById(R.id.yesButton).performClick();
        Intent home = shadowOf(optIn).getNextStartedActivity();
        assertEquals(ManageScreen.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(optIn.isFinishing());
    }

    @Test
    public void theReminderLeadsToSetupOrComesBackTomorrowEvening() throws Exception {
        s = new Screens();
        // The test expects handler message 2 to bring up WiseReminderPrompt through the
        // application.
        s.h.service.serviceHandler.sendEmptyMessage(2);
        s.h.idle();
        Intent started = shadowOf(s.h.app).getNextStartedActivity();
        assertEquals(WiseReminderPrompt.class.getName(), started.getComponent().getClassName());
        // The prompt is built from the very intent the service started.
        Robolectric.buildActivity(WiseReminderPrompt.class, started).setup();
        // Cancel defers the reminder: it stays enabled and is rescheduled.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        s.h.idle();
        // Only day of year and hour are compared; for example, a prompt cancelled on day 100
        // expects day 101 at reminderHour, and minutes are not checked.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Calendar reminder = Calendar.getInstance();
        reminder.setTime(WifiUtils.getReminderTime(s.h.app));
        assertTrue(WifiUtils.isReminderEnabled(s.h.app));
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), reminder.get(Calendar.DAY_OF_YEAR));
        assertEquals(InitialSetup.reminderHour, reminder.get(Calendar.HOUR_OF_DAY));

        // A second message brings the prompt back, and its intent is taken straight from the
        // application's queue.
        s.h.service.serviceHandler.sendEmptyMessage(2);
        s.h.idle();
        Robolectric.buildActivity(WiseReminderPrompt.class, shadowOf(s.h.app).getNextStartedActivity()).setup();
        // OK sets the home-network preference, turns the reminder off, starts InitialSetup and
        // finishes ManageScreen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        s.h.idle();
        assertTrue(WifiUtils.getHomeNetPref(s.h.app));
        assertFalse(WifiUtils.isReminderEnabled(s.h.app));
        assertEquals(InitialSetup.class.getName(), shadowOf(s.h.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.manage.isFinishing());
    }
}
