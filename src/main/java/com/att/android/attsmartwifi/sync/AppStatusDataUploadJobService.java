package com.att.android.attsmartwifi.sync;

import android.os.AsyncTask;
import android.os.Bundle;

import com.att.android.attsmartwifi.AppLog;
import com.att.android.attsmartwifi.database.model.AppStatusData;
import com.att.android.attsmartwifi.network.AppStatusUploader;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AppStatusDataUploadJobService extends JobService {
	private static final String TAG = AppStatusDataUploadJobService.class
	.getSimpleName();
	BackgroundTask backgroundTask;
	/**
	 * This is static so the static nested task can read it. It must be set before the task is
	 * created; each task keeps the value it saw, so a later job does not affect it.
	 */
	static Bundle jobExtras;

	@Override
	public boolean onStartJob(final JobParameters jobParameters) {
		jobExtras = jobParameters.getExtras();
		backgroundTask = new BackgroundTask() {
			@Override
			protected void onPostExecute(String status) {
				finishJob(status);
			}

			protected void finishJob(String status) {
				// False means no reschedule, even if the upload did not succeed.
				jobFinished(jobParameters, false);
			}
		};
		backgroundTask.execute();

		// Returning true keeps the job open while the AsyncTask runs; jobFinished in onPostExecute
		// closes it.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters jobParameters) {
		// True asks for a reschedule; the running task is not cancelled.
		return true;
	}

	private static class BackgroundTask extends AsyncTask<Void, Void, String> {
		private final Bundle taskExtras = jobExtras;

		@Override
		protected String doInBackground(Void... params) {
			AppLog.log(TAG, "Background task is running.");
			String jsonObjStr = taskExtras.getString("appStatusData");
			Gson gson = new Gson();
			AppStatusData appStatus = gson
			.fromJson(jsonObjStr, AppStatusData.class);
			// The uploader takes a list, so the single record is wrapped in a one-element list.
			ArrayList<AppStatusData> appStatusList = new ArrayList<AppStatusData>();
			appStatusList.add(appStatus);
			AppStatusUploader.upload(appStatusList);
			return "JobFinished";
		}
	}
}
