/*
 * Picks the better of two location fixes. isThisLocationBetter first sorts out null fixes and
 * fixes older than maxTime milliseconds, and throws InvalidLocationsException when neither fix is
 * usable. Only when both fixes are present and fresh does it call compareLocations, which decides
 * by reported accuracy alone. A null fix gets update time 0, so its age equals the current time in
 * milliseconds, and it counts as stale for any smaller maxTime.
 */
package com.att.android.attsmartwifi.utils;

import com.att.android.attsmartwifi.InvalidLocationsException;
import com.att.android.attsmartwifi.common.LocationInfo;

/**
 * This is a set of util functions to assist with Location Services
 */
public class LocationServicesUtil
{
    /*
     * Decide which location is "better" than the other
     * if isThisLocationBetter() is true, then thisLocation is "better" than otherLocation
     * if isThisLocationBetter() is false, then otherLocation is "better" than thisLocation
     *
     */
    public static boolean isThisLocationBetter(LocationInfo thisLocation, LocationInfo otherLocation, long maxTime)
        throws InvalidLocationsException
    {
        boolean isBetter;

        long thisLocationTime;
        long otherLocationTime;
        long currentTime;
        long thisLocationTimeDelta;
        long otherLocationTimeDelta;

        currentTime = System.currentTimeMillis();

        // Called before the null checks below, so it has to tolerate null; it returns 0 for a
        // missing fix.
        thisLocationTime = getLocationInfoTimeUpdated(thisLocation);
        otherLocationTime = getLocationInfoTimeUpdated(otherLocation);

        thisLocationTimeDelta = currentTime - thisLocationTime;
        otherLocationTimeDelta = currentTime - otherLocationTime;

        boolean isThisLocationNull = (thisLocation == null);
        boolean isOtherLocationNull = (otherLocation == null);

        // Example with currentTime 10000 and maxTime 5000: this updated at 8000 (age 2000) and
        // other at 3000 (age 7000) matches none of the throwing cases or the both-fresh case, and
        // returns true as the only fresh fix.
        if (isThisLocationNull && isOtherLocationNull)
        {
            throw new InvalidLocationsException("both locations are null");
        }
        else if (thisLocationTimeDelta > maxTime && otherLocationTimeDelta > maxTime)
        {
            throw new InvalidLocationsException("both locations are invalid");
        }
        else if (thisLocationTimeDelta > maxTime && isOtherLocationNull)
        {
            throw new InvalidLocationsException("thisLocaion is invalid and otherLocation is null");
        }
        else if (otherLocationTimeDelta > maxTime && isThisLocationNull)
        {
            throw new InvalidLocationsException("thisLocation is null and otherLocation is invalid");
        }
        else if (!isThisLocationNull && !isOtherLocationNull &&
                 otherLocationTimeDelta < maxTime && thisLocationTimeDelta < maxTime)
        {
            /*
             * both locations look valid, but which one is better?
             */
            isBetter = compareLocations(thisLocation, otherLocation);
        }
        else if ((isOtherLocationNull || otherLocationTimeDelta > maxTime) && thisLocationTimeDelta < maxTime)
        {
            /*
             * other is null or stale, and this is valid
             */
            isBetter = true;
        }
        else if ((isThisLocationNull || thisLocationTimeDelta > maxTime) && otherLocationTimeDelta < maxTime)
        {
            /*
             * other is valid and this is null or stale
             */
            isBetter = false;
        }
        else
        {
            // Reached when an age equals maxTime exactly, since every test uses a strict < or >;
            // e.g. this age 5000 with maxTime 5000 and a fresh other matches no branch and throws.
            throw new InvalidLocationsException("Unkown: LocationServicesUtil.isThisLocationBetter");
        }

        return isBetter;
    }


    /**
     * Only called when both fixes are non-null and fresh.
     */
    private static boolean compareLocations(LocationInfo thisLocation, LocationInfo otherLocation)
        throws InvalidLocationsException
    {
        boolean isBetter;
        float thisLocationAccuracyDelta;

            boolean isSameAccuracy;
            boolean isThisLocationLessAccurate;
            boolean isThisLocationMoreAccurate;
            boolean isThisLocationSignificantlyLessAccurate;


            /*
             * lower accuracy values are more accurate
             */


            /*
             * (thisLocation)-(otherLocation)
             */

            thisLocationAccuracyDelta = thisLocation.getAccuracy() - otherLocation.getAccuracy();

            // E.g. accuracy 50 against 300 gives delta -250, so thisLocation wins; equal
            // accuracies also keep thisLocation.
            isSameAccuracy = thisLocationAccuracyDelta == 0;
            isThisLocationLessAccurate = thisLocationAccuracyDelta > 0;
            isThisLocationMoreAccurate = thisLocationAccuracyDelta < 0;
            // 300 against 50 gives 250, above the 200 threshold, while 120 against 50 gives 70;
            // both cases return false, so otherLocation wins whenever this fix is less accurate.
            isThisLocationSignificantlyLessAccurate = thisLocationAccuracyDelta > 200; // 200m

            if (isSameAccuracy)
            {
                isBetter = true; // use this location
            }
            else if (isThisLocationMoreAccurate)
            {
                isBetter = true;
            }
            else if (isThisLocationSignificantlyLessAccurate)
            {
                isBetter = false; // use other location
            }
            else if (isThisLocationLessAccurate)
            {
                /*
                 * the other location is more accurate
                 */
                isBetter = false;
            }
            else
            {
                // Only a NaN delta gets here, since NaN fails ==, < and > alike.
                throw new InvalidLocationsException("Unknown: LocationServicesUtil.compareLocaitons");
            }

        return isBetter;
    }


    private static long getLocationInfoTimeUpdated(final LocationInfo locationInfo)
    {
        long time = 0;
        if (locationInfo != null)
        {
            time = locationInfo.getTimeUpdated();
        }

        return time;
    }

}
