/*
 * Reads an ssid string and a macAddress string from one JSON object and stores them as the name
 * and address of a BaseInfo.
 */
package app.json;

import com.att.android.attsmartwifi.common.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON ,BaseInfo Parser used by ConfigParser.
 */
public class BssidSsidEntryParser implements JsonParser<BaseInfo> {
    private static final String KEY_MAC_ADDRESS = "macAddress";
    private static final String KEY_SSID = "ssid";

    /**
     * Either key missing makes getString throw JSONException, because no field has a default.
     */
    @Override
    public final BaseInfo parse(JSONObject wiseParamObj) throws JSONException {
        BaseInfo tBaseInfo = new BaseInfo();
        tBaseInfo.setName(wiseParamObj.getString(KEY_SSID));
        tBaseInfo.setAddress(wiseParamObj.getString(KEY_MAC_ADDRESS));
        return tBaseInfo;
    }
}
