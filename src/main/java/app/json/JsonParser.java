package app.json;

import com.att.android.attsmartwifi.common.ConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementors will parse a JSON object and produce data values.
 *
 */
public interface JsonParser<T extends ConfigItem> {

    /**
     * Parses the JSON object.
     * @param json object to parse.
     * @return parsed concrete type.
     * @throws JSONException when exception occurs in parsing.
     */
    T parse(JSONObject json) throws JSONException;
}
