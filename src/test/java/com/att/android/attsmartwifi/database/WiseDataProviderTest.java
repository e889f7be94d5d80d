/*
 * Exercises the provider through ContentResolver and WiseContentManager. A suggestion-list bulk
 * insert whose row lacks its count columns reports 0 rows. Opportunities are inserted, replaced by
 * BSSID, listed as open when seen more than 3 times and not yet sent, marked sent, aged out by
 * last-seen time and deleted by BSSID.
 */
package com.att.android.attsmartwifi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.Opportunity;

/** The provider's tables through its URIs, as the app's WiseContentManager reaches them. */
@RunWith(RobolectricTestRunner.class)
public class WiseDataProviderTest {

    /**
     * CAFE stays recent throughout; OLD is given a sighting eight days back so that aging removes
     * it.
     */
    private static final String CAFE = "02:00:00:00:00:03";
    private static final String OLD = "02:00:00:00:00:09";

    /** A hotspot from a scan, as Opportunity.buildMap makes it, seen at the given time. */
    private static Opportunity seen(String bssid, String ssid, long at, int times) {
        // Fills only the fields the open-list, count and aging queries depend on, with first and
        // last sighting both set to at.
        Opportunity opportunity = new Opportunity(bssid, ssid);
        opportunity.setEncryption("OPEN");
        opportunity.setCommunity("L3");
        opportunity.setFirstTimeSeen(at);
        opportunity.setLastTimeSeen(at);
        opportunity.setTimesSeen(times);
        return opportunity;
    }

    @Test
    public void aMySpotBatchWithARowMissingItsCountsReportsNothingInserted() {
        // Has only BSSID and SSID, without the count columns.
        ContentValues row = new ContentValues();
        row.put("WIFI_BSSID", CAFE);
        row.put("WIFI_SSID", "Cafe_Free");
        assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver()
                .bulkInsert(DbConstants.URI_SUGGESTION_LIST, new ContentValues[] {row}));
    }

    @Test
    public void opportunitiesAreStoredReadUpdatedAndAgedOut() {
        WiseContentManager db = new WiseContentManager();
        db.setContext(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();

        // Two distinct BSSIDs, so both rows are new and 2 is returned.
        assertEquals(2, db.bulkInsertOrUpdate(new ArrayList<>(Arrays.asList(
                seen(CAFE, "Cafe_Free", now, 0), seen(OLD, "Gone", now - TimeUnit.DAYS.toMillis(8), 2)))));
        // Seen again: the row is replaced, not repeated; seen more than 3 times and not yet sent,
        // it counts in the opportunity list.
        db.bulkInsertOrUpdate(new ArrayList<>(Arrays.asList(seen(CAFE, "Cafe_Free", now, 4))));
        // Still 2 rows: the second CAFE sighting replaced its row.
        assertEquals(2, db.getAllOpportunities().size());
        List<Opportunity> due = db.getOpenOpportunities();
        // Only CAFE qualifies, with 4 sightings; OLD has 2, which is not more than 3.
        assertEquals(1, due.size());
        assertEquals("Cafe_Free", due.get(0).getSsid());
        // The count agrees with the open list above.
        assertEquals(1, db.getOpportunityCount());

        Opportunity sent = seen(CAFE, "Cafe_Free", now, 4);
        sent.setIsSentToServer(1);
        // Updating with the sent flag set takes CAFE out of the count, though the row remains.
        db.updateOpportunity(sent);
        assertEquals(0, db.getOpportunityCount());

        // OLD was last seen at now minus 8 days, before the cutoff, and is deleted. CAFE was last
        // seen at exactly now and is kept, so the cutoff itself does not count as older.
        assertEquals(1, db.deleteOlderThan(now));
        List<Opportunity> left = db.getAllOpportunities();
        assertEquals(1, left.size());
        assertEquals(CAFE, left.get(0).getBssid());
        // The sent flag written by updateOpportunity survived to the read.
        assertEquals(1, left.get(0).getIsSentToServer());
        assertEquals(1, db.deleteByBssid(CAFE));
        assertTrue(db.getAllOpportunities().isEmpty());
    }
}
