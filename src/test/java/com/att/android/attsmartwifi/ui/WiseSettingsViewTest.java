/*
 * Checks that WiseSettingsView shows and saves the engineering settings kept in the
 * SETTINGS_VALUES shared preferences. One test seeds values, edits fields, a checkbox and the
 * spinner, saves through the menu and reopens to see them restored; the other edits and cancels
 * and expects the stored value untouched.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.att.android.attsmartwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** WiseSettingsView edits the engineering settings the service reads from SETTINGS_VALUES. */
@RunWith(RobolectricTestRunner.class)
public class WiseSettingsViewTest {

    /**
     * The same preferences file the screen saves to, read directly to see what was stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);

    /**
     * Builds a fresh activity each time, so what it shows comes only from the stored preferences.
     */
    private WiseSettingsView open() {
        ActivityController<WiseSettingsView> controller =
                Robolectric.buildActivity(WiseSettingsView.class).setup();
        return controller.get();
    }

    private static void type(WiseSettingsView view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    @Test
    public void savedValuesAreWhatTheServiceReadsAndWhatTheScreenShowsNextTime() {
        // Seeded before opening so the screen has stored values to show.
        prefs.edit().putInt("sleeptimer", 60).putString("dblocation", "db.local")
                .putInt("settingsLevel", 1).commit();
        WiseSettingsView view = open();
        assertEquals("60", ((EditText) view.findViewById(R.id.edit_sleep_timer)).getText().toString());
        assertEquals("db.local", ((EditText) view.findViewById(R.id.edit_db_location)).getText().toString());

        // Surrounding spaces are typed on purpose; 90 is what must be stored.
        type(view, R.id.edit_sleep_timer, " 90 ");
        type(view, R.id.edit_db_login, "tester");
        // Ticking this box stores SuperCycleTestMode as true.
        view.findViewById(R.id.cbxBox1).performClick();
        ((Spinner) view.findViewById(R.id.spinner)).setSelection(2);
        // Lets the spinner deliver its pick before saving.
        shadowOf(Looper.getMainLooper()).idle();
        view.onOptionsItemSelected(new RoboMenuItem(R.id.settingsave));

        // Save closes the screen.
        assertTrue(view.isFinishing());
        assertEquals(90, prefs.getInt("sleeptimer", 60));
        assertEquals("tester", prefs.getString("dblogin", null));
        assertTrue(prefs.getBoolean("SuperCycleTestMode", false));
        // Spinner position 2 is stored as settings level 3, under the key named by the
        // settings_level string.
        assertEquals(3, prefs.getInt(RuntimeEnvironment.getApplication().getString(R.string.settings_level), 1));
        WiseSettingsView again = open();
        assertEquals("90", ((EditText) again.findViewById(R.id.edit_sleep_timer)).getText().toString());
        // The reopened checkbox is ticked, with its label switched to On.
        assertEquals(view.getString(R.string.On), ((CheckBox) again.findViewById(R.id.cbxBox1)).getText().toString());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void cancelLeavesTheStoredSettingsAlone() {
        prefs.edit().putInt("sleeptimer", 60).commit();
        WiseSettingsView view = open();
        // Typed but never saved.
        type(view, R.id.edit_sleep_timer, "75");

        view.onOptionsItemSelected(new RoboMenuItem(R.id.settingcancel));

        assertTrue(view.isFinishing());
        // Cancel closes the screen and the stored 60 stays.
        assertEquals(60, prefs.getInt("sleeptimer", 0));
    }
}
