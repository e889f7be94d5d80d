package com.att.android.attsmartwifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import androidx.core.content.ContextCompat;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.ui.SplashScreen;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.WiseDisableState;
import entities.ImportedEntry;
import entities.MySpotEntry;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Service that drives Wise Wi-Fi Manager business logic in the background.
 * 
 */
@SuppressLint("NewApi")
public class WiseWiFiService extends Service {

    private static final String TAG;
    private static WiseWiFiService WiseServiceInstance;
    public static boolean screenInfoFlag;
    public WifiManager wifiManager;
    public WiseApplicationClass wiseApplicationClass;
    private IntentFilter intentFilter;
    private BroadcastReceiver mReceiver;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private long previousTimestamp;

    /**
     * Processes a Wi-Fi state value. When several conditions apply, the order of the checks
     * decides which status is shown and whether the main loop restarts.
     */
    private void handleWifiStateChanged(int wifiState, boolean wiseDisabledWifi) {
        switch (wifiState) {
        case WifiManager.WIFI_STATE_DISABLING: // When disabling
            // Airplane mode is checked before the mobile hotspot, so it takes priority when both
            // are on.
            if (SettingsPrefs.isAirplaneModeOn(this)) {
                FileLogger.warn(TAG, "isAirPlaneModeEnabled()");
                setStatus(getString(R.string.Wise_AirPlane_Mode));
                startWiseMainLoop();
            }
            else {
                // Check Mobile Hotspot
                if (isMobileApEnabled()) {
                    // Mobile AP is turned ON
                    FileLogger.warn(TAG, "isMobileApEnabled()");
                    setStatus(getString(R.string.Wise_MobileAp_Mode));
                    startWiseMainLoop();
                }
                else if (SplashScreen.isWifiDisabledAtSplashScreen()) {
                    FileLogger.warn(TAG, "SplashScreen.isWifiDisabledAtSplashScreen()");
                    // The splash-screen flag is cleared here, so it absorbs only one disabling
                    // event.
                    SplashScreen.setWifiDisabledAtSplashScreen(false);
                }
                else if (!screenInfoFlag && !wiseDisabledWifi) {
                    FileLogger.warn(TAG, " false wiseDisabledWifi");
                    startWiseMainLoop();
                }
                else {
                    FileLogger.warn(TAG, "unknown state");
                }
            }
            break;
        case WifiManager.WIFI_STATE_DISABLED:
            FileLogger.warn(TAG, "1111111111 WIFI_STATE_DISABLED CASE");
            updateEngineeringUI();
            long currentTimestamp = System.currentTimeMillis();
            // previousTimestamp is set when Wi-Fi is enabled, so this logs how long Wi-Fi stayed
            // on. Before the first enable it is 0, and the logged value is the full epoch time.
            FileLogger.info(TAG, "WIFI_STATE_DISABLED : Time in MS : " + (currentTimestamp - previousTimestamp));
            if (ManageScreen.instance != null) {
                ManageScreen.instance.checkWifiPopups();
            }
            if (ScanList.instance != null) {
                ScanList.instance.checkWifiEnabled();
            }

            // The state is read again because Wi-Fi may have been re-enabled since this event was
            // sent.
            if (!isWifiEnabled()) {
                // Wi-Fi is turned OFF
                setStatus(getString(R.string.wise_native_wifi_turned_off));
                updateUserEventData("Wi-Fi Disabled");
                setState(new WiseDisableState());
                startWiseMainLoop();
            }
            break;
        case WifiManager.WIFI_STATE_ENABLING:
            break;
        case WifiManager.WIFI_STATE_ENABLED:
            FileLogger.warn(TAG, "1111111111 WIFI_STATE_ENABLED CASE");
            Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.WIFI_DISABLED);
            setFirstTimeWifiDisabled(true);
            updateUserEventData("Wi-Fi Enabled");
            if (getWifiState()) {
                setStatus("Connected to " + getConnectedSSID());
            }
            else {
                setStatus("Not Connected");
            }

            if (ManageScreen.instance != null) {
                ManageScreen.instance.checkWifiPopups();
                ManageScreen.instance.refreshView();
            }
            // Pending MySpot deletions run only once Wi-Fi is on. The flag and the list are
            // cleared afterwards so they do not run again.
            if (wiseApplicationClass.isDelayedMySpotDelete()) {
                removeDelayedMySpots();
                wiseApplicationClass.setDelayedMySpotDelete(false);
                wiseApplicationClass.setDelayedMySpotsDeleteList(null);
            }

            this.getWifiManager().startScan();
            // Saved networks are not re-enabled or disabled on the first app launch.
            if (!wiseApplicationClass.isAppFirstLaunch()) {
                disableAllRemovedMySpots();
                enableMyHotSpots();
            }

            previousTimestamp = System.currentTimeMillis();
            break;
        default:
            break;
        }

    }

    private void increaseDalteLioHotspotDataUsage(String ssid, String bssid, long hotspotRXbytes) {
        FileLogger.warn(TAG, "Attempting to increase no ping HS data usage for bssid: " + bssid);
        // Any failure while updating usage is logged and ignored, so a receiver callback never
        // fails because of it.
        try {
            if (this.getContentManagerRef() == null) {
                FileLogger.warn(TAG, "warn: wiseService or wiseContentManager is null");
                return;
            }
            this.getContentManagerRef().increaseDalteLioHotspotDataUsage(hotspotRXbytes, ssid, bssid);
        }
        catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());
        }
    }

    /**
     * Maps 5 GHz centre frequency in MHz to channel number, following channel = (frequency - 5000)
     * / 5; for example 5180 gives 36 and 5825 gives 165. Frequencies not listed have no entry.
     */
    private Map initialize5MhzFrequencyintervals() {
        Map map = new HashMap();
        map.put(5080, 16);
        map.put(5170, 34);
        map.put(5180, 36);
        map.put(5190, 38);
        map.put(5200, 40);
        map.put(5210, 42);
        map.put(5220, 44);
        map.put(5230, 46);
        map.put(5240, 48);
        map.put(5250, 50);
        map.put(5260, 52);
        map.put(5270, 54);
        map.put(5280, 56);
        map.put(5290, 58);
        map.put(5300, 60);
        map.put(5310, 62);
        map.put(5320, 64);
        map.put(5500, 100);
        map.put(5510, 102);
        map.put(5520, 104);
        map.put(5530, 106);
        map.put(5540, 108);
        map.put(5550, 110);
        map.put(5560, 112);
        map.put(5570, 114);
        map.put(5580, 116);
        map.put(5590, 118);
        map.put(5600, 120);
        map.put(5610, 122);
        map.put(5620, 124);
        map.put(5630, 126);
        map.put(5640, 128);
        map.put(5660, 132);
        map.put(5670, 134);
        map.put(5680, 136);
        map.put(5690, 138);
        map.put(5700, 140);
        map.put(5710, 142);
        map.put(5720, 144);
        map.put(5745, 149);
        map.put(5755, 151);
        map.put(5765, 153);
        map.put(5775, 155);
        map.put(5785, 157);
        map.put(5795, 159);
        map.put(5805, 161);
        map.put(5825, 165);

        return map;
    }

    private void initializeListeners() {

        // Broadcast Receiver
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        this.intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        this.intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        this.intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        this.intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        this.intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Airplane mode Intent
        this.intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

        this.intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        this.intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        this.intentFilter.addAction("com.att.android.attsmartwifi.TURN_ON_WIFI_NOTIFICATION");
        this.intentFilter.addAction("com.att.android.attsmartwifi.ACTION_TO_TURN_ON_WIFI_NOTIFICATION");
        this.intentFilter.addAction("com.att.android.attsmartwifi.CANCEL_WIFI_NOTIFICATION");
        this.intentFilter.addAction("com.att.android.attsmartwifi.NO_INTERNET_HOTSPOT_NOTIFICATION");
        this.intentFilter.addAction("android.net.wifi.action.WIFI_NETWORK_SUGGESTION_POST_CONNECTION");

        // The phone state listener must exist before the permission check, because listen() below
        // uses it.
        this.setPhoneStateListener();

        FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");
        // Selfcheck for permission
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Phone state is monitored only when fine location is granted. Otherwise permission is
        // requested and listening does not start here. The receiver is registered in both cases.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) // Permission not granted.
        {
            PermissionUtils.requestPermissions(getApplicationContext(), false);
        }
        else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION
                    | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        this.registerReceiver(mReceiver, this.intentFilter);
    }

    /**
     * Returns false when the service instance does not exist yet or the setting cannot be read.
     * Any nonzero value counts as on.
     */
    public static Boolean isAirPlaneModeEnabled() {
        int isAirPlaneEnabled = 0;
        try {
            if (WiseServiceInstance != null) {
                isAirPlaneEnabled = Settings.System.getInt(WiseServiceInstance.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON);
            }
        }
        catch (Settings.SettingNotFoundException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        catch (NullPointerException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        if (isAirPlaneEnabled == 0) {
            return false;
        }
        return true;
    }

    /**
     * Determines if the given network ssid is one of the carrier's public Wi-Fi hotspots.
     * 
     * @param {@code String
     *            ssid} : The network ssid.
     * @return {@code Boolean} : True if it is, otherwise, false.
     */
    public static Boolean isAttWifiHS(String ssid) {

        if (ssid == null) {
            return false;
        }

        // Only exact, case-sensitive matches count, so a name that just contains one of these
        // SSIDs returns false.
        if (ssid.equals("attwifi") || ssid.equals("attmetrowifi") || ssid.equals("Wayport_Access")
                || ssid.equals("AT&T Wi-Fi") || ssid.equals("Z736563757265")) {
            return true;
        }
        else {
            return false;
        }
    }

    private boolean isConnectedBSSIDinL2List() {
        String connectedBSSID = this.getConnectedBSSID();
        if (connectedBSSID == null || this.wiseApplicationClass.getL2List() == null) {
            return false;
        }
        // Iterates over a copy, so changes to the shared L2 list during the loop do not affect it.
        // BSSIDs are compared exactly and case-sensitively.
        ArrayList<Hotspot> hotspotArrayList =
                new ArrayList<Hotspot>(this.wiseApplicationClass.getL2List());
        for (Hotspot hotspot : hotspotArrayList) {
            if (hotspot.getBssid().equals(connectedBSSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks whether the passed rawString has only hex digits
     * (i.e. Matches {0-9,A-F,a-f}).
     * 
     * @return {@code Boolean
     *         <TRUE>
     *         : If the rawString passed is only {0-9,A-F,a-f}
     *         <FALSE>
     *         : otherwise.}
     */
    public static Boolean isHex(String rawString) {
        // An empty string returns true because the loop never runs. A null argument throws.
        for (int i = rawString.length() - 1; i >= 0; i--) {
            char c = rawString.charAt(i);
            if (c < '0' || c > '9') {
                if (c < 'A' || c > 'F') {
                    if (c < 'a' || c > 'f') {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static Boolean isHexWepKey(String wepKey) {
        final int len = wepKey.length();

        // WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }

        return isHex(wepKey);
    }

    /**
     * Compares the first 14 characters, ignoring case. For "AA:BB:CC:DD:EE:FF" that is
     * "AA:BB:CC:DD:EE", so addresses that differ only in the last octet match. Either value must
     * have at least 15 characters.
     */
    private boolean isMacAddressMatching(String connectMac, String MacVal) {
        if ((connectMac == null) || (MacVal == null) || (connectMac.length() <= 14)
                || ((MacVal).length() <= 14)) {
            return false;
        }
        if (connectMac.substring(0, 14).equalsIgnoreCase(MacVal.substring(0, 14))) {
            return true;
        }

        return false;
    }

    /**
     * A MySpot matches when its SSID equals the given SSID or is contained in it, so "Home"
     * matches "Home_5G". A null or empty bssid matches on SSID alone. ssid must not be null.
     */
    private boolean isSSIDAndBSSIDInMySpots(String ssid, String bssid) {

        if (this.wiseApplicationClass.getMySpotsList() != null) {

            for (MySpotEntry spots : this.wiseApplicationClass.getMySpotsList()) {

                if (spots != null && (ssid.equals(spots.getSsid()) || ssid.contains(spots.getSsid()))) {

                    if (bssid == null || bssid.length() == 0 || spots.getCapabilities().toLowerCase(Locale.US)
                            .contains(bssid.toLowerCase(Locale.US))) {
                        return true;
                    }
                }

            }

        }

        return false;
    }

    private boolean isSSIDInL2List(String ssid, String encryption) {

        if (this.wiseApplicationClass.getL2List() != null) {

            // Open hotspots never count as part of the L2 list.
            if (isHSOpen(encryption)) {
                return false;
            }

            for (Hotspot hotspot : this.wiseApplicationClass.getL2List()) {

                if (ssid.equals(hotspot.getSsid()) || ssid.contains(hotspot.getSsid())) {

                    // A null or empty encryption matches any hotspot with a matching SSID.
                    // Otherwise the hotspot's encryption must contain it, ignoring case.
                    if (encryption == null || encryption.length() == 0
                            || hotspot.getEncryption().toLowerCase(Locale.US)
                                    .contains(encryption.toLowerCase(Locale.US))) {

                        return true;
                    }

                }

            }
        }
        return false;
    }

    /*
     * Only the first MySpot entry whose SSID matches decides the result.
     */
    private boolean isSsidAndCapabilityInMySpots(String ssid, String cap) {

        if (this.wiseApplicationClass.getMySpotsList() == null) {
            return false;
        }

        for (MySpotEntry spot : this.wiseApplicationClass.getMySpotsList()) {
            if (spot == null || spot.getSsid() == null || spot.getCapabilities() == null || ssid == null
                    || !ssid.equals(spot.getSsid())) {
                continue;
            }
            // "OPEN" matches only an open spot. Any other non-null capability matches any non-open
            // spot. A null capability never matches.
            if (cap != null && cap.equals("OPEN")) {
                return cap.equals(spot.getCapabilities());
            }
            return cap != null && !spot.getCapabilities().equals("OPEN");
        }
        return false;
    }

    public static boolean isWiFiRequiresLocationServices() {
        try {
            // API level 26 and above.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            FileLogger.info(TAG, "" + e.getMessage());
        }

        return false;
    }

    /**
     * Marks saved MySpot networks that are missing from the scan list as hidden and
     * enables them, then starts a new scan if at least one was enabled.
     */
    private void probeHiddenSSID() {
        // Only perform probe for hidden SSID while Wi-Fi is not connected.
        if (!getWifiState()) {
            boolean probedAtLeastOneHiddenSSID = false;
            List<WifiConfiguration> configuredList = this.wifiManager.getConfiguredNetworks();

            for (WifiConfiguration wifiConfiguration : configuredList) {

                String ssid = WifiUtils.stripQuotes(wifiConfiguration.SSID);
                String bssid = wifiConfiguration.BSSID;
                // Only probe for hidden SSID if it is part of MySpot.
                if (!isAttWifiHS(ssid) && !isSubsetOfDoNotConnectList(bssid) && isSubsetOfMySpots(ssid)
                        && !isPartOfPenaltyBox(bssid)) {
                    String ssid1 = WifiUtils.stripQuotes(ssid);

                    if (!isSsidSubsetOfScanList(ssid1, null)) {
                        wifiConfiguration.hiddenSSID = true;

                        // Passing false keeps the other saved networks enabled while this one is
                        // probed.
                        boolean connect = this.wifiManager.enableNetwork(wifiConfiguration.networkId, false);

                        if (!connect) {
                            // Second attempt may work.
                            connect = this.wifiManager.enableNetwork(wifiConfiguration.networkId, false);
                        }

                        if (connect) {
                            probedAtLeastOneHiddenSSID = true;
                        }
                    }
                }
            }
            // Saved even when nothing was probed, so any hiddenSSID flags set above are kept.
            this.wifiManager.saveConfiguration();

            if (probedAtLeastOneHiddenSSID) {
                this.getWifiManager().startScan();
            }
        }
    }

    public static void redirectToManageScreen(Context ctx) {
        Intent dialogIntent = new Intent(ctx, ManageScreen.class);
        // NEW_TASK is required when ctx is not an Activity, for example this service.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogIntent.putExtra(ManageScreen.EXTRA_MANAGE, ManageScreen.EXTRA_LOCATION_DIALOG);
        ctx.startActivity(dialogIntent);

    }

    private void removeDelayedMySpots()
    {
        // The delayed-delete list must be non-null. Callers clear it only after this returns.
        for (String ssid : wiseApplicationClass.getDelayedMySpotsDeleteList())
        {
            FileLogger.logMessage("removeConfiguredList Called from removeDelayedMySpots ");
            removeConfiguredList(ssid);
        }
    }

    /*
     * Removes " from start and end of SSID.
     */
    static String removeDoubleQuotes(String wNetSsid) {

        // Removes matching pairs of enclosing quotes repeatedly, so ""x"" becomes x. A string with
        // an opening quote and no closing quote, such as "abc, is returned unchanged. A single "
        // is also kept.
        if (wNetSsid != null && wNetSsid.length() > 0 && wNetSsid.charAt(0) == (char) 34) {
            try {
                int wNetSsidLen = wNetSsid.length();
                // walk through the end, removing quotes "
                while (wNetSsidLen > 1 && wNetSsid.charAt(0) == (char) 34) {
                    if (wNetSsid.charAt(wNetSsidLen - 1) == (char) 34) {

                        wNetSsid = wNetSsid.substring(1, wNetSsidLen - 1);

                    }
                    else {
                        break;
                    }

                    wNetSsidLen = wNetSsid.length();
                }
            }
            catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }

        return wNetSsid;
    }

    /**
     * Removes MySpots from database that are not available in WiFi Manager list of stored network.
     * 
     * @param netList {@code List < WifiConfiguration >}
     */
    private void removeMySpotsMissingInWiFiManager(List<WifiConfiguration> netList) {

        FileLogger.warn(TAG, "=== removeMySpotsMissingInWiFiManager ===");

        // Nothing is deleted when Wi-Fi is off or the configured list is missing, so an
        // unavailable list never empties the MySpot table.
        if (netList == null || this.isWifiEnabled() == false) {
            return;
        }

        ArrayList<MySpotEntry> mspotArrayDB = this.getContentManagerRef().getMySpots();

        if (mspotArrayDB == null || mspotArrayDB.size() <= 0) {
            return;
        }

        for (MySpotEntry mySpotEntry : mspotArrayDB) {

            if (!this.isSubsetOfGetConfiguredNetwork(netList, mySpotEntry.getSsid())) {

                // The carrier's hotspots stay in MySpots even when they are not saved in the Wi-Fi
                // manager.
                if (!this.isAttWifiHS(mySpotEntry.getSsid())) {
                    this.getContentManagerRef().deleteMySpot(mySpotEntry.getSsid(), mySpotEntry.getCapabilities());

                    FileLogger.warn(TAG, "Removed " + mySpotEntry.getSsid() + " from MySpot table");
                }
            }
        }
    }

    /**
     * Retrieves MySpot data for the BSSID.
     */
    private WifiConfig retrieveMySpotData(String bssid) {

        // The BSSID is stored before the lookup, so it is present even when no entry matches or
        // the lookup throws.
        WifiConfig config = new WifiConfig();
        config.setPassword(bssid);

        try {
            ArrayList<MySpotEntry> mspotArrayDB = this.wiseApplicationClass.getMySpotsList();

            for (MySpotEntry mspotDB : mspotArrayDB) {

                // When several entries share the BSSID, the last one wins.
                if (mspotDB.getBssid() != null && mspotDB.getBssid().equals(bssid)) {

                    config.setAppVersion(mspotDB.getCity());
                    config.setRegion(mspotDB.getState());
                    config.setAttempts(mspotDB.getSecurityType());
                    config.setCarrier(mspotDB.getPassword());
                }
            }
        }
        catch (Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }

        return config;
    }

    private void setAllTimeSeen(ArrayList<ImportedEntry> scanList, long scanTimestamp) {

        if (scanList != null && scanList.size() > 0) {
            // One time zone ID, from the device default, is used for every entry in the scan.
            Calendar cal = Calendar.getInstance();
            String timezone = cal.getTimeZone().getID();
            for (ImportedEntry model : scanList) {
                // Append each scan time, separated by ",", every entry meaning the AP was
                // scanned again.

                if (this.wiseApplicationClass.getParamInfo() != null
                        && this.wiseApplicationClass.getParamInfo().isAllTimeSeenEnabled() == true) {
                    String alltime = model.getAllTimeSeen();
                    // Scan times build up as a comma-separated list, for example "t1,t2" after two
                    // scans. Nothing is added when the feature is off or the parameters are
                    // missing.
                    if (alltime != null && !alltime.equals("")) {
                        model.setAllTimeSeen(alltime + "," + this.getUTCTimestamp(scanTimestamp));
                    }
                    else {
                        model.setAllTimeSeen(this.getUTCTimestamp(scanTimestamp));
                    }
                }
                // The timestamp and time zone are set even when all-time-seen tracking is
                // disabled.
                model.setTimestamp(scanTimestamp);
                model.setTimezone(timezone);

            }
        }
    }

    private void setBadHSList() {
        this.wiseApplicationClass.setBadHSList(this.getContentManagerRef().getBadHotspotList());
        // Leaves an empty list rather than null, so readers of the bad-hotspot list need not check
        // for null.
        if (this.wiseApplicationClass.getBadHSList() == null) {
            this.wiseApplicationClass.setBadHSList(new ArrayList<>());
        }
    }

}
