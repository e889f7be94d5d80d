/*
 * Stores saved network records in the table behind DbConstants.URI_BLOCKED_LIST: it can bulk
 * insert a list, delete by BSSID, or read every row back. Insert and read must agree on the nine
 * column names. On read, the values go into the SavedNetworkRecord constructor by position, in an
 * order that differs from the insert order. isSecured is stored as 1 or 0 and turned back into a
 * boolean on read. Most failures are logged and give 0 or an empty list.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.att.android.attsmartwifi.FileLogger;
import app.model.SavedNetworkRecord;

import java.util.ArrayList;
import java.util.List;

public class WifiNetworkSuggestionTable
{
    private static final String logTag = "r";

    /**
     * Core method for inserting items into the wifi network suggestions table.
     */
    protected static int bulkInsertWifiNetworkSuggestions(Context context, ArrayList<SavedNetworkRecord> wifiNetworkSuggestionList)
    {
        // Holds the count reported by bulkInsert; it stays 0 when the list is null or empty,
        // because the provider is then never called.
        int i = 0;

        if (wifiNetworkSuggestionList != null && wifiNetworkSuggestionList.size() > 0)
        {
            // The array has one slot per record, indexed by j in list order.
            ContentValues[] cv = new ContentValues[wifiNetworkSuggestionList.size()];
            FileLogger.debug(logTag, "bulkInsertOrUpdateWifiNetworkSuggestions size=" + wifiNetworkSuggestionList.size());

            int j = 0;
            for (SavedNetworkRecord item : wifiNetworkSuggestionList)
            {
                try
                {
                    ContentValues wifiNetworkSuggestionsValues = new ContentValues(9);

                    wifiNetworkSuggestionsValues.put("BSSID", item.getBssid());
                    wifiNetworkSuggestionsValues.put("SSID", item.getSsid());
                    wifiNetworkSuggestionsValues.put("cellLacLat", item.getCellLacLat());
                    wifiNetworkSuggestionsValues.put("cellLacLong", item.getCellLacLong());
                    wifiNetworkSuggestionsValues.put("isSecured", item.isSecured() ? 1 : 0);
                    wifiNetworkSuggestionsValues.put("accuracy", item.getAccuracy());
                    wifiNetworkSuggestionsValues.put("encryptType", item.getEncryptType());
                    wifiNetworkSuggestionsValues.put("protocol", item.getProtocol());
                    wifiNetworkSuggestionsValues.put("cellLac", item.getCellLac());

                    cv[j] = wifiNetworkSuggestionsValues;
                }
                catch (Exception e)
                {
                    FileLogger.warn(logTag, "Error creating content values for wifiNetworkSuggestions");
                    FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                }
                finally
                {
                    // j is incremented in finally, so a record whose values fail to build leaves
                    // its slot null while later records keep their own index. For example, with
                    // three records where the second throws, cv is [v0, null, v2].
                    j++;
                }
            }

            // This call sits outside any try, so a provider exception here reaches the caller,
            // unlike the other failures in this class.
            i = context.getContentResolver().bulkInsert(DbConstants.URI_BLOCKED_LIST, cv);
        }

        return i;
    }

    /**
     * Core method for deleting an item from the wifi network suggestions table.
     */
    protected static int deleteWifiNetworkSuggestionsByBssid(Context context, String bssid)
    {
        FileLogger.debug(logTag, "deleteWifiNetworkSuggestionsByBSSID");
        int i = 0;
        try
        {
            // A null or empty BSSID skips the delete, and the method returns 0.
            if (bssid != null && !bssid.equals(""))
            {
                // The BSSID is passed as a bound argument for the "?" placeholder rather than
                // joined into the selection text.
                i = context.getContentResolver().delete(DbConstants.URI_BLOCKED_LIST, "BSSID = ? ", new String[]{bssid});
            }
        }
        catch (Exception e)
        {
            FileLogger.warn(logTag, "Error deleting from WifiNetworkSuggestions BSSID=" + bssid);
            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        }

        // Returns the number of rows the provider reports as deleted, or 0 on error or when
        // skipped.
        return i;
    }

    /**
     * Core method for getting a list of items from the wifi network suggestions table.
     */
    protected static List<SavedNetworkRecord> getWifiNetworkSuggestions(Context context)
    {
        List<SavedNetworkRecord> wifiNetworkSuggestionList = new ArrayList<SavedNetworkRecord>();

        Cursor cursor = null;

        try
        {
            cursor = context.getContentResolver().query(DbConstants.URI_BLOCKED_LIST, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                FileLogger.debug(logTag, "getWifiNetworkSuggestionList count=" + cursor.getCount());
                cursor.moveToFirst();

                // loop through each record
                do
                {
                    // Any stored value other than 1, including a null read as 0, becomes false.
                    int isSecured = cursor.getInt(cursor.getColumnIndexOrThrow("isSecured"));

                    // The constructor takes protocol before accuracy and cellLac, with encryptType
                    // last; this order must match the SavedNetworkRecord constructor's parameters.
                    wifiNetworkSuggestionList.add(new SavedNetworkRecord(
                            cursor.getString(cursor.getColumnIndexOrThrow("BSSID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("SSID")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("cellLacLat")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("cellLacLong")),
                            isSecured == 1 ? true : false,
                            cursor.getString(cursor.getColumnIndexOrThrow("protocol")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("accuracy")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("cellLac")),
                            cursor.getString(cursor.getColumnIndexOrThrow("encryptType"))
                            )
                            );

                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex)
        {
            FileLogger.infoWithThrowable(logTag, ex.getMessage(), ex);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        // A failure on any row ends the loop, and the records read before it are still returned.
        return wifiNetworkSuggestionList;
    }
}
