package com.att.android.attsmartwifi.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.att.android.attsmartwifi.FileLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Background task used for retrieving google ad id information.
 */
public class GoogleAdTask extends AsyncTask<Integer, Void, String> {

    private final String tag = GoogleAdTask.class.getSimpleName();

    // Google Ad id context
    private final Context context;

    // Callback for ad retrieval completion
    private final AdCallback callback;

    public GoogleAdTask(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Runs off the main thread because the advertising id lookup blocks. The Integer params are
     * not read.
     */
    @Override
    protected String doInBackground(Integer... params) {
        String adId = "";
        try {
            // Each getAdvertisingIdInfo call repeats the lookup; a null result leaves adId empty.
            if (AdvertisingIdClient.getAdvertisingIdInfo(context) != null) {
                adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            }
        } catch (IOException e) {
            // Error connecting to Google Play services; ad id stays empty
        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.
            FileLogger.info(tag, e.getMessage());
        } catch (IllegalStateException e) {
            FileLogger.info(tag, e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            FileLogger.info(tag, e.getMessage());
        }
        // Any caught failure returns "" rather than null.
        return adId;
    }

    @Override
    protected void onPostExecute(String value) {
        // Runs on the main thread and passes "" when the lookup failed.
        callback.onSuccess(value);
    }
}
