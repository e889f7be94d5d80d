/*
 * Receives a latency test's outcome: milliseconds on pass, or error code.
 */
package com.att.android.attsmartwifi.networktests;

public interface LatencyListener {
    public void onPassed(TestResultCode result, long duration);
    public void onError(TestResultCode result, Exception lastError);
}
