/*
 * Maps one doNotConnectList entry to a KeyValuePair, with SSID as the key and MAC_Address as the
 * value; either key missing throws JSONException.
 */
package app.json;

import com.att.android.attsmartwifi.common.KeyValuePair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON ,KeyValuePair Parser used by ConfigParser.
 */
public class HotspotIdentityParser implements JsonParser<KeyValuePair> {
    @Override
    public final KeyValuePair parse(final JSONObject json) throws JSONException {
        final KeyValuePair identityListKeyPair = new KeyValuePair();
        identityListKeyPair.setKey(json.getString("SSID"));
        identityListKeyPair.setValue(json.getString("MAC_Address"));
        return identityListKeyPair;
    }
}
