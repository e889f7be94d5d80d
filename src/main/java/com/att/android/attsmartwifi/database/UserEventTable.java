/*
 * Inserts, reads and clears user event records, each holding an event type, an event date-time and
 * a timezone, through the content provider at the user event URI. Each event is written as one row
 * and read back into a ContentItem with the same three fields. Both the insert and the delete
 * first open a query cursor over the table, which is always closed in finally. Exceptions are
 * logged and swallowed, so callers see no error.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.att.android.attsmartwifi.FileLogger;
import app.model.ContentItem;

import java.util.ArrayList;

public class UserEventTable {
    private static final String logTag = "q";
    private static final Uri userEventUri = WiseContract.Columns.UED_CONTENT_URI;

    /**
     * A null contentItem throws on its first getter; the exception is caught and logged, and no
     * row is inserted.
     */
    protected static void insertUserEvent(Context context, ContentItem contentItem) {
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    WiseContract.Columns.UED_CONTENT_URI,
                    null,
                    null,
                    null,
                    null
                    );

            // Setup contentvalues object
            ContentValues fingerPrintValues = new ContentValues(3);

            // eventType
            fingerPrintValues.put("EVENT_TYPE", contentItem.getEventType());

            // eventDateTime
            fingerPrintValues.put("EVENT_DATE_TIME", contentItem.getEventDateTime());

            // timezone
            fingerPrintValues.put("EVENT_TIMEZONE", contentItem.getEventTimezone());

            // The returned URI is ignored, so a provider that refuses the row goes unreported.
            context.getContentResolver().insert(WiseContract.Columns.UED_CONTENT_URI, fingerPrintValues);
        } catch (Exception e) {
            FileLogger.infoWithThrowable(logTag, "InsertIntoUserEventDataTable: " + e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close() ;
        }
    }

    /**
     * Returns an empty list when the table is empty, the cursor is null or the query fails.
     */
    protected static ArrayList<ContentItem> getUserEvents(Context context) {
        ArrayList<ContentItem> userEventList = new ArrayList<ContentItem>();
        Cursor mCursor = null;

        try {
            mCursor = context.getContentResolver().query(userEventUri, null, null, null, null);

            if ((mCursor != null) && (mCursor.getCount() > 0)) {
                // move to the first record
                mCursor.moveToFirst();

                // loop through the records and populate
                do {
                    ContentItem userEventRecord = new ContentItem();
                    // The date-time is read as a long, so it is expected to be stored as a numeric
                    // value.
                    userEventRecord.setEventDateTime(mCursor.getLong(mCursor.getColumnIndexOrThrow("EVENT_DATE_TIME")));
                    userEventRecord.setEventType(mCursor.getString(mCursor.getColumnIndexOrThrow("EVENT_TYPE")));
                    userEventRecord.setEventTimezone(mCursor.getString(mCursor.getColumnIndexOrThrow("EVENT_TIMEZONE")));

                    userEventList.add(userEventRecord);
                }
                while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            // A failure partway through keeps the events already read; the partial list is
            // returned below.
            FileLogger.infoWithThrowable(logTag, "getUserEventData: " + ex.getMessage(), ex);
        } finally {
            if ((mCursor != null) && (!mCursor.isClosed())) mCursor.close();
        }

        return userEventList;
    }

    protected static void deleteUserEventData(Context context) {
        Cursor cursor = null ;

        try {
            // get the data
            cursor = context.getContentResolver().query(WiseContract.Columns.UED_CONTENT_URI, null, null, null, null);

            // delete all records
            context.getContentResolver().delete(WiseContract.Columns.UED_CONTENT_URI, null, null);
        } catch (Exception ex) {
            // A failed delete is only logged, so the table may keep its rows.
            FileLogger.infoWithThrowable(logTag, "DeleteUserEventTableData: " + ex.getMessage(), ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close() ;
        }
    }
}
