/*
 * Runs as WorkManager work that turns the JSON string under the input key "appStatusData" into one
 * KeyValueRecord. It passes that record, as a one-element list, to
 * DataSubmitter.submitDisabledEnablingData. Each run also copies its input into a package-visible
 * static field, and reports success once the submit call returns.
 */
package com.att.android.attsmartwifi.sync;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.network.DataSubmitter;
import com.google.gson.Gson;

import androidx.annotation.NonNull;

import app.model.KeyValueRecord;

import java.util.ArrayList;

/**
 * Reads the app status data passed as input to the work request and uploads it.
 */
public class AppStatusDataUploadWorker extends Worker {
    private static final String logTag = AppStatusDataUploadWorker.class.getSimpleName();


    /**
     * Overwritten by every doWork, so it keeps only the input of the most recent run, shared by
     * all instances.
     */
    static Data inputData;

    public AppStatusDataUploadWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Data workInput = getInputData();
        inputData = workInput;
        FileLogger.warn(logTag, "Background task is running.");
        Gson gson = new Gson();
        // Gson returns null for a null string, so a request without the key yields a list holding
        // a single null element.
        KeyValueRecord keyValueRecord = gson.fromJson(workInput.getString("appStatusData"), KeyValueRecord.class);
        ArrayList<KeyValueRecord> keyValueRecords = new ArrayList<>();
        keyValueRecords.add(keyValueRecord);
        DataSubmitter.submitDisabledEnablingData(keyValueRecords);

        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {

    }
}
