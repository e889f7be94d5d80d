/*
 * Shows the Smart Wi-Fi disabled notification a limited number of times, each one delayed by a
 * scheduled job. scheduleNotification queues a job whose extras carry a count. When that job runs,
 * ServiceUtils reports the service is not running, and the count is below maxNotificationCount,
 * the job shows the notification and queues the next job with count+1. The static setters change
 * the timing and the limit for every later call in the process.
 */
package com.att.android.attsmartwifi.sync;

import android.content.Context;
import android.os.Bundle;

import com.att.android.attsmartwifi.AppLog;
import com.att.android.attsmartwifi.NotificationHelper;
import com.att.android.attsmartwifi.NotificationType;
import com.att.android.attsmartwifi.utils.ServiceUtils;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;

import java.util.concurrent.TimeUnit;

public class SmartWifiDisabledNotificationService extends JobService {

	private static final String TAG = SmartWifiDisabledNotificationService.class.getSimpleName();
	private static final String COUNT_KEY = "count";
	private static long startWindowMillis = TimeUnit.DAYS.toMillis(7);
	private static long windowPadding     = TimeUnit.HOURS.toMillis(1);
	private static int maxNotificationCount = 3;

	public static void scheduleNotification(Context context, int count) {

		Bundle bundle = new Bundle();
		bundle.putInt(COUNT_KEY, count);

		// Trigger.executionWindow takes seconds: with the defaults the window runs from 604800 s
		// (7 days) to 608400 s (7 days plus 1 hour).
		int startWindow = (int) (startWindowMillis / 1000);
		int endWindow = (int) ((startWindowMillis + windowPadding) / 1000);

		AppLog.log(TAG, "in scheduleSmartWiFiDisabledNotification - startWindow is "+startWindow+"s and endWindow is "+endWindow+"s");

		GooglePlayDriver driver = new GooglePlayDriver(context);
		FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
		Job job = dispatcher.newJobBuilder()
				.setExtras(bundle)
				.setTrigger(Trigger.executionWindow(startWindow, endWindow))
				.b(2)
				.setService(SmartWifiDisabledNotificationService.class)
				.setTag(TAG)
				.build();
		// The result code is only logged and does not change what happens next.
		int scheduleResponse = dispatcher.schedule(job);
		AppLog.log(TAG,""+scheduleResponse);
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		if (params.getExtras() != null) {
			// If the key is absent, Bundle.getInt gives 0.
			int count = params.getExtras().getInt(COUNT_KEY);

			AppLog.log(TAG, "in onStartJob! - count is "+count);
			if (ServiceUtils.isServiceRunning() == false) {
				// If the first job carries count 0 and the limit is 3, notifications show for
				// counts 0, 1 and 2. The job with count 3 shows nothing and queues no next job,
				// which ends the chain.
				if (count < maxNotificationCount) {
					AppLog.log(TAG, "service was not running and count was less than three - showing notification!");
					NotificationHelper.showNotification(this,
							NotificationType.SMART_WIFI_DISABLED, count);
					scheduleNotification(getApplicationContext(), count+1);
				}
			}
		}

		// Returning false marks the work as done, so no jobFinished call is needed.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Returning false means a stopped job is not retried.
		return false;
	}

	/**
	 *
	 * @param startWindowMillis delay until the execution window of the scheduled notification job starts
	 */
	public static void setStartWindowMillis(long startWindowMillis) {
		SmartWifiDisabledNotificationService.startWindowMillis = startWindowMillis;
	}

	/**
	 *
	 * @param windowPadding length of the execution window that follows the start window
	 */
	public static void setWindowPadding(long windowPadding) {
		SmartWifiDisabledNotificationService.windowPadding = windowPadding;
	}

	/**
	 * The limit is read when each job runs, so it also applies to jobs that are already queued.
	 */
	public static void setMaxNotificationCount(int maxNotificationCount) {
		SmartWifiDisabledNotificationService.maxNotificationCount = maxNotificationCount;
	}
}
