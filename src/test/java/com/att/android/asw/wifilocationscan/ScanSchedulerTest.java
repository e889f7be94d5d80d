/*
 * Checks ScanScheduler against a frozen clock: each test builds a scheduler pinned to one minute
 * of a fixed day and inspects the scan times it draws. The helpers convert results to minute of
 * day and day of month, so the assertions read in the same units as the window settings. The cases
 * cover a whole window still ahead, a window partly gone, too little or no time left, and more
 * scans than the window can hold.
 */
package com.att.android.asw.wifilocationscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Scan times are drawn per day inside the window, apart by the tolerance, after now. */
@RunWith(RobolectricTestRunner.class)
public class ScanSchedulerTest {

    private static ScanScheduler schedulerAt(ScanConfig config, int hour, int minute) {
        final Calendar now = Calendar.getInstance();
        now.set(2024, Calendar.MARCH, 5, hour, minute, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Each call to getCalendar hands out a clone, so a scheduler that moves its calendar
        // forward cannot shift the frozen now seen by later calls.
        return new ScanScheduler(config, new ScanScheduler.Clock() {
            @Override
            public Calendar getCalendar() {
                return (Calendar) now.clone();
            }

            @Override
            public Date getNow() {
                return now.getTime();
            }
        });
    }

    /** The window as the service sets it: earliest minute 06:00, 1001 m minimum GPS accuracy in scanWindowStart. */
    private static ScanConfig config(int scansPerDay, int windowEnd) {
        ScanConfig config = ScanConfig.create("imsi", "imei", "mac", "app", "msisdn");
        config.setScansPerDay(scansPerDay);
        config.setEarliestMinute(360);
        config.setScanWindowStart(1001);
        config.setScanWindowEnd(windowEnd);
        return config;
    }

    private static int minuteOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // For example, 17:00 gives 17 × 60 = 1020, the value the second test compares against.
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    private static int dayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void timesFallBetweenEarliestMinuteAndWindowEndApartByTolerance() {
        List<Date> times = schedulerAt(config(3, 900), 5, 0).getNextScanTimes();

        assertEquals(3, times.size());
        for (int i = 0; i < times.size(); i++) {
            assertEquals(5, dayOfMonth(times.get(i)));
            int minute = minuteOfDay(times.get(i));
            assertTrue(minute >= 360 && minute <= 900);
            if (i > 0) {
                // A gap of more than 600000 ms also proves the times come back in ascending order,
                // each more than ten minutes after the one before.
                assertTrue(times.get(i).getTime() - times.get(i - 1).getTime() > 600000);
            }
        }
    }

    @Test
    public void laterInTheWindowTimesStartFromNow() {
        // 17:00 is minute 1020, inside the 360 to 1260 window, so no drawn time may fall before
        // now.
        List<Date> times = schedulerAt(config(2, 1260), 17, 0).getNextScanTimes();

        assertEquals(2, times.size());
        for (Date time : times) {
            assertEquals(5, dayOfMonth(time));
            assertTrue(minuteOfDay(time) >= 1020);
        }
    }

    @Test
    public void tooLittleTimeLeftOrWindowPassedMovesToTomorrow() {
        // 3 scans need 30 minutes; 15 are left
        for (Date time : schedulerAt(config(3, 1260), 20, 45).getNextScanTimes()) {
            assertEquals(6, dayOfMonth(time));
        }
        // 22:00 is minute 1320, past the window end of 1260, so the whole day is gone.
        ScanScheduler late = schedulerAt(config(2, 1260), 22, 0);
        List<Date> times = late.getNextScanTimes();
        assertEquals(2, times.size());
        for (Date time : times) {
            assertEquals(6, dayOfMonth(time));
        }
        // With the window over, the first scan time is expected on the next day at exactly the
        // window-end minute.
        assertEquals(6, dayOfMonth(late.nextScanTime(0)));
        assertEquals(1260, minuteOfDay(late.nextScanTime(0)));
    }

    @Test
    public void moreScansThanTheWindowHoldsGiveNone() {
        // Ten-minute tolerance in a 20-minute window leaves room for at most 2 distinct times.
        assertTrue(schedulerAt(config(5, 380), 5, 0).getScanTimesForDay(1).isEmpty());
    }
}
