/*
 * Drives WiseWiFiService through ServiceHarness and platform broadcasts. Boot and package-replaced
 * broadcasts are checked by the service intents they queue. Reminders are checked through the
 * alarms that AlarmManagerBroadcastReceiver schedules, found by their action and fired by hand.
 * The accessibility service gets window events that lengthen or shorten the main loop's sleep.
 * tearDown stops the service and nulls WindowChangeDetectingService.aswPackageName, a static that
 * would otherwise carry into the next test.
 */
package com.att.android.attsmartwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.accessibility.AccessibilityEvent;

import com.att.android.attsmartwifi.common.WiseConstants;
import com.att.android.attsmartwifi.wisestates.CriticalAppsRunningState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * What brings the service back without the user: boot and the app's update, the alarm
 * receiver's reminders, and the accessibility service that sees which app is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class RestartAndRemindersTest {

    private ServiceHarness h;

    @Before
    public void setUp() throws Exception {
        h = new ServiceHarness();
    }

    @After
    public void tearDown() {
        h.stop();
        WindowChangeDetectingService.aswPackageName = null;
    }

    /**
     * Each call takes the next queued start request off the shadow application, so successive
     * calls walk the started services in order, and null means none are left.
     */
    private Intent nextStartedService() {
        return shadowOf(h.app).getNextStartedService();
    }

    @Test
    public void bootRestartsAServiceThatWasOnAndAnUpdateRestartsItAlways() throws Exception {
        h.start();
        h.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        h.idle();
        Intent started = nextStartedService();
        // The boot queues the service with the foreground action first, then WatchDog; the next
        // two checks depend on that order.
        assertEquals(WiseWiFiService.class.getName(), started.getComponent().getClassName());
        assertEquals(WiseConstants.START_FOREGROUND_ACTION, started.getAction());
        assertEquals(WatchDog.class.getName(), nextStartedService().getComponent().getClassName());

        // The user turns the service off; after the next boot it stays off.
        h.stop();
        // After stop, the same boot broadcast must queue nothing, while the package-replaced
        // broadcast below still starts the service.
        h.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        h.idle();
        assertNull(nextStartedService());

        h.app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        h.idle();
        assertEquals(WiseWiFiService.class.getName(), nextStartedService().getComponent().getClassName());
    }

    /** The alarm set for this action. */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        // Walks every scheduled alarm and matches the action of the intent saved in its
        // PendingIntent. It returns the first match, or null when no alarm has that action.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(h.app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm that is set goes off now. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sends the PendingIntent directly instead of moving the clock, then idles so that the
        // receiver's work on the main looper runs.
        alarm.operation.send();
        h.idle();
    }

    @Test
    public void remindersComeBackByAlarmUntilTheyAreDealtWith() throws Exception {
        NotificationManager notifications = h.app.getSystemService(NotificationManager.class);

        // Permissions missing while the service runs: a notification, and a reminder a day later.
        shadowOf(h.app).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        h.start();
        // Clears the notifications left from start-up, so the one checked after the alarm can only
        // have come from that alarm.
        notifications.cancelAll();
        ShadowAlarmManager.ScheduledAlarm permissionAlarm = alarm(AlarmManagerBroadcastReceiver.PERMISSIONS_REMINDER_ACTION);
        assertNotNull(permissionAlarm);
        // Using 23 hours instead of 24 leaves room for time spent before this check, while still
        // ruling out an alarm set for now.
        assertTrue(permissionAlarm.triggerAtTime > System.currentTimeMillis() + 23 * 3600 * 1000L);
        fire(permissionAlarm);
        assertNotNull(shadowOf(notifications).getNotification(SmartWifiStatus.PERMISSION_REQUEST.getCode()));

        // Only older terms were accepted: after a boot the terms reminder is armed and shows.
        h.app.getSharedPreferences("TANDC_ACCEPTANCE", 0).edit().clear().putBoolean("T&C_ACCEPTED", true).commit();
        // clear() leaves only the boolean key in that preference file before this boot is sent.
        h.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        h.idle();
        ShadowAlarmManager.ScheduledAlarm termsAlarm = alarm(AlarmManagerBroadcastReceiver.EULA_REMINDER_ACTION);
        fire(termsAlarm);
        assertNotNull(shadowOf(notifications).getNotification(SmartWifiStatus.EULA_REMINDER.getCode()));
        assertNotNull("re-armed", alarm(AlarmManagerBroadcastReceiver.EULA_REMINDER_ACTION));
    }

    /**
     * Builds the event Android sends when a window comes to the front, carrying the package and
     * activity class.
     */
    private static AccessibilityEvent windowOf(String pkg, String activity) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(activity);
        return event;
    }

    /**
     * Registers the activity with the shadow PackageManager, so the package and class in a window
     * event resolve to an installed activity.
     */
    private void installed(String pkg, String activity) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = activity;
        shadowOf(h.app.getPackageManager()).addOrUpdateActivity(info);
    }

    @Test
    public void aCallAppInFrontHoldsTheLoopAndLeavingItResumesIt() throws Exception {
        installed("com.android.dialer", "com.android.dialer.DialtactsActivity");
        installed("com.android.launcher3", "com.android.launcher3.Launcher");
        h.start();
        h.joined("HomeNet", "02:00:00:00:00:01");
        // create() runs onCreate only, and events are delivered by calling onAccessibilityEvent
        // directly.
        WindowChangeDetectingService windows = Robolectric.buildService(WindowChangeDetectingService.class).create().get();

        windows.onAccessibilityEvent(windowOf("com.android.dialer", "com.android.dialer.DialtactsActivity"));
        assertTrue(h.service.isCriticalAppsRunning());
        // A state that meets the running call app steps aside while it is in front.
        h.service.setState(new CriticalAppsRunningState());
        h.service.startWiseMainLoop();
        assertEquals("CriticalAppsRunningState -> SleepState", h.stateName());

        // sleepSeconds doubles the stored half-period, so 60 means sleepPeriod holds 30000 ms.
        assertEquals(60, h.sleepSeconds());

        // The user leaves the call app: the sleep starts over, now for a second only.
        windows.onAccessibilityEvent(windowOf("com.android.launcher3", "com.android.launcher3.Launcher"));
        h.idle();
        // A result of 1 means the stored period is now 500 ms: the launcher event restarted the
        // sleep with the call app no longer in front.
        assertEquals(1, h.sleepSeconds());
        h.wake();
        // wake runs SleepState.advanceState by reflection. The previous state must then differ
        // from CriticalAppsRunningState, showing the loop moved on instead of stepping aside
        // again.
        assertTrue(h.stateName(), !CriticalAppsRunningState.class.equals(h.service.getPrevState()));
    }
}
