/*
 * Sets up the periodic sync once per process. initialize, holding the class lock and a static
 * flag, enqueues a unique periodic SmartWiFiWorker request every 31 minutes that needs a connected
 * network. It then records the current time as the last service start and runs one sync at once on
 * the calling thread.
 */
package com.att.android.attsmartwifi.sync;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.att.android.attsmartwifi.FileLogger;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * Sets up the periodic sync work.
 */
public class SyncScheduler {
    private static final String logTag = "c";

    private static final int SYNC_INTERVAL_MINUTES = 31;
    /**
     * 31 minutes is 1860 seconds; the flex value below is a third of that, 620 seconds.
     */
    private static final int syncIntervalSeconds = (int) TimeUnit.MINUTES.toSeconds(SYNC_INTERVAL_MINUTES);
    private static final int syncFlexSeconds = syncIntervalSeconds / 3;
    private static final String SYNC_WORK_NAME = "smartconnect-sync";

    private static boolean initialized;

    public static synchronized void initialize(@NonNull Context context) {
        FileLogger.warn(logTag, "initialize 1111111111111");

        // The flag is static, so only a new process runs the setup again; later calls return after
        // the first log line.
        if (initialized) return;

        initialized = true;
        FileLogger.warn(logTag, "initialize 22222222222222222");

        scheduleSync(context);
        FileLogger.warn(logTag, "initialize 33333333333333333");
        // The start time is saved before the sync, so the elapsed time that sync reads starts near
        // zero.
        ServiceStartPrefs.setLastServiceStartTime(context, System.currentTimeMillis());
        SmartConnectSync.syncServiceStartStop(context);
    }

    static void scheduleSync(@NonNull Context context) {

        FileLogger.warn(logTag, "scheduleFirebaseJobDispatcherSync 1111111111111");

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest work =
                new PeriodicWorkRequest.Builder(SmartWiFiWorker.class, 31, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .build();
        // REPLACE cancels any periodic work already queued under this name and enqueues the new
        // request, so each process restarts the period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(SYNC_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, work);
        FileLogger.warn(logTag, "scheduleWorkManagerSync 22222222222222");

    }

}
