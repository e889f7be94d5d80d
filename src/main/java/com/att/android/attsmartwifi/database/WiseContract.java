package com.att.android.attsmartwifi.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The Class WiseContract.
 * <p/>
 * Defines the database schema for the Wise database. It provides the Uri's for
 * each database table along with the database columns
 */
public final class WiseContract
{
    /** The Constant AUTHORITY. */
    public static final String AUTHORITY = "com.att.provider.wise";

    /*
     * Defines the columns available in the Wise database along with the Uri's
     */
    public static final class Columns implements BaseColumns
    {
        /** The Constant OPPORTUNITY_CONTENT_URI. */
        public static final Uri OPPORTUNITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/oppurtunity");

        /** The Constant OPPORTUNITY_DIR_MIME_TYPE. */
        public static final String OPPORTUNITY_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.oppurtunity";

        /** The Constant OPPORTUNITY_ITEM_MIME_TYPE. */
        public static final String OPPORTUNITY_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.oppurtunity";

        /** The Constant MYSPOT_CONTENT_URI. */
        public static final Uri MYSPOT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/myspot");

        /** The Constant MYSPOT_DIR_MIME_TYPE. */
        public static final String MYSPOT_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.myspot";

        /** The Constant MYSPOT_ITEM_MIME_TYPE. */
        public static final String MYSPOT_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.myspot";

        /** The Constant SCREEN_STATS_CONTENT_URI. */
        public static final Uri SCREEN_STATS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/aswscreenstats");

        /** The Constant SCREEN_STATS_MIME_TYPE. */
        public static final String SCREEN_STATS_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.aswscreenstats";

        /** The Constant DALTELIO_CONTENT_URI. */
        public static final Uri DALTELIO_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/daltelio");

        /** The Constant DALTELIO_MIME_TYPE. */
        public static final String DALTELIO_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.daltelio";

        /** The Constant HOTSPOTS_CONTENT_URI. */
        public static final Uri HOTSPOTS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/hotspots");

        /** The Constant HOTSPOT_DIR_MIME_TYPE. */
        public static final String HOTSPOT_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.hotspot";

        /** The Constant HOTSPOT_ITEM_MIME_TYPE. */
        public static final String HOTSPOT_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.hotspot";

        /** The Constant BAD_HOTSPOT_CONTENT_URI. */
        public static final Uri BAD_HOTSPOT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/badhotspot");

        /** The Constant BAD_HOTSPOT_DIR_MIME_TYPE. */
        public static final String BAD_HOTSPOT_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.badhotspot";

        /** The Constant BAD_HOTSPOT_ITEM_MIME_TYPE. */
        public static final String BAD_HOTSPOT_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.badhotspot";

        /** The Constant RF_CONTENT_URI. */
        public static final Uri RF_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/rf");

        /** The Constant FINGERPRINT_DIR_MIME_TYPE. */
        public static final String FINGERPRINT_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.rffingerprint";

        /** The Constant FINGERPRINT_ITEM_MIME_TYPE. */
        public static final String FINGERPRINT_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.rffingerprint";

        /** The Constant RF_SUB_CONTENT_URI. */
        public static final Uri RF_SUB_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/rfsub");

        /** The Constant RF_SUB_DIR_MIME_TYPE. */
        public static final String RF_SUB_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.rfsub";

        /** The Constant RF_SUB_ITEM_MIME_TYPE. */
        public static final String RF_SUB_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.rfsub";

        /** The Constant FAILED_USAGE_CONTENT_URI. */
        public static final Uri FAILED_USAGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/failedusage");

        /** The Constant FAILED_USAGE_DIR_MIME_TYPE. */
        public static final String FAILED_USAGE_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.failedusage";

        /** The Constant FAILED_USAGE_ITEM_MIME_TYPE. */
        public static final String FAILED_USAGE_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.failedusage";

        /** The Constant UED_CONTENT_URI. */
        public static final Uri UED_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ued");

        /** The Constant UED_DIR_MIME_TYPE. */
        public static final String UED_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.ued";

        /** The Constant ASD_CONTENT_URI. */
        public static final Uri ASD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/asd");

        /** The Constant ASD_DIR_MIME_TYPE. */
        public static final String ASD_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.asd";


        /** The Constant HOTTRACK_DIR_MIME_TYPE. */
        public static final String HOTTRACK_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.hottrack";        

        /** The Constant HOTTRACK_ITEM_MIME_TYPE. */
        public static final String HOTTRACK_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.hottrack";
        
        /** The Constant ACE_CONTENT_URI. */
        public static final Uri ACE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ace");

        /** The Constant ACE_DIR_MIME_TYPE. */
        public static final String ACE_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.ace";
        
        /** The Constant HOTTRACK_CONTENT_URI. */
        public static final Uri HOTTRACK_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/hottrack");

        
        /** The Constant BLOCKED_HOTSPOTS_CONTENT_URI. */
        public static final Uri BLOCKED_HOTSPOTS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/blockedHotspots");

        /** The Constant BLOCKED_HOTSPOTS_DIR_MIME_TYPE. */
        public static final String BLOCKED_HOTSPOTS_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.blockedHotspots";

        /** The Constant BLOCKED_HOTSPOTS_ITEM_MIME_TYPE. */
        public static final String BLOCKED_HOTSPOTS_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.blockedHotspots";

        
        /**   SUGGESTIONS_CONTENT_URI. */
        public static final Uri SUGGESTIONS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/wifiNetworkSuggestions");

        /**   SUGGESTIONS_DIR_MIME_TYPE. */
        public static final String SUGGESTIONS_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.att.wifiNetworkSuggestions";

        /**   SUGGESTIONS_ITEM_MIME_TYPE. */
        public static final String SUGGESTIONS_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.att.wifiNetworkSuggestions";

        
        
        /*
         * Columns for the OPPORTUNITY_CONTENT_URI
         */
        public static final String OPPORTUNITY_SSID = "SSID";

        /** The Constant OPPORTUNITY_BSSID. */
        public static final String OPPORTUNITY_BSSID = "BSSID";

        /** The Constant OPPORTUNITY_LONG. */
        public static final String OPPORTUNITY_LONG = "LONG";

        /** The Constant OPPORTUNITY_LAT. */
        public static final String OPPORTUNITY_LAT = "LAT";

        /** The Constant OPPORTUNITY_LAST_SEVEN_DAYS. */
        public static final String OPPORTUNITY_LAST_SEVEN_DAYS = "OPPURTUNITY_LAST_SEVEN_DAYS";

        /** The Constant OPPORTUNITY_LAC. */
        public static final String OPPORTUNITY_LAC = "OPPURTUNITY_LAC";

        /** The Constant OPPORTUNITY_FIRST_TIME_SEEN. */
        public static final String OPPORTUNITY_FIRST_TIME_SEEN = "OPPURTUNITY_FIRST_TIME_SEEN";

        /** The Constant OPPORTUNITY_LAST_TIME_SEEN. */
        public static final String OPPORTUNITY_LAST_TIME_SEEN = "OPPURTUNITY_LAST_TIME_SEEN";

        /** The Constant OPPORTUNITY_PROVIDER. */
        public static final String OPPORTUNITY_PROVIDER = "OPPURTUNITY_PROVIDER";

        /** The Constant OPPORTUNITY_IS_LOCATION_POPULATED. */
        public static final String OPPORTUNITY_IS_LOCATION_POPULATED = "OPPURTUNITY_IS_LOCATION_POPULATED";

        /** The Constant FAILED_WIFI_SSID. */
        public static final String FAILED_WIFI_SSID = "WIFI_SSID";

        /** The Constant FAILED_WIFI_BSSID. */
        public static final String FAILED_WIFI_BSSID = "WIFI_BSSID";

        /** The Constant FAILED_CELL_LAC. */
        public static final String FAILED_CELL_LAC = "cellLac";

        /** The Constant FAILED_ACCURACY. */
        public static final String FAILED_ACCURACY = "accuracy";

        /** The Constant FAILED_USAGE_INDEX. */
        public static final String FAILED_USAGE_INDEX = "FU_INDEX";

        /** The Constant FAILED_USAGE_UPLOAD. */
        public static final String FAILED_USAGE_UPLOAD = "FU_UPLOAD";

        /** The Constant ASD_SSID. */
        public static final String ASD_SSID = "SSID";

        /** The Constant ASD_BSSID. */
        public static final String ASD_BSSID = "BSSID";

        /** The Constant ASD_CELL_LAC_LAT. */
        public static final String ASD_CELL_LAC_LAT = "cellLacLat";

        /** The Constant ASD_CELL_LAC_LONG. */
        public static final String ASD_CELL_LAC_LONG = "cellLacLong";

        /** The Constant ASD_LAT. */
        public static final String ASD_LAT = "LAT";

        /** The Constant ASD_IS_SECURED. */
        public static final String ASD_IS_SECURED = "isSecured";

        /** The Constant ASD_ACCURACY. */
        public static final String ASD_ACCURACY = "accuracy";

        /** The Constant ASD_CELL_LAC. */
        public static final String ASD_CELL_LAC = "cellLac";

        /** The Constant ASD_ENCRYPT_TYPE. */
        public static final String ASD_ENCRYPT_TYPE = "encryptType";

        /** The Constant UED_SSID. */
        public static final String UED_SSID = "SSID";

        /** The Constant UED_BSSID. */
        public static final String UED_BSSID = "BSSID";

        /** The Constant ENCRYPTION. */
        public static final String ENCRYPTION = "ENCRYPTION";

        /** The Constant DATE_FIRST_SEEN_OR_USED. */
        public static final String DATE_FIRST_SEEN_OR_USED = "DATE_FIRST_SEEN_OR_USED";

        /** The Constant DATE_LAST_SEEN_OR_USED. */
        public static final String DATE_LAST_SEEN_OR_USED = "DATE_LAST_SEEN_OR_USED";

        /** The Constant SEEN_OR_CONNECTED_COUNT. */
        public static final String SEEN_OR_CONNECTED_COUNT = "SEEN_OR_CONNECTED_COUNT";

        /** The Constant FAIL_CONNECT_COUNT. */
        public static final String FAIL_CONNECT_COUNT = "FAIL_CONNECT_COUNT";

        /** The Constant COMMUNITY. */
        public static final String COMMUNITY = "COMMUNITY";

        /** The Constant NET_ID. */
        public static final String NET_ID = "NET_ID";

        /** The Constant RSSI. */
        public static final String RSSI = "RSSI";

        /** The Constant PASSWORD. */
        public static final String PASSWORD = "PASSWORD";
                
        /** The Constant BEHAVIOR. */
        public static final String BEHAVIOR = "BEHAVIOR";

        /** The Constant ASW_ACCURACY. */
        public static final String ASW_ACCURACY = "ACCURACY";

        /** The Constant LATITUDE. */
        public static final String LATITUDE = "LATITUDE";

        /** The Constant LONGITUDE. */
        public static final String LONGITUDE = "LONGITUDE";

        /** The Constant LAT_LON_PROVIDER. */
        public static final String LAT_LON_PROVIDER = "latLonProvider";

        /** The Constant SORT_ORDER_MODIFIED_DESC. */
        public static final String SORT_ORDER_MODIFIED_DESC = "modified DESC";

        /** The Constant ACE_ID. */
        public static final String ACE_ID = "ACE_ID";

        /** The Constant ACE_SSID. */
        public static final String ACE_SSID = "ACE_SSID";

        /** The Constant ACE_MAC_ADDRESS. */
        public static final String ACE_MAC_ADDRESS = "ACE_MAC_ADDRESS";

        /** The Constant ACE_PAGES. */
        public static final String ACE_PAGES = "ACE_PAGES";

        /** The Constant ACE_STATUS. */
        public static final String ACE_STATUS = "ACE_STATUS";

        /** The Constant ACE_CREATION. */
        public static final String ACE_CREATION = "ACE_CREATION";

        /** The Constant ACE_ACCESS_TIME. */
        public static final String ACE_ACCESS_TIME = "ACCESS_TIME";

        /** The Constant ACE_CELL_ID. */
        public static final String ACE_CELL_ID = "ACE_CELL_ID";

        /** The Constant ACE_CELL_LAC. */
        public static final String ACE_CELL_LAC = "ACE_CELL_LAC";

        /** The Constant ACE_LAT. */
        public static final String ACE_LAT = "ACE_LAT";

        /** The Constant ACE_LON. */
        public static final String ACE_LON = "ACE_LON";

        /** The Constant ACE_LONG. */
        public static final String ACE_LONG = "LONG";

        /** The Constant ACE_ACCURACY. */
        public static final String ACE_ACCURACY = "ACE_ACCURACY";

        /** The Constant PROMPT. */
        public static final String PROMPT = "PROMPT";

        /*
         * Columns for MYSPOT_CONTENT_URI
         */
        public static final String LAST_USED = "LAST_USED";

        /** The Constant TIMES_CONNECTED. */
        public static final String TIMES_CONNECTED = "TIMES_CONNECTED";

        /** The Constant TIMES_FAILED. */
        public static final String TIMES_FAILED = "TIMES_FAILED";

        /** The Constant CONNECT_COUNT. */
        public static final String CONNECT_COUNT = "CONNECT_COUNT";

        /** The Constant MYSPOT_FIRST_USED. */
        public static final String MYSPOT_FIRST_USED = "MYSP_FIRST_USED";

        /** The Constant EXPERIENCE. */
        public static final String EXPERIENCE = "EXPERIENCE";
        
        /** The Constant IS_SECURED. */
        public static final String IS_SECURED ="isSecured";

        /** The Constant NEIGHBOR_CELL_IDS. */
        public static final String NEIGHBOR_CELL_IDS = "NEIGHBOR_CELL_IDS"; // cellId_rssi,cellid_rssi..

        /** The Constant TIMES_SEEN. */
        public static final String TIMES_SEEN = "TIMES_SEEN";

        /** The Constant LIFETIME_CONNECT_COUNT. */
        public static final String LIFETIME_CONNECT_COUNT = "LIFETIME_CONNECT_COUNT";

        /** The Constant LAST_7_DAYS_SEEN_INFO. */
        public static final String LAST_7_DAYS_SEEN_INFO = "LAST_7_DAYS_SEEN_INFO";

        /** The Constant WIFI_LAST_ATTEMPT. */
        public static final String WIFI_LAST_ATTEMPT = "WIFI_LASTATTEMP";

        /** The Constant ALL_TIMES_SEEN. */
        public static final String ALL_TIMES_SEEN = "ALL_TIMES_SEEN";

        /*
         * Columns for HOTTRACK_CONTENT_URI
         */
        public static final String HOTTRACK_BSSID = "HT_BSSID";

        /** The Constant HOTTRACK_TYPE. */
        public static final String HOTTRACK_TYPE = "HT_TYPE";

        /** The Constant HOTTRACK_COUNT. */
        public static final String HOTTRACK_COUNT = "HT_COUNT";

        /** The Constant HOTTRACK_DATE. */
        public static final String HOTTRACK_DATE = "HT_DATE";

        /** The Constant HOTTRACK_FAIL. */
        public static final String HOTTRACK_FAIL = "HT_FAIL";

        /*
         * Common columns for HOTSPOTS_CONTENT_URI and BAD_HOTSPOT_CONTENT_URI
         */
        public static final String HOTSPOT_COMMUNITY = "HS_COMMUNITY";

        /** The Constant HOTSPOT_LATITUDE. */
        public static final String HOTSPOT_LATITUDE = "HS_LATITUDE";

        /** The Constant HOTSPOT_LONGITUDE. */
        public static final String HOTSPOT_LONGITUDE = "HS_LONGITUDE";

        /** The Constant HOTSPOT_RATING. */
        public static final String HOTSPOT_RATING = "RATING";

        /** The Constant HOTSPOT_ACCURACY. */
        public static final String HOTSPOT_ACCURACY = "HS_ACCURACY";

        /** The Constant HOTSPOT_PASSWORD. */
        public static final String HOTSPOT_PASSWORD = "HS_PASSWORD";
        
        public static final String HOT_SPOT_TYPE = "HOT_SPOT_TYPE";

        /*
         * Columns for RF_CONTENT_URI
         */
        /** The Constant WIFI_SNO. */
        public static final String WIFI_SNO = "WIFI_SNO";

        /** The Constant EVENT_TYPE. */
        public static final String EVENT_TYPE = "EVENT_TYPE";

        /** The Constant EVENT_TIMEZONE. */
        public static final String EVENT_TIMEZONE = "EVENT_TIMEZONE";

        /** The Constant EVENT_DATE_TIME. */
        public static final String EVENT_DATE_TIME = "EVENT_DATE_TIME";

        /** The Constant IS_SENT_TO_SERVER. */
        public static final String IS_SENT_TO_SERVER = "IS_SENT_TO_SERVER";

        /*
         * Columns for the cellular fingerprint table
         */
        public static final String FINGERPRINT_CELL_LAC = "CELL_LAC";

        /** The Constant CELL_LAC_LAT. */
        public static final String CELL_LAC_LAT = "cellLacLat";

        /** The Constant CELL_LAC_LONG. */
        public static final String CELL_LAC_LONG = "cellLacLong";
        
        /** The Constant CELL_ID. */
        public static final String CELL_ID = "CELLID";

        /** The Constant FINGERPRINT_WIFI_BSSID. */
        public static final String FINGERPRINT_WIFI_BSSID = "WIFI_BSSID";

        /** The Constant FINGERPRINT_WIFI_SSID. */
        public static final String FINGERPRINT_WIFI_SSID = "WIFI_SSID";

        /** The Constant SCAN_CAPABILITIES. */
        public static final String SCAN_CAPABILITIES = "WIFI_CAPABILITY";

        /** The Constant SCAN_WIFI_LEVEL. */
        public static final String SCAN_WIFI_LEVEL = "WIFI_LEVEL";

        /** The Constant SCAN_CHANNEL_FREQUENCY. */
        public static final String SCAN_CHANNEL_FREQUENCY = "WIFI_CHANNEL_FREQUENCY";

        /** The Constant SCAN_SIGNAL_STRENGTH. */
        public static final String SCAN_SIGNAL_STRENGTH = "WIFI_SIGNALSTRENGTH";

        /** The Constant SCAN_LINK_SPEED. */
        public static final String SCAN_LINK_SPEED = "WIFI_LINK_SPEED";

        /** The Constant SCAN_IP_ADDRESS. */
        public static final String SCAN_IP_ADDRESS = "WIFI_IP_ADDRESS";

        /** The Constant SCAN_PING_RESULT. */
        public static final String SCAN_PING_RESULT = "WIFI_PING_RESULT";

        /** The Constant MATCH_COUNT. */
        public static final String MATCH_COUNT = "MATCH_COUNT";

        /** The Constant SCAN_WIFI_SSID. */
        public static final String SCAN_WIFI_SSID = "WIFI_SSID";

        /** The Constant SCAN_WIFI_BSSID. */
        public static final String SCAN_WIFI_BSSID = "WIFI_BSSID";

        /** The Constant APP_STATUS_TIME. */
        public static final String APP_STATUS_TIME = "APP_STATUS_TIME";

        /** The Constant APP_STATUS_AUTO_CONNECT_SETTINGS. */
        public static final String APP_STATUS_AUTO_CONNECT_SETTINGS = "APP_STATUS_AUTO_CONNECT_SETTINGS";

        /** The Constant APP_STATUS_ACTION. */
        public static final String APP_STATUS_ACTION = "APP_STATUS_ACTION";

        public static final String LAST_TIME_SEEN_TIMEZONE = "LAST_TIME_SEEN_TIMEZONE";

        /*
         * Columns for RF_SUB_CONTENT_URI
         */
        public static final String NETWORK_BSSID = "BSSID";

        /** The Constant PROTOCOL. */
        public static final String PROTOCOL = "protocol";

        /** The Constant NETWORK_CARRIER_CODE. */
        public static final String NETWORK_CARRIER_CODE = "NETWORK_CARRIER_CODE";

        /** The Constant SCREEN_STATS_SCREEN. */
        public static final String SCREEN_STATS_SCREEN = "SS_SCREEN";

        /** The Constant SCREEN_STATS_NAVIGATION. */
        public static final String SCREEN_STATS_NAVIGATION = "SS_NAVIGATION";

        /** The Constant SCREEN_STATS_ACTIONS. */
        public static final String SCREEN_STATS_ACTIONS = "SS_ACTIONS";

        /** The Constant SCREEN_STATS_DURATION. */
        public static final String SCREEN_STATS_DURATION = "SS_DURATION";

        /** The Constant SCREEN_STATS_TIME. */
        public static final String SCREEN_STATS_TIME = "SS_TIME";

        /** The Constant SCREEN_STATS_NETWORK. */
        public static final String SCREEN_STATS_NETWORK = "SS_NETWORK";

        /** The Constant SCREEN_STATS_NETWORK_STATUS. */
        public static final String SCREEN_STATS_NETWORK_STATUS = "SS_NETWORK_STATUS";

        /*
         * Columns for connection messages
         */
        public static final String CONNECTION_MESSAGE = "CONNECTION_MSG";

        /** The Constant DISCONNECTION_MESSAGE. */
        public static final String DISCONNECTION_MESSAGE = "DISCONNECTION_MSG";

        /** The Constant PHONE_NUMBERS. */
        public static final String PHONE_NUMBERS = "PHONE_NUMBERS";

        /** The Constant PHONE_NUMBER. */
        public static final String PHONE_NUMBER = "PHONE_NUMBER";

        /** The Constant SECURITY_TYPE. */
        public static final String SECURITY_TYPE = "SECURITY_TYPE";

        /** The Constant BLOCKED_WIFI_BSSID. */
        public static final String BLOCKED_WIFI_BSSID = "WIFI_BSSID";

        /** The Constant BLOCKED_WIFI_SSID. */
        public static final String BLOCKED_WIFI_SSID = "WIFI_SSID";

        /** The Constant BLOCK_DURATION. */
        public static final String BLOCK_DURATION = "blockDuration";

        /** The Constant BLOCKED_DATE. */
        public static final String BLOCKED_DATE = "blockedDate";
                
        /** The Constant SUGGESTION_WIFI_SSID. */
        public static final String SUGGESTION_WIFI_SSID = "WIFI_SSID";
        
        /** The Constant SUGGESTION_WIFI_BSSID. */
        public static final String SUGGESTION_WIFI_BSSID = "WIFI_BSSID";

        /** The Constant SUGGESTION_LAT. */
		public static final String SUGGESTION_LAT = "LAT";

		/** The Constant SUGGESTION_LONG. */
		public static final String SUGGESTION_LONG = "LONG";

		/** The Constant SUGGESTION_RATING. */
		public static final String SUGGESTION_RATING = "RATING";
		
		/** The Constant SUGGESTION_ACCURACY. */
		public static final String SUGGESTION_ACCURACY = "ACCURACY";

		/** The Constant SUGGESTION_CAPABILITIES. */
		public static final String SUGGESTION_CAPABILITIES = "CAPABILITIES";

		/** The Constant PROVIDER. */
		public static final String PROVIDER = "PROVIDER";
		
		/** The Constant HOTTRACK_CAPABILITIES. */
		public static final String HOTTRACK_CAPABILITIES = "CAPABILITIES";
		
		/** The Constant HOTTRACK_PROTOCOL. */
		public static final String HOTTRACK_PROTOCOL = "protocol";

		/** The Constant HOTTRACK_ACCURACY. */
		public static final String HOTTRACK_ACCURACY = "ACCURACY";

		/** The Constant ENCRYPT_TYPE. */
		public static final String ENCRYPT_TYPE = "encryptType";
		
		/** The Constant RSSI_RANGE. */
		public static final String RSSI_RANGE = "RSSI_RANGE";
		
		/** The Constant IS_MY_SPOT. */
		public static final String IS_MY_SPOT = "IS_MY_SPOT";

		/** The Constant MSG_SEND_CRITERIA. */
		public static final String MSG_SEND_CRITERIA = "MSG_SEND_CRITERIA";
		
		/** The Constant IS_ADDED_BY_ASW. */
		public static final String IS_ADDED_BY_ASW= "IS_ADDED_BY_ASW";

		/** The Constant IS_INTERACTIVE. */
		public static final String IS_INTERACTIVE = "IS_INTERACTIVE";
		
		/** The Constant DATA_USAGE. */
		public static final String DATA_USAGE = "DATA_USAGE";
		
		/** The Constant IS_DO_NOT_SHOW_TOGGLE_ON. */
		public static final String IS_DO_NOT_SHOW_TOGGLE_ON = "IS_DO_NOT_SHOW_TOGGLE_ON";
		
		/** The Constant IS_LOCATION_AVAILABLE. */
		public static final String IS_LOCATION_AVAILABLE = "IS_LOCATION_AVAILABLE";

		/** The Constant IS_SSID_BLACK_LIST. */
		public static final String IS_SSID_BLACK_LIST = "IS_SSID_BLACK_LIST";

		/** The Constant FIRST_SEEN_TIME. */
		public static final String FIRST_SEEN_TIME = "FIRST_SEEN_TIME";

		/** The Constant IS_SEND_TO_SERVER. */
		public static final String IS_SEND_TO_SERVER = "IS_SEND_TO_SERVER";
    }
}
