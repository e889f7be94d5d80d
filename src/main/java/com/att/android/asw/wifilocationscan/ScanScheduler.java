package com.att.android.asw.wifilocationscan;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ScanScheduler {

    private static final String LOG_TAG = "Scheduler";

    private static final int MAX_ATTEMPTS = 5;

    private ScanConfig config;

    private Clock clock;

    /**
     * Pass a subclass to the two-argument constructor to control the time. getCalendar must return
     * a new instance each call, because callers change it.
     */
    protected static class Clock {

        public Calendar getCalendar() {
            return Calendar.getInstance();
        }

        public Date getNow() {
            return new Date();
        }

    }

    private Random random = new Random();

    public ScanScheduler(ScanConfig config) {
        this.config = config;
        this.clock = new Clock();
    }

    /**
     * Creates a scheduler that reads the time from the given clock.
     *
     * @param config The scan config.
     * @param clock  The clock to use
     */
    public ScanScheduler(ScanConfig config, Clock clock) {
        this.config = config;
        this.clock = clock;
    }

    /**
     * According to the calendar, sets the time to midnight, then adds the day offset.
     *
     * @param dayOffset the number of days to add before returning.
     * @return the start of the day.
     */
    private Calendar startOfDay(int dayOffset) {
        Calendar calendar = clock.getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (dayOffset > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        }
        return calendar;
    }

    private boolean isDuplicate(Date proposalTime, List<Date> existingTimes) {

        for (Date existing : existingTimes) {
            // The tolerance is inclusive. With 600000, two times exactly 10 minutes apart count as
            // duplicates.
            long diffMillis = Math.abs(proposalTime.getTime() - existing.getTime());
            if (diffMillis <= config.getDedupToleranceMillis())
                return true;
        }

        return false;
    }

    /**
     * Returns the end of the scan window for the given day. Minute 1260 becomes 21 hours plus 0
     * minutes. For today, a window end that has already passed rolls to tomorrow.
     */
    public Date nextScanTime(int dayOffset) {

        int endTimeMinute = config.getScanWindowEnd();

        Calendar cal = startOfDay(dayOffset);
        cal.add(Calendar.HOUR_OF_DAY, endTimeMinute / 60);
        cal.add(Calendar.MINUTE, endTimeMinute % 60);

        if (dayOffset == 0) {
            if (cal.getTime().before(clock.getNow())) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        return cal.getTime();
    }

    /**
     * Falls back to tomorrow once, and may still return an empty list.
     */
    public List<Date> getNextScanTimes() {
        List<Date> scheduledTimes = getScanTimesForDay(0);
        if (scheduledTimes.isEmpty()) {
            Log.w(LOG_TAG, "Unable to schedule scan times for today's date. An attempt will be made to schedule scan times for tomorrow's date instead.");
            scheduledTimes = getScanTimesForDay(1);
            if (scheduledTimes.isEmpty()) {
                Log.e(LOG_TAG, "Unable to schedule scan times for tomorrow's date. No further scheduling attempts will occur.");
            }
            else {
                Log.i(LOG_TAG, "Successfully scheduled scan times for tomorrow's date.");
            }
        }

        return scheduledTimes;
    }

    public List<Date> getScanTimesForDay(int dayOffset) {
        // Check for no scans per day
        List<Date> allScheduledTimes = new ArrayList<Date>();
        int scansPerDay = config.getScansPerDay();

        if (scansPerDay > 0) {
            Calendar cal = clock.getCalendar();

            // Get the earliest time to schedule a scan. For today's date, offset this
            // by the current time so we only schedule scans after now.
            int earliestMinute = config.getEarliestMinute();
            int endTimeMinute = config.getScanWindowEnd();

            if (dayOffset > 0) {
                cal.add(Calendar.DAY_OF_MONTH, dayOffset);
            } else {
                // Before the window start, the start is kept. After the window end, scheduling
                // moves to tomorrow.
                int minutesNow = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
                if (minutesNow > endTimeMinute) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                } else if (minutesNow > earliestMinute) {
                    // Figure out if we'll be able to meet the dedup tolerance for each scan
                    // and still fit the scans before the cut-off time. If not, try again tomorrow.
                    int minutesPerScan = (int) (config.getDedupToleranceMillis() / 60000L);
                    int totalMinutesNeeded = minutesPerScan * scansPerDay;
                    int minutesAvail = endTimeMinute - minutesNow;
                    if (minutesAvail < totalMinutesNeeded) {
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                    } else {
                        earliestMinute = minutesNow;
                    }
                }
            }
            // Truncate only after the day shift, so minute offsets count from midnight of the
            // chosen day.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long startOfDayMillis = cal.getTimeInMillis();

            for (int i = 0; i < scansPerDay; i++) {
                int j;
                for (j = 0; j < MAX_ATTEMPTS; j++) {

                    // Pick a random time and check for dedupe compliance
                    long scanTime = earliestMinute + random.nextInt(endTimeMinute - earliestMinute + 1);
                    // Converts minutes to milliseconds; minute 360 is 21,600,000 ms after
                    // midnight.
                    Date scheduleTime = new Date(startOfDayMillis + (scanTime * 60) * 1000);
                    if (isDuplicate(scheduleTime, allScheduledTimes))
                        continue;
                    allScheduledTimes.add(scheduleTime);
                    break;
                }

                // Throw away all times if we couldn't get a valid time.
                if (j == MAX_ATTEMPTS) {
                    allScheduledTimes.clear();
                    break;
                }
            }
        }

        // Times are drawn at random, so sort them. The manager treats index 0 as the next scan.
        Collections.sort(allScheduledTimes);
        return allScheduledTimes;
    }

}
