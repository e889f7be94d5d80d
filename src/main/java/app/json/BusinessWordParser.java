/*
 * Wraps the string under "word" in one businessWords entry in a ValueHolder; a missing key throws
 * JSONException.
 */
package app.json;

import com.att.android.attsmartwifi.common.ValueHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON ,business word Parser used by ConfigParser.
 */
public class BusinessWordParser implements JsonParser<ValueHolder> {

    @Override
    public final ValueHolder parse(final JSONObject json) throws JSONException {
        final ValueHolder valueHolder = new ValueHolder();
        valueHolder.setValue(json.getString("word"));
        return valueHolder;
    }
}
