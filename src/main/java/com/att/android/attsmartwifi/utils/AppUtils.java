package com.att.android.attsmartwifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small app-wide records kept in the SETTINGS_VALUES preferences.
 */
public final class AppUtils {

	private static final String KEY_ACCESSIBILITY_SERVICE_ENABLED = "accessibilityServiceEnabled";

	private AppUtils() { }

	/**
	 * Records whether the window-change accessibility service is connected; it sets true when it
	 * connects and false when it is destroyed.
	 */
	public static void setAccessibilityServiceEnabled(final Context context, final boolean enabled) {
		SharedPreferences.Editor editor = context.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_ACCESSIBILITY_SERVICE_ENABLED, enabled);
		ReflectionUtils.apply(editor);
	}
}
