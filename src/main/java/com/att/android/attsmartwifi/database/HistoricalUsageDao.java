/*
 * Keeps historical data-usage uploads waiting to be sent as rows of `FU_INDEX` and `FU_UPLOAD`
 * behind the failed-usage content URI. `insertUpload` turns a record into JSON with Gson and
 * appends it with an index derived from the current row count. `getPendingUploads` reads every row
 * back as a `NetworkEntry`, with the index as name and the JSON as address. `deleteFlushedUploads`
 * removes rows up to a given index. The insert and delete methods synchronize on the class; the
 * read does not.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.att.android.attsmartwifi.DataUsageRecorder;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.common.NetworkEntry;
import com.google.gson.Gson;

import app.usage.HistoricalDataUsageRecord;

import java.util.ArrayList;

public class HistoricalUsageDao {
	private static final String	LOG_TAG		= "h";
	private static final Uri	HISTORY_URI	= WiseContract.Columns.FAILED_USAGE_CONTENT_URI;

	/**
	 * Does not lock the database.
	 */
	protected static ArrayList<NetworkEntry> getPendingUploads(Context context) {
		// Stays null when the table is empty or the query fails, so callers receive null rather
		// than an empty list.
		ArrayList<NetworkEntry> historyList = null;
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(WiseContract.Columns.FAILED_USAGE_CONTENT_URI, null, null, null, null);
			if (mCursor != null && mCursor.getCount() > 0) {
				FileLogger.warn(LOG_TAG, "HDU in getFlupls  mCursor====" + mCursor.getCount());
				historyList = new ArrayList<NetworkEntry>();
				mCursor.moveToFirst();
				do {
					NetworkEntry network = new NetworkEntry();
					network.setName(mCursor.getString(mCursor.getColumnIndexOrThrow("FU_INDEX")));
					network.setAddress(mCursor.getString(mCursor.getColumnIndexOrThrow("FU_UPLOAD")));
					historyList.add(network);
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			FileLogger.info(LOG_TAG, "HDU: ERR in getFlupls");
			FileLogger.info(LOG_TAG, e.getMessage());
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return historyList;
	}

	/**
	 * Historical data usage upload delete, clears data which was uploaded.
	 * 
	 * @param index
	 */
	static synchronized void deleteFlushedUploads(Context context, int index) {
		Cursor mCursor = null;
		try {
			// This query only checks that rows exist before the delete runs.
			mCursor = context.getContentResolver().query(HISTORY_URI, null, null, null, null);
		} catch (Exception e) {
			FileLogger.info(LOG_TAG, e.toString());
		}
		try {
			if (mCursor != null && mCursor.getCount() > 0) {
				// The index is written into the SQL text as a quoted literal rather than bound as
				// an argument.
				String whereStringFlu = "FU_INDEX" + " <= \"" + Integer.toString(index) + "\"";
				Uri uri = WiseContract.Columns.FAILED_USAGE_CONTENT_URI;
				DataUsageRecorder.logUsageDebug(LOG_TAG + " HDU: will be performing delete for where string: " + whereStringFlu);
				context.getContentResolver().delete(uri, whereStringFlu, null);
			} else if (mCursor != null) {
				DataUsageRecorder.logUsageDebug(LOG_TAG + "HDU: ERR: mCursor.getCount() is 0? = " + mCursor.getCount());
			} else {
				DataUsageRecorder.logUsageDebug(LOG_TAG + "HDU: ERR: getting cursor for delete: ");
			}
		} catch (Exception e) {
			FileLogger.info(LOG_TAG, "HDU: ERR: In dfu, in wh: ");
			FileLogger.info(LOG_TAG, e.toString());
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}

	}

	static synchronized void insertUpload(Context context, HistoricalDataUsageRecord u) {
		// A null record becomes a null JSON string, which the overload below skips.
		insertUpload(context, u == null ? null : new Gson().toJson(u));
	}

	/**
	 * Stores an upload that is already JSON under FU_UPLOAD; nothing is inserted when it is null.
	 */
	static synchronized void insertUpload(Context context, String json) {
		Uri uri = WiseContract.Columns.FAILED_USAGE_CONTENT_URI;
		int index = 0;
		// This query sits outside the `try`, so an exception it throws reaches the caller.
		Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
		try {
			if (json != null && mCursor != null) {

				FileLogger.warn(LOG_TAG, "printing historical data usage upload as json......." + json);
				// The new index is derived from the row count. Example: with 3 rows, `index` is 4,
				// and 5 is stored because of the extra `+ 1` below. The error log reports `index`,
				// not the stored value.
				index = mCursor.getCount() + 1;
				String indexString = Integer.toString(index + 1);
				ContentValues cv = new ContentValues(4);
				cv.put("FU_INDEX", indexString);
				cv.put("FU_UPLOAD", json);
				context.getContentResolver().insert(uri, cv);
			} else {
				DataUsageRecorder.logUsageDebug(LOG_TAG + "HDU: infu u is null");
			}
		} catch (Exception ex) {
			FileLogger.info(LOG_TAG, "HDU: Error at index " + Integer.toString(index));
			FileLogger.info(LOG_TAG, ex.getMessage());
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}

	}
}
