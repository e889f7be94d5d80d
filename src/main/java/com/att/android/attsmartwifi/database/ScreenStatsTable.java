/*
 * Saves and reloads screen visit records through the content provider at the screen stats URI. On
 * insert, a ScreenVisit is flattened into one row: navigation and actions become JSON via Gson,
 * the two string lists are joined, and duration and start time are stored directly. On read, every
 * row is rebuilt into a ScreenVisit by reversing those conversions, and the delete clears the
 * table. All three methods are static synchronized, so within one process they run one at a time
 * on the class lock. Errors are logged rather than thrown.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.att.android.attsmartwifi.FileLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.model3.Interaction;
import app.model3.Navigation;
import app.model3.ScreenVisit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class ScreenStatsTable {
    private static final String logTag = "p";
    private static final Uri screensStatsUri = WiseContract.Columns.SCREEN_STATS_CONTENT_URI;
    /**
     * Shared Gson used only for serializing on insert; the read path creates a new Gson for each
     * field it parses.
     */
    private static Gson gson = new Gson();

    /**
     * Insert a row into screens stats table
     */
    static synchronized void insertScreensStats(Context context, ScreenVisit screenVisit) {
        try {
            FileLogger.warn(logTag, "In insert into screens stats table");
            Uri uri = WiseContract.Columns.SCREEN_STATS_CONTENT_URI;
            ContentValues values = new ContentValues();

            // Sanity check
            if (screenVisit != null) {
                values.put("SS_SCREEN", screenVisit.getScreen());
                values.put("SS_NAVIGATION", gson.toJson(screenVisit.getNavigation()));
                values.put("SS_ACTIONS", gson.toJson(screenVisit.getActions()));
                // Lists are joined with ", " and split on ", " when read. An empty list is stored
                // as "" and reads back as an empty list.
                values.put("SS_NETWORK", TextUtils.join(", ", screenVisit.getNetwork()));
                values.put("SS_NETWORK_STATUS", TextUtils.join(", ", screenVisit.getNetworkStatus()));
                values.put("SS_DURATION", screenVisit.getDuration());
                values.put("SS_TIME", screenVisit.getStartTime());
                // The insert is reached only for a non-null visit, and its result URI is not
                // checked.
                context.getContentResolver().insert(uri, values);
            } else {
                FileLogger.warn(logTag, "Insert into screens stats table is null");
            }
        } catch (Exception e) {
            // Any exception from serialization, joining or the provider ends here and is logged by
            // message only, so the caller cannot tell that the row was not written.
            FileLogger.info(logTag, e.getMessage());
        }
    }

    /**
     * Retrieve all rows from screens stats table
     */
    static synchronized ArrayList<ScreenVisit> getScreensStats(Context context) {
        FileLogger.warn(logTag, "In get screens stats table");

        Cursor mCursor = null;
        ArrayList<ScreenVisit> screen_stats = new ArrayList<>();

        try {
            mCursor = context.getContentResolver().query(
                    screensStatsUri,
                    null,
                    null,
                    null,
                    null
                    );


            if (mCursor != null) {

                if ((mCursor != null) && (mCursor.getCount() > 0)) {
                    FileLogger.warn(logTag, "In get screens stats table, mCursor == " + mCursor.getCount());

                    // moveToFirst is safe here because a count above zero was just checked, so the
                    // do-while always starts on a real row.
                    mCursor.moveToFirst();
                    do {
                        ScreenVisit screenVisit = new ScreenVisit();
                        screenVisit.setScreen(mCursor.getString(mCursor.getColumnIndexOrThrow("SS_SCREEN")));
                        String navigation = mCursor.getString(mCursor.getColumnIndexOrThrow("SS_NAVIGATION"));
                        // Because Gson writes a null navigation as the text "null" on insert,
                        // parsing it here gives back null, so a missing navigation survives the
                        // round trip.
                        Navigation nav   =   new Gson().fromJson(navigation, Navigation.class);
                        screenVisit.setNavigation(nav);
                        String actions = mCursor.getString(mCursor.getColumnIndexOrThrow("SS_ACTIONS"));
                        // The anonymous TypeToken subclass keeps the generic type
                        // ArrayList<Interaction>, so Gson builds Interaction objects rather than
                        // generic maps.
                        Type type = new TypeToken<ArrayList<Interaction>>(){}.getType();
                        ArrayList<Interaction> interactions = new Gson().fromJson(actions, type);

                        screenVisit.setActions(interactions);
                        String network = mCursor.getString(mCursor.getColumnIndexOrThrow("SS_NETWORK"));
                        // Arrays.asList gives a fixed-size list, so it is copied into an
                        // ArrayList. For example, "wifi, lte" becomes the mutable list [wifi,
                        // lte].
                        screenVisit.setNetwork(new ArrayList<String>(Arrays.asList(TextUtils.split(network, ", "))));
                        String networkStatus = mCursor.getString(mCursor.getColumnIndexOrThrow("SS_NETWORK_STATUS"));
                        screenVisit.setNetworkStatus(new ArrayList<String>(Arrays.asList(TextUtils.split(networkStatus, ", "))));

                        screenVisit.setDuration(mCursor.getString(mCursor.getColumnIndexOrThrow("SS_DURATION")));
                        screenVisit.setStartTime(mCursor.getString(mCursor.getColumnIndexOrThrow("SS_TIME")));
                        screen_stats.add(screenVisit);
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            // An error on any row stops the loop, but visits already added are still returned by
            // the method.
            FileLogger.info(logTag, "Error in get screens stats table");
            FileLogger.info(logTag, ex.getMessage());
        } finally {
            if ((mCursor != null) && (!mCursor.isClosed())) mCursor.close();
        }

        return screen_stats;
    }

    /**
     * Delete screens stats ..
     */
    static synchronized void deleteScreensStats(Context context) {
        try {
            // The selection "1" is true for every row, so all screen visits are removed; the
            // returned count is only logged.
            int numRecDeleted = context.getContentResolver().delete(
                    screensStatsUri,
                    "1",
                    null
                    );
            FileLogger.warn(logTag, "Number of records deleted from screens stats table: " + numRecDeleted);
        } catch (Exception e) {
            FileLogger.info(logTag, e.toString());
        }
    }
}
