/*
 * Runs a ping-only network test on the current Wi-Fi connection and moves the service to its next
 * state when the test finishes. execute2 starts the test only while Wi-Fi is connected and no test
 * is in flight; the static pingTestCompound marks a running test across instances and is cleared
 * on every outcome. On a pass the service moves to PingTestPassedState. On a failure it either
 * posts a no-internet notification for a MySpot, applies a stored user behaviour for the hotspot,
 * or opens the feedback dialog. Both callbacks act only if the service is still in this state with
 * Wi-Fi up; otherwise setErrorInPingTest chooses the fallback state.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialogHandler;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.networktests.CompoundNetworkTest;
import com.att.android.attsmartwifi.networktests.CompoundTestCallback;
import com.att.android.attsmartwifi.networktests.TestResultCode;
import com.att.android.attsmartwifi.utils.WifiUtils;

import app.model.MySpot;
import app.daltelio.WifiAccessPoint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PingTestCheckState implements WiseWiFiService.ServiceState {

    private static final String TAG = PingTestCheckState.class.getSimpleName();

    /**
     * Set in execute2 before the callback is built, because the callback reads it.
     */
    private WiseApplicationClass wiseApplication;

    /**
     * Set in execute2 and read by the callback, so the test must be started through execute2
     * rather than by building the callback directly.
     */
    private WiseWiFiService wiseService;

    /**
     * Static, so it is shared by every instance: non-null means a test is running and blocks a
     * second start. The callbacks, the execute2 catch, and nothing else reset it to null.
     */
    private static CompoundNetworkTest pingTestCompound;

    /**
     * An inner, non-static class, so it reads the enclosing state's wiseService and
     * wiseApplication fields rather than its own copies.
     */
    private class PingTestCallback extends CompoundTestCallback {

        PingTestCallback(WiseWiFiService wiseWiFiService)
        {
            super(wiseWiFiService);
        }

        @Override
        public void onPassed(TestResultCode response, HashMap<CompoundNetworkTest.TestType, TestResultCode> testsResult, long latency) {
            // Cleared first, so a later execute2 can start a new test even if a step below throws.
            pingTestCompound = null;
            FileLogger.warn(TAG,"PingTestWiseStateCallback - on sucess, response: " + response.name());

            // The result can arrive after the service has left this state or Wi-Fi has dropped; in
            // that case the pass is not acted on and the fallback is used.
            if (wiseService.getState().getClass().equals(PingTestCheckState.class) && wiseService.getWifiState()) {
                wiseService.setState(new PingTestPassedState());
                // Start the WISE main loop on the service's thread.
                wiseService.serviceHandler.sendEmptyMessage(1);
            } else {
                setErrorInPingTest();
            }
        }

        @Override
        public void onFailure(TestResultCode response, HashMap<CompoundNetworkTest.TestType, TestResultCode> testsResult) {
            pingTestCompound = null;
            FileLogger.warn(TAG,"PingTestWiseStateCallback - on failure, response: " + response.name());
            // Read here only for the stale-time override used further down.
            SharedPreferences sharedPreferences = WiseApplicationClass.getAppContext().getSharedPreferences("SETTINGS_VALUES",
                    Context.MODE_PRIVATE);

            if (wiseService.getState().getClass().equals(PingTestCheckState.class) && wiseService.getWifiState()) {

                WifiConfig wifiConnectedSpot = wiseService.getWifiConInfo();

                String failedSsid = wifiConnectedSpot.getSsid();
                String failedBssid = wifiConnectedSpot.getPassword();

                FileLogger.warn(TAG, "No Ping Flow - Ping Test (from Ping Test Check State) has failed for " + failedSsid);
                MySpot mySpot = wiseService.getMySpotBySsid(WiseWiFiService.getConnectedSSID());

                if (mySpot != null) {
                    wiseService.updateSingleMySpot(mySpot);
                }
                // Only the exact value "EvaluatePastMyspot" takes the notification path. Both
                // branches reset the source to null, so a later failure is not read as coming from
                // the same caller.
                String source = wiseApplication.getPingTestCheckRequestedFrom();
                if (source != null && source.equals("EvaluatePastMyspot")) {
                    FileLogger.warn(TAG, "No Ping Flow - MySpot " + failedSsid + " has failed the Ping Test, should show a notification saying a MySpot that the user frequently connects to is not providing internet");
                    String failedSsidText = "<b>" + failedSsid + "</b> ";
                    // The SSID is wrapped in bold tags before formatting, and Html.fromHtml turns
                    // the markup into styled text for the notification.
                    Spanned message = Html.fromHtml(wiseApplication.getResources().getString(R.string.no_internet_hotspot, failedSsidText));
                    wiseService.noInternetHotspotNotification(message);
                    wiseApplication.setPingTestCheckRequestedFrom(null);
                } else {
                    FileLogger.warn(TAG, "Checking whether the user behaviour already exists or not.");
                    // Check whether user behaviour already exist for this hotspot or not.
                    wiseApplication.setPingTestCheckRequestedFrom(null);
                    WifiAccessPoint result = WiseWiFiService.getWiseService().getContentManagerRef().getUserFeedback(wifiConnectedSpot.getSsid(), wifiConnectedSpot.getPassword());
                    // A record with a null or empty behaviour counts as no behaviour and goes to
                    // the dialog-or-disconnect branch further down.
                    if (result != null && (result.getBehavior() != null && !result.getBehavior().isEmpty())) {

                        // Captured once and used in the stale test. The switch cases below call
                        // WifiUtils.isFeedbackIgnored again.
                        boolean isFeedbackIgnoreMode = WifiUtils.isFeedbackIgnored(wiseApplication);

                        String behavior = result.getBehavior();
                        String experience = result.getExperience();

                        FileLogger.warn(TAG, "No Ping Flow - Existing User Behavior for " + result.getSsid() + " is " + behavior + " (with experience - " + experience + ")");
                        try {
                            String lastUpdatedStr = result.getLastUpdated();

                            // A null or unparsable lastUpdated value lands in the catch below,
                            // which falls back as a stale callback does.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DATE_LOCALE);
                            Date lastUpdatedDate = formatter.parse(lastUpdatedStr);
                            Calendar lastUpdatedTime = Calendar.getInstance();
                            lastUpdatedTime.setTime(lastUpdatedDate);

                            // Example: lastUpdated is 10:00:00 and the time now is 10:30:00,
                            // giving 1,800,000 ms. With a stale time of 3,600,000 ms the behaviour
                            // is not stale, so the stored behaviour is run directly.
                            long elapsedTime = System.currentTimeMillis() - lastUpdatedTime.getTimeInMillis();

                            // A stored preference overrides the default from the parameter info.
                            long consideredStaleTime = sharedPreferences.getLong("userBehaviorResetTime", wiseApplication.getParamInfo().getUserBehaviorResetTime());

                            // Stale behaviour is rechecked with the user. When feedback is
                            // ignored, even stale behaviour takes the direct-execution branch.
                            if (elapsedTime > consideredStaleTime && !isFeedbackIgnoreMode) {
                                FileLogger.warn(TAG, "Handling existing user behaviour - Yes/stale flow.");
                                // Only when a behaviour exists for the connected hotspot
                                if (wiseService.getContentManagerRef().getUserFeedback(WiseWiFiService.getConnectedSSID(), WiseWiFiService.getConnectedBSSID()) != null) {
                                    switch (behavior) {
                                        case "disconnect":
                                            // Example: with an elapsed time below the disconnect
                                            // reset time, the hotspot is dropped without asking.
                                            // Once it is older, the dialog asks again.
                                            if (elapsedTime < wiseApplication.getParamInfo().getUserBehaviorDisconnectResetTime() || WifiUtils.isFeedbackIgnored(wiseApplication)) {
                                                // From API 29 the user is asked through a
                                                // notification instead of the app calling
                                                // WifiManager.disconnect.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
                                                } else {
                                                    wiseService.wifiManager.disconnect();
                                                }
                                                wiseService.setState(new WiseDisconnectedState());
                                            } else {
                                                // The state is left as PingTestCheckState, so the
                                                // instanceof check below does not restart the loop.
                                                activateWiseDialogHandler(wiseService);
                                            }
                                            break;
                                        case "stay connected":
                                            if (WifiUtils.isFeedbackIgnored(wiseApplication)) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
                                                } else {
                                                    wiseService.wifiManager.disconnect();
                                                }
                                                wiseService.setState(new WiseDisconnectedState());
                                            } else {
                                                activateWiseDialogHandler(wiseService);
                                            }
                                            break;
                                        case "open browser":
                                            // A recorded "open browser success" experience sends
                                            // the flow to OpenBrowserState without asking.
                                            if (experience != null && experience.equals("open browser success")) {
                                                wiseService.setState(new OpenBrowserState());
                                            } else if (WifiUtils.isFeedbackIgnored(wiseApplication)) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
                                                } else {
                                                    wiseService.wifiManager.disconnect();
                                                }
                                                wiseService.setState(new WiseDisconnectedState());
                                            } else {
                                                activateWiseDialogHandler(wiseService);
                                            }
                                            break;
                                        default:
                                            // An unknown behaviour string changes nothing, so the
                                            // loop is not resumed from here.
                                            FileLogger.info(TAG, "User behavior does not exists.");
                                            break;
                                    }
                                }
                                // A behaviour applied here resumes the loop; the dialog resumes it
                                // with the user's answer.
                                if (!(wiseService.getState() instanceof PingTestCheckState)) {
                                    wiseService.serviceHandler.sendEmptyMessage(1);
                                }
                            } else {
                                // Behaviour is not stale: execute the stored behaviour.
                                FileLogger.warn(TAG, "Execute recorded user behaviour for this Hotspot.");
                                // Reached when the behaviour is recent, or when feedback is
                                // ignored at any age.
                                switch (behavior) {
                                    case "disconnect":
                                        // The hotspot is removed from the configured list and
                                        // placed in the penalty box before the disconnect.
                                        wiseService.removeConfiguredList(failedSsid);
                                        wiseService.addToPenaltyBox(failedBssid, failedSsid);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
                                        } else {
                                            wiseService.wifiManager.disconnect();
                                        }
                                        wiseService.setState(new WiseDisconnectedState());
                                        break;
                                    case "stay connected":
                                        // Staying connected moves on to SaveDalteLioUsageState.
                                        wiseService.setState(new SaveDalteLioUsageState());
                                        break;
                                    case "open browser":
                                        if (experience != null && experience.equals("open browser success")) {
                                            wiseService.setState(new OpenBrowserState());
                                        } else {
                                            // Without a recorded browser success, "open browser"
                                            // is handled the same way as "disconnect".
                                            wiseService.removeConfiguredList(failedSsid);
                                            wiseService.addToPenaltyBox(failedBssid, failedSsid);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
                                            } else {
                                                wiseService.wifiManager.disconnect();
                                            }
                                            wiseService.setState(new WiseDisconnectedState());
                                        }
                                        break;
                                    default:
                                        FileLogger.info(TAG, "User behavior does not exists.");
                                        break;
                                }
                                // Posted even for an unknown behaviour. The state is then still
                                // PingTestCheckState, and because pingTestCompound was cleared,
                                // the next execute2 starts a fresh test.
                                wiseService.serviceHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception ex) {
                            FileLogger.info(TAG, ex.getMessage());
                            setErrorInPingTest();
                        }
                    } else {
                        // With no stored behaviour, the user is asked unless feedback is ignored,
                        // in which case the hotspot is dropped.
                        if (!WifiUtils.isFeedbackIgnored(wiseApplication)) {
                            activateWiseDialogHandler(wiseService);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
                            } else {
                                wiseService.wifiManager.disconnect();
                            }
                            wiseService.setState(new WiseDisconnectedState());
                            // Start the WISE main loop on the service's thread.
                            wiseService.serviceHandler.sendEmptyMessage(1);
                        }
                    }
                }
            } else {
                setErrorInPingTest();
            }
        }

        /**
         * Picks StillConnectedState while Wi-Fi is up, or StartState otherwise, and always resumes
         * the loop with message 1.
         */
        void setErrorInPingTest() {

            FileLogger.warn(TAG,"Inside setErrorInPingTest");
            if (wiseService.getWifiState()) {
                wiseService.setState(new StillConnectedState());
            } else {
                wiseService.setState(new StartState());
            }
            wiseService.serviceHandler.sendEmptyMessage(1);
        }

    }

    /**
     * The dialog resumes the loop itself, so this method changes no state.
     */
    private void activateWiseDialogHandler(WiseWiFiService wiseService) {

        FileLogger.warn(TAG,"Inside activateWiseDialogHandler");
        Intent dialogPopupIntent = new Intent(wiseService.getApplicationContext(), WiseDialogHandler.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context, not an activity.
        dialogPopupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes dialog type 2 to WiseDialogHandler under the "DialogTypeExtra" key.
        dialogPopupIntent.putExtra("DialogTypeExtra", 2);
        wiseService.startActivity(dialogPopupIntent);
    }

    @Override
    public void execute2(WiseWiFiService wiseWiFiService) {

        FileLogger.warn(TAG,"-----------------------Wise ping test check state-----------------------");

        // Refreshed on every run so the callback created below works with this service.
        this.wiseApplication = (WiseApplicationClass)wiseWiFiService.getApplication();
        this.wiseService = wiseWiFiService;
        wiseService.setPrevState(PingTestCheckState.class);

        // ping check is not required if wifi is not connect
        if(wiseService.getWifiState()) {
            try{

                // Stops a rerun of this state from starting a second test while one is still
                // pending.
                if (pingTestCompound == null) {
                    SharedPreferences sharedPreferences = WiseApplicationClass.getAppContext().getSharedPreferences("SETTINGS_VALUES",
                            Context.MODE_PRIVATE);

                    // Stored preferences override the defaults from the parameter info for both
                    // the interval and the maximum duration.
                    int intervalTimeBetweenPing = sharedPreferences.getInt("pingTestFrequency", wiseApplication.getParamInfo().getPingTestFrequency());
                    int pingTestMaxDuration = sharedPreferences.getInt("pingTestMaxDuration", wiseApplication.getParamInfo().getPingTestMaxDuration());

                    CompoundNetworkTest.TestType[] types = new CompoundNetworkTest.TestType[1];
                    types[0] = CompoundNetworkTest.TestType.PING_TEST;

                    // The test contains only PING_TEST and reports its outcome through
                    // PingTestCallback, which advances the state.
                    pingTestCompound = new CompoundNetworkTest(types, new PingTestCallback(wiseService),
                            0, intervalTimeBetweenPing, pingTestMaxDuration);
                    pingTestCompound.start();
                } else {
                    FileLogger.warn(TAG, "compoundPingTest is not null!");
                }
            } catch (Exception ex) {
                // The static field is reset so that a later run can start a new test, and the flow
                // restarts from StartState.
                FileLogger.info(TAG, "Exception to ping test execute " + ex.toString());
                pingTestCompound = null;
                wiseService.setState(new StartState());
                wiseService.startWiseMainLoop();
            }
        } else {
            // Without a Wi-Fi connection there is nothing to test, so the flow restarts from
            // StartState.
            wiseService.setState(new StartState());
            wiseService.startWiseMainLoop();
        }
    }
}
