/*
 * Runs at most one network speed test per connected BSSID and then moves to WiseUpdateServerState.
 * execute2 adds the BSSID to the delay list and runs the test on a new thread. When Wi-Fi is off
 * or the BSSID is already listed, it goes to SleepState, which waits 20 seconds before moving to
 * WiseUpdateServerState. Results are stored per BSSID on the application object. Location updates
 * are requested in every case.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.LocationTracker;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.ndt.androidclient.service.TestController;
import com.att.ndt.androidclient.service.TestFactory;
import com.att.ndt.androidclient.service.TestState;

public class SpeedTestState implements WiseWiFiService.ServiceState {

    private static final String logTag = "n0";
    private WiseApplicationClass app = null;
    private WiseWiFiService service;

    private TestController speedTester;
    private String bssid = null;

    /**
     * The result stays null if Wi-Fi dropped or the test threw, and that null is still stored for
     * the BSSID.
     */
    private void runSpeedTest() {
        try {
            Thread t = new Thread((new Runnable() {
                public void run() {
                    TestState state = null;

                    try {
                        if (service.getWifiState()) {
                            state = speedTester.runDefaultTest();
                        }
                    } catch (Exception ee) {
                        FileLogger.errorWithThrowable(logTag, ee.getMessage(), ee);

                    }
                    app.addToSpeedTestResultsMap(bssid, state);
                    app.addToSpeedTestRunList(bssid, true);
                    if (speedTester != null)
                        speedTester.shutdown();
                    // The service moves on only if this state is still current, so a test that
                    // finishes late does not override a newer state.
                    if (service.getState().getClass().equals(SpeedTestState.class)) {
                        service.setPrevState(SpeedTestState.class);
                        service.setState(new WiseUpdateServerState());
                        speedTester = null;
                        service.serviceHandler.sendEmptyMessage(1);
                    }
                }
            }));
            t.start();
        } catch (Exception e) {
            FileLogger.errorWithThrowable(logTag, e.getMessage(), e);
            if (service.getState().getClass().equals(SpeedTestState.class)) {
                service.setPrevState(SpeedTestState.class);
                service.setState(new WiseUpdateServerState());
                if (speedTester != null)
                    speedTester.shutdown();
                speedTester = null;
                service.serviceHandler.sendEmptyMessage(1);
            }

        }
    }

    @Override
    public void execute2(WiseWiFiService cservice) {
        FileLogger.warn(logTag, "WiseSpeedTestState");
        FileLogger.warn(logTag, "-----------------------");
        service = cservice;
        app = (WiseApplicationClass) service.getApplication();

        if (service.getWifiState()) {
            bssid = service.getWifiManager().getConnectionInfo().getBSSID();
            FileLogger.warn(logTag, "WiseSpeedTestState for bssid : " + bssid);
            // Marked before the test starts, so a second entry for the same BSSID skips straight
            // to SleepState.
            if (!service.isPartOfDelaySpeedTestList(bssid)) {

                app.addToDelaySpeedTestList(bssid);
                speedTester =
                        TestFactory.getInstance().createTestController(service.getApplicationContext(), R.raw.ndt);
                runSpeedTest();
            } else {
                FileLogger.warn(logTag, "else==1==gps started");
                service.setPrevState(SpeedTestState.class);
                service.setState(new SleepState());
                service.startWiseMainLoop();
            }
        } else {
            FileLogger.warn(logTag, "else===gps started");
            service.setPrevState(SpeedTestState.class);
            service.setState(new SleepState());
            service.startWiseMainLoop();
        }

        // Runs after the test thread starts or the sleep begins, in every branch.
        LocationTracker locRef = LocationTracker.getInstance(service);
        locRef.fetchLastLocation();
        locRef.requestLocationUpdates();

    }
}
