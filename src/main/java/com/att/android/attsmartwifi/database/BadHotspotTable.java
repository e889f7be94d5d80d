/*
 * Keeps a table of bad hotspots, accessed through the content resolver and matched by BSSID.
 * insertBadHotspot writes a WifiConfig whose password field carries the BSSID and whose deviceId
 * field carries the WIFI_LASTATTEMP value. getBadHotspotList reads rows back into that same field
 * layout and skips networks the running WiseWiFiService reports as in My Spots. deleteBadHotspot
 * removes rows by BSSID.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.common.WifiConfig;

import java.util.ArrayList;

public class BadHotspotTable {

    private static final String TAG = "d";
    private static final Uri badHotspotUri = WiseContract.Columns.BAD_HOTSPOT_CONTENT_URI;

    /**
     * Method to delete a bad hotspot from DB by its BSSID.
     */

    protected static void deleteBadHotspot(Context context, String bssid) {
        try {
            // The BSSID is passed as a bound argument rather than joined into the selection, so
            // its characters cannot change the condition.
            context.getContentResolver().delete(badHotspotUri,
                    "WIFI_BSSID=?", new String[]{bssid});
        } catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());
        }

    }

    /**
     * Returns an empty list for a null or empty cursor. On an exception, the configs built so far
     * are returned.
     */
    protected static ArrayList<WifiConfig> getBadHotspotList(Context context) {
        Cursor mCursor = null;
        ArrayList<WifiConfig> result = new ArrayList<>();
        try {
            try {
                mCursor = context.getContentResolver().query(badHotspotUri, null, null, null, null);
                if (mCursor != null && mCursor.getCount() > 0) {

                    FileLogger.warn(WiseDataProvider.TAG, "getBadHotspotList mCursor====" + mCursor.getCount());
                    mCursor.moveToFirst();
                    do {
                        String ssid = mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_SSID"));
                        String bssid = mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_BSSID"));
                        // A row is kept only when isSSIDInMySpots returns false for its SSID and
                        // BSSID pair, so saved networks never appear in this list.
                        if (!WiseWiFiService.getWiseService().isSSIDInMySpots(ssid, bssid)) {
                            WifiConfig w = new WifiConfig();
                            // WIFI_BSSID is read into the password field, mirroring
                            // insertBadHotspot, which writes getPassword() to WIFI_BSSID.
                            w.setPassword(mCursor.getString(mCursor
                                    .getColumnIndexOrThrow("WIFI_BSSID")));
                            w.setSsid(ssid);
                            w.setDeviceId(mCursor.getString(mCursor
                                    .getColumnIndexOrThrow("WIFI_LASTATTEMP")));
                            result.add(w);
                        }
                    } while (mCursor.moveToNext());
                }

            } catch (Exception e) {

                FileLogger.info(TAG, e.getMessage());
            }
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }

        }
        return result;
    }

    /**
     * Method to insert bad hotspot in DB.
     *
     * @param wifiFig {@link WifiConfig}
     */
    protected static void insertBadHotspot(Context context, WifiConfig wifiFig) {
        Cursor mCursor = null;
        try {
            mCursor = context.getContentResolver().query(badHotspotUri, null, null, null, null);
            // insert in bad hotpsot
            // db
            ContentValues vlaues = new ContentValues(4);
            if (wifiFig != null) {
                // Columns are filled from the WifiConfig with the same mapping getBadHotspotList
                // uses to read them: password to WIFI_BSSID and deviceId to WIFI_LASTATTEMP.
                vlaues.put("WIFI_BSSID", wifiFig.getPassword());
                vlaues.put("WIFI_SSID", wifiFig.getSsid());
                vlaues.put("WIFI_LASTATTEMP", wifiFig.getDeviceId());
                context.getContentResolver().insert(WiseContract.Columns.BAD_HOTSPOT_CONTENT_URI, vlaues);

            }
        } catch (Exception e) {
            FileLogger.info("TAG", e.getMessage());
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }
}
