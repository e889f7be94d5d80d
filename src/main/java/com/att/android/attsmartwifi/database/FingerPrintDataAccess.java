package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import app.location.StringRecord;
import app.model.CellSignalReading;

import java.util.ArrayList;

/**
 * Static helpers that move FingerPrint rows between the provider at DbConstants.URI_ALT_LIST and
 * in-memory lists, and score stored fingerprints against the current one.
 */
public class FingerPrintDataAccess {
    /**
     * Log entries are tagged with WiseDataProvider's simple name, not this class's name.
     */
    private static final String logTag = WiseDataProvider.class.getSimpleName();

    /**
     * Flattens every stored fingerprint into a StringRecord of text fields. Returns an empty list
     * when there are no rows or the query fails; an exception part-way keeps the records already
     * added.
     */
    protected static ArrayList<StringRecord> getFingerPrintsWithNeighbors(Context context) {
        ArrayList<StringRecord> dataListInteger = new ArrayList<StringRecord>();
        ArrayList<CellSignalReading> fingerPrintNeighbors;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(DbConstants.URI_ALT_LIST, null, null, null, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();

                // loop through each record
                do {
                    StringRecord dataRecord = new StringRecord();
                    dataRecord.setValue1(cursor.getString(cursor.getColumnIndexOrThrow("WIFI_BSSID"))); // wifi-bssid
                    dataRecord.setValue2(cursor.getString(cursor.getColumnIndexOrThrow("WIFI_SSID"))); // wifi-ssid
                    // CELLID is read as a long here and turned straight into text.
                    dataRecord.setValue3(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("CELLID")))); // cellid
                    dataRecord.setValue4(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("RSSI")))); // wifi-strength

                    // Neighbor k (counting from 0) fills value(5+2k) with its cell id and
                    // value(6+2k) with its RSSI. Only the indices the switch handles are copied,
                    // so at most value5 to value14 are set.
                    fingerPrintNeighbors = FingerPrint.getFingerPrintNeighbors(cursor.getString(cursor.getColumnIndexOrThrow("NEIGHBOR_CELL_IDS")));

                    if (fingerPrintNeighbors != null && fingerPrintNeighbors.size() > 0) {
                        // loop through the neighbors, only the cellid and rssi are needed
                        for (int i = 0; i < fingerPrintNeighbors.size() && i < 6; i++) {

                            switch (i) {
                                case 0:
                                    dataRecord.setValue5(Integer.toString(fingerPrintNeighbors.get(i).getCellId()));
                                    dataRecord.setValue6(Integer.toString(fingerPrintNeighbors.get(i).getRssi()));
                                    break;
                                case 1:
                                    dataRecord.setValue7(Integer.toString(fingerPrintNeighbors.get(i).getCellId()));
                                    dataRecord.setValue8(Integer.toString(fingerPrintNeighbors.get(i).getRssi()));
                                    break;
                                case 2:
                                    dataRecord.setValue9(Integer.toString(fingerPrintNeighbors.get(i).getCellId()));
                                    dataRecord.setValue10(Integer.toString(fingerPrintNeighbors.get(i).getRssi()));
                                    break;
                                case 3:
                                    dataRecord.setValue11(Integer.toString(fingerPrintNeighbors.get(i).getCellId()));
                                    dataRecord.setValue12(Integer.toString(fingerPrintNeighbors.get(i).getRssi()));
                                    break;
                                case 4:
                                    dataRecord.setValue13(Integer.toString(fingerPrintNeighbors.get(i).getCellId()));
                                    dataRecord.setValue14(Integer.toString(fingerPrintNeighbors.get(i).getRssi()));
                                    break;
                            } // end-switch
                        } // end-for
                    } // end-if

                    // Values 15, 17, 18 and 19 are fixed constants, not read from the row; only 16
                    // and 20 come from columns.
                    dataRecord.setValue15("10");
                    dataRecord.setValue16(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("MATCH_COUNT")))); // matchCount
                    dataRecord.setValue17("0.0");
                    dataRecord.setValue18("0.0");
                    dataRecord.setValue19("5555555555");
                    dataRecord.setValue20(cursor.getString(cursor.getColumnIndexOrThrow("SECURITY_TYPE"))); //sec type

                    dataListInteger.add(dataRecord);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            FileLogger.infoWithThrowable(WiseDataProvider.TAG, "Exception DataforEnggModeScreen=" + ex.getMessage(), ex);
        }

        finally {
            // Running this in finally closes the cursor on both the normal and the exception path.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return dataListInteger;
    } // end-method

    /**
     * Query the fingerprints matching the given selection.
     */
    private static ArrayList<FingerPrint> queryFingerPrintMatches(Context context, String selection, String[] projection) {
        // 'projection' is passed as selection arguments, so its entries bind in order to the
        // placeholders in 'selection'. It must hold at least three entries, because indices 0 to 2
        // are logged below.
        Cursor cursor = context.getContentResolver().query(DbConstants.URI_ALT_LIST, null, selection, projection, null);
        ArrayList<FingerPrint> fingerPrints = new ArrayList<FingerPrint>();

        FileLogger.warn(logTag, "inside getDbFingerPrintMatches [selection, lac, cellId, techType] [" + selection + ", " + projection[0] + ", " + projection[1] + ", " + projection[2] + "]");
        FileLogger.warn(logTag, "cursor count: " + cursor.getCount());
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // loop through each record
                do {
                    FingerPrint fingerPrint = new FingerPrint();

                    fingerPrint.setBssid(cursor.getString(cursor.getColumnIndexOrThrow("WIFI_BSSID")));
                    fingerPrint.setSsid(cursor.getString(cursor.getColumnIndexOrThrow("WIFI_SSID")));
                    fingerPrint.setPrimaryCellId(cursor.getInt(cursor.getColumnIndexOrThrow("CELLID")));
                    fingerPrint.setFingerPrintNeighbors(cursor.getString(cursor.getColumnIndexOrThrow("NEIGHBOR_CELL_IDS")));
                    fingerPrint.setMatchCount(cursor.getInt(cursor.getColumnIndexOrThrow("MATCH_COUNT")));
                    fingerPrint.setTechType(cursor.getString(cursor.getColumnIndexOrThrow("SECURITY_TYPE")));
                    fingerPrint.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("RSSI")));


                    FileLogger.debug(logTag, "ssid: " + fingerPrint.getSsid());
                    FileLogger.debug(logTag, "bssid: " + fingerPrint.getBssid());

                    // add the fingerprint record to the arraylist
                    fingerPrints.add(fingerPrint);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FileLogger.infoWithThrowable(logTag, "getDbFingerPrintMatches Exception = " + e.getMessage(), e);
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return fingerPrints;
    }

    /**
     * Get list of all matching FingerPrints using the parameters passed.
     */
    protected static ArrayList<FingerPrint> getMatchingFingerPrints(Context context, FingerPrint fingerPrintCurrent, int networkType, String manufacturer, int rssiTolerance, int matchCountTolerance) {
        // Scores each stored fingerprint that shares the current LAC, primary cell id and tech
        // type. A row is considered only when its stored MATCH_COUNT is at least
        // matchCountTolerance. It is returned when its score reaches its own stored MATCH_COUNT.
        // The score is 1 for a primary RSSI within rssiTolerance, plus 1 for each neighbor cell id
        // found in both lists with RSSI in range. Example: stored count 3, primary in range and
        // two neighbors in range gives a score of 3, so the row is kept.
        FileLogger.warn(logTag, "getFingerPrintMatches [lac, cellId, techType] [" + fingerPrintCurrent.getLac() + ", " + fingerPrintCurrent.getPrimaryCellId() +
                ", " + fingerPrintCurrent.getTechType() + "]");
        FileLogger.debug(logTag, "networkType as int: " + networkType);
        FileLogger.debug(logTag, "Manufacturer : " + manufacturer);
        // The current fingerprint's neighbor list must be non-null, because its size is read
        // unconditionally.
        ArrayList<CellSignalReading> fingerPrintNeighborsCurrent = fingerPrintCurrent.getFingerPrintNeighbors();
        FileLogger.debug(logTag, "fingerPrintNeighborsCurrent size: " + fingerPrintNeighborsCurrent.size());
        // Stays empty when the LAC is invalid or the primary cell id is not positive; the database
        // is not queried in that case.
        ArrayList<FingerPrint> matchingFingerPrints = new ArrayList<FingerPrint>();

        // execute only when the lac is valid and the cell id is > 0
        if(WiseWiFiService.isValidLac(fingerPrintCurrent.getLac()) && fingerPrintCurrent.getPrimaryCellId() > 0){

            String criteria = DbConstants.WHERE_CELL_LAC_CELLID_SECURITY;
            // Bound in order to the placeholders of WHERE_CELL_LAC_CELLID_SECURITY: LAC, primary
            // cell id, tech type.
            String[] projection = {
                    Integer.toString(fingerPrintCurrent.getLac()),
                    Integer.toString(fingerPrintCurrent.getPrimaryCellId()),
                    fingerPrintCurrent.getTechType()
            };

            ArrayList<FingerPrint> fingerPrintsDbList = queryFingerPrintMatches(context, criteria, projection);
            FileLogger.debug(logTag, "FingerPrint From DB size: " + fingerPrintsDbList.size());

            // check to see if we have matches
            if (fingerPrintsDbList.size() > 0) {
                // actual number of matching neighbors
                int actualMatches;

                ArrayList<CellSignalReading> tempFingerPrintNeighborsCurrent = new ArrayList<CellSignalReading>(fingerPrintNeighborsCurrent);
                int primaryNeighborCntCurrent = tempFingerPrintNeighborsCurrent.size();
                FileLogger.debug(logTag, "FingerPrint From DB size: " + fingerPrintsDbList.size());

                // loop through each fingerprint from DB
                for (FingerPrint fingerPrintDb : fingerPrintsDbList) {
                    int localMatchCountTolerance = 0;
                    // The required score comes from the stored row's own MATCH_COUNT; the
                    // matchCountTolerance parameter only filters rows out below.
                    localMatchCountTolerance = fingerPrintDb.getMatchCount();

                    actualMatches = 0;
                    FileLogger.debug(logTag, "fingerPrintDb [ssid, bssid] [" + fingerPrintDb.getSsid() + ", " + fingerPrintDb.getBssid() + "]");
                    FileLogger.debug(logTag, "Matchcount: " + localMatchCountTolerance);

                    // on samsung devices a single match is enough
                    if (manufacturer.contains("samsung")) {
                        // manufacturer must be non-null. The check is case-sensitive, so only a
                        // lowercase "samsung" substring lowers the requirement to 1.
                        localMatchCountTolerance = 1;
                    }

                    FileLogger.debug(logTag, "fingerPrintDb [matchCount, matchCountMin] [" + fingerPrintDb.getMatchCount() + ", " + matchCountTolerance + "]");

                    // discard any records in the database that fall below the minimum recorded threshold
                    if (fingerPrintDb.getMatchCount() >= matchCountTolerance) {
                        // check to see if the rssi of the current fingerprint exists within the rssi
                        // of the fingerprint from the database
                        if (isRssiInRange(fingerPrintCurrent.getRssi(),
                                fingerPrintDb.getRssi(),
                                rssiTolerance)) {
                            // count the primary cellid as one match
                            actualMatches = 1;
                        }

                        // get fingerPrintNeighbors from database entry
                        ArrayList<CellSignalReading> tempFingerPrintNeighborsDb = new ArrayList<CellSignalReading>(fingerPrintDb.getFingerPrintNeighbors());
                        // Each stored neighbor adds at most one match, because the inner loop
                        // stops at the first equal cell id whether or not its RSSI is in range.
                        FileLogger.debug(logTag, "fingerPrintNeighborsDb size: " + tempFingerPrintNeighborsDb.size());

                        // check to see there are cellids and rssis to compare in each list
                        if (primaryNeighborCntCurrent > 0 && tempFingerPrintNeighborsDb.size() > 0) {

                            // go through each cellid in the database and match it
                            for (CellSignalReading csrDb : tempFingerPrintNeighborsDb) {

                                // go through each cellid in the current fingerprint and match it to the database
                                for (CellSignalReading csrCurrent : tempFingerPrintNeighborsCurrent) {

                                    // let's match the cellids from both lists and if they match then check to see if rssi is within tolerance
                                    if (isCellIdMatch(csrDb.getCellId(), csrCurrent.getCellId())) {

                                        // check to see if the rssi of the current fingerprint exists within the rssi
                                        // of the fingerprint from the database
                                        if (isRssiInRange(csrCurrent.getRssi(),
                                                csrDb.getRssi(),
                                                rssiTolerance)) {
                                            // increment the number of actual neighbor matches
                                            actualMatches++;
                                        }

                                        // exit out of loop as we have found a match
                                        break;
                                    }
                                } // end-for current neighbors
                            } // end-for db neighbors
                        } // end-if neighbor exists

                        // log the number of actual matches
                        FileLogger.debug(logTag, "actualmatches: " + actualMatches);

                        // A stored MATCH_COUNT of 0 or less accepts the row even when nothing
                        // matched.
                        if (actualMatches >= localMatchCountTolerance) {
                            // add the database fingerprint into an arraylist
                            matchingFingerPrints.add(fingerPrintDb);
                            FileLogger.warn(logTag, "selected bssid is " + fingerPrintDb.getBssid());
                        }
                    } // end-if
                } // end-for

            } else {
                FileLogger.debug(logTag, "NO FingerPrint Match...");
            }
        } // end-if

        return matchingFingerPrints;
    } // end-method

    /**
     * Writes the list in bulkInsert batches of up to 100 and returns the sum of the row counts the
     * provider reports. A null or empty list returns 0 without touching the provider.
     */
    public static int insertOrReplaceFingerPrints(Context context, ArrayList<FingerPrint> fingerPrintList) {

        int insertedCount = 0;

        if (fingerPrintList != null && fingerPrintList.size() > 0) {
            // break up the list into smaller segments and insert up to 100 at a time
            int dataSize = fingerPrintList.size();
            // dataSize / 100 is integer division, so the number of batches is the count of full
            // hundreds plus one. For example, 250 gives batches of 100, 100 and 50, and 200 gives
            // 100, 100 and an empty final batch.
            int finalBatch = (int) Math.floor(dataSize / 100) + 1;
            FileLogger.debug(logTag, "insertOrReplaceFingerPrintsFromServer size: " + dataSize);

            int totalCount = 0;
            int counter = 0;
            int numberToProcess = 0;

            for (int i = 1; i <= finalBatch; i++) {
                ContentValues[] newFingerPrintRecords = null;

                // if on final batch, then reduce size of batch to processed all remaining items
                if (i == finalBatch) {
                    // grab the size of the remaining items to process
                    numberToProcess = dataSize - totalCount;

                    // create batch of the remaining size for passing into bulk insert
                    newFingerPrintRecords = new ContentValues[numberToProcess];

                    //debug log entry
                    FileLogger.debug(logTag, "[finalBatch] [" + numberToProcess + "]");
                } else { // this is not final batch

                    // create batch of 100 for passing into bulk insert
                    newFingerPrintRecords = new ContentValues[100];

                    //debug log entry
                    numberToProcess = 100;
                    FileLogger.debug(logTag, "[numberToProcess] [" + numberToProcess + "]");
                }  // end-if

                // initially set counter to zero (refresh)
                counter = 0;
                // create entries in work batch from data parameter until we reach at the end of batch
                for (int j = 0; j < numberToProcess; j++) {
                    try {
                        // counter is the slot within the current batch array; totalCount is the
                        // index into fingerPrintList and carries over from one batch to the next.
                        ContentValues fingerPrintValues = new ContentValues(9);

                        fingerPrintValues.put("WIFI_BSSID", fingerPrintList.get(totalCount).getBssid());
                        fingerPrintValues.put("WIFI_SSID", fingerPrintList.get(totalCount).getSsid());
                        fingerPrintValues.put("CELLID", fingerPrintList.get(totalCount).getPrimaryCellId());
                        fingerPrintValues.put("SECURITY_TYPE", fingerPrintList.get(totalCount).getTechType());
                        fingerPrintValues.put("CELL_LAC", fingerPrintList.get(totalCount).getLac());
                        fingerPrintValues.put("RSSI", fingerPrintList.get(totalCount).getRssi());
                        fingerPrintValues.put("NEIGHBOR_CELL_IDS", fingerPrintList.get(totalCount).getNeighborCellIds());
                        fingerPrintValues.put("MATCH_COUNT", fingerPrintList.get(totalCount).getMatchCount());
                        fingerPrintValues.put("IS_MY_SPOT", fingerPrintList.get(totalCount).getIsMySpot());

                        // update the batch array with newly created fingerprint record
                        newFingerPrintRecords[counter] = fingerPrintValues;
                        counter++;
                        totalCount++;

                        //debug log entry
                        FileLogger.debug(logTag, "[counter, totalCount] [" + counter + "," + totalCount + "]");
                    } catch (Exception e) {
                        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                    }
                } // end-for

                insertedCount += context.getContentResolver().bulkInsert(DbConstants.URI_ALT_LIST, newFingerPrintRecords);
            } // end-for
        }  // end-if

        return insertedCount;

    }

    /**
     * True only when currentRssi lies strictly inside dbRssi ± rssiTolerance. With dbRssi -70 and
     * tolerance 5, values from -74 to -66 pass while -75 and -65 fail. A tolerance of 0 or less
     * never passes.
     */
    private static boolean isRssiInRange(int currentRssi, int dbRssi, int rssiTolerance) {
        FileLogger.debug(logTag, "isCurrentRssiInRange [currentRssi, dbRssi, rssiRange] [" + currentRssi + ", " + dbRssi + ", " + rssiTolerance + "]");

        if ((dbRssi - rssiTolerance) < currentRssi && (dbRssi + rssiTolerance) > currentRssi) {
            FileLogger.debug(logTag, "isCurrentRssiInRange [true]");
            return true;
        }

        FileLogger.debug(logTag, "isCurrentRssiInRange [false]");
        return false;
    }

    /**
     * Cell ids of 0 or below never match, even when they are equal.
     */
    private static boolean isCellIdMatch(int cellIdDb, int cellIdCurrent) {
        FileLogger.debug(logTag, "isCellIdMatch [cellId1, cellId2] [" + cellIdDb + ", " + cellIdCurrent + "]");
        if (cellIdDb > 0 && cellIdCurrent > 0) {
            if (cellIdDb == cellIdCurrent) {
                return true;
            }
        }

        return false;
    }
}
