/*
 * Reads and writes the app's persisted settings, timestamps and service flags in four private
 * SharedPreferences files: "SETTINGS_VALUES", "OPTIONS_SETTINGS_VALUES", the boot-settings file
 * and the service-state file. Each getter pairs with a saver that must use the same file and key,
 * or the getter falls back to its default. Many keys come from string resources, so a getter and
 * saver agree only while both use the same R.string id. Savers finish with commit, apply or
 * ReflectionUtils.apply, so how soon a value reaches disk differs by method. isAirplaneModeOn
 * instead reads the system airplane-mode setting.
 */
package com.att.android.attsmartwifi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.FileLogger;

public final class SettingsPrefs {
	
	private static final String TAG = "n";

	/**
	 * This file holds only the prior-service-state flag, kept apart from the service-running flag
	 * in SERVICE_STATE_PREFS.
	 */
	private final static String BOOT_SETTINGS_PREFS = "servicebootsettings";
	private final static String KEY_PRIOR_SERVICE_STATE = "servicepriorstate";

	private final static String SERVICE_STATE_PREFS = "serviceState";
	private final static String KEY_SERVICE_RUNNING = "serviceRunning";
	private final static String KEY_GOOGLE_AD_ID = "googleadid";

	/**
	 * Defaults to level 1 when no level has been saved yet, unlike the options level, which
	 * defaults to 0.
	 */
	public static int getSettingsLevel(final Context context) {
		final SharedPreferences mPreferences = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);

		return mPreferences
				.getInt(context.getString(R.string.settings_level), 1);

	}

	public static boolean isServiceRunning(final Context context) {
		final SharedPreferences mPreferences = context
				.getSharedPreferences(SERVICE_STATE_PREFS,
						Context.MODE_PRIVATE);

		return mPreferences.getBoolean(KEY_SERVICE_RUNNING, false);
	}

	/**
	 * Reads the same file, key and default of 0 as getCurrentOptionsSettingsLevel, so the two
	 * return the same value; saveOptionsSettingsLevel writes it.
	 */
	public static int getOptionsSettingsLevel(final Context context) {
		final SharedPreferences mPreferences = context.getSharedPreferences(
				"OPTIONS_SETTINGS_VALUES", Context.MODE_PRIVATE);

		return mPreferences.getInt(
				context.getString(R.string.optionsSettingsLevel), 0);

	}

	public static int getCurrentOptionsSettingsLevel(final Context context) {
		final SharedPreferences mPreferences = context.getSharedPreferences(
				"OPTIONS_SETTINGS_VALUES", Context.MODE_PRIVATE);

		return mPreferences.getInt(
				context.getString(R.string.optionsSettingsLevel), 0);

	}

	/**
	 * Returns 0 when no time was ever saved; the primitive long is boxed into a Long, so callers
	 * comparing two results should compare values, not references.
	 */
	public static Long getLastUserEventSubmitTime(final Context context) {
		final SharedPreferences mPreferences = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);

		return mPreferences.getLong(
				context.getString(R.string.lastuserEventSubmitTime), 0l);

	}

	public static Long getScreenStatsSubmitTime(final Context context) {
		final SharedPreferences mPreferences = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);

		return mPreferences.getLong(
				context.getString(R.string.screen_stats_submit_time), 0l);
	}

	public static Long getLastAppStatusSubmitTime(final Context context) {
		final SharedPreferences mPreferences = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);

		return mPreferences.getLong(
				context.getString(R.string.lastAppStatusSubmitTime), 0l);

	}

	/**
	 * Returns false until savePriorServiceState has written the flag to the boot-settings file.
	 */
	public static boolean getServicePriorState(final Context context) {
		final SharedPreferences mPreferences = context
				.getSharedPreferences(BOOT_SETTINGS_PREFS,
						Context.MODE_PRIVATE);

		return mPreferences.getBoolean(KEY_PRIOR_SERVICE_STATE, false);

	}

	/*
	 * Returns the turn-on-Wi-Fi sleep timer when state is 0, otherwise the
	 * notify-me sleep timer.
	 */
	public static int getSettingsLevel(Context context, int state, int defaultValue) {

		final SharedPreferences mPreferences = context.getSharedPreferences(
				"OPTIONS_SETTINGS_VALUES", Context.MODE_PRIVATE);

		// A state of 0 selects the turn-on-Wi-Fi key; any other value, such as 1 or -1, selects
		// the notify-me key. Both are the keys used by getTurnOnWifiSleepTimer and
		// getNotifyMeSleepTimer.
		if (state == 0) {
			return mPreferences.getInt(context
					.getString(R.string.turnOnWifiSleepTimer), defaultValue);
		} else {
			return mPreferences.getInt(
					context.getString(R.string.notifyMeSleepTimer), defaultValue);

		}

	}

	/**
	 * Reads the system setting, not app preferences, and returns a boxed Boolean.
	 */
	public static Boolean isAirplaneModeOn(Context context) {

		// Starts at 0 so that, if the lookup throws, the method reports airplane mode as off.
		int airplaneStatus = 0;

		// A missing setting or a null context or resolver is logged and leaves airplaneStatus at
		// 0, so no exception reaches the caller.
		try {
			airplaneStatus = android.provider.Settings.System.getInt(context
					.getContentResolver(),
					android.provider.Settings.System.AIRPLANE_MODE_ON);
		} catch (Settings.SettingNotFoundException e) {
			FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
		} catch (NullPointerException e) {
			FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
		}

		// Any nonzero stored value counts as on; for example, 1 gives true and 0 gives false.
		if (airplaneStatus == 0) {
			return false;
		}

		return true;
	}

	/**
	 * Defaults to false when saveWiseDisabledByUser has never run.
	 */
	public static Boolean getWiseDisabledByUser(Context context) {

		final SharedPreferences mPreferences = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);

		return mPreferences.getBoolean(
				context.getString(R.string.wiseDisabledbyUser), false);
	}

	/**
	 * Uses a literal key rather than a string resource; saveLastUploadBlockedHotspot must use the
	 * same literal for this read to see its value.
	 */
	public static long getLastUploadBlockedHotspot(Context context) {

		SharedPreferences mPreferences = null;

		mPreferences = context.getSharedPreferences("SETTINGS_VALUES",
				Context.MODE_PRIVATE);

		return mPreferences.getLong("lastUploadBlockedHotspot", 0);

	}

	/**
	 * Returns 0 until saveLastDalteLioSubmit has stored a time in the same file.
	 */
	public static long getLastDalteLioSubmit(Context context) {

		SharedPreferences mPreferences = null;

		mPreferences = context.getSharedPreferences("SETTINGS_VALUES",
				Context.MODE_PRIVATE);

		// This must match the literal in saveLastDalteLioSubmit, including its capitalisation.
		return mPreferences.getLong("LastDalteLioSubmit", 0);

	}

	/*
	 * Save current settings level
	 */
	public static void saveSettingsLevel(Context context, int level) {

		final SharedPreferences.Editor settingsEditor = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE)
				.edit();

		settingsEditor.putInt(context.getString(R.string.settings_level), level);

		// The editor is handed to ReflectionUtils.apply rather than committed here, so the level
		// is persisted only through that call.
		ReflectionUtils.apply(settingsEditor);
	}

	/*
	 * Save last time app submitted app status.
	 */
	public static void saveLastAppStatusSubmitTime(Context context, long time) {

		final SharedPreferences.Editor settingsEditor = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE)
				.edit();

		settingsEditor.putLong(
				context.getString(R.string.lastAppStatusSubmitTime), time);

		// commit writes synchronously on the calling thread and returns only once the write has
		// finished.
		settingsEditor.commit();
	}

	/*
	 * Save last time app submitted userevent.
	 */
	public static void saveLastUserEventSubmitTime(Context context, long time) {

		final SharedPreferences.Editor settingsEditor = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE)
				.edit();

		settingsEditor.putLong(
				context.getString(R.string.lastuserEventSubmitTime), time);


		settingsEditor.commit();

	}

	/*
	 * Save last time app submitted screen stats.
	 */
	public static void saveScreenStatsSubmitTime(Context context, long time) {

		final SharedPreferences.Editor settingsEditor = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE)
				.edit();

		settingsEditor.putLong(
				context.getString(R.string.screen_stats_submit_time), time);

		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read right after this sees the new time.
		settingsEditor.apply();
	}

	/*
	 * Save last no-ping submit time.
	 */
	public static void saveLastDalteLioSubmit(Context context, long time) {

		final SharedPreferences.Editor settingsEditor = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE)
				.edit();

		// This literal must match the one read in getLastDalteLioSubmit exactly.
		settingsEditor.putLong("LastDalteLioSubmit", time);

		settingsEditor.apply();
	}

	/*
	 * Save last time app uploaded blocked hotspots.
	 */
	public static void saveLastUploadBlockedHotspot(Context context, long time) {

		SharedPreferences.Editor settingsEditor = null;

		settingsEditor = context.getSharedPreferences("SETTINGS_VALUES",
				Context.MODE_PRIVATE).edit();

		settingsEditor.putLong("lastUploadBlockedHotspot", time);

		settingsEditor.apply();
	}

	/*
	 * Save current options settings level
	 */
	public static void saveOptionsSettingsLevel(Context context, int level) {

		SharedPreferences.Editor optionsSettingsEditor = null;
		// Writes the key read by both getOptionsSettingsLevel and getCurrentOptionsSettingsLevel.
		optionsSettingsEditor = context.getSharedPreferences(
				"OPTIONS_SETTINGS_VALUES", Context.MODE_PRIVATE).edit();

		optionsSettingsEditor.putInt(
				context.getString(R.string.optionsSettingsLevel), level);

		optionsSettingsEditor.commit();
	}

	public static void saveTurnOnWifiSleepTimer(Context context, int value) {

		SharedPreferences.Editor optionsSettingsEditor = null;
		final SharedPreferences mPreferences = context.getSharedPreferences(
				"OPTIONS_SETTINGS_VALUES", Context.MODE_PRIVATE);
		// When no preferences object is returned, nothing is saved and no error is raised.
		if (mPreferences != null) {
			optionsSettingsEditor = mPreferences.edit();
			optionsSettingsEditor.putInt(
					context.getString(R.string.turnOnWifiSleepTimer), value);
			optionsSettingsEditor.commit();
		}
	}

	public static void saveNotifyMeSleepTimer(Context context, int value) {

		SharedPreferences.Editor optionsSettingsEditor = null;
		final SharedPreferences mPreferences = context.getSharedPreferences(
				"OPTIONS_SETTINGS_VALUES", Context.MODE_PRIVATE);
		if (mPreferences != null) {
			optionsSettingsEditor = mPreferences.edit();
			optionsSettingsEditor.putInt(
					context.getString(R.string.notifyMeSleepTimer), value);
			optionsSettingsEditor.commit();
		}

	}

	public static int getTurnOnWifiSleepTimer(Context context, int defval) {

		// Starts at 0, so if no preferences object is returned the result is 0 rather than defval.
		int iTimer = 0;
		final SharedPreferences mPreferences = context.getSharedPreferences(
				"OPTIONS_SETTINGS_VALUES", Context.MODE_PRIVATE);
		// With a preferences object present, defval is returned when the key is missing; for
		// example, an unsaved timer with defval 30 gives 30.
		if (mPreferences != null) {
			iTimer = mPreferences.getInt(
					context.getString(R.string.turnOnWifiSleepTimer), defval);
		}

		return iTimer;
	}

	public static int getNotifyMeSleepTimer(Context context, int defval) {

		// As in getTurnOnWifiSleepTimer, the result is 0 without a preferences object and defval
		// when the key is absent.
		int iTimer = 0;
		final SharedPreferences mPreferences = context.getSharedPreferences(
				"OPTIONS_SETTINGS_VALUES", Context.MODE_PRIVATE);

		if (mPreferences != null) {
			iTimer = mPreferences.getInt(
					context.getString(R.string.notifyMeSleepTimer), defval);
		}

		return iTimer;
	}

	/**
	 * Shares the string-resource key read by getWiseDisabledByUser; persistence goes through
	 * ReflectionUtils.apply.
	 */
	public static void saveWiseDisabledByUser(Context context, Boolean value) {

		final SharedPreferences.Editor settingsEditor = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE)
				.edit();

		settingsEditor.putBoolean(
				context.getString(R.string.wiseDisabledbyUser), value);

		ReflectionUtils.apply(settingsEditor);
	}

	/**
	 * Stores into the boot-settings file read by getServicePriorState, not into
	 * SERVICE_STATE_PREFS.
	 */
	public static void savePriorServiceState(Context context, Boolean value) {

		final SharedPreferences.Editor editor = context
				.getSharedPreferences(BOOT_SETTINGS_PREFS, Context.MODE_PRIVATE)
				.edit();

		editor.putBoolean(KEY_PRIOR_SERVICE_STATE, value);

		ReflectionUtils.apply(editor);

	}

	/**
	 * Writes the flag read by isServiceRunning; until this runs, that getter returns false.
	 */
	public static void saveServiceRunning(Context context, boolean serviceRunning) {

		final SharedPreferences.Editor editor = context
				.getSharedPreferences(SERVICE_STATE_PREFS, Context.MODE_PRIVATE)
				.edit();

		editor.putBoolean(KEY_SERVICE_RUNNING, serviceRunning);

		ReflectionUtils.apply(editor);

	}


	public static void saveLacAndsf(final Context context, final int fLac,
			final int sLac) {

		final SharedPreferences.Editor editor = context
				.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE)
				.edit();
		// Both values go into one editor, so the single commit below writes them together.
		editor.putInt("fLAC_ANDSF", fLac);
		editor.putInt("sLAC_ANDSF", sLac);

		editor.commit();


	}



}
