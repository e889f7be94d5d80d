/*
 * Checks SpotRecordQueryHandler.isCreationExpired on rows of the auto-click table read back
 * through the content provider. A row just written by insertAutoClick is current, and a row given
 * an old ACE_CREATION directly is expired. The expired helper queries by ACE_ID, positions the
 * cursor on the row and closes it through try-with-resources.
 */
package com.att.android.attsmartwifi.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.hotspots.HotspotDetails;

/** A stored portal capture counts as expired 30 days after it was written, not before. */
@RunWith(RobolectricTestRunner.class)
public class AutoClickExpiryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private boolean expired(String id) throws Exception {
        try (Cursor cursor = context.getContentResolver().query(WiseContract.Columns.ACE_CONTENT_URI, null,
                "ACE_ID=?", new String[] {id}, null)) {
            // The handler reads the cursor's current row, so the cursor is moved onto it first.
            cursor.moveToFirst();
            return new SpotRecordQueryHandler(context).isCreationExpired(cursor);
        }
    }

    @Test
    public void aCaptureJustSavedIsCurrentAndOneOlderThan30DaysIsExpired() throws Exception {
        WiseContentManager manager = new WiseContentManager();
        manager.setContext(context);
        // insertAutoClick stamps the creation time itself, so an empty HotspotDetails is enough.
        manager.insertAutoClick("Cafe_Guest02:1a:33:00:00:01", new HotspotDetails());
        assertFalse(expired("Cafe_Guest02:1a:33:00:00:01"));

        ContentValues old = new ContentValues();
        old.put("ACE_ID", "Hotel_Lobby02:1a:33:00:00:02");
        // A creation stamp far more than 30 days old, written straight through the provider so
        // that insertAutoClick does not stamp it.
        old.put("ACE_CREATION", "20200101_120000");
        context.getContentResolver().insert(WiseContract.Columns.ACE_CONTENT_URI, old);
        assertTrue(expired("Hotel_Lobby02:1a:33:00:00:02"));
    }
}
