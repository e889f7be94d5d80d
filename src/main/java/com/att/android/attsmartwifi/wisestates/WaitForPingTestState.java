/*
 * Chooses how to test a fresh Wi-Fi connection. For a network in the DalteLio hotspot list, it
 * builds an access-point record, raises that hotspot's stored connect count and removes the
 * hotspot from the user's spots. Every so many connects it also runs a latency test: a pass
 * deletes the hotspot and sleeps, and a failure goes to SaveDalteLioUsageState. Other networks
 * either sleep or go to WisePingTestState, depending on a static SSID check on the service.
 * Without Wi-Fi the machine restarts from StartState.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.networktests.LatencyListener;
import com.att.android.attsmartwifi.networktests.LatencyTest;
import com.att.android.attsmartwifi.networktests.TestResultCode;
import com.att.android.asw.wifilocationscan.location.LocationInfo;
import com.att.android.attsmartwifi.utils.LocationStore;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import app.daltelio.WifiAccessPoint;

public class WaitForPingTestState implements WiseWiFiService.ServiceState {
    private static final String TAG = "r0";
    private WiseApplicationClass application = null;
    private WiseWiFiService wiseService = null;

    @Override
    public final void execute2(WiseWiFiService wiseWiFiService) {
        FileLogger.warn(TAG, "WiseWaitForPingTestState");
        FileLogger.warn(TAG, "-----------------------");
        wiseService = wiseWiFiService;
        application = (WiseApplicationClass) wiseWiFiService.getApplication();
        wiseWiFiService.setPrevState(WaitForPingTestState.class);
        // SleepState is the default next state. Every branch below replaces it except the
        // latency-test path, where the handler sets the state when the test ends.
        wiseWiFiService.setState(new SleepState());
        if (wiseWiFiService.getWifiState()) {
            String ssidName = WifiUtils.stripQuotes(wiseWiFiService.getWifiManager()
                    .getConnectionInfo().getSSID());
            String conBssid = wiseWiFiService.getWifiManager().getConnectionInfo().getBSSID();
            FileLogger.warn(TAG, "conBssid : " + conBssid);
            if (wiseService.isPartOfDalteLioHotspots(conBssid, ssidName)) {
                FileLogger.warn(TAG, "found a dalteLioHotspot - BSSID: " + conBssid + " SSID: " + ssidName);
                WifiAccessPoint wifiAccessPoint = null;
                int updateDbReturnValue = 0;
                // With a null BSSID no record is built, so the count stays 0, wifiAccessPoint
                // stays null, and the flow goes straight to SaveDalteLioUsageState without a test.
                if (conBssid != null) {
                    wifiAccessPoint = new WifiAccessPoint();
                    String ssid = WifiUtils.stripQuotes(ssidName);
                    wifiAccessPoint.setSsid(ssid);
                    wifiAccessPoint.setBssid(conBssid);
                    SharedPreferences myPrefs = wiseWiFiService.getSharedPreferences("SETTINGS_VALUES",
                            Context.MODE_PRIVATE);
                    // The cell LAC comes from stored settings and is 0 if none has been saved.
                    int lac = myPrefs.getInt("cellLac", 0);
                    wifiAccessPoint.setCellLac(Integer.toString(lac));
                    String security = wiseWiFiService.getConnectedCapabilityInfo(conBssid);
                    wifiAccessPoint.setEncryptionType(security);
                    LocationInfo curLocFix = LocationStore.getLocation();
                    boolean isLocationServicesEnabled = application.isLocationServicesEnabled();
                    // Coordinates, accuracy and provider are filled in only when location services
                    // are on; otherwise the record carries just the false flag.
                    wifiAccessPoint.setLocationAvailable(isLocationServicesEnabled);
                    if (isLocationServicesEnabled) {
                        wifiAccessPoint.setLatitude(String.valueOf(curLocFix.getLatitude()));
                        wifiAccessPoint.setLongitude(String.valueOf(curLocFix.getLongitude()));
                        wifiAccessPoint.setAccuracy(String.valueOf(curLocFix.getAccuracy()));
                        wifiAccessPoint.setProvider(curLocFix.getProvider());
                    }
                    // The timestamp is formatted as year-month-day hours:minutes:seconds in the
                    // default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DATE_LOCALE);
                    String currentDate = sdf.format(new Timestamp(System.currentTimeMillis()));
                    wifiAccessPoint.setLastUpdated(currentDate);
                    // The result is the hotspot's updated connect count, or -1 if the update could
                    // not run.
                    updateDbReturnValue = incrementDalteLioHsConnectCount(wifiAccessPoint);
                }
                String capabilities = wiseWiFiService.getConnectedCapabilityInfo(conBssid);
                FileLogger.warn(TAG, "capability of no internet HS is : " + capabilities);
                // Any non-null capability other than OPEN, in any case, becomes LOCKED, so removal
                // distinguishes only open from locked; a null capability is passed through
                // unchanged.
                if (capabilities != null && !capabilities.equalsIgnoreCase("OPEN")) {
                    capabilities = "LOCKED";
                }
                wiseService.removeDalteLioHSsFromMySpots(ssidName, capabilities);
                // The hotspot is re-tested once every getDalteLioTestInterval connects. With an
                // interval of 3, counts 3 and 6 run the test and count 4 does not. A failed update
                // (-1) skips the test unless the interval is 1. An interval of 0 throws
                // ArithmeticException.
                if (wifiAccessPoint != null && (updateDbReturnValue % application.getParamInfo().getDalteLioLatencyCheckInterval())== 0) {
                    LatencyTest pingTest
                            = new LatencyTest(new DalteLioLatencyCheckHandler(wifiAccessPoint));
                    // The test runs asynchronously. The loop is not restarted here;
                    // DalteLioLatencyCheckHandler sets the next state and resumes it.
                    pingTest.start();
                } else {
                    wiseService.setState(new SaveDalteLioUsageState());
                    wiseWiFiService.startWiseMainLoop();
                }
            } else if (WiseWiFiService.isAttWifiHS(ssidName)) {
                wiseWiFiService.setState(new SleepState());
                wiseWiFiService.startWiseMainLoop();
            } else {
                wiseWiFiService.setState(new WisePingTestState());
                wiseWiFiService.startWiseMainLoop();
            }
        } else {
            wiseWiFiService.setState(new StartState());
            wiseWiFiService.startWiseMainLoop();
        }
    }

    /**
     * Returns the content manager's new count for the access point. It returns -1 when the service
     * or content manager is missing, or when the call throws; the exception is logged, not
     * rethrown.
     */
    private int incrementDalteLioHsConnectCount(WifiAccessPoint accessPoint) {
        FileLogger.warn(TAG, "Attempting to increment no ping HS connect count for bssid: "
                + accessPoint.getBssid());
        try {
            if (wiseService != null && wiseService.getContentManagerRef() != null) {
                return wiseService.getContentManagerRef().incrementDalteLioConnectCount(accessPoint);
            } else {
                FileLogger.warn(TAG, "warn: wiseService or wiseContentManager is null");
            }
        } catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());
        }
        return -1;
    }

    /**
     * Holds the access-point record built in execute2 so that a pass can delete that hotspot. Both
     * outcomes resume the loop with message 1 on the service handler.
     */
    private class DalteLioLatencyCheckHandler implements LatencyListener {
        private WifiAccessPoint accessPoint;
        DalteLioLatencyCheckHandler(WifiAccessPoint wiseScanResult) {
            this.accessPoint = wiseScanResult;
        }

        @Override
        public void onError(TestResultCode result, Exception e) {
            FileLogger.warn(TAG, "in onFailure of DalteLioLatencyCheckHandler - response: "
                    + result.name());
            // A failed test keeps the hotspot and goes on to save its usage.
            wiseService.setState(new SaveDalteLioUsageState());
            wiseService.serviceHandler.sendEmptyMessage(1);
        }
        @Override
        public void onPassed(TestResultCode responseCode, long testTimeStamp) {
            FileLogger.warn(TAG, "in onSuccess of DalteLioLatencyCheckHandler");
            // A pass removes the hotspot from the content manager's store and from the service's
            // in-memory list before sleeping.
            wiseService.getContentManagerRef().deleteDalteLioHotspot(accessPoint);
            wiseService.removeFromDalteLioHotspotList(accessPoint);
            wiseService.setState(new SleepState());
            wiseService.serviceHandler.sendEmptyMessage(1);
        }
    }
}
