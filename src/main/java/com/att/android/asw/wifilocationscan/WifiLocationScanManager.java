/*
 * Runs the daily Wi-Fi location scan schedule for the process through one shared instance.
 * getInstance builds the ScanScheduler and Scanner from a single ScanConfig and restores the saved
 * schedule from SharedPreferences. pollForScan is then called repeatedly, and on each call it
 * either generates a schedule, starts one due scan, or regenerates the schedule once the scan
 * window has closed. The pending times and the window end live in memory and are written back
 * whenever a schedule is generated.
 */
package com.att.android.asw.wifilocationscan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WifiLocationScanManager {

    private static final String LOG_TAG = "WifiLocationScanManager";
    private static final String PREFS_NAME = "WIFI_LOCATION_SCAN_STATE";
    private static final String KEY_SCHEDULED_SCAN_TIMES = "scheduledScanTimes";
    private static final String KEY_MAX_SCAN_TIME = "maxScanTime";

    /**
     * Created on the first getInstance call; later calls return it and ignore their context and
     * config arguments.
     */
    private static WifiLocationScanManager instance;
    private Context context;
    private Scanner scanner;
    private ScanScheduler scheduler;
    private ScanConfig config;

    /**
     * Kept in ascending order, so index 0 is always the next due scan; pollForScan removes entries
     * as they run.
     */
    private List<Date> scheduledScanTimes = new ArrayList<>();
    /**
     * Time after which a due scan is not run and a new schedule is made instead.
     */
    private Date scanWindowEnd;

    /**
     * Starts a scan on every call and returns the result of Scanner.startScan rather than
     * reporting any state.
     */
    public boolean isScanning() {
        return scanner.startScan();
    }

    /**
     * NEXT_AVAILABLE is used when there is no schedule or the window has passed; TOMORROW is used
     * once the last of the current times has run.
     */
    private enum ScheduleType {
        NEXT_AVAILABLE,
        TOMORROW
    }

    private WifiLocationScanManager() {
        //No instantiation
    }

    private WifiLocationScanManager(Context context, ScanConfig config, ScanScheduler scheduler, Scanner scanner) {
        this.context = context;
        this.config = config;
        this.scheduler = scheduler;
        this.scanner = scanner;
    }

    public static WifiLocationScanManager getInstance(Context context, ScanConfig config) {
        if (instance == null) {

            ScanScheduler scheduler = new ScanScheduler(config);
            Scanner scanner = new Scanner(context, config);
            instance = new WifiLocationScanManager(context, config, scheduler, scanner);
            // Restores the schedule before the instance is handed out, so the first pollForScan
            // sees the saved times.
            instance.loadState();

        }

        return instance;
    }

    public ScanConfig getConfig() {
        return config;
    }

    private void loadState() {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();

        //  Extract the scheduled scan times and the maximum scan time from the shared preferences

        String jsonLoad = sharedPrefs.getString(KEY_SCHEDULED_SCAN_TIMES, "[]");

        // On first run the default "[]" yields an empty list. Each element is an epoch-millisecond
        // string written by saveState.
        List<String> stringTimes = gson.fromJson(jsonLoad, new TypeToken<List<String>>() { }.getType());

        Log.i(LOG_TAG, "Loading Scheduled Scan Times JSON: " + jsonLoad);

        //  Convert the scan times strings to Date objects

        for (String stringTime : stringTimes) {
            // A value that is not a decimal long throws NumberFormatException here.
            Date date = new Date(Long.parseLong(stringTime));
            scheduledScanTimes.add(date);
        }

        // Sorting restores the order that pollForScan relies on when it reads index 0.
        Collections.sort(scheduledScanTimes);

        // With no saved value this is epoch 0, so any due time is then rescheduled rather than
        // scanned.
        scanWindowEnd = new Date(sharedPrefs.getLong(KEY_MAX_SCAN_TIME, 0));
    }

    private void scheduleScans(ScheduleType addTo) {
        List<Date> scanTimes;

        // The old times are dropped before either branch, so an empty result leaves no times
        // scheduled.
        scheduledScanTimes.clear();

        switch (addTo) {
            case NEXT_AVAILABLE:
                scanTimes = scheduler.getNextScanTimes();
                // Today's window end, or tomorrow's if that has already passed or the times fall after it.
                scanWindowEnd = scheduler.nextScanTime(0);
                // For example, at 18:00 with too little room left today, the times land tomorrow
                // while nextScanTime(0) is still today's 21:00, so the end moves to tomorrow's
                // 21:00.
                if (!scanTimes.isEmpty() && Collections.min(scanTimes).after(scanWindowEnd)) {
                    scanWindowEnd = scheduler.nextScanTime(1);
                }
                break;
            case TOMORROW:
                // Used after the last of a day's scans, so no further times are placed today.
                scanTimes = scheduler.getScanTimesForDay(1);
                scanWindowEnd = scheduler.nextScanTime(1);
                break;
            default:
                // Not reached with the two enum values; it leaves the list empty.
                scanTimes = new ArrayList<>();

                Log.i(LOG_TAG, "Unsupported ScheduleType: " + addTo);
        }

        if (!scanTimes.isEmpty()) {
            scheduledScanTimes.addAll(scanTimes);

            Log.i(LOG_TAG, "Next scan times are: " + scanTimes);
            Log.i(LOG_TAG, "Next scan window ends at: " + scanWindowEnd);
        } else {
            Log.e(LOG_TAG, "Unable to schedule scan times. No further scans are currently scheduled.");
        }

        // Saves even an empty schedule, so a restart does not bring back the times cleared above.
        saveState();
    }

    private void saveState() {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson = new Gson();

        //  The SharedPreferences mechanism doesn't support storing Date objects.  So, convert the Dates to String.

        List<String> stringTimes = new ArrayList<>();

        for (Date date : scheduledScanTimes) {
            // Each Date is stored as its epoch milliseconds in decimal, the form that loadState
            // parses back.
            stringTimes.add(String.valueOf(date.getTime()));
        }

        String strSchedule = gson.toJson(stringTimes);

        Log.i(LOG_TAG, "Storing scheduled Scan Times JSON: " + strSchedule);

        editor.putString(KEY_SCHEDULED_SCAN_TIMES, strSchedule);
        // loadState sets scanWindowEnd before any save, so it is non-null here for instances from
        // getInstance.
        editor.putLong(KEY_MAX_SCAN_TIME, scanWindowEnd.getTime());
        editor.commit();
    }

    public void pollForScan() {
        Log.d(LOG_TAG, "Entering pollForScan");

        // With scansPerDay at zero, no schedule is created or run.
        if (config.getScansPerDay() > 0) {
            if (scheduledScanTimes.isEmpty()) {
                scheduleScans(ScheduleType.NEXT_AVAILABLE);
            } else {
                Log.i(LOG_TAG, "Upcoming location scan times are: " + scheduledScanTimes);

                Date nextScan = scheduledScanTimes.get(0);
                Date now = new Date();

                // Example: with the next time at 17:05, now 17:06 and the window ending at 21:00,
                // the scan runs and 17:05 is dropped. At 21:30 the remaining times are discarded
                // and a fresh schedule is made.
                if (now.after(nextScan)) {
                    if (now.before(scanWindowEnd)) {
                        // The scan result is not checked; the entry is removed whether or not the
                        // scan started.
                        isScanning();
                        scheduledScanTimes.remove(nextScan);
                        if (scheduledScanTimes.isEmpty()) {
                            scheduleScans(ScheduleType.TOMORROW);
                        }
                    } else {
                        scheduleScans(ScheduleType.NEXT_AVAILABLE);
                    }
                }
            }
        }
        Log.d(LOG_TAG, "Exiting pollForScan");
    }

}
