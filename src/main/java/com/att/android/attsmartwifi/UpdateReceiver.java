/*
 * After this app's package is replaced, restarts the background services and then re-arms the EULA
 * reminder.
 */
package com.att.android.attsmartwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.att.android.attsmartwifi.utils.ServiceController;

public class UpdateReceiver extends BroadcastReceiver {
	private static final String TAG = UpdateReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null) {
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {
				FileLogger.warn(TAG, "Background services started in Update Receiver - 1111111111");
				try {
					// Unlike the boot path, this ignores the stored prior service state and passes
					// true where the boot path passes false.
					if (ServiceController.startServices(context, true)) {
						FileLogger.warn(TAG, "Background services started in Update Receiver");
					}

				} catch (Exception e) {
					FileLogger.warn(TAG, e.toString());
				}
				// Reached even when startServices throws, since the exception is caught above.
				AlarmManagerBroadcastReceiver.rearmEulaReminder(context);


			}
		}

	}
}
