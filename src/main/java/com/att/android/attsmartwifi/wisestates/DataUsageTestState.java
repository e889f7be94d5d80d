/*
 * Runs an asynchronous data-usage network test on the current connection and routes the service
 * from the test's callback. On the normal path execute2 only starts a CompoundNetworkTest and does
 * not restart the main loop. The callback later sets the next state and sends empty message 1 to
 * the service handler. The static dataUsageTest field blocks a second test while one is pending,
 * and it is cleared on every outcome and on a start exception. Results are acted on only while the
 * service is still in this state and Wi-Fi is connected; otherwise the flow goes to
 * StillConnectedState or StartState.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.Intent;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialogHandler;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;
import com.att.android.attsmartwifi.networktests.CompoundNetworkTest;
import com.att.android.attsmartwifi.networktests.CompoundNetworkTest.TestType;
import com.att.android.attsmartwifi.networktests.CompoundTestCallback;
import com.att.android.attsmartwifi.networktests.TestResultCode;

import java.util.HashMap;

/**
 * Represents the state, where DataUsageTest called, executed and processed.
 */
public class DataUsageTestState implements ServiceState {

    private static final String TAG = "i";

    /**
     * Non-null while a test is pending. Because the field is static, a new instance of this state
     * sees a test started by an earlier instance and will not start another.
     */
    private static CompoundNetworkTest dataUsageTest = null;

    private WiseWiFiService service;
    private WiseApplicationClass app;

    private void openDataUsageDialog() {
        // FLAG_ACTIVITY_NEW_TASK is required when Android starts an activity from a service
        // context. The dialog type extra is passed as shown.
        Intent intent = new Intent(service.getApplicationContext(), WiseDialogHandler.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DialogTypeExtra", 1);
        service.startActivity(intent);
    }

    @Override
    public void execute2(WiseWiFiService service) {
        FileLogger.warn(TAG, "------------------------------");
        FileLogger.warn(TAG, "-----------------------WiseDataUsageTestState-----------------------");
        FileLogger.warn(TAG, "------------------------------");

        this.service = service;
        this.app = (WiseApplicationClass) service.getApplication();

        // The previous state is recorded before branching, so every path records this class.
        service.setPrevState(DataUsageTestState.class);

        // if still connected
        if (service.getWifiState()) {
            try {
                // If a test is already pending, this call only logs and does not restart the main
                // loop; the pending test's callback moves the flow on.
                if (null == dataUsageTest) {
                    TestType[] testTypes = {TestType.DATA_USAGE_TEST};
                    dataUsageTest = new CompoundNetworkTest(testTypes, new DataUsageTestCallback(service));
                    dataUsageTest.start();
                } else {
                    FileLogger.warn(TAG, "compoundDataUsageTest is not null!");
                }
            } catch (Exception e) {
                FileLogger.info(TAG, "Exception to data usage test execute " + e.toString());
                // Clearing the field after a start failure lets a later pass start a fresh test.
                dataUsageTest = null;
                service.setState(new StartState());
                service.startWiseMainLoop();
            }
        } else {
            // by some reason it lost the wifi connection
            service.setState(new StartState());
            service.startWiseMainLoop();
        }
    }

    /**
     * The callback checks that the service is still in this state with Wi-Fi up before using a
     * result. It also reports the service as detached once either condition stops holding.
     */
    private class DataUsageTestCallback extends CompoundTestCallback {
        DataUsageTestCallback(WiseWiFiService service) {
            super(service);
        }

        @Override
        public void onFailure(TestResultCode testResultCode, HashMap<TestType, TestResultCode> testResultCodes) {
            // Cleared first, so a later pass through this state can start a new test whatever
            // happens next.
            dataUsageTest = null;
            FileLogger.warn(TAG, "DataUsageWiseStateCallback - on failure, response: " + testResultCode.name());
            // if still in this state and connected
            if (DataUsageTestState.this.service.getState().getClass().equals(DataUsageTestState.class)
                    && DataUsageTestState.this.service.getWifiState()) {

                // On this path only the dialog opens; no new state is set and no handler message
                // is sent here.
                openDataUsageDialog();
            } else {
                // state changed or wifi connection lost
                handleTestError();
            }
        }

        @Override
        public void onPassed(TestResultCode testResultCode, HashMap<TestType, TestResultCode> testResultCodes, long passedBySpeedTestId) {
            dataUsageTest = null;
            // if still in this state and connected
            if (DataUsageTestState.this.service.getState().getClass().equals(DataUsageTestState.class)
                    && DataUsageTestState.this.service.getWifiState()) {
                // add new 'nopingusage' obtained from the service
                String bssid = DataUsageTestState.this.service.getWifiManager().getConnectionInfo().getBSSID();
                // The BSSID and SSID are read from the current connection info, so they describe
                // the network still connected when the test passed.
                String ssid = DataUsageTestState.this.service.getWifiManager().getConnectionInfo().getSSID();
                DataUsageTestState.this.service.addNewHsToDalteLioHotspots(bssid, ssid);

                // save DalteLioUsageList to DB
                DataUsageTestState.this.service.setState(new SaveDalteLioUsageState());
                // The handler message is sent after setState, so it follows the move to
                // SaveDalteLioUsageState, as in handleTestError.
                DataUsageTestState.this.service.serviceHandler.sendEmptyMessage(1);
            } else {
                // state changed or wifi connection lost
                handleTestError();
            }
        }

        /**
         * Used when the service has left this state or lost Wi-Fi: it picks StillConnectedState if
         * still connected, otherwise StartState, then sends the same handler message.
         */
        void handleTestError() {
            FileLogger.warn(TAG, "Inside setErrorInDataUsageTest");
            FileLogger.info(TAG, "onPostExecute of Data Usage Test error");

            if (DataUsageTestState.this.service.getWifiState()) {
                DataUsageTestState.this.service.setState(new StillConnectedState());
            } else {
                DataUsageTestState.this.service.setState(new StartState());
            }
            DataUsageTestState.this.service.serviceHandler.sendEmptyMessage(1);
        }

        @Override
        public boolean isServiceDetached() {
            // Adds two conditions to the parent's check: the service counts as detached once its
            // current state is no longer this class or Wi-Fi is down.
            return super.isServiceDetached()
                    || !DataUsageTestState.this.service.getState().getClass().equals(DataUsageTestState.class)
                    || !DataUsageTestState.this.service.getWifiState();
        }
    }
}
