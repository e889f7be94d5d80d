/*
 * Shows the Smart WiFi disabled notification through a chain of one-time work requests.
 * scheduleNotification enqueues a run carrying the count of notifications shown so far, delayed by
 * startWindowMillis. A run that finds the service stopped and the count below maxNotificationCount
 * shows the notification and schedules the next run with count + 1; otherwise the chain ends. The
 * three static settings are shared by every run in the process and are read when work is scheduled
 * or run.
 */
package com.att.android.attsmartwifi.sync;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.utils.ServiceController;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * Shows a notification while the Smart WiFi service is not running, up to a maximum count.
 */
public class SmartWifiDisabledNotificationWorker extends Worker {
    private static final String logTag = SmartWifiDisabledNotificationWorker.class.getSimpleName();
    /**
     * Input data key carrying the number of notifications already shown.
     */
    private static final String COUNT_KEY = "count";
    /**
     * Each notification waits the start window. The windows are logged in seconds: with the
     * defaults, 7 days is 604800 s to start, and 604800 + 3600 = 608400 s to end.
     */
    private static long startWindowMillis = TimeUnit.DAYS.toMillis(7);
    /**
     * Only the logged end window uses this; the request's initial delay comes from
     * startWindowMillis alone.
     */
    private static long windowExtensionMillis = TimeUnit.HOURS.toMillis(1);
    /**
     * With the default 3, runs with counts 0, 1 and 2 show a notification, while a run with count
     * 3 shows nothing and queues nothing.
     */
    private static int maxNotificationCount = 3;

    public SmartWifiDisabledNotificationWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        if (getInputData() == null) {
            return ListenableWorker.Result.failure();
        }

        // A missing key reads as 0, the same as a first run.
        int count = getInputData().getInt(COUNT_KEY, 0);

        FileLogger.warn(logTag, "in onStartJob! - count is " + count);

        if (!ServiceController.isServiceRunning() && count < maxNotificationCount) {
            FileLogger.warn(logTag, "service was not running and count was less than three - showing notification!");
            Notifications.showNotification(getApplicationContext(), SmartWifiStatus.SMART_WIFI_DISABLED, count);
            // Rescheduling happens only after a notification, so a run that finds the service
            // running ends the chain.
            scheduleNotification(getApplicationContext(), count + 1);
        }

        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {

    }

    /**
     * These setters change static fields read by later scheduleNotification and doWork calls; a
     * request already queued keeps the delay it was built with.
     */
    public static void setMaxNotificationCount(int maxCount) {
        maxNotificationCount = maxCount;
    }

    public static void setStartWindowMillis(long windowMillis) {
        startWindowMillis = windowMillis;
    }

    public static void setWindowExtensionMillis(long extensionMillis) {
        windowExtensionMillis = extensionMillis;
    }

    /**
     * Queues the notification work with the given count; call it the first time passing 0 for count.
     *
     * @param count number of notifications shown so far
     */
    public static void scheduleNotification(Context context, int count) {
        // These second values are only logged, and the int casts wrap past Integer.MAX_VALUE
        // seconds; the request itself uses the millisecond field.
        int startWindow = (int) (startWindowMillis / 1000);
        int endWindow = (int) ((startWindowMillis + windowExtensionMillis) / 1000);

        FileLogger.warn(logTag, "in scheduleSmartWiFiDisabledNotification - startWindow is " + startWindow + "s and endWindow is " + endWindow + "s");

        Data data = new Data.Builder()
                .putInt(COUNT_KEY, count)
                .build();

        // NOT_REQUIRED lets the notification run with no network at all.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(SmartWifiDisabledNotificationWorker.class)
                .setInitialDelay(startWindowMillis, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .setConstraints(constraints).build();
        // Unique work named by the log tag with REPLACE: calling this again, for example with
        // count 0, cancels the pending run and restarts the chain from that count.
        WorkManager.getInstance(context).enqueueUniqueWork(SmartWifiDisabledNotificationWorker.logTag, ExistingWorkPolicy.REPLACE, work);

        FileLogger.warn(logTag, "Notification work queued");
    }
}
