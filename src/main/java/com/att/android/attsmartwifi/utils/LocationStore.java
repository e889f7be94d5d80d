package com.att.android.attsmartwifi.utils;

import android.content.Context;
import android.location.Location;

import com.att.android.asw.wifilocationscan.location.LocationInfo;

/**
 * Holds the last location fix that LocationTracker received, and the stored flag saying whether
 * location updates are requested.
 */
public class LocationStore {

    private static final String PREFS_NAME = "LOCATION_STORE";
    private static final String LOCATION_REQUESTED = "locationRequested";

    /** Never null: an empty, invalid fix until the first location arrives. */
    private static LocationInfo location = new LocationInfo();

    public static synchronized LocationInfo getLocation() {
        return location;
    }

    public static LocationInfo getLocationInfo() {
        return getLocation();
    }

    public static synchronized void setLocation(Location newLocation) {
        if (newLocation != null) {
            location = new LocationInfo(newLocation);
        }
    }

    public static boolean isLocationRequested(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(LOCATION_REQUESTED, false);
    }

    public static void setLocationRequested(Context context, boolean requested) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(LOCATION_REQUESTED, requested).apply();
    }
}
