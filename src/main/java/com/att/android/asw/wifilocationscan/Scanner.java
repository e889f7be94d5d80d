/*
 * Runs one scan from start to upload. startScan checks Wi-Fi and the battery, starts location
 * updates, registers a receiver that runs once and asks the platform to scan. When results arrive,
 * the receiver unregisters itself and passes them to submitScan. submitScan checks the latest fix,
 * builds the request from device and config values, and posts it asynchronously. No step is
 * retried; each outcome is only logged.
 */
package com.att.android.asw.wifilocationscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.att.android.asw.wifilocationscan.location.LocationException;
import com.att.android.asw.wifilocationscan.location.LocationInfo;
import com.att.android.asw.wifilocationscan.location.LocationServicesClient;
import com.att.android.asw.wifilocationscan.location.LocationServicesUtil;
import com.att.android.asw.wifilocationscan.location.StringTriple;
import com.att.android.attsmartwifi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs one location scan: asks for a location fix, scans for Wi-Fi access points and, when the
 * results arrive with a recent fix, posts them as a ScanRequest through LocationApi to the
 * location-scan URL.
 */
public class Scanner {

    private static final String LOG_TAG = "Scanner";

    private final Context context;
    private final ScanConfig config;
    private final LocationServicesClient locationClient;
    private final LocationApi locationApi;

    public Scanner(Context context, ScanConfig config) {
        // Registering and unregistering both use this one stored context, so the receiver is
        // removed from the same object it was added to.
        this.context = context.getApplicationContext();
        this.config = config;
        this.locationClient = LocationServicesClient.getInstance(this.context);
        // A Retrofit client is built for each Scanner, with Gson turning the request into the body
        // and the reply into StringTriple.
        this.locationApi = new Retrofit.Builder()
                .baseUrl(this.context.getString(R.string.location_scan_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LocationApi.class);
    }

    /**
     * Returns false when Wi-Fi is off, the battery is below the threshold or the platform refuses
     * the scan; the results are posted later, when they arrive.
     */
    public boolean startScan() {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled() || isBatteryLow()) {
            Log.i(LOG_TAG, "Location scan skipped");
            return false;
        }
        // Location updates start before the Wi-Fi scan, so a fix can arrive while the scan runs.
        // submitScan only reads whatever the client holds by then.
        locationClient.createLocationRequest(config.getLocationTimeoutMillis(), config.getMinAccuracy(),
                config.getRetryDelayMillis(), config.getScanIntervalMillis());
        locationClient.requestLocationUpdates();
        locationClient.requestLastLocation();

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering first makes the receiver run only once; otherwise every later
                // scan-results broadcast would post again.
                context.unregisterReceiver(this);
                submitScan(wifiManager.getScanResults());
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // From API 33 a runtime receiver needs an export flag, and this one is not exported to
        // other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // The receiver is registered before the scan starts so that no result broadcast is missed.
        // If the scan is refused, the receiver is removed at once, because otherwise it would wait
        // for some later broadcast.
        if (!wifiManager.startScan()) {
            context.unregisterReceiver(receiver);
            Log.e(LOG_TAG, "Wi-Fi scan refused");
            return false;
        }
        return true;
    }

    /** The battery threshold is a percentage; an unknown level does not stop the scan. */
    private boolean isBatteryLow() {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing to it.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to a percentage: level 30 with scale 200 gives 15, which is low
        // against a threshold of 20. A missing level (-1) never counts as low.
        return level >= 0 && level * 100f / scale < config.getAccuracyThreshold();
    }

    /**
     * Posts the access points with the last fix, when that fix is valid, no older than the scan
     * timeout and within the minimum GPS accuracy (scan window start).
     */
    private void submitScan(List<ScanResult> results) {
        LocationInfo location = locationClient.getLocationInfo();
        try {
            // All three checks must pass: the fix is valid, its accuracy value does not exceed the
            // scan window start, and it is recent enough compared with no previous fix. A
            // LocationException from any of these calls also drops the scan.
            if (!location.isValid() || location.getAccuracy() > config.getScanWindowStart()
                    || !LocationServicesUtil.isThisLocationBetter(location, null, config.getScanTimeoutMillis())) {
                Log.i(LOG_TAG, "Location fix not usable, scan not sent");
                return;
            }
        } catch (LocationException e) {
            Log.i(LOG_TAG, "No recent location fix, scan not sent: " + e.getMessage());
            return;
        }
        // The fix is checked before the results, so an empty scan with an unusable fix logs only
        // the fix message.
        if (results == null || results.isEmpty()) {
            Log.i(LOG_TAG, "No access points found, scan not sent");
            return;
        }

        ScanRequest request = new ScanRequest();
        request.setAppName(config.getAppName());
        request.setAppVersion(context.getString(R.string.wise_version_no));
        request.setClientOs(context.getString(R.string.client_os));
        // The SDK level is sent as a number, for example 33, not the release name.
        request.setClientOsVersion(Build.VERSION.SDK_INT);
        request.setImsi(config.getImsi());
        request.setImei(config.getImei());
        request.setDeviceType(Build.MODEL);
        request.setDeviceMacAddress(config.getDeviceMacAddress());
        request.setMsisdn(config.getMsisdn());
        request.setNetworkCode(getNetworkCode());
        // Each access point becomes its own entry carrying the same fix, so the request has one
        // location per entry.
        for (ScanResult result : results) {
            request.getAccessPoints().add(new ScanEntry(result, location));
        }

        // The headers repeat the app name, client OS and version that are already in the body.
        Map<String, String> headers = new HashMap<>();
        headers.put("attEDSApplication", config.getAppName());
        headers.put("clientOs", request.getClientOs());
        headers.put("version", request.getAppVersion());
        // enqueue returns at once and the callbacks run later. An HTTP error status still arrives
        // in onResponse with its code and a null body; onFailure is for calls that got no
        // response.
        locationApi.submitScan(headers, request).enqueue(new Callback<StringTriple>() {
            @Override
            public void onResponse(Call<StringTriple> call, Response<StringTriple> response) {
                StringTriple body = response.body();
                Log.i(LOG_TAG, "Location scan posted: " + response.code()
                        + (body == null ? "" : " " + body.getFirstValue() + " " + body.getSecondValue() + " " + body.getThirdValue()));
            }

            @Override
            public void onFailure(Call<StringTriple> call, Throwable t) {
                Log.e(LOG_TAG, "Location scan not posted: " + t.getMessage());
            }
        });
    }

    /** The operator's MCC and MNC as one number, 0 when unknown. */
    private int getNetworkCode() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator string is the MCC followed by the MNC, parsed as one number, so a
            // leading zero is lost ("00101" gives 101). An empty string or a null manager throws,
            // and the method returns 0.
            return Integer.parseInt(telephonyManager.getNetworkOperator());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
