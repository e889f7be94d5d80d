/*
 * Saves data usage for the current connection when its BSSID is in the DalteLio hotspot list, then
 * sleeps. In every other case, including no Wi-Fi, the machine returns to StartState. Either way
 * the main loop restarts.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.WifiUtils;

public class SaveDalteLioUsageState implements WiseWiFiService.ServiceState {
    private static final String TAG = "s";
    @Override
    public final void execute2(WiseWiFiService wiseWiFiService) {
        FileLogger.warn(TAG, TAG);
        FileLogger.warn(TAG, "-----------------------");
        wiseWiFiService.setPrevState(SaveDalteLioUsageState.class);
        // StartState is set first as the default and is replaced only after usage is saved.
        wiseWiFiService.setState(new StartState());
        if(wiseWiFiService.getWifiState()) {
            String ssid = WifiUtils.stripQuotes(wiseWiFiService.getWifiManager().getConnectionInfo().getSSID());
            String conBssid = wiseWiFiService.getWifiManager().getConnectionInfo().getBSSID();
            FileLogger.warn(TAG, "conBssid : " + conBssid);
            if ((wiseWiFiService.isPartOfDalteLioHotspots(conBssid, null))) {
                wiseWiFiService.saveDalteLioDataUsage(ssid,conBssid);
                wiseWiFiService.setState(new SleepState());
            }
        }
        wiseWiFiService.startWiseMainLoop();
    }
}
