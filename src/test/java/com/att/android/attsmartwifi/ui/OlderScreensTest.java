/*
 * Checks a set of entry screens by setting each up directly with Robolectric and reading what it
 * stores and starts. Yes on the opt-out screen, with the checkbox ticked, remembers the choice and
 * starts the terms with CLEAR_TOP, while no clears the prior service state. One terms screen
 * stores acceptance under TANDC_ACCEPTANCE and starts InitialSetup, and the trial terms screen
 * goes to ManageScreen when a home network is set. The password screen rejects a wrong entry, or
 * forwards to SplashScreen when the service had run.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.utils.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens from other versions of the app, opened as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Consumes the next started intent, or gives null when none was started since the last read;
     * startedClass reduces it to the component's class name.
     */
    private static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String startedClass(Activity screen) {
        Intent next = started(screen);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void optOutYesRemembersTheChoiceAndGoesToTheTermsFirst() {
        SettingsPrefs.savePriorServiceState(context, true);
        OptOutActivity optOut = Robolectric.setupActivity(OptOutActivity.class);
        ((CheckBox) optOut.findViewById(R.id.checkBox1)).setChecked(true);

        optOut.findViewById(R.id.yesButton).performClick();

        // The ticked checkbox is stored as isRememberMeEnabledInIntro in SETTINGS_VALUES.
        assertTrue(context.getSharedPreferences("SETTINGS_VALUES", 0).getBoolean("isRememberMeEnabledInIntro", false));
        Intent next = started(optOut);
        assertEquals(TermsAndConditions.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP is tested as a single bit, so other flags on the intent do not matter.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(optOut.isFinishing());
    }

    @Test
    public void optOutNoClearsThePriorServiceStateAndCloses() {
        SettingsPrefs.savePriorServiceState(context, true);
        OptOutActivity optOut = Robolectric.setupActivity(OptOutActivity.class);

        optOut.findViewById(R.id.noButton).performClick();

        // No resets the saved prior state from true to false, starts nothing and closes the
        // screen.
        assertFalse(SettingsPrefs.getServicePriorState(context));
        assertNull(started(optOut));
        assertTrue(optOut.isFinishing());
    }

    @Test
    public void olderTermsAcceptanceIsStoredUnderItsOwnKeyAndLeadsToSetup() {
        TermsAndCondition terms = Robolectric.setupActivity(TermsAndCondition.class);
        // Declining finishes the screen without writing termsAccepted at all; contains would catch
        // even a stored false.
        terms.findViewById(R.id.Decline_button).performClick();
        assertTrue(terms.isFinishing());
        assertFalse(context.getSharedPreferences("TANDC_ACCEPTANCE", 0).contains("termsAccepted"));

        // A fresh instance is needed because the first one has finished.
        terms = Robolectric.setupActivity(TermsAndCondition.class);
        terms.findViewById(R.id.Accept_button).performClick();
        assertTrue(context.getSharedPreferences("TANDC_ACCEPTANCE", 0).getBoolean("termsAccepted", false));
        assertEquals(InitialSetup.class.getName(), startedClass(terms));
    }

    @Test
    public void trialTermsAcceptanceGoesHomeWhenAHomeNetworkIsSet() {
        // commit writes synchronously, so the screen reads homeNet as true when it is created.
        context.getSharedPreferences("HOME_NET_PREF", 0).edit().putBoolean("homeNet", true).commit();
        // firstLaunch is a static that acceptance must reset, so it is forced to true first to see
        // the change.
        SplashScreen.firstLaunch = true;
        TermsAndConditionForTrial terms = Robolectric.setupActivity(TermsAndConditionForTrial.class);

        terms.findViewById(R.id.Accept_button).performClick();

        // The trial screen stores acceptance under its own key, T&C_ACCEPTED, in the same
        // preferences file that holds termsAccepted.
        assertTrue(context.getSharedPreferences("TANDC_ACCEPTANCE", 0).getBoolean("T&C_ACCEPTED", false));
        assertEquals(ManageScreen.class.getName(), startedClass(terms));
        assertFalse(SplashScreen.firstLaunch);
    }

    @Test
    public void passwordScreenRefusesAWrongPasswordAndSkipsTheFormWhenTheServiceRan() {
        PasswordScreen form = Robolectric.setupActivity(PasswordScreen.class);
        EditText password = form.findViewById(R.id.password_text);
        // A wrong password shows the error, empties the field, starts nothing and keeps the screen
        // open.
        password.setText("guess");

        form.findViewById(R.id.password_button_enter).performClick();

        assertEquals(View.VISIBLE, form.findViewById(R.id.password_err_msg).getVisibility());
        assertEquals("", password.getText().toString());
        assertNull(started(form));
        assertFalse(form.isFinishing());

        // Once the prior service state is saved, a newly created password screen forwards straight
        // to SplashScreen and finishes without waiting for input.
        SettingsPrefs.savePriorServiceState(context, true);
        PasswordScreen skipped = Robolectric.setupActivity(PasswordScreen.class);
        assertEquals(SplashScreen.class.getName(), startedClass(skipped));
        assertTrue(skipped.isFinishing());
    }
}
