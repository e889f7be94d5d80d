/*
 * Receives a ping test's outcome: response milliseconds, or error code.
 */
package com.att.android.attsmartwifi.networktests;

public interface PingListener {
    public void onPassed(TestResultCode result, long responseTimeMillis);
    public void onError(TestResultCode result, Exception lastError);
}
