package com.att.android.attsmartwifi.ads;

/**
 * Callback interface to handle completion of Google Ad task.
 */
public interface AdCallback {
    /**
     * From GoogleAdTask, adId is empty when the lookup failed or returned nothing.
     */
    void onSuccess(String adId);
}
