/*
 * Static helpers that read, update, insert and delete opportunity rows through the platform
 * content resolver, almost all against the my-spot list URI and one count against the suggestion
 * list URI. The list readers build Opportunity objects column by column from a cursor, and the two
 * writers flatten an Opportunity into the same twenty ContentValues columns. Every method catches
 * provider exceptions, logs them through FileLogger and falls back to 0 or an empty or partly
 * filled collection. The one exception is the final bulk insert in bulkInsertOrUpdate, whose
 * failure reaches the caller. Cursors are closed in finally blocks, and the class keeps no state
 * besides its log tag, so calls need no particular order.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;

import app.model.Opportunity;

/**
 * Holds only static methods and one constant. Every method takes the Context whose content
 * resolver it uses, and returns either an int or a newly created collection that is never null.
 */
public class LocationServices2 {
    /**
     * Log tag for every FileLogger call in this class; updateOpportunity's platform log call uses
     * a separate literal tag instead.
     */
    private static final String TAG = "n";


    /**
     * Delete from the opportunity list where Last Time Seen is more than 7 days before the given time.
     * @param last_time_seen_before timestamp in ms; the 7 days are subtracted here
     * @return total number of rows affected
     */
    protected static int deleteOlderThan(Context context, long last_time_seen_before) {
        // Stays 0 when the timestamp is 0 or negative, and also when the delete throws, so callers
        // cannot tell those cases from a delete that matched nothing.
        int rows_deleted = 0;
        // The 7-day subtraction happens only inside this branch. For example, 1,000,000,000,000
        // becomes 999,395,200,000 (604,800,000 = 7 × 24 × 3,600 × 1,000), and that cutoff is bound
        // as the selection's single argument in decimal text.
        if (last_time_seen_before > 0) {
            /* 7 days in ms */
            last_time_seen_before = last_time_seen_before - 604800000L;

            try {
                rows_deleted = context.getContentResolver().delete(
                        DbConstants.URI_MY_SPOT_LIST,
                        DbConstants.WHERE_LAST_TIME_SEEN_BEFORE,
                        new String[] { Long.toString(last_time_seen_before) });
            }
            catch (Exception e) {
                // The exception message and stack are logged, and the method returns the count it
                // had, which is still 0.
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }

        return rows_deleted;
    }


    /**
     * Delete opportunities matching an array of BSSID's
     * @param bssids array of {@link String}
     * @return int # of rows deleted
     */
    protected static int deleteByBssids(Context context, LinkedHashSet<String> bssids) {
        FileLogger.debug(TAG, "deleteOpportunityByBssids");

        String where = null;
        String[] bssidsArray = null;
        int rows_deleted = 0;

        // A null or empty set returns 0 without a provider call, so the IN clause is never built
        // with zero placeholders.
        if (bssids != null && bssids.size() > 0) {
            // The set's iteration order decides the argument order, which for a LinkedHashSet is
            // insertion order. Because a set holds no duplicates, each BSSID is bound once.
            bssidsArray = DbUtils.toStringArray(bssids);

            // The selection is the constant prefix, then the placeholders DbUtils.makePlaceholders
            // builds for bssids.size(), then a closing parenthesis. The argument array must hold
            // one value per placeholder, e.g. three BSSIDs give three placeholders and three
            // strings.
            try {
                /* build the WHERE IN clause */
                where = new StringBuilder(DbConstants.WHERE_BSSID_IN)
                        .append(DbUtils.makePlaceholders(bssids.size()))
                        .append(")")
                        .toString();

                // Both the finished selection text and every bound BSSID go to the debug log.
                FileLogger.debug(TAG, "selection: " + where);
                FileLogger.debug(TAG, "bssidsArray: " + Arrays.toString(bssidsArray));

                // The result is the provider's count of deleted rows, or 0 if the call throws.
                rows_deleted = context.getContentResolver().delete(
                        DbConstants.URI_MY_SPOT_LIST,
                        where,
                        bssidsArray);
            }
            catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }

        return rows_deleted;
    }


    /**
     * Delete opportunities matching ssid and capability
     * @param ssid {@link Opportunity#getSsid()}
     * @param capability {@link Opportunity#getEncryption()}
     * @return # of rows deleted
     */
    protected static int deleteBySsidAndCapabilities(Context context, String ssid, String capability) {
        FileLogger.debug(TAG, "deleteOpportunityBySsidAndCapabilities");

        String selectionString = null;
        int rowsDeleted = 0;

        // The bound arguments are always ssid and the literal OPEN, whatever capability holds.
        // Capability only picks the selection: a non-null value other than OPEN picks
        // WHERE_SSID_NOT_CAPABILITY, and null or OPEN picks WHERE_SSID_CAPABILITY. Both
        // selections must take exactly two arguments in the order ssid, capability.
        if (capability != null && !capability.equals("OPEN")){
            selectionString = DbConstants.WHERE_SSID_NOT_CAPABILITY;
        }
        else {
            selectionString = DbConstants.WHERE_SSID_CAPABILITY;
        }


        // The selection is chosen above but used only when ssid is non-empty; a null or empty ssid
        // returns 0 without touching the provider.
        if (ssid != null && !ssid.equals("")) {
            try {
                FileLogger.debug(TAG, "selectionString: " + selectionString);
                // The log shows OPEN because that literal, not the capability parameter, is the
                // second bound argument.
                FileLogger.debug(TAG, "ssid: " + ssid + "\t capability: OPEN");

                // Example: ssid "Cafe" with capability "WPA2" binds ["Cafe", "OPEN"] to
                // WHERE_SSID_NOT_CAPABILITY, and capability null or "OPEN" binds the same two
                // values to WHERE_SSID_CAPABILITY.
                rowsDeleted = context.getContentResolver().delete(
                        DbConstants.URI_MY_SPOT_LIST,
                        selectionString,
                        new String[]{ssid, "OPEN"});
            }
            catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }

        return rowsDeleted;
    }


    /**
     * Delete opportunities from the opportunity list matching the BSSID
     * @param bssid {@link String}
     * @return int # of rows deleted
     */
    protected static int deleteByBssid(Context context, String bssid) {
        int rows_deleted = 0;

        // A null or empty BSSID is rejected before the provider call, so the key selection never
        // receives a null or blank argument.
        if (bssid != null && !bssid.equals("")) {
            try {
                rows_deleted = context.getContentResolver().delete(
                        DbConstants.URI_MY_SPOT_LIST,
                        DbConstants.WHERE_BSSID_KEY,
                        new String[] { bssid });
            }
            catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }

        return rows_deleted;
    }


    /**
     * Delete opportunities from the opportunity list matching the SSID
     * @param ssid {@link String}
     * @return int # of rows deleted
     */
    protected static int deleteBySsid(Context context, String ssid) {
        int rows_deleted = 0;

        // Works like deleteByBssid but binds the SSID to WHERE_SSID, so one call removes every row
        // whose SSID matches, whatever its BSSID.
        if (ssid != null && !ssid.equals("")) {
            try {
                rows_deleted = context.getContentResolver().delete(
                        DbConstants.URI_MY_SPOT_LIST,
                        DbConstants.WHERE_SSID,
                        new String[] { ssid });
            }
            catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }

        return rows_deleted;
    }


    /**
     * Get an array of open opportunities from the opportunity list
     * @return {@link ArrayList} of {@link Opportunity}'s.
     */
    protected static ArrayList<Opportunity> getOpenOpportunities(Context context) {
        // The list is created up front, so it comes back empty when the cursor is null, has no
        // rows, or the query throws.
        ArrayList<Opportunity> open_opps_list = new ArrayList<>();
        Cursor cur = null;

        try {
            // The provider applies only WHERE_OPPORTUNITY_ELIGIBLE, and the null projection
            // returns every column. The open-network filter is applied afterwards in Java, row by
            // row.
            cur = context.getContentResolver().query(
                    DbConstants.URI_MY_SPOT_LIST,
                    null,
                    DbConstants.WHERE_OPPORTUNITY_ELIGIBLE,
                    null,
                    null
            );

            // The count check guards moveToFirst and the do-while. That loop reads the current row
            // before advancing, so it would fail on an empty cursor.
            if (cur != null && cur.getCount() > 0) {
                FileLogger.debug(TAG, "cur= " + cur.getCount());
                cur.moveToFirst();

                do {
                    // Columns are looked up by name with getColumnIndexOrThrow. A missing column
                    // throws IllegalArgumentException, the catch below logs it, and the list keeps
                    // the rows added before the failure.
                    String capability = cur.getString(cur.getColumnIndexOrThrow("CAPABILITIES"));

                    /* only add this opportunity if it's 'open' */
                    if (WifiUtils.getSecurityType(capability) == WifiUtils.SECURITY_OPEN) {
                        // Here the two leading flags are false and the tenth argument is 0L. The
                        // capability string already read for the filter is reused rather than
                        // reading CAPABILITIES a second time.
                        Opportunity opp = new Opportunity(
                                false,
                                false,
                                cur.getString(cur.getColumnIndexOrThrow("WIFI_BSSID")),
                                cur.getString(cur.getColumnIndexOrThrow("WIFI_SSID")),
                                cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_LAC")),
                                cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_TIME_SEEN")),
                                cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_FIRST_TIME_SEEN")),
                                cur.getInt(cur.getColumnIndexOrThrow("TIMES_SEEN")),
                                cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_SEVEN_DAYS")),
                                0L,
                                capability,
                                cur.getString(cur.getColumnIndexOrThrow("COMMUNITY")),
                                cur.getInt(cur.getColumnIndexOrThrow("PROMPT")),
                                cur.getInt(cur.getColumnIndexOrThrow("RATING")),
                                cur.getDouble(cur.getColumnIndexOrThrow("LAT")),
                                cur.getDouble(cur.getColumnIndexOrThrow("LONG")),
                                cur.getFloat(cur.getColumnIndexOrThrow("ACCURACY")),
                                cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_PROVIDER")),
                                cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_IS_LOCATION_POPULATED")),
                                cur.getInt(cur.getColumnIndexOrThrow("IS_SENT_TO_SERVER")),
                                cur.getString(cur.getColumnIndexOrThrow("ALL_TIMES_SEEN")),
                                cur.getString(cur.getColumnIndexOrThrow("LAST_TIME_SEEN_TIMEZONE")),
                                cur.getString(cur.getColumnIndexOrThrow("NETWORK_CARRIER_CODE"))
                        );

                        open_opps_list.add(opp);
                    }
                } while (cur.moveToNext());
            }
        }
        catch(Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        finally {
            // The isClosed check lets this finally block run safely whether or not the cursor is
            // already closed.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return open_opps_list;
    }


    /**
     * Get an array of BSSID's matching <code>bssid</code> where lat & long values are the SAME
     * @param bssid the {@link Opportunity#getBssid()}
     * @return {@link HashSet} of {@link String} BSSID values (used for {@link HashSet} for no dupes)
     */
    protected static HashSet<String> getBssidsAtSameLocation(Context context, String bssid) {
        // The result is empty for a null or empty BSSID. Otherwise it always contains the given
        // BSSID, even when the lookup finds no row or throws.
        HashSet<String> bssid_list = new HashSet<>();
        Cursor cur = null;
        Cursor cur2 = null;
        // 0.0 serves as the no-location marker: the second query runs only when both values read
        // from the row are non-zero.
        double lat = 0.0;
        double lon = 0.0;

        if(bssid !=null && !bssid.equals("")) {
            /* add the bssid to the list (no duplicates thanks to HashSet) */
            bssid_list.add(bssid);

            try {
                boolean retrieved_latlong = false;

                /* get the Lat/Long data for the bssid specified */
                cur = context.getContentResolver().query(
                        DbConstants.URI_MY_SPOT_LIST,
                        DbConstants.PROJECTION_LAT_LONG,
                        DbConstants.WHERE_BSSID_KEY,
                        new String[] { bssid },
                        null
                );


                // If several rows share the key, only the first row's coordinates are used.
                if (cur != null && cur.getCount() > 0) {
                    cur.moveToFirst();

                    lat = cur.getDouble(cur.getColumnIndexOrThrow("LAT"));
                    lon = cur.getDouble(cur.getColumnIndexOrThrow("LONG"));

                    FileLogger.debug(TAG, "bssid [lat/lon] : " + bssid + " [" + lat + "/" + lon + "]");

                    // Either coordinate being exactly 0.0 counts as missing. For example, lat 0.0
                    // with lon 12.5 skips the second query and returns only the given BSSID.
                    if ((lat != 0.0) && (lon != 0.0)) {
                        retrieved_latlong = true;
                    }
                }

                /*
                * if we retrieved valid Lat/Long values, lets fetch all BSSID values having the exact same LL
                * values, and place into our LL list.
                */
                if (retrieved_latlong) {
                    // The first cursor is closed as soon as its values are copied, so only one
                    // cursor is open during the second query. The finally block's isClosed check
                    // then skips it.
                    if (cur != null && !cur.isClosed()) {
                        cur.close();
                    }

                    // Coordinates are bound as Double.toString text, e.g. 40.7 and -74.0 become
                    // "40.7" and "-74.0". LAT_LONG_QUES must take them in the order latitude,
                    // longitude.
                    cur2 = context.getContentResolver().query(
                            DbConstants.URI_MY_SPOT_LIST,
                            DbConstants.PROJECTION_BSSID,
                            DbConstants.LAT_LONG_QUES,
                            new String[] { Double.toString(lat), Double.toString(lon) },
                            null
                    );

                    if (cur2 != null && cur2.getCount() > 0) {
                        FileLogger.debug(TAG, "getOppBssidsByLatAndLong cur= " + cur2.getCount());
                        cur2.moveToFirst();
                        
                        // Each BSSID found at that location is added; one already in the set, such
                        // as the given BSSID, is not stored twice.
                        do {
                            String temp_bssid = cur2.getString(cur2.getColumnIndexOrThrow("WIFI_BSSID"));
                            bssid_list.add(temp_bssid);
                            FileLogger.debug(TAG, "bssid: " + temp_bssid);
                        } while (cur2.moveToNext());
                    }
                }
            }
            catch (Exception e) {
                // A failure in either query is logged, and the set keeps whatever BSSIDs were
                // added before it.
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
            finally {
                // Both cursors are checked here on every path, including an early failure where
                // cur2 was never assigned and is still null.
                if (cur != null && !cur.isClosed()) {
                    cur.close();
                }

                if (cur2 != null && !cur2.isClosed()) {
                    cur2.close();
                }
            }
        }

        return bssid_list;
    }


    /**
     * Get an {@link ArrayList} of {@link Opportunity}'s matching the list of <code>bssid_list</code> values
     * and are unsent to the server
     * @param bssid_list the BSSID's to match and fetch
     * @return {@link ArrayList}
     */
    protected static ArrayList<Opportunity> getUnsentOpportunitiesByBssids(Context context, String[] bssid_list, boolean isTrustedFree, boolean isTrustedAtt, long timestamp) {
        FileLogger.debug(TAG, "getOpportunitiesByBssids");

        // Stays empty for a null or empty array, a null or empty cursor, or a query failure.
        ArrayList<Opportunity> opp_list = new ArrayList<>();
        Cursor cur = null;
        String where = null;

        if (bssid_list!=null && bssid_list.length > 0) {
            // The selection is the BSSID IN prefix, placeholders sized to bssid_list.length, a
            // closing parenthesis, and then IS_SENT_TO_SERVER = 0 as literal text. Only BSSIDs are
            // bound, so two BSSIDs give exactly two arguments, taken in array order.
            try {
                /* build the WHERE IN clause, limited to rows not yet sent to the server */
                where = new StringBuilder(DbConstants.WHERE_BSSID_IN)
                        .append(DbUtils.makePlaceholders(bssid_list.length))
                        .append(")")
                        .append(" AND ")
                        .append("IS_SENT_TO_SERVER")
                        .append(" = 0")
                        .toString();

                FileLogger.debug(TAG, "selection: " + where);
                FileLogger.debug(TAG, "bssids: " + bssid_list.length);

                // The null projection returns every column, which the constructor below reads by
                // name.
                cur = context.getContentResolver().query(
                        DbConstants.URI_MY_SPOT_LIST,
                        null,
                        where,
                        bssid_list,
                        null
                );

                if (cur != null && cur.getCount() > 0) {
                    FileLogger.debug(TAG, "getOpportunitiesByBssids cur= " + cur.getCount());
                    cur.moveToFirst();

                    do {
                        // Unlike the other readers, this one stamps every opportunity with the
                        // caller's two trust flags and timestamp. The same three values go to each
                        // row of the result.
                        Opportunity opp = new Opportunity(
                                isTrustedFree,
                                isTrustedAtt,
                                cur.getString(cur.getColumnIndexOrThrow("WIFI_BSSID")),
                                cur.getString(cur.getColumnIndexOrThrow("WIFI_SSID")),
                                cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_LAC")),
                                cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_TIME_SEEN")),
                                cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_FIRST_TIME_SEEN")),
                                cur.getInt(cur.getColumnIndexOrThrow("TIMES_SEEN")),
                                cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_SEVEN_DAYS")),
                                timestamp,
                                cur.getString(cur.getColumnIndexOrThrow("CAPABILITIES")),
                                cur.getString(cur.getColumnIndexOrThrow("COMMUNITY")),
                                cur.getInt(cur.getColumnIndexOrThrow("PROMPT")),
                                cur.getInt(cur.getColumnIndexOrThrow("RATING")),
                                cur.getDouble(cur.getColumnIndexOrThrow("LAT")),
                                cur.getDouble(cur.getColumnIndexOrThrow("LONG")),
                                cur.getFloat(cur.getColumnIndexOrThrow("ACCURACY")),
                                cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_PROVIDER")),
                                cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_IS_LOCATION_POPULATED")),
                                cur.getInt(cur.getColumnIndexOrThrow("IS_SENT_TO_SERVER")),
                                cur.getString(cur.getColumnIndexOrThrow("ALL_TIMES_SEEN")),
                                cur.getString(cur.getColumnIndexOrThrow("LAST_TIME_SEEN_TIMEZONE")),
                                cur.getString(cur.getColumnIndexOrThrow("NETWORK_CARRIER_CODE"))
                        );

                        opp_list.add(opp);
                    } while (cur.moveToNext());
                }
            }
            catch(Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
            finally {
                if (cur != null && !cur.isClosed()) {
                    cur.close();
                }
            }
        }

        return opp_list;
    }


    /**
     * Get an {@link ArrayList} of {@link Opportunity}'s where the {@link Opportunity#getBssid()} is NOT
     * an element of <code>bssid_list</code>.
     * @param bssid_list a list of BSSID's NOT wanted.
     * @return {@link ArrayList}
     */
    protected static ArrayList<Opportunity> getOpportunitiesExcludingBssids(Context context, String[] bssid_list) {
        FileLogger.debug(TAG, "getOpportunitiesExcludingBssids");

        // A null or empty exclusion array returns an empty list rather than every row, because the
        // query runs only inside the length check.
        ArrayList<Opportunity> opp_list = new ArrayList<>();
        Cursor cur = null;
        String where = null;

        if (bssid_list != null && bssid_list.length > 0) {
            // NOT IN takes one placeholder per excluded BSSID, so excluding three BSSIDs binds
            // three arguments. No other condition is added, so all remaining rows come back
            // whether sent or not.
            try {
                /* build the WHERE NOT IN clause */
                where = new StringBuilder(DbConstants.WHERE_BSSID_NOT_IN)
                        .append(DbUtils.makePlaceholders(bssid_list.length))
                        .append(")")
                        .toString();

                FileLogger.debug(TAG, "selection: " + where);
                FileLogger.debug(TAG, "bssids: " + bssid_list.length);

                cur = context.getContentResolver().query(
                        DbConstants.URI_MY_SPOT_LIST,
                        null,
                        where,
                        bssid_list,
                        null
                );

                if (cur != null && cur.getCount() > 0) {
                    FileLogger.debug(TAG, "getOpportunitiesByBssids cur= " + cur.getCount());
                    cur.moveToFirst();

                    do {
                        // Column names must match the stored schema exactly as spelled, including
                        // the OPPURTUNITY_ prefix, or getColumnIndexOrThrow throws and the rest of
                        // the rows are lost to the catch.
                        Opportunity opp = new Opportunity(
                                false,
                                false,
                                cur.getString(cur.getColumnIndexOrThrow("WIFI_BSSID")),
                                cur.getString(cur.getColumnIndexOrThrow("WIFI_SSID")),
                                cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_LAC")),
                                cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_TIME_SEEN")),
                                cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_FIRST_TIME_SEEN")),
                                cur.getInt(cur.getColumnIndexOrThrow("TIMES_SEEN")),
                                cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_SEVEN_DAYS")),
                                0L,
                                cur.getString(cur.getColumnIndexOrThrow("CAPABILITIES")),
                                cur.getString(cur.getColumnIndexOrThrow("COMMUNITY")),
                                cur.getInt(cur.getColumnIndexOrThrow("PROMPT")),
                                cur.getInt(cur.getColumnIndexOrThrow("RATING")),
                                cur.getDouble(cur.getColumnIndexOrThrow("LAT")),
                                cur.getDouble(cur.getColumnIndexOrThrow("LONG")),
                                cur.getFloat(cur.getColumnIndexOrThrow("ACCURACY")),
                                cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_PROVIDER")),
                                cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_IS_LOCATION_POPULATED")),
                                cur.getInt(cur.getColumnIndexOrThrow("IS_SENT_TO_SERVER")),
                                cur.getString(cur.getColumnIndexOrThrow("ALL_TIMES_SEEN")),
                                cur.getString(cur.getColumnIndexOrThrow("LAST_TIME_SEEN_TIMEZONE")),
                                cur.getString(cur.getColumnIndexOrThrow("NETWORK_CARRIER_CODE"))
                        );

                        opp_list.add(opp);
                    } while (cur.moveToNext());
                }
            }
            catch(Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
            finally {
                if (cur != null && !cur.isClosed()) {
                    cur.close();
                }
            }
        }

        return opp_list;
    }


    /**
     * Get the number of {@link Opportunity}'s in the opportunity list
     * @return int
     */
    protected static int getOpportunityCount(Context context) {
        Cursor cur = null;
        int count = 0;

        // Only the BSSID column is projected because rows are counted, not read. The selection is
        // the same eligibility filter that getOpenOpportunities and getUnsentOpportunities use.
        try {
            /* queried only to get the row count */
            cur = context.getContentResolver().query(
                    DbConstants.URI_MY_SPOT_LIST,
                    DbConstants.PROJECTION_BSSID,
                    DbConstants.WHERE_OPPORTUNITY_ELIGIBLE,
                    null,
                    null
            );

            // Count stays 0 for a null cursor, and a failed query is logged and also reported as
            // 0.
            if (cur != null && cur.getCount() > 0) {
                count = cur.getCount();
                FileLogger.debug(TAG, "oppListCount= " + count);
            }
        }
        catch (Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return count;
    }

    /**
     * Get the number of the user's My Spots with the given BSSID
     * @param bssid {@link String}
     * @return int, 0 also when the query fails
     */
    protected static int getBssidCount(Context context, String bssid) {
        Cursor cur = null;
        int count = 0;

        try {
            // This count reads the suggestion list URI, not the my-spot list the other methods
            // use, and matches rows on the single bound BSSID key.
            cur = context.getContentResolver().query(
                    DbConstants.URI_SUGGESTION_LIST,
                    DbConstants.PROJECTION_BSSID,
                    DbConstants.WHERE_BSSID_KEY,
                    new String[] { bssid },
                    null
            );
            // No row check is needed here, because getCount on an empty cursor already gives 0.
            if (cur != null) {
                count = cur.getCount();
            }
        }
        catch (Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return count;
    }

    /**
     * Get an {@link ArrayList} of {@link Opportunity}'s from the opportunity list
     * @return {@link ArrayList}
     */
    protected static ArrayList<Opportunity> getUnsentOpportunities(Context context) {
        ArrayList<Opportunity> opp_list = new ArrayList<>();
        Cursor cur = null;

        try {
            // Uses the same eligibility selection and null projection as getOpenOpportunities, but
            // keeps every row whatever its capabilities.
            cur = context.getContentResolver().query(
                    DbConstants.URI_MY_SPOT_LIST,
                    null,
                    DbConstants.WHERE_OPPORTUNITY_ELIGIBLE,
                    null,
                    null
            );

            if (cur != null && cur.getCount() > 0) {
                FileLogger.debug(TAG, "getOppurtunityList cur= " + cur.getCount());
                cur.moveToFirst();

                do {
                    // The trust flags are false and the timestamp slot is 0L, and the capability
                    // comes straight from the CAPABILITIES column.
                    Opportunity opp = new Opportunity(
                            false,
                            false,
                            cur.getString(cur.getColumnIndexOrThrow("WIFI_BSSID")),
                            cur.getString(cur.getColumnIndexOrThrow("WIFI_SSID")),
                            cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_LAC")),
                            cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_TIME_SEEN")),
                            cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_FIRST_TIME_SEEN")),
                            cur.getInt(cur.getColumnIndexOrThrow("TIMES_SEEN")),
                            cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_SEVEN_DAYS")),
                            0L,
                            cur.getString(cur.getColumnIndexOrThrow("CAPABILITIES")),
                            cur.getString(cur.getColumnIndexOrThrow("COMMUNITY")),
                            cur.getInt(cur.getColumnIndexOrThrow("PROMPT")),
                            cur.getInt(cur.getColumnIndexOrThrow("RATING")),
                            cur.getDouble(cur.getColumnIndexOrThrow("LAT")),
                            cur.getDouble(cur.getColumnIndexOrThrow("LONG")),
                            cur.getFloat(cur.getColumnIndexOrThrow("ACCURACY")),
                            cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_PROVIDER")),
                            cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_IS_LOCATION_POPULATED")),
                            cur.getInt(cur.getColumnIndexOrThrow("IS_SENT_TO_SERVER")),
                            cur.getString(cur.getColumnIndexOrThrow("ALL_TIMES_SEEN")),
                            cur.getString(cur.getColumnIndexOrThrow("LAST_TIME_SEEN_TIMEZONE")),
                            cur.getString(cur.getColumnIndexOrThrow("NETWORK_CARRIER_CODE"))
                    );

                    opp_list.add(opp);
                } while (cur.moveToNext());
            }
        }
        catch(Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return opp_list;
    }


    /**
     * Get an array of all {@link Opportunity}'s from the opportunity list
     * @return {@link ArrayList}
     */
    protected static ArrayList<Opportunity> getAllOpportunities(Context context) {
        ArrayList<Opportunity> opp_list = new ArrayList<>();
        Cursor cur = null;

        try {
            // With no selection, every row of the my-spot list comes back, eligible or not, and
            // all columns of each row are copied into objects.
            cur = context.getContentResolver().query(
                    DbConstants.URI_MY_SPOT_LIST,
                    null,
                    null,
                    null,
                    null
            );

            if (cur != null && cur.getCount() > 0){
                FileLogger.debug(TAG, "cur= " + cur.getCount());
                cur.moveToFirst();
                
                do {
                    Opportunity opp = new Opportunity(
                            false,
                            false,
                            cur.getString(cur.getColumnIndexOrThrow("WIFI_BSSID")),
                            cur.getString(cur.getColumnIndexOrThrow("WIFI_SSID")),
                            cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_LAC")),
                            cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_TIME_SEEN")),
                            cur.getLong(cur.getColumnIndexOrThrow("OPPURTUNITY_FIRST_TIME_SEEN")),
                            cur.getInt(cur.getColumnIndexOrThrow("TIMES_SEEN")),
                            cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_LAST_SEVEN_DAYS")),
                            0L,
                            cur.getString(cur.getColumnIndexOrThrow("CAPABILITIES")),
                            cur.getString(cur.getColumnIndexOrThrow("COMMUNITY")),
                            cur.getInt(cur.getColumnIndexOrThrow("PROMPT")),
                            cur.getInt(cur.getColumnIndexOrThrow("RATING")),
                            cur.getDouble(cur.getColumnIndexOrThrow("LAT")),
                            cur.getDouble(cur.getColumnIndexOrThrow("LONG")),
                            cur.getFloat(cur.getColumnIndexOrThrow("ACCURACY")),
                            cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_PROVIDER")),
                            cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_IS_LOCATION_POPULATED")),
                            cur.getInt(cur.getColumnIndexOrThrow("IS_SENT_TO_SERVER")),
                            cur.getString(cur.getColumnIndexOrThrow("ALL_TIMES_SEEN")),
                            cur.getString(cur.getColumnIndexOrThrow("LAST_TIME_SEEN_TIMEZONE")),
                            cur.getString(cur.getColumnIndexOrThrow("NETWORK_CARRIER_CODE"))
                    );

                    opp_list.add(opp);
                } while (cur.moveToNext());
            }
        }
        catch(Exception e){
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return opp_list;
    }


    /**
     * Update an {@link Opportunity} in the opportunity list
     * @param opp {@link Opportunity}
     * @return int
     */
    protected static int updateOpportunity(Context context, Opportunity opp) {
        // The opportunity is written to the platform log at error level on every call, before the
        // null check, so a null argument is logged as the text null.
        Log.e("Sam","OppListDao : updateOppurtunity : "+opp);

        int rowsAffected = 0;

        // Null input returns 0 without touching the provider.
        if (opp != null) {
            try{
                // Capacity 20 matches the twenty columns put below. The two trust flags and the
                // constructor's timestamp slot have no column here, so this method does not write
                // them.
                ContentValues values = new ContentValues(20);

                // WIFI_BSSID is rewritten with the same value used as the key below, so the row's
                // key stays the same.
                values.put("WIFI_BSSID", opp.getBssid());
                values.put("WIFI_SSID", opp.getSsid());
                values.put("OPPURTUNITY_LAC", opp.getLac());
                values.put("OPPURTUNITY_LAST_TIME_SEEN", opp.getLastTimeSeen());
                values.put("OPPURTUNITY_FIRST_TIME_SEEN", opp.getFirstTimeSeen());
                values.put("TIMES_SEEN", opp.getTimesSeen());
                values.put("OPPURTUNITY_LAST_SEVEN_DAYS", opp.getLastSevenDays());
                values.put("COMMUNITY", opp.getCommunity());
                values.put("CAPABILITIES", opp.getEncryption());
                values.put("PROMPT", opp.getPrompt());
                values.put("LAT", opp.getLat());
                values.put("LONG", opp.getLon());
                values.put("ACCURACY", opp.getAccuracy());
                values.put("OPPURTUNITY_PROVIDER", opp.getProvider());
                values.put("OPPURTUNITY_IS_LOCATION_POPULATED", opp.getIsLocationInfoPopulated());
                values.put("RATING", opp.getRating());
                values.put("IS_SENT_TO_SERVER", opp.getIsSentToServer());
                values.put("ALL_TIMES_SEEN", opp.getAllTimesSeen());
                values.put("LAST_TIME_SEEN_TIMEZONE", opp.getLastTimeSeenTimezone());
                values.put("NETWORK_CARRIER_CODE", opp.getNetworkCarrierCode());

                // Every row whose BSSID matches opp.getBssid() receives all twenty values. The
                // result is the provider's count of updated rows, which is 0 when none matched.
                rowsAffected = context.getContentResolver().update(
                        DbConstants.URI_MY_SPOT_LIST,
                        values,
                        DbConstants.WHERE_BSSID_KEY,
                        new String[] { opp.getBssid() }
                );
            }
            catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }

        return rowsAffected;
    }


    /**
     * Bulk Insert {@link Opportunity}'s.
     * @param opps_list {@link ArrayList} of {@link Opportunity}
     * @return int
     */
    protected static int bulkInsertOrUpdate(Context context, ArrayList<Opportunity> opps_list) {
        // A null or empty list returns 0 without calling the provider.
        int total = 0;

        if (opps_list != null && opps_list.size() > 0)
        {
            int i = 0;
            // The array is sized for the whole list, but slots are filled only for non-null
            // opportunities that convert fully; i counts the filled slots.
            ContentValues[] values_array = new ContentValues[opps_list.size()];
            FileLogger.debug(TAG, "bulkInsertOrUpdateOppList size: " + opps_list.size());

            for (Opportunity opp : opps_list) {
                try {
                    // These are the same 20 columns updateOpportunity writes.
                    ContentValues values = new ContentValues(20);

                    // A null entry leaves i unchanged, so the next converted entry takes that slot
                    // and no gap forms.
                    if (opp != null) {
                        values.put("WIFI_BSSID",                          opp.getBssid());
                        values.put("WIFI_SSID",                           opp.getSsid());
                        values.put("OPPURTUNITY_LAC",                     opp.getLac());
                        values.put("OPPURTUNITY_LAST_TIME_SEEN",          opp.getLastTimeSeen());
                        values.put("OPPURTUNITY_FIRST_TIME_SEEN",         opp.getFirstTimeSeen());

                        // TIMES_SEEN is never stored below 1. An opportunity with timesSeen 0 or
                        // -2 is inserted with 1, while 5 stays 5.
                        if (opp.getTimesSeen() > 0) {
                            values.put("TIMES_SEEN", opp.getTimesSeen());
                        }
                        else {
                            values.put("TIMES_SEEN", (Integer)1);
                        }

                        values.put("OPPURTUNITY_LAST_SEVEN_DAYS",         opp.getLastSevenDays());
                        values.put("COMMUNITY",                           opp.getCommunity());
                        values.put("CAPABILITIES",                        opp.getEncryption());
                        values.put("PROMPT",                              opp.getPrompt());
                        values.put("LAT",                                 opp.getLat());
                        values.put("LONG",                                opp.getLon());
                        values.put("ACCURACY",                            opp.getAccuracy());
                        values.put("OPPURTUNITY_PROVIDER",                opp.getProvider());
                        values.put("OPPURTUNITY_IS_LOCATION_POPULATED",   opp.getIsLocationInfoPopulated());
                        values.put("RATING",                              opp.getRating());
                        values.put("IS_SENT_TO_SERVER",                   opp.getIsSentToServer());
                        values.put("ALL_TIMES_SEEN",                      opp.getAllTimesSeen());
                        values.put("LAST_TIME_SEEN_TIMEZONE",             opp.getLastTimeSeenTimezone());
                        values.put("NETWORK_CARRIER_CODE",                opp.getNetworkCarrierCode());

                        // The slot is assigned and i advanced only after all twenty puts succeed,
                        // so an exception mid-conversion discards that opportunity rather than
                        // storing a half-filled entry.
                        values_array[i] = values;
                        i++;
                    }
                }
                catch (Exception e) {
                    // A failing opportunity is logged and skipped, and the loop continues with the
                    // next one.
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                }
            }//end for loop

            // Null or failing opportunities leave no empty slots behind.
            values_array = Arrays.copyOf(values_array, i);
            // Example: four entries with one null fill three slots, copyOf trims the array to
            // length 3, and bulkInsert receives three rows; if every entry is null it receives an
            // empty array. This call sits outside any try, so a provider failure here reaches the
            // caller, and the result is the provider's reported count.
            total = context.getContentResolver().bulkInsert(
                    DbConstants.URI_MY_SPOT_LIST,
                    values_array
            );
        }

        return total;
    }
}
