/*
 * When Wi-Fi is up, opens a fixed URL in a browser and starts a single ping test, and the test's
 * callback decides what happens to the network. The SSID and BSSID read at launch are kept in
 * fields so the callback can update, or undo, the user-feedback and captive-portal-hotspot records
 * for that network. The static compoundPingTest is shared by every instance: while it is non-null
 * a new visit starts nothing, and each callback or a start failure clears it. Without Wi-Fi, or if
 * starting the test throws, the machine restarts from StartState.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.networktests.CompoundNetworkTest;
import com.att.android.attsmartwifi.networktests.CompoundTestCallback;
import com.att.android.attsmartwifi.networktests.TestResultCode;

import java.util.HashMap;

public class OpenBrowserState implements WiseWiFiService.ServiceState {
    private static final String TAG = "t";
    private static CompoundNetworkTest compoundPingTest = null;
    private WiseWiFiService wiseService;
    private WiseApplicationClass application;
    private String connectedSSID = null;
    private String connectedBSSID = null;

    @Override
    public void execute2(WiseWiFiService wiseWiFiService) {
        FileLogger.warn(TAG, "-----------------------Wise open browser state-----------------------");
        application = (WiseApplicationClass) wiseWiFiService.getApplication();
        wiseService = wiseWiFiService;
        // Only the previous state is set here. The current state stays OpenBrowserState while the
        // test runs, and the callbacks check that to see whether anything moved the machine on in
        // the meantime.
        wiseWiFiService.setPrevState(OpenBrowserState.class);
        if (wiseService.getWifiState()) {
            Intent activityOpenbrowser = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://portal.example"));
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than from an activity.
            activityOpenbrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            wiseService.getApplicationContext().startActivity(activityOpenbrowser);
            connectedSSID = WiseWiFiService.getConnectedSSID();
            connectedBSSID = WiseWiFiService.getConnectedBSSID();
            try {
                // If a test from an earlier visit is still running, this visit starts no test and
                // does not resume the loop; that test's callback sets the next state.
                if (compoundPingTest == null) {
                    SharedPreferences myPrefs = WiseApplicationClass.getAppContext().getSharedPreferences
                            ("SETTINGS_VALUES", Context.MODE_PRIVATE);
                    // Saved settings take precedence, and the parameter defaults apply only when a
                    // key has never been stored.
                    int pingTestFrequency = myPrefs.getInt("pingTestFrequency",
                            application.getParamInfo().getPingTestFrequency());
                    int pingTestMaxDuration = myPrefs.getInt("pingTestMaxDuration",
                            application.getParamInfo().getPingTestMaxDuration());

                    CompoundNetworkTest.TestType[] tests = {CompoundNetworkTest.TestType.PING_TEST};
                    CompoundTestCallback testCall = new PingTestCallback(wiseService);
                    compoundPingTest = new CompoundNetworkTest(tests, testCall, 0,
                            pingTestFrequency, pingTestMaxDuration);
                    // After a successful start, execute2 returns without restarting the main loop,
                    // and PingTestCallback resumes it.
                    compoundPingTest.start();
                } else {
                    FileLogger.warn(TAG, "compoundPingTest is not null!");
                }
            } catch (Exception e) {
                FileLogger.info(TAG, "Exception to " + "ping test execute " + e.toString());
                // Clearing the static reference lets a later visit try a new test.
                compoundPingTest = null;
                wiseService.setState(new StartState());
                wiseWiFiService.startWiseMainLoop();
            }
        } else {
            connectedSSID = null;
            wiseService.setState(new StartState());
            wiseWiFiService.startWiseMainLoop();
        }
    }

    /**
     * Both outcomes act only while the service is still in an OpenBrowserState and Wi-Fi is up;
     * otherwise setErrorInPingTest discards what this visit recorded.
     */
    private class PingTestCallback extends CompoundTestCallback {
        PingTestCallback(WiseWiFiService service) {
            super(service);
        }

        @Override
        public void onFailure(TestResultCode result,
                              HashMap<CompoundNetworkTest.TestType, TestResultCode> resultMap) {
            // Cleared first, whatever branch follows, so a later visit can start a new test.
            compoundPingTest = null;
            FileLogger.warn(TAG, "PingTestWiseStateCallback - on failure, response: " + result.name());
            if ((wiseService.getState().getClass().equals(OpenBrowserState.class))
                    && wiseService.getWifiState()) {
                wiseService.getContentManagerRef().updateExperienceForUserFeedback("open browser failure", WiseWiFiService.getConnectedSSID(),
                        WiseWiFiService.getConnectedBSSID());
                // The captive-portal entry uses the SSID and BSSID captured at launch, while the
                // feedback call reads the currently connected ones.
                application.getCaptivePortalHotspots().updateEntry(connectedSSID, wiseService.getConnectedCapabilityInfo(connectedBSSID), "open browser",
                        "open browser failure");
                WifiConfig connectionData = wiseService.getWifiConInfo();
                String ssidName = connectionData.getSsid();
                Spanned notificationText = Html.fromHtml(application.getResources().getString(
                        R.string.no_internet_hotspot_disconnected_open_browser,
                        "<b>" + ssidName + "</b> "));
                wiseService.noInternetHotspotNotification(notificationText);
                // The network is forgotten and penalised, with the penalty-box entry keyed by the
                // connection data's getPassword value together with its SSID.
                wiseService.removeConfiguredList(connectionData.getSsid());
                wiseService.addToPenaltyBox(connectionData.getPassword(), connectionData.getSsid());
                // From API 29 (Q) WifiManager.disconnect is deprecated, so the user is asked by
                // notification to disconnect instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Notifications.showNotification(WiseWiFiService.getWiseService(),
                            SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
                } else {
                    wiseService.wifiManager.disconnect();
                }
                wiseService.setState(new WiseDisconnectedState());
                // Message 1 on the service handler resumes the main loop, as in the other
                // callbacks.
                wiseService.serviceHandler.sendEmptyMessage(1);
            } else {
                setErrorInPingTest();
            }
        }

        @Override
        public void onPassed(TestResultCode result,
                             HashMap<CompoundNetworkTest.TestType, TestResultCode> resultMap, long elapsed) {
            compoundPingTest = null;
            FileLogger.warn(TAG, "OpenBrowserStateCallback - on success, response: " + result.name());
            if ((wiseService.getState().getClass().equals(OpenBrowserState.class))
                    && wiseService.getWifiState()) {
                wiseService.getContentManagerRef().updateExperienceForUserFeedback("open browser success", WiseWiFiService.getConnectedSSID(),
                        WiseWiFiService.getConnectedBSSID());
                application.getCaptivePortalHotspots().updateEntry(connectedSSID, wiseService.getConnectedCapabilityInfo(connectedBSSID), "open browser",
                        "open browser success");
                wiseService.setState(new PingTestPassedState());
                wiseService.serviceHandler.sendEmptyMessage(1);
            } else {
                setErrorInPingTest();
            }
        }

        /**
         * Falls back to StillConnectedState or StartState depending on the current Wi-Fi state. If
         * this visit captured an SSID, it removes the feedback and captive-portal entries tied to
         * it, then clears the fields so a repeat call removes nothing.
         */
        void setErrorInPingTest() {
            FileLogger.warn(TAG, "Inside setErrorInPingTest");
            if (wiseService.getWifiState()) {
                wiseService.setState(new StillConnectedState());
            } else {
                wiseService.setState(new StartState());
            }
            if (connectedSSID != null) {
                wiseService.getContentManagerRef().removeUserFeedback(connectedSSID, connectedBSSID);
                application.getCaptivePortalHotspots().removeEntry(connectedSSID,
                        wiseService.getConnectedCapabilityInfo(connectedBSSID));
                connectedSSID = null;
                connectedBSSID = null;
            }
            wiseService.serviceHandler.sendEmptyMessage(1);
        }
    }
}
