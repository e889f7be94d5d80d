package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.networktests.LatencyListener;
import com.att.android.attsmartwifi.networktests.LatencyTest;
import com.att.android.attsmartwifi.networktests.TestResultCode;

/**
 * Runs a latency test when the connecting and connected SSIDs match and the check
 * counter has reached the configured value; otherwise advances the counter.
 */
public class LatencyCheckState implements WiseWiFiService.ServiceState {
    private static final String TAG = "r";
    /**
     * Static so the count survives across the new instance created for each visit to this state.
     */
    private static int failureCount = 0;
    private WiseWiFiService wiseService;

    @Override
    public void execute2(WiseWiFiService wiseWiFiService) {
        FileLogger.warn(TAG, "WiseLatencyCheckState");
        FileLogger.warn(TAG, "-----------------------");
        wiseService = wiseWiFiService;
        WiseApplicationClass application = (WiseApplicationClass) wiseWiFiService.getApplication();
        int failureCountValue = application.getParamInfo().getLatencyIntervalCheck();
        // The test runs only when the counter equals getLatencyIntervalCheck. The counter cycles
        // from 0 to the configured value. With a value of 2, the third qualifying visit runs the
        // test. A mismatched or null SSID also advances the counter.
        if (wiseWiFiService.getWifiState() && application.getConnectingSSID() != null
                && application.getConnectedSSID() != null && (application.getConnectingSSID()
                .equals(application.getConnectedSSID()) && (failureCount == failureCountValue))) {
            try {
                // Reset before starting, so the cycle restarts even if creating or starting the
                // test throws.
                failureCount = 0;
                LatencyCheckHandler callback = new LatencyCheckHandler();
                LatencyTest latencyTest = new LatencyTest(callback);
                latencyTest.start();
            } catch (NullPointerException n) {
                FileLogger.infoWithThrowable(TAG, n.getMessage(), n);
                wiseWiFiService.setPrevState(LatencyCheckState.class);
                wiseWiFiService.setState(new StillConnectedState());
                wiseWiFiService.startWiseMainLoop();
            } catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                wiseWiFiService.setPrevState(LatencyCheckState.class);
                wiseWiFiService.setState(new StillConnectedState());
                wiseWiFiService.startWiseMainLoop();
            }
        } else {
            failureCount++;
            // Wraps after the configured value: with 4, a visit at 4 raises the counter to 5, which becomes 0.
            if (failureCount > failureCountValue) {
                failureCount = 0;
            }
            wiseWiFiService.setPrevState(LatencyCheckState.class);
            wiseWiFiService.setState(new StillConnectedState());
            wiseWiFiService.startWiseMainLoop();
        }
    }

    /**
     * A failed test leads to PingTestFailedState and a passed one to StillConnectedState. Both
     * record this state as the previous one. The results arrive on the test's thread, so the
     * loop resumes through the service's handler.
     */
    private class LatencyCheckHandler implements LatencyListener {
        @Override
        public void onError(TestResultCode result, Exception e) {
            FileLogger.warn(TAG, "in onFailure of LatencyCheckHandler"
                    + ", response: " + result.name());
            wiseService.setPrevState(LatencyCheckState.class);
            wiseService.setState(new PingTestFailedState());
            wiseService.serviceHandler.sendEmptyMessage(1);
        }
        @Override
        public void onPassed(TestResultCode responseCode, long testTimeStamp) {
            FileLogger.warn(TAG, "in onSuccess of LatencyCheckHandler");
            wiseService.setPrevState(LatencyCheckState.class);
            wiseService.setState(new StillConnectedState());
            wiseService.serviceHandler.sendEmptyMessage(1);
        }
    }
}
