/*
 * Holds the app's shared constants: time spans, string keys for stored and transmitted values,
 * numeric codes, security and interface names, state labels, action strings and channel
 * identifiers. Most are static final primitives or strings with constant initializers, so Java
 * inlines them into every class that reads them, and a changed value takes effect there only after
 * those classes are recompiled. Several names share one value; for example, ONE_CODE and its
 * variants are all 1, so code comparing values cannot tell those names apart.
 */
package com.att.android.attsmartwifi.common;

public class WiseConstants {

    /**
     * 15000 ms is 15 s; FIFTEEN_SECONDS_MILLIS_ALT computes the same value as 15 * 1000.
     */
    public final static int FIFTEEN_SECONDS_MILLIS = 15000;
    public final static int FIFTEEN_SECONDS_MILLIS_ALT = 15 * 1000;
    /**
     * ZERO_DOUBLE and ZERO_DOUBLE_ALT are both 0.0 and interchangeable.
     */
    public final static double ZERO_DOUBLE = 0.0;
    public final static double ZERO_DOUBLE_ALT = 0.0;
    /**
     * The product is computed in int arithmetic before widening: 24*60*60*1000 = 86,400,000, well
     * under Integer.MAX_VALUE of 2,147,483,647, so it does not overflow; DAY_MILLIS and
     * DAY_MILLIS_RETENTION hold the same product.
     */
    public static final long DAY_MILLIS_INTERVAL = 24 * 60 * 60 * 1000;

    /**
     * Speed-test keys are plain strings, so anything stored under them is found only with these
     * exact spellings.
     */
    public final static String SPEED_TEST_BSSID_KEY = "speedTestBssid";
    public final static String DOWNLOAD_SPEED_KEY = "downloadSpeed";
    public final static String UPLOAD_SPEED_KEY = "uploadSpeed";
    public final static String LATENCY_KEY = "latency";

    /**
     * These hold the same strings as the _PARAM constants further down, so entries written under
     * either name land on the same key.
     */
    public final static String LATITUDE_KEY = "latitude";
    public final static String LONGITUDE_KEY = "longitude";
    public final static String ACCURACY_KEY = "accuracy";
    public final static String LAT_LON_PROVIDER_KEY = "latLonProvider";

    /**
     * Keys are case-sensitive and differ by prefix; note that CELL_ID_KEY holds "cellCellId", not
     * "cellId".
     */
    public final static String SSID_KEY = "ssid";
    public final static String MAC_ADDRESS_KEY = "macAddress";
    public final static String ENCRYPTION_KEY = "encryption";
    public final static String WIFI_LAC_KEY = "wifiLac";
    public final static String WIFI_CELL_ID_KEY = "wifiCellId";
    public final static String WIFI_RSSI_KEY = "wifiRssi";
    public final static String WIFI_TECH_TYPE_KEY = "wifiTechType";
    public final static String WIFI_NEIGHBORS_KEY = "wifiNeighbors";
    public final static String CHANNEL_FREQUENCY_KEY = "channelFrequency";
    public final static String CELL_LAC_KEY = "cellLac";
    public final static String CELL_ID_KEY = "cellCellId";
    public final static String CELL_RSSI_KEY = "cellRssi";
    public final static String CELL_TECH_TYPE_KEY = "cellTechType";
    public final static String CELL_NEIGHBORS_KEY = "cellNeighbors";
    /**
     * Same text as WifiConfig's default lastError, so a comparison cannot tell an unset error from
     * one set to this constant.
     */
    public final static String UNKNOWN_VALUE = "unknown";

    /**
     * ZERO_CODE and ZERO_CODE_ALT are 0, ONE_CODE and ONE_CODE_ALT are 1, and TWO_CODE is 2; each
     * pair is interchangeable by value.
     */
    public final static int ZERO_CODE = 0;
    public final static int ONE_CODE = 1;
    public final static int ONE_CODE_ALT = 1;
    public final static int ZERO_CODE_ALT = 0;
    public final static int TWO_CODE = 2;

    /**
     * 999999, the largest six-digit number.
     */
    public final static int MAX_SAMPLE_VALUE = 999999;

    /**
     * "WPA" is a prefix of "WPA2", so a contains or startsWith test for WPA_SECURITY also matches
     * WPA2 text.
     */
    public final static String WPA_SECURITY = "WPA";
    public final static String WPA2_SECURITY = "WPA2";
    public final static String WEP_SECURITY = "WEP";
    public final static String NULL_MAC = "00:00:00:00:00:00";

    /**
     * Both are 1, the same value as ONE_CODE and ENABLED_FLAG.
     */
    public final static int ONE_FLAG = 1;
    public final static int ONE_FLAG_ALT = 1;

    /**
     * Linux network interface names; each is an exact name, so a variant such as wlan1 matches
     * none of them.
     */
    public final static String WLAN_INTERFACE = "wlan0";
    public final static String ETH_INTERFACE = "eth0";
    public final static String TIWLAN_INTERFACE = "tiwlan0";
    public final static String RMNET_INTERFACE = "rmnet0";
    public final static String SIT_INTERFACE = "sit0";
    public final static String PDP_INTERFACE = "pdp0";

    /**
     * 86,400,000 ms; WEEK_MILLIS is seven times that, 604,800,000, computed in long arithmetic
     * because DAY_MILLIS is already a long.
     */
    public final static long DAY_MILLIS = 1000 * 60 * 60 * 24;
    public final static long WEEK_MILLIS = DAY_MILLIS * 7;

    /**
     * 1000 * 60 * 10 = 600,000 ms.
     */
    public final static long TEN_MINUTES_MILLIS = 1000 * 60 * 10;

    /**
     * Alert levels 3 to 7 and actions 1 to 6 carry the number in their names; ACTION_THREE to
     * ACTION_SIX equal ALERT_LEVEL_3 to ALERT_LEVEL_6, so a value alone does not show which set it
     * came from.
     */
    public final static int ALERT_LEVEL_3 = 3;
    public final static int ALERT_LEVEL_4 = 4;
    public final static int ALERT_LEVEL_5 = 5;
    public final static int ALERT_LEVEL_6 = 6;
    public final static int ALERT_LEVEL_7 = 7;
    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_THREE = 3;
    public static final int ACTION_FOUR = 4;
    public static final int ACTION_FIVE = 5;
    public static final int ACTION_SIX = 6;

    /**
     * Type codes 0 to 8; TYPE_TWO_ALT repeats 2 and TYPE_SEVEN_ALT repeats 7.
     */
    public final static int TYPE_ZERO = 0;
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_TWO_ALT = 2;
    public final static int TYPE_THREE = 3;
    public final static int TYPE_FOUR = 4;
    public final static int TYPE_FIVE = 5;
    public final static int TYPE_SIX = 6;
    public final static int TYPE_SEVEN = 7;
    public final static int TYPE_SEVEN_ALT = 7;
    public final static int TYPE_EIGHT = 8;

    /**
     * The numeric states are CONNECTED_STATE 1, DISCONNECTED_STATE 2 and SCAN_STATE 3, while the
     * other states are text; CONNECTING_STATE is lower-case "connecting", unlike the capitalized
     * others, so case-sensitive comparisons must match it exactly.
     */
    public final static int DISCONNECTED_STATE = 2;
    public final static String DISCONNECTING_STATE_TEXT = "Disconnecting";
    public final static int CONNECTED_STATE = 1;
    public final static String CONNECTED_STATE_TEXT = "Connected";
    public final static int SCAN_STATE = 3;
    public final static String OBTAINING_ADDRESS_STATE = "Obtaining address";
    public static final String AUTHENTICATING_STATE = "Authenticating";
    public static final String CONNECTING_STATE = "connecting";
    public static final String SCANNING_STATE = "Scanning";

    /**
     * Changing any of these key strings makes data already stored under the old string unreachable
     * through the new one.
     */
    public static final String LAST_UPLOAD_BLOCKED_HOTSPOT_KEY = "lastUploadBlockedHotspot";
    public static final String BLOCKED_HOTSPOTS_KEY = "blockedHotSpots";
    public static final String BLOCKED_HOTSPOT_DATA_KEY = "blockedHotSpotData";
    public static final String BLOCKED_HOTSPOT_DURATION = "blockedHotSpotDuration";
    public static final String BLOCKED_HOTSPOT_ADDED_DATE = "blockedHotspotAddedDate";
    public static final String MYSPOT_CONNECTION_COUNT= "MyspotsConnectionCount";
    public static final String FROM_EULA_REMINDER = "fromEulaReminder";
    public static final String NOT_CONNECTED_THROUGH_ASW = "NotConnectedThroughASW";
    public static final String EVALUATE_PAST_MYSPOT = "EvaluatePastMyspot";
    /**
     * -1.0, the exact value that WifiConfig's -1.0f accuracy default widens to.
     */
    public static final double MINUS_ONE_DOUBLE = -1.0;

    /**
     * Not final, like MAIN_ACTION, START_FOREGROUND_ACTION, SPLASH_EXTRA,
     * FROM_FOREGROUND_NOTIFICATION_EXTRA and DIALOG_TYPE_EXTRA, so none of these is inlined by the
     * compiler, and an assignment at run time changes the value every reader sees.
     */
    public static int NOTIFICATION_REQUEST_CODE = 101;

    public static String MAIN_ACTION = "com.att.android.attsmartwifi.main";
    public static String START_FOREGROUND_ACTION = "com.att.android.attsmartwifi.startforeground";
    public static String SPLASH_EXTRA = "SPLASH_EXTRA";
    public static String FROM_FOREGROUND_NOTIFICATION_EXTRA = "FROM_FOREGROUND_NOTIFICATION";

    /**
     * Short plain words, the second containing a space, unlike the package-prefixed action strings
     * that follow.
     */
    public static final String DISCONNECT_ACTION = "disconnect";
    public static final String STAY_CONNECTED_ACTION = "stay connected";
    public static final String RESTART_SERVICE_ACTION = "restartWiseService";
    /**
     * Package-prefixed action strings; anything matching on them needs the identical text,
     * including case.
     */
    public static final String NO_INTERNET_HOTSPOT_ACTION = "com.att.android.attsmartwifi.NO_INTERNET_HOTSPOT_NOTIFICATION";
    public static final String OPEN_HOTSPOT_ACTION = "com.att.android.attsmartwifi.OPEN_HOTSPOT_NOTIFICATION";
    public static final String LAST_NO_PING_SUBMIT_KEY = "LastDalteLioSubmit";
    public static final String ENABLE_SMART_WIFI_DISABLED_ACTION = "com.att.android.attsmartwifi.ENABLE_SMART_WIFI_DISABLED_NOTIFICATION";
    public static final String CANCEL_SMART_WIFI_DISABLED_ACTION = "com.att.android.attsmartwifi.CANCEL_SMART_WIFI_DISABLED_NOTIFICATION";
    public static final String LOCATION_UPDATE_ACTION = "com.att.android.attsmartwifi.LocationUpdatesBroadcastReceiver.LOCATION_UPDATE";
    public static final String TURN_ON_WIFI_NOTIFICATION_ACTION = "com.att.android.attsmartwifi.TURN_ON_WIFI_NOTIFICATION";
    public static final String CANCEL_WIFI_NOTIFICATION_ACTION = "com.att.android.attsmartwifi.CANCEL_WIFI_NOTIFICATION";
    public static final String TURN_ON_WIFI_ACTION = "com.att.android.attsmartwifi.ACTION_TO_TURN_ON_WIFI_NOTIFICATION";
    /**
     * Channel identifiers are plain strings; renaming one yields a different identifier rather
     * than renaming the old one.
     */
    public static final String SMART_WIFI_DISABLED_CHANNEL_ID = "SmartWiFiDisabledChannelID";
    public static final String DISCONNECT_HOTSPOT_CHANNEL_ID = "DisconnectTheHotspotChannelID";
    public static final String WIFI_STATUS_CHANNEL_ID = "WiFiStatusChannelID";
    public static final String NO_INTERNET_HOTSPOT_CHANNEL_ID = "NoInternetHotspotChannelID";
    public static final String OPEN_HOTSPOT_CHANNEL_ID = "OpenHotspotChannelID";
    /**
     * Same strings as LATITUDE_KEY and its siblings above.
     */
    public static final String LATITUDE_PARAM = "latitude";
    public static final String LONGITUDE_PARAM = "longitude";
    public static final String ACCURACY_PARAM = "accuracy";
    public static final String LAT_LON_PROVIDER_PARAM = "latLonProvider";

    /**
     * Widget action strings lack the package prefix used by the actions above.
     */
    public static final String APPWIDGET_UPDATE_ACTION = "WISE_APPWIDGET_UPDATE";
    public static final String APPWIDGET_ENABLE_WIFI_ACTION = "WISE_APPWIDGET_ENABLE_WIFI";
    public static final String APPWIDGET_ENABLE_ASW_ACTION = "WISE_APPWIDGET_ENABLE_ASW";
    public static final String USER_BEHAVIOR_RESET_TIME = "userBehaviorResetTime";
    public static final String USER_FEEDBACK_IGNORE_FLAG = "userFeedbackIgnoreFlag";
    public static final String USER_FEEDBACK_IGNORE_TIME = "userFeedbackIgnoreFlagTime";

    public static final String ANALYTICS_TRACKING_ID = "UA-00000000-0";
    public static String DIALOG_TYPE_EXTRA = "DialogTypeExtra";

    /**
     * Key names such as "msisdn" and "osType" are case-sensitive; PLATFORM_ANDROID is a value, not
     * a key.
     */
    public static final String PROTOCOL_KEY = "protocol";
    public static final String APP_NAME_KEY = "appName";
    public static final String OS_TYPE_KEY = "osType";
    public static final String PLATFORM_ANDROID = "android";
    public static final String APP_VERSION_KEY = "appVersion";
    public static final String ENABLED_KEY = "enabled";
    public static final String ENCRYPT_TYPE_KEY = "encryptType";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String OS_VERSION_KEY = "osVersion";
    public static final String DEVICE_MODEL_KEY = "deviceModel";
    public static final String MSISDN_KEY = "msisdn";

    /**
     * ONE_CODE_TWO to ONE_CODE_SIX are all 1; the suffix numbers are not their values.
     */
    public static final int ONE_CODE_TWO = 1;
    public static final int ONE_CODE_THREE = 1;
    public static final int ONE_CODE_FOUR = 1;
    public static final int ONE_CODE_FIVE = 1;
    public static final int ONE_CODE_SIX = 1;
    /**
     * Equal to DAY_MILLIS at 86,400,000; HOUR_MILLIS is 3,600,000.
     */
    public static final long DAY_MILLIS_RETENTION = 1000 * 60 * 60 * 24;
    public static final long HOUR_MILLIS = 1000 * 60 * 60;

    public static final String SESSION_START_TIME = "SessionStartTime";
    public static final String SESSION_END_TIME = "SessionEndTime";

    /**
     * ENABLED_FLAG 1 and DISABLED_FLAG 0 match what WifiConfig.getWifiOnCode returns, and
     * setWifiOnFlag treats only ENABLED_FLAG as on.
     */
    public static final int ENABLED_FLAG = 1;
    public static final int DISABLED_FLAG = 0;
    /**
     * The brackets and dashes are part of these values, so a substring search finds only the
     * delimited token: "-EAP-" is found in "WPA2-EAP-CCMP" but not in plain "EAP".
     */
    public static final String IBSS_MODE = "[IBSS]";
    public static final String EAP_MODE = "-EAP-";
    /**
     * Seconds, not milliseconds: 120 and 60.
     */
    public static final int TWO_MINUTES_SECONDS = 2 * 60;
    public static final int ONE_MINUTE_SECONDS = 60;

    /**
     * 6 * 60 * 1000 = 360,000 ms; the _ALT copy is identical.
     */
    public static final int SIX_MINUTES_MILLIS = 6 * 60 * 1000;
    public static final int SIX_MINUTES_MILLIS_ALT = 6 * 60 * 1000;

    /**
     * 45, named as seconds, while the FIFTEEN_ and SIX_MINUTES_ constants are in milliseconds.
     */
    public static final int FORTY_FIVE_SECONDS = 45;
    public static final String ALIVE_MSG = "I am alive";

    /**
     * HANG_MSG is one lower-case word with no spaces, unlike ALIVE_MSG, so comparisons must match
     * that form exactly.
     */
    public static final String HANG_MSG = "hangencountered";
    public static final String UNKNOWN_SSID = "unknown ssid";

    /**
     * "OPTIONS_SETTINGS_VALUES" contains "SETTINGS_VALUES", so a contains or endsWith test for the
     * latter also matches the former.
     */
    public static final String OPTIONS_SETTINGS_VALUES_KEY = "OPTIONS_SETTINGS_VALUES";
    public static final String SETTINGS_VALUES_KEY = "SETTINGS_VALUES";
    /**
     * Plain counts of 3 and 5.
     */
    public static final int THREE_COUNT = 3;
    public static final int FIVE_COUNT = 5;

    /**
     * OPEN_BROWSER_MSG is a prefix of both the failure and the success message, so a startsWith
     * check on it matches all three.
     */
    public static final String OPEN_BROWSER_MSG = "open browser";
    public static final String OPEN_BROWSER_FAILURE_MSG = "open browser failure";
    public static final String OPEN_BROWSER_SUCCESS_MSG = "open browser success";
    /**
     * Mixed case with an underscore, "Not_Wifi", so comparisons must use this exact text.
     */
    public static final String NOT_WIFI = "Not_Wifi";

}
