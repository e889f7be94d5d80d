/*
 * Defines the contract for a content provider: its authority, one content URI per table, MIME
 * types for row sets and single rows, column name strings, and fixed column positions for RF
 * fingerprint rows. Many column constants share a string across tables, such as WIFI_SSID,
 * WIFI_BSSID, LAT, LONG, CELL_LAC, RATING, ACCURACY and CAPABILITIES. Changing one of those
 * literals renames the column for every table that uses it. The URIs are all built from the same
 * authority, so changing AUTHORITY moves every table at once.
 */
package com.att.android.attsmartwifi.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class WiseData {    
    /**
     * Must match the authority declared for the provider in the manifest, or resolvers cannot
     * reach any URI below.
     */
    public final static String AUTHORITY = "com.att.provider.wise";

    /**
     * Implementing BaseColumns gives these constants the standard _ID and _COUNT column names as
     * well.
     */
    public static final class WiseDatabase implements BaseColumns {
    	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/hotspots");
        public static final Uri CONTENT_URI_RF = Uri.parse("content://" + AUTHORITY + "/rf");
    	public static final Uri CONTENT_URI_MYSPOT = Uri.parse("content://" + AUTHORITY + "/myspot");
        public static final Uri CONTENT_URI_OPPURTUNITY = Uri.parse("content://" + AUTHORITY + "/oppurtunity");
        public static final Uri CONTENT_URI_HOT_TRACK = Uri.parse("content://" + AUTHORITY + "/hottrack");
        public static final Uri CONTENT_URI_RF_SUB = Uri.parse("content://" + AUTHORITY + "/rfsub");
        public static final Uri CONTENT_URI_BADHOTSPOT = Uri.parse("content://" + AUTHORITY + "/badhotspot");
        public static final Uri CONTENT_URI_FAILED_USAGE_UPLOADS = Uri.parse("content://" + AUTHORITY + "/failedusage");

        
        /**
         * Following the Android convention, types with the vnd.android.cursor.dir/ prefix describe
         * a cursor over many rows and vnd.android.cursor.item/ types describe a single row. Each
         * table therefore has a dir type and an item type.
         */
        public static final String CONTENT_TYPE 
        			= "vnd.android.cursor.dir/vnd.att.hotspot";
        public static final String CONTENT_ITEM_MYSPOT 
									= "vnd.android.cursor.item/vnd.att.myspot";
        public static final String CONTENT_ITEM_HOT_TRACK = "vnd.android.cursor.item/vnd.att.hottrack";
        public static final String CONTENT_ITEM_RFID = "vnd.android.cursor.item/vnd.att.rffingerprint";
        public static final String CONTENT_TYPE_RF_SUB = "vnd.android.cursor.dir/vnd.att.rfsub";
        public static final String CONTENT_ITEM_RF_SUB = "vnd.android.cursor.item/vnd.att.rfsub";
        public static final String CONTENT_TYPE_RF = "vnd.android.cursor.dir/vnd.att.rffingerprint";        
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.att.hotspot";
        public static final String CONTENT_TYPE_MYSPOT 
									= "vnd.android.cursor.dir/vnd.att.myspot";
        public static final String CONTENT_TYPE_HOT_TRACK = "vnd.android.cursor.dir/vnd.att.hottrack";
        public static final String CONTENT_TYPE_OPPURTUNITY = "vnd.android.cursor.dir/vnd.att.oppurtunity";
        public static final String CONTENT_TYPE_BADHOTSPOT = "vnd.android.cursor.dir/vnd.att.badhotspot";
        public static final String CONTENT_ITEM_OPPURTUNITY = "vnd.android.cursor.item/vnd.att.oppurtunity";
        public static final String CONTENT_ITEM_BADHOTSPOT = "vnd.android.cursor.item/vnd.att.badhotspot";
        public static final String CONTENT_TYPE_FAILED_USAGE = "vnd.android.cursor.dir/vnd.att.failedusage";
        public static final String CONTENT_ITEM_FAILED_USAGE = "vnd.android.cursor.item/vnd.att.failedusage";
        
        /**
         * Hot-track columns use their own HT_ prefix, so none of them collide with the shared
         * names used by other tables.
         */
        public static final String HOT_TRCK_TYPE = "HT_TYPE";
        public static final String HOT_TRCK_COUNT = "HT_COUNT";
        public static final String HOT_TRCK_FAIL_COUNT = "HT_FAIL";
        public static final String HOT_TRCK_DATE = "HT_DATE";
        public static final String HOT_TRCK_BSSID = "HT_BSSID";
        
        public static final String HS_PASSWORD= "HS_PASSWORD";
        public static final String COMMUNITY = "HS_COMMUNITY";
        public static final String RATING = "RATING";
        public static final String MATCH_COUNT = "MATCH_COUNT";
        
        /**
         * These resolve to the same strings as WIFI_BSSID and WIFI_SSID below, so the RF table and
         * the scan columns use identical column names.
         */
        public static final String RF_BSSID = "WIFI_BSSID";
		public static final String RF_SSID = "WIFI_SSID";	
		public static final String FAILED_USAGE_INDEX="FU_INDEX";
        public static final String FAILED_USAGE_UPLOAD="FU_UPLOAD";

        
		public static final String WIFI_SSID = "WIFI_SSID";
        public static final String IP_ADDRESS = "WIFI_IP_ADDRESS";
        public static final String WIFI_BSSID = "WIFI_BSSID";
        public static final String CAPABILITY = "WIFI_CAPABILITY";
        public static final String PING_RESULT= "WIFI_PING_RESULT";
        public static final String CHANNEL_FREQUENCY= "WIFI_CHANNEL_FREQUENCY";
        public static final String LEVEL= "WIFI_LEVEL";
        public static final String LINK_SPEED= "WIFI_LINK_SPEED";
        public static final String WIFISIGNAL_STRENGTH="WIFI_SIGNALSTRENGTH";
        /**
         * The opportunity constants alias shared strings: OPPURTUNITY_BSSID equals WIFI_BSSID,
         * OPPURTUNITY_SSID equals WIFI_SSID, and OPPURTUNITY_LAC equals CELL_LAC.
         */
        public static final String OPPURTUNITY_BSSID = "WIFI_BSSID";
		public static final String CELL_ID = "CELLID";
        public static final String CELL_LAC= "CELL_LAC"; 
		public static final String OPPURTUNITY_SSID = "WIFI_SSID";	
		public static final String OPPORTUNITY_ACCURACY = "ACCURACY";
		public static final String OPPORTUNITY_RATING = "RATING";
		public static final String OPPURTUNITY_CAPABILITIES = "CAPABILITIES";
		public static final String OPPURTUNITY_COMMUNITY = "COMMUNITY";
		/**
		 * The HS_ prefix gives hotspot coordinates column names distinct from the bare LAT and
		 * LONG used by the opportunity, my-spot and GPS constants.
		 */
		public static final String HS_LATITUDE = "HS_LATITUDE";
		public static final String HS_LONGITUDE = "HS_LONGITUDE";
		public static final String OPPURTUNITY_LAT = "LAT";
		public static final String OPPURTUNITY_LONG = "LONG";		
		public static final String OPPURTUNITY_PROMPT="PROMPT";
		public static final String OPPURTUNITY_TIMESSEEN = "TIMES_SEEN";
		public static final String OPPURTUNITY_IS_LOCATION_POPULATED = "OPPURTUNITY_IS_LOCATION_POPULATED";
		public static final String OPPURTUNITY_PROVIDER = "OPPURTUNITY_PROVIDER";
		public static final String OPPURTUNITY_LAC = "CELL_LAC";
		
		public static final String RSSI= "RSSI";
		//My Spot Table		
		public static final String MYSP_BSSID = "WIFI_BSSID";
		public static final String MYSP_SSID = "WIFI_SSID";	
		public static final String MYSP_CAPABILITIES = "CAPABILITIES";
		public static final String MYSP_ACCURACY = "ACCURACY";
		public static final String MYSP_LAT = "LAT";
		public static final String MYSP_LONG = "LONG";
		public static final String MYSP_NETID = "NET_ID";
		public static final String MYSP_SNO = "WIFI_SNO";
		public static final String MYSP_PASSWORD = "PASSWORD";
		public static final String MYSP_PHONENUM = "PHONE_NUMBERS";
		public static final String MYSP_MSGCRITERIA = "MSG_SEND_CRITERIA";
		public static final String MYSP_CONNECTIONMSG = "CONNECTION_MSG";
		public static final String MYSP_DISCONNECTIONMSG = "DISCONNECTION_MSG";
		public static final String MYSP_LAST_USED = "LAST_USED";
		public static final String MYSP_TIMESCONNECTED = "TIMES_CONNECTED";
		public static final String MYSP_TIMESFAILED = "TIMES_FAILED";
		
		public static final String RSSI_RANGE = "RSSI_RANGE";
		
		/**
		 * GPS_LAT and GPS_LONG equal OPPURTUNITY_LAT and MYSP_LAT ("LAT") and their LONG
		 * counterparts, so all three name the same column strings.
		 */
		public static final String GPS_LAT = "LAT";
		public static final String GPS_LONG = "LONG";	
		
		public static final String PHONE_NUMBER = "PHONE_NUMBER";
		public static final String SECURITY_TYPE = "SECURITY_TYPE";
		public static final String BADHOTSPOT_LASTATTEMP = "WIFI_LASTATTEMP";
		
		public static final String BADHOTSPOT_SSID = "WIFI_SSID";
		public static final String BADHOTSPOT_BSSID = "WIFI_BSSID";
		
		/**
		 * This is a raw SQL ORDER BY fragment that sorts newest first by a column named modified.
		 * It only works on tables that have that column.
		 */
		public static final String DEFAULT_SORT_ORDER = "modified DESC";
		
		/**
		 * Fixed positions in an RF fingerprint row, from 0 to 19. The five neighbour pairs
		 * alternate between PSC and RSSI, with neighbour k's PSC at 2k+2 and its RSSI at 2k+3. For
		 * example, N3PSC is at 8 and N3RSSI is at 9. Inserting a column shifts every later index.
		 */
		public static final int RFBSSID = 0;
		public static final int RFSSID = 1;
		public static final int CELLID = 2;
		public static final int CURRENTRSSI = 3;
		public static final int N1PSC = 4;
		public static final int N1RSSI = 5;
		public static final int N2PSC = 6;
		public static final int N2RSSI = 7;
		public static final int N3PSC = 8;
		public static final int N3RSSI = 9;
		public static final int N4PSC = 10;
		public static final int N4RSSI = 11;
		public static final int N5PSC = 12;
		public static final int N5RSSI = 13;
		public static final int RSSIRANGE = 14;
		public static final int MATCHCOUNT = 15;
		public static final int GPSLAT = 16;
		public static final int GPSLONG = 17;
		public static final int PHONENO = 18;
		public static final int SECURITYTYPE= 19;
		/**
		 * This is one past the last index (SECURITYTYPE at 19), so it equals the number of
		 * positions. It must be raised whenever a column is added.
		 */
		public static final int RFTABLE_TOTALCOLUMN = 20;
	}
}
