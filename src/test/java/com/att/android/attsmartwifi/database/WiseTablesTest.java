/*
 * Tests WiseContentManager's tables through a running service. Blocked hotspots keep their LAC and
 * coordinates until deleted by BSSID, and fingerprints match only a probe in the same LAC. A
 * version-6 database file written beforehand is upgraded on the service's first use, keeping
 * MySpot rows with their HotspotTracker totals and opportunities, even when text columns are NULL.
 * Each test creates its own ServiceHarness. The version-6 file must be written before start, so
 * the app's first open sees the old version.
 */
package com.att.android.attsmartwifi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.database.model.FingerPrint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.ScanRecord;

/**
 * The tables as their callers use them, where a value can go astray between write and read, and
 * the upgrade of a database written by an older version of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WiseTablesTest {

    private ServiceHarness h;

    @After
    public void tearDown() {
        // Skips stopping when the harness was never created, for example when its constructor
        // failed.
        if (h != null) {
            h.stop();
        }
    }

    /**
     * Returns the manager the running service itself uses, so reads and writes go through the
     * service's database.
     */
    private WiseContentManager tables() throws Exception {
        h = new ServiceHarness();
        h.start();
        return h.service.getContentManagerRef();
    }

    @Test
    public void aBlockedHotspotKeepsItsCellAndPlaceUntilReleased() throws Exception {
        WiseContentManager tables = tables();
        ScanRecord blocked = new ScanRecord();
        blocked.setBssid("02:00:00:00:00:07");
        blocked.setSsid("Noisy_AP");
        blocked.setDate(new Date());
        blocked.setTimestamp(3600000L);
        blocked.setLac(4001);
        blocked.setLatitude(30.25);
        blocked.setLongitude(-97.75);
        ArrayList<ScanRecord> list = new ArrayList<>();
        list.add(blocked);
        tables.bulkInsertOrUpdateBlockedHotspots(list);

        List<ScanRecord> stored = tables.getBlockedHotspots();
        assertEquals(1, stored.size());
        // A zero delta demands exactly the stored values back, so any loss between write and read
        // fails.
        assertEquals(4001, stored.get(0).getLac(), 0);
        assertEquals(30.25, stored.get(0).getLatitude(), 0);
        assertEquals(-97.75, stored.get(0).getLongitude(), 0);

        // Deleting by BSSID releases the hotspot, leaving the table empty.
        tables.deleteBlockedHotspotByBssid("02:00:00:00:00:07");
        assertTrue(tables.getBlockedHotspots().isEmpty());
    }

    @Test
    public void fingerprintsMatchOnlyTheCellTheyWereSeenIn() throws Exception {
        WiseContentManager tables = tables();
        FingerPrint seen = new FingerPrint();
        seen.setBssid("02:00:00:00:00:01");
        seen.setSsid("HomeNet");
        seen.setLac(4001);
        seen.setPrimaryCellId(17767);
        seen.setTechType("LTE");
        seen.setRssi(-90);
        seen.setMatchCount(1);
        seen.setIsMySpot(1);
        ArrayList<FingerPrint> list = new ArrayList<>();
        list.add(seen);
        tables.insertOrReplaceFingerPrints(list);

        // The probe shares the stored LAC, cell and technology but has a different RSSI, -92
        // against -90.
        FingerPrint here = new FingerPrint();
        here.setLac(4001);
        here.setPrimaryCellId(17767);
        here.setTechType("LTE");
        here.setRssi(-92);
        // Both queries pass the same trailing arguments, so the LAC is the only thing that changes
        // between them.
        List<FingerPrint> matches = tables.getMatchingFingerPrints(here, 13, "robolectric", 10, 1);
        assertEquals(1, matches.size());
        assertEquals("HomeNet", matches.get(0).getSsid());

        // Changing only the LAC, from 4001 to 4002, is enough to lose the match.
        here.setLac(4002);
        assertTrue(tables.getMatchingFingerPrints(here, 13, "robolectric", 10, 1).isEmpty());
    }

    /**
     * A database as version 6 of the app left it: history in HotspotTracker, LACs in CELL_LAC. With
     * emptyColumns its rows leave the text columns that may be empty as NULL.
     */
    private void version6Database(boolean emptyColumns) throws Exception {
        h = new ServiceHarness();
        // Writes straight to the file the app opens under this name, before the service has
        // touched it.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(h.app.getDatabasePath("WISEFingerPrintDB.db"), null);
        // The tables as version 6 laid them out; the upgrade finds them by these exact table and
        // column names.
        db.execSQL("CREATE TABLE CommunityList (WIFI_BSSID TEXT PRIMARY KEY, WIFI_SSID TEXT, CELL_LAC TEXT, RATING integer)");
        db.execSQL("CREATE TABLE RFfingerprintMaster (WIFI_BSSID TEXT, CELLID TEXT, CELL_LAC TEXT)");
        db.execSQL("CREATE TABLE FingerPrintSubTable (WIFI_BSSID TEXT, CELLID TEXT, RSSI integer)");
        db.execSQL("CREATE TABLE HotspotTracker (HT_BSSID TEXT, HT_TYPE TEXT, HT_COUNT integer, HT_FAIL integer, HT_DATE TEXT)");
        db.execSQL("CREATE TABLE MySpot (WIFI_SNO integer PRIMARY KEY AUTOINCREMENT, WIFI_BSSID TEXT, WIFI_SSID TEXT NOT NULL,"
                + " LAST_USED TEXT, NET_ID integer, LAT double, LONG double, PASSWORD TEXT, CAPABILITIES TEXT,"
                + " CONNECTION_MSG TEXT, DISCONNECTION_MSG TEXT, PHONE_NUMBERS TEXT, MSG_SEND_CRITERIA integer, ACCURACY float)");
        db.execSQL("CREATE TABLE Oppurtunitylist (WIFI_BSSID TEXT PRIMARY KEY, WIFI_SSID TEXT, CELL_LAC integer, COMMUNITY TEXT,"
                + " CAPABILITIES TEXT, PROMPT integer, LAT double, LONG double, ACCURACY float, RATING integer,"
                + " OPPURTUNITY_LAC integer, OPPURTUNITY_PROVIDER TEXT, OPPURTUNITY_IS_LOCATION_POPULATED integer,"
                + " IS_SENT_TO_SERVER integer, ALL_TIMES_SEEN TEXT, LAST_TIME_SEEN_TIMEZONE TEXT)");
        db.execSQL("CREATE TABLE BadHotspotTable (WIFI_BSSID TEXT PRIMARY KEY, WIFI_SSID TEXT, WIFI_LASTATTEMP TEXT)");
        db.execSQL("CREATE TABLE FailedUsageUploads (FU_INDEX integer, FU_UPLOAD TEXT)");
        // Only CAPABILITIES is bound, so the empty variant makes it NULL while the other text
        // columns hold empty strings.
        db.execSQL("INSERT INTO MySpot (WIFI_BSSID, WIFI_SSID, LAST_USED, NET_ID, LAT, LONG, PASSWORD, CAPABILITIES,"
                + " CONNECTION_MSG, DISCONNECTION_MSG, PHONE_NUMBERS, MSG_SEND_CRITERIA, ACCURACY)"
                + " VALUES ('02:00:00:00:00:01', 'HomeNet', 'NA', 3, 30.25, -97.75, '', ?, '', '', '', 2, 15.0)",
                new Object[] {emptyColumns ? null : "added:::WPA2"});
        // Fills all 16 columns by position. The five bound values are COMMUNITY, CAPABILITIES,
        // OPPURTUNITY_PROVIDER, ALL_TIMES_SEEN and LAST_TIME_SEEN_TIMEZONE, and OPPURTUNITY_LAC is
        // left NULL.
        db.execSQL("INSERT INTO Oppurtunitylist VALUES ('02:00:00:00:00:08', 'Lobby_Free', 4001, ?, ?, 1, 30.1,"
                + " -97.1, 20.0, 0, NULL, ?, 1, 0, ?, ?)", emptyColumns ? new Object[] {null, null, null, null, null}
                : new Object[] {"L3", "OPEN", "gps", "1700000000000", "America/Chicago"});
        // Tracker dates are text in this pattern, and using the current time makes the entries
        // recent.
        String when = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm:ss a", Locale.US).format(new Date());
        // Two myspot entries for the same BSSID are summed by the upgrade: 3 + 2 = 5 connections
        // and 1 + 0 = 1 failure.
        db.execSQL("INSERT INTO HotspotTracker VALUES ('02:00:00:00:00:01', 'myspot', 3, 1, ?)", new Object[] {when});
        db.execSQL("INSERT INTO HotspotTracker VALUES ('02:00:00:00:00:01', 'myspot', 2, 0, ?)", new Object[] {when});
        db.execSQL("INSERT INTO HotspotTracker VALUES ('02:00:00:00:00:08', 'opportunity', 6, 0, ?)", new Object[] {when});
        // Version 6 makes the app's database helper treat the file as older and run its upgrade.
        db.setVersion(6);
        db.close();
    }

    @Test
    public void upgradingFromVersion6KeepsMySpotsWithTheirHistoryAndTheOpportunities() throws Exception {
        version6Database(false);
        h.start(); // the service's first database use upgrades the file

        Cursor spot = h.app.getContentResolver().query(WiseContract.Columns.MYSPOT_CONTENT_URI, null, null, null, null);
        assertEquals(1, spot.getCount());
        spot.moveToFirst();
        assertEquals("HomeNet", spot.getString(spot.getColumnIndexOrThrow("WIFI_SSID")));
        // The two tracker counts, 3 + 2, merged into one row.
        assertEquals(5, spot.getInt(spot.getColumnIndexOrThrow("TIMES_CONNECTED")));
        assertEquals(1, spot.getInt(spot.getColumnIndexOrThrow("TIMES_FAILED")));
        assertEquals("added:::WPA2", spot.getString(spot.getColumnIndexOrThrow("CAPABILITIES")));
        spot.close();

        Cursor opp = h.app.getContentResolver().query(WiseContract.Columns.OPPORTUNITY_CONTENT_URI, null, null, null, null);
        assertEquals(1, opp.getCount());
        opp.moveToFirst();
        assertEquals("Lobby_Free", opp.getString(opp.getColumnIndexOrThrow("WIFI_SSID")));
        // OPPURTUNITY_LAC was inserted as NULL, so the 4001 comes from the old CELL_LAC.
        assertEquals(4001, opp.getInt(opp.getColumnIndexOrThrow("OPPURTUNITY_LAC")));
        // The values bound in version6Database(false) came through the upgrade unchanged.
        assertEquals("1700000000000", opp.getString(opp.getColumnIndexOrThrow("ALL_TIMES_SEEN")));
        assertEquals("America/Chicago", opp.getString(opp.getColumnIndexOrThrow("LAST_TIME_SEEN_TIMEZONE")));
        opp.close();
    }

    @Test
    public void upgradingKeepsRowsWhoseTextColumnsAreEmpty() throws Exception {
        // Only the row counts are checked here: no row is dropped because its text columns are
        // NULL.
        version6Database(true);
        h.start();

        Cursor spot = h.app.getContentResolver().query(WiseContract.Columns.MYSPOT_CONTENT_URI, null, null, null, null);
        assertEquals(1, spot.getCount());
        spot.close();
        Cursor opp = h.app.getContentResolver().query(WiseContract.Columns.OPPORTUNITY_CONTENT_URI, null, null, null, null);
        assertEquals(1, opp.getCount());
        opp.close();
    }
}
