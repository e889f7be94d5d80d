/*
 * Runs a list of network tests one after another until one passes, the overall timeout has passed,
 * or the service is detached, and reports the final outcome to a CompoundTestCallback. start()
 * waits startDelay on the caller's thread, then dispatches the first test. Each test calls back
 * into ResultForwarder, which records the code under currentTest and posts a success or failure
 * message to LifeCycleHandler. The handler decides on a fresh thread whether to report, or to move
 * to the next test (wrapping around the array) and wait for its scheduled slot. The results map,
 * currentTest and index are shared across these threads.
 */
package com.att.android.attsmartwifi.networktests;

import static com.att.android.attsmartwifi.networktests.TestResultCode.COMPOUND_NETWORK_TEST_EARLY_EXIT;
import static com.att.android.attsmartwifi.networktests.TestResultCode.COMPOUND_NETWORK_TEST_INTERRUPTED;
import static com.att.android.attsmartwifi.networktests.TestResultCode.COMPOUND_NETWORK_TEST_PASSED;
import static com.att.android.attsmartwifi.networktests.TestResultCode.COMPOUND_NETWORK_TEST_TIMEOUT;

import android.os.Handler;
import android.os.Message;

import com.att.android.attsmartwifi.FileLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CompoundNetworkTest {
    /**
     * The message what value for a passed test; the handler compares against it, so any other
     * value counts as failure.
     */
    private static int successCode = 0;
    private static final String logTag = "a";
    private static int failureCode = 1;
    /**
     * Holds one entry per test type, so a test that runs again after wrapping around overwrites
     * its earlier code.
     */
    private HashMap<TestType, TestResultCode> results = new HashMap<>();

    private TestType[] tests;
    private int startDelay = 0;
    /**
     * Spacing between scheduled starts: test number n is due at startTime plus n times this value.
     */
    private int intervalMillis = 30 * 1000;
    /**
     * Checked only after a failure, so a pass that arrives late still counts as a pass.
     */
    private int timeoutMillis = 5 * 60 * 1000;

    private CompoundTestCallback listener;
    private ResultForwarder resultForwarder;
    private LifeCycleHandler handler;
    /**
     * Set to the moment the start delay ends, so durations and slots do not include the delay.
     */
    private long startTime;
    private TestType currentTest;
    /**
     * Counts the tests dispatched after the first; it only grows, and the handler takes it modulo
     * the array length.
     */
    private int index = 0;


    public enum TestType {
        PING_TEST,
        DATA_USAGE_TEST,
        LATENCY_TEST
    }

    public CompoundNetworkTest(TestType[] tests, CompoundTestCallback listener) {
        this.tests = tests;
        this.listener = listener;
        // Handler's no-argument constructor binds to the calling thread's Looper, so this object
        // must be built on a thread that has one.
        handler = new LifeCycleHandler(this);
        resultForwarder = new ResultForwarder();
    }

    public CompoundNetworkTest(TestType[] tests, CompoundTestCallback listener, int startDelay, int intervalMillis, int timeoutMillis) {
        this.tests = tests;
        this.listener = listener;
        this.startDelay = startDelay;
        this.intervalMillis = intervalMillis;
        this.timeoutMillis = timeoutMillis;
        handler = new LifeCycleHandler(this);
        resultForwarder = new ResultForwarder();
    }


    /**
     * forward results of each test to listener
     * delays subsequent tests if needed
     */
    public void start() {
        try {
            startTime = System.currentTimeMillis() + startDelay;
            // An empty tests array throws here, and that exception falls into the generic catch,
            // which only logs, so the listener gets no callback.
            currentTest = tests[index];
            FileLogger.warn(logTag, "in start(), starting with test - " + currentTest.name());

            //if needed, delay
            Thread.sleep(startDelay);
            // Each test starts its own thread, so this returns at once and the outcome arrives
            // later through resultForwarder.
            dispatchCurrentTest();
        } catch (InterruptedException e) {
            FileLogger.info(logTag, "" + e.getMessage());
            listener.onFailure(COMPOUND_NETWORK_TEST_INTERRUPTED, results);
        } catch (Exception e) {
            FileLogger.warn(logTag, "" + e.getMessage());
        }
    }

    private void dispatchCurrentTest() {
        switch (currentTest) {
            case PING_TEST:
                PingTest pt = new PingTest(resultForwarder);
                pt.start();
                break;
            case DATA_USAGE_TEST:
                DataUsageTest dt = new DataUsageTest(resultForwarder);
                dt.start();
                break;

            case LATENCY_TEST:
                LatencyTest lt = new LatencyTest(resultForwarder);
                lt.start();
                break;
        }

    }

    /**
     * Static, with a weak reference to its owner, so pending messages don't keep the compound test
     * alive.
     */
    static class LifeCycleHandler extends Handler
    {
        private final WeakReference<CompoundNetworkTest> ownerRef;

        LifeCycleHandler(CompoundNetworkTest app)
        {
            ownerRef = new WeakReference<>(app);
        }

        @Override
        public void handleMessage(final Message msg)
        {

            // Copied before the thread starts because the Message may be recycled once
            // handleMessage returns.
            final int what = msg.what;
            // The work moves to a new thread because it may sleep for up to an interval, which
            // would stall the Looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final CompoundNetworkTest app = ownerRef.get();
                    try {

                        long currentTime= System.currentTimeMillis();

                        // Elapsed time since the delayed start; for example, startTime 10000 and
                        // now 55000 give 45000.
                        long duration = currentTime - app.startTime;
                        FileLogger.warn(logTag,"msg.what : "+what + " and success is : "+successCode);
                        if (what == successCode) {
                            FileLogger.warn(logTag, "SUCCESS in handleMessage of TestLifeCycleHandler");

                            //fire callback for success
                            //get all test results map also get duration
                            app.listener.onPassed(COMPOUND_NETWORK_TEST_PASSED, app.results, duration);
                        } else {
                            FileLogger.warn(logTag,"FAILURE in handleMessage of TestLifeCycleHandler");

                            // Timeout is checked before detachment, and both are checked only
                            // here, before a next test is scheduled.
                            if (duration > app.timeoutMillis) {
                                app.listener.onFailure(COMPOUND_NETWORK_TEST_TIMEOUT, app.results);
                            } else if (app.listener.isServiceDetached()) {
                                app.listener.onFailure(COMPOUND_NETWORK_TEST_EARLY_EXIT, app.results);
                            } else {
                                app.index++;
                                // Wraps around: with three tests and index 4, tests[1] runs next.
                                app.currentTest = app.tests[(app.index % app.tests.length)];

                                FileLogger.warn(logTag, "continuing to next test; index = " + app.index + ", test name = " + app.currentTest.name());

                                // wait until the scheduled start of this test
                                long zatime = app.startTime + app.index * app.intervalMillis - System.currentTimeMillis();
                                // For example, with intervalMillis 30000 and index 2, a failure
                                // 12000 ms after startTime leaves zatime at 48000; a test that
                                // overran its slot gives a negative value and the next one runs at
                                // once.
                                if (zatime > 0) {
                                    Thread.sleep(zatime);
                                }

                                //hopefully non blocking
                                app.dispatchCurrentTest();
                            }
                        }
                    } catch (InterruptedException e) {
                        FileLogger.info(logTag, "" + e.getMessage());
                        // An interrupt during the wait for the next slot ends the whole run.
                        app.listener.onFailure(COMPOUND_NETWORK_TEST_INTERRUPTED, app.results);
                    } catch (Exception e) {
                        FileLogger.info(logTag, "" + e.getMessage());
                    }
                }
            }).start();



        };

    }

    /**
     * Serves all three listener interfaces; onPassed and onResult count as success, and onError
     * counts as failure.
     */
    private class ResultForwarder implements PingListener, DataUsageListener, LatencyListener {

        private void forwardResult(TestResultCode result, int what)
        {
            FileLogger.warn(logTag, "forwarding test results... response = " + result.name() + ", flag = " + what );
            results.put(currentTest, result);
            //hopefully all subsequent testing is non blocking
            handler.sendEmptyMessage(what);
        }

        @Override
        public void onError(TestResultCode result, Exception ex) {
            forwardResult(result, failureCode);
        }

        @Override
        public void onPassed(TestResultCode result, long duration) {
            forwardResult(result, successCode);
        }

        @Override
        public void onResult(TestResultCode result, int duration) {
            forwardResult(result, successCode);
        }
    }


}
