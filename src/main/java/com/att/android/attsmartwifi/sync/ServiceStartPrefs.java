/*
 * Keeps the last service start time, in epoch milliseconds, in the default shared preferences
 * under a key taken from a string resource, and derives how long ago that start was.
 */
package com.att.android.attsmartwifi.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.att.android.attsmartwifi.R;

public final class ServiceStartPrefs {

    public static long elapsedSinceServiceStart(Context context) {
        long lastStart = getLastServiceStartTime(context);
        // With nothing stored the default 0 is used, so the result is the full current epoch time
        // instead of a short span.
        return System.currentTimeMillis() - lastStart;
    }

    public static long getLastServiceStartTime(Context context) {
        String timeKey = context.getString(R.string.pref_last_time_service_start);
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(timeKey, 0);
    }

    public static void setLastServiceStartTime(Context context, long time) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        String timeKey = context.getString(R.string.pref_last_time_service_start);
        editor.putLong(timeKey, time);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process already see the new time.
        editor.apply();
    }

}
