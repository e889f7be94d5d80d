package com.att.android.attsmartwifi.utils;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WatchDog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WiseConstants;
import com.att.android.attsmartwifi.sync.SyncScheduler;

/**
 * Starts the background services: WiseWiFiService, in the foreground from API 26, the WatchDog
 * that restarts it, and the periodic sync work. Nothing starts before the latest terms are
 * accepted.
 */
public final class ServiceController {

	private static final String TAG = ServiceController.class.getSimpleName();

	private ServiceController() { }

	/**
	 * @param skipExtraPermissions true to start without asking for missing permissions
	 * @return true when the services were started
	 */
	public static boolean startServices(final Context context, final boolean skipExtraPermissions) {
		if (!TermsAcceptance.isLatestTermsAccepted(context)) {
			FileLogger.warn(TAG, "Services not started - the latest terms are not accepted");
			return false;
		}
		if (!skipExtraPermissions) {
			PermissionUtils.requestPermissions(context, false);
		}
		Intent serviceIntent = new Intent(context, WiseWiFiService.class);
		serviceIntent.setAction(WiseConstants.START_FOREGROUND_ACTION);
		ContextCompat.startForegroundService(context, serviceIntent);
		context.startService(new Intent(context, WatchDog.class));
		SettingsPrefs.saveServiceRunning(context, true);
		SyncScheduler.initialize(context);
		FileLogger.warn(TAG, "WiseWiFiService and WatchDog started");
		return true;
	}

	public static boolean isServiceRunning() {
		return WiseWiFiService.getWiseService() != null;
	}
}
