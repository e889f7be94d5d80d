/*
 * Base class for receivers of a compound run's final outcome; isServiceDetached is true only when
 * it was built with a null service, and the run then stops early after a failure.
 */
package com.att.android.attsmartwifi.networktests;

import com.att.android.attsmartwifi.WiseWiFiService;

import java.util.HashMap;

/**
 * Simple callback with notifications for different state changes to the current test.
 */
public abstract class CompoundTestCallback {

    private WiseWiFiService wiseService;

    public CompoundTestCallback(WiseWiFiService service)
    {
        wiseService = service;
    }
    public boolean isServiceDetached()
    {
        return wiseService == null;
    }
    public abstract void onPassed(TestResultCode result, HashMap<CompoundNetworkTest.TestType, TestResultCode> results, long duration);
    public abstract void onFailure(TestResultCode result, HashMap<CompoundNetworkTest.TestType, TestResultCode> results);
}
