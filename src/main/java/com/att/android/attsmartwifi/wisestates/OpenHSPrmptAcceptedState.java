/*
 * Dismisses a pending open-hotspot prompt and connects to the network held in the application's
 * connection data, choosing the connection API by Android version. On success the status bar and
 * status text report the SSID, and the machine waits for the connection:
 * WiseWaitForSuggestionState on API 29 and up, SleepState below. On failure it moves to
 * WiseDisconnectedState. Every path records this state as previous and restarts the main loop.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.Build;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;

/**
 * Handles an accepted open hotspot prompt: dismisses the prompt and starts connecting
 * to the hotspot.
 */
public class OpenHSPrmptAcceptedState implements WiseWiFiService.ServiceState {
    private static final String TAG = "u";
    private WiseApplicationClass application = null;

    @Override
    public final void execute2(WiseWiFiService wiseWiFiService) {
        FileLogger.warn(TAG, "WiseOpenHSPrmptAcceptedState");
        FileLogger.warn(TAG, "-----------------------");
        application = (WiseApplicationClass) wiseWiFiService.getApplication();
        WifiConfig conModel = application.getConnectionData();
        // The prompt's countdown and its notification with ID 1 are cancelled when present, and
        // the visible flag is cleared, before any connection attempt.
        if (application.openHotSpotCountDown != null) {
            application.openHotSpotCountDown.cancel();
        }
        if (application.notificationManager != null) {
            application.notificationManager.cancel(1);
        }
        application.setOpenHotSpotPromptVisible(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The suggestion call returns an int status, and only 0 is treated as success.
            if (wiseWiFiService.connectToOpenNetworkAddSuggestion(conModel) == 0) {
                String ssidName = conModel.getSsid();
                wiseWiFiService.statusBarNotification("Connecting to " + ssidName,
                        "Connecting to " + ssidName, " : " + ssidName);
                wiseWiFiService.setStatus("Connecting to " + ssidName);
                wiseWiFiService.setPrevState(OpenHSPrmptAcceptedState.class);
                wiseWiFiService.setState(new WiseWaitForSuggestionState());
            } else {
                wiseWiFiService.setPrevState(OpenHSPrmptAcceptedState.class);
                wiseWiFiService.setState(new WiseDisconnectedState());
            }
        } else {
            // Below API 29, the boolean result of connectToOpenNetwork picks the branch.
            if (wiseWiFiService.connectToOpenNetwork(conModel)) {
                String ssidName = conModel.getSsid();
                wiseWiFiService.statusBarNotification("Connecting to " + ssidName,
                            "Connecting to " + ssidName, " : " + ssidName);
                wiseWiFiService.setStatus("Connecting to " + ssidName);
                wiseWiFiService.setPrevState(OpenHSPrmptAcceptedState.class);
                wiseWiFiService.setState(new SleepState());
            } else {
                wiseWiFiService.setPrevState(OpenHSPrmptAcceptedState.class);
                wiseWiFiService.setState(new WiseDisconnectedState());
            }
        }
        wiseWiFiService.startWiseMainLoop();
    }
}
