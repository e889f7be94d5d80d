/*
 * Builds a FingerPrint from one JSON object, reading seven required keys with strict getters and
 * no defaults.
 */
package app.json;

import com.att.android.attsmartwifi.database.model.FingerPrint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON , FingerPrint Parser used by ConfigParser.
 */
public class FingerPrintParser implements JsonParser<FingerPrint> {
    private static final String KEY_MAC_ADDRESS = "macAddress";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_PRIMARY_CELL_ID = "primaryCellId";
    private static final String KEY_TECH_TYPE = "techType";
    private static final String KEY_RSSI = "rssi";
    private static final String KEY_MATCH_COUNT = "matchCount";
    private static final String KEY_NEIGHBORS = "neighbors";

    /**
     * Each getter throws JSONException when its key is missing, and getInt also throws when the
     * value cannot be read as a number, so an incomplete object yields no FingerPrint.
     */
    @Override
    public final FingerPrint parse(final JSONObject json) throws JSONException {
        final FingerPrint fingerPrint = new com.att.android.attsmartwifi.database.model.FingerPrint();
        fingerPrint.setBssid(json.getString(KEY_MAC_ADDRESS));
        fingerPrint.setSsid(json.getString(KEY_SSID));
        fingerPrint.setPrimaryCellId(json.getInt(KEY_PRIMARY_CELL_ID));
        fingerPrint.setTechType(json.getString(KEY_TECH_TYPE));
        fingerPrint.setRssi(json.getInt(KEY_RSSI));
        // The neighbors value is passed on as a single string, not split into separate ids.
        fingerPrint.setNeighborCellIds(json.getString(KEY_NEIGHBORS));
        fingerPrint.setMatchCount(json.getInt(KEY_MATCH_COUNT));
        return fingerPrint;
    }
}
