/*
 * Holds the service start/stop sync routine, called by SmartWiFiWorker on each periodic run and
 * once by SyncScheduler.initialize. It reads the time since the last recorded service start and
 * the current hour of day, and logs progress markers. It catches every exception, logging it and
 * printing its stack trace, so callers never see a failure.
 */
package com.att.android.attsmartwifi.sync;

import android.content.Context;

import com.att.android.attsmartwifi.FileLogger;

import java.util.Calendar;

/**
 * Service start/stop sync run from the periodic worker.
 */
public class SmartConnectSync {

    private static final String logTag = "b";

    /**
     * Synchronized on the class, so a run from the worker thread and one from initialize cannot
     * overlap.
     */
    public static synchronized void syncServiceStartStop(Context context) {

        FileLogger.warn(logTag, "syncSmartConnectServiceStartStop 1111111111111");

        try {
            FileLogger.warn(logTag, "syncSmartConnectServiceStartStop 22222222222");
            long elapsedSinceLastStart = ServiceStartPrefs.elapsedSinceServiceStart(context);

            int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            FileLogger.warn(logTag, "syncSmartConnectServiceStartStop 3333333333333333");

        } catch (Exception exc) {

            FileLogger.warn(logTag, "syncSmartConnectServiceStartStop 6666666666666666666");
            exc.printStackTrace();

        }
    }

}
