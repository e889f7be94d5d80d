package com.att.android.attsmartwifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last initial-data response (InitialDataResponse JSON) and when it was stored, kept in the
 * preference file "initialDataCache". WiseDownloadInitialDataState writes and reads it.
 */
public final class InitialDataCache {

	private final static String PREFS = "initialDataCache";
	private final static String KEY_JSON = "initialDataJson";
	private final static String KEY_UPDATE_TIME = "lastUpdateTime";

	private final SharedPreferences preferences;

	private InitialDataCache(final Context context) {
		preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static InitialDataCache getInstance(final Context context) {
		return new InitialDataCache(context);
	}

	public boolean hasCachedJson() {
		return getCachedJson() != null;
	}

	public String getCachedJson() {
		return preferences.getString(KEY_JSON, null);
	}

	/**
	 * Stores a downloaded response with the current time.
	 */
	public void save(final String json) {
		preferences.edit().putString(KEY_JSON, json).putLong(KEY_UPDATE_TIME, System.currentTimeMillis()).apply();
	}

	/**
	 * @return the time the response was stored in ms, or 0 if it never was.
	 */
	public long getLastUpdateTime() {
		return preferences.getLong(KEY_UPDATE_TIME, 0);
	}
}
