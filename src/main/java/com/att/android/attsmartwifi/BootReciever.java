/*
 * On boot completion, restarts the background services when the stored prior service state is
 * true, then re-arms the EULA reminder in either case.
 */
package com.att.android.attsmartwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.att.android.attsmartwifi.utils.ServiceController;
import com.att.android.attsmartwifi.utils.SettingsPrefs;

public class BootReciever extends BroadcastReceiver {
	private static final String TAG = BootReciever.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.warn(TAG, "onReceive");
		if (intent.getAction() != null) {
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {

				if(SettingsPrefs.getServicePriorState(context)) {
					// Exceptions from startServices are logged and swallowed, so the EULA re-arm
					// below still runs.
					try {
						if (ServiceController.startServices(context, false)) {
							FileLogger.warn(TAG, "Background services started in Boot Receiver");
						}

					} catch (Exception e) {
						FileLogger.warn(TAG, e.toString());
					}
				}else{
					FileLogger.warn(TAG, "Background services not started in Boot Receiver - disabled by user");
				}
				// Runs whether or not the services were started.
				AlarmManagerBroadcastReceiver.rearmEulaReminder(context);
			}
		}

	}
}
