/*
 * Reads and writes MySpot rows through the app's ContentResolver, translating between MySpot
 * objects (and, for one lookup, WifiConfig) and the table's column names. The bulk insert, insert
 * and update paths mark a shared spot by putting the eight-character marker "added:::" in front of
 * its capabilities, and store the spot's comment encrypted in PASSWORD. readMySpot and
 * getSpotDetailByBssid strip that marker and decrypt PASSWORD back, and every list query hands
 * each row to readMySpot. Each query closes its cursor in a finally block, and most failures are
 * caught and logged, so callers see an empty list, null or no effect.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.common.WifiConfig;

import app.model.MySpot;

import java.util.ArrayList;
import java.util.Arrays;

public class MySpotDao {
    private static final String logTag = "l";
    /**
     * Content URI used by getSpotDetailByBssid and updateMySpot; the list, bulk insert and delete
     * paths use DbConstants.URI_SUGGESTION_LIST, and insertMySpot names
     * WiseContract.Columns.MYSPOT_CONTENT_URI directly.
     */
    private static final Uri mySpotUri = WiseContract.Columns.MYSPOT_CONTENT_URI;

    /*
    * Add bulk list in MySpot table
    * */
    protected static int bulkInsertMySpots(final Context context, final ArrayList<MySpot> mySpotArrayList) {
        // Serves both as the next free slot in myContentValues and as the tally of rows built; it
        // is later overwritten with the number the resolver reports.
        int countInserted = 0;
        ContentValues[] myContentValues;

        // Null or empty input returns 0 without touching the resolver.
        if (mySpotArrayList == null || mySpotArrayList.isEmpty()) {
            return countInserted;
        }

        FileLogger.warn(logTag, "bulkInsertionOfMySpots called : with size --- \n" + mySpotArrayList.size());
        // Sized for the whole list, though spots skipped below leave trailing slots unused.
        myContentValues = new ContentValues[mySpotArrayList.size()];

        FileLogger.debug(logTag, "bulkInsertionOfMySpots size: "+mySpotArrayList.size());
        for (MySpot wifiMySpot : mySpotArrayList) {
            try {
                ContentValues myContentValue = new ContentValues(15);
                FileLogger.warn(logTag, "bulkInsertionOfMySpots === printing each object's values === " + wifiMySpot.toString());
                // A spot with null capabilities is skipped entirely and takes no slot.
                if (wifiMySpot.getCapabilities() != null) {
                    if (wifiMySpot.getBssid() != null) {
                        myContentValue.put("WIFI_BSSID", wifiMySpot.getBssid());
                    } else {
                        myContentValue.put("WIFI_BSSID", "");
                    }
                    // Getters are copied into the columns named here, and readMySpot reads the
                    // same columns back into the matching setters, e.g. getSignalStrength goes
                    // into TIMES_CONNECTED and comes back through setSignalStrength.
                    myContentValue.put("WIFI_SSID", wifiMySpot.getSsid());
                    myContentValue.put("TIMES_CONNECTED", wifiMySpot.getSignalStrength());
                    myContentValue.put("TIMES_FAILED", wifiMySpot.getQuality());
                    myContentValue.put("LAST_USED", wifiMySpot.getLastUsed());
                    myContentValue.put("NET_ID", wifiMySpot.getRssi());
                    myContentValue.put("LAT", wifiMySpot.getLat());
                    myContentValue.put("LONG", wifiMySpot.getLon());
                    myContentValue.put("ACCURACY", wifiMySpot.getAccuracy());

                    // Null city, state and password are stored as empty strings in this bulk path,
                    // whereas insertMySpot puts them unchanged.
                    if (wifiMySpot.getCity() != null) {
                        myContentValue.put("CONNECTION_MSG", wifiMySpot.getCity());
                    } else {
                        myContentValue.put("CONNECTION_MSG", "");
                    }
                    if (wifiMySpot.getState() != null) {
                        myContentValue.put("DISCONNECTION_MSG", wifiMySpot.getState());
                    } else {
                        myContentValue.put("DISCONNECTION_MSG", "");
                    }
                    myContentValue.put("MSG_SEND_CRITERIA", wifiMySpot.getSecurityType());
                    if (wifiMySpot.getPassword() != null) {
                        myContentValue.put("PHONE_NUMBERS", wifiMySpot.getPassword());
                    } else {
                        myContentValue.put("PHONE_NUMBERS", "");
                    }
                    String macAdd = wifiMySpot.getComment();
                    // PASSWORD is put as empty first so every bulk row carries the column; it is
                    // replaced only when the comment encrypts to a non-null value.
                    myContentValue.put("PASSWORD", "");
                    if (macAdd != null && macAdd.length() > 0) {
                        String encryptId = wifiMySpot.getMySpotPasswordEncrypt(macAdd);
                        if (encryptId != null && macAdd.length() > 0) {
                            myContentValue.put("PASSWORD", encryptId);
                        }
                    }
                    String capability = wifiMySpot.getCapabilities();
                    // Shared spots get the marker in front, e.g. capabilities "[WPA2-PSK]" becomes
                    // "added:::[WPA2-PSK]"; readMySpot strips it again.
                    if (wifiMySpot.isShared()) {
                        capability = "added:::"
                                + wifiMySpot.getCapabilities();
                    }
                    myContentValue.put("CAPABILITIES", capability);
                    // The slot is filled only after every put has succeeded, so an exception while
                    // building one spot leaves the index unchanged and the next spot reuses that
                    // slot.
                    myContentValues[countInserted] = myContentValue;
                    countInserted++;
                }
            } catch (Exception e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
        }

        // Trims the unused tail so the resolver never sees null entries; e.g. with 3 spots where
        // the second lacks capabilities, slots 0 and 1 are filled and the array is cut to length
        // 2.
        myContentValues = Arrays.copyOf(myContentValues, countInserted);
        // This call sits outside the try, so resolver failures reach the caller; the returned
        // count is whatever the provider reports, not the local tally.
        countInserted = context.getContentResolver().bulkInsert(DbConstants.URI_SUGGESTION_LIST, myContentValues);

        return countInserted;
    }

    /*
    * delete the MySpots with the given ssid, matching open or secured capabilities
    * */
    protected static void deleteMySpots(final Context context, final String ssid,
                                                    String capabilities) {
        // Null or "OPEN" capabilities keep this clause; any other value switches to the NOT
        // variant, the same choice getMySpotsBySsid makes for its queries.
        String mySpotWhereClause = DbConstants.WHERE_SSID_CAPABILITY;
        try {
            if (capabilities != null && !capabilities.equals("OPEN")) {
                mySpotWhereClause = DbConstants.WHERE_SSID_NOT_CAPABILITY;
            }
            // Selection args are bound in order, ssid first and the literal "OPEN" second, so both
            // clauses must place their placeholders in that order.
            context.getContentResolver().delete(DbConstants.URI_SUGGESTION_LIST, mySpotWhereClause,
                    new String[]{ssid, "OPEN"});
        } catch (Exception e) {
            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        }
    }

    /*
   *Returns the array list of AllMySpot
   */
    protected static ArrayList<MySpot> getAllMySpots(final Context context) {

        FileLogger.warn(logTag, "From getAllMySpots ");
        Cursor mCursor = null;
        // Starts non-null so a null or empty cursor, or a failed query, yields an empty list
        // rather than null.
        ArrayList<MySpot> mySpotList = new ArrayList<MySpot>();
        MySpot currMySpot = null;

        try {
            // Fetches every row with all columns and the provider's default order.
            mCursor = context.getContentResolver().query(DbConstants.URI_SUGGESTION_LIST, null, null,
                    null, null);

            if (mCursor != null && mCursor.getCount() > 0) {
                mySpotList = new ArrayList<MySpot>();

                // The count check above guarantees moveToFirst lands on a row, which the do-while
                // relies on before its first read.
                mCursor.moveToFirst();

                do {
                    currMySpot = readMySpot(mCursor);
                    // Drops rows that MySpot's equals treats as identical to one already
                    // collected; the linear contains makes this quadratic in the row count.
                    if (mySpotList.contains(currMySpot) == false) {
                        mySpotList.add(currMySpot);
                    }

                } while (mCursor.moveToNext());


            }

        } catch (Exception e) {
            FileLogger.info(logTag, e.getMessage());
        } finally {
            // Closed in finally so the cursor is released on both the success and the exception
            // path.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }

        }

        return mySpotList;

    }

    /*
    * Read the MySpot record by bssid
    * */
    protected static WifiConfig getSpotDetailByBssid(final Context context, final String bssid) {
        WifiConfig obj = null;
        // A null or empty bssid returns null without querying.
        if (bssid == null || bssid.equals("")) {
            return obj;// bssid is null, or ""
        }
        Cursor mCursor = null;
        try {
            // No selection is passed, so the whole table is read and the bssid match is done in
            // Java row by row.
            mCursor = context.getContentResolver().query(mySpotUri, null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                FileLogger.warn(
                        WiseDataProvider.TAG,
                        "getMySpotRecordBssid mCursor===="
                                + mCursor.getCount());
                mCursor.moveToFirst();
                do {
                    final String mSpot = mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_BSSID"));
                    // Exact, case-sensitive comparison; rows with a null WIFI_BSSID never match.
                    if (mSpot != null && mSpot.equals(bssid)) {
                        // Only the first matching row becomes a WifiConfig; the break below stops
                        // the scan, so later rows with the same bssid are ignored.
                        obj = new WifiConfig();
                        obj.setPassword(bssid);
                        obj.setSsid(mCursor.getString(mCursor.getColumnIndexOrThrow("WIFI_SSID")));
                        obj.setHotspotCount(mCursor.getInt(mCursor.getColumnIndexOrThrow("WIFI_SNO")));
                        obj.setMacAddress(mCursor.getString(mCursor.getColumnIndexOrThrow("TIMES_CONNECTED")));
                        obj.setDeviceModel((mCursor.getString(mCursor.getColumnIndexOrThrow("TIMES_FAILED"))));
                        obj.setToken(mCursor.getString(mCursor.getColumnIndexOrThrow("LAST_USED")));
                        obj.setSuccessCount(mCursor.getInt(mCursor.getColumnIndexOrThrow("NET_ID")));
                        obj.setLatitude(mCursor.getDouble(mCursor.getColumnIndexOrThrow("LAT")));
                        obj.setLongitude(mCursor.getDouble(mCursor.getColumnIndexOrThrow("LONG")));
                        obj.setAccuracy(mCursor.getFloat(mCursor.getColumnIndexOrThrow("ACCURACY")));

                        final String deviceInfo = mCursor.getString(mCursor.getColumnIndexOrThrow("PASSWORD"));

                        String temp = mCursor.getString(mCursor.getColumnIndexOrThrow("PHONE_NUMBERS"));
                        obj.setCarrier(temp);

                        temp = mCursor.getString(mCursor.getColumnIndexOrThrow("CONNECTION_MSG"));
                        obj.setAppVersion(temp);

                        temp = mCursor.getString(mCursor.getColumnIndexOrThrow("DISCONNECTION_MSG"));
                        obj.setRegion(temp);
                        obj.setAttempts(mCursor.getInt(mCursor.getColumnIndexOrThrow("MSG_SEND_CRITERIA")));

                        // A null or empty PASSWORD leaves the note unset; otherwise the note is
                        // set only when decryption gives a non-empty result.
                        if (deviceInfo != null && deviceInfo.length() > 0) {
                            final String infoUnEncrypt = obj.decryptValue(deviceInfo);
                            if (infoUnEncrypt != null
                                    && infoUnEncrypt.length() > 0) {
                                obj.setNote(infoUnEncrypt);
                            }
                        }
                        // Every returned config is flagged connected; a null return means no row
                        // matched or the read failed.
                        obj.setConnected(true);

                        /*
                         * 3.1 Copy the capabilitiesVal data so we can alter it
                         */
                        String capabilities = mCursor.getString(mCursor.getColumnIndexOrThrow("CAPABILITIES"));

                        /*
                         * ECY:: Check if the String is empty or short string
                         */
                        if (capabilities == null || capabilities.length() <= 7
                                || !(capabilities.substring(0, 8).equals("added:::"))) {
                            obj.setBssid(capabilities);
                        }

                        /*
                         * The capabilities information has been added by the App,
                         * so an "added:::" String is concatenated to the front.
                         * Remove it before storing the capabilities.
                         */
                        else {
                            // Only a prefixed value marks the config secured.
                            obj.setSecured(true);
                            final int size = capabilities.length();
                            /*
                             * ECY:: Scenario #1: There are values after position 8 of the String
                             */
                            if (size - 8 > 0) {
                                capabilities = capabilities.substring(8, size);
                                obj.setBssid(capabilities);

                            }
                            /*
                             * ECY:: Scenario #2: Nothing follows the prefix, so store
                             * an empty capabilitiesVal.
                             */
                            else {
                                obj.setBssid("");
                            }
                        }
                        break;
                    }
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        } finally {
            // close database
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Stays null when no row matched, the cursor was empty or an exception was caught.
        return obj;
    }

    /*
    * Read the MySPot by the -- bssid and ssid
    * */
    protected static ArrayList<MySpot> getMySpotsByBssidAndSsid(final Context context, final String ssid,
                                                                final String bssid) {

        FileLogger.warn(logTag, "From getMySpotRecordByBssidAndSsid ");
        Cursor mCursor = null;
        ArrayList<MySpot> mySpotList = new ArrayList<MySpot>();
        MySpot currMySpot = null;

        try {

                // Args are bound in order, so the ssid fills the first placeholder of
                // WHERE_SSID_BSSID and the bssid the second.
                mCursor = context.getContentResolver().query(DbConstants.URI_SUGGESTION_LIST, null,
                        DbConstants.WHERE_SSID_BSSID, new String[]{ssid, bssid}, null);

                if (mCursor != null && mCursor.getCount() > 0) {
                    mySpotList = new ArrayList<MySpot>();

                    mCursor.moveToFirst();

                    // Unlike getAllMySpots, rows are not de-duplicated here.
                    do {
                        currMySpot = readMySpot(mCursor);
                        mySpotList.add(currMySpot);

                    } while (mCursor.moveToNext());

                }

        } catch (Exception e) {
            FileLogger.info(logTag, e.getMessage());
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }

        }
        return mySpotList;
    }

    /*
    * Read the MySpot by the -- ssid and capability
    * */
    protected static ArrayList<MySpot> getMySpotsBySsid(final Context context, final String ssid, String capabilities) {

        FileLogger.warn(logTag, "From getMySpotRecordBySsid with capability --- " + capabilities);
        Cursor mCursor = null;

        ArrayList<MySpot> mySpotList = new ArrayList<MySpot>();
        MySpot currMySpot = null;

        String mySpotWhereClause = DbConstants.WHERE_SSID_CAPABILITY;

        try {

            // Null is treated the same as "OPEN"; e.g. "WPA2" selects WHERE_SSID_NOT_CAPABILITY
            // with args {ssid, "OPEN"}.
            if (capabilities == null || capabilities.equals("OPEN")) {
                mySpotWhereClause = DbConstants.WHERE_SSID_CAPABILITY;
            } else {
                mySpotWhereClause = DbConstants.WHERE_SSID_NOT_CAPABILITY;
            }

            mCursor = context.getContentResolver().query(DbConstants.URI_SUGGESTION_LIST, null,
                    mySpotWhereClause, new String[]{ssid, "OPEN"}, null);

            if (mCursor != null && mCursor.getCount() > 0) {
                mySpotList = new ArrayList<MySpot>();

                mCursor.moveToFirst();

                do {
                    currMySpot = readMySpot(mCursor);
                    mySpotList.add(currMySpot);

                } while (mCursor.moveToNext());

            }

        } catch (Exception e) {
           FileLogger.info(logTag, e.getMessage());
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mySpotList;
    }

    /**
     * Builds a @MySpot object filled with the information
     * of the current row of the given cursor.
     *
     * @param mCursor cursor positioned on a MySpot row
     * @return the MySpot read from the row
     */
    private static MySpot readMySpot(final Cursor mCursor) {

        FileLogger.warn(logTag, "From getSingleMySpotRecord ");
        final MySpot myCurrentSpot = new MySpot();
        // Reads only the row the cursor is on, so callers must have positioned it;
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, which each
        // caller's catch turns into a shorter or empty result. WIFI_SNO lands in signalLevel,
        // which updateMySpot later uses as the row key.
        myCurrentSpot.setSignalLevel(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("WIFI_SNO")));

        myCurrentSpot.setSsid(mCursor.getString(mCursor
                .getColumnIndexOrThrow("WIFI_SSID")));

        myCurrentSpot.setBssid(mCursor.getString(mCursor
                .getColumnIndexOrThrow("WIFI_BSSID")));

        myCurrentSpot.setCity(mCursor.getString(mCursor
                .getColumnIndexOrThrow("CONNECTION_MSG")));

        myCurrentSpot.setState(mCursor.getString(mCursor
                .getColumnIndexOrThrow("DISCONNECTION_MSG")));

        myCurrentSpot.setLastUsed(mCursor.getLong(mCursor
                .getColumnIndexOrThrow("LAST_USED")));

        myCurrentSpot.setLat(mCursor.getDouble(mCursor
                .getColumnIndexOrThrow("LAT")));
        myCurrentSpot.setLon(mCursor.getDouble(mCursor
                .getColumnIndexOrThrow("LONG")));

        myCurrentSpot.setAccuracy(mCursor.getFloat(mCursor
                .getColumnIndexOrThrow("ACCURACY")));

        myCurrentSpot.setSecurityType(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("MSG_SEND_CRITERIA")));

        myCurrentSpot.setRssi(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("NET_ID")));

        myCurrentSpot.setPassword(mCursor.getString(mCursor
                .getColumnIndexOrThrow("PHONE_NUMBERS")));

        myCurrentSpot.setSignalStrength(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("TIMES_CONNECTED")));
        myCurrentSpot.setQuality(mCursor.getInt(mCursor
                .getColumnIndexOrThrow("TIMES_FAILED")));

		/*
         * 3. Copy the capabilitiesVal data so we can alter it
		 */
        String capabilities = mCursor.getString(mCursor
                .getColumnIndexOrThrow("CAPABILITIES"));

        boolean isAdded = false;


        // True only for a non-null string of at least eight characters starting with "added:::";
        // the length test guards the substring.
        if (!(capabilities == null || capabilities.length() <= 7 || !(capabilities.substring(0, 8).equals("added:::")))) {

            isAdded = true;
            final int size = capabilities.length();

            // ECY:: Scenario #1: Make sure that we are still trying to access the
            // values anywhere from position 8 of the String then we will
            // continue to the new MySpot object
            if (size - 8 > 0) {
                // E.g. "added:::OPEN" (size 12) becomes "OPEN"; a bare "added:::" becomes "" and
                // the spot is still marked shared.
                capabilities = capabilities.substring(8, size);
            }
            // ECY:: Scenario #2: If we are accessing nothing then we add the MySpot object and give
            // an empty capabilitiesVal since we can't find any information.
            else {
                capabilities = "";
            }
        }

        myCurrentSpot.setCapabilities(capabilities);
        // The shared flag records only whether the prefix was present, so writing this spot back
        // through insert or update puts the same prefix back.
        myCurrentSpot.setShared(isAdded);
		/*
         * 4. Get the data for the Password column and decrypt the value
		 */
        final String pEx = mCursor.getString(mCursor
                .getColumnIndexOrThrow("PASSWORD"));

        // The raw stored PASSWORD value is kept unchanged in lastUsedText, before any decryption.
        myCurrentSpot.setLastUsedText(pEx);
        String pUnEx = null;

        if (pEx != null && pEx.length() > 0) {

            // The decrypted value goes into comment, the same field the write paths encrypt into
            // PASSWORD, so a read followed by a write carries it through; an empty result leaves
            // comment unset.
            pUnEx = myCurrentSpot.decryptMySpotPassword(pEx);

            if (pUnEx != null && pUnEx.length() > 0) {
                myCurrentSpot.setComment(pUnEx);

            } else {

                FileLogger.warn(logTag, "ECY:: In WCM: gMSRc: pUnEx is null");

            }

        } else {
            FileLogger.warn(logTag, "ECY:: In WCM: gMSRc: pEx is null");

        }

        return myCurrentSpot;


    }



    /*
    * insert the MySpot
    * */
    protected static void insertMySpot(final Context context, final MySpot wifiMySpot) {

        // Runs outside the try, so a null spot throws here to the caller.
        FileLogger.warn(logTag, "insertSingleMySpot called : --- \n"
                + wifiMySpot.toString());
        try {

            ContentValues myContentValue = new ContentValues(15);
            // A null or empty ssid or null capabilities makes the call a silent no-op.
            if (wifiMySpot.getSsid() != null
                    && !wifiMySpot.getSsid().equals("")
                    && wifiMySpot.getCapabilities() != null) {

                myContentValue.put("WIFI_BSSID",
                        wifiMySpot.getBssid());
                myContentValue.put("WIFI_SSID",
                        wifiMySpot.getSsid());
                myContentValue.put("TIMES_CONNECTED",
                        wifiMySpot.getSignalStrength());
                myContentValue.put("TIMES_FAILED",
                        wifiMySpot.getQuality());
                myContentValue.put("LAST_USED",
                        wifiMySpot.getLastUsed());
                myContentValue.put("NET_ID",
                        wifiMySpot.getRssi());

                myContentValue.put("LAT",
                        wifiMySpot.getLat());
                myContentValue.put("LONG",
                        wifiMySpot.getLon());

                myContentValue.put("ACCURACY",
                        wifiMySpot.getAccuracy());

                myContentValue.put("CONNECTION_MSG", wifiMySpot.getCity());

                myContentValue.put("DISCONNECTION_MSG", wifiMySpot.getState());

                myContentValue.put("MSG_SEND_CRITERIA", wifiMySpot.getSecurityType());

                myContentValue.put("PHONE_NUMBERS", wifiMySpot.getPassword());

                String comment = wifiMySpot.getComment();

                // When the comment is empty or encrypts to nothing, PASSWORD is left out of the
                // values, unlike the bulk path, which writes an empty string.
                if (comment != null && !comment.isEmpty()) {
                    comment = wifiMySpot
                            .getMySpotPasswordEncrypt(comment);
                    if (comment != null && !comment.isEmpty()) {

                        myContentValue
                                .put("PASSWORD", comment);

                    }
                }

                String capabilities = wifiMySpot.getCapabilities();
                if (wifiMySpot.isShared()) {
                    capabilities = "added:::"
                            + wifiMySpot.getCapabilities();
                }
                myContentValue
                        .put("CAPABILITIES", capabilities);

                // Resolver exceptions are caught below and only logged, so the caller gets no
                // signal that the insert failed.
                context.getContentResolver().insert(
                        WiseContract.Columns.MYSPOT_CONTENT_URI,
                        myContentValue);

            }
        } catch (Exception e) {
            FileLogger.info("TAG", e.getMessage());
        }
    }


    /*
    * update the MySpot by its WIFI_SNO
    * */
    protected static void updateMySpot(final Context context, final MySpot wifiMySpot) {
        try {

            // The capacity is only an initial size hint; the map grows to hold all the values put
            // below.
            ContentValues myContentValue = new ContentValues(8);
            // A null spot or null capabilities makes the call a no-op.
            if (wifiMySpot != null && wifiMySpot.getCapabilities() != null) {

                myContentValue.put("WIFI_BSSID",
                        wifiMySpot.getBssid());
                myContentValue.put("WIFI_SSID",
                        wifiMySpot.getSsid());
                myContentValue.put("TIMES_CONNECTED",
                        wifiMySpot.getSignalStrength());
                myContentValue.put("TIMES_FAILED",
                        wifiMySpot.getQuality());
                myContentValue.put("LAST_USED", wifiMySpot.getLastUsed());
                myContentValue.put("NET_ID",
                        wifiMySpot.getRssi());

                myContentValue.put("CONNECTION_MSG", wifiMySpot.getCity());

                myContentValue.put("DISCONNECTION_MSG", wifiMySpot.getState());

                myContentValue.put("MSG_SEND_CRITERIA", wifiMySpot.getSecurityType());

                myContentValue.put("PHONE_NUMBERS", wifiMySpot.getPassword());

                myContentValue.put("ACCURACY",
                        wifiMySpot.getAccuracy());

                myContentValue.put("LAT",
                        wifiMySpot.getLat());
                myContentValue.put("LONG",
                        wifiMySpot.getLon());

                String pUnEx = wifiMySpot.getComment();
                // PASSWORD is included only when the comment encrypts to a non-empty value, so
                // otherwise the stored password column keeps its current content.
                if (pUnEx != null && !pUnEx.isEmpty()) {
                    pUnEx = wifiMySpot.getMySpotPasswordEncrypt(pUnEx);
                    if (pUnEx != null && !pUnEx.isEmpty()) {
                        myContentValue.put("PASSWORD", pUnEx);
                    }

                }

                String capabilities = wifiMySpot.getCapabilities();
                if (wifiMySpot.isShared()) {
                    capabilities = "added:::"
                            + wifiMySpot.getCapabilities();
                }

                myContentValue.put("CAPABILITIES", capabilities);

                // Rows are matched on WIFI_SNO using the spot's signalLevel, which readMySpot
                // fills from that column; e.g. a spot read from the row with WIFI_SNO 7 builds
                // WIFI_SNO="7". The value is written into the clause itself, with no selection
                // args.
                final String selection = "WIFI_SNO"
                        + "=\""
                        + wifiMySpot.getSignalLevel()
                        + "\"";

                // The count of updated rows is ignored; a spot whose signalLevel matches no row
                // changes nothing.
                context.getContentResolver().update(mySpotUri, myContentValue,
                        selection, null);
            }
        } catch (Exception e) {
            FileLogger.info(logTag, e.getMessage());
        }
    }
}
