package com.att.android.attsmartwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.att.android.attsmartwifi.sync.InlineWorkManager;
import com.att.android.attsmartwifi.ui.TermsAndConditions;
import com.att.android.attsmartwifi.wisestates.SleepState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Android's part in the tests that run the app's screens and services: it starts the activities
 * and services the app asks for and stops those it asks to stop, answers the system's permission
 * dialog as the user, gives the device's Wi-Fi and cell through Robolectric's shadows and runs the
 * main looper.
 */
public final class AppHost {

    public final WiseApplicationClass app = (WiseApplicationClass) RuntimeEnvironment.getApplication();
    public final WorkManagerImpl workManager;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /**
     * The device: Wi-Fi on with no saved networks, on a GSM cell. WorkManager, which the
     * manifest's start-up provider sets up on a device, is set up as the build notes say.
     */
    public AppHost() {
        workManager = InlineWorkManager.install(app);
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4101, 2001);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCellLocation(cell);
    }

    public void shutDown() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        SleepState.cancelSleepTimer();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user accepts on the terms screen, the only way past the terms gate. */
    public void acceptTerms() {
        Activity terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        terms.findViewById(R.id.Accept_button).performClick();
        idle();
        shadowOf(terms).getNextStartedActivity(); // the setup screen, not visited here
    }

    /** The system's permission dialog, which the screen opened; the user gives one answer for all. */
    public String[] answerPermissionDialog(Activity screen, int answer) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("no permission request", request);
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        System.out.println("== system permission dialog ==\n  " + String.join("\n  ", request.requestedPermissions));
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return request.requestedPermissions;
    }

    /** Starts the activity that from asked for (from a worker thread too) and shows it. */
    public Activity next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " started no activity", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return show(activity);
    }

    @SuppressWarnings("unchecked")
    public void startRequestedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            idle();
        }
    }

    public void stopRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            for (ServiceController<? extends Service> service : new ArrayList<>(services)) {
                if (service.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    service.destroy();
                    services.remove(service);
                }
            }
            idle();
        }
    }

    /** Prints the screen's name and its visible text. */
    public static Activity show(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==" + text);
        return activity;
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
