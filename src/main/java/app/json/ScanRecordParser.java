/*
 * Builds a WifiDetails from eight required keys of one JSON object; cellId and load are read with
 * getInt and the rest with getString, and each value goes straight into a setter with no further
 * conversion.
 */
package app.json;

import com.att.android.attsmartwifi.common.WifiDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON ,WifiDetails Parser used by ConfigParser.
 */
public class ScanRecordParser implements JsonParser<WifiDetails> {
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MAC_ADDRESS = "macAddress";
    private static final String KEY_CELL_ID = "cellId";
    private static final String KEY_LOAD = "load";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_CAPABILITY = "capability";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_END_TIME = "endTime";

    /**
     * Any missing key, or a cellId or load that is not numeric, throws JSONException and no
     * WifiDetails is returned, since none of the keys has a default.
     */
    @Override
    public final WifiDetails parse(JSONObject wiseParamObj) throws JSONException {
        WifiDetails scanRecordInfo = new WifiDetails();
        scanRecordInfo.setName(wiseParamObj.getString(KEY_MAC_ADDRESS));
        scanRecordInfo.setAddress(wiseParamObj.getString(KEY_SSID));
        scanRecordInfo.setRssi(wiseParamObj.getInt(KEY_CELL_ID));
        scanRecordInfo.setChannel(wiseParamObj.getInt(KEY_LOAD));
        scanRecordInfo.setEncryption(wiseParamObj.getString(KEY_CAPABILITY));
        scanRecordInfo.setMacAddress(wiseParamObj.getString(KEY_PASSWORD));
        scanRecordInfo.setDescription(wiseParamObj.getString(KEY_START_TIME));
        scanRecordInfo.setType(wiseParamObj.getString(KEY_END_TIME));
        return scanRecordInfo;
    }
}
