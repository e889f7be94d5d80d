/*
 * Holds the SQL fragments, table names, insert statements and content URIs that the database
 * classes share, so that selection strings and bound arguments stay in step across callers. Most
 * strings end in one or more `?` placeholders, and the caller must pass its selection arguments in
 * the order the placeholders appear. The `IN (` prefixes are open lists: the caller appends
 * `DbUtils.makePlaceholders(n)` and then either `CLOSE_PAREN` or `WHERE_HOT_SPOT_TYPE`. Several
 * constants hold identical text, so changing one does not change its twins.
 */
package com.att.android.attsmartwifi.database;

import android.net.Uri;

/*
 * This class contains DB constants - columns and uris for use
 *
 */
public class DbConstants {
	public final static String	CLOSE_PAREN					= ")";
	/**
	 * Filters on a column named `BSSID`, not `WIFI_BSSID`, matching the `BlockedHotspots` and
	 * `WifiNetworkSuggestionsTable` column lists below. `WHERE_BSSID_COPY` holds the same text.
	 */
	public final static String	WHERE_BSSID					= "BSSID = ? ";
	public final static String	WHERE_BSSID_COPY			= "BSSID = ? ";
	public final static String	WHERE_SSID					= "WIFI_SSID = ?";
	/**
	 * Example: `WHERE_BSSID_IN` + `makePlaceholders(3)` + `CLOSE_PAREN` gives `WIFI_BSSID IN
	 * (?,?,?)`, which takes three BSSID arguments.
	 */
	public final static String	WHERE_BSSID_IN				= "WIFI_BSSID" + " IN (";
	public final static String	WHERE_BSSID_NOT_IN			= "WIFI_BSSID" + " NOT IN (";
	public final static String	OPPORTUNITY_TABLE			= "opportunity";
	public final static String	MY_SPOT_TABLE				= "myspot";
	public static final String MY_SPOT_ADDED_TABLE = "mysp_added";
	// Where clause
	public final static String	WHERE_LAST_TIME_SEEN_BEFORE	=  "OPPURTUNITY_LAST_TIME_SEEN"+ " < ?";
	/**
	 * Matches `TIMES_SEEN` from 4 to 9998 inclusive, and only rows whose `IS_SENT_TO_SERVER` is 0.
	 */
	public final static String	WHERE_OPPORTUNITY_ELIGIBLE	= "TIMES_SEEN"
															+ " > 3 AND " + "TIMES_SEEN"
															+ " < 9999 AND " + "IS_SENT_TO_SERVER"
															+ " = 0";

	public static final String	ORDER_BY_IS_MY_SPOT_DESC	= "IS_MY_SPOT"
			+ " DESC";
	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
	 */
	public final static long	ONE_WEEK_MILLIS				= 7 * 24 * 60 * 60 * 1000L;
	/**
	 * Several of these names resolve to a differently named contract URI; for example,
	 * `URI_MY_SPOT_LIST` is `OPPORTUNITY_CONTENT_URI` and `URI_BLOCKED_LIST` is
	 * `SUGGESTIONS_CONTENT_URI`. Callers get the URI on the right whatever the name says.
	 */
	public static final Uri	URI_HOTSPOT_LIST			= WiseContract.Columns.HOTSPOTS_CONTENT_URI;
	public final static Uri	URI_ALT_LIST				= WiseContract.Columns.RF_CONTENT_URI;
	public final static Uri	URI_SUGGESTION_LIST			= WiseContract.Columns.MYSPOT_CONTENT_URI;
	public final static Uri	URI_MY_SPOT_LIST			= WiseContract.Columns.OPPORTUNITY_CONTENT_URI;
	public final static Uri	URI_COMMUNITY_LIST			= WiseContract.Columns.HOTTRACK_CONTENT_URI;
	public final static Uri	URI_OPPORTUNITY_LIST		= WiseContract.Columns.BLOCKED_HOTSPOTS_CONTENT_URI;
	public final static Uri	URI_BLOCKED_LIST			= WiseContract.Columns.SUGGESTIONS_CONTENT_URI;

	/**
	 * In SQL, `NULL != 1` is not true, so rows whose `IS_MY_SPOT` is null are excluded as well as
	 * rows where it is 1.
	 */
	public final static String WHERE_CELL_LAC_NOT_MY_SPOT = "CELL_LAC" + " = ?"
			+ " AND " + "IS_MY_SPOT" + " != 1";

	public final static String[] PROJECTION_BSSID = {"WIFI_BSSID"};
	public final static String[] PROJECTION_LAT_LONG = {"LAT", "LONG"};

	/**
	 * Each `INSERT OR REPLACE` replaces a row that clashes on a unique or primary key instead of
	 * failing. The eleven `?` are bound in the column order listed.
	 */
	public final static String INSERT_COMMUNITY_LIST ="Insert or Replace into "
											+ "CommunityList"
											+ " ("
											+"WIFI_BSSID"
											+", "
											+"WIFI_SSID"
											+", "
											+"CELL_LAC"
											+", "
											+"HS_COMMUNITY"
											+", "
											+"WIFI_CAPABILITY"
											+", "
											+"RATING"
											+", "
											+"HS_LATITUDE"
											+", "
											+"HS_LONGITUDE"
											+", "
											+"HS_ACCURACY"
											+", "
											+"HS_PASSWORD"
											+", "
											+"IS_MY_SPOT"

											+") values(?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Nine columns, nine placeholders; bind values in the listed column order.
	 */
	public final static String INSERT_RF_FINGERPRINT = "Insert or Replace into "
			+ "RFfingerprintMaster"
			+ " ("
			+"WIFI_BSSID"
			+", "
			+"WIFI_SSID"
			+", "
			+"CELLID"
			+", "
			+"SECURITY_TYPE"
			+", "
			+"CELL_LAC"
			+", "
			+"RSSI"
			+", "
			+"NEIGHBOR_CELL_IDS"
			+", "
			+"MATCH_COUNT"
			+", "
			+"IS_MY_SPOT"

			+") values(?,?,?,?,?,?,?,?,?)";
	/**
	 * Fifteen columns, fifteen placeholders; bind values in the listed column order.
	 */
	public final static String INSERT_MY_SPOT = "Insert or Replace into "
			+ "MySpot"
			+ " ("
			+"WIFI_BSSID"
			+", "
			+"WIFI_SSID"
			+", "
			+"TIMES_CONNECTED"
			+", "
			+"TIMES_FAILED"
			+", "
			+"LAST_USED"
			+", "
			+"NET_ID"
			+", "
			+"LAT"
			+", "
			+"LONG"
			+", "
			+"ACCURACY"
			+", "
			+"CONNECTION_MSG"
			+", "
			+"DISCONNECTION_MSG"
			+", "
			+"MSG_SEND_CRITERIA"
			+", "
			+"PHONE_NUMBERS"
			+", "
			+"PASSWORD"
			+", "
			+"CAPABILITIES"

			+") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Twenty columns, twenty placeholders; `TIMES_SEEN` and `IS_SENT_TO_SERVER` here feed
	 * `WHERE_OPPORTUNITY_ELIGIBLE`.
	 */
	public final static String INSERT_OPPORTUNITY = "Insert or Replace into "
			+ "Oppurtunitylist"
			+ " ("
			+"WIFI_BSSID"
			+", "
			+"WIFI_SSID"
			+", "
			+"OPPURTUNITY_LAST_TIME_SEEN"
			+", "
			+"OPPURTUNITY_FIRST_TIME_SEEN"
			+", "
			+"TIMES_SEEN"
			+", "
			+"OPPURTUNITY_LAST_SEVEN_DAYS"
			+", "
			+"COMMUNITY"
			+", "
			+"CAPABILITIES"
			+", "
			+"PROMPT"
			+", "
			+"LAT"
			+", "
			+"LONG"
			+", "
			+"RATING"
			+", "
			+"ACCURACY"
			+", "
			+"OPPURTUNITY_LAC"
			+", "
			+"OPPURTUNITY_PROVIDER"
			+", "
			+"OPPURTUNITY_IS_LOCATION_POPULATED"
			+", "
			+"IS_SENT_TO_SERVER"
			+", "
			+"ALL_TIMES_SEEN"
			+", "
			+"LAST_TIME_SEEN_TIMEZONE"
			+", "
			+"NETWORK_CARRIER_CODE"

			+") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Twelve columns, twelve placeholders; its `BSSID` and `SSID` column names differ from the
	 * `WIFI_` prefixed ones used by the other tables.
	 */
	public final static String INSERT_BLOCKED_HOTSPOT = "INSERT OR REPLACE INTO "
			+ "BlockedHotspots"
			+ " ("
			+"BSSID"
			+", "
			+"SSID"
			+", "
			+"blockDuration"
			+", "
			+"blockedDate"
			+", "
			+"cellLacLat"
			+", "
			+"cellLacLong"
			+", "
			+"protocol"
			+", "
			+"accuracy"
			+", "
			+"cellLac"
			+", "
			+"encryptType"
			+", "
			+"latLonProvider"
			+", "
			+"isSecured"

			+") values(?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Nine columns, nine placeholders; bind values in the listed column order.
	 */
	public final static String INSERT_NETWORK_SUGGESTION = "INSERT OR REPLACE INTO "
			+ "WifiNetworkSuggestionsTable"
			+ " ("
			+"BSSID"
			+", "
			+"SSID"
			+", "
			+"cellLacLat"
			+", "
			+"cellLacLong"
			+", "
			+"isSecured"
			+", "
			+"protocol"
			+", "
			+"accuracy"
			+", "
			+"cellLac"
			+", "
			+"encryptType"

			+") values(?,?,?,?,?,?,?,?,?)";

	/**
	 * `WHERE_WIFI_BSSID_COPY`, `WHERE_WIFI_BSSID_ALT` and `WHERE_BSSID_KEY` produce the same text.
	 */
	public final static String COL_WIFI_BSSID = "WIFI_BSSID = ?";
	public final static String COL_WIFI_SSID = "WIFI_SSID = ?";
	public final static String LAT_LONG_QUES = "LAT" + " = ? AND " + "LONG" + " = ?";
	public final static String SSID_CAPABILITY_QUES = "WIFI_SSID" + " = ? AND " + "CAPABILITIES" + " = ?";

	/**
	 * A row whose `CAPABILITIES` is null matches neither this nor the `= ?` form, because a
	 * comparison with null is not true in SQL.
	 */
	public final static String SSID_CAPABILITY_NOT_QUES = "WIFI_SSID" + " = ? AND " + "CAPABILITIES" + " != ?";

	public final static String WHERE_HT_BSSID_TYPE = "HT_BSSID = ? AND HT_TYPE = ?";

	public final static String WHERE_BSSID_IN_LIST = "BSSID"+" "+ "IN (";

	public final static String COL_HT_BSSID = "HT_BSSID = ?";
	public final static String COL_ORDER_HT_DATE_CLAUSE = "HT_DATE DESC";

	public final static String WHERE_BSSID_IN_ALT = "BSSID"+" "+ "IN (";
	/**
	 * Starts with `)`, so it closes a list opened by `WHERE_BSSID_IN_ALT`. Example with two
	 * BSSIDs: `BSSID IN (?,?) AND HOT_SPOT_TYPE = ?`, with the BSSIDs bound first and the type
	 * last.
	 */
	public final static String WHERE_HOT_SPOT_TYPE =") AND " + "HOT_SPOT_TYPE" + " = ?";

	public final static String WHERE_HS_COMMUNITY = "HS_COMMUNITY"
			+ " = ?";
	public final static String WHERE_HS_COMMUNITY_LAC = WHERE_HS_COMMUNITY + " AND "
			+ "CELL_LAC" + " = ?";
	public final static String WHERE_WIFI_BSSID_LAC = "WIFI_BSSID"
			+ " = ? AND " + "CELL_LAC" + " = ?";
	public final static String WHERE_WIFI_BSSID_LAC_MY_SPOT = WHERE_WIFI_BSSID_LAC + " AND IS_MY_SPOT = ?";
	public final static String WHERE_WIFI_BSSID_LAC_NOT_MY_SPOT = WHERE_WIFI_BSSID_LAC + " AND IS_MY_SPOT != ?";
	public final static String WHERE_WIFI_BSSID_COPY="WIFI_BSSID"
			+ " = ?";
	public final static String WHERE_CELL_LAC_CELLID_SECURITY ="CELL_LAC" + " = ? AND "
			+"CELLID"+" = ? AND "+"SECURITY_TYPE"+" = ?";
	/**
	 * Takes five arguments in this order: BSSID, SSID, cell id, security type, LAC. The `_MY_SPOT`
	 * variants below add a sixth for `IS_MY_SPOT`.
	 */
	public final static String WHERE_NETWORK_KEY ="WIFI_BSSID" + " = ? AND "
			+"WIFI_SSID"+" = ? AND "+"CELLID"+" = ? AND "
			+"SECURITY_TYPE"+" = ? AND "+"CELL_LAC"+" = ?";

	public final static String WHERE_NETWORK_KEY_MY_SPOT =WHERE_NETWORK_KEY + " AND " +
			"IS_MY_SPOT" + " = ?";

	public final static String WHERE_NETWORK_KEY_NOT_MY_SPOT = WHERE_NETWORK_KEY + " AND " +
			"IS_MY_SPOT" + " != ?";
	public final static String WHERE_WIFI_BSSID_ALT="WIFI_BSSID" + " = ?";

	public final static String WHERE_SSID_BSSID = "WIFI_SSID" + " = ? AND " + "WIFI_BSSID" + " = ?";
	public final static String WHERE_BSSID_KEY = "WIFI_BSSID" + " = ?";
	public final static String WHERE_SSID_CAPABILITY = "WIFI_SSID" + " = ? AND " + "CAPABILITIES" + " = ?";
	public final static String WHERE_WIFI_SNO = "WIFI_SNO" + " = ?";
	public final static String WHERE_SSID_NOT_CAPABILITY = "WIFI_SSID" + " = ? AND " + "CAPABILITIES" + " != ?";

}
