/*
 * Drives the scheduled workers through the code paths that queue them, with WorkManager replaced
 * by InlineWorkManager. Queued work runs on the calling thread, and delayed work runs as
 * Robolectric's main-looper clock is advanced. setUp also clears two static fields, the
 * scheduler's initialized flag and the running service instance, so values left by an earlier test
 * do not carry over. The tests cover the periodic sync started with the services, the status
 * upload when the app is disabled, and the chain of disabled notifications, which passDays
 * advances by whole days.
 */
package com.att.android.attsmartwifi.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.WatchDog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WiseConstants;
import com.att.android.attsmartwifi.model.initialdata.ParamListTable;
import com.att.android.attsmartwifi.utils.ServiceController;
import com.att.android.attsmartwifi.utils.TermsAcceptance;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

/** The scheduled workers, each from the code that queues it, with WorkManager run inline. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work") // so WorkManager reads the test's clock
public class BackgroundWorkTest {

    private Application app;
    private WorkManagerImpl workManager;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        workManager = InlineWorkManager.install(app);
        InlineWorkManager.connect(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reset so SyncScheduler counts as not yet initialized, whatever an earlier test left in
        // this static.
        setStatic(SyncScheduler.class, "initialized", false);
        // Null means no running service. The last test sets it to stop the notification chain.
        setStatic(WiseWiFiService.class, "WiseServiceInstance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The notification is looked up by the SMART_WIFI_DISABLED status code used as its id.
     */
    private boolean disabledNotificationShown() {
        return shadowOf(notifications).getNotification(SmartWifiStatus.SMART_WIFI_DISABLED.getCode()) != null;
    }

    private void passDays(long days) {
        // Runs every main-looper task that falls within the given number of days, including
        // WorkManager's delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(days));
    }

    @Test
    public void startingTheServicesQueuesThePeriodicSyncWhichRuns() throws Exception {
        TermsAcceptance.storeTermsAcceptance(app);

        assertTrue(ServiceController.startServices(app, true));
        shadowOf(Looper.getMainLooper()).idle();

        // Started services are taken in order: first the foreground service, then WatchDog.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WiseWiFiService.class.getName(), service.getComponent().getClassName());
        assertEquals(WiseConstants.START_FOREGROUND_ACTION, service.getAction());
        assertEquals(WatchDog.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<WorkInfo> sync = workManager.getWorkInfosForUniqueWork("smartconnect-sync").get();
        // A single entry under the unique name means the periodic sync was queued exactly once.
        assertEquals(1, sync.size());
        WorkSpec spec = workManager.getWorkDatabase().workSpecDao().getWorkSpec(sync.get(0).getId().toString());
        assertEquals(TimeUnit.MINUTES.toMillis(31), spec.intervalDuration);
        // The inline executor has already run the first period, so it has a start time. The work
        // is then back in ENQUEUED, waiting for the next period 31 minutes later.
        assertTrue("the first period ran", spec.periodStartTime > 0);
        assertEquals(WorkInfo.State.ENQUEUED, sync.get(0).getState());
        // Starting the services also stores a start time.
        assertTrue(ServiceStartPrefs.getLastServiceStartTime(app) > 0);
    }

    @Test
    public void disablingTheAppUploadsItsStatusRecord() throws Exception {
        // With the settings level set to 2, the upload is expected to report POPULAR as its
        // autoConnectSettings.
        app.getSharedPreferences("SETTINGS_VALUES", 0).edit().putInt(app.getString(R.string.settings_level), 2).commit();
        BackendServer server = BackendServer.start();
        try {
            Robolectric.buildService(WiseWiFiService.class).get().scheduleWorkForAppStatus("Disabled");
            shadowOf(Looper.getMainLooper()).idle();

            List<JsonObject> posted = server.received("appStatus/insertAppStatus");
            // The post can arrive after idle() returns. The loop polls up to 100 times at 50 ms,
            // about 5 seconds, before asserting.
            for (int i = 0; i < 100 && posted.isEmpty(); i++) {
                Thread.sleep(50);
                posted = server.received("appStatus/insertAppStatus");
            }
            assertEquals(1, posted.size());
            JsonObject data = posted.get(0).getAsJsonObject("appStatusData");
            assertEquals("WiFi", data.get("uploadedBy").getAsString());
            JsonObject entry = data.getAsJsonArray("appStatus").get(0).getAsJsonObject();
            assertEquals("Disabled", entry.get("action").getAsString());
            assertEquals("POPULAR", entry.get("autoConnectSettings").getAsString());
        } finally {
            server.stop();
        }
    }

    /** As ManageScreen does on disable: the server's window (7 days) and count (3). */
    private void scheduleAsManageScreen() {
        ParamListTable params = new ParamListTable();
        SmartWifiDisabledNotificationWorker.setStartWindowMillis(params.getAppDisableNotificationInterval());
        SmartWifiDisabledNotificationWorker.setMaxNotificationCount(params.getAppDisableNotificationMaxFrequency());
        SmartWifiDisabledNotificationWorker.scheduleNotification(app, 0);
    }

    @Test
    public void disabledNotificationShowsOncePerWindowUpToTheMaximum() {
        scheduleAsManageScreen();

        // Just under one 7-day window has passed, so nothing is shown yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(7).minusMinutes(1));
        assertFalse(disabledNotificationShown());
        // The first check comes one day later, at 7 days 23 hours 59 minutes, then each check is 7
        // days after the last. cancelAll clears each notification so the next check sees only a
        // new post.
        for (int shown = 0; shown < 3; shown++) {
            passDays(shown == 0 ? 1 : 7);
            assertTrue("notification " + (shown + 1), disabledNotificationShown());
            notifications.cancelAll();
        }
        // After the third notification, the maximum of 3, two more windows pass with none.
        passDays(7);
        assertFalse(disabledNotificationShown());
        passDays(7);
        assertFalse(disabledNotificationShown());
    }

    @Test
    public void disabledNotificationChainEndsOnceTheServiceRuns() throws Exception {
        scheduleAsManageScreen();
        // With a service instance present, the worker shows nothing at day 8.
        setStatic(WiseWiFiService.class, "WiseServiceInstance", Robolectric.buildService(WiseWiFiService.class).get());

        passDays(8);
        assertFalse(disabledNotificationShown());
        setStatic(WiseWiFiService.class, "WiseServiceInstance", null);
        // Two more windows with the instance cleared still show nothing, so the chain did not
        // queue a later run.
        passDays(14);
        assertFalse(disabledNotificationShown());
    }
}
