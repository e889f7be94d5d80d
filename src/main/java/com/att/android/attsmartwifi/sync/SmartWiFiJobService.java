/*
 * Runs SyncManager.runSync on a background AsyncTask each time the job dispatcher starts this job,
 * then reports the job finished once the sync returns. The task is kept in a field so that
 * onStopJob can cancel it.
 */
package com.att.android.attsmartwifi.sync;

import android.os.AsyncTask;

import com.att.android.attsmartwifi.AppLog;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class SmartWiFiJobService extends JobService {
	private static final String TAG = SmartWiFiJobService.class
			.getSimpleName();
	private AsyncTask<Void, Void, Void> syncTask;

	@Override
	public boolean onStartJob(final JobParameters jobParameters) {
		AppLog.log(TAG, "onStartJob 1111111111111");
		syncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				AppLog.log(TAG, "doInBackground 22222222222222222");
				SyncManager.runSync(getApplicationContext());
				return null;
			}
			@Override
			protected void onPostExecute(Void aVoid) {
				AppLog.log(TAG, "onPostExecute 333333333333333333");
				finishSync(aVoid);
			}

			protected void finishSync(Void aVoid) {
				// Passing false tells the dispatcher not to reschedule this job.
				jobFinished(jobParameters, false);
			}
		};
		syncTask.execute();
		// Returning true keeps the job open until jobFinished is called from onPostExecute.
		return true;
	}
	@Override
	public boolean onStopJob(JobParameters jobParameters) {
		AppLog.log(TAG, "onStopJob 44444444444444444");
		if (syncTask!=null) {
			AppLog.log(TAG, "onStopJob 5555555555555555555");
			// A cancelled AsyncTask skips onPostExecute, so jobFinished is not called for this
			// run.
			syncTask.cancel(true);
		}
		// Returning true asks the dispatcher to retry the stopped job.
		return true;
	}
}
