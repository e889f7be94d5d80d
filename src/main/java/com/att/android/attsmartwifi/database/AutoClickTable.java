/*
 * Stores and reads auto-click hotspot records through the content resolver at the ACE content URI.
 * insertAutoClick flattens a HotspotDetails into ACE_* columns and serialises its pages list to
 * JSON. getAutoClickList reverses this for every row, adds the device model and OS release, and
 * wraps each result in a HotspotWrapper. deleteAutoClicks empties the table. Each method logs
 * exceptions and swallows them instead of throwing.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.model.hotspots.HotspotDetails;
import app.model.hotspots.HotspotPage;
import app.model.hotspots.HotspotWrapper;

import com.att.android.attsmartwifi.FileLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to perform operations on the auto click table in the DB
 */

public class AutoClickTable {

    /**
     * Log lines from this class carry WiseDataProvider's simple name as their tag.
     */
    private static final String TAG = WiseDataProvider.class.getSimpleName();

    private static final Uri autoClickUri = WiseContract.Columns.ACE_CONTENT_URI;

    protected static void deleteAutoClicks(Context context) {
        try {
            // The selection "1" is a condition that every row meets, so all auto-click rows are
            // removed and the count is logged.
            int numberDeleted = context.getContentResolver().delete(autoClickUri, "1", null);
            FileLogger.warn(TAG, "number of records deleted from auto click table " + numberDeleted);
        } catch (Exception e){
            FileLogger.info(TAG, e.getMessage());
        }
    }

    /**
     * Returns an empty list when the query yields a null or empty cursor. If an exception occurs
     * partway through, the rows already converted are still returned.
     */
    static ArrayList<HotspotWrapper> getAutoClickList(Context context) {
        FileLogger.warn(TAG, "in get auto click list");
        Cursor mCursor = null;
        ArrayList<HotspotWrapper> result =  new ArrayList<HotspotWrapper>();
        try {

            mCursor = context.getContentResolver().query(autoClickUri, null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                FileLogger.warn(TAG, "in get auto click table, cursor == " + mCursor.getCount());
                // The do-while reads the current row before advancing, so the cursor must first be
                // placed on row one; the count check above guarantees that row exists.
                mCursor.moveToFirst();
                do {
                    HotspotDetails hotspotDetails = new HotspotDetails();
                    hotspotDetails.setAccuracy(mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_ACCURACY")));
                    hotspotDetails.setCellId(mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_CELL_ID")));
                    hotspotDetails.setCellLac(mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_CELL_LAC")));
                    hotspotDetails.setLat(mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_LAT")));
                    hotspotDetails.setLon(mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_LON")));
                    hotspotDetails.setMacAddress(mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_MAC_ADDRESS")));
                    hotspotDetails.setSsid(mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_SSID")));
                    hotspotDetails.setStatus(mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_STATUS")));
                    String jsonString = mCursor.getString(mCursor.getColumnIndexOrThrow("ACE_PAGES"));
                    // An anonymous TypeToken subclass keeps the ArrayList<HotspotPage> element
                    // type, which a plain class literal would lose, so Gson can build HotspotPage
                    // objects.
                    Type pagesListType = new TypeToken<ArrayList<HotspotPage>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // ACE_PAGES holds the JSON that insertAutoClick produced with gson.toJson, so
                    // this restores the same list of pages.
                    List<HotspotPage> pages = gson.fromJson(jsonString, pagesListType);
                    hotspotDetails.setPages(pages);
                    hotspotDetails.setAppVersion("8.1");
                    // The app version, device model and OS release are not stored in the table;
                    // they are filled in on each read, so the values reflect the device at the
                    // moment of reading.
                    hotspotDetails.setDeviceType(Build.MODEL);
                    hotspotDetails.setOsVersion(Build.VERSION.RELEASE);
                    HotspotWrapper wrapper = new HotspotWrapper();
                    wrapper.setHotspot(hotspotDetails);
                    result.add(wrapper);

                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            FileLogger.info(TAG, "Exception : " + ex.getMessage());
        } finally {
            // The cursor is closed even when conversion fails, and the null check covers a query
            // that returned no cursor.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return result;
    }

    /**
     * Nothing is written when hotspotDetails is null. The id and creation values are stored, but
     * getAutoClickList does not read them back.
     */
    static void insertAutoClick(Context context, String id, String creation, HotspotDetails hotspotDetails) {
        try {
            FileLogger.warn(TAG, "In insert into auto click table");
            ContentValues vlaues = new ContentValues();
            if(hotspotDetails != null) {
                Gson gson = new Gson();
                vlaues.put("ACE_ID", id);
                vlaues.put("ACE_CREATION", creation);
                vlaues.put("ACE_ACCURACY", hotspotDetails.getAccuracy());
                vlaues.put("ACE_CELL_ID", hotspotDetails.getCellId());
                vlaues.put("ACE_CELL_LAC", hotspotDetails.getCellLac());
                vlaues.put("ACE_LAT", hotspotDetails.getLat());
                vlaues.put("ACE_LON", hotspotDetails.getLon());
                // The pages list is stored as one JSON text column, which getAutoClickList parses
                // back into a list.
                vlaues.put("ACE_PAGES", gson.toJson(hotspotDetails.getPages()));
                vlaues.put("ACE_SSID", hotspotDetails.getSsid());
                vlaues.put("ACE_MAC_ADDRESS", hotspotDetails.getMacAddress());
                vlaues.put("ACE_STATUS", hotspotDetails.getStatus());
                context.getContentResolver().insert(autoClickUri, vlaues);
            }
        } catch (Exception e) {
            FileLogger.info(TAG, "Exception: " + e.getMessage());
        }
    }
}
