package com.att.android.attsmartwifi.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.att.android.attsmartwifi.AlarmManagerBroadcastReceiver;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.ui.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the app needs. From a screen they are asked for on the permission
 * screen; from the background, by the permission-request notification.
 */
public final class PermissionUtils {

	private static final String TAG = PermissionUtils.class.getSimpleName();
	private static final String KEY_PERMISSIONS_GRANTED = "permissionsGranted";

	private PermissionUtils() { }

	public static List<String> getRequiredPermissions() {
		List<String> permissions = new ArrayList<>();
		// Fine location is granted only together with coarse location from API 31.
		permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		permissions.add(Manifest.permission.READ_PHONE_STATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions.add(Manifest.permission.POST_NOTIFICATIONS);
		}
		return permissions;
	}

	/**
	 * Checks every required permission now and stores the result.
	 */
	public static boolean areAllPermissionsGranted(final Context context) {
		boolean granted = true;
		for (String permission : getRequiredPermissions()) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				break;
			}
		}
		setPermissionsGranted(context, granted);
		return granted;
	}

	public static void setPermissionsGranted(final Context context, final boolean granted) {
		SharedPreferences.Editor editor = context.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_PERMISSIONS_GRANTED, granted);
		ReflectionUtils.apply(editor);
	}

	/**
	 * Asks for missing permissions: fromUi opens the permission screen, otherwise the
	 * permission-request notification is posted and its reminder alarm armed for a day later.
	 * Nothing happens when all are granted.
	 */
	public static void requestPermissions(final Context context, final boolean fromUi) {
		if (areAllPermissionsGranted(context)) {
			return;
		}
		FileLogger.warn(TAG, "PERMISSION_HANDLING: Permissions missing, fromUi " + fromUi);
		if (fromUi) {
			Intent intent = new Intent(context, PermissionRequest.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			triggerNotification(context);
			new AlarmManagerBroadcastReceiver().initPermissionsReminder(context);
		}
	}

	public static void triggerNotification(final Context context) {
		if (!areAllPermissionsGranted(context)) {
			Notifications.showNotification(context, SmartWifiStatus.PERMISSION_REQUEST);
		}
	}
}
