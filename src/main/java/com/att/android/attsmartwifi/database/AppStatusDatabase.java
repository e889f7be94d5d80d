package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.att.android.attsmartwifi.FileLogger;

import java.util.ArrayList;

import app.model.KeyValueRecord;

/**
* The AppStatusDatabase class contains methods for performing functions such
* as deleting rows and then inserting row(s) into the APP_STATUS table.
*/
public class AppStatusDatabase {
	
	private static final String logTag = WiseContentManager.class.getSimpleName();
	private static final Uri appStatusUri = WiseContract.Columns.ASD_CONTENT_URI;
	
	/**
	 * Removes every row of the APP_STATUS table. Any exception is logged and swallowed, so the
	 * caller gets no sign that the delete failed.
	 */
	protected static void deleteAppStatus(Context context) {
		Cursor recordCursor = null;
		try {
			recordCursor = context.getContentResolver().query(appStatusUri, null, null, null, null);
			context.getContentResolver().delete(appStatusUri, null, null);
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, "deleteAppStatus: " + e.getMessage(), e);
		} finally {
			if (recordCursor != null && !recordCursor.isClosed())
				recordCursor.close();
		}
	}
	
	/**
	* Gets all rows from APP_STATUS table in database.
	*
	* @param context
	* 			Context used to execute getContentResolver() method.
	*
	* @return
	* 			ArrayList of AppStatusRecord which includes all rows from the
	* 			APP_STATUS table in database.
	*/
	protected static ArrayList<KeyValueRecord> getAppStatusData(Context context) {
		// The list is created before the query so that an empty list, never null, comes back when
		// the query fails, returns null or finds no rows.
		ArrayList<KeyValueRecord> appStatusRecordList = new ArrayList<KeyValueRecord>();
		Cursor recordCursor = null;
		try {
			recordCursor = context.getContentResolver().query(appStatusUri, null, null, null, null);
			// The getCount() check is needed because the do/while reads the first row before it
			// calls moveToNext(). On an empty cursor that read would throw.
			if (recordCursor != null && recordCursor.getCount() > 0) {
				recordCursor.moveToFirst();
				do {
					KeyValueRecord appStatusRecord = new KeyValueRecord();
					
					// APP_STATUS_TIME
					appStatusRecord.setTimestamp(recordCursor.getLong(recordCursor
							.getColumnIndexOrThrow("APP_STATUS_TIME")));
					// APP_STATUS_ACTION
					appStatusRecord.setName(recordCursor.getString(recordCursor
							.getColumnIndexOrThrow("APP_STATUS_ACTION")));
					// APP_STATUS_AUTO_CONNECT_SETTINGS
					appStatusRecord.setValue(recordCursor.getString(recordCursor
							.getColumnIndexOrThrow("APP_STATUS_AUTO_CONNECT_SETTINGS")));

					// Rows keep cursor order. If a column is missing, getColumnIndexOrThrow throws
					// and the rows read so far are still returned.
					appStatusRecordList.add(appStatusRecord);
				} while (recordCursor.moveToNext());
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, "getAppStatusData: " + e.getMessage(), e);
		} finally {
			if (recordCursor != null && !recordCursor.isClosed())
				recordCursor.close();
		}
		return appStatusRecordList;
	}
	
	/**
	* Inserts one row into the APP_STATUS_TABLE in the database.
	*
	* @param context
	* 			Context used to execute getContentResolver() and insert()
	* 			methods.
	* @param appStatusRecord
	* 			Instance of AppStatusRecord class containing the data
	* 			that will be inserted.
	*/
	public static void insertAppStatus(Context context, KeyValueRecord appStatusRecord) {
		Cursor recordCursor = null;
		try {
			recordCursor = context.getContentResolver().query(appStatusUri, null, null, null, null);
			// The keys must match the column names that getAppStatusData reads back.
			ContentValues contentValues = new ContentValues(3);
			// APP_STATUS_TIME
			contentValues.put("APP_STATUS_TIME",
					appStatusRecord.getTimestamp());
			// APP_STATUS_ACTION
			contentValues.put("APP_STATUS_ACTION",
					appStatusRecord.getName());
			// APP_STATUS_AUTO_CONNECT_SETTINGS
			contentValues.put("APP_STATUS_AUTO_CONNECT_SETTINGS",
					appStatusRecord.getValue());
			// A failed insert is only logged, and the record is dropped.
			context.getContentResolver().insert(appStatusUri, contentValues);
		} catch (Exception e) {
			FileLogger.infoWithThrowable(logTag, "InsertIntoAppStatusDataTable: " + e.getMessage(), e);
		} finally {
			if (recordCursor != null && !recordCursor.isClosed())
				recordCursor.close();
		}
	}

}
