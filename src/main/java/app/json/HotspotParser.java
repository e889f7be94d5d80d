/*
 * Converts one hotspot JSON object into a Hotspot: location, rating and cell fields are copied
 * directly, the password is either transformed or stored as given, a blacklist flag is optional,
 * and a numeric wifi level becomes a community label. Only isBL has a fallback; every other key is
 * read with a strict getter, so its absence throws JSONException out of parse.
 */
package app.json;

import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON , Hotspot Parser used by ConfigParser.
 */
public class HotspotParser implements JsonParser<Hotspot> {

    private static final String KEY_MAC_ADDRESS = "MAC_Address";
    private static final String KEY_SSID = "SSID";
    private static final String KEY_ENCRYPTION_TYPE = "Encryption_Type";
    private static final String KEY_LATITUDE = "Latitude";
    private static final String KEY_LONGITUDE = "Longitude";
    private static final String KEY_WISE_RATING = "WISE_Rating";
    private static final String KEY_CELL_LAC = "Cell_LAC";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_WIFI_LEVEL = "wifi_level";
    private static final String KEY_IS_BLACKLISTED = "isBL";
    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;

    @Override
    public final Hotspot parse(JSONObject hotspotObj) throws JSONException {
        Hotspot hotspot = new Hotspot();
        hotspot.setBssid(hotspotObj.getString(KEY_MAC_ADDRESS));
        hotspot.setSsid(hotspotObj.getString(KEY_SSID));
        hotspot.setEncryption(hotspotObj.getString(KEY_ENCRYPTION_TYPE));
        hotspot.setLat(hotspotObj.getDouble(KEY_LATITUDE));
        hotspot.setLon(hotspotObj.getDouble(KEY_LONGITUDE));
        // Accuracy is not read from the JSON; -1.0 is set for every parsed hotspot.
        hotspot.setAccuracy(-1.0F);
        hotspot.setWiseRating(hotspotObj.getInt(KEY_WISE_RATING));
        hotspot.setLac(hotspotObj.getInt(KEY_CELL_LAC));

        final String password = hotspotObj.getString(KEY_PASSWORD);
        // For example, "abc" goes through getMySpotPasswordEncrypt, while "" or the literal "none"
        // is stored unchanged.
        if (hasPassword(password)) {
            String passwordVal = hotspot.getMySpotPasswordEncrypt(password);
            FileLogger.warn("From createFromJson for Hotspots with if -- ", "*******************");
            hotspot.setPassword(passwordVal);
        } else {
            FileLogger.warn("From createFromJson for Hotspots with else -- ", "no password");
            hotspot.setPassword(password);
        }

        // Read before the isBL block and outside any try, so a missing wifi_level aborts parsing.
        final int WifiLevel = hotspotObj.getInt(KEY_WIFI_LEVEL);
        try {
            // getInt throws when isBL is absent or not numeric, and either case records 0.
            int isSsidBlackList = hotspotObj.getInt(KEY_IS_BLACKLISTED);
            hotspot.setIsSsidBlackList(isSsidBlackList);
        } catch (JSONException e) {
            hotspot.setIsSsidBlackList(0);
        }

        // Only 1, 2 and 3 map to L1, L2 and L3; any other level leaves community as the new
        // Hotspot had it.
        if (WifiLevel == LEVEL_1) {
            hotspot.setCommunity("L1");
        } else if (WifiLevel == LEVEL_2) {
            hotspot.setCommunity("L2");
        } else if (WifiLevel == LEVEL_3) {
            hotspot.setCommunity("L3");
        }

        return hotspot;
    }

    private boolean hasPassword(final String password) {
        return password != null && !password.isEmpty() && !password.equals("none");
    }
}
