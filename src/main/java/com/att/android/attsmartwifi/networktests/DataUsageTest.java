package com.att.android.attsmartwifi.networktests;

import static com.att.android.attsmartwifi.networktests.TestResultCode.DATA_USAGE_TEST_INTERRUPTED;
import static com.att.android.attsmartwifi.networktests.TestResultCode.DATA_USAGE_TEST_PASSED;
import static com.att.android.attsmartwifi.networktests.TestResultCode.DATA_USAGE_TEST_TIMEOUT;
import static com.att.android.attsmartwifi.networktests.TestResultCode.DATA_USAGE_TEST_UNEXPECTED_EXCEPTION;

import android.net.TrafficStats;

import com.att.android.attsmartwifi.FileLogger;

/**
 * Passes when total device traffic (received plus sent) grows by more than thresholdBytes. The
 * defaults are 1 MB, sampled every second for up to 30 samples, about 30 s.
 */
public class DataUsageTest {
    public static final String logTag = "d";
    private int thresholdBytes = 1000 * 1000;
    private int sampleIntervalMillis = 1000;
    private int maxSamples = 30;
    private DataUsageListener listener;
    private Exception lastError;
    private int sampleCount = 0;

    /**
     * Construct a data usasge detection test using default configuration values.
     * @param listener
     */
    public DataUsageTest(DataUsageListener listener)
    {
        this.listener = listener;
    }

    /**
     * Construct a data usage detection test using custom values
     * @param listener
     * @param thresholdBytes number of bytes sent/recieved since the first sample before reporting success
     * @param sampleIntervalMillis duration for sampling of bytes sent/recieved
     * @param maxSamples maximum number of samples
     */
    public DataUsageTest(DataUsageListener listener, int thresholdBytes, int sampleIntervalMillis, int maxSamples)
    {
        this.listener = listener;
        this.thresholdBytes = thresholdBytes;
        this.sampleIntervalMillis = sampleIntervalMillis;
        this.maxSamples = maxSamples;
    }

    private boolean checkDataUsage()
    {
        try {
            // The baseline is taken once, and every sample compares the cumulative counters
            // against it.
            long start = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            for (int i = 0; i < maxSamples; ++i) {
                // The first sample follows the baseline immediately, so its difference is near
                // zero.
                long current = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
                sampleCount++;
                FileLogger.warn(logTag,"Data usage in difference in test: " + (current - start));
                // Strictly greater, so traffic of exactly thresholdBytes does not pass.
                if ((current - start) > thresholdBytes) {
                    return true;
                }
                Thread.sleep(sampleIntervalMillis);
            }
        } catch (Exception e) {
            FileLogger.info(logTag, e.getMessage());
            lastError = e;
        }
        return false;
    }

    /**
     * Start this test; does not wait for the test to complete and instead does all activity on a
     * background thread.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (checkDataUsage()) {
                    // The value passed is the number of samples taken, not a byte count.
                    listener.onResult(DATA_USAGE_TEST_PASSED, sampleCount);
                } else {
                    if (lastError != null) {
                        // The class comparison is exact, so any other exception type maps to
                        // UNEXPECTED_EXCEPTION.
                        if (lastError.getClass().equals(InterruptedException.class)) {
                            listener.onError(DATA_USAGE_TEST_INTERRUPTED, lastError);
                        } else {
                            listener.onError(DATA_USAGE_TEST_UNEXPECTED_EXCEPTION, lastError);
                        }
                    } else {
                        // No error and no threshold crossing within maxSamples is reported as a
                        // timeout.
                        listener.onError(DATA_USAGE_TEST_TIMEOUT, null);
                    }
                }
            }
        }).start();
    }

}
