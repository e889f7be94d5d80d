/*
 * Keeps blocked hotspots as ScanRecord rows at DbConstants.URI_OPPORTUNITY_LIST, accessed through
 * the content resolver. bulkInsertOrUpdateBlockedHotspots turns each record into a row and formats
 * its date with a fixed pattern. getBlockedHotspotList parses that pattern back when rebuilding
 * records. getActiveBlockedHotspotList narrows the full list to records that are not stale.
 * deleteBlockedHotspotByBssid removes rows by BSSID and reports how many were deleted.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.ScanRecord;

import com.att.android.attsmartwifi.FileLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Class to perform different operations on Blocked Hotspots' table in the DB
 */

public class BlockedHotspotTable {

    private static final String TAG = "e";

    /**
     * Method to bulk insert list of blocked hotspots
     *
     * @param context
     *            The application's environment.
     * @param blockedHotspots
     *            blockedHotspots to insert
     */
    protected static int bulkInsertOrUpdateBlockedHotspots(Context context, ArrayList<ScanRecord> blockedHotspots) {

        // A null or empty list returns 0 without calling the resolver. Otherwise the result is the
        // row count that bulkInsert reports.
        if (blockedHotspots != null && blockedHotspots.size() > 0) {
            ContentValues contentValues[] = new ContentValues[blockedHotspots.size()];
            FileLogger.debug(TAG, "bulkInsertOrUpdateBlockedHotspots size=" + blockedHotspots.size());
            int index = 0;
            // The pattern has millisecond precision with a literal 'T' separator. Locale.US keeps
            // the digits the same whatever the device locale is. getBlockedHotspotList parses with
            // this exact pattern, so the two must change together.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
            for (ScanRecord recDetails : blockedHotspots) {
                try {
                    ContentValues values = new ContentValues(12);
                    values.put("BSSID", recDetails.getBssid());
                    values.put("SSID", recDetails.getSsid());
                    values.put("blockedDate", sdf.format(recDetails.getDate()));
                    values.put("blockDuration", recDetails.getTimestamp());
                    values.put("cellLacLat", recDetails.getLatitude());
                    values.put("cellLacLong", recDetails.getLongitude());
                    // The boolean is stored as 1 or 0. The reader treats only 1 as secured, so
                    // true round-trips as 1 and becomes true again, while any other stored value
                    // reads as false.
                    values.put("isSecured", recDetails.isSecured() ? 1 : 0);
                    values.put("accuracy", recDetails.getAccuracy());
                    values.put("encryptType", recDetails.getEncryption());
                    values.put("protocol", recDetails.getConnectionType());
                    values.put("cellLac", recDetails.getLac());
                    values.put("latLonProvider", recDetails.getProvider());
                    contentValues[index] = values;
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Error creating content values for blockedhotspot");
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                } finally {
                    // Incrementing in finally keeps each array slot paired with the record at the
                    // same list position, even when building that record's values throws.
                    index++;
                }
            }
            // bulk insert to content resolver
            return context.getContentResolver().bulkInsert(DbConstants.URI_OPPORTUNITY_LIST, contentValues);
        }
        return 0;
    }

    /**
     * Method to delete a blocked hotspot by its BSSID
     * @param context
     *            The application's environment.
     * @param bssid
     *            BSSID of the blocked hotspot to delete
     */
    protected static int deleteBlockedHotspotByBssid(Context context, String bssid) {
        int rows = 0;
        FileLogger.debug(TAG, "deleteBlockedHotspotByBSSID");
        // A null or empty BSSID returns 0 without querying, and so does a failed delete; otherwise
        // the provider's deleted-row count is returned.
        if (bssid != null && !bssid.equals("")) {
            try {
                rows = context.getContentResolver().delete(DbConstants.URI_OPPORTUNITY_LIST, "BSSID = ? ",
                        new String[] { bssid });
            } catch (Exception e) {
                FileLogger.warn(TAG, "Error deleting from blockedhotspots BSSID=" + bssid);
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }
        return rows;
    }

    /**
     * Method to get Blocked hotspots from DB.
     *
     * @param context
     *            The application's environment
     * @return List of Blocked Hotspot {@link ScanRecord}
     */
    protected static List<ScanRecord> getBlockedHotspotList(Context context) {
        Cursor mCursor = null;
        List<ScanRecord> result = new ArrayList<ScanRecord>();
        try {
            mCursor = context.getContentResolver().query(DbConstants.URI_OPPORTUNITY_LIST, null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                FileLogger.debug(TAG, "getBlockedHotspotList count=" + mCursor.getCount());
                mCursor.moveToFirst();
                do {
                    // The date stays null if the stored text is missing or doesn't match the
                    // pattern.
                    Date date = null;
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                        date = sdf.parse(mCursor.getString(mCursor.getColumnIndexOrThrow("blockedDate")));
                    } catch (Exception e) {
                        FileLogger.warn(TAG, "Couldn't parse date from BlockedHotspots table");
                        FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                    } finally {
                        // Building the record in finally means a row whose date cannot be parsed
                        // is still returned, with a null date, instead of being skipped.
                        boolean isSecured = (mCursor.getInt(mCursor.getColumnIndexOrThrow("isSecured")) == 1);

                        // The values are passed in the constructor's argument order, which takes
                        // the cellLacLong column before cellLacLat, and accuracy before cellLac.
                        ScanRecord record = new ScanRecord(mCursor.getString(mCursor.getColumnIndexOrThrow("BSSID")),
                                mCursor.getString(mCursor.getColumnIndexOrThrow("SSID")), date,
                                mCursor.getLong(mCursor.getColumnIndexOrThrow("blockDuration")),
                                mCursor.getDouble(mCursor.getColumnIndexOrThrow("cellLacLong")),
                                mCursor.getDouble(mCursor.getColumnIndexOrThrow("cellLacLat")), isSecured,
                                mCursor.getString(mCursor.getColumnIndexOrThrow("protocol")), mCursor
                                        .getDouble(mCursor.getColumnIndexOrThrow("accuracy")), mCursor
                                        .getDouble(mCursor.getColumnIndexOrThrow("cellLac")), mCursor
                                .getString(mCursor.getColumnIndexOrThrow("encryptType")), mCursor
                                .getString(mCursor.getColumnIndexOrThrow("latLonProvider")));
                        result.add(record);
                    }
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            // An error outside the per-row date parse ends the loop, and the records built before
            // it are still returned.
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return result;
    }

    /**
     * Method to get non-stale blocked hotspots from database
     * @param context
     *            The application's environment
     * @return List of non-stale blocked hotspots
     */
    protected static List<ScanRecord> getActiveBlockedHotspotList(Context context) {
        // Reads the whole table and then filters it in memory. A new list is returned that holds
        // only the records whose isStale() returns false, and the table itself is left unchanged.
        List<ScanRecord> blockedHotspotList = BlockedHotspotTable.getBlockedHotspotList(context);
        List<ScanRecord> activeBlockedHotspotList = new ArrayList<ScanRecord>();
        for (ScanRecord scanRecord : blockedHotspotList) {
            if (!scanRecord.isStale())
                activeBlockedHotspotList.add(scanRecord);
        }
        return activeBlockedHotspotList;
    }

}
