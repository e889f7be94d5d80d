/*
 * Periodic WorkManager worker, enqueued by SyncScheduler.scheduleSync, whose run logs markers
 * around a call to SmartConnectSync.syncServiceStartStop on the worker's background thread and
 * then reports success. Being stopped only logs.
 */
package com.att.android.attsmartwifi.sync;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.att.android.attsmartwifi.FileLogger;

import androidx.annotation.NonNull;

/**
 * Periodic worker that runs the service start/stop sync.
 */
public class SmartWiFiWorker extends Worker {

    private static final String logTag = SmartWiFiWorker.class.getSimpleName();

    public SmartWiFiWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        FileLogger.warn(logTag, "onStartJob 1111111111111");
        doInBackground();
        FileLogger.warn(logTag, "onPostExecute 333333333333333333");
        // Success is reported even when the sync failed inside, because syncServiceStartStop
        // catches its own exceptions.
        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        FileLogger.warn(logTag, "onStopJob 44444444444444444");
    }

    private void doInBackground() {
        FileLogger.warn(logTag, "doInBackground 22222222222222222");
        SmartConnectSync.syncServiceStartStop(getApplicationContext());
    }

}
