package com.att.android.attsmartwifi.wisestates;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.os.Build;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.utils.WifiUtils;

import androidx.annotation.RequiresApi;

/**
 * Waits for ACTION_SUGGESTION_COMPLETE after an open-network suggestion, then checks whether the
 * device actually joined the pending network. Requires API 29 (Q) or later.
 */
@TargetApi(29)
@RequiresApi(Build.VERSION_CODES.Q)
public class WiseWaitForSuggestionState implements WiseWiFiService.ServiceState  {

    static final String TAG = WiseWaitForSuggestionState.class.getSimpleName();

    /**
     * Static, so it is shared by every instance. It is built on the first execute and reused after
     * that.
     */
    private static BroadcastReceiver suggestionCompleteReceiver;

    /** The service the current receiver was built for. */
    private static WiseWiFiService receiverService;

    public static final String ACTION_SUGGESTION_COMPLETE = "com.att.android.attsmartwifi.wisestates.action_suggestion_complete";

    /**
     * Set outside this class. Only a successful connection clears it. Both failure paths hand it
     * to removeOpenNetworkSuggestionScanResult.
     */
    public static WifiConfig pendingOpenNetworkScanResult;

    @Override
    public void execute2(final WiseWiFiService service) {
        // Only the first run for a service builds and registers the receiver and waits. Later runs
        // go straight to SleepState.
        if (suggestionCompleteReceiver != null && receiverService != service) {
            receiverService.wiseApplicationClass.unregisterReceiver(suggestionCompleteReceiver);
            suggestionCompleteReceiver = null;
        }
        if (suggestionCompleteReceiver == null) {
            receiverService = service;
            // Create a BroadcastReceiver that checks whether the device is connected to the pending
            // open WiFi network.
            suggestionCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null action is not filtered out here and is handled as a completion.
                    if (intent.getAction() != null && !intent.getAction().equals(ACTION_SUGGESTION_COMPLETE)) {
                        // Not the intent we registered for.
                        return;
                    }

                    FileLogger.warn(TAG, "In broadcast receiver for completed network suggestion");
                    // The wait's SleepState timer would otherwise advance the state a second time.
                    SleepState.cancelSleepTimer();

                    final String connectingSSID = service.wiseApplicationClass.getConnectingSSID();
                    final String connectingBSSID = service.wiseApplicationClass.getConnectingBSSID();

                    final boolean isNetworkSuggestConnection = service.wiseApplicationClass.getNetworkSuggestionConnection();
                    final WifiInfo connectionInfo = service.getWifiManager().getConnectionInfo();
                    if (connectionInfo == null) {
                        // We got the broadcast but can't find the connection.
                        // Remove the suggestion and abort.
                        FileLogger.warn(TAG, "no connection found in broadcast receiver");
                        service.removeOpenNetworkSuggestionScanResult(pendingOpenNetworkScanResult);
                        service.wiseApplicationClass.setNetworkSuggestionConnection(false);
                        service.setPrevState(WiseWaitForSuggestionState.class);
                        service.setState(new WiseDisconnectedState());
                    } else if (connectingSSID.equals(WifiUtils.stripQuotes(connectionInfo.getSSID())) &&
                            connectingBSSID.equals(connectionInfo.getBSSID())) {
                        // The device joined the pending network, but not through a suggestion, so
                        // the suggestion is added now.
                        if (!isNetworkSuggestConnection) {
                            service.connectToOpenNetworkAddSuggestion(pendingOpenNetworkScanResult);
                        }

                        FileLogger.warn(TAG, "connected to open network");
                        // We connected successfully, continue as normal.
                        pendingOpenNetworkScanResult = null;
                        service.wiseApplicationClass.setNetworkSuggestionConnection(false);
                        service.setPrevState(WiseWaitForSuggestionState.class);
                        service.setState(new SleepState());
                    } else {
                        // We did not connect to the pending open access point:
                        // remove the suggestion and abort.
                        service.removeOpenNetworkSuggestionScanResult(pendingOpenNetworkScanResult);
                        service.wiseApplicationClass.setNetworkSuggestionConnection(false);
                        service.setPrevState(WiseWaitForSuggestionState.class);
                        service.setState(new SleepState());
                    }
                    // Every outcome ends by restarting the main loop after the new state is set.
                    service.startWiseMainLoop();
                }
            };
            IntentFilter suggestionFilter =
                    new IntentFilter(ACTION_SUGGESTION_COMPLETE);
            // The action is the app's own, sent by the service; from API 33 the receiver says it
            // is not exported.
            if (Build.VERSION.SDK_INT >= 33)
                service.wiseApplicationClass.registerReceiver(suggestionCompleteReceiver, suggestionFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            else
                service.wiseApplicationClass.registerReceiver(suggestionCompleteReceiver, suggestionFilter);
        } else {
            service.setPrevState(WiseWaitForSuggestionState.class);
            service.setState(new SleepState());
        }
        service.startWiseMainLoop();
    }


}
