/*
 * Reads and writes hotspot rows through `DbConstants.URI_HOTSPOT_LIST`. `getCommunityHotspots`
 * selects rows by community, and by LAC unless the sentinel 999999 is passed, ordered by
 * `WIFI_SIGNALSTRENGTH` ascending, and maps each row to a `Hotspot`. `insertOrReplaceHotspots`
 * writes a list of `Hotspot` objects through `bulkInsert` in chunks of 100, using the same column
 * names the reader expects.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.FileLogger;

import java.util.ArrayList;

public class HotspotQueries {

    private static final String LOG_TAG = "i";

    /**
     * Does not lock the database.
     * 
     * @param community
     * @param lac
     * @return hotspots of the community, sorted by signal strength
     */
    protected static ArrayList<Hotspot> getCommunityHotspots(Context context,
            String community, int lac) {
        ArrayList<Hotspot> hotspotList = new ArrayList<Hotspot>();
        Cursor mCursor = null;
        FileLogger.debug(LOG_TAG, "[community, lac] [" + community + ", "
                + lac + "]");
        try {
            String selection = DbConstants.WHERE_HS_COMMUNITY;
            String[] selectionArgs = new String[]{community};
            // 999999: query by community only, without the LAC
            if (lac != 999999) {
                // Arguments bind in the placeholder order: community first, then the LAC as text.
                selection =DbConstants. WHERE_HS_COMMUNITY_LAC;
                selectionArgs = new String[]{community, Integer.toString(lac)};
            }

            mCursor = context.getContentResolver().query(DbConstants.URI_HOTSPOT_LIST, null,
                    selection, selectionArgs, "WIFI_SIGNALSTRENGTH" + " ASC");
            if ((mCursor != null) && (mCursor.getCount() > 0)) {
                FileLogger.warn(WiseDataProvider.TAG,
                        "getL1CommunitySortedWifiData mCursor Size="
                                + mCursor.getCount());
                mCursor.moveToFirst();
                do {
                    Hotspot network = new Hotspot();
                    network.setSsid(mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_SSID")));
                    // `String.valueOf` turns a null column value into the text "null" instead of
                    // leaving the field null.
                    network.setEncryption(String.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_CAPABILITY"))));
                    network.setBssid(mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_BSSID")));
                    // The writers put a Boolean, which the TEXT column keeps as "1". Null or any
                    // other value gives false.
                    if ((mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_PING_RESULT")) != null)
                            && (mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_PING_RESULT"))
                                    .equals("1"))) {
                        network.setPingResult(true);
                    } else {
                        network.setPingResult(false);
                    }
                    network.setCommunity(String.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("HS_COMMUNITY"))));
                    // A null or non-numeric latitude, longitude or rating throws here. The catch
                    // below then ends the loop, and the list returned holds only the rows read
                    // before the failing one.
                    network.setLat(Double.parseDouble(mCursor.getString(mCursor.getColumnIndexOrThrow("HS_LATITUDE"))));
                    network.setLon(Double.parseDouble(mCursor.getString(mCursor.getColumnIndexOrThrow("HS_LONGITUDE"))));
                    network.setWiseRating(Integer.parseInt(mCursor.getString(mCursor.getColumnIndexOrThrow("RATING"))));
                    // The stored long is narrowed to `int`.
                    network.setIsSsidBlackList((int) mCursor.getLong(mCursor.getColumnIndexOrThrow("IS_SSID_BLACK_LIST")));
                    hotspotList.add(network);

                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            FileLogger.infoWithThrowable(WiseDataProvider.TAG,
                    "getL1CommunitySortedWifiData Ex==" + e.getMessage(), e);
        } finally {
            if ((mCursor != null) && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return hotspotList;
    }

    /**
     * Does not lock the database. Inserts the hotspots in batches of 100.
     * 
     * @param wifiHotSpotsL1CommintyListData
     * @return number of rows inserted by the last batch
     */
    protected static int insertOrReplaceHotspots(Context context,
            ArrayList<Hotspot> wifiHotSpotsL1CommintyListData) {
        int numInserted = 0;
        // insert
        if ((wifiHotSpotsL1CommintyListData != null)
                && (wifiHotSpotsL1CommintyListData.size() > 0)) {
            int numberToDo = wifiHotSpotsL1CommintyListData.size();
            int counter;
            ContentValues[] values;

            int batchSize = 100;

            // Integer division already rounds down, and one batch is always added for the
            // remainder. Example: 250 items give 3 batches of 100, 100 and 50.
            int batches=(int) Math.floor(numberToDo/batchSize);

            batches++;
            FileLogger.debug(LOG_TAG, "insertOrReplaceHotspotsFromServer size: " + numberToDo);
            int j;
            for (counter = 0, j = 0; counter < batches; counter++) {

                int numberToProcess = batchSize;
                // With an exact multiple of 100, for example 200 items, the final batch has size
                // 200 − 200 = 0, so `bulkInsert` receives an empty array.
                if (counter == batches -1) {
                    numberToProcess = numberToDo - j;
                    values = new ContentValues[numberToProcess];
                    FileLogger.debug(LOG_TAG, "[finalBatch] [" + numberToProcess + "]");
                } else {
                    values = new ContentValues[batchSize];
                    FileLogger.debug(LOG_TAG, "[numberToProcess] [" + numberToProcess + "]");
                }
                // `j` is the position in the whole list and carries across batches; `k` is the
                // slot within the current batch.
                int k = 0;
                for (int i = 0; i < numberToProcess; i++) {

                    try {
                        ContentValues itemValue = new ContentValues(11);
                        itemValue.put("WIFI_BSSID", wifiHotSpotsL1CommintyListData.get(j).getBssid());
                        itemValue.put("WIFI_SSID", wifiHotSpotsL1CommintyListData.get(j).getSsid());
                        itemValue.put("CELL_LAC", wifiHotSpotsL1CommintyListData.get(j).getLac());
                        itemValue.put("HS_COMMUNITY", wifiHotSpotsL1CommintyListData.get(j).getCommunity());
                        itemValue.put("WIFI_CAPABILITY", wifiHotSpotsL1CommintyListData.get(j).getEncryption());
                        itemValue.put("RATING", wifiHotSpotsL1CommintyListData.get(j).getWiseRating());
                        itemValue.put("HS_LATITUDE", wifiHotSpotsL1CommintyListData.get(j).getLat());
                        itemValue.put("HS_LONGITUDE",wifiHotSpotsL1CommintyListData.get(j).getLon());
                        itemValue.put("HS_ACCURACY", wifiHotSpotsL1CommintyListData.get(j).getAccuracy());
                        itemValue.put("HS_PASSWORD",wifiHotSpotsL1CommintyListData.get(j).getPassword());
                        itemValue.put("IS_MY_SPOT", wifiHotSpotsL1CommintyListData.get(j).getIsMySpot());
                        values[k++] = itemValue;
                        j++;
                        FileLogger.debug(LOG_TAG, "[counter, totalCount] [" + k + "," + j + "]");
                    } catch (Exception e) {
                        FileLogger.infoWithThrowable(LOG_TAG, e.getMessage(), e);
                    }
                }
                // `numInserted` is overwritten on each pass, so only the last `bulkInsert` result
                // is returned.
                numInserted = context.getContentResolver().bulkInsert(DbConstants.URI_HOTSPOT_LIST,values);

            } // End for L1CommunityList
        }
        return numInserted;
    }
}
