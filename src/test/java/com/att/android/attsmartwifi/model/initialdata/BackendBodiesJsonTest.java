/*
 * Checks that backend model classes go through Gson under the server's key names.
 * InitialDataResponse is read and written back with those keys, and keys the server omits keep
 * their field defaults. ParamListTable's blocked-hotspot interval setter refuses malformed values.
 * ApTable reads and writes its list under TABLE_AP, and the blocked-hotspot upload nests under
 * blockedHotSpotData. Every test uses one Gson configured with the date format.
 */
package com.att.android.attsmartwifi.model.initialdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Collections;

import app.model.blockedhotspots.BlockedHotspot;
import app.model.blockedhotspots.BlockedHotspotReport;
import app.model.blockedhotspots.BlockedHotspotWrapper;
import app.model2.AccessPoint;
import app.model2.ApTable;

/** The backend's bodies go through Gson under the keys their @SerializedName names give. */
public class BackendBodiesJsonTest {

    /** Built as EdsApiClient builds the converter's Gson. */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

    @Test
    public void initialDataIsReadAndWrittenUnderTheServerKeys() {
        // Mixes string values such as "90" with bare numbers such as 1000, just as each field is
        // typed.
        final String json = "{\"uptoDate\":true,\"initialData\":[{\"paramListTable\":[{"
                + "\"Sleep_Timer\":\"90\",\"Download_ANDSFList_Always\":\"true\","
                + "\"WiFiDisableReminderEndTime_ASW\":1000,\"locationUpdateInterval\":5000}]},"
                + "{\"ssidBlackList\":[\"bad net\"]}]}";

        final InitialDataResponse response = gson.fromJson(json, InitialDataResponse.class);

        assertTrue(response.isUpToDate());
        // The first initialData element holds paramListTable and the second holds ssidBlackList.
        final ParamListTable params = response.getInitialData().get(0).getParamList().get(0);
        assertEquals("90", params.getSleepTimer());
        assertEquals("true", params.getDownloadANDSFListAlways());
        // The numeric JSON value is read into a long.
        assertEquals(1000L, params.getWiFiDisableReminderEndTime());
        assertEquals(5000, params.getLocationUpdateInterval());
        // keys the server leaves out keep their defaults
        assertEquals("40", params.getBatteryThreshold());
        assertEquals(Collections.singletonList("bad net"), response.getInitialData().get(1).getSsidBlackList());

        // Writing back must give the server's key, uptoDate, not the field's own name.
        final JsonObject written = JsonParser.parseString(gson.toJson(response)).getAsJsonObject();
        assertTrue(written.get("uptoDate").getAsBoolean());
        assertEquals("90", written.getAsJsonArray("initialData").get(0).getAsJsonObject()
                .getAsJsonArray("paramListTable").get(0).getAsJsonObject().get("Sleep_Timer").getAsString());
    }

    @Test
    public void blockedHotspotsTimeIntervalTakesOnlyDigitRunsJoinedByBars() {
        final ParamListTable params = new ParamListTable();
        // A run of digits, a bar and another run of digits is accepted.
        params.setBlockedHotspotsTimeInterval("60000|120000");
        assertEquals("60000|120000", params.getBlockedHotspotsTimeInterval());
        // The minus sign in "-1" and the empty run after the trailing bar in "60000|" are both
        // refused, leaving the earlier value in place.
        params.setBlockedHotspotsTimeInterval("60000|-1");
        params.setBlockedHotspotsTimeInterval("60000|");
        assertEquals("60000|120000", params.getBlockedHotspotsTimeInterval());
    }

    @Test
    public void hotspotTableIsReadAndWrittenUnderTableAp() {
        // Cell_LAC arrives as a string and is kept as one.
        final ApTable table = gson.fromJson("{\"TABLE_AP\":[{\"SSID\":\"cafe\",\"MAC_Address\":\"00:11:22:33:44:55\","
                + "\"Cell_LAC\":\"4321\",\"Encryption_Type\":\"WPA2\"}]}", ApTable.class);

        final AccessPoint ap = table.getAccessPoints().get(0);
        assertEquals("cafe", ap.getSsid());
        assertEquals("00:11:22:33:44:55", ap.getMacAddress());
        assertEquals("4321", ap.getCellLac());
        assertEquals("WPA2", ap.getEncryptionType());

        // DownloadL1L2State writes the table back to JSON and reads the array under TABLE_AP
        final JsonObject written = JsonParser.parseString(gson.toJson(table)).getAsJsonObject();
        // The written JSON keeps the array under TABLE_AP and the key MAC_Address.
        assertEquals("00:11:22:33:44:55", written.getAsJsonArray("TABLE_AP").get(0).getAsJsonObject()
                .get("MAC_Address").getAsString());
    }

    @Test
    public void blockedHotspotUploadIsWrittenUnderTheServerKeys() {
        final BlockedHotspot hotspot = new BlockedHotspot();
        hotspot.setMacAddress("00:11:22:33:44:55");
        hotspot.setSsid("cafe");
        hotspot.setBlockedHotSpotDuration(3600000L);
        hotspot.setCellLac(4321);
        final BlockedHotspotReport report = new BlockedHotspotReport();
        report.setMsisdn("5550100");
        report.setBlockedHotSpots(Collections.singletonList(hotspot));
        final BlockedHotspotWrapper wrapper = new BlockedHotspotWrapper();
        wrapper.setBlockedHotSpotData(report);

        // The report sits under the wrapper's one key, blockedHotSpotData.
        final JsonObject data = JsonParser.parseString(gson.toJson(wrapper)).getAsJsonObject()
                .getAsJsonObject("blockedHotSpotData");
        assertEquals("5550100", data.get("msisdn").getAsString());
        final JsonObject entry = data.getAsJsonArray("blockedHotSpots").get(0).getAsJsonObject();
        assertEquals("00:11:22:33:44:55", entry.get("macAddress").getAsString());
        assertEquals(3600000L, entry.get("blockedHotSpotDuration").getAsLong());
        // Compared as a double, so the check passes whether cellLac is written as 4321 or 4321.0.
        assertEquals(4321.0, entry.get("cellLac").getAsDouble(), 0.0);
    }
}
