/*
 * Checks the start-up gates by driving real activities under Robolectric and then asking the
 * shadow application what was launched. Declining the terms finishes the terms screen and starts
 * nothing. A bare acceptance flag, as an earlier terms version left it, keeps
 * ServiceController.startServices refusing and brings up the update dialog. A missing location
 * permission is requested again, and denying it starts nothing. The shared AppHost supplies the
 * application and idles its looper, and it is shut down after every test.
 */
package com.att.android.attsmartwifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.att.android.attsmartwifi.ui.PermissionRequest;
import com.att.android.attsmartwifi.ui.SplashScreen;
import com.att.android.attsmartwifi.ui.TermsAndConditions;
import com.att.android.attsmartwifi.utils.ServiceController;
import com.att.android.attsmartwifi.utils.SettingsPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start's gates: nothing runs before the latest terms are accepted and the permissions granted. */
@RunWith(RobolectricTestRunner.class)
public class StartGatesTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so the host's state does not carry into
        // the next test.
        host.shutDown();
    }

    @Test
    public void declinedTermsStartNothing() {
        Activity terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        terms.findViewById(R.id.Decline_button).performClick();
        // Lets the work posted by the click run before the screen's finishing state is checked.
        host.idle();

        assertTrue(terms.isFinishing());
        // The decline must not open any follow-up screen.
        assertNull(shadowOf(terms).getNextStartedActivity());
        // Boot, the widget and the watchdog start through here too.
        assertFalse(ServiceController.startServices(host.app, true));
        // Together with the false return above, this shows that the gated call with true launched
        // no service either.
        assertNull(shadowOf(host.app).peekNextStartedService());
    }

    @Test
    public void termsAcceptedInAnEarlierVersionKeepTheGateShutAndAreAnnouncedAsChanged() {
        // Writes only the acceptance boolean and nothing for the current terms, so the gate treats
        // the acceptance as outdated.
        host.app.getSharedPreferences("TANDC_ACCEPTANCE", Context.MODE_PRIVATE).edit().putBoolean("T&C_ACCEPTED", true).commit();

        assertFalse(ServiceController.startServices(host.app, true));
        Robolectric.buildActivity(TermsAndConditions.class).setup();
        // Setting up the terms activity shows the dialog, so the latest dialog is the one whose
        // title is checked against the update title.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals(host.app.getString(R.string.dialog_eula_update_title), title.getText().toString());
    }

    @Test
    public void aMissingPermissionIsAskedForAgainAndDenialStartsNothing() throws Exception {
        host.acceptTerms();
        // Marks the intro as remembered and the service as previously on, so that only permissions
        // stand between the splash screen and the start.
        host.app.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE).edit().putBoolean("isRememberMeEnabledInIntro", true).commit();
        SettingsPrefs.savePriorServiceState(host.app, true);
        // Grants the phone and notification permissions but not location, so the two location
        // permissions are the only request expected.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS);

        // Follows the splash screen's launch through to the PermissionRequest screen it opens.
        Activity permissions = host.next(Robolectric.buildActivity(SplashScreen.class).setup().get(), PermissionRequest.class);
        // Answers the system permission request with a denial and returns the permissions that
        // were asked for.
        String[] asked = host.answerPermissionDialog(permissions, PackageManager.PERMISSION_DENIED);

        // Checks both the order and the contents: fine location first, then coarse.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked);
        // After a denial a dialog stays on screen instead of the flow moving on.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(permissions).getNextStartedActivity());
        assertNull(shadowOf(host.app).peekNextStartedService());
    }
}
