/*
 * Keeps hotspot and fingerprint rows in step with newly seen records through AsyncQueryHandler,
 * and trims the rows kept per LAC. A call to queryHotspot or queryFingerPrint starts a query whose
 * token (1 or 3) and cookie come back in onQueryComplete. That callback then starts an insert or
 * update chosen from the stored IS_MY_SPOT value and the row count. Tokens 1003 and 1103 chain a
 * delete of the matching non-MySpot row once the insert or update completes. The LAC history in
 * shared preferences decides which LACs' downloaded rows survive; saveLacRecords must run before
 * saveLacHistory for the same LAC.
 */
package com.att.android.attsmartwifi.database;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.database.model.Hotspot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Date;
import java.util.Locale;

/**
 * Handles operations (accessing, inserting, updating and deleting) on the APs 
 * within the database.  
 */
public class SpotRecordQueryHandler extends AsyncQueryHandler {
	
	private static String logTag = SpotRecordQueryHandler.class.getSimpleName();

	/**
	 * The resolver passed to the superclass carries every async operation; the context is kept
	 * only to reach the LAC_HISTORY preferences.
	 */
	public SpotRecordQueryHandler(Context context) {
		super(context.getContentResolver());
		this.context = context;
	}

	private final Context context;

	/** The LACs whose downloaded rows are kept: the main one and the two stored ones (fLAC, sLAC). */
	private static final int KEPT_LACS = 3;

	/**
	 * The history is stored as one comma-joined string, most recent first. An empty string gives
	 * an empty list. The result is copied into an ArrayList because Arrays.asList is fixed-size
	 * and saveLacHistory removes and inserts entries.
	 */
	private List<String> getLacHistory() {
		String lacs = context.getSharedPreferences("LAC_HISTORY", Context.MODE_PRIVATE).getString("lacs", "");
		return new ArrayList<>(lacs.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(lacs.split(",")));
	}

	/**
	 * Keeps the rows just downloaded for lac. When lac is new and KEPT_LACS others are already kept,
	 * the rows of the oldest one (except My Spots) are deleted.
	 */
	public void saveLacRecords(int lac) {
		List<String> history = getLacHistory();
		// Nothing is deleted when lac is already kept or fewer than KEPT_LACS are stored. For
		// example, with history "10,20,30" and lac 40, the rows for 30 are deleted. With lac 20,
		// nothing is deleted.
		if (!history.contains(Integer.toString(lac)) && history.size() >= KEPT_LACS) {
			// The last entry is the oldest one, because saveLacHistory always puts the newest LAC
			// at index 0.
			int dropped = Integer.parseInt(history.get(history.size() - 1));
			// Both deletes use the LAC clause whose name excludes MySpot rows, so saved MySpots
			// outlive the trim.
			deleteHotspotsByLac(dropped);
			deleteFingerPrintsByLac(dropped);
		}
	}

	/** Records lac as the most recently downloaded LAC. */
	public void saveLacHistory(int lac) {
		// This must run after saveLacRecords. Once lac is in the list, saveLacRecords would see it
		// as already kept and would skip the delete.
		List<String> history = getLacHistory();
		// Removing first keeps each LAC in the list once, so a repeated LAC only moves to the
		// front.
		history.remove(Integer.toString(lac));
		history.add(0, Integer.toString(lac));
		// Trims from the end. For example, "10,20,30" plus 40 becomes [40,10,20,30] and then
		// [40,10,20], matching the LAC just deleted by saveLacRecords.
		while (history.size() > KEPT_LACS) {
			history.remove(history.size() - 1);
		}
		context.getSharedPreferences("LAC_HISTORY", Context.MODE_PRIVATE).edit()
				.putString("lacs", String.join(",", history)).apply();
	}

	/**
	 * Checking isClosed lets callers close the same cursor several times. onQueryComplete relies
	 * on this, since it closes on several paths and again in finally.
	 */
	private void closeCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// AsyncQueryHandler turns the worker thread's replies into the onXxxComplete callbacks
		// below.
		super.handleMessage(msg);
	}

	@Override
	public void onDeleteComplete(int token, Object cookie, int result) {
		try {
			// Only logs. Tokens 1 and 3 come from the hotspot and fingerprint deletes, 5 and 1201
			// from deleteMySpotRecord; result is the row count the provider reports.
			switch (token) {
				case 1:
					FileLogger.error(logTag, "Record deleted from HOTSPOTS");
					break;
				case 3:
					FileLogger.error(logTag, "Record deleted from FINGER_PRINTS");
					break;
				case 5:
					FileLogger.error(logTag, "Record deleted from MYSPOT: " + result);
					break;
				case 1201:
					FileLogger.error(logTag, "Record deleted from MYSPOT_SSID: " + result);
					break;
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
		}
	}

	@Override
	public void onInsertComplete(int token, Object cookie, Uri movedUri) {
		try {
			// Reached for Hotspots and FingerPrints.
			switch (token) {
				case 1001:
					FileLogger.error(logTag, "Record inserted in HOTSPOTS");
					break;
				case 1003:
					FileLogger.error(logTag, "Record inserted in HOTSPOTS and now deleting where isMySpot != 1");
					deleteNonMySpotHotspot((Hotspot) cookie);
					break;
				case 1101:
					FileLogger.error(logTag, "Record inserted in FINGER_PRINTS");
					break;
				case 1103:
					FileLogger.error(logTag, "Record inserted in FINGER_PRINTS and now deleting where isMySpot != 1");
					deleteNonMySpotFingerPrint((FingerPrint) cookie);
					break;
			}
		} catch (Exception e) {
			FileLogger.info(logTag, e.toString());
		}
	}

	/**
	 * Triggered when startQuery is ran asynchronously. 
	 * Queries database and sends a call to update the content provider
	 * 
	 * @param token		used to determine the type of query called
	 * @param cookie	the Object passed to startXXX() function
	 * @param cursor	The cursor obtained from the query
	 */
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		try {
			FingerPrint fingerPrint;
			Hotspot hotspot;
			// The cursor is ordered by IS_MY_SPOT descending, so its first row carries the highest
			// stored IS_MY_SPOT. The count tells whether a MySpot and a non-MySpot row coexist for
			// the same key.
			switch (token) {
				case 1:
					hotspot = ((Hotspot) cookie);
					if (hotspot != null && cursor != null) {
						try {
							int count = cursor.getCount();
							FileLogger.error(logTag, "Hotspot query cursor count: " + count);
							// With no stored row, the record is inserted plainly with token 1001,
							// so no cleanup delete follows.
							if (count == 0) {
								closeCursor(cursor);
								// The cursor is closed before the insert starts, so no open cursor
								// is held during the asynchronous write.
								insertHotspot(1001, hotspot);
							} else { // (count > 0)
								cursor.moveToFirst();
								// Only the first row is read. With two rows this is the MySpot
								// one, which is what compareHotspotsForUpdate expects.
								int isMySpot = (int) cursor.getLong(cursor.getColumnIndexOrThrow("IS_MY_SPOT"));
								closeCursor(cursor);
								compareHotspotsForUpdate(isMySpot, hotspot, count);
							}
						} catch (Exception e) {
							FileLogger.infoWithThrowable(logTag, "Query Hotspot Exception = " + e.getMessage(), e);
						} finally {
							closeCursor(cursor);
						}
					}
					closeCursor(cursor);
					break;

				case 3:
					fingerPrint = ((FingerPrint) cookie);
					if (fingerPrint != null && cursor != null) {
						try {
							int count = cursor.getCount();
							FileLogger.error(logTag, "FingerPrint query cursor count: " + count);
							if (count == 0) {
								closeCursor(cursor);
								insertFingerPrint(1101, fingerPrint);
							} else { // (count > 0)
								cursor.moveToFirst();
								// The stored RSSI and neighbor cell ids are read before closing
								// because updateFingerPrint merges them into the new record.
								int isMySpot = (int) cursor.getLong(cursor.getColumnIndexOrThrow("IS_MY_SPOT"));
								int rssiInDB = (int) cursor.getLong(cursor.getColumnIndexOrThrow("RSSI"));
								String existingNeighborCellIds = cursor.getString(cursor.getColumnIndexOrThrow("NEIGHBOR_CELL_IDS"));
								closeCursor(cursor);
								compareFingerPrintsAndUpdate(isMySpot, fingerPrint, count, rssiInDB, existingNeighborCellIds);
							}
						} catch (Exception e) {
							FileLogger.infoWithThrowable(logTag, "Query FingerPrint Exception = " + e.getMessage(), e);
						} finally {
							closeCursor(cursor);
						}
					}
					closeCursor(cursor);
					break;
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
		} finally {
			// This is a last guard for paths that skip the inner blocks, such as a null cookie
			// with a non-null cursor.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}

	@Override
	public void onUpdateComplete(int token, Object cookie, int result) {
		try {
			// Reached for Hotspots and FingerPrints.
			switch (token) {
				case 1:
					FileLogger.error(logTag, "Record updated in HOTSPOTS: " + result);
					break;
				case 3:
					FileLogger.error(logTag, "Record updated in FINGER_PRINT: " + result);
					break;
				case 1003:
					FileLogger.error(logTag, "Record inserted in HOTSPOTS and now deleting where isMySpot != 1: " + result);
					deleteNonMySpotHotspot((Hotspot) cookie);
					break;
				case 1103:
					FileLogger.error(logTag, "Record updated in FINGER_PRINTS and now deleting where isMySpot != 1: " + result);
					deleteNonMySpotFingerPrint((FingerPrint) cookie);
					break;
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Chooses the write from the stored and incoming IS_MY_SPOT flags. When a stored MySpot (1)
	 * meets an incoming 0, no branch matches, so a non-MySpot record never overwrites a MySpot
	 * one.
	 */
	private void compareFingerPrintsAndUpdate(int isMySpotInDB,
			FingerPrint fingerPrint, int queryCursorCount, int rssiInDB, String existingNeighborCellIdsInDB) {
		FileLogger.error(logTag, "compareFingerPrintsAndUpdate");
		try {
			if (queryCursorCount == 1) { // DB has isMySpot = 1 or 0
				if (isMySpotInDB == 1 && fingerPrint.getIsMySpot() == 1) { 
					// Update FINGER_PRINTS, don't delete ANYTHING
					FileLogger.error(logTag, "UPDATE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + fingerPrint.getIsMySpot() + "]");
					// Token 1102 is not matched in onUpdateComplete, so this update ends without a
					// chained delete.
					updateFingerPrint(1102, fingerPrint, rssiInDB, existingNeighborCellIdsInDB);
				} else if (isMySpotInDB == 0 && fingerPrint.getIsMySpot() == 0) { 
					// Update FINGER_PRINTS, don't delete ANYTHING
					FileLogger.error(logTag, "UPDATE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + fingerPrint.getIsMySpot() + "]");
					updateFingerPrint(1102, fingerPrint, rssiInDB, existingNeighborCellIdsInDB);
				} else if (isMySpotInDB == 0 && fingerPrint.getIsMySpot() == 1) { 
					// Insert INTO FINGER_PRINTS and delete FROM FINGER_PRINTS where isMySpot = 0
					FileLogger.error(logTag, "INSERT and DELETE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + fingerPrint.getIsMySpot() + "]");
					// A new MySpot row is inserted beside the stored non-MySpot one. Token 1103
					// then deletes that non-MySpot row when the insert completes.
					insertFingerPrint(1103, fingerPrint);
				} 
			} else { // (queryCursorCount = 2) DB has isMySpot = 1 and 0
				if (fingerPrint.getIsMySpot() == 1) { 
					if (isMySpotInDB == 1) {
						// Update FINGER_PRINTS and delete FROM FINGER_PRINTS where isMySpot = 0
						FileLogger.error(logTag, "UPDATE and DELETE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + fingerPrint.getIsMySpot() + "]");
						// The MySpot row is updated in place, then token 1103 removes the leftover
						// non-MySpot row.
						updateFingerPrint(1103, fingerPrint, rssiInDB, existingNeighborCellIdsInDB);
					} else { // isMySpotInDB == 0;
						FileLogger.error(logTag, "INSERT and DELETE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + fingerPrint.getIsMySpot() + "]");
						insertFingerPrint(1103, fingerPrint);
					}
				} 
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, "compareFingerPrintsAndUpdate Exception = " + e.getMessage(), e);
		}
	}

	/**
	 * Follows the same decision table as compareFingerPrintsAndUpdate, using tokens 1002 and 1003
	 * and no RSSI merge.
	 */
	private void compareHotspotsForUpdate(int isMySpotInDB,
			Hotspot hotspot, int queryCursorCount) {
		FileLogger.error(logTag, "compareHotspotsForUpdate");
		try {
			if (queryCursorCount == 1) { // DB has isMySpot = 1 or 0
				if (isMySpotInDB == 1 && hotspot.getIsMySpot() == 1) { 
					// Update HOTSPOTS, don't delete ANYTHING
					FileLogger.error(logTag, "UPDATE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + hotspot.getIsMySpot() + "]");
					updateHotspot(1002, hotspot);
				} else if (isMySpotInDB == 0 && hotspot.getIsMySpot() == 0) { 
					// Update HOTSPOTS, don't delete ANYTHING
					FileLogger.error(logTag, "UPDATE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + hotspot.getIsMySpot() + "]");
					updateHotspot(1002, hotspot);
				} else if (isMySpotInDB == 0 && hotspot.getIsMySpot() == 1) { 
					// Insert INTO HOTSPOTS and delete FROM HOTSPOTS where isMySpot = 0
					FileLogger.error(logTag, "INSERT and DELETE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + hotspot.getIsMySpot() + "]");
					// Token 1003 makes onInsertComplete delete the stored non-MySpot row once this
					// MySpot row exists.
					insertHotspot(1003, hotspot);
				}
			} else { // (queryCursorCount == 2) DB has isMySpot = 1 and 0
				if (hotspot.getIsMySpot() == 1) { // Update and delete.
					if (isMySpotInDB == 1) {
						// Update HOTSPOTS and delete FROM HOTSPOTS where isMySpot = 0
						FileLogger.error(logTag, "UPDATE and DELETE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + hotspot.getIsMySpot() + "]");
						updateHotspot(1003, hotspot);
					} else { // isMySpotInDB // == 0;
						FileLogger.error(logTag, "INSERT and DELETE isMySpot [db, hotspot] [" + isMySpotInDB + ", " + hotspot.getIsMySpot() + "]");
						insertHotspot(1003, hotspot);
					}
				} // else Doesn't happen.
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, "compareHotspotsForUpdate Exception = " + e.getMessage(), e);
		}
	}

	/**
	 * The five network-key values plus "1" fill the DbConstants clause whose name marks rows that
	 * are not MySpot, so the row just written with IS_MY_SPOT 1 is kept.
	 */
	private void deleteNonMySpotFingerPrint(FingerPrint fingerPrint) {
		FileLogger.error(logTag, "DELETE isMySpot [bssid, ssid, cellId, techType, cellLac, isMySpot] ["
				+ fingerPrint.getBssid() + ", " + fingerPrint.getSsid() + ", " + fingerPrint.getPrimaryCellId()
				+ ", " + fingerPrint.getTechType() + ", " + fingerPrint.getLac() + ", " + fingerPrint.getIsMySpot() + "]");
		deleteFingerPrintRows(3,
				fingerPrint, DbConstants.WHERE_NETWORK_KEY_NOT_MY_SPOT, 
				new String[] {fingerPrint.getBssid(), fingerPrint.getSsid(),
				Integer.toString(fingerPrint.getPrimaryCellId()), fingerPrint.getTechType(),
				Integer.toString(fingerPrint.getLac()), "1" });
	}
	
	private void deleteNonMySpotHotspot(Hotspot hotspot) {
		FileLogger.error(logTag, "DELETE isMySpot [bssid, cellLac, isMySpot] [" 
				+ hotspot.getBssid() + ", " + hotspot.getLac() + ", " + hotspot.getIsMySpot() + "]");
		// Token 1 routes the completion to the HOTSPOTS log in onDeleteComplete; the key is BSSID
		// plus LAC.
		deleteHotspotRows(1, hotspot,
				DbConstants.WHERE_WIFI_BSSID_LAC_NOT_MY_SPOT, new String[] {
						hotspot.getBssid(), Integer.toString(hotspot.getLac()), "1" });
	}
	
	/**
	 * A null fingerPrint yields empty values. If a getter throws, the columns already put are
	 * still returned.
	 */
	private ContentValues buildFingerPrintValues(FingerPrint fingerPrint) {
		ContentValues contentValues = new ContentValues(9);
		if (fingerPrint != null) {
			try {
				contentValues.put("WIFI_BSSID", fingerPrint.getBssid());
				contentValues.put("WIFI_SSID", fingerPrint.getSsid());
				contentValues.put("CELLID", fingerPrint.getPrimaryCellId());
				contentValues.put("SECURITY_TYPE", fingerPrint.getTechType());
				contentValues.put("CELL_LAC", fingerPrint.getLac());
				contentValues.put("RSSI", fingerPrint.getRssi());
				contentValues.put("NEIGHBOR_CELL_IDS",
						fingerPrint.getNeighborCellIdsFromArray());
				contentValues.put("MATCH_COUNT", fingerPrint.getMatchCount());
				contentValues.put("IS_MY_SPOT", fingerPrint.getIsMySpot());
			} catch (Exception e) {
				FileLogger.warn(logTag, "Exception during insert=" + e.toString());
			}
		}
		return contentValues;
	}

	private ContentValues buildHotspotValues(Hotspot hotspot) {
		ContentValues contentValues = new ContentValues(18);
		if (hotspot != null) {
			try {
				FileLogger.warn(logTag, "setContentValuesForHotspot");
				// HS_PASSWORD is put only when both the plain password and its encrypted form are
				// non-empty. Otherwise the column is left out of the values entirely.
				String passWordEncrypted = null;
				String passWordUnEx = hotspot.getPassword();
				if (passWordUnEx != null && passWordUnEx.length() > 0) {
					passWordEncrypted = hotspot.getMySpotPasswordEncrypt(passWordUnEx);
					if (passWordEncrypted != null && passWordEncrypted.length() > 0) {
						contentValues.put("HS_PASSWORD", 
								passWordEncrypted);
					} else {
						FileLogger.warn(logTag, "ECY:: In AsDbh: Ins-2: pEn is null ");
					}
				} else {
					FileLogger.warn(logTag, "ECY:: In AsDbh: Ins-3: pUnEx is null ");
				}
				contentValues.put("WIFI_BSSID", hotspot.getBssid());
				contentValues.put("WIFI_SSID", hotspot.getSsid());
				contentValues.put("CELL_LAC", hotspot.getLac());
				contentValues.put("IS_MY_SPOT", hotspot.getIsMySpot());
				contentValues.put("WIFI_CAPABILITY", 
						hotspot.getEncryption());
				contentValues.put("HS_COMMUNITY", hotspot.getCommunity());
				contentValues.put("HS_LATITUDE", hotspot.getLat());
				contentValues.put("HS_LONGITUDE", hotspot.getLon());
				contentValues.put("HS_ACCURACY", hotspot.getAccuracy());
				contentValues.put("RATING", hotspot.getWiseRating());
				contentValues.put("WIFI_LEVEL", hotspot.getLevel());
				contentValues.put("WIFI_CHANNEL_FREQUENCY",
						hotspot.getChannelFrequency());
				contentValues.put("WIFI_LINK_SPEED", hotspot.getLinkSpeed());
				contentValues.put("WIFI_SIGNALSTRENGTH",
						hotspot.getSignalStrength());
				contentValues.put("WIFI_IP_ADDRESS", hotspot.getIpAddress());
				contentValues.put("WIFI_PING_RESULT", hotspot.getPingResult());
				contentValues.put("IS_SSID_BLACK_LIST", hotspot.getIsSsidBlackList());
			} catch (Exception e) {
				FileLogger.warn(logTag, "Exception during insert=" + e.toString());
				FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
			}
		}
		return contentValues;
	}

	private void insertFingerPrint(int token, FingerPrint fingerPrint) {
		FileLogger.warn(logTag, "insert into FINGER_PRINT");
		ContentValues contentValues = buildFingerPrintValues(fingerPrint);
		// The record is passed as the cookie so onInsertComplete can build the follow-up delete
		// from it.
		startInsert(token, fingerPrint, WiseContract.Columns.RF_CONTENT_URI, contentValues);
	}
	
	private void insertHotspot(int token, Hotspot hotspot) {
		FileLogger.warn(logTag, "insert into HOTSPOTS");
		ContentValues contentValues = buildHotspotValues(hotspot);
		startInsert(token, hotspot, WiseContract.Columns.HOTSPOTS_CONTENT_URI, contentValues);
	}

	private void updateFingerPrint(int token, FingerPrint fingerPrint, int rssiInDB, String existingNeighborCellIdsInDB) {
		// Runs before the values are built, so whatever averageRssis changes on fingerPrint, given
		// the stored RSSI and neighbor ids, is what gets written.
		FingerPrint.averageRssis(fingerPrint, rssiInDB, existingNeighborCellIdsInDB);
		ContentValues contentValues = buildFingerPrintValues(fingerPrint);
		// The last argument is the incoming IS_MY_SPOT, so only the stored row with the same flag
		// is updated.
		startUpdate(token, fingerPrint, WiseContract.Columns.RF_CONTENT_URI, contentValues,
				DbConstants.WHERE_NETWORK_KEY_MY_SPOT, 
				new String[] {fingerPrint.getBssid(), fingerPrint.getSsid(),
				Integer.toString(fingerPrint.getPrimaryCellId()), fingerPrint.getTechType(),
				Integer.toString(fingerPrint.getLac()), Integer.toString(fingerPrint.getIsMySpot()) });
	}
	
	private void updateHotspot(int token, Hotspot hotspot) {
		ContentValues contentValues = buildHotspotValues(hotspot);
		// Matches on BSSID, LAC and the incoming IS_MY_SPOT, like updateFingerPrint but with no
		// merge of stored values.
		startUpdate(token, hotspot, WiseContract.Columns.HOTSPOTS_CONTENT_URI, contentValues,
				DbConstants.WHERE_WIFI_BSSID_LAC_MY_SPOT, new String[] {
						hotspot.getBssid(), Integer.toString(hotspot.getLac()), Integer.toString(hotspot.getIsMySpot()) });
	}

	/**
	 * Starts an asynchronous delete on the finger print table.
	 */
	private void deleteFingerPrintRows(int tokenId, FingerPrint fingerPrint, String where, String[] columns) {
		startDelete(tokenId, fingerPrint, WiseContract.Columns.RF_CONTENT_URI, where, columns);
	}
	
	private void deleteHotspotRows(int tokenId, Hotspot hotspot, String where, String[] columns) {
		startDelete(tokenId, hotspot, WiseContract.Columns.HOTSPOTS_CONTENT_URI, where, columns);
	}

	public void queryFingerPrint(FingerPrint fingerPrint) {
		if (fingerPrint != null) {
			// cookie is the fingerPrint being queried so that it can be compared against
			// the query results in onQueryComplete
			startQuery(3, fingerPrint,
					WiseContract.Columns.RF_CONTENT_URI, null, DbConstants.WHERE_NETWORK_KEY,
					new String[] { fingerPrint.getBssid(), fingerPrint.getSsid(),
					Integer.toString(fingerPrint.getPrimaryCellId()), fingerPrint.getTechType(),
					Integer.toString(fingerPrint.getLac()) },
					DbConstants.ORDER_BY_IS_MY_SPOT_DESC);
		}
	}

	public void queryHotspot(Hotspot hotspot) {
		if (hotspot != null) {
			// cookie is the hotspot being queried so that it can be compared against
			// the query results in onQueryComplete
			startQuery(1, hotspot,
					WiseContract.Columns.HOTSPOTS_CONTENT_URI, null, DbConstants.WHERE_WIFI_BSSID_LAC,
					new String[] { hotspot.getBssid(), Integer.toString(hotspot.getLac()) },
					DbConstants.ORDER_BY_IS_MY_SPOT_DESC);
		}
	}
	
	/**
	 * Deletes MySpot records by serial number, or by SSID when one is given.
	 * Does nothing unless tokenId is 5.
	 */
	public void deleteMySpotRecord(int tokenId, String key, String ssid,
			int sno) {
		// Calls with any other tokenId are ignored.
		if (tokenId == 5) {
			try {
				if (ssid == null) {
					// With no SSID, rows are matched by serial number. The number is written into
					// the clause rather than bound as an argument, and token 5 logs the deleted
					// count.
					startDelete(5,
							null,
							WiseContract.Columns.MYSPOT_CONTENT_URI,
							"WIFI_SNO=\"" + sno
							+ "\"", null);
				} else {
					// With an SSID, every MySpot row with that SSID is deleted, bound as a
					// selection argument. Token 1201 logs the result.
					startDelete(
							1201,
							null, WiseContract.Columns.MYSPOT_CONTENT_URI,
							"WIFI_SSID=?"
							, new String[] { ssid });
				}
			} catch (Exception e) {
				FileLogger.warn(logTag, e.toString());
			}
		}
	}
	
	public void deleteFingerPrintsByBssid(String bssid) {
		FileLogger.error(logTag, "DELETE HOTSPOT [bssid] [" + bssid + "]");
		deleteFingerPrintRows(3, null, DbConstants.WHERE_WIFI_BSSID_ALT, 
				new String[] { bssid });
	}
	
	public void deleteFingerPrintsByLac(int lac) {
		FileLogger.error(logTag, "DELETE HOTSPOT [lac] [" + lac + "]");
		// The cookie is null, so the token-3 completion only logs.
		deleteFingerPrintRows(3, null, DbConstants.WHERE_CELL_LAC_NOT_MY_SPOT, 
				new String[] { Integer.toString(lac) });
	}
	
	/**
	 * Starts an asynchronous delete of hotspot rows for the given BSSID.
	 * 
	 * @param bssid
	 */
	public void deleteHotspotsByBssid(String bssid) {
		FileLogger.error(logTag, "DELETE HOTSPOT [bssid] [" + bssid + "]");
		deleteHotspotRows(1, null, DbConstants.WHERE_WIFI_BSSID_COPY, 
				new String[] { bssid });
	}
	
	public void deleteHotspotsByLac(int lac) {
		FileLogger.error(logTag, "DELETE HOTSPOT [lac] [" + lac + "]");
		deleteHotspotRows(1, null, DbConstants.WHERE_CELL_LAC_NOT_MY_SPOT, 
				new String[] { Integer.toString(lac) });
	}

	/**
	 * Returns true if the cursor actually contains data.
	 * @param c
	 * @return boolean - true if c is not null and contains 1 or more rows (data); false otherwise.
	 */
	protected boolean hasRows(Cursor c) {
		// A null cursor, an empty cursor or an exception from getCount all give false.
		boolean isDataPresent = false;
		try {
			if (c != null && c.getCount() > 0) {
				isDataPresent = true;
			}	
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, "IsClickThroughLoginPresent: " + e.getMessage(), e);
		}
		return isDataPresent;
	}
	
	protected boolean isCreationExpired(Cursor cursor) throws ParseException {
		String dateStringFromDB = cursor.getString(cursor.getColumnIndexOrThrow(
				"ACE_CREATION"));
		// ACE_CREATION must match this pattern exactly; otherwise parse throws the declared
		// ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
		Date dDateFromDB = sdf.parse(dateStringFromDB);
		Calendar c = Calendar.getInstance();
		c.setTime(dDateFromDB);
		// Adds 30 calendar days to the stored creation time.
		c.add(Calendar.DAY_OF_MONTH, 30);
		Date clickthroughCreationPlus30Days = c.getTime();
		Date now = new Date();
		// The check is strictly after. For example, a row created at noon on some day counts as
		// expired only once the time is past noon 30 days later; at exactly that moment it returns
		// false.
		if (now.after(clickthroughCreationPlus30Days))
			return true;
		else
			return false;
	}
	
}
