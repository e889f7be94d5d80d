/*
 * Copies the Trusted_word string of one trustedHSWordList entry into the text of an AltTextValue;
 * a missing key throws JSONException.
 */
package app.json;

import com.att.android.attsmartwifi.common.AltTextValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON ,AltTextValue Parser used by ConfigParser.
 */
public class TrustedWordParser implements JsonParser<AltTextValue> {
    @Override
    public final AltTextValue parse(final JSONObject json) throws JSONException {
        final AltTextValue altTextValue = new AltTextValue();
        altTextValue.setText(json.getString("Trusted_word"));
        return altTextValue;
    }
}
