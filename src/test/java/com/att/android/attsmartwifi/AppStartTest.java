package com.att.android.attsmartwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.OptOutScreen;
import com.att.android.attsmartwifi.ui.PermissionRequest;
import com.att.android.attsmartwifi.ui.SplashScreen;
import com.att.android.attsmartwifi.ui.TermsAndConditions;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.StartState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: `mvn -q test -Dtest=AppStartTest`), run as Android runs it: the
 * Application class, the launcher, then a new user's way through the opt-in screen, the terms, the
 * initial setup and the system's permission dialog to ManageScreen, with the service started by
 * the app and its main loop running from StartState. It prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.shutDown();
    }

    @Test
    public void newUserReachesManageScreenWithTheServiceRunning() throws Exception {
        Activity splash = AppHost.show(Robolectric.buildActivity(SplashScreen.class).setup().get());
        Activity optIn = host.next(splash, OptOutScreen.class);
        optIn.findViewById(R.id.yesButton).performClick();
        Activity terms = host.next(optIn, TermsAndConditions.class);
        terms.findViewById(R.id.Accept_button).performClick();
        Activity setup = host.next(terms, InitialSetup.class);
        // The system's scan results (none): InitialSetup shows its list after the second one.
        host.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        host.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        host.idle();
        AppHost.show(setup).findViewById(R.id.init_explbtn).performClick();
        Activity manage = host.next(setup, ManageScreen.class);
        Activity permissions = host.next(manage, PermissionRequest.class);
        assertNull(shadowOf(host.app).peekNextStartedService());

        host.answerPermissionDialog(permissions, PackageManager.PERMISSION_GRANTED);
        host.startRequestedServices();
        Activity managed = host.next(permissions, ManageScreen.class);

        WiseWiFiService service = WiseWiFiService.getWiseService();
        assertNotNull(service);
        // The loop went from StartState through its transitions and sleeps until its timer.
        assertEquals(StartState.class, service.getPrevState());
        assertTrue(service.getState() instanceof SleepState);
        assertEquals(host.app.getString(R.string.Status_new) + WiseWiFiService.getStatusMsg(),
                ((TextView) managed.findViewById(R.id.statusTextConnectedOrnot)).getText().toString());
        System.out.println("service: " + service.getPrevState().getSimpleName() + " -> "
                + service.getState().getClass().getSimpleName());
    }
}
