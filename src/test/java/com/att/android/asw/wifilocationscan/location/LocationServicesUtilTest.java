/*
 * Checks LocationServicesUtil.isThisLocationBetter using fixes that differ only in accuracy and
 * age, each judged against a one-minute allowance. It covers two recent fixes, a recent fix paired
 * with null, and every pairing of stale and missing fixes, where the call must throw
 * LocationException.
 */
package com.att.android.asw.wifilocationscan.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which of two fixes is better: a recent one over a missing one, then the more accurate. */
@RunWith(RobolectricTestRunner.class)
public class LocationServicesUtilTest {

    /**
     * This is the age limit in milliseconds for every call. Fixes one second old count as recent
     * here, and fixes 300000 ms old do not.
     */
    private static final long ALLOWED = 60000;

    /**
     * Every fix has the same provider and coordinates, so only accuracy and age can decide a
     * comparison.
     */
    private static LocationInfo fix(float accuracy, long ageMillis) {
        Location location = new Location("gps");
        location.setLatitude(33.749);
        location.setLongitude(-84.388);
        location.setAccuracy(accuracy);
        LocationInfo info = new LocationInfo(location);
        // The time is set on the LocationInfo after it is built, so ageMillis 1000 gives a time
        // one second before the clock read here.
        info.setTime(System.currentTimeMillis() - ageMillis);
        return info;
    }

    @Test
    public void moreAccurateRecentFixIsBetter() throws LocationException {
        LocationInfo close = fix(10, 1000);
        LocationInfo wide = fix(300, 1000);

        assertTrue(LocationServicesUtil.isThisLocationBetter(close, wide, ALLOWED));
        assertFalse(LocationServicesUtil.isThisLocationBetter(wide, close, ALLOWED));
    }

    @Test
    public void recentFixIsBetterThanMissingOne() throws LocationException {
        LocationInfo recent = fix(300, 1000);

        assertTrue(LocationServicesUtil.isThisLocationBetter(recent, null, ALLOWED));
        assertFalse(LocationServicesUtil.isThisLocationBetter(null, recent, ALLOWED));
    }

    @Test
    public void noRecentFixThrows() {
        // This fix is 5 × 60000 = 300000 ms old, far past the limit, so its good accuracy of 10
        // must not rescue it.
        LocationInfo stale = fix(10, 5 * ALLOWED);
        LocationInfo[][] pairs = {{null, null}, {stale, stale}, {stale, null}, {null, stale}};
        for (LocationInfo[] pair : pairs) {
            try {
                // fail() sits inside the try, so a pair that returns instead of throwing fails the
                // test, while the expected exception skips fail().
                LocationServicesUtil.isThisLocationBetter(pair[0], pair[1], ALLOWED);
                fail();
            } catch (LocationException expected) {
                // neither fix can be used
            }
        }
    }
}
