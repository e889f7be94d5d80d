/*
 * Checks the static SettingsPrefs accessors against the application's shared preferences. Levels
 * are checked for their defaults and then for read-back after saving. Sleep timers are checked for
 * being picked by a state argument. Boolean and long switches are checked for a round trip.
 */
package com.att.android.attsmartwifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SettingsPrefs keeps the user's levels, sleep timers and switches across runs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPrefsTest {

    /**
     * Each accessor takes this context. The defaults asserted first depend on nothing having been
     * saved earlier in the same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void levelsDefaultThenReadBackWhatWasSaved() {
        // Before any save, the settings level reads 1 and the options level reads 0.
        assertEquals(1, SettingsPrefs.getSettingsLevel(context));
        assertEquals(0, SettingsPrefs.getOptionsSettingsLevel(context));

        SettingsPrefs.saveSettingsLevel(context, 3);
        SettingsPrefs.saveOptionsSettingsLevel(context, 2);

        assertEquals(3, SettingsPrefs.getSettingsLevel(context));
        // The value saved with saveOptionsSettingsLevel is read back through
        // getCurrentOptionsSettingsLevel, not through getOptionsSettingsLevel.
        assertEquals(2, SettingsPrefs.getCurrentOptionsSettingsLevel(context));
    }

    @Test
    public void sleepTimerIsChosenByStateAndSwitchesRoundTrip() {
        SettingsPrefs.saveTurnOnWifiSleepTimer(context, 7200000);
        SettingsPrefs.saveNotifyMeSleepTimer(context, 14400000);

        // The three-argument getSettingsLevel selects a timer by its second argument: 0 gives the
        // turn-on-Wi-Fi timer and 1 gives the notify-me timer. The -1 is the fallback that is not
        // needed here because both values were saved.
        assertEquals(7200000, SettingsPrefs.getSettingsLevel(context, 0, -1));
        assertEquals(14400000, SettingsPrefs.getSettingsLevel(context, 1, -1));
        assertEquals(14400000, SettingsPrefs.getNotifyMeSleepTimer(context, -1));

        // The user-disabled switch is false until it is saved.
        assertFalse(SettingsPrefs.getWiseDisabledByUser(context));
        SettingsPrefs.saveWiseDisabledByUser(context, true);
        SettingsPrefs.saveServiceRunning(context, true);
        // Stored as a long, so the exact 1234L comes back.
        SettingsPrefs.saveLastUploadBlockedHotspot(context, 1234L);
        assertTrue(SettingsPrefs.getWiseDisabledByUser(context));
        assertTrue(SettingsPrefs.isServiceRunning(context));
        assertEquals(1234L, SettingsPrefs.getLastUploadBlockedHotspot(context));
    }
}
