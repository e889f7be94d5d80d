/*
 * Moves saved hotspot data across an app update: it reads every row of the MySpot and
 * Oppurtunitylist tables into MySpot and Opportunity objects, then writes them back through
 * compiled insert statements. Each row read also queries HotspotTracker for that BSSID and folds
 * the matching rows into one WifiHistory of totals, dates and a joined weekly string. Callers
 * first collect the lists with the getAll methods, then pass them to the matching insert method,
 * which converts them to ContentValues and bulk-inserts them in one transaction. Read errors are
 * logged and leave a partial list. Insert errors roll back the whole table and surface as
 * SQLiteException.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import app.model.MySpot;
import app.model.Opportunity;
import app.model.WeeklyCounter;
import app.model.WifiHistory;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MySpotMigrator {
    private static final String LOG_TAG = "k";

    /**
     * Reads every MySpot row, building each one with getSingleMySpotRecord, which runs one
     * HotspotTracker query per row. An empty table returns an empty list, never null.
     */
    protected static ArrayList<MySpot> getAllMySpotsBeforeAppUpdate(SQLiteDatabase localDb) {
        FileLogger.warn(LOG_TAG, "From getAllMySpotsBeforeAppUpdate ");
        Cursor cursor = null;
        ArrayList<MySpot> mySpotList = new ArrayList<MySpot>();
        try {
            cursor = localDb.query("MySpot", null, null, null, null, null, null);
            // The count check keeps the do-while from reading a row of an empty cursor, because
            // the body runs before moveToNext is first tested.
            if (cursor != null && cursor.getCount() > 0) {
                mySpotList = new ArrayList<MySpot>();
                cursor.moveToFirst();
                do {
                    MySpot mySpot = getSingleMySpotRecord(cursor, localDb);
                    mySpotList.add(mySpot);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FileLogger.info(LOG_TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return mySpotList;
    }

    /**
     * Same pattern as the MySpot reader, for the Oppurtunitylist table: one Opportunity per row,
     * partial list on error, empty list for an empty table.
     */
    protected static ArrayList<Opportunity> getAllOpportunitiesBeforeAppUpdate(SQLiteDatabase localDb) {
        FileLogger.warn(LOG_TAG, "From getAllOpportunitiesBeforeAppUpdate ");
        Cursor cursor = null;
        ArrayList<Opportunity> opportunities = new ArrayList<Opportunity>();
        try {
            cursor = localDb.query("Oppurtunitylist", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                opportunities = new ArrayList<Opportunity>();
                cursor.moveToFirst();
                do {
                    Opportunity opportunity = getSingleOpportunityRecord(cursor, localDb);
                    opportunities.add(opportunity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FileLogger.warn(LOG_TAG, "<====================>");
            FileLogger.info(LOG_TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return opportunities;
    }

    /**
     * Maps the cursor's current row to a MySpot by column name, so the columns need not be in any
     * order. Several columns land in setters with other names: CONNECTION_MSG to city, NET_ID to
     * rssi, PHONE_NUMBERS to password. prepareContentValuesForMySpots writes these values back to
     * the same columns.
     */
    protected static MySpot getSingleMySpotRecord(Cursor cursor, SQLiteDatabase localDb) {
        FileLogger.warn(LOG_TAG, "From getSingleMySpotRecord ");
        MySpot currentEndHotSpot = new MySpot();
        currentEndHotSpot.setAccuracy(cursor.getFloat(cursor.getColumnIndexOrThrow("ACCURACY")));
        currentEndHotSpot.setBssid(cursor.getString(cursor.getColumnIndexOrThrow("WIFI_BSSID")));

        currentEndHotSpot.setCity(cursor.getString(cursor.getColumnIndexOrThrow("CONNECTION_MSG")));

        currentEndHotSpot.setState(cursor.getString(cursor.getColumnIndexOrThrow("DISCONNECTION_MSG")));

        long date = 0;

        // A null LAST_USED keeps date at 0. Empty or "NA" gives 0. Any other text is parsed with
        // the same pattern that getHotspotTrackerInfo uses for HT_DATE.
        String lastUsed = cursor.getString(cursor.getColumnIndexOrThrow("LAST_USED"));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm:ss a",
                WifiUtils.DATE_LOCALE);
        try {
            if (lastUsed != null) {
                if (lastUsed.equals("") || lastUsed.equals("NA")) {
                    date = 0;
                } else {
                    date = formatter.parse(lastUsed).getTime();
                }
            }
        } catch (ParseException e) {
            FileLogger.verbose(LOG_TAG, "ParseException - simply passing lastUsed in " + e.getMessage());

            // Text that does not fit the pattern is tried as a plain number of milliseconds, so
            // "12345" gives 12345. Text that is neither gives 0.
            try {
                date = Long.valueOf(lastUsed);
            } catch (NumberFormatException exp) {
                FileLogger.info(LOG_TAG, exp.getMessage());
                date = 0;
            }
        }
        currentEndHotSpot.setLastUsed(date);

        currentEndHotSpot.setLat(cursor.getDouble(cursor.getColumnIndexOrThrow("LAT")));
        currentEndHotSpot.setLon(cursor.getDouble(cursor.getColumnIndexOrThrow("LONG")));
        currentEndHotSpot.setSecurityType(cursor.getInt(cursor.getColumnIndexOrThrow("MSG_SEND_CRITERIA")));
        currentEndHotSpot.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("NET_ID")));
        currentEndHotSpot.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("PHONE_NUMBERS")));
        currentEndHotSpot.setSignalLevel(cursor.getInt(cursor.getColumnIndexOrThrow("WIFI_SNO")));
        currentEndHotSpot.setSsid(cursor.getString(cursor.getColumnIndexOrThrow("WIFI_SSID")));

        boolean isShared = false;
        // A shared spot stores its capabilities behind the "added:::" marker. For example,
        // "added:::WPA2" gives shared true and capabilities "WPA2". The bare marker gives shared
        // true and "". "WPA2" or null stays as it is, with shared false.
        String capabilities = cursor.getString(cursor.getColumnIndexOrThrow("CAPABILITIES"));
        String[] sharedMarker = {"added:::"};
        if (capabilities != null && capabilities.length() >= sharedMarker[0].length() &&
                capabilities.substring(0, sharedMarker[0].length()).equals(sharedMarker[0])) {
            isShared = true;
            int len = capabilities.length();
            if (len - sharedMarker[0].length() > 0) {
                capabilities = capabilities.substring(sharedMarker[0].length(), len);
            } else {
                capabilities = "";
            }
        }

        currentEndHotSpot.setCapabilities(capabilities);
        currentEndHotSpot.setShared(isShared);

        // read the PASSWORD column
        currentEndHotSpot.setLastUsedText(cursor.getString(cursor.getColumnIndexOrThrow("PASSWORD")));

        // get the HotspotTracker info for this id from the database
        // only get mySpot spots (not opportunity spots)
        WifiHistory record = getHotspotTrackerInfo(localDb, currentEndHotSpot.getBssid(), "myspot");
        // Both branches set lastUsed, signal strength and quality. With tracker rows, these come
        // from the first-seen time, the summed HT_COUNT and the summed HT_FAIL. Without them, they
        // are 0, 1 and 0.
        if (record != null) {
            currentEndHotSpot.setLastUsed(record.getFirstSeen());
            currentEndHotSpot.setSignalStrength(record.getScanCount());
            currentEndHotSpot.setQuality(record.getRssi());
        } else { // not found in database, set the defaults
            currentEndHotSpot.setLastUsed(0);
            currentEndHotSpot.setSignalStrength(1);
            currentEndHotSpot.setQuality(0);

        }
        return currentEndHotSpot;
    }

    /**
     * Builds an Opportunity from the cursor's current row. The sighting history comes from
     * HotspotTracker rows, else from the row's own columns, else keeps the model's defaults.
     */
    protected static Opportunity getSingleOpportunityRecord(Cursor cursor, SQLiteDatabase localDb) {
        FileLogger.warn(LOG_TAG, "From getSingleOpportunityRecord ");
        Opportunity rec = new Opportunity();
        rec.setAccuracy(cursor.getFloat(cursor.getColumnIndexOrThrow("ACCURACY")));
        rec.setBssid(cursor.getString(cursor.getColumnIndexOrThrow("WIFI_BSSID")));
        rec.setCommunity(cursor.getString(cursor.getColumnIndexOrThrow("COMMUNITY")));
        rec.setEncryption(cursor.getString(cursor.getColumnIndexOrThrow("CAPABILITIES")));
        rec.setIsLocationInfoPopulated(cursor.getInt(cursor.getColumnIndexOrThrow("OPPURTUNITY_IS_LOCATION_POPULATED")));
        // Files before version 7 keep the LAC in CELL_LAC; later ones in OPPURTUNITY_LAC.
        int lacColumn = cursor.getColumnIndex("CELL_LAC");
        rec.setLac(cursor.getInt(lacColumn >= 0 ? lacColumn : cursor.getColumnIndexOrThrow("OPPURTUNITY_LAC")));
        rec.setLat(cursor.getDouble(cursor.getColumnIndexOrThrow("LAT")));
        rec.setLon(cursor.getDouble(cursor.getColumnIndexOrThrow("LONG")));
        rec.setProvider(cursor.getString(cursor.getColumnIndexOrThrow("OPPURTUNITY_PROVIDER")));
        rec.setRating(cursor.getInt(cursor.getColumnIndexOrThrow("RATING")));
        rec.setSsid(cursor.getString(cursor.getColumnIndexOrThrow("WIFI_SSID")));
        rec.setPrompt(cursor.getInt(cursor.getColumnIndexOrThrow("PROMPT")));

        rec.setIsSentToServer(cursor.getInt(cursor.getColumnIndexOrThrow("IS_SENT_TO_SERVER")));
        rec.setAllTimesSeen(cursor.getString(cursor.getColumnIndexOrThrow("ALL_TIMES_SEEN")));

        rec.setLastTimeSeenTimezone(cursor.getString(cursor.getColumnIndexOrThrow("LAST_TIME_SEEN_TIMEZONE")));

        // get the HotspotTracker info for this id from the database
        WifiHistory record = getHotspotTrackerInfo(localDb, rec.getBssid(), "opportunity");
        // With tracker rows, the weekly string that getHotspotTrackerInfo stores in the record's
        // ssid becomes lastSevenDays. The summed HT_COUNT becomes timesSeen.
        if (record != null) {
            rec.setLastTimeSeen(record.getLastSeen());
            rec.setLastSevenDays(record.getSsid());
            rec.setTimesSeen(record.getScanCount());
            rec.setFirstTimeSeen(record.getFirstSeen());
        } else if (cursor.getColumnIndex("OPPURTUNITY_LAST_TIME_SEEN") >= 0) {
            // From version 7 the history is kept in the row itself.
            rec.setLastTimeSeen(cursor.getLong(cursor.getColumnIndexOrThrow("OPPURTUNITY_LAST_TIME_SEEN")));
            rec.setLastSevenDays(cursor.getString(cursor.getColumnIndexOrThrow("OPPURTUNITY_LAST_SEVEN_DAYS")));
            rec.setTimesSeen(cursor.getInt(cursor.getColumnIndexOrThrow("TIMES_SEEN")));
            rec.setFirstTimeSeen(cursor.getLong(cursor.getColumnIndexOrThrow("OPPURTUNITY_FIRST_TIME_SEEN")));
        }
        return rec;
    }

    /**
     * Joins the toString of every entry that is not expired, using commas. For entries A, B, C
     * with B expired, the result is "A,C". No entries, or all of them expired, gives "".
     */
    private static String joinHotspotEntries(ArrayList<WeeklyCounter> hotspotEntries) {
        String out = "";
        StringBuilder str = new StringBuilder("");
        for (WeeklyCounter rec : hotspotEntries) {
            if (!rec.isExpired()) {
                str.append(rec.toString());
                str.append(",");
            }
        }
        // Every kept entry is followed by a comma, so only the last character is cut. The length
        // check keeps substring from getting an end index of -1.
        if (str.toString().length() > 0)
            out = str.toString().substring(0, str.length() - 1);// get rid of the
        //last comma
        return out;
    }

    /**
     * Folds all HotspotTracker rows that match both the BSSID and the type ("myspot" or
     * "opportunity") into one WifiHistory. The filter and ordering come from DbConstants. Returns
     * null when the BSSID is null or empty, when no rows match, or when the query itself fails.
     */
    private static WifiHistory getHotspotTrackerInfo(
            SQLiteDatabase localDb, String bssid, String type) {

        WifiHistory record = null;
        FileLogger.warn(LOG_TAG, "from getAdditionalInfoFromHotspotTracker with " + bssid);

        int overallTotal = 0;
        int totalFailures = 0;
        long lastSeen = 0;
        long firstSeen = 0;
        ArrayList<WeeklyCounter> entries = null;
        SimpleDateFormat formatter = null;
        Cursor cursor = null;

        try {
            if (bssid != null) {
                if (!bssid.equals("")) {
                    cursor = localDb.query("HotspotTracker", null,
                            DbConstants.WHERE_HT_BSSID_TYPE,
                            new String[]{bssid, type}, null, null,
                            DbConstants.COL_ORDER_HT_DATE_CLAUSE);
                    if (cursor != null && cursor.getCount() > 0) {
                        FileLogger.warn(LOG_TAG, "from getAdditionalInfoFromHotspotTracker and the cursoe count is : " + cursor.getCount());
                        record = new WifiHistory();
                        entries = new ArrayList<WeeklyCounter>();
                        cursor.moveToFirst();
                        // The first row's HT_DATE is saved before the loop moves on, because first
                        // seen is taken from whichever row the query's ordering puts first.
                        String firstSeenValue = cursor.getString(cursor
                                .getColumnIndexOrThrow("HT_DATE"));
                        // converting to dates
                        formatter = new SimpleDateFormat(
                                "yyyy-MM-dd 'at' hh:mm:ss a",
                                WifiUtils.DATE_LOCALE);
                        do {
                            // Totals add up over all rows. For example, rows with HT_COUNT 3 and 2
                            // and HT_FAIL 1 and 0 give a scan count of 5 and failures of 1.
                            int total = cursor.getInt(cursor
                                    .getColumnIndexOrThrow("HT_COUNT"));
                            totalFailures += cursor.getInt(cursor
                                    .getColumnIndexOrThrow("HT_FAIL"));

                            // convert date; an empty or "NA" date keeps the previous value
                            String date =
                                    cursor.getString(cursor
                                            .getColumnIndexOrThrow("HT_DATE"));
                            try {
                                if (date != null && !date.equals("") && !date.equals("NA")) {
                                    lastSeen = formatter.parse(date).getTime();
                                }
                            } catch (ParseException ex) {
                                FileLogger.info(LOG_TAG, ex.getMessage());
                            }
                            // Each row's counter takes lastSeen as it stands after this row. A row
                            // with a missing or unparseable date reuses the previous row's time,
                            // or 0 if no earlier row had a valid date. After the loop, lastSeen
                            // holds the last valid date in query order.
                            entries.add(new WeeklyCounter(lastSeen, total));

                            overallTotal += total;
                        } while (cursor.moveToNext());

                        // first seen comes from the date of the first row
                        try {
                            // Parsed with the same rule as the MySpot LAST_USED text: null, empty
                            // or "NA" leaves firstSeen at 0, and a ParseException also leaves 0.
                            if (firstSeenValue != null) {
                                if (firstSeenValue.equals("") || firstSeenValue.equals("NA")) {
                                    firstSeen = 0;
                                } else {
                                    firstSeen = formatter.parse(firstSeenValue).getTime();
                                }
                            }
                        } catch (ParseException ex) {
                            FileLogger.info(LOG_TAG, ex.getMessage());
                        }

                        // joinHotspotEntries() leaves expired entries out of the joined string
                        record.setSsid(joinHotspotEntries(entries));
                        // WifiHistory fields carry other data here: ssid holds the joined weekly
                        // string and rssi holds the summed failures. Both reader methods rely on
                        // this layout.
                        record.setLastSeen(lastSeen);
                        record.setFirstSeen(firstSeen);
                        record.setScanCount(overallTotal);
                        record.setRssi(totalFailures);
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.info(LOG_TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    /**
     * Converts the spots and inserts them only when at least one ContentValues was built. An empty
     * list writes nothing.
     */
    protected static void insertMigrationDataForMySpots(SQLiteDatabase localDb, ArrayList<MySpot> mySpots) {
        FileLogger.warn(LOG_TAG, "mySpots.size() from insertMigrationDataForMySpots ---> " + mySpots.size());
        ContentValues[] values = prepareContentValuesForMySpots(mySpots);
        if (values != null && values.length > 0) {
            FileLogger.warn(LOG_TAG, "values.length from insertMigrationDataForMySpots ---> " + values.length);
            bulkInsertMySpots(localDb, values);
        }
    }

    /**
     * Same flow for opportunities. The prepared array can hold null slots for skipped entries, and
     * bulkInsertOpportunities passes over them.
     */
    protected static void insertMigrationDataForOpportunities(SQLiteDatabase localDb, ArrayList<Opportunity> opportunities) {

        FileLogger.warn(LOG_TAG, "opportunities.size() from insertMigrationDataForOpportunities ---> " + opportunities.size());

        ContentValues[] values = prepareContentValuesForOpportunities(opportunities);
        if (values != null && values.length > 0) {
            FileLogger.warn(LOG_TAG, "values.length from insertMigrationDataForOpportunities ---> " + values.length);
            bulkInsertOpportunities(localDb, values);
        }
    }

    /**
     * Builds one ContentValues per spot, keyed by the MySpot column names that bulkInsertMySpots
     * reads. Returns null for a null or empty list, which the caller treats as nothing to insert.
     */
    protected static ContentValues[] prepareContentValuesForMySpots(
            ArrayList<MySpot> endHotspots) {
        ContentValues[] spots = null;
        if (endHotspots != null && endHotspots.size() > 0) {
            int i = 0;
            spots = new ContentValues[endHotspots.size()];
            FileLogger.debug(LOG_TAG, "prepareContentValuesForMySpots size: " + endHotspots.size());
            for (MySpot endSpot : endHotspots) {
                try {

                    ContentValues values = new ContentValues(15);
                    FileLogger.warn(LOG_TAG, "prepareContentValuesForMySpots === printing each object's values === " + endSpot.toString());

                    // String columns that may be null are stored as "", because bindString in the
                    // bulk insert rejects a null value.
                    if (endSpot.getBssid() != null)
                        values.put("WIFI_BSSID", endSpot.getBssid());
                    else
                        values.put("WIFI_BSSID", "");

                    values.put("WIFI_SSID", endSpot.getSsid());
                    // Signal strength and quality hold the tracker's summed scan and failure
                    // counts, as set in getSingleMySpotRecord, so they fill the connected and
                    // failed counters.
                    values.put("TIMES_CONNECTED", endSpot.getSignalStrength());
                    values.put("TIMES_FAILED", endSpot.getQuality());
                    values.put("LAST_USED", endSpot.getLastUsed());
                    values.put("NET_ID", endSpot.getRssi());
                    values.put("LAT", endSpot.getLat());
                    values.put("LONG", endSpot.getLon());
                    values.put("ACCURACY", endSpot.getAccuracy());
                    if (endSpot.getCity() != null)
                        values.put("CONNECTION_MSG", endSpot.getCity());
                    else
                        values.put("CONNECTION_MSG", "");

                    if (endSpot.getState() != null)
                        values.put("DISCONNECTION_MSG", endSpot.getState());
                    else
                        values.put("DISCONNECTION_MSG", "");

                    values.put("MSG_SEND_CRITERIA", endSpot.getSecurityType());
                    if (endSpot.getPassword() != null)
                        values.put("PHONE_NUMBERS", endSpot.getPassword());
                    else
                        values.put("PHONE_NUMBERS", "");

                    // set the PASSWORD column
                    String password = endSpot.getLastUsedText();
                    FileLogger.warn(LOG_TAG, "pwd value present : " + (password != null));
                    if (password != null)
                        values.put("PASSWORD", password);
                    else
                        values.put("PASSWORD", "");

                    // shared spots get their capabilities prefixed with "added:::"
                    String capabilities = endSpot.getCapabilities();
                    // Puts back the marker that getSingleMySpotRecord removed, so a shared spot
                    // keeps its marked CAPABILITIES text after migration.
                    if (endSpot.isShared())
                        capabilities = "added:::" + endSpot.getCapabilities();

                    values.put("CAPABILITIES", emptyIfNull(capabilities));

                    // The index moves only after a spot converts without error. A spot that throws
                    // is logged and skipped, so the unfilled slots sit at the end of the array.
                    spots[i++] = values;
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(LOG_TAG, e.getMessage(), e);
                }
            }
            return spots;
        } else
            return null;
    }

    /**
     * Builds one ContentValues per opportunity that has a non-empty SSID, using the Opportunity
     * column names that bulkInsertOpportunities binds. Returns null for a null or empty list.
     */
    protected static ContentValues[] prepareContentValuesForOpportunities(
            ArrayList<Opportunity> opportunities) {
        ContentValues[] spots = null;
        if (opportunities != null && opportunities.size() > 0) {

            int i = 0;
            spots = new ContentValues[opportunities.size()];
            FileLogger.debug(LOG_TAG, "prepareContentValuesForOpportunities: opportunities size: " + opportunities.size());
            for (Opportunity opp : opportunities) {

                try {
                    ContentValues opportunity = new ContentValues(16);
                    // A null opportunity, or one with a null or empty SSID, gets no slot. Its
                    // array entry stays null, which bulkInsertOpportunities skips.
                    if (opp != null && opp.getSsid() != null && !opp.getSsid().equals("")) {
                        opportunity.put("WIFI_BSSID", opp.getBssid());
                        opportunity.put("WIFI_SSID", opp.getSsid());
                        opportunity.put("OPPURTUNITY_LAC", opp.getLac());
                        opportunity.put("OPPURTUNITY_LAST_TIME_SEEN", opp.getLastTimeSeen());
                        opportunity.put("OPPURTUNITY_FIRST_TIME_SEEN", opp.getFirstTimeSeen());
                        // Times seen is never stored below 1. A count of 0, which is the case when
                        // no history was found, is written as 1, while 4 stays 4.
                        if (opp.getTimesSeen() > 0) {
                            opportunity.put("TIMES_SEEN", opp.getTimesSeen());
                        } else {
                            opportunity.put("TIMES_SEEN", 1);
                        }
                        opportunity.put("OPPURTUNITY_LAST_SEVEN_DAYS", opp.getLastSevenDays());
                        opportunity.put("COMMUNITY", opp.getCommunity());
                        opportunity.put("CAPABILITIES", opp.getEncryption());

                        opportunity.put("PROMPT", opp.getPrompt());

                        opportunity.put("LAT", opp.getLat());
                        opportunity.put("LONG", opp.getLon());
                        opportunity.put("ACCURACY", opp.getAccuracy());

                        opportunity.put("OPPURTUNITY_PROVIDER", opp.getProvider());
                        opportunity.put("OPPURTUNITY_IS_LOCATION_POPULATED", opp.getIsLocationInfoPopulated());
                        opportunity.put("RATING", opp.getRating());

                        opportunity.put("IS_SENT_TO_SERVER", opp.getIsSentToServer());
                        opportunity.put("ALL_TIMES_SEEN", opp.getAllTimesSeen());

                        opportunity.put("LAST_TIME_SEEN_TIMEZONE", opp.getLastTimeSeenTimezone());

                        // add to the list of inserts/updates
                        spots[i++] = opportunity;
                    }
                } catch (Exception e) {
                    FileLogger.info("TAG", e.getMessage());
                }
            }
            return spots;
        } else
            return null;
    }

    private static String emptyIfNull(String text) {
        return text != null ? text : "";
    }

    /**
     * Inserts all prepared spots with one compiled statement, reused across rows inside a single
     * transaction. Either every row is committed or none is.
     */
    protected static void bulkInsertMySpots(SQLiteDatabase db, ContentValues[] values) {
        try {
            db.beginTransaction();
            String myspotInsertSql = DbConstants.INSERT_MY_SPOT;
            SQLiteStatement myspotInsertSqlstmt = db.compileStatement(myspotInsertSql);
            FileLogger.warn(LOG_TAG, "myspot list bulk insert sql: " + myspotInsertSql);
            for (ContentValues value : values) {
                // The bind positions 1 to 15 must follow the placeholder order of
                // DbConstants.INSERT_MY_SPOT. Changing either one means changing the other to
                // match.
                myspotInsertSqlstmt.bindString(1, value.getAsString("WIFI_BSSID")); // BSSID
                myspotInsertSqlstmt.bindString(2, value.getAsString("WIFI_SSID")); // SSID
                myspotInsertSqlstmt.bindLong(3, value.getAsInteger("TIMES_CONNECTED")); // TIMES_CONNECTED
                myspotInsertSqlstmt.bindLong(4, value.getAsInteger("TIMES_FAILED")); // TIMES_FAILED
                myspotInsertSqlstmt.bindLong(5, value.getAsLong("LAST_USED")); // LAST_USED
                myspotInsertSqlstmt.bindLong(6, value.getAsLong("NET_ID")); // NET_ID
                myspotInsertSqlstmt.bindDouble(7, value.getAsDouble("LAT"));// LAT
                myspotInsertSqlstmt.bindDouble(8, value.getAsDouble("LONG"));// LONG
                // Accuracy is kept as a float and widened to double for binding.
                myspotInsertSqlstmt.bindDouble(9, value.getAsFloat("ACCURACY"));// ACCURACY
                myspotInsertSqlstmt.bindString(10, value.getAsString("CONNECTION_MSG")); // CONNECTION_MSG
                myspotInsertSqlstmt.bindString(11, value.getAsString("DISCONNECTION_MSG")); // DISCONNECTION_MSG
                myspotInsertSqlstmt.bindLong(12, value.getAsLong("MSG_SEND_CRITERIA"));// MSG_SEND_CRITERIA
                myspotInsertSqlstmt.bindString(13, value.getAsString("PHONE_NUMBERS")); // PHONE_NUMBERS
                myspotInsertSqlstmt.bindString(14, value.getAsString("PASSWORD")); // PASSWORD
                myspotInsertSqlstmt.bindString(15, value.getAsString("CAPABILITIES")); // CAPABILITIES
                myspotInsertSqlstmt.execute();

            } // end of for
            myspotInsertSqlstmt.close();
            // The transaction is marked successful only after every row has executed. Otherwise
            // endTransaction in the finally block rolls back every insert made so far.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FileLogger.info(LOG_TAG, "Exception while bulkInsertionOfMySpots");
            FileLogger.infoWithThrowable(LOG_TAG, e.getMessage(), e);
            // The failure is rethrown as SQLiteException after the rollback, so the caller learns
            // that no MySpot rows were migrated.
            throw new SQLiteException("Exception while bulkInsertionOfMySpots");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts prepared opportunities in one transaction with a reused compiled statement. Null
     * slots left by the prepare step are skipped rather than bound.
     */
    protected static void bulkInsertOpportunities(SQLiteDatabase db, ContentValues[] values) {
        db.beginTransaction();
        String opportunityInsertSql = DbConstants.INSERT_OPPORTUNITY;
        SQLiteStatement opportunityInsertSqlstmt = db.compileStatement(opportunityInsertSql);
        FileLogger.warn(LOG_TAG, "opp list bulk insert sql: " + opportunityInsertSql);
        try {
            for (ContentValues val : values) {
                // opportunities skipped while preparing leave empty slots
                if (val == null)
                    continue;
                opportunityInsertSqlstmt.bindString(1, val.getAsString("WIFI_BSSID"));// BSSID
                opportunityInsertSqlstmt.bindString(2, val.getAsString("WIFI_SSID"));// WIFI_SSID
                opportunityInsertSqlstmt.bindLong(3, val.getAsLong("OPPURTUNITY_LAST_TIME_SEEN"));// LAST_TIME_SEEN
                opportunityInsertSqlstmt.bindLong(4, val.getAsLong("OPPURTUNITY_FIRST_TIME_SEEN"));// FIRST_TIME_SEEN
                opportunityInsertSqlstmt.bindLong(5, val.getAsLong("TIMES_SEEN"));// TIMES_SEEN
                opportunityInsertSqlstmt.bindString(6, emptyIfNull(val.getAsString("OPPURTUNITY_LAST_SEVEN_DAYS")));// LAST_SEVEN_DAYS
                opportunityInsertSqlstmt.bindString(7, emptyIfNull(val.getAsString("COMMUNITY")));// COMMUNITY
                opportunityInsertSqlstmt.bindString(8, emptyIfNull(val.getAsString("CAPABILITIES"))); // CAPABILITIES
                // PROMPT was stored as an int, and getAsString hands back its text form for
                // binding.
                opportunityInsertSqlstmt.bindString(9, val.getAsString("PROMPT")); // OPPORTUNITY_PROMPT
                opportunityInsertSqlstmt.bindDouble(10, val.getAsDouble("LAT"));// LAT
                opportunityInsertSqlstmt.bindDouble(11, val.getAsDouble("LONG"));// LON
                // A missing RATING value is bound as 0 instead of null.
                Long rating = val.getAsLong("RATING");
                if (rating == null)
                    rating = (long) 0;
                opportunityInsertSqlstmt.bindLong(12, rating); // RATING defaults to 0
                opportunityInsertSqlstmt.bindDouble(13, val.getAsFloat("ACCURACY"));// ACCURACY
                opportunityInsertSqlstmt.bindLong(14, val.getAsInteger("OPPURTUNITY_LAC"));// LAC
                opportunityInsertSqlstmt.bindString(15, emptyIfNull(val.getAsString("OPPURTUNITY_PROVIDER"))); // PROVIDER
                opportunityInsertSqlstmt.bindLong(16, val.getAsLong("OPPURTUNITY_IS_LOCATION_POPULATED"));// IS_LOCATION_POPULATED
                opportunityInsertSqlstmt.bindLong(17, val.getAsLong("IS_SENT_TO_SERVER"));// IS_SENT_TO_SERVER
                opportunityInsertSqlstmt.bindString(18, emptyIfNull(val.getAsString("ALL_TIMES_SEEN"))); // ALL_TIMES_SEEN
                opportunityInsertSqlstmt.bindString(19, emptyIfNull(val.getAsString("LAST_TIME_SEEN_TIMEZONE"))); // LAST_TIME_SEEN_TIMEZONE
                opportunityInsertSqlstmt.execute();
            }
            opportunityInsertSqlstmt.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FileLogger.info(LOG_TAG, "Exception while bulkInsertionOfOpportunities");
            FileLogger.infoWithThrowable(LOG_TAG, e.getMessage(), e);
            // As with MySpots, the transaction ends without success, so every opportunity insert
            // is rolled back before the exception reaches the caller.
            throw new SQLiteException("Exception while bulkInsertionOfOpportunities");
        } finally {
            db.endTransaction();
        }
    }
}
