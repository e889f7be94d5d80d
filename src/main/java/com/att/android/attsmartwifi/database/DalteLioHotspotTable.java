package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import app.daltelio.WifiAccessPoint;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;

import java.util.ArrayList;

/**
 * 
 * DAO class used for interacting with the no-ping-hotspot table
 * 
 */
public class DalteLioHotspotTable {
	
	private static final String TAG = "m";

	private static final Uri TABLE_URI = WiseContract.Columns.DALTELIO_CONTENT_URI;

	/**
	 * All methods lock the class itself, so calls from different threads run one at a time within
	 * this process.
	 */
	static synchronized void deleteDalteLioHotspot(Context context,
			WifiAccessPoint hotspot) {
		FileLogger.warn(TAG, "in deleteDalteLioHotspot");
		try {
			int numRecordsDeleted = 0;
			// A null hotspot, or one with neither BSSID nor SSID, deletes nothing.
			if (hotspot == null) {
				return;
			}

			if (hotspot.getBssid() != null) { // if BSSID is available don't
												// bother checking SSID
				String deleteDalteLioHotspotSelection = "BSSID = ?";
				// Selection arguments are used here, unlike buildWhereClause, which escapes values
				// inline.
				String[] deleteDalteLioHotspotSelectionArgs = { hotspot.getBssid() };

				numRecordsDeleted = context.getContentResolver().delete(
						TABLE_URI, deleteDalteLioHotspotSelection,
						deleteDalteLioHotspotSelectionArgs);

				FileLogger.warn(TAG, "deleted " + numRecordsDeleted
						+ " no ping hotspots with BSSID = " + hotspot.getBssid());

			} else if (hotspot.getSsid() != null) {
				String deleteDalteLioHotspotSelection = "SSID = ?";
				String[] deleteDalteLioHotspotSelectionArgs = { hotspot.getSsid() };

				numRecordsDeleted = context.getContentResolver().delete(
						TABLE_URI, deleteDalteLioHotspotSelection,
						deleteDalteLioHotspotSelectionArgs);

				FileLogger.warn(TAG, "deleted " + numRecordsDeleted
						+ " no ping hotspots with SSID = " + hotspot.getSsid());

			}
		} catch (Exception e) {
			FileLogger.info(TAG, e.toString());
		}
	}

	static synchronized void deleteDalteLioHotspotTable(Context context) {
		FileLogger.warn(TAG, "in deleteDalteLioHotspotTable");
		try {
			String selection = "";
			context.getContentResolver().delete(TABLE_URI, selection, null);
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		}
	}

	/**
	 * utility method to generate the where clause used for update and delete
	 * operations on the daltelio table uses the bssid as where clause first , if
	 * that doesn't exist, uses the ssid
	 * 
	 * @return the where clause if possible, otherwise null
	 */
	private static String buildWhereClause(String ssid, String bssid) {
		// BSSID wins whenever it is set, even if SSID is also given, and the value is escaped
		// inline instead of passed as a selection argument. Several callers append " AND
		// IS_INTERACTIVE = 1" to this clause, so it must stay a single comparison.
		String where = null;
		if (bssid != null) {
			where = "BSSID = " + DatabaseUtils.sqlEscapeString(bssid);
		} else if (ssid != null) {
			where = "SSID = " + DatabaseUtils.sqlEscapeString(ssid);
		} else {
			FileLogger.verbose(TAG, "Tried to generate the default WHERE clause without an ssid or bssid");
		}
		
		return where;
	}

	/**
	 * read a hotspot object from a cursor
	 */
	private static WifiAccessPoint readHotspotFromCursor(Cursor cursor) {
		// This needs every listed column in the cursor, so callers must query with a null
		// projection. Flag columns read true only when they equal exactly 1.
		WifiAccessPoint item = new WifiAccessPoint();
		item.setBssid(cursor.getString(cursor
				.getColumnIndexOrThrow("BSSID")));
		item.setSsid(cursor.getString(cursor
				.getColumnIndexOrThrow("SSID")));

		item.setConnectCount(cursor.getInt(cursor
				.getColumnIndexOrThrow("CONNECT_COUNT")));

		item.setEncryptionType(cursor.getString(cursor
				.getColumnIndexOrThrow("ENCRYPTION")));
		item.setLastUpdated(cursor.getString(cursor
				.getColumnIndexOrThrow("ACCESS_TIME")));
		item.setCellLac(cursor.getString(cursor
				.getColumnIndexOrThrow("CELL_LAC")));
		item.setDataUsage(cursor.getDouble(cursor
				.getColumnIndexOrThrow("DATA_USAGE")));
		item.setLocationAvailable(cursor.getInt(
				cursor.getColumnIndexOrThrow("IS_LOCATION_AVAILABLE")) == 1);
		item.setLatitude(cursor.getString(cursor
				.getColumnIndexOrThrow("LATITUDE")));
		item.setLongitude(cursor.getString(cursor
				.getColumnIndexOrThrow("LONGITUDE")));
		item.setAccuracy(cursor.getString(cursor
				.getColumnIndexOrThrow("ACCURACY")));
		item.setProvider(cursor.getString(cursor
				.getColumnIndexOrThrow("PROVIDER")));

		item.setBehavior(cursor.getString(cursor
				.getColumnIndexOrThrow("BEHAVIOR")));
		item.setExperience(cursor.getString(cursor
				.getColumnIndexOrThrow("EXPERIENCE")));

		item.setDoNotShowToggleOn(cursor.getInt(
				cursor.getColumnIndexOrThrow("IS_DO_NOT_SHOW_TOGGLE_ON")) == 1);

		return item;
	}

	/**
	 * 
	 * @return null if no entry exists for the ssid/bssid
	 */
	static synchronized String getFirstSeenTime(Context context,
			String ssid, String bssid) {
		FileLogger.warn(TAG, "in getFirstSeenTimeFromDalteLioHotspotTable - ssid: " + ssid + ", bssid: " + bssid);

		String time = null;

		Cursor cursor = null;
		try {
			String where = buildWhereClause(ssid, bssid);
			//if we don't have the identifying information return null
			if (where == null) {
				return null;
			}

			String[] projection = new String[] { "FIRST_SEEN_TIME" };

			cursor = context.getContentResolver().query(
					TABLE_URI, projection, where, null, null);

			// When several rows match, only the first row's time is returned.
			if (cursor != null && cursor.getCount() > 0) {
				FileLogger.warn(TAG, "in getFirstSeenTimeFromDalteLioHotspotTable mCursor == " + cursor.getCount());
				cursor.moveToFirst();
				time = cursor.getString(cursor
						.getColumnIndexOrThrow("FIRST_SEEN_TIME"));
			}

		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		} finally {
			// if cursor exists but is not closed, close it
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
		}

		return time;
	}

	/**
	 * read the hotspots from the dalteLioHotspot table, optionally leaving out
	 * zero-connect, interactive and already-sent-to-server records
	 * 
	 * @return null if no records match
	 */
	static synchronized ArrayList<WifiAccessPoint> getDalteLioHotspotTable(
			Context context, boolean excludeZeroConnects,
			boolean IncludeOnlyInteractiveHotspots, boolean excludeIsSendToServer) {
		FileLogger.warn(TAG, "in getDalteLioHotspotTable : excludeZeroConnects = " + excludeZeroConnects 
				+ ", excludeInteractiveHotspots = " + IncludeOnlyInteractiveHotspots + ", excludeIsSentToServer = " + excludeIsSendToServer);

		Cursor cursor = null;
		ArrayList<WifiAccessPoint> dalteLioHotspotList = null;

		try {
			StringBuilder selection = new StringBuilder();

			if (excludeIsSendToServer) {
				selection
						.append("IS_SEND_TO_SERVER != 1 ");
				selection.append("AND ");
			}
			if (excludeZeroConnects) {
				selection
						.append("CONNECT_COUNT != 0 ");
				selection.append("AND ");

			}
			// Despite the parameter name, this condition leaves out rows whose IS_INTERACTIVE is 1
			// and keeps all others.
			if (IncludeOnlyInteractiveHotspots) {
				selection
						.append("IS_INTERACTIVE != 1 ");
				selection.append("AND ");
			}

			// Only the trailing "AND " is cut; the delete stops one short of the end, so one space
			// is left. For example, "CONNECT_COUNT != 0 AND " becomes "CONNECT_COUNT != 0  ". With
			// no flags set, the selection stays empty.
			if ((selection.lastIndexOf("AND")) != -1) {
				selection.delete((selection.lastIndexOf("AND")),
						(selection.length() - 1));
			}

			cursor = context.getContentResolver().query(
					TABLE_URI, null, selection.toString(),
					null, null);

			if ((cursor != null) && (cursor.getCount() > 0)) {
				FileLogger.warn(TAG, "in getDalteLioHotspotTable mCursor = " + cursor.getCount());
				// The list is created only when rows exist, so callers get null, not an empty
				// list, for no matches or an error.
				dalteLioHotspotList = new ArrayList<WifiAccessPoint>();
				// This is entered only when the count is above zero, so moveToFirst lands on a
				// row. The loop stops after reading the last row.
				for (cursor.moveToFirst(); true; cursor.moveToNext()) {
					WifiAccessPoint item = readHotspotFromCursor(cursor);

					dalteLioHotspotList.add(item);
					if (cursor.isLast()) {
						break;
					}
				}
			}
		} catch (Exception e) {
			FileLogger.info(TAG, "Error in getDalteLioHotspotTable");
			FileLogger.info(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return dalteLioHotspotList;
	}

	/**
	 * note that if there is more than one record for the specific hotspot, the first row will be read and others will be dropped!
	 */
	static synchronized WifiAccessPoint getUserFeedback(Context context,
			String ssid, String bssid) {
		FileLogger.warn(TAG, "in getUserFeedbackFromDalteLioHotspotTable : ssid = " + ssid + ", bssid = " + bssid);

		WifiAccessPoint hotspot = null;
		Cursor cursor = null;

		try {
			String where = buildWhereClause(ssid, bssid);
			//if we don't have the identifying information return null
			if (where == null) {
				return null;
			}

			// Query Local DB
			cursor = context.getContentResolver().query(TABLE_URI, null,  
					where + " AND IS_INTERACTIVE = 1", null, null);

			// Only rows flagged interactive are matched, and only the first of them is read.
			if (cursor != null && cursor.getCount() > 0) {
				FileLogger.warn(TAG, "in getUserFeedbackFromDalteLioHotspotTable mCursor == " + cursor.getCount());
				cursor.moveToFirst();
				hotspot = readHotspotFromCursor(cursor);
			}

		} catch (Exception e) {
			FileLogger.info(TAG, "" + e.getMessage());
		} finally {
			// if cursor exists but is not closed, close it
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return hotspot;
	}
	
	/**
	 * Increases the DATA_USAGE value by the given amount for the given hotspot
	 * Does the proper rounding for the data usage value
	 */
	static synchronized void increaseDalteLioDataUsage(Context context,
			long dataUsageInByte, String ssid, String bssid) {
		FileLogger.warn(TAG, "in increaseDalteLioDataUsage : dataUsageIncreaseInBytes: " + dataUsageInByte +
				", ssid: " + ssid + ", bssid: " + bssid);

		Cursor cursor = null;
		String where = null;

		String[] projection = new String[] { "DATA_USAGE" };

		try {
			where = buildWhereClause(ssid, bssid);
			//if we don't have the identifying information, log it
			if (where == null) {
				FileLogger.verbose(TAG,
						"in increaseDalteLioDataUsage: invalid where clause");
				return;
			}

			// This read-then-write is not interleaved with other methods of this class, because
			// they all lock the same class monitor.
			cursor = context.getContentResolver().query(
					TABLE_URI, projection, where, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Bytes are converted to MB rounded to two decimals before being added. For
				// example, 1,572,864 bytes gives round(150.0) / 100 = 1.5 MB. Anything under about
				// 5,243 bytes rounds to 0, so many small increments can add nothing.
				double dataUsageInMB = (Math.round(dataUsageInByte * 100d
						/ (1024d * 1024d)) / 100d)
						+ cursor.getDouble(cursor
								.getColumnIndexOrThrow("DATA_USAGE"));
				FileLogger.warn(TAG, "in increaseDalteLioDataUsage: dataUsage in MB after increasing is " + dataUsageInMB);
				ContentValues values = new ContentValues();
				values.put("DATA_USAGE",
						dataUsageInMB);

				// Every row matching the clause gets the same new total, which was computed from
				// the first row only.
				context.getContentResolver().update(TABLE_URI, values,
						where, null);
			}
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		} finally {
			// if cursor exists but is not closed, close it
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * increase the connect count of the hotspot in the no ping hotspot table;
	 * if it is absent, insert it into the table
	 * 
	 * @return the lifetime connect count after incrementing, or -1
	 */
	static synchronized int incrementDalteLioConnectCount(Context context,
			WifiAccessPoint hotspot) {
		FileLogger.warn(TAG, "in incrementDalteLioHotspotConnectCount");
		Cursor cursor = null;
		String where = null;
		int currentCount = -1;
		int lifetimeCount = -1;

		String[] projection = new String[] {
				"CONNECT_COUNT",
				"LIFETIME_CONNECT_COUNT",
				"ACCURACY" };

		try {
			if (hotspot != null) {
				where = buildWhereClause(hotspot.getSsid(), hotspot.getBssid());
				//if we don't have the identifying information return an error value
				if (where == null) {
					return -1;
				}

				cursor = context.getContentResolver().query(
						TABLE_URI, projection, where,
						null, null);

				if (cursor != null && cursor.getCount() > 0) {
					FileLogger.warn(TAG, "in incrementDalteLioHotspotConnectCount mCursor == " + cursor.getCount());
					cursor.moveToFirst();
					// CONNECT_COUNT is zeroed by resetConnectCounts, while LIFETIME_CONNECT_COUNT
					// is never reset in this class. The two values therefore drift apart.
					currentCount = cursor
							.getInt(cursor
									.getColumnIndexOrThrow("CONNECT_COUNT")) + 1;
					lifetimeCount = cursor.getInt(cursor.getColumnIndexOrThrow("LIFETIME_CONNECT_COUNT")) + 1;

					FileLogger.warn(TAG, "dalteLioHotspot count for : " + hotspot.getSsid()
							+ " after incrementing is " + currentCount);

					ContentValues values = new ContentValues();
					values.put("CONNECT_COUNT", currentCount);
					values.put("LIFETIME_CONNECT_COUNT",  lifetimeCount);
					values.put("ACCESS_TIME", hotspot.getLastUpdated());
					values.put("SSID", hotspot.getSsid());
					values.put("ENCRYPTION", hotspot.getEncryptionType());
					// A null cell LAC throws here, and the outer catch then skips the whole
					// update.
					if (!hotspot.getCellLac().equals("0")) { // add cell lac only if not "0"
						values.put("CELL_LAC", hotspot.getCellLac());
					}

					// save location and accuracy only if new accuracy is
					// lesser than previous accuracy (better quality)
					try {
						if (hotspot.isLocationAvailable()) {
							float prev_accuracy = cursor.getFloat(cursor.getColumnIndexOrThrow("ACCURACY"));
							float new_accuracy = Float.valueOf(hotspot.getAccuracy());
							if (prev_accuracy > new_accuracy) {
								values.put("LATITUDE", hotspot.getLatitude());
								values.put("LONGITUDE", hotspot.getLongitude());
								values.put("ACCURACY", new_accuracy);
								values.put("PROVIDER", hotspot.getProvider());
							}
						}
					}
					catch (Exception e) {
						FileLogger.info(TAG, "Error when saving location into no ping hotspot table: " + e.getMessage());
					}
					context.getContentResolver().update(TABLE_URI, values, where, null);
				} 
				else {
					// when the new hotspot is not in the daltelio hotspot table,add it
					FileLogger.warn(TAG, "in incrementDalteLioHotspotConnectCount - record does not exist, so adding it");
					// The new row is written with counts of 1, so a first connect returns 1.
					insertDalteLioHotspot(context, hotspot, false);
					lifetimeCount = 1;
				}
			}
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// This is -1 for a null hotspot, a hotspot with no SSID or BSSID, or any exception.
		return lifetimeCount;

	}

	/**
	 * insert the hotspot into the table, either when saving user's feedback
	 * or when adding a hotspot that is not already there; the connect counts
	 * start at 1
	 */
	static synchronized void insertDalteLioHotspot(Context context,
			WifiAccessPoint hotspot, boolean isInteractive) {
		FileLogger.warn(TAG, "in insertIntoDalteLioHotspotTable : isInteractive = " + isInteractive);

		try {
			ContentValues values = new ContentValues();

			if (hotspot != null) {
				values.put("BSSID", hotspot.getBssid());
				values.put("SSID", hotspot.getSsid());

				// New rows always start with both counts at 1. The first-seen and access times are
				// both taken from the hotspot's last-updated value.
				values.put("CONNECT_COUNT", 1);
				values.put("LIFETIME_CONNECT_COUNT", 1);
				values.put("CELL_LAC", hotspot.getCellLac());
				values.put("ENCRYPTION", hotspot.getEncryptionType());
				values.put("ACCESS_TIME", hotspot.getLastUpdated());
				values.put("FIRST_SEEN_TIME", hotspot.getLastUpdated());
				values.put("DATA_USAGE", 0);
				values.put("IS_SEND_TO_SERVER", 0);

				boolean locationIsAvailable = hotspot.isLocationAvailable();
				values.put("IS_LOCATION_AVAILABLE",
						locationIsAvailable ? 1 : 0);
				if (locationIsAvailable) {
					values.put("LATITUDE",
							hotspot.getLatitude());
					values.put("LONGITUDE",
							hotspot.getLongitude());
					// Accuracy is stored as it comes from the hotspot here. The update paths
					// compare it numerically later.
					values.put("ACCURACY",
							hotspot.getAccuracy());
					values.put("PROVIDER",
							hotspot.getProvider());
				}

				// For a non-interactive insert, the feedback columns are left unset.
				if (isInteractive) { // when insert is caused because of saving
										// user feedback
					values.put("IS_INTERACTIVE", 1);
					values.put("BEHAVIOR",
							hotspot.getBehavior());
					values.put("EXPERIENCE",
							hotspot.getExperience());
					values.put("IS_DO_NOT_SHOW_TOGGLE_ON",
							hotspot.isDoNotShowToggleOn());
				} else { // when insert due to hotspotconnect
					values.put("IS_INTERACTIVE", 0);

				}
				context.getContentResolver().insert(TABLE_URI, values);

			} else {
				FileLogger.warn(TAG, "insertIntoDalteLioHotspotTable is null");
			}
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		}
	}

	/**
	 * update the row in the table pertaining to the hotspot present in the
	 * parameter; if no such row exists, the hotspot is inserted instead
	 */
	static synchronized void updateDalteLioHotspot(Context context,
			WifiAccessPoint hotspot, boolean isInteractive) {
		FileLogger.warn(TAG, "in updateDalteLioHotspot : isInteractive = " + isInteractive);

		Cursor cursor = null;
		String where = null;

		boolean location_available_new, location_available_old;

		try {
			where = buildWhereClause(hotspot.getSsid(), hotspot.getBssid());
			//if we don't have the identifying information return
			if (where == null) {
				FileLogger.verbose(TAG,
						"in increaseDalteLioDataUsage: invalid where clause");
				return;
			}

			// Query Local DB
			cursor = context.getContentResolver().query(
					TABLE_URI, null, where, null, null);

			ContentValues values = new ContentValues();
			if (cursor != null && cursor.getCount() > 0) { // field is already
															// saved

				FileLogger.warn(TAG, "a record with the same bssid or ssid exists: count in updateDalteLioHotspot is - " + cursor.getCount());
				cursor.moveToFirst();

				values.put("SSID", hotspot.getSsid());
				values.put("CELL_LAC", hotspot.getCellLac());
				values.put("ENCRYPTION",
						hotspot.getEncryptionType());
				values.put("ACCESS_TIME",
						hotspot.getLastUpdated());
				// Every update zeroes the data usage and clears the sent flag. That makes the row
				// show up again when sent rows are excluded in getDalteLioHotspotTable.
				values.put("DATA_USAGE", 0);
				values.put("IS_SEND_TO_SERVER", 0);

				location_available_new = hotspot.isLocationAvailable();
				location_available_old = cursor.getInt(
						cursor.getColumnIndexOrThrow("IS_LOCATION_AVAILABLE")) == 1;

				// This is read even when no old location exists. The comparison below only uses it
				// when the old location is available.
				float previousAccuracy = cursor
						.getFloat(cursor.getColumnIndexOrThrow("ACCURACY"));
				// save location if new location is available && ((old location
				// isn't available) || (new accuracy is better))
				if (location_available_new
						&& (!location_available_old || (Float
								.valueOf(hotspot.getAccuracy()) < previousAccuracy))) {

					values.put("IS_LOCATION_AVAILABLE", 1);

					values.put("LATITUDE",
							hotspot.getLatitude());
					values.put("LONGITUDE",
							hotspot.getLongitude());
					values.put("ACCURACY",
							hotspot.getAccuracy());
					values.put("PROVIDER",
							hotspot.getProvider());

				}

				if (isInteractive) {
					values.put("IS_INTERACTIVE", 1);
					values.put("BEHAVIOR",
							hotspot.getBehavior());
					values.put("EXPERIENCE",
							hotspot.getExperience());
					values.put("IS_DO_NOT_SHOW_TOGGLE_ON",
							hotspot.isDoNotShowToggleOn());
				} else {
					// A non-interactive update clears the interactive flag but leaves BEHAVIOR,
					// EXPERIENCE and the toggle column as they were.
					values.put("IS_INTERACTIVE", 0);
				}

				context.getContentResolver().update(TABLE_URI, values, where, null);
			} else {
				FileLogger.warn(TAG, "record to update does not exist! - inserting the record here");
				insertDalteLioHotspot(context, hotspot, isInteractive);
			}

		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
	}

	/**
	 * Initialize the 'behavior' column of the specified interactive ap record with the 'empty string'
	 * resource in the no ping hotspot table.
	 */
	static synchronized void removeUserFeedback(Context context,
			String ssid, String bssid) {
		FileLogger.warn(TAG, "in removeUserFeedback");
		try {
			String where = buildWhereClause(ssid, bssid);
			//if we don't have the identifying information return
			if (where == null) {
				return;
			}
			
			ContentValues values = new ContentValues();
			values.put("BEHAVIOR", WiseWiFiService.getWiseService().getString(R.string.empty_string));

			// Only interactive rows are changed. Non-interactive rows for the same hotspot keep
			// their BEHAVIOR.
			int j = context.getContentResolver().update(TABLE_URI, values,
					where + " AND IS_INTERACTIVE = 1", null);
			FileLogger.warn(TAG, "in removeUserFeedback, number of no ping hotspots updates is = " + j);
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		}
	}

	/**
	 * set count for all hotspots present in the table to be zero
	 */
	static synchronized void resetConnectCounts(Context context) {
		FileLogger.warn(TAG, "in resetDalteLioHotspotTable");
		try {
			ContentValues values = new ContentValues();
			values.put("CONNECT_COUNT", 0);

			// A null selection updates every row. LIFETIME_CONNECT_COUNT is left untouched.
			int j = context.getContentResolver().update(TABLE_URI, values, null, null);
			FileLogger.warn(TAG, "in resetDalteLioHotspotTable, number of no ping hotspots updated is: " + j);
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		}
	}

	/**
	 * mark all interactive records as sent to the server
	 */
	static synchronized void markUserFeedbackSentToServer(Context context) {
		FileLogger.warn(TAG, "in toggleIsSendToServerForUserFeedback");
		try {
			ContentValues values = new ContentValues();
			values.put("IS_SEND_TO_SERVER", 1);

			// Every interactive row is marked, including ones already marked or added since the
			// last read.
			int j = context.getContentResolver().update(TABLE_URI, values,
					"IS_INTERACTIVE = 1", null);
			FileLogger.warn(TAG, "in toggleIsSendToServerForUserFeedback, number of no ping hotspots updates is: " + j);
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		}
	}

	/**
	 * update the experience of the interactive record for the given
	 * hotspot/bssid
	 */
	static synchronized void updateExperienceForUserFeedback(
			Context context, String experience, String ssid, String bssid) {
		FileLogger.warn(TAG, "in updateExperienceForUserFeedback");
		try {
			String where = buildWhereClause(ssid, bssid);
			//if we don't have the identifying information return
			if (where == null) {
				return;
			}


			ContentValues values = new ContentValues();
			values.put("EXPERIENCE", experience);

			// Only interactive rows are changed. If none exist for the hotspot, nothing is
			// created.
			int j = context.getContentResolver().update(TABLE_URI, values,
					where + " AND IS_INTERACTIVE = 1",
					null); 
			FileLogger.warn(TAG, "in updateExperienceForUserFeedback, number of no ping hotspots updates is = " + j);
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		}
	}
	
}
