/*
 * Posts seven statuses through Notifications.showNotification, plus the service's foreground
 * notification, and checks each against the channels registered with the shadow
 * NotificationManager. A second test checks the trigger times of the alarms the permission
 * reminders schedule. setUp nulls a static cache before each test, so no test reuses a manager
 * held from an earlier test's application.
 */
package com.att.android.attsmartwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.att.android.attsmartwifi.common.WiseConstants;
import com.att.android.attsmartwifi.sync.InlineWorkManager;
import com.att.android.attsmartwifi.utils.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Every notification the app shows goes on a channel that exists, and the reminders' alarms start a day ahead. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications keeps its NotificationManager in a static field, which is reset through
        // reflection because it outlives a single test.
        Field cached = Notifications.class.getDeclaredField("notificationManager");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** On a channel that exists, with PendingIntents that say their mutability, as Android 12 and later demand. */
    private void assertOnChannel(Notification notification) {
        assertNotNull(notification.getChannelId());
        // The channel id is passed as the message, so a failure names the channel that was never
        // created.
        assertNotNull(notification.getChannelId(), manager.getNotificationChannel(notification.getChannelId()));
        List<PendingIntent> intents = new ArrayList<>();
        if (notification.contentIntent != null) {
            intents.add(notification.contentIntent);
        }
        // A notification without actions has a null array, which is replaced by an empty one so
        // that only the content intent is checked.
        for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
            intents.add(action.actionIntent);
        }
        for (PendingIntent intent : intents) {
            // Either mutability flag passes, and a PendingIntent carrying neither flag fails.
            assertTrue((shadowOf(intent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
        }
    }

    @Test
    public void everyNotificationIsPostedOnAnExistingChannel() {
        for (SmartWifiStatus status : new SmartWifiStatus[] {SmartWifiStatus.EULA_REMINDER, SmartWifiStatus.PERMISSION_REQUEST,
                SmartWifiStatus.SMART_WIFI_DISABLED, SmartWifiStatus.OPEN_HOTSPOT_CONNECT_STATUSBAR,
                SmartWifiStatus.NO_INTERNET_HOTSPOT, SmartWifiStatus.WIFI_DISABLED, SmartWifiStatus.DISCONNECT_THE_HOTSPOT}) {
            Notifications.showNotification(app, status, "Cafe");
            // Each status is posted with its code as the notification id, which is how it is
            // looked up here.
            assertOnChannel(shadowOf(manager).getNotification(status.getCode()));
        }
        // Seven statuses with distinct codes give seven notifications. If two statuses shared a
        // code, one would replace the other and the count would drop.
        assertEquals(7, shadowOf(manager).getAllNotifications().size());

        InlineWorkManager.install(app);
        WiseWiFiService service = Robolectric.buildService(WiseWiFiService.class).get();
        // The service is only built, not created, and the foreground action goes straight to
        // onStartCommand. The notification it last passed to startForeground is then checked.
        service.onStartCommand(new Intent(app, WiseWiFiService.class).setAction(WiseConstants.START_FOREGROUND_ACTION), 0, 1);
        assertOnChannel(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void permissionReminderAlarmsStartADayAhead() {
        long now = System.currentTimeMillis();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        PermissionUtils.requestPermissions(app, false);
        assertOnChannel(shadowOf(manager).getNotification(SmartWifiStatus.PERMISSION_REQUEST.getCode()));
        // The alarm must fire one day after now, with a tolerance of 1000 ms for the time the
        // calls take.
        assertEquals(now + TimeUnit.DAYS.toMillis(1), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime, 1000);

        // All scheduled alarms, including the one set just above, must still be within one second
        // of a day ahead.
        new AlarmManagerBroadcastReceiver().setOptionalPermissionsAlarm(app);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream()
                .allMatch(alarm -> Math.abs(alarm.triggerAtTime - now - TimeUnit.DAYS.toMillis(1)) < 1000));
    }
}
