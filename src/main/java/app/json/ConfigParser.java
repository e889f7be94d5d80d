/*
 * Splits a configuration object into ConfigItem values: parseInitialData walks the initialData
 * array, picks one section parser per element by which known key it holds, and parseSection runs
 * that parser over the section. Most sections are arrays parsed entry by entry, but the SSID black
 * list section is handed to its parser whole. JSON errors inside a section are logged and
 * swallowed, while a missing initialData array or a non-object element throws out of
 * parseInitialData.
 */
package app.json;

import com.att.android.attsmartwifi.common.ConfigItem;
import com.att.android.attsmartwifi.FileLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the initial configuration data into config items.
 */
public class ConfigParser {
    private static final String TAG = "i";
    private static final String KEY_PARAM_LIST_TABLE = "paramListTable";
    private static final String KEY_DO_NOT_CONNECT_LIST = "doNotConnectList";
    private static final String KEY_TRUSTED_WORD_LIST = "trustedHSWordList";
    private static final String KEY_APP_LIST_TABLE = "appListTable";
    /**
     * Public because SsidBlackListParser reads its array under this same key.
     */
    public static final String KEY_SSID_BLACK_LIST = "ssidBlackList";
    private static final String KEY_BUSINESS_WORDS = "businessWords";
    private static final String KEY_INITIAL_DATA = "initialData";


    /**
     * Parses one section of the configuration; the black list section is parsed as a whole.
     *
     * @param listName of array entry
     * @param parser used to get concrete type
     * @return list of T objects from parser
     */
    private <T extends ConfigItem> List<T> parseSection(final JSONObject jsonObject,
                                                        final String listName,
                                                        final JsonParser<T> parser) {
        final List<T> list = new ArrayList<>();
        if (jsonObject != null) {
            try {
                // Compared ignoring case; for this section the object itself is parsed, so the
                // result holds at most one ItemsHolder.
                if (KEY_SSID_BLACK_LIST.equalsIgnoreCase(listName)) {
                    list.add(parser.parse(jsonObject));
                } else {
                    final JSONArray paramArray = jsonObject.getJSONArray(listName);
                    for (int i = 0; i < paramArray.length(); i++) {
                        list.add(parser.parse(paramArray.getJSONObject(i)));
                    }

                }
            } catch (JSONException e) {
                // A failure stops the loop but keeps what was already parsed: with three entries
                // where the second lacks a key, the list holds only the first.
                FileLogger.verbose(TAG, e.toString());
            }
        }

        return list;
    }

    /**
     * Extracts all known config items in the entire JSON configuration object
     *
     * @param configurations extract from JSON.
     * @return all config items.
     * @throws JSONException on problem parsing json.
     */
    public List<ConfigItem> parseInitialData(final JSONObject configurations) throws JSONException {

        // configurations must be non-null, since its full text is logged before any parsing.
        FileLogger.warn(TAG, "-----------------------111111111 createFromJson" + configurations.toString());

        List<ConfigItem> items = new ArrayList<>();
        // getJSONArray throws JSONException when initialData is absent, and that exception
        // propagates to the caller.
        final JSONArray initialData = configurations.getJSONArray(KEY_INITIAL_DATA);

        // One parser of each kind is created per call and reused for every element.
        WiseParamInfoParser paramParser = new WiseParamInfoParser();
        HotspotIdentityParser idParser = new HotspotIdentityParser();
        TrustedWordParser trustedWordParser = new TrustedWordParser();
        AppUsageParser appParser = new AppUsageParser();
        SsidBlackListParser blackListParser = new SsidBlackListParser();
        BusinessWordParser businessWordParser = new BusinessWordParser();

        for (int i = 0; i < initialData.length(); i++) {
            // Keys are tested in this fixed order and the first match wins, so an element holding
            // both paramListTable and doNotConnectList yields only paramListTable items; elements
            // with none of the six keys are skipped.
            if (initialData.getJSONObject(i).has(KEY_PARAM_LIST_TABLE)) {
                items.addAll(parseSection(initialData.getJSONObject(i), KEY_PARAM_LIST_TABLE, paramParser));
            } else if (initialData.getJSONObject(i).has(KEY_DO_NOT_CONNECT_LIST)) {
                items.addAll(parseSection(initialData.getJSONObject(i), KEY_DO_NOT_CONNECT_LIST, idParser));
            } else if (initialData.getJSONObject(i).has(KEY_TRUSTED_WORD_LIST)) {
                items.addAll(parseSection(initialData.getJSONObject(i), KEY_TRUSTED_WORD_LIST, trustedWordParser));
            } else if (initialData.getJSONObject(i).has(KEY_APP_LIST_TABLE)) {
                items.addAll(parseSection(initialData.getJSONObject(i), KEY_APP_LIST_TABLE, appParser));
            } else if (initialData.getJSONObject(i).has(KEY_SSID_BLACK_LIST)) {
                FileLogger.warn(TAG, "-----------------------222222222 if it is having " +
                        "BLACK_LIST_KEY");
                items.addAll(parseSection(initialData.getJSONObject(i), KEY_SSID_BLACK_LIST, blackListParser));
            } else if (initialData.getJSONObject(i).has(KEY_BUSINESS_WORDS)) {
                items.addAll(parseSection(initialData.getJSONObject(i), KEY_BUSINESS_WORDS, businessWordParser));
            }
        }
        return items;
    }
}
