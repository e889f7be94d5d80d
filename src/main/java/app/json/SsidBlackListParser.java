/*
 * Collects the ssidBlackList string array of a JSON object into an ItemsHolder; ConfigParser hands
 * over the whole section object rather than an array element, because the array is read here.
 */
package app.json;

import com.att.android.attsmartwifi.common.ItemsHolder;
import com.att.android.attsmartwifi.FileLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON ,ItemsHolder Parser used by ConfigParser.
 */
public class SsidBlackListParser implements JsonParser<ItemsHolder> {
    private static final String TAG = "f";

    @Override
    public final ItemsHolder parse(JSONObject json) throws JSONException {
        final ItemsHolder   ssidBlackListHolder = new ItemsHolder();
        List<String> blackListItems = new ArrayList<>();
        // A missing or non-array key throws JSONException, which ConfigParser.parseSection
        // catches, leaving that section empty.
        JSONArray ssidBlackListArray = json.getJSONArray(ConfigParser.KEY_SSID_BLACK_LIST);
        for (int ssidBlackList = 0; ssidBlackList < ssidBlackListArray.length(); ssidBlackList++) {
            blackListItems.add(ssidBlackListArray.getString(ssidBlackList));
        }
        ssidBlackListHolder.setItems(blackListItems);
        // Logs the item count, for example 3 for ["a","b","c"].
        FileLogger.warn(TAG, "-----------------------111111111 createFromJson and size of blackList is "
                + ssidBlackListHolder.getItems().size());
        return ssidBlackListHolder;
    }
}
