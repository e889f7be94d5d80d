/*
 * Exposes the app's SQLite store through an Android ContentProvider. A static UriMatcher turns
 * each content URI into an integer code, and every CRUD method switches on that code to pick a
 * table, so adding a table means changing the constants, the matcher, a projection map and each
 * switch. onCreate only builds the DatabaseHelper; the database file is opened lazily by the first
 * getWritableDatabase or getReadableDatabase call, and that is when the helper creates or upgrades
 * the schema. Single-row writes go through SQLiteDatabase helpers and then notify content
 * observers, while bulkInsert runs one compiled statement per batch inside a transaction. Queries
 * map the requested columns through per-table projection maps and register the cursor for change
 * notification on the request URI.
 */
package com.att.android.attsmartwifi.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * All state is static: the matcher, the projection maps and the helper are shared by every
 * instance of this class in the process. The framework calls onCreate before any CRUD method, and
 * that is where the helper is set, so the CRUD methods rely on onCreate having run first.
 */
public class WiseDataProvider extends ContentProvider {

    /**
     * Passed as the tag to every FileLogger call in this class, so log lines from the provider and
     * from its DatabaseHelper can be filtered together.
     */
    public static final String TAG = WiseDataProvider.class.getSimpleName();
    //Uri code's used for Database CRUD Operations
    public static final int HOTSPOTS_URI_CODE = 1;
    /**
     * Codes come in pairs: the odd one matches the bare table path and the even one matches the
     * same path plus one numeric segment. Each CRUD method chooses for itself which codes it
     * handles, and a code a method does not list falls into that method's default branch.
     */
    public static final int HOTSPOTS_ID_URI_CODE = 2;
    public static final int RF_URI_CODE = 3;
    public static final int RF_ID_URI_CODE = 4;
    public static final int MYSPOT_URI_CODE = 5;
    public static final int MYSPOT_ID_URI_CODE = 6;
    public static final int OPPURTUNITY_URI_CODE = 7;
    public static final int OPPURTUNITY_ID_URI_CODE = 8;
    public static final int HOTTRACK_URI_CODE = 9;
    public static final int HOTTRACK_ID_URI_CODE = 10;
    public static final int RFSUB_URI_CODE = 11;
    public static final int RFSUB_ID_URI_CODE = 12;
    public static final int BADHOTSPOT_URI_CODE = 13;
    public static final int BADHOTSPOT_ID_URI_CODE = 14;
    public static final int FAILEDUSAGE_URI_CODE = 15;
    public static final int FAILEDUSAGE_ID_URI_CODE = 16;
    /**
     * The values only need to be distinct, because UriMatcher.match returns exactly the int
     * registered with the path. The numbering does not have to be continuous.
     */
    public static final int ACE_URI_CODE = 19;
    public static final int ACE_ID_URI_CODE = 20;
    public static final int USER_EVENT_URI_CODE = 21;
    public static final int USER_EVENT_ID_URI_CODE = 22;
    public static final int SCREEN_STATS_URI_CODE = 23;
    public static final int SCREEN_STATS_ID_URI_CODE = 24;
    public static final int APP_STATUS_URI_CODE = 25;
    public static final int APP_STATUS_ID_URI_CODE = 26;
    /**
     * Despite the name, these codes are registered for the "daltelio" path and every method routes
     * them to dalteLioTable.
     */
    public static final int NO_PING_URI_CODE = 27;
    public static final int NO_PING_ID_URI_CODE = 28;

    /**
     * The blocked-hotspot list code is one of six that bulkInsert accepts. It is also served by
     * insert, update, delete and query, while the paired ID code is served only by query.
     */
    public static final int BLOCKED_HOTSPOTS_URI_CODE = 29;
    public static final int BLOCKED_HOTSPOTS_ID_URI_CODE = 30;

    /**
     * These codes follow the same pattern as the blocked-hotspot codes: the list code supports
     * bulk and single inserts, updates, deletes and queries, and the ID code supports only
     * queries.
     */
    public static final int WIFI_NETWORK_SUGGESTIONS_URI_CODE = 31;
    public static final int WIFI_NETWORK_SUGGESTIONS_ID_URI_CODE = 32;

    protected static final int ALT_HOTSPOTS_URI_CODE = 1001;
    protected static final int ALT_HOTSPOTS_ID_URI_CODE = 1002;
    protected static final int ALT_HOTSPOT_TRACKER_URI_CODE = 1003;
    protected static final int ALT_RF_URI_CODE = 1101;
    protected static final int ALT_RF_ID_URI_CODE = 1102;
    protected static final int ALT_MYSPOT_URI_CODE = 1103;
    protected static final int ALT_ACE_URI_CODE = 1201;


    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. A fresh file
     * triggers DatabaseHelper.onCreate, and a lower stored version triggers onUpgrade(old, 13). A
     * higher stored version goes to the framework's default onDowngrade, which throws, because no
     * override is defined here.
     */
    private static final int databaseVersion = 13;
    /**
     * SQLiteOpenHelper resolves this name inside the app's database directory. Renaming it would
     * make the helper open a new empty file and leave the old one untouched.
     */
    private static final String databaseFileName = "WISEFingerPrintDB.db";

    //List of Tables used for WISE Operations;

    protected static final String communityListTable = "CommunityList";
    /**
     * Table names are concatenated straight into the CREATE, DROP and ALTER statements and passed
     * as table arguments to the SQLiteDatabase helpers, so each must stay a plain SQL identifier
     * with no spaces or quotes.
     */
    protected static final String rfFingerprintMasterTable = "RFfingerprintMaster";
    protected static final String mySpotTable = "MySpot";
    protected static final String oppurtunityListTable = "Oppurtunitylist";
    protected static final String hotspotTrackerTable = "HotspotTracker";
    private static final String fingerPrintSubTable = "FingerPrintSubTable";
    private static final String badHotspotTable = "BadHotspotTable";
    private static final String failedUsageTable = "FailedUsageUploads";
    private static final String autoClickTable = "AutoClick";
    private static final String screenStatsTable = "ScreenStats";
    private static final String appStatusDataTable = "AppStatusDataTable";
    private static final String userEventDataTable = "UserEventDataTable";
    /**
     * This is the table behind the NO_PING codes and the "daltelio" path. Its rows have no primary
     * key, so duplicate BSSIDs can be stored.
     */
    private static final String dalteLioTable = "DalteLioHotspots";


    /**
     * These two names are protected rather than private, so subclasses and classes in the same
     * package can refer to them. They are the only table names here whose columns use mixed case.
     */
    protected static final String blockedHotspotsTable = "BlockedHotspots";
    protected static final String wifiNetworkSuggestionsTable = "WifiNetworkSuggestionsTable";

    // The user event and app status maps are never filled, so queries on them return all columns
    private static HashMap<String, String> userEventProjectionMap;
    private static HashMap<String, String> appStatusProjectionMap;
    private static HashMap<String, String> failedUsageProjectionMap;
    /**
     * Each map is filled in the static block with identical key and value pairs.
     * SQLiteQueryBuilder rewrites every requested column through the map and rejects a name that
     * is not a key, so a column missing from a map cannot be selected through that URI even if the
     * table has it.
     */
    private static HashMap<String, String> hotspotProjectionMap;
    private static HashMap<String, String> rfProjectionMap;
    private static HashMap<String, String> mySpotProjectionMap;
    private static HashMap<String, String> oppurtunityProjectionMap;
    private static HashMap<String, String> hotspotTrackerProjectionMap;
    private static HashMap<String, String> fingerPrintSubProjectionMap;
    private static HashMap<String, String> badHotspotProjectionMap;
    private static HashMap<String, String> screenStatsProjectionMap;
    private static HashMap<String, String> autoClickProjectionMap;
    private static HashMap<String, String> dalteLioProjectionMap;
    private static HashMap<String, String> blockedHotspotsProjectionMap;
    private static HashMap<String, String> wifiNetworkSuggestionsProjectionMap;


    /**
     * The matcher is assigned once in the static initializer and only read afterwards. Every CRUD
     * method calls match on it first, and a URI that fits no registered path returns NO_MATCH.
     */
    private static UriMatcher uriMatcher = null;

    /**
     * The helper is set in onCreate. It owns the single connection that every CRUD method obtains
     * through getWritableDatabase or getReadableDatabase.
     */
    private static DatabaseHelper databaseHelper;

    static {

        // The root code NO_MATCH is -1, which no constant above uses, so unknown URIs always reach
        // the default branches.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Create and initialize URI matcher.
        uriMatcher.addURI("com.att.provider.wise", "hotspots", HOTSPOTS_URI_CODE);
        // In UriMatcher, "#" accepts only digits. For example, hotspots/42 matches
        // HOTSPOTS_ID_URI_CODE, while hotspots/abc and hotspots/42/x both return NO_MATCH.
        uriMatcher.addURI("com.att.provider.wise", "hotspots/#", HOTSPOTS_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "rf", RF_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "rf/#", RF_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "myspot", MYSPOT_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "myspot/#", MYSPOT_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "oppurtunity", OPPURTUNITY_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "oppurtunity/#", OPPURTUNITY_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "hottrack", HOTTRACK_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "hottrack/#", HOTTRACK_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "rfsub", RFSUB_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "rfsub/#", RFSUB_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "badhotspot", BADHOTSPOT_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "badhotspot/#", BADHOTSPOT_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "failedusage", FAILEDUSAGE_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "failedusage/#", FAILEDUSAGE_ID_URI_CODE);

        // The short paths "ued" and "asd" carry the user-event and app-status codes. Neither of
        // these tables has a projection map filled below.
        uriMatcher.addURI("com.att.provider.wise", "ued", USER_EVENT_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "ued/#", USER_EVENT_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "asd", APP_STATUS_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "asd/#", APP_STATUS_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "aswscreenstats", SCREEN_STATS_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "aswscreenstats/#", SCREEN_STATS_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "ace", ACE_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "ace/#", ACE_ID_URI_CODE);

        // This path string is what callers must use to reach dalteLioTable, whatever the constant
        // names say.
        uriMatcher.addURI("com.att.provider.wise", "daltelio", NO_PING_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "daltelio/#", NO_PING_ID_URI_CODE);

        // Path matching is case-sensitive, so the camel-case segments here and on the next
        // registration must be written exactly as shown.
        uriMatcher.addURI("com.att.provider.wise", "blockedHotspots", BLOCKED_HOTSPOTS_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "blockedHotspots/#", BLOCKED_HOTSPOTS_ID_URI_CODE);

        uriMatcher.addURI("com.att.provider.wise", "wifiNetworkSuggestions", WIFI_NETWORK_SUGGESTIONS_URI_CODE);
        uriMatcher.addURI("com.att.provider.wise", "wifiNetworkSuggestions/#", WIFI_NETWORK_SUGGESTIONS_ID_URI_CODE);


        // Create and initialize projection map for DB Fields
        hotspotProjectionMap = new HashMap<String, String>();
        // The map covers every column that onCreate gives CommunityList, including WIFI_LEVEL,
        // WIFI_LINK_SPEED and WIFI_PING_RESULT. bulkInsert never binds those columns, so rows it
        // writes hold NULL there.
        hotspotProjectionMap.put("WIFI_SSID", "WIFI_SSID");
        hotspotProjectionMap.put("WIFI_BSSID", "WIFI_BSSID");
        hotspotProjectionMap.put("WIFI_CAPABILITY", "WIFI_CAPABILITY");
        hotspotProjectionMap.put("WIFI_LEVEL", "WIFI_LEVEL");
        hotspotProjectionMap.put("WIFI_CHANNEL_FREQUENCY", "WIFI_CHANNEL_FREQUENCY");
        hotspotProjectionMap.put("WIFI_LINK_SPEED", "WIFI_LINK_SPEED");
        hotspotProjectionMap.put("WIFI_IP_ADDRESS", "WIFI_IP_ADDRESS");
        hotspotProjectionMap.put("WIFI_PING_RESULT", "WIFI_PING_RESULT");
        hotspotProjectionMap.put("HS_COMMUNITY", "HS_COMMUNITY");
        hotspotProjectionMap.put("WIFI_SIGNALSTRENGTH", "WIFI_SIGNALSTRENGTH");
        hotspotProjectionMap.put("HS_LATITUDE", "HS_LATITUDE");
        hotspotProjectionMap.put("HS_LONGITUDE", "HS_LONGITUDE");
        hotspotProjectionMap.put("HS_ACCURACY", "HS_ACCURACY");
        hotspotProjectionMap.put("HS_PASSWORD", "HS_PASSWORD");
        hotspotProjectionMap.put("CELL_LAC", "CELL_LAC");
        hotspotProjectionMap.put("RATING", "RATING");
        hotspotProjectionMap.put("IS_MY_SPOT", "IS_MY_SPOT");
        hotspotProjectionMap.put("IS_SSID_BLACK_LIST", "IS_SSID_BLACK_LIST");


        // These nine keys are the full column set of RFfingerprintMaster. Six of them form its
        // primary key in onCreate.
        rfProjectionMap = new HashMap<String, String>();
        rfProjectionMap.put("WIFI_BSSID", "WIFI_BSSID");
        rfProjectionMap.put("WIFI_SSID", "WIFI_SSID");
        rfProjectionMap.put("CELLID", "CELLID");
        rfProjectionMap.put("SECURITY_TYPE", "SECURITY_TYPE");
        rfProjectionMap.put("CELL_LAC", "CELL_LAC");
        rfProjectionMap.put("RSSI", "RSSI");
        rfProjectionMap.put("NEIGHBOR_CELL_IDS", "NEIGHBOR_CELL_IDS");
        rfProjectionMap.put("MATCH_COUNT", "MATCH_COUNT");
        rfProjectionMap.put("IS_MY_SPOT", "IS_MY_SPOT");

        // WIFI_SNO is the AUTOINCREMENT key of MySpot. It is exposed for reading, but neither
        // bulkInsert nor the schema expects callers to supply it.
        mySpotProjectionMap = new HashMap<String, String>();
        mySpotProjectionMap.put("WIFI_SNO", "WIFI_SNO");
        mySpotProjectionMap.put("WIFI_BSSID", "WIFI_BSSID");
        mySpotProjectionMap.put("WIFI_SSID", "WIFI_SSID");
        mySpotProjectionMap.put("TIMES_CONNECTED", "TIMES_CONNECTED");
        mySpotProjectionMap.put("TIMES_FAILED", "TIMES_FAILED");
        mySpotProjectionMap.put("LAST_USED", "LAST_USED");
        mySpotProjectionMap.put("NET_ID", "NET_ID");
        mySpotProjectionMap.put("LAT", "LAT");
        mySpotProjectionMap.put("LONG", "LONG");
        mySpotProjectionMap.put("ACCURACY", "ACCURACY");
        mySpotProjectionMap.put("PASSWORD", "PASSWORD");
        mySpotProjectionMap.put("CAPABILITIES", "CAPABILITIES");
        mySpotProjectionMap.put("CONNECTION_MSG", "CONNECTION_MSG");
        mySpotProjectionMap.put("DISCONNECTION_MSG", "DISCONNECTION_MSG");
        mySpotProjectionMap.put("PHONE_NUMBERS", "PHONE_NUMBERS");
        mySpotProjectionMap.put("MSG_SEND_CRITERIA", "MSG_SEND_CRITERIA");

        // The twenty keys mirror oppurtunityCreateSql one-for-one. A new column must be added to
        // both places, and to the bulk insert bindings, before callers can read or write it.
        oppurtunityProjectionMap = new HashMap<String, String>();
        oppurtunityProjectionMap.put("WIFI_BSSID", "WIFI_BSSID");
        oppurtunityProjectionMap.put("WIFI_SSID", "WIFI_SSID");
        oppurtunityProjectionMap.put("OPPURTUNITY_LAC", "OPPURTUNITY_LAC");
        oppurtunityProjectionMap.put("OPPURTUNITY_LAST_TIME_SEEN", "OPPURTUNITY_LAST_TIME_SEEN");
        oppurtunityProjectionMap.put("OPPURTUNITY_FIRST_TIME_SEEN", "OPPURTUNITY_FIRST_TIME_SEEN");
        oppurtunityProjectionMap.put("TIMES_SEEN", "TIMES_SEEN");
        oppurtunityProjectionMap.put("OPPURTUNITY_LAST_SEVEN_DAYS", "OPPURTUNITY_LAST_SEVEN_DAYS");
        oppurtunityProjectionMap.put("COMMUNITY", "COMMUNITY");
        oppurtunityProjectionMap.put("CAPABILITIES", "CAPABILITIES");
        oppurtunityProjectionMap.put("PROMPT", "PROMPT");
        oppurtunityProjectionMap.put("LAT", "LAT");
        oppurtunityProjectionMap.put("LONG", "LONG");
        oppurtunityProjectionMap.put("ACCURACY", "ACCURACY");
        oppurtunityProjectionMap.put("OPPURTUNITY_PROVIDER", "OPPURTUNITY_PROVIDER");
        oppurtunityProjectionMap.put("OPPURTUNITY_IS_LOCATION_POPULATED", "OPPURTUNITY_IS_LOCATION_POPULATED");
        oppurtunityProjectionMap.put("RATING", "RATING");
        oppurtunityProjectionMap.put("IS_SENT_TO_SERVER", "IS_SENT_TO_SERVER");
        oppurtunityProjectionMap.put("ALL_TIMES_SEEN", "ALL_TIMES_SEEN");
        oppurtunityProjectionMap.put("LAST_TIME_SEEN_TIMEZONE", "LAST_TIME_SEEN_TIMEZONE");
        oppurtunityProjectionMap.put("NETWORK_CARRIER_CODE", "NETWORK_CARRIER_CODE");

        // The keys use the HT_ prefix. They are the names the HOTTRACK query paths accept, and
        // they are matched exactly, letter case included.
        hotspotTrackerProjectionMap = new HashMap<String, String>();
        hotspotTrackerProjectionMap.put("HT_BSSID", "HT_BSSID");
        hotspotTrackerProjectionMap.put("HT_COUNT", "HT_COUNT");
        hotspotTrackerProjectionMap.put("HT_FAIL", "HT_FAIL");
        hotspotTrackerProjectionMap.put("HT_DATE", "HT_DATE");
        hotspotTrackerProjectionMap.put("HT_TYPE", "HT_TYPE");

        // Only three columns are exposed for the fingerprint sub table, which is all the RFSUB
        // query cases can select.
        fingerPrintSubProjectionMap = new HashMap<String, String>();
        fingerPrintSubProjectionMap.put("WIFI_BSSID", "WIFI_BSSID");
        fingerPrintSubProjectionMap.put("CELLID", "CELLID");
        fingerPrintSubProjectionMap.put("RSSI", "RSSI");

        // The map has the three columns of BadHotspotTable as created in onCreate, with WIFI_BSSID
        // as its key.
        badHotspotProjectionMap = new HashMap<String, String>();
        badHotspotProjectionMap.put("WIFI_BSSID", "WIFI_BSSID");
        badHotspotProjectionMap.put("WIFI_SSID", "WIFI_SSID");
        badHotspotProjectionMap.put("WIFI_LASTATTEMP", "WIFI_LASTATTEMP");

        // FailedUsageUploads has only these two columns and no primary key, so a query without a
        // projection returns exactly FU_INDEX and FU_UPLOAD.
        failedUsageProjectionMap = new HashMap<String, String>();
        failedUsageProjectionMap.put("FU_INDEX", "FU_INDEX");
        failedUsageProjectionMap.put("FU_UPLOAD", "FU_UPLOAD");

        // All seven screen-stats columns are TEXT in the schema, so durations and times come back
        // as strings whatever type the caller inserted.
        screenStatsProjectionMap = new HashMap<String, String>();
        screenStatsProjectionMap.put("SS_SCREEN", "SS_SCREEN");
        screenStatsProjectionMap.put("SS_NAVIGATION", "SS_NAVIGATION");
        screenStatsProjectionMap.put("SS_ACTIONS", "SS_ACTIONS");
        screenStatsProjectionMap.put("SS_NETWORK", "SS_NETWORK");
        screenStatsProjectionMap.put("SS_NETWORK_STATUS", "SS_NETWORK_STATUS");
        screenStatsProjectionMap.put("SS_DURATION", "SS_DURATION");
        screenStatsProjectionMap.put("SS_TIME", "SS_TIME");

        // These keys match the AutoClick schema, where ACE_ID is the primary key and every column
        // is TEXT.
        autoClickProjectionMap = new HashMap<String, String>();
        autoClickProjectionMap.put("ACE_ID", "ACE_ID");
        autoClickProjectionMap.put("ACE_CREATION", "ACE_CREATION");
        autoClickProjectionMap.put("ACE_ACCURACY", "ACE_ACCURACY");
        autoClickProjectionMap.put("ACE_CELL_ID", "ACE_CELL_ID");
        autoClickProjectionMap.put("ACE_CELL_LAC", "ACE_CELL_LAC");
        autoClickProjectionMap.put("ACE_LAT", "ACE_LAT");
        autoClickProjectionMap.put("ACE_LON", "ACE_LON");
        autoClickProjectionMap.put("ACE_PAGES", "ACE_PAGES");
        autoClickProjectionMap.put("ACE_SSID", "ACE_SSID");
        autoClickProjectionMap.put("ACE_MAC_ADDRESS", "ACE_MAC_ADDRESS");
        autoClickProjectionMap.put("ACE_STATUS", "ACE_STATUS");

        // The nineteen keys match the dalteLioTable create statement used both in onCreate and in
        // the version-12 upgrade step.
        dalteLioProjectionMap = new HashMap<>();
        dalteLioProjectionMap.put("BSSID", "BSSID");
        dalteLioProjectionMap.put("SSID", "SSID");
        dalteLioProjectionMap.put("CONNECT_COUNT", "CONNECT_COUNT");
        dalteLioProjectionMap.put("LIFETIME_CONNECT_COUNT", "LIFETIME_CONNECT_COUNT");
        dalteLioProjectionMap.put("CELL_LAC", "CELL_LAC");
        dalteLioProjectionMap.put("ENCRYPTION", "ENCRYPTION");
        dalteLioProjectionMap.put("ACCESS_TIME", "ACCESS_TIME");
        dalteLioProjectionMap.put("IS_LOCATION_AVAILABLE", "IS_LOCATION_AVAILABLE");
        dalteLioProjectionMap.put("LATITUDE", "LATITUDE");
        dalteLioProjectionMap.put("LONGITUDE", "LONGITUDE");
        dalteLioProjectionMap.put("ACCURACY", "ACCURACY");
        dalteLioProjectionMap.put("PROVIDER", "PROVIDER");
        dalteLioProjectionMap.put("DATA_USAGE", "DATA_USAGE");
        dalteLioProjectionMap.put("IS_INTERACTIVE", "IS_INTERACTIVE");
        dalteLioProjectionMap.put("BEHAVIOR", "BEHAVIOR");
        dalteLioProjectionMap.put("EXPERIENCE", "EXPERIENCE");
        dalteLioProjectionMap.put("IS_DO_NOT_SHOW_TOGGLE_ON", "IS_DO_NOT_SHOW_TOGGLE_ON");
        dalteLioProjectionMap.put("FIRST_SEEN_TIME", "FIRST_SEEN_TIME");
        dalteLioProjectionMap.put("IS_SEND_TO_SERVER", "IS_SEND_TO_SERVER");

        // Lookups in a HashMap are case-sensitive even though SQLite column names are not. A
        // caller asking for "bssid" or "BlockDuration" is therefore rejected by the query builder,
        // and must use the exact spellings here.
        blockedHotspotsProjectionMap = new HashMap<String, String>();
        blockedHotspotsProjectionMap.put("BSSID", "BSSID");
        blockedHotspotsProjectionMap.put("SSID", "SSID");
        blockedHotspotsProjectionMap.put("blockDuration", "blockDuration");
        blockedHotspotsProjectionMap.put("blockedDate", "blockedDate");
        blockedHotspotsProjectionMap.put("cellLacLong", "cellLacLong");
        blockedHotspotsProjectionMap.put("cellLacLat", "cellLacLat");
        blockedHotspotsProjectionMap.put("isSecured", "isSecured");
        blockedHotspotsProjectionMap.put("latLonProvider", "latLonProvider");
        blockedHotspotsProjectionMap.put("cellLac", "cellLac");
        blockedHotspotsProjectionMap.put("protocol", "protocol");
        blockedHotspotsProjectionMap.put("accuracy", "accuracy");
        blockedHotspotsProjectionMap.put("encryptType", "encryptType");

        // The keys are the blocked-hotspot keys minus blockDuration, blockedDate and
        // latLonProvider, mirroring the smaller suggestions table.
        wifiNetworkSuggestionsProjectionMap = new HashMap<String, String>();
        wifiNetworkSuggestionsProjectionMap.put("BSSID", "BSSID");
        wifiNetworkSuggestionsProjectionMap.put("SSID", "SSID");
        wifiNetworkSuggestionsProjectionMap.put("cellLacLat", "cellLacLat");
        wifiNetworkSuggestionsProjectionMap.put("cellLacLong", "cellLacLong");
        wifiNetworkSuggestionsProjectionMap.put("isSecured", "isSecured");
        wifiNetworkSuggestionsProjectionMap.put("cellLac", "cellLac");
        wifiNetworkSuggestionsProjectionMap.put("protocol", "protocol");
        wifiNetworkSuggestionsProjectionMap.put("accuracy", "accuracy");
        wifiNetworkSuggestionsProjectionMap.put("encryptType", "encryptType");


    }

    /**
     * Inserts a whole array with one precompiled statement inside one transaction, for six tables
     * only. Any other code throws UnsupportedOperationException. The return value is
     * values.length, not a count of rows that were executed, or 0 for a rolled-back MySpot,
     * blocked-hotspot or suggestion batch.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The database is opened before the URI is checked, so even an unsupported URI opens the
        // file and runs any pending onCreate or onUpgrade before the default branch throws.
        SQLiteDatabase sqlDb = databaseHelper.getWritableDatabase();
        SQLiteStatement statement;
        switch (uriMatcher.match(uri)) {
            case HOTSPOTS_URI_CODE:
                // One transaction per batch makes all rows commit together. Without it, each
                // execute would run in its own implicit transaction and a failure halfway would
                // leave part of the batch stored.
                sqlDb.beginTransaction();
                String hotSpotSQL = DbConstants.INSERT_COMMUNITY_LIST;
                // The INSERT is compiled once and rebound for every row. Bound values persist
                // between executes, so every index must be bound again on each pass, as the loop
                // does.
                statement = sqlDb.compileStatement(hotSpotSQL);
                FileLogger.warn(TAG, "hotspots bulk insert sql: " + hotSpotSQL);
                String insertString;
                try {
                    for (ContentValues value : values) {
                        // SQLiteProgram.bindString throws IllegalArgumentException for a null
                        // value. A row missing any string key, or holding null for it, therefore
                        // aborts the whole batch through the catch below.
                        insertString = value.getAsString("WIFI_BSSID");
                        statement.bindString(1, insertString);
                        insertString = value.getAsString("WIFI_SSID");
                        statement.bindString(2, insertString);
                        // getAsLong returns a boxed Long that is unboxed for bindLong. A number
                        // stored as the String "12" converts to 12, but a missing key or "abc"
                        // yields null and the unboxing throws NullPointerException, failing the
                        // batch.
                        statement.bindLong(3, value.getAsLong("CELL_LAC"));
                        insertString = value.getAsString("HS_COMMUNITY");
                        statement.bindString(4, insertString);
                        insertString = value.getAsString("WIFI_CAPABILITY");
                        statement.bindString(5, insertString);
                        statement.bindLong(6, value.getAsLong("RATING"));
                        statement.bindDouble(7, value.getAsDouble("HS_LATITUDE"));
                        statement.bindDouble(8, value.getAsDouble("HS_LONGITUDE"));
                        // A float is widened to double for binding, so an accuracy of 3.7f is
                        // stored as 3.700000047683716 rather than 3.7.
                        statement.bindDouble(9, value.getAsFloat("HS_ACCURACY"));
                        insertString = value.getAsString("HS_PASSWORD");
                        statement.bindString(10, insertString);
                        statement.bindLong(11, value.getAsLong("IS_MY_SPOT"));
                        statement.execute();
                    }
                    statement.close();
                    // This marks the transaction for commit. endTransaction in the finally block
                    // commits only when this line was reached, and rolls back otherwise.
                    sqlDb.setTransactionSuccessful();
                } catch (Exception ex) {
                    FileLogger.info(TAG, "Exception while bulk inserting into Hotspots table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                    // Because the finally block runs before the exception leaves the method, the
                    // batch is already rolled back and the notifyChange below is skipped. The new
                    // exception carries only the URI; the cause is in the log lines just written.
                    throw new SQLiteException("unsupported uri: " + uri);
                } finally {
                    sqlDb.endTransaction();
                }
                // Observers are notified only after the commit, so a re-query started by the
                // notification sees the whole batch.
                getContext().getContentResolver().notifyChange(WiseContract.Columns.HOTSPOTS_CONTENT_URI, null);
                FileLogger.debug(TAG, "rows inserted: " + values.length);
                break;
            // MySpot rows are bound without WIFI_SNO. SQLite assigns that AUTOINCREMENT key
            // itself, and it never hands out a value again once it has been used.
            case MYSPOT_URI_CODE:
                sqlDb.beginTransaction();
                String mySpotSQL = com.att.android.attsmartwifi.database.DbConstants.INSERT_MY_SPOT;
                statement = sqlDb.compileStatement(mySpotSQL);
                FileLogger.warn(TAG, "myspot list bulk insert sql: " + mySpotSQL);
                try {
                    for (ContentValues value : values) {
                        statement.bindString(1, value.getAsString("WIFI_BSSID"));
                        statement.bindString(2, value.getAsString("WIFI_SSID"));
                        // getAsInteger is widened to long for binding. A count stored as a Long is
                        // first cut to an int, so values above 2147483647 would wrap before they
                        // reach the database.
                        statement.bindLong(3, value.getAsInteger("TIMES_CONNECTED"));
                        statement.bindLong(4, value.getAsInteger("TIMES_FAILED"));
                        statement.bindLong(5, value.getAsLong("LAST_USED"));
                        statement.bindLong(6, value.getAsLong("NET_ID"));
                        statement.bindDouble(7, value.getAsDouble("LAT"));
                        statement.bindDouble(8, value.getAsDouble("LONG"));
                        statement.bindDouble(9, value.getAsFloat("ACCURACY"));
                        statement.bindString(10, value.getAsString("CONNECTION_MSG"));
                        statement.bindString(11, value.getAsString("DISCONNECTION_MSG"));
                        // MSG_SEND_CRITERIA is read with getAsLong but stored in an integer
                        // column. Like every bound key, it must be present or the batch is rolled
                        // back and 0 is returned.
                        statement.bindLong(12, value.getAsLong("MSG_SEND_CRITERIA"));
                        statement.bindString(13, value.getAsString("PHONE_NUMBERS"));
                        statement.bindString(14, value.getAsString("PASSWORD"));
                        statement.bindString(15, value.getAsString("CAPABILITIES"));
                        statement.execute();
                    }
                    statement.close();
                    sqlDb.setTransactionSuccessful();
                } catch (Exception ex) {
                    FileLogger.info(TAG, "Exception while bulk inserting into MySpots");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                    // The batch is rolled back: nothing was inserted and observers are not told.
                    return 0;
                } finally {
                    // The finally block also runs on the early return in the catch, so the
                    // transaction is always ended. Because it was not marked successful, it ends
                    // as a rollback.
                    sqlDb.endTransaction();
                }
                getContext().getContentResolver().notifyChange(WiseContract.Columns.MYSPOT_CONTENT_URI, null);
                FileLogger.debug(TAG, "rows inserted: " + values.length);
                break;
            // The opportunity table is keyed on WIFI_BSSID alone, so two values in one batch with
            // the same BSSID collide under the key. What happens then depends on the INSERT text
            // in DbConstants.
            case OPPURTUNITY_URI_CODE:
                sqlDb.beginTransaction();
                String oppListSQL = DbConstants.INSERT_OPPORTUNITY;
                statement = sqlDb.compileStatement(oppListSQL);
                FileLogger.warn(TAG, "opp list bulk insert sql: " + oppListSQL);
                try {
                    for (ContentValues value : values) {
                        statement.bindString(1, value.getAsString("WIFI_BSSID"));
                        statement.bindString(2, value.getAsString("WIFI_SSID"));
                        statement.bindLong(3, value.getAsLong("OPPURTUNITY_LAST_TIME_SEEN"));
                        statement.bindLong(4, value.getAsLong("OPPURTUNITY_FIRST_TIME_SEEN"));
                        statement.bindLong(5, value.getAsLong("TIMES_SEEN"));
                        statement.bindString(6, value.getAsString("OPPURTUNITY_LAST_SEVEN_DAYS"));
                        statement.bindString(7, value.getAsString("COMMUNITY"));
                        statement.bindString(8, value.getAsString("CAPABILITIES"));
                        statement.bindString(9, value.getAsString("PROMPT"));
                        statement.bindDouble(10, value.getAsDouble("LAT"));
                        statement.bindDouble(11, value.getAsDouble("LONG"));
                        // RATING is the only bulk column with a default. For example, a row with
                        // no RATING key gets null from getAsLong, which becomes 0 here and is
                        // bound as 0 instead of failing the batch.
                        Long rating = value.getAsLong("RATING");
                        rating = (rating == null ? 0 : rating);
                        statement.bindLong(12, rating);
                        statement.bindDouble(13, value.getAsFloat("ACCURACY"));
                        // OPPURTUNITY_LAC goes through getAsInteger, so a LAC supplied as a Long
                        // is truncated to an int before it is bound.
                        statement.bindLong(14, value.getAsInteger("OPPURTUNITY_LAC"));
                        statement.bindString(15, value.getAsString("OPPURTUNITY_PROVIDER"));
                        statement.bindLong(16, value.getAsLong("OPPURTUNITY_IS_LOCATION_POPULATED"));
                        statement.bindLong(17, value.getAsLong("IS_SENT_TO_SERVER"));
                        statement.bindString(18, value.getAsString("ALL_TIMES_SEEN"));
                        statement.bindString(19, value.getAsString("LAST_TIME_SEEN_TIMEZONE"));
                        statement.bindString(20, value.getAsString("NETWORK_CARRIER_CODE"));
                        statement.execute();
                    }
                    statement.close();
                    sqlDb.setTransactionSuccessful();
                } catch (Exception ex) {
                    FileLogger.info(TAG, "Exception while bulk inserting into insertOppoturnityLists");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                    throw new SQLiteException("unsupported uri: " + uri);
                } finally {
                    sqlDb.endTransaction();
                }
                getContext().getContentResolver().notifyChange(WiseContract.Columns.OPPORTUNITY_CONTENT_URI, null);
                FileLogger.debug(TAG, "rows inserted: " + values.length);
                break;
            // Every fingerprint column bound here except RSSI, NEIGHBOR_CELL_IDS and MATCH_COUNT
            // is NOT NULL and part of the six-column primary key in the schema.
            case RF_URI_CODE:
                sqlDb.beginTransaction();
                String fingerprintSQL = com.att.android.attsmartwifi.database.DbConstants.INSERT_RF_FINGERPRINT;
                statement = sqlDb.compileStatement(fingerprintSQL);
                FileLogger.warn(TAG, "fingerPrint bulk insert sql: " + fingerprintSQL);
                try {
                    for (ContentValues value : values) {
                        statement.bindString(1, value.getAsString("WIFI_BSSID"));
                        statement.bindString(2, value.getAsString("WIFI_SSID"));
                        // CELLID and CELL_LAC are bound as longs into TEXT columns. SQLite's TEXT
                        // affinity stores them as strings, so 310 is read back as "310".
                        statement.bindLong(3, value.getAsLong("CELLID"));
                        statement.bindString(4, value.getAsString("SECURITY_TYPE"));
                        statement.bindLong(5, value.getAsLong("CELL_LAC"));
                        statement.bindLong(6, value.getAsLong("RSSI"));
                        statement.bindString(7, value.getAsString("NEIGHBOR_CELL_IDS"));
                        statement.bindLong(8, value.getAsLong("MATCH_COUNT"));
                        statement.bindLong(9, value.getAsLong("IS_MY_SPOT"));
                        statement.execute();
                    }
                    statement.close();
                    sqlDb.setTransactionSuccessful();
                } catch (Exception ex) {
                    FileLogger.info(TAG, "Exception while bulk inserting into Hotspots table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                    throw new SQLiteException("unsupported uri: " + uri);
                } finally {
                    sqlDb.endTransaction();
                }
                getContext().getContentResolver().notifyChange(WiseContract.Columns.RF_CONTENT_URI, null);
                FileLogger.debug(TAG, "rows inserted: " + values.length);
                break;
            // The blocked-hotspot batch reuses the rollback-and-return-0 handling of the MySpot
            // case instead of rethrowing.
            case BLOCKED_HOTSPOTS_URI_CODE:
                sqlDb.beginTransaction();
                String hotspotToBeInserted = DbConstants.INSERT_BLOCKED_HOTSPOT;
                statement = sqlDb.compileStatement(hotspotToBeInserted);
                FileLogger.warn(TAG, "blockedhotspot list bulk insert sql: " + hotspotToBeInserted);
                FileLogger.debug(TAG, "values for insert: " + values);
                try {
                    for (ContentValues value : values) {
                        statement.bindString(1, value.getAsString("BSSID"));
                        statement.bindString(2, value.getAsString("SSID"));
                        // blockDuration is bound as a double into a column declared LONG, which
                        // has NUMERIC affinity in SQLite. A value of 3600.0 is therefore stored as
                        // the integer 3600, while 3600.5 stays a real.
                        statement.bindDouble(3, value.getAsDouble("blockDuration"));
                        statement.bindString(4, value.getAsString("blockedDate"));
                        statement.bindDouble(5, value.getAsDouble("cellLacLat"));
                        statement.bindDouble(6, value.getAsDouble("cellLacLong"));
                        statement.bindString(7, value.getAsString("protocol"));
                        statement.bindDouble(8, value.getAsDouble("accuracy"));
                        // cellLac is read with getAsDouble and stored in a DOUBLE column, so a LAC
                        // of 12345 comes back as 12345.0 from getDouble or "12345.0" from
                        // getString.
                        statement.bindDouble(9, value.getAsDouble("cellLac"));
                        statement.bindString(10, value.getAsString("encryptType"));
                        statement.bindString(11, value.getAsString("latLonProvider"));
                        // isSecured is bound as a long. A Boolean in the ContentValues would not
                        // convert through getAsLong, which returns null for it, so callers must
                        // put 0 or 1.
                        statement.bindLong(12, value.getAsLong("isSecured"));
                        statement.execute();
                    }
                    statement.close();
                    sqlDb.setTransactionSuccessful();
                } catch (Exception ex) {
                    FileLogger.info(TAG, "Exception while bulk inserting into BlockedHotspots");
                    // As with the MySpot and WifiNetworkSuggestions batches, the failure is logged
                    // and a rolled-back batch reports 0 rows without notifying observers.
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                    return 0;
                } finally {
                    sqlDb.endTransaction();
                }
                getContext().getContentResolver().notifyChange(WiseContract.Columns.BLOCKED_HOTSPOTS_CONTENT_URI, null);
                FileLogger.debug(TAG, "rows inserted: " + values.length);
                break;
            // The suggestions batch binds nine columns in the order expected by
            // INSERT_NETWORK_SUGGESTION, which differs from the column order in
            // wifiNetworkSuggestionsCreateSql, so both lists must be kept in step with that
            // statement.
            case WIFI_NETWORK_SUGGESTIONS_URI_CODE:
                sqlDb.beginTransaction();
                String hotspotToBeInsertedWifiNetworkSuggestions = DbConstants.INSERT_NETWORK_SUGGESTION;
                statement = sqlDb.compileStatement(hotspotToBeInsertedWifiNetworkSuggestions);
                FileLogger.warn(TAG, "WifiNetworkSuggestions list bulk insert sql: " + hotspotToBeInsertedWifiNetworkSuggestions);
                try {
                    for (ContentValues value : values) {
                        statement.bindString(1, value.getAsString("BSSID"));
                        statement.bindString(2, value.getAsString("SSID"));
                        statement.bindDouble(3, value.getAsDouble("cellLacLat"));
                        statement.bindDouble(4, value.getAsDouble("cellLacLong"));
                        // isSecured sits in the fifth position here but twelfth in the blocked
                        // batch. The bind indexes follow each INSERT string, not the table layout.
                        statement.bindLong(5, value.getAsLong("isSecured"));
                        statement.bindString(6, value.getAsString("protocol"));
                        statement.bindDouble(7, value.getAsDouble("accuracy"));
                        statement.bindDouble(8, value.getAsDouble("cellLac"));
                        statement.bindString(9, value.getAsString("encryptType"));
                        statement.execute();
                    }
                    statement.close();
                    sqlDb.setTransactionSuccessful();
                } catch (Exception ex) {
                    FileLogger.info(TAG, "Exception while bulk inserting into WifiNetworkSuggestions");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                    return 0;
                } finally {
                    sqlDb.endTransaction();
                }
                // Observers of the suggestions content URI are notified once per batch, not once
                // per row.
                getContext().getContentResolver().notifyChange(WiseContract.Columns.SUGGESTIONS_CONTENT_URI, null);
                FileLogger.debug(TAG, "rows inserted: " + values.length);
                break;

            // The default branch throws before any transaction is begun, so there is nothing to
            // roll back.
            default:
                throw new UnsupportedOperationException("unsupported uri: " + uri);
        }
        // The result counts the array, not the rows the statement changed. For example, five
        // values that commit return 5, and an empty array still begins and commits an empty
        // transaction, notifies, and returns 0.
        return values.length;
    }

    /**
     * Each case passes the caller's where and whereArgs straight to SQLiteDatabase.delete on one
     * table, and a null where removes every row of that table. An exception inside a case is
     * logged and leaves count at 0, and observers of the request URI are notified whatever the
     * outcome.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {

        int count = 0;
        SQLiteDatabase sqlDatabase = null;

        sqlDatabase = databaseHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
            // The numeric segment of a hotspots/# URI is not used here: this case deletes exactly
            // what the caller's where selects, the same as the list case below.
            case HOTSPOTS_ID_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting from HOTSPOTS_ID_TABLE_NAME");
                    count = sqlDatabase.delete(communityListTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from HOTSPOT_ID Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case HOTSPOTS_URI_CODE:

                try {
                    // The where text and its arguments are logged at debug level before the call,
                    // which shows the exact filter when a delete removes more or fewer rows than
                    // expected.
                    FileLogger.debug(TAG, "Deleti ng from HOTSPOTS_TABLE_NAME");
                    FileLogger.debug(TAG, "where: " + where);
                    FileLogger.debug(TAG, "whereArgs: " + Arrays.toString(whereArgs));
                    count = sqlDatabase.delete(communityListTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from OPPURTUNITY Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case RF_ID_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting RF Fingerprint Master Table");
                    count = sqlDatabase.delete(rfFingerprintMasterTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from RF_ID Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case RF_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting RF Fingerprint Master Table");
                    FileLogger.debug(TAG, "where: " + where);
                    FileLogger.debug(TAG, "whereArgs: " + Arrays.toString(whereArgs));
                    count = sqlDatabase.delete(rfFingerprintMasterTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from RF Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case MYSPOT_ID_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting MYSPOT Table");
                    count = sqlDatabase.delete(mySpotTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from MYSPOT_ID Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case MYSPOT_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting MYSPOT Table");
                    FileLogger.debug(TAG, "where: " + where);
                    FileLogger.debug(TAG, "whereArgs: " + Arrays.toString(whereArgs));
                    count = sqlDatabase.delete(mySpotTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from MYSPOT Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case OPPURTUNITY_ID_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting OPPURTUNITY_ID Table");
                    count = sqlDatabase.delete(oppurtunityListTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from OPPURTUNITY Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case OPPURTUNITY_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting OPPURTUNITY Table");
                    FileLogger.debug(TAG, "where: " + where);
                    FileLogger.debug(TAG, "whereArgs: " + Arrays.toString(whereArgs));
                    count = sqlDatabase.delete(oppurtunityListTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from OPPURTUNITY Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            // FAILEDUSAGE has no column to use as a row id here, so deletions rely on the caller
            // matching FU_INDEX or FU_UPLOAD in the where.
            case FAILEDUSAGE_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting FAILED_USAGE Table");
                    count = sqlDatabase.delete(failedUsageTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from FAILED_USAGE Table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case HOTTRACK_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting HOTSPOT TRACKER Table");
                    FileLogger.debug(TAG, "where: " + where);
                    FileLogger.debug(TAG, "whereArgs: " + Arrays.toString(whereArgs));
                    count = sqlDatabase.delete(hotspotTrackerTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case RFSUB_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting from RF sub Table");
                    count = sqlDatabase.delete(fingerPrintSubTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case BADHOTSPOT_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting BADHOTSPOT Table");
                    count = sqlDatabase.delete(badHotspotTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            // These three ID codes are accepted but do nothing. The method still returns 0 and
            // still sends a change notification for the URI.
            case HOTTRACK_ID_URI_CODE:
            case BADHOTSPOT_ID_URI_CODE:
            case FAILEDUSAGE_ID_URI_CODE:
                break;
            // The user-event table is cleared or filtered here without a log line before the call.
            // Only a failure is logged.
            case USER_EVENT_URI_CODE:
                try {
                    count = sqlDatabase.delete(userEventDataTable, where, whereArgs);
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, "delete: " + e.getMessage(), e);
                }
                break;
            case SCREEN_STATS_URI_CODE:
                try {
                    FileLogger.warn(TAG, "deleting screens stats table");
                    count = sqlDatabase.delete(screenStatsTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting records from screens stats table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case APP_STATUS_URI_CODE:
                try {
                    count = sqlDatabase.delete(appStatusDataTable, where, whereArgs);
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, "delete: " + e.getMessage(), e);
                }
                break;
            case ACE_URI_CODE:
                try {
                    FileLogger.warn(TAG, "deleting auto click table");
                    count = sqlDatabase.delete(autoClickTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting records from auto click table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            // The NO_PING code deletes from dalteLioTable, the same table the "daltelio" path
            // reaches in insert, update and query.
            case NO_PING_URI_CODE:
                try {
                    FileLogger.warn(TAG, "deleting NO_PING table");
                    count = sqlDatabase.delete(dalteLioTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "ERROR: deleting usage from NO_PING table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            // Blocked hotspots are normally removed with a where on BSSID, the table's primary
            // key, so one argument selects at most one row.
            case BLOCKED_HOTSPOTS_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting from BlockedHotspots Table");
                    FileLogger.debug(TAG, "where: " + where);
                    FileLogger.debug(TAG, "whereArgs: " + Arrays.toString(whereArgs));
                    count = sqlDatabase.delete(blockedHotspotsTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Error deleting hotspot from BlockedHotspots table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case WIFI_NETWORK_SUGGESTIONS_URI_CODE:
                try {
                    FileLogger.debug(TAG, "Deleting from WifiNetworkSuggestions Table");
                    FileLogger.debug(TAG, "where: " + where);
                    FileLogger.debug(TAG, "whereArgs: " + Arrays.toString(whereArgs));
                    count = sqlDatabase.delete(wifiNetworkSuggestionsTable, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Error deleting hotspot from WifiNetworkSuggestions table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            // Unmatched codes throw before the notification below, so no observer is told about a
            // delete that never ran.
            default:
                FileLogger.debug(TAG, "Unknown URI: " + uri);
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the exact request URI are notified even when count is 0 or the delete
        // failed and was logged.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Maps each matched code to a MIME type, using the dir form for whole tables and the item form
     * for single rows. Only HOTSPOTS_ID and RF_ID have item types; every other ID code, such as
     * myspot/5, reaches the default branch and throws IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case HOTSPOTS_URI_CODE:
                FileLogger.warn(TAG, "GetType 1st Case");
                return "vnd.android.cursor.dir/vnd.att.hotspot";
            case HOTSPOTS_ID_URI_CODE:
                FileLogger.warn(TAG, "GetType 2nd Case");
                return "vnd.android.cursor.item/vnd.att.hotspot";
            case RF_URI_CODE:
                FileLogger.warn(TAG, "GetType 3rd Case");
                return "vnd.android.cursor.dir/vnd.att.rffingerprint";
            case RF_ID_URI_CODE:
                FileLogger.warn(TAG, "GetType 3rd Case");
                return "vnd.android.cursor.item/vnd.att.rffingerprint";
            case MYSPOT_URI_CODE:
                FileLogger.warn(TAG, "GetType 4th Case");
                return "vnd.android.cursor.dir/vnd.att.myspot";
            case OPPURTUNITY_URI_CODE:
                FileLogger.warn(TAG, "GetType 5th Case");
                return "vnd.android.cursor.dir/vnd.att.oppurtunity";
            case HOTTRACK_URI_CODE:
                FileLogger.warn(TAG, "GetType 6th Case");
                return "vnd.android.cursor.dir/vnd.att.hottrack";
            case RFSUB_URI_CODE:
                FileLogger.warn(TAG, "GetType 7th Case");
                return "vnd.android.cursor.dir/vnd.att.rfsub";
            case BADHOTSPOT_URI_CODE:
                FileLogger.warn(TAG, "GetType 8th Case");
                return "vnd.android.cursor.dir/vnd.att.badhotspot";
            case FAILEDUSAGE_URI_CODE:
                FileLogger.warn(TAG, "GetType 9th Case");
                return "vnd.android.cursor.dir/vnd.att.failedusage";
            case USER_EVENT_URI_CODE:
                FileLogger.warn(TAG, "GetType 10th Case");
                return "vnd.android.cursor.dir/vnd.att.ued";
            case SCREEN_STATS_URI_CODE:
                FileLogger.warn(TAG, "GetType 11th Case");
                return "vnd.android.cursor.dir/vnd.att.aswscreenstats";
            case ACE_URI_CODE:
                FileLogger.warn(TAG, "GetType 12th Case");
                return "vnd.android.cursor.dir/vnd.att.ace";
            case NO_PING_URI_CODE:
                FileLogger.warn(TAG, "GetType 13th Case");
                return "vnd.android.cursor.dir/vnd.att.daltelio";
            case BLOCKED_HOTSPOTS_URI_CODE:
                FileLogger.warn(TAG, "GetType 14th Case");
                return "vnd.android.cursor.dir/vnd.att.blockedHotspots";
            case WIFI_NETWORK_SUGGESTIONS_URI_CODE:
                FileLogger.warn(TAG, "GetType 15th Case");
                return "vnd.android.cursor.dir/vnd.att.wifiNetworkSuggestions";
            // The app-status list is the only case with no log line before it returns.
            case APP_STATUS_URI_CODE:
                return "vnd.android.cursor.dir/vnd.att.asd";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Works on a copy of the caller's values so the SQLite helper never touches the caller's
     * object. The row id SQLite returns is appended to the table's content URI, which is both the
     * return value and the URI whose observers are notified; on failure or for a no-op code the
     * result is null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        ContentValues values;
        Uri rowUri = null;
        // A null argument becomes an empty ContentValues, which sends the insert down the
        // nullColumnHack path of each case below.
        if (contentValues != null) {
            values = new ContentValues(contentValues);
        } else {
            values = new ContentValues();
        }
        // SQLiteDatabase.insert returns -1 on a constraint or SQL error. Starting at 0 also covers
        // cases that never call insert, because the checks below test row > 0.
        long row = 0;
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case HOTSPOTS_URI_CODE:
                FileLogger.warn(TAG, "Inserting value in WifiMaster Table");
                try {
                    // The second argument is used only when the values are empty. For example, an
                    // empty insert here becomes INSERT INTO CommunityList(WIFI_BSSID) VALUES
                    // (NULL), since SQL does not allow an INSERT with no columns.
                    row = database.insert(communityListTable, "WIFI_BSSID", values);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Exception while inserting into WifiMaster");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                // Rowids assigned by SQLite start at 1, so a positive row means success. A result
                // of -1 leaves rowUri null and sends no notification.
                if (row > 0) {
                    rowUri = ContentUris.withAppendedId(WiseContract.Columns.HOTSPOTS_CONTENT_URI, row);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                }
                break;
            // Insert on an item URI is accepted but writes nothing and returns null.
            case HOTSPOTS_ID_URI_CODE:
                break;
            case RF_URI_CODE:
                FileLogger.warn(TAG, "Inserting values in RFfingerprintMaster Table");
                // There is no try block here. SQLiteDatabase.insert already catches SQL errors
                // such as a duplicate key and returns -1, so only other runtime exceptions escape
                // to the caller.
                row = database.insert(rfFingerprintMasterTable, "WIFI_BSSID", values);
                if (row > 0) {
                    rowUri = ContentUris.withAppendedId(WiseContract.Columns.RF_CONTENT_URI, row);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                }
                break;
            case RF_ID_URI_CODE:
                break;
            case MYSPOT_URI_CODE:
                // WIFI_SSID is NOT NULL in MySpot, so an empty insert that falls back to WIFI_SSID
                // = NULL violates the constraint and returns -1, and the caller gets null.
                row = database.insert(mySpotTable, "WIFI_SSID", values);
                if (row > 0) {
                    rowUri = ContentUris.withAppendedId(WiseContract.Columns.MYSPOT_CONTENT_URI, row);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                }
                break;
            case MYSPOT_ID_URI_CODE:
                break;
            case OPPURTUNITY_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Inserting values in OPPURTUNITY Table");
                    // The opportunity table is keyed on WIFI_BSSID, so inserting a BSSID already
                    // present fails with -1 and returns null. Callers change an existing row
                    // through update instead.
                    row = database.insert(oppurtunityListTable, "WIFI_BSSID", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.OPPORTUNITY_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                }
                break;
            case OPPURTUNITY_ID_URI_CODE:
                break;
            case HOTTRACK_URI_CODE:
                FileLogger.warn(TAG, "Inserting values in HOT_TRACK Table");
                // The hotspot tracker insert reports success only through the returned URI. A
                // failed insert is not logged here.
                row = database.insert(hotspotTrackerTable, "HT_BSSID", values);
                if (row > 0) {
                    rowUri = ContentUris.withAppendedId(WiseContract.Columns.HOTTRACK_CONTENT_URI, row);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                }
                break;
            case HOTTRACK_ID_URI_CODE:
                break;
            case RFSUB_URI_CODE:
                FileLogger.warn(TAG, "Inserting values in RF SUB Table");
                row = database.insert(fingerPrintSubTable, "WIFI_BSSID", values);
                if (row > 0) {
                    rowUri = ContentUris.withAppendedId(WiseContract.Columns.RF_SUB_CONTENT_URI, row);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                }
                break;
            case BADHOTSPOT_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Inserting value into BADHOTSPOT Table");
                    row = database.insert(badHotspotTable, "WIFI_BSSID", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.BAD_HOTSPOT_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                }
                break;
            case BADHOTSPOT_ID_URI_CODE:
                break;
            case FAILEDUSAGE_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Inserting value into FAILED_USAGE Table");
                    // FailedUsageUploads has no key, so repeated inserts of the same FU_INDEX all
                    // succeed and each gets its own rowid.
                    row = database.insert(failedUsageTable, "FU_INDEX", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.FAILED_USAGE_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                }
                break;
            case FAILEDUSAGE_ID_URI_CODE:
                break;
            case USER_EVENT_URI_CODE:
                try {
                    // The user-event row URI is built from UED_CONTENT_URI and the new rowid. The
                    // empty-values fallback column is EVENT_TYPE.
                    row = database.insert(userEventDataTable, "EVENT_TYPE", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.UED_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, "insert: " + e.getMessage(), e);
                }
                break;
            case SCREEN_STATS_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Inserting values into Screens Stats table");
                    row = database.insert(screenStatsTable, "SS_SCREEN", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.SCREEN_STATS_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                }
                break;
            case APP_STATUS_URI_CODE:
                try {
                    row = database.insert(appStatusDataTable, "APP_STATUS_TIME", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.ASD_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, "insert: " + e.getMessage(), e);
                }
                break;
            case ACE_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Inserting values into Auto Click table");
                    row = database.insert(autoClickTable, "ACE_ID", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.ACE_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case NO_PING_URI_CODE:
                try {
                    FileLogger.warn(TAG, "inserting value into NO_PING table");
                    // The NO_PING code writes to dalteLioTable. Because that table has no key,
                    // every call adds a row even for a BSSID already stored.
                    row = database.insert(dalteLioTable, "BSSID", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.DALTELIO_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case BLOCKED_HOTSPOTS_URI_CODE:
                try {
                    FileLogger.warn(TAG, "inserting value into BlockedHotspots table");
                    // BSSID is the primary key of the blocked table, so blocking a network a
                    // second time fails with -1 and returns null instead of replacing the row.
                    row = database.insert(blockedHotspotsTable, "BSSID", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.BLOCKED_HOTSPOTS_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;

            case WIFI_NETWORK_SUGGESTIONS_URI_CODE:
                try {
                    FileLogger.warn(TAG, "inserting value into WifiNetworkSuggestions table");
                    row = database.insert(wifiNetworkSuggestionsTable, "BSSID", values);
                    if (row > 0) {
                        rowUri = ContentUris.withAppendedId(WiseContract.Columns.SUGGESTIONS_CONTENT_URI, row);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;

            // Unmatched URIs land here, as do ID codes with no case of their own: rfsub/#, ued/#,
            // asd/#, aswscreenstats/#, ace/#, daltelio/#, blockedHotspots/# and
            // wifiNetworkSuggestions/#.
            default:
                throw new SQLException("Failed to insert row into " + uri);
        }
        // The result is null for no-op codes and failed inserts, so callers must check for null
        // before using the row URI.
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here. No database file is opened, so the schema work in
        // DatabaseHelper.onCreate or onUpgrade waits until the first CRUD call.
        FileLogger.warn(TAG, "onCreate DatabaseHelper........" );
        // The static field is replaced each time a provider instance is created. Every earlier
        // reference sees the new helper.
        databaseHelper = new DatabaseHelper(getContext());
        // Returning true tells the framework the provider loaded, even though the database has not
        // been opened or checked yet.
        return true;
    }

    /**
     * Builds the query in three steps: the switch chooses a table and projection map, the strict
     * builder adds the caller's projection, where, arguments and order, and the cursor is tied to
     * the request URI for change notices. ID URIs other than hotspots/# only choose the table, so
     * the caller's where decides which rows they return.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String where,
                        String[] whereArgs, String orderBy) {
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        // Strict mode makes the builder check the caller's where clause on its own before
        // combining it with any clause added by appendWhere.
        sqlBuilder.setStrict(true);

        switch (uriMatcher.match(uri)) {
            case HOTSPOTS_ID_URI_CODE:
                sqlBuilder.setTables(communityListTable);
                sqlBuilder.setProjectionMap(hotspotProjectionMap);
                // Restrict the query to the row whose _id is given in the URI
                sqlBuilder.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
                break;
            case HOTSPOTS_URI_CODE:
                sqlBuilder.setTables(communityListTable);
                sqlBuilder.setProjectionMap(hotspotProjectionMap);
                break;
            // On this and the other ID cases below, the numeric segment is not read. The URI picks
            // only the table and map, and the caller's where picks the rows.
            case RF_ID_URI_CODE:
                // setTables and setProjectionMap only store their arguments. The try block just
                // logs anything they throw and lets the method continue to the query.
                try {
                    FileLogger.warn(TAG, "Query to RFfingerprintMaster Table RF_ID");
                    sqlBuilder.setTables(rfFingerprintMasterTable);
                    sqlBuilder.setProjectionMap(rfProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case RF_URI_CODE:
                FileLogger.warn(TAG, "Query to RFfingerprintMaster Table RF");
                sqlBuilder.setTables(rfFingerprintMasterTable);
                sqlBuilder.setProjectionMap(rfProjectionMap);
                break;
            case MYSPOT_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(mySpotTable);
                    sqlBuilder.setProjectionMap(mySpotProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case MYSPOT_URI_CODE:
                sqlBuilder.setTables(mySpotTable);
                sqlBuilder.setProjectionMap(mySpotProjectionMap);
                break;
            case OPPURTUNITY_ID_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Query to OPPURTUNITY Table OPPURTUNITY_ID");
                    sqlBuilder.setTables(oppurtunityListTable);
                    sqlBuilder.setProjectionMap(oppurtunityProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case OPPURTUNITY_URI_CODE:
                sqlBuilder.setTables(oppurtunityListTable);
                sqlBuilder.setProjectionMap(oppurtunityProjectionMap);
                break;
            case HOTTRACK_ID_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Query to HOTSPOT TRACKER Table ");
                    sqlBuilder.setTables(hotspotTrackerTable);
                    sqlBuilder.setProjectionMap(hotspotTrackerProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case HOTTRACK_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Query to HOTSPOT TRACKER Table ");
                    sqlBuilder.setTables(hotspotTrackerTable);
                    sqlBuilder.setProjectionMap(hotspotTrackerProjectionMap);
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case RFSUB_ID_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Query to Finger Print Sub Table ");
                    sqlBuilder.setTables(fingerPrintSubTable);
                    sqlBuilder.setProjectionMap(fingerPrintSubProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case RFSUB_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Query to Finger Print Sub Table ");
                    sqlBuilder.setTables(fingerPrintSubTable);
                    sqlBuilder.setProjectionMap(fingerPrintSubProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case BADHOTSPOT_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(badHotspotTable);
                    sqlBuilder.setProjectionMap(badHotspotProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case BADHOTSPOT_URI_CODE:
                try {
                    sqlBuilder.setTables(badHotspotTable);
                    sqlBuilder.setProjectionMap(badHotspotProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case FAILEDUSAGE_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(failedUsageTable);
                    sqlBuilder.setProjectionMap(failedUsageProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case FAILEDUSAGE_URI_CODE:
                try {
                    sqlBuilder.setTables(failedUsageTable);
                    sqlBuilder.setProjectionMap(failedUsageProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            // The user-event and app-status cases set a null map. The builder then passes
            // requested columns through unchanged, and a null projection becomes SELECT *.
            case USER_EVENT_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(userEventDataTable);
                    sqlBuilder.setProjectionMap(userEventProjectionMap);
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, "query: " + e.getMessage(), e);
                }
                break;
            case USER_EVENT_URI_CODE:
                try {
                    sqlBuilder.setTables(userEventDataTable);
                    sqlBuilder.setProjectionMap(userEventProjectionMap);
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, "query: " + e.getMessage(), e);
                }
                break;
            case SCREEN_STATS_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(screenStatsTable);
                    sqlBuilder.setProjectionMap(screenStatsProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case SCREEN_STATS_URI_CODE:
                try {
                    sqlBuilder.setTables(screenStatsTable);
                    sqlBuilder.setProjectionMap(screenStatsProjectionMap);
                } catch (Exception e) {
                    FileLogger.warn(TAG, "Exception=" + e.getMessage());
                }
                break;
            case APP_STATUS_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(appStatusDataTable);
                    sqlBuilder.setProjectionMap(appStatusProjectionMap);
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, "query: " + e.getMessage(), e);
                }
                break;
            case APP_STATUS_URI_CODE:
                try {
                    sqlBuilder.setTables(appStatusDataTable);
                    sqlBuilder.setProjectionMap(appStatusProjectionMap);
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, "query: " + e.getMessage(), e);
                }
                break;
            case ACE_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(autoClickTable);
                    sqlBuilder.setProjectionMap(autoClickProjectionMap);
                } catch (Exception ex) {
                    FileLogger.info(TAG, "Exception=" + ex.getMessage());
                }
                break;
            case ACE_URI_CODE:
                try {
                    sqlBuilder.setTables(autoClickTable);
                    sqlBuilder.setProjectionMap(autoClickProjectionMap);
                } catch (Exception ex) {
                    FileLogger.info(TAG, "Exception=" + ex.getMessage());
                }
                break;
            // The NO_PING ID case queries dalteLioTable like the list case, with the same
            // projection map.
            case NO_PING_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(dalteLioTable);
                    sqlBuilder.setProjectionMap(dalteLioProjectionMap);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Exception=" + ex.getMessage());
                }
                break;
            case NO_PING_URI_CODE:
                try {
                    sqlBuilder.setTables(dalteLioTable);
                    sqlBuilder.setProjectionMap(dalteLioProjectionMap);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Exception=" + ex.getMessage());
                }
                break;

            case BLOCKED_HOTSPOTS_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(blockedHotspotsTable);
                    sqlBuilder.setProjectionMap(blockedHotspotsProjectionMap);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Exception=" + ex.getMessage());
                }
                break;
            case BLOCKED_HOTSPOTS_URI_CODE:
                try {
                    sqlBuilder.setTables(blockedHotspotsTable);
                    sqlBuilder.setProjectionMap(blockedHotspotsProjectionMap);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Exception=" + ex.getMessage());
                }
                break;
            case WIFI_NETWORK_SUGGESTIONS_ID_URI_CODE:
                try {
                    sqlBuilder.setTables(wifiNetworkSuggestionsTable);
                    sqlBuilder.setProjectionMap(wifiNetworkSuggestionsProjectionMap);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Exception=" + ex.getMessage());
                }
                break;
            case WIFI_NETWORK_SUGGESTIONS_URI_CODE:
                try {
                    sqlBuilder.setTables(wifiNetworkSuggestionsTable);
                    sqlBuilder.setProjectionMap(wifiNetworkSuggestionsProjectionMap);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Exception=" + ex.getMessage());
                }
                break;
            // Unknown URIs throw before the database is opened, so a bad URI never triggers schema
            // creation from a query.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // An empty string becomes null so the builder leaves out ORDER BY entirely instead of
        // emitting an empty one.
        if (TextUtils.isEmpty(orderBy)) {
            orderBy = null;
        }
        // Get the database and run the query.
        SQLiteDatabase sqlDatabase = databaseHelper.getReadableDatabase();
        // There are no group-by or having clauses. With a projection map set, a null projection
        // selects every value in the map, and a requested name that is not in the map makes the
        // builder throw IllegalArgumentException.
        Cursor cursor = sqlBuilder.query(sqlDatabase, projection, where, whereArgs, null, null, orderBy);

        //  Tell the cursor what URI to watch, so it knows when its source data changes
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Each case calls SQLiteDatabase.update on one table with the caller's values and where, and
     * returns the number of rows changed. Only HOTSPOTS_ID adds a row filter of its own, and
     * observers of the request URI are notified after every matched code.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        int count = 0;
        SQLiteDatabase sqlDatabase = null;
        sqlDatabase = databaseHelper.getWritableDatabase();
        // A URI that matches nothing logs -1 here and then throws in the default branch.
        FileLogger.warn(TAG, "Inside Update=" + uriMatcher.match(uri));
        switch (uriMatcher.match(uri)) {
            // This case is not inside a try, so a constraint error, such as moving a row onto an
            // existing composite key, propagates to the caller and skips the notification.
            case HOTSPOTS_URI_CODE:
                FileLogger.warn(TAG, "Updating Hotspot table");
                count = sqlDatabase.update(communityListTable, values, where,
                        whereArgs);
                break;
            case HOTSPOTS_ID_URI_CODE:
                // For hotspots/7 this reads "7" from the path, because the matcher's "#" has
                // already limited the segment to digits.
                String id1 = uri.getPathSegments().get(1);
                // The id is combined with the caller's filter. For example, hotspots/7 with where
                // "RATING>?" becomes "_id=7 AND (RATING>?)", and an empty where leaves just
                // "_id=7".
                count = sqlDatabase
                        .update(
                                communityListTable,
                                values,
                                BaseColumns._ID
                                        + "="
                                        + id1
                                        + (!TextUtils.isEmpty(where) ? " AND ("
                                        + where + ')' : ""), whereArgs
                        );
                break;
            // The RF item case runs the same update as the list case, because the id in the path
            // is not added to the where.
            case RF_ID_URI_CODE:
                FileLogger.warn(TAG, "Updating RF Fingerprint Master Table");
                count = sqlDatabase.update(rfFingerprintMasterTable, values,
                        where, whereArgs
                );
                break;
            case RF_URI_CODE:
                FileLogger.warn(TAG, "Updating FingerPrint Table table");
                count = sqlDatabase.update(rfFingerprintMasterTable, values,
                        where, whereArgs
                );
                break;
            case MYSPOT_ID_URI_CODE:
                FileLogger.warn(TAG, "Updating MYSPOT Table");
                count = sqlDatabase.update(mySpotTable, values, where,
                        whereArgs);
                break;
            case MYSPOT_URI_CODE:
                FileLogger.warn(TAG, "Updating MYSPOT Table");
                count = sqlDatabase.update(mySpotTable, values, where,
                        whereArgs);
                break;
            case OPPURTUNITY_ID_URI_CODE:
                FileLogger.warn(TAG, "Updating OPPURTUNITY Table");
                count = sqlDatabase.update(oppurtunityListTable, values, where,
                        whereArgs);
                break;
            case OPPURTUNITY_URI_CODE:
                FileLogger.warn(TAG, "Updating OPPURTUNITY Table");
                count = sqlDatabase.update(oppurtunityListTable, values, where,
                        whereArgs);
                break;
            case HOTTRACK_URI_CODE:
                FileLogger.warn(TAG, "updating HOTSPOT TRACKER Table");
                try {
                    count = sqlDatabase.update(hotspotTrackerTable, values, where,
                            whereArgs);
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            // This code and the three codes below it are accepted without touching the database.
            // They return 0 but still notify observers.
            case HOTTRACK_ID_URI_CODE:
                break;
            case RFSUB_URI_CODE:
                FileLogger.warn(TAG, "updating RF sub Table");
                try {
                    count = sqlDatabase.update(fingerPrintSubTable, values, where,
                            whereArgs);
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case BADHOTSPOT_URI_CODE:
                FileLogger.warn(TAG, "updating BADHOTSPOT Table");
                try {
                    count = sqlDatabase.update(badHotspotTable, values, where,
                            whereArgs);
                } catch (Exception ex) {
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case BADHOTSPOT_ID_URI_CODE:
            case FAILEDUSAGE_URI_CODE:
            case FAILEDUSAGE_ID_URI_CODE:
                break;
            // The screen-stats update and the no-ping update below are not inside a try, so any
            // SQLite error reaches the caller and the notification is skipped.
            case SCREEN_STATS_URI_CODE:
                FileLogger.warn(TAG, "Updating screens stats table");
                count = sqlDatabase.update(screenStatsTable, values, where, whereArgs);
                break;
            case NO_PING_URI_CODE:
                FileLogger.warn(TAG, "Updating no ping table");
                count = sqlDatabase.update(dalteLioTable, values, where, whereArgs);
                break;

            // Updating the BSSID of a blocked row to one already present breaks the primary key.
            // The exception is logged and count stays 0.
            case BLOCKED_HOTSPOTS_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Updating BlockedHotspots table");
                    count = sqlDatabase.update(blockedHotspotsTable, values, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Error updating BlockedHotspots table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;
            case WIFI_NETWORK_SUGGESTIONS_URI_CODE:
                try {
                    FileLogger.warn(TAG, "Updating WifiNetworkSuggestions table");
                    count = sqlDatabase.update(wifiNetworkSuggestionsTable, values, where, whereArgs);
                } catch (Exception ex) {
                    FileLogger.warn(TAG, "Error updating WifiNetworkSuggestions table");
                    FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
                }
                break;


            default:
                // No write happens for unmatched URIs, and the notification below is skipped.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when no row matched, so listeners can re-query after every
        // update call.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Holds the schema as SQL strings and applies it through SQLiteOpenHelper's callbacks. The
     * four table definitions that both onCreate and onUpgrade need are kept as fields, so the two
     * paths build those tables identically.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * AUTOINCREMENT on WIFI_SNO makes SQLite track the highest key ever used, so keys of
         * deleted rows are never handed out again. WIFI_SSID is the only NOT NULL column.
         */
        private String mySpotCreateSql = "CREATE TABLE " + mySpotTable + " ("
                + "WIFI_SNO integer PRIMARY KEY AUTOINCREMENT,"
                + "WIFI_BSSID TEXT,"
                + "WIFI_SSID TEXT NOT NULL,"
                + "LAST_USED long,"
                + "TIMES_CONNECTED integer,"
                + "TIMES_FAILED integer,"
                + "NET_ID integer,"
                + "LAT double,"
                + "LONG double,"
                + "PASSWORD TEXT,"
                + "CAPABILITIES TEXT,"
                + "CONNECTION_MSG TEXT,"
                + "DISCONNECTION_MSG TEXT,"
                + "PHONE_NUMBERS TEXT,"
                + "MSG_SEND_CRITERIA integer,"
                + "ACCURACY float" + ");";
        /**
         * WIFI_BSSID is the sole primary key, which allows one opportunity row per access point.
         * The trailing spaces before the commas are harmless in SQL.
         */
        private String oppurtunityCreateSql = "CREATE TABLE " + oppurtunityListTable + " ("
                + "WIFI_BSSID TEXT PRIMARY KEY,"
                + "WIFI_SSID TEXT ,"
                + "OPPURTUNITY_LAC integer ,"
                + "OPPURTUNITY_LAST_TIME_SEEN long ,"
                + "OPPURTUNITY_FIRST_TIME_SEEN long ,"
                + "TIMES_SEEN integer ,"
                + "OPPURTUNITY_LAST_SEVEN_DAYS TEXT ,"
                + "COMMUNITY TEXT ,"
                + "CAPABILITIES TEXT ,"
                + "PROMPT integer ,"
                + "LAT double ,"
                + "LONG double ,"
                + "ACCURACY float ,"
                + "OPPURTUNITY_PROVIDER TEXT ,"
                + "OPPURTUNITY_IS_LOCATION_POPULATED integer ,"
                + "RATING integer ,"
                + "IS_SENT_TO_SERVER integer ,"
                + "ALL_TIMES_SEEN TEXT ,"
                + "LAST_TIME_SEEN_TIMEZONE TEXT ,"
                + "NETWORK_CARRIER_CODE TEXT"
                + ");";

        /**
         * Type names such as LONG and DOUBLE are not SQLite types. LONG gets NUMERIC affinity and
         * DOUBLE gets REAL affinity, which decides how bound values are stored.
         */
        private String blockedHotspotsCreateSql = "CREATE TABLE " + blockedHotspotsTable + " ("
                + "BSSID TEXT PRIMARY KEY, "
                + "SSID TEXT, "
                + "blockDuration LONG, "
                + "blockedDate TEXT, "
                + "cellLacLat DOUBLE, "
                + "cellLacLong DOUBLE, "
                + "isSecured INTEGER, "
                + "protocol TEXT, "
                + "accuracy DOUBLE, "
                + "cellLac DOUBLE, "
                + "encryptType TEXT, "
                + "latLonProvider TEXT "
                + ");";

        /**
         * This table shares the blocked table's key and location columns but has no block
         * duration, date or provider columns.
         */
        private String wifiNetworkSuggestionsCreateSql = "CREATE TABLE " + wifiNetworkSuggestionsTable + " ("
                + "BSSID TEXT PRIMARY KEY, "
                + "SSID TEXT, "
                + "cellLacLat DOUBLE, "
                + "cellLacLong DOUBLE, "
                + "isSecured INTEGER, "
                + "protocol TEXT, "
                + "accuracy DOUBLE, "
                + "cellLac DOUBLE, "
                + "encryptType TEXT "
                + ");";

        /**
         * A null cursor factory means the default SQLiteCursor is used. Passing databaseVersion
         * makes the helper run onCreate or onUpgrade on first open when needed.
         */
        DatabaseHelper(Context context) {
            super(context, databaseFileName, null, databaseVersion);
        }

        /**
         * SQLiteOpenHelper calls this only for a file with no stored version, inside a
         * transaction, and writes version 13 after it returns. The statements run in the order
         * listed, and the catch logs and returns, so statements after a failing one are not run.
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
            try {
                FileLogger.warn(TAG, "Creating WISE Tables");
                // The key spans WIFI_BSSID, CELL_LAC and IS_MY_SPOT, so one access point can have
                // separate rows per area code and per my-spot flag. Only an exact repeat of all
                // three collides.
                database.execSQL("CREATE TABLE " + communityListTable + " ("
                        + "WIFI_BSSID TEXT,"
                        + "WIFI_SSID TEXT,"
                        + "WIFI_CAPABILITY TEXT,"
                        + "WIFI_LEVEL integer,"
                        + "WIFI_CHANNEL_FREQUENCY TEXT,"
                        + "WIFI_LINK_SPEED integer,"
                        + "WIFI_SIGNALSTRENGTH integer,"
                        + "WIFI_IP_ADDRESS TEXT,"
                        + "WIFI_PING_RESULT TEXT,"
                        + "HS_COMMUNITY TEXT,"
                        + "HS_LATITUDE double,"
                        + "HS_LONGITUDE double,"
                        + "HS_ACCURACY float,"
                        + "HS_PASSWORD TEXT,"
                        + "CELL_LAC TEXT,"
                        + "IS_MY_SPOT integer,"
                        + "RATING integer,"
                        + "IS_SSID_BLACK_LIST integer,"
                        + "PRIMARY KEY (WIFI_BSSID"
                        + ",CELL_LAC"
                        + ",IS_MY_SPOT"
                        + "));");
                // The six-column key lets the same BSSID appear once for each cell, security type,
                // area code and my-spot combination. This is why deletes on this table usually
                // need a where over several columns.
                database.execSQL("CREATE TABLE " + rfFingerprintMasterTable + " ("
                        + "WIFI_BSSID TEXT NOT NULL,"
                        + "WIFI_SSID TEXT NOT NULL,"
                        + "CELLID TEXT NOT NULL,"
                        + "SECURITY_TYPE TEXT NOT NULL,"
                        + "CELL_LAC TEXT NOT NULL,"
                        + "RSSI integer,"
                        + "NEIGHBOR_CELL_IDS TEXT,"
                        + "MATCH_COUNT integer,"
                        + "IS_MY_SPOT integer,"
                        + "PRIMARY KEY (WIFI_BSSID"
                        + ",WIFI_SSID"
                        + ",CELLID"
                        + ",SECURITY_TYPE"
                        + ",CELL_LAC"
                        + ",IS_MY_SPOT"
                        + "));");
                database.execSQL(mySpotCreateSql);
                database.execSQL(oppurtunityCreateSql);
                // BadHotspotTable keys on WIFI_BSSID, so each access point can be listed as bad at
                // most once.
                database.execSQL("CREATE TABLE " + badHotspotTable + " (" + "WIFI_BSSID TEXT PRIMARY KEY ," + "WIFI_SSID TEXT," + "WIFI_LASTATTEMP TEXT" + ");");
                // This table has no key at all, so the rows are told apart only by their implicit
                // rowid.
                database.execSQL("CREATE TABLE " + failedUsageTable + " (" + "FU_INDEX integer" + ", " + "FU_UPLOAD TEXT" + ");");
                database.execSQL("CREATE TABLE " + userEventDataTable + " (" + "EVENT_TYPE TEXT, " + "EVENT_DATE_TIME long, " + "EVENT_TIMEZONE TEXT" + ");");
                database.execSQL("CREATE TABLE " + appStatusDataTable + " (" + "APP_STATUS_TIME long, " + "APP_STATUS_ACTION TEXT, " + "APP_STATUS_AUTO_CONNECT_SETTINGS TEXT" + ");");
                database.execSQL("CREATE TABLE " + screenStatsTable + " (" + "SS_SCREEN TEXT, " + "SS_NAVIGATION TEXT, " + "SS_ACTIONS TEXT, " + "SS_NETWORK TEXT, " + "SS_NETWORK_STATUS TEXT, " + "SS_DURATION TEXT, " + "SS_TIME TEXT" + ");");
                // Every AutoClick column, the coordinates included, is declared TEXT, so numbers
                // come back as strings.
                database.execSQL("CREATE TABLE " + autoClickTable + " (" + "ACE_ID TEXT PRIMARY KEY, " + "ACE_CREATION TEXT, " + "ACE_ACCURACY TEXT, " + "ACE_CELL_ID TEXT, " + "ACE_CELL_LAC TEXT, " + "ACE_LAT TEXT, " + "ACE_LON TEXT, " + "ACE_PAGES TEXT, " + "ACE_SSID TEXT, " + "ACE_MAC_ADDRESS TEXT, " + "ACE_STATUS TEXT " + ");");
                // This table also has no key, which lets several rows exist for the same BSSID.
                database.execSQL("CREATE TABLE " + dalteLioTable + " (" + "BSSID TEXT, " + "SSID TEXT, " + "CONNECT_COUNT integer, " + "LIFETIME_CONNECT_COUNT integer, " + "CELL_LAC TEXT, " + "ENCRYPTION TEXT, " + "ACCESS_TIME TEXT, " + "IS_LOCATION_AVAILABLE integer, " + "LATITUDE double, " + "LONGITUDE double, " + "ACCURACY float, " + "PROVIDER TEXT, " + "IS_INTERACTIVE integer, " + "BEHAVIOR TEXT, " + "EXPERIENCE TEXT, " + "DATA_USAGE double, " + "IS_DO_NOT_SHOW_TOGGLE_ON integer, " + "FIRST_SEEN_TIME TEXT, " + "IS_SEND_TO_SERVER integer " + ");");
                database.execSQL(blockedHotspotsCreateSql);
                database.execSQL(wifiNetworkSuggestionsCreateSql);
            } catch (Exception ex) {
                FileLogger.warn(TAG, "Exception during table create=" + ex.getMessage());
            }
        }

        /**
         * SQLiteOpenHelper calls this in a transaction when the stored version is below 13. The
         * steps are cumulative and each is guarded by oldVersion. For example, an upgrade from 6
         * runs the steps for below 7, below 8, below 10, 11, 12, 13 and 14, while an upgrade from
         * 12 runs only the last two.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            FileLogger.verbose(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            // ALTER TABLE ADD COLUMN appends each column at the end of the table, and existing
            // rows read NULL in the new column.
            if (oldVersion < 4) {
                database.execSQL("ALTER TABLE " + mySpotTable + " ADD COLUMN CONNECTION_MSG TEXT;");
                database.execSQL("ALTER TABLE " + mySpotTable + " ADD COLUMN DISCONNECTION_MSG TEXT;");
                database.execSQL("ALTER TABLE " + mySpotTable + " ADD COLUMN PHONE_NUMBERS TEXT;");
                database.execSQL("ALTER TABLE " + mySpotTable + " ADD COLUMN MSG_SEND_CRITERIA integer;");
                database.execSQL("ALTER TABLE " + mySpotTable + " ADD COLUMN ACCURACY float;");
                database.execSQL("ALTER TABLE " + oppurtunityListTable + " ADD COLUMN ACCURACY float;");
                database.execSQL("ALTER TABLE " + communityListTable + " ADD COLUMN HS_LATITUDE double;");
                database.execSQL("ALTER TABLE " + communityListTable + " ADD COLUMN HS_LONGITUDE double;");
                database.execSQL("ALTER TABLE " + communityListTable + " ADD COLUMN RATING integer;");
            }
            // Any file older than version 5 also goes through the version-7 step below, which
            // drops this table again and recreates it with the current layout, so this
            // intermediate layout does not survive.
            if (oldVersion < 5) {
                database.execSQL("DROP TABLE " + communityListTable);
               database.execSQL("CREATE TABLE " + communityListTable + " (" + "WIFI_BSSID TEXT PRIMARY KEY," + "WIFI_SSID TEXT," + "WIFI_CAPABILITY TEXT," + "WIFI_LEVEL integer," + "WIFI_CHANNEL_FREQUENCY TEXT," + "WIFI_LINK_SPEED integer," + "WIFI_SIGNALSTRENGTH integer," + "WIFI_IP_ADDRESS TEXT," + "WIFI_PING_RESULT TEXT," + "HS_COMMUNITY TEXT," + "HS_LATITUDE double," + "HS_LONGITUDE double," + "HS_PASSWORD TEXT," + "CELL_LAC TEXT," + "RATING integer);");
            }
            // These added columns are later replaced for any version below 7 or 8, when the
            // opportunity table is rebuilt from oppurtunityCreateSql.
            if (oldVersion < 6) {
                database.execSQL("ALTER TABLE " + oppurtunityListTable + " ADD COLUMN OPPURTUNITY_LAC integer;");
                database.execSQL("ALTER TABLE " + oppurtunityListTable + " ADD COLUMN OPPURTUNITY_PROVIDER TEXT;");
                database.execSQL("ALTER TABLE " + oppurtunityListTable + " ADD COLUMN OPPURTUNITY_IS_LOCATION_POPULATED integer;");
            }
            // Only the version-8 step assigns this variable. The version-7 step uses its own local
            // contentManager.
            WiseContentManager manager = null;
            // The step saves MySpot and opportunity rows, drops and rebuilds those tables,
            // restores the saved rows, then drops the tracker, community, RF and RF sub tables and
            // recreates the community and RF tables with their current keys.
            if (oldVersion < 7) {
                ArrayList mySpotsResult = new ArrayList<>();
                ArrayList opportunitiesResult = new ArrayList<>();
                WiseContentManager contentManager;
                // The content manager comes from the running service singleton. If the service is
                // not running when the database is first opened, the lists stay empty and the old
                // MySpot and opportunity rows are not carried over.
                if (WiseWiFiService.getWiseService() != null) {
                    FileLogger.warn(TAG, "WiseWiFiService is not null from oldVersion<7 .");
                    contentManager = WiseWiFiService.getWiseService().getContentManagerRef();
                } else {
                    contentManager = null;
                }
                if (contentManager != null) {
                    FileLogger.warn(TAG, "WiseContentManager is not null from oldVersion<7 .");
                    // The rows are read from the database handle passed into onUpgrade. Reopening
                    // through the helper during an upgrade would make SQLiteOpenHelper throw an
                    // IllegalStateException for a recursive getDatabase call.
                    mySpotsResult = contentManager.getAllMySpotsBeforeAppUpdate(database);
                    opportunitiesResult = contentManager.getAllOpportunitiesBeforeAppUpdate(database);
                }
                // The MySpot table is dropped only after its rows are read, and it is recreated
                // before they are written back, so the migrated rows get the current column
                // layout.
                database.execSQL("DROP TABLE " + mySpotTable);
                database.execSQL(mySpotCreateSql);
                FileLogger.warn(TAG, "Calling onUpgrade after retieved old data with mySpotsResult's size : " + mySpotsResult.size());
                if (mySpotsResult.size() > 0 && contentManager != null) {
                    FileLogger.warn(TAG,"mySpotsResult.size() ---> " + mySpotsResult.size());
                    contentManager.insertMigrationDataForMySpots(database, mySpotsResult);
                }
                database.execSQL("DROP TABLE " + oppurtunityListTable);
                database.execSQL(oppurtunityCreateSql);
                FileLogger.warn(TAG, "Calling onUpgrade after retieved old data with opportunitiesResult's size : " + opportunitiesResult.size());
                if (opportunitiesResult.size() > 0 && contentManager != null) {
                    FileLogger.warn(TAG,"opportunitiesResult.size() ---> " + opportunitiesResult.size());
                    contentManager.insertMigrationDataForOpportunities(database, opportunitiesResult);
                }

                // The hotspot tracker table is dropped in this step and all of its rows are
                // discarded.
                database.execSQL("DROP TABLE " + hotspotTrackerTable);

                database.execSQL("DROP TABLE " + communityListTable);
                database.execSQL("CREATE TABLE " + communityListTable + " ("
                        + "WIFI_BSSID TEXT,"
                        + "WIFI_SSID TEXT,"
                        + "WIFI_CAPABILITY TEXT,"
                        + "WIFI_LEVEL integer,"
                        + "WIFI_CHANNEL_FREQUENCY TEXT,"
                        + "WIFI_LINK_SPEED integer,"
                        + "WIFI_SIGNALSTRENGTH integer,"
                        + "WIFI_IP_ADDRESS TEXT,"
                        + "WIFI_PING_RESULT TEXT,"
                        + "HS_COMMUNITY TEXT,"
                        + "HS_LATITUDE double,"
                        + "HS_LONGITUDE double,"
                        + "HS_ACCURACY float,"
                        + "HS_PASSWORD TEXT,"
                        + "CELL_LAC TEXT,"
                        + "IS_MY_SPOT integer,"
                        + "RATING integer,"
                        + "IS_SSID_BLACK_LIST integer,"
                        + "PRIMARY KEY (WIFI_BSSID"
                        + ",CELL_LAC"
                        + ",IS_MY_SPOT"
                        + "));");

                // The RF sub table is dropped together with the RF master table, and only the
                // master table is recreated below.
                database.execSQL("DROP TABLE " + rfFingerprintMasterTable);
                database.execSQL("DROP TABLE " + fingerPrintSubTable);

                database.execSQL("CREATE TABLE " + rfFingerprintMasterTable + " ("
                        + "WIFI_BSSID TEXT NOT NULL,"
                        + "WIFI_SSID TEXT NOT NULL,"
                        + "CELLID TEXT NOT NULL,"
                        + "SECURITY_TYPE TEXT NOT NULL,"
                        + "CELL_LAC TEXT NOT NULL,"
                        + "RSSI integer,"
                        + "NEIGHBOR_CELL_IDS TEXT,"
                        + "MATCH_COUNT integer,"
                        + "IS_MY_SPOT integer,"
                        + "PRIMARY KEY (WIFI_BSSID"
                        + ",WIFI_SSID"
                        + ",CELLID"
                        + ",SECURITY_TYPE"
                        + ",CELL_LAC"
                        + ",IS_MY_SPOT"
                        + "));");
            }
            // For files older than 7, this step runs right after the one above. It reads back the
            // opportunities just restored there, then rebuilds and refills the table a second
            // time.
            if (oldVersion < 8) {
                FileLogger.info(TAG, "WiseDataProvider : onUpgrade() : < 8 : oldVersion : " + oldVersion);
                ArrayList opportunitiesResult = new ArrayList<>();
                if (WiseWiFiService.getWiseService() != null) {
                    FileLogger.info(TAG, "WiseWiFiService is not null from oldVersion<8 .");
                    manager = WiseWiFiService.getWiseService().getContentManagerRef();
                }
                if (manager != null) {
                    FileLogger.info(TAG, "WiseContentManager is not null from oldVersion<8 .");
                    opportunitiesResult = manager.getAllOpportunitiesBeforeAppUpdate(database);
                }
                database.execSQL("DROP TABLE " + oppurtunityListTable);
                database.execSQL(oppurtunityCreateSql);
                FileLogger.info(TAG, "Calling onUpgrade after retieved old data with opportunitiesResult's size : " + opportunitiesResult.size());
                if (opportunitiesResult.size() > 0 && manager != null) {
                    FileLogger.info(TAG,"opportunitiesResult.size() ---> " + opportunitiesResult.size());
                    manager.insertMigrationDataForOpportunities(database, opportunitiesResult);
                }
            }
            // Only version 8 needs this column added. Older files got NETWORK_CARRIER_CODE when
            // the step above rebuilt the table from oppurtunityCreateSql.
            if (oldVersion == 8) {
                database.execSQL("ALTER TABLE " + oppurtunityListTable + " ADD COLUMN NETWORK_CARRIER_CODE TEXT;");
            }
            // The user-event and AutoClick tables are dropped and recreated empty, so any events
            // or auto-click rows stored before version 10 are lost. IF EXISTS keeps the drop from
            // failing when a table is absent.
            if (oldVersion < 10) {
                FileLogger.warn(TAG, "WiseDataProvider : onUpgrade() : < 11 : oldVersion : " + oldVersion);
                database.execSQL("DROP TABLE IF EXISTS " + userEventDataTable);
                database.execSQL("CREATE TABLE " + userEventDataTable + " (" + "EVENT_TYPE TEXT, " + "EVENT_DATE_TIME long, " + "EVENT_TIMEZONE TEXT" + ");");
                database.execSQL("DROP TABLE IF EXISTS " + autoClickTable);
                database.execSQL("CREATE TABLE " + autoClickTable + " (" + "ACE_ID TEXT PRIMARY KEY, " + "ACE_CREATION TEXT, " + "ACE_ACCURACY TEXT, " + "ACE_CELL_ID TEXT, " + "ACE_CELL_LAC TEXT, " + "ACE_LAT TEXT, " + "ACE_LON TEXT, " + "ACE_PAGES TEXT, " + "ACE_SSID TEXT, " + "ACE_MAC_ADDRESS TEXT, " + "ACE_STATUS TEXT " + ");");
            }
            // The app-status and screen-stats tables are rebuilt empty for any file older than 11.
            if (oldVersion < 11) {
                database.execSQL("DROP TABLE IF EXISTS " + appStatusDataTable);
                database.execSQL("CREATE TABLE " + appStatusDataTable + " (" + "APP_STATUS_TIME long, " + "APP_STATUS_ACTION TEXT, " + "APP_STATUS_AUTO_CONNECT_SETTINGS TEXT" + ");");
                database.execSQL("DROP TABLE IF EXISTS " + screenStatsTable);
                database.execSQL("CREATE TABLE " + screenStatsTable + " (" + "SS_SCREEN TEXT, " + "SS_NAVIGATION TEXT, " + "SS_ACTIONS TEXT, " + "SS_NETWORK TEXT, " + "SS_NETWORK_STATUS TEXT, " + "SS_DURATION TEXT, " + "SS_TIME TEXT" + ");");
            }
            // Recreates the DalteLioHotspots table empty in the layout used by onCreate.
            if (oldVersion < 12) {
                database.execSQL("DROP TABLE IF EXISTS " + dalteLioTable);
                database.execSQL("CREATE TABLE " + dalteLioTable + " (" + "BSSID TEXT, " + "SSID TEXT, " + "CONNECT_COUNT integer, " + "LIFETIME_CONNECT_COUNT integer, " + "CELL_LAC TEXT, " + "ENCRYPTION TEXT, " + "ACCESS_TIME TEXT, " + "IS_LOCATION_AVAILABLE integer, " + "LATITUDE double, " + "LONGITUDE double, " + "ACCURACY float, " + "PROVIDER TEXT, " + "IS_INTERACTIVE integer, " + "BEHAVIOR TEXT, " + "EXPERIENCE TEXT, " + "DATA_USAGE double, " + "IS_DO_NOT_SHOW_TOGGLE_ON integer, " + "FIRST_SEEN_TIME TEXT, " + "IS_SEND_TO_SERVER integer " + ");");
            }
            // The helper's version is 13 and onUpgrade runs only for a lower stored version, so
            // this step and the next run on every upgrade. Both tables are emptied each time the
            // schema is upgraded.
            if (oldVersion < 13) {
                database.execSQL("DROP TABLE IF EXISTS " + blockedHotspotsTable + ";");
                database.execSQL(blockedHotspotsCreateSql);
            }
            if (oldVersion < 14) {
                // The suggestions table is recreated from the same string onCreate uses, so
                // upgraded and fresh installs share one layout.
                database.execSQL("DROP TABLE IF EXISTS " + wifiNetworkSuggestionsTable + ";");
                database.execSQL(wifiNetworkSuggestionsCreateSql);
            }
        }
    }
}
