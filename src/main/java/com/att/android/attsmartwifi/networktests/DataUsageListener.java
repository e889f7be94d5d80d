/*
 * Receives a data usage test's outcome: sample count, or error code.
 */
package com.att.android.attsmartwifi.networktests;

public interface DataUsageListener {

    public void onResult(TestResultCode result, int sampleCount);
    public void onError(TestResultCode result, Exception e);

}
