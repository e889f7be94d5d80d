package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import app.model.MySpot;
import app.model.SavedNetworkRecord;
import app.daltelio.WifiAccessPoint;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WiseConstants;
import com.att.android.attsmartwifi.model.initialdata.SsidMacLists;
import com.att.android.attsmartwifi.model.initialdata.WifiNetworkInfo;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.WiseDownloadInitialDataState;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.SplashScreen;
import com.att.ndt.androidclient.service.TestState;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WiseWiFiService extends Service {

    private static final String TAG = WiseWiFiService.class.getSimpleName().toLowerCase();
    public WiseApplicationClass wiseApplicationClass;
    public WifiManager wifiManager;
    private static DataUsageRecorder dataUsageRecorder = null;
    private static HashMap<String, Long> penaltyBoxMap;
    private ServiceState currentState;
    private Class<? extends ServiceState> previousState;
    private ArrayList<WifiConfig> mDoNotConnectList;
    private static LocationServices2 locationServices;
    private Long devicePhoneNumber;
    private int prevNetworkType = -1;
    private long startWiFiDisabledTime;
    private long appStatusRecordedTime;

    public boolean isSmartWiFiAutoConnect() {
        if(wifiManager != null && wiseApplicationClass.getSmartWiFiAutoConnectSSID() != null) {
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            FileLogger.warn(TAG, "in isSmartWiFiAutoConnect() auto connected SSID - " +
                        wiseApplicationClass.getSmartWiFiAutoConnectSSID());

            FileLogger.warn(TAG, "in isSmartWiFiAutoConnect() current SSID - " + wInfo.getSSID());

            // stripQuotes removes the surrounding quotes that getSSID adds to UTF-8 SSIDs, so that
            // both sides of the comparison are plain names.
            return (wiseApplicationClass.getSmartWiFiAutoConnectSSID().equals(WifiUtils.stripQuotes(wInfo.getSSID())));
        } else
            return false;
    }

    //Check if speed test is run for the BSSID
    public boolean isSpeedTestRunForBssid(String bssid) {
        if ((wiseApplicationClass.getSpeedTestRunList() != null) &&
                wiseApplicationClass.getSpeedTestRunList().containsKey(bssid)){
            // The stored Boolean is unboxed; the containsKey check above means a missing BSSID
            // returns false.
            return wiseApplicationClass.getSpeedTestRunList().get(bssid);
        }
        return false;
    }

    /**
     * To check whether ssid is configured
     */
    public boolean isSsidConfigured(String ssid) {
        final List<WifiConfiguration> confList = wifiManager
                .getConfiguredNetworks();
        if (confList != null) {
            for (WifiConfiguration config : confList) {
                String ssidName = WifiUtils.stripQuotes(config.SSID);
                if (ssidName.equals(ssid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * To check whether the current connected network present in scan list
     *
     * @return True if the current connected ssid network present in scan list,
     * otherwise it returns false
     */
    public Boolean isSsidSubsetOfScanList(String ssid, String Bssid) {
        final List<WifiConfig> scanList;

        if (wiseApplicationClass.isScanListEmpty()) {
            return false;
        } else {
            scanList = wiseApplicationClass.getScanList();
        }
        for (WifiConfig scanAccessPoint : scanList) {
            if (scanAccessPoint.getSsid().equals(ssid)) {
                if (Bssid != null) {
                    if (Bssid.equals(scanAccessPoint.getBssid())) {
                        return true;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public Boolean isSubsetOfDoNotConnectList(String ssid) {
        if (wiseApplicationClass.getDoNotConnectList() == null) {
            return false;
        }
        List<WifiNetworkInfo> doNotConnectList = wiseApplicationClass.getDoNotConnectList();
        if (doNotConnectList.isEmpty()) {
            return false;
        }
        for (WifiNetworkInfo configuredAccessPoint : doNotConnectList) {
            // The argument is compared with each entry's MAC address, not its SSID.
            if (configuredAccessPoint.getMacAddress().equals(ssid)) {
                FileLogger.warn(TAG, "donotconnect : " +configuredAccessPoint.getSsid());
                return true;
            }

        }
        return false;
    }

    public Boolean isSubsetOfGetConfiguredNetwork(List<WifiConfiguration> confList, String ssid) {

        try {
            if (confList != null) {
                for (WifiConfiguration configuredAccessPoint : confList) {
                    if (WifiUtils.stripQuotes(configuredAccessPoint.SSID).equals(ssid)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
            // Any failure while scanning the list is treated as the SSID being configured.
            return true;
        }
    }

    public Boolean isSubsetOfMySpots(String ssid) {
        try {
            List<MySpot> getMySpot = wiseApplicationClass.getMySpotsList();
            for (MySpot atMySpot : getMySpot) {
                if (atMySpot.getSsid().equals(ssid)) {
                    return true;
                }
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }
        return false;
    }

    public Boolean isSubsetOfScanList(String ssidBssid) {
        if(ssidBssid != null) {
            final List<WifiConfig> wisePassList = wiseApplicationClass
                    .getScanList();

            for (WifiConfig atWisePass : wisePassList) {
                // Scan entries are matched on the value held in their password field, not on their
                // SSID.
                if (atWisePass.getPassword().equals(ssidBssid)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isUserInNativeSettings() {

        final String topPackageName = getRunningTask();

        FileLogger.warn(TAG, "Package currently running on top: " + topPackageName);
        // Package names are compared without regard to case; a null or empty top package counts as
        // not in settings.
        return topPackageName != null
                && !topPackageName.isEmpty()
                && (topPackageName
                .equalsIgnoreCase("com.android.settings") || topPackageName
                .equalsIgnoreCase("com.lge.settings.easy") ||
                topPackageName.equalsIgnoreCase("com.lge.wifisettings"));
    }

    public boolean isWifiEnabled() {
        if (wifiManager != null) {
            FileLogger.warn(TAG, "Wi-Fi State : " + wifiManager.getWifiState());
            return wifiManager.isWifiEnabled();
        } else {
            return false;
        }
    }

    public void markWiFiDisabledTime() {
        // Wall-clock milliseconds, comparable with other System.currentTimeMillis values.
        this.startWiFiDisabledTime = System.currentTimeMillis();
        FileLogger.warn(TAG, "------------We are setting the start time for disabled wifi");
    }

    public void noInternetHotspotNotification(CharSequence ssid) {
        FileLogger.warn(TAG, "Showing the notification about no internet hotspot");
        Notifications.showNotification(getApplicationContext(), SmartWifiStatus.NO_INTERNET_HOTSPOT, ssid);
        wiseApplicationClass.setHotspotDisconnectedNotification(true);
        // CountDownTimer posts its callbacks through the Looper of the thread that creates it.
        // Building it inside a main-looper post works from threads that have no Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                SharedPreferences prefs = WiseApplicationClass.getAppContext().getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);
                // The timer length in milliseconds comes from the saved settings first and falls
                // back to the parameter info value.
                int t = prefs.getInt("hotspotDisconnectedNotificationTimer", wiseApplicationClass.getParamInfo().getHotspotDisconnectedNotificationTimer());
                //Remove the notification after t milliseconds
                wiseApplicationClass.disconnectedHotspotCountDown = new CountDownTimer(t, 1000) {
                    public void onFinish() {
                        // The notification is cancelled only if the flag is still set; if
                        // something else has already cleared the flag, nothing is cancelled here.
                        if (wiseApplicationClass.isHotspotDisconnectedNotification()) {
                            FileLogger.warn(TAG, "Dismiss the notification after specified time.");
                            Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.NO_INTERNET_HOTSPOT);
                            wiseApplicationClass.setHotspotDisconnectedNotification(false);
                        }
                    }
                    public void onTick(long millisUntilFinished) {

                    }


                };
                wiseApplicationClass.disconnectedHotspotCountDown.start();
            }
        });
    }

    @Override
    public void onCreate() {
        setUp();
        FileLogger.openLogFile();

        WiseWiFiService.this.setWiFiSleepPolicyToNever();
        initSettings();

        if (WiseWiFiService.dataUsageRecorder != null) {
            DataUsageRecorder.logUsageDebug("in WiFiSvc.onCreate, calling recordDataUsageAsNeeded");

            dataUsageRecorder.loadUsageFromPrefs();
            dataUsageRecorder.loadUpdateOverWifiFlag();
                  dataUsageRecorder.recordDataUsageAsNeeded();
        }

        initializeListeners();
        setBadHSList();
        updateWiseUi(4);
        updateEngineeringUI();

        // The penalty box starts empty on every service creation, so aged entries never carry over
        // from an earlier instance.
        WiseWiFiService.penaltyBoxMap = new HashMap<String, Long>();

        getContentManagerRef().initialize();

        locationServices = LocationServices2
                .getInstance(getApplicationContext());

        wiseApplicationClass.setLocationEnabledFlag(wiseApplicationClass.isLocationServicesEnabled());

        // The flag is set before the MySpots import so that code running during the import can
        // tell it is happening at launch.
        wiseApplicationClass.setInsertingMySpotsDuringLaunch(true);
        insertOrUpdateMySpotsFromConfiguredList(wiseApplicationClass.getConfiguredNetworkList());
        wiseApplicationClass.setAppFirstLaunch(true);
        previousState = null;
        getCellSiteDetails();
        // Every service instance begins in the initial-data download state, with no previous
        // state.
        currentState = new WiseDownloadInitialDataState();


        devicePhoneNumber = getPhoneNumber();
        appStatusRecordedTime = System.currentTimeMillis();


        final ArrayList<WifiAccessPoint> allYouDalteLioHS_ = getContentManagerRef().getHotspotList(false, true, false);
        addToDalteLioHotspotList(allYouDalteLioHS_);

        final ArrayList<WifiAccessPoint> allCaptiveHS_ = getContentManagerRef().getHotspotList(false, false, false);
        importCaptivePortalHotspots(allCaptiveHS_);

        wiseApplicationClass.getScreenStatsContainer().init();
        wiseApplicationClass.getScreenStatsContainer().setNetworkType(prevNetworkType);
        // The main loop starts last, after the hotspot lists, MySpots and screen stats above are
        // in place.
        startWiseMainLoop();
    }

    @Override
    public void onDestroy() {
        FileLogger.warn(TAG, "onDestroy");
        // Wise state is torn down before the framework's own onDestroy runs.
        deInitWise();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        FileLogger.warn(TAG, "Received start id " + startId + ": " + intent);

        // Notification channels and the two-argument Notification.Builder exist only from API 26,
        // the level where a started service must also go to the foreground.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            FileLogger.warn(TAG, "In onStartCommand() - is Intent null?? " + (intent == null));
            // START_STICKY restarts deliver a null intent, so the action is checked before use.
            // Only the explicit start-foreground action posts the notification.
            if (intent != null && intent.getAction() != null &&
                    intent.getAction().equals(WiseConstants.START_FOREGROUND_ACTION)) {
                FileLogger.warn(TAG, "Received Start Foreground Intent ");

                Intent notificationIntent = null;
                try {
                    notificationIntent = new Intent(this, SplashScreen.class);
                } catch (Exception e) {
                    FileLogger.info(TAG, "Got the the exception while creating new intent : " + e.getMessage());
                }
                notificationIntent.setAction("android.intent.action.MAIN");
                notificationIntent.putExtra(WiseConstants.SPLASH_EXTRA, WiseConstants.FROM_FOREGROUND_NOTIFICATION_EXTRA);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // PendingIntent needs an explicit mutability flag on newer platform levels; the
                // intent is never filled in later, so it is immutable.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                String NOTIFICATION_CHANNEL_ID = "com.att.android.attsmartwifi.NotificationChannelID";
                String channelName = getString(R.string.app_name_without_version);
                // Creating a channel that already exists with this ID changes nothing, so
                // repeating this on every start is harmless. IMPORTANCE_LOW keeps the ongoing
                // notification silent.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setShowBadge(false);
                NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notManager.createNotificationChannel(notificationChannel);

                Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);

                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();

                bigTextStyle.bigText(getString(R.string.foreground_service_message));

                builder.setStyle(bigTextStyle).setContentText(getString(R.string.foreground_service_message)).
                        setSmallIcon(R.drawable.asw_notification_icon_new).
                        setContentIntent(pendingIntent).setOngoing(true);

                try {
                    startForeground(WiseConstants.NOTIFICATION_REQUEST_CODE, builder.build());
                } catch (IllegalStateException e) {
                    FileLogger.errorWithThrowable(TAG, e.getMessage(),e);
                }
            }
        }

        FileLogger.warn(TAG, "in onStartCommand() finished");

        scheduleWorkForAppStatus("Enabling");

        if(ManageScreen.isWifiJustEnabled())
            ManageScreen.setWifiJustEnabled(false);

        // The system recreates the service after killing it and calls onStartCommand again with a
        // null intent.
        return START_STICKY;
    }

    public void openHotspotNotification(CharSequence ssid) {
        FileLogger.warn(TAG, "Showing the notification about open hotspot");
        Notifications.showNotification(getApplicationContext(), SmartWifiStatus.OPEN_HOTSPOT_CONNECT_STATUSBAR, ssid);
        wiseApplicationClass.setOpenHotSpotNotification(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                //Remove the notification after 1 minute
                CountDownTimer openHotspotCountDown = new CountDownTimer(60000, 1000) {
                    public void onFinish() {
                        if (wiseApplicationClass.getOpenHotSpotNotification()) {
                            FileLogger.warn(TAG, "Dismiss the open hotspot notification after a specified time");
                            Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.OPEN_HOTSPOT_CONNECT_STATUSBAR);
                            wiseApplicationClass.setOpenHotSpotNotification(false);
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                    }
                };
                openHotspotCountDown.start();
            }
        });
    }

    /**
     * Utility method that will call recordDataUsageAsNeeded
     * if dataUsageRecorder is NOT null.
     */
    public void recordDataUsageAsNeeded() {
        if (WiseWiFiService.dataUsageRecorder != null) {

            WiseWiFiService.dataUsageRecorder.recordDataUsageAsNeeded();

        }
    }

    /**
     * Checks and cleans up any sites in the A list which are
     * not found in MySpots.
     */
    public void remDelMySpotFromAList() {

        if (!wiseApplicationClass.isAListEmpty()) {
            for (int listPointer = 0; listPointer < wiseApplicationClass.getAList().size(); listPointer++) {
                // Entries whose SSID passes isAttWifiHS are always kept, whatever MySpots holds.
                if (isAttWifiHS(wiseApplicationClass.getFromAList(listPointer).getSsid())) {
                    continue;
                }
                boolean exists = false;
                // The A list keeps the MAC address in the password field, so this value is matched
                // against each MySpot BSSID below.
                String aListEntryMAC = wiseApplicationClass.getFromAList(listPointer).getPassword();
                if (wiseApplicationClass.getMySpotsList() != null && wiseApplicationClass.getMySpotsList().size() != 0) {  /* myspot entries present */
                    if (aListEntryMAC != null) {  /* A list has mac address */
                        for (int mySpotCtr = 0; mySpotCtr < wiseApplicationClass.getMySpotsList().size(); mySpotCtr++) {
                            if (wiseApplicationClass.getMySpotsList().get(mySpotCtr).getBssid() != null &&
                                    aListEntryMAC.equals(wiseApplicationClass.getMySpotsList().get(mySpotCtr).getBssid())) {
                                exists = true;
                            }
                        }
                        if (exists) {  /* MAC address found in MySpot. */
                            continue;
                        } else {  /* MAC address not found in my Spot */
                            wiseApplicationClass.removeFromAList(listPointer);
                            // Stepping back one index after a removal makes the next pass re-read
                            // this slot, which now holds the element that followed; without it
                            // that element would be skipped. The loop bound re-reads the list size
                            // on every pass for the same reason.
                            listPointer--;
                        }
                    } else {  /* A list spot has no MAC address */
                        for (int mySpotCtr = 0; mySpotCtr < wiseApplicationClass.getMySpotsList().size(); mySpotCtr++) {
                            if (wiseApplicationClass.getFromAList(listPointer).getSsid().equals(wiseApplicationClass.getMySpotsList().get(mySpotCtr).getSsid())) {
                                exists = true;
                            }
                        }
                        if (exists) {  /* A list SSID found in MySpot. */
                            continue;
                        } else {  /* A list SSID not found in my Spot */
                            wiseApplicationClass.removeFromAList(listPointer);
                            listPointer--;
                        }
                    }
                } else {  /* Myspot empty - delete only user entries */
                    if (wiseApplicationClass.getFromAList(listPointer).getEmail().equals("L1")) {
                        wiseApplicationClass.removeFromAList(listPointer);
                        listPointer--;
                    }
                }
            }
        }
    }

    /**
     * Delete speed test entries with time more than 1 hr from current system time by traversing delay speed test map. Remove entry from speed test result
     * map too.
     */
    public void removeAgedDelaySpeedTestList() {
        final Iterator<Map.Entry<String, Long>> iter = wiseApplicationClass.getDelaySpeedTestList().entrySet().iterator();
        final long timeNow = System.currentTimeMillis();

        try {
            while (iter.hasNext()) {
                Map.Entry<String, Long> entry = iter.next();
                long timeHr_ = (timeNow - (entry.getValue()).longValue());
                // 60 * 1000 * 60 = 3,600,000 ms, so entries at least one hour old are dropped.
                if (timeHr_ >= (60 * 1000 * 60)) {
                    String bssid = entry.getKey();
                    // Removal goes through the iterator because removing from the map directly
                    // while iterating would throw ConcurrentModificationException.
                    iter.remove();
                    // The speed test result for the same BSSID is dropped with it, so the two maps
                    // age together.
                    removeAgedSpeedTestResultsMap(bssid); // Remove delay speed test entry from speed test results also
                }
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }
    }

    public void removeAgedOpportunityEntries() {
        // Database cleanup runs on its own thread so the caller is not blocked; failures are only
        // logged.
        new Thread(new Runnable() {
            public void run() {
                long currentSystemMS = System.currentTimeMillis();

                try {
                    getContentManagerRef().deleteAgedOpportunityEntries(currentSystemMS);
                } catch (Exception e) {
                    FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
                }
            }
        }).start();
    }

    /**
     * Remove aging record from penalty box.
     */
    public void removeAgedPenaltyBoxItems() {
        // penaltyBoxMap is assigned in onCreate, so this must not run before the service is
        // created; each onCreate also starts it empty.
        final Iterator<Map.Entry<String, Long>> iter = penaltyBoxMap.entrySet()
                .iterator();
        final long timeNow = System.currentTimeMillis();

        try {

            while (iter.hasNext()) {

                Map.Entry<String, Long> entry = iter.next();
                final long timeHr_ = (timeNow - entry.getValue().longValue());

                // Same one-hour limit as the delay speed test list: 3,600,000 ms since the stored
                // time.
                if (timeHr_ >= (60 * 1000 * 60)) {
                    iter.remove();
                }

            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }

    }

    public void removeAgedSpeedTestResultsMap(String bssid) {
        Iterator<Map.Entry<String, TestState>> iter = wiseApplicationClass.getSpeedTestResultsMap().entrySet().iterator();
        String mapBssid;

        try {
            while (iter.hasNext()) {
                Map.Entry<String, TestState> entry = iter.next();
                mapBssid = entry.getKey();
                // A null bssid matches no entry, so nothing is removed.
                if (mapBssid != null && bssid != null && mapBssid.equals(bssid)) {
                    FileLogger.warn(TAG, "removeAgedSpeedTestResultsMap and bssid is : " + mapBssid);
                    iter.remove();
                }
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }
    }

    public int removeAllNetworkSuggestions() {
        List<SavedNetworkRecord> toDeleteFromSavedNetwork = getContentManagerRef().getSavedNetworkRecords();

        int removeStatus;

        FileLogger.warn(TAG, "Removing all network suggestions currently stored on the device database");
        // An empty list asks the platform to remove every network suggestion this app has added.
        // This call exists only on API 29 and later.
        removeStatus = wifiManager.removeNetworkSuggestions(Collections.emptyList());   /** SDK 29+ ONLY */

        switch (removeStatus) {
            case WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS:
                FileLogger.warn(TAG, "Successfully removed all suggestions that were stored in the on device database");
                break;
            case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL:
                FileLogger.warn(TAG, "Internal error occurred with removing network suggestions");
                break;
            case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED:
                FileLogger.warn(TAG, "Couldn't remove network suggestions: app is not allowed to request network connections");
                break;
            case WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID:
                FileLogger.warn(TAG, "Error removing one of the network suggestions stored in the device database");
                break;
            default:
                FileLogger.warn(TAG, "Got an unknown network suggestions error code");
                break;
        }

        if ((toDeleteFromSavedNetwork != null) && (!toDeleteFromSavedNetwork.isEmpty())) {

            for (SavedNetworkRecord removeSSID : toDeleteFromSavedNetwork) {
                getContentManagerRef().deleteSavedNetworkRecord(removeSSID.getSsid());
            }

        } else {
            FileLogger.warn(TAG, "nothing to remove from network suggestions, returning");
            // return early here as nothing to remove in the db
            return 0;
        }

        return removeStatus;
    }

    public void removeConHSFromBadHS(WifiConfig connectedSite) {
        if (this.mDoNotConnectList != null) {
            for (WifiConfig dncHS : this.mDoNotConnectList) {
                // Entries are matched on the value held in the password field, which is also the
                // key passed to the content manager.
                if (connectedSite.getPassword().equals(dncHS.getPassword())) {
                    getContentManagerRef().removeFromDoNotConnectList(connectedSite.getPassword());
                    this.mDoNotConnectList.remove(dncHS);
                    // Leaving the for-each loop right after the removal keeps the iterator from
                    // advancing over a modified list, which would throw
                    // ConcurrentModificationException. Only the first match is removed.
                    break;
                }
            }
        }
    }

    /**
     * To remove connected hotspot from configured networklist
     */
    public Boolean removeConfiguredList(String hsSSID) {
        FileLogger.warn(TAG, "Remove connected HS from the Configured network list");
        final List<WifiConfiguration> confList = wifiManager
                .getConfiguredNetworks();
        Boolean removeStatus = false;
        if (confList == null || confList.size() < 1) {

            return removeStatus;
        }

        if (hsSSID == null) {
            return removeStatus;
        }

        String configuredSSID = null;
        try {
            for (int i = 0; i < confList.size(); i++) {
                WifiConfiguration conf = confList.get(i);
                configuredSSID = WifiUtils.stripQuotes(confList.get(i).SSID);
                FileLogger.warn(TAG, "confList.get(index).getSSID()" + configuredSSID);
                if (configuredSSID.equals(hsSSID)) {
                    // Hotspots for which isAttWifiHS is true are never removed from the configured
                    // list.
                    if (!WiseWiFiService.isAttWifiHS(configuredSSID)) {
                        FileLogger.warn(TAG, "Removing SSID status" + configuredSSID.equals(hsSSID));

                        removeStatus = wifiManager.removeNetwork(conf.networkId);

                        if (removeStatus) {
                            wiseApplicationClass.removeRemovedHotSpot(conf);
                        } else {
                            WifiConfiguration localConfig = confList.get(i);
                            wifiManager.disableNetwork(confList.get(i).networkId);
                        }
                        FileLogger.warn(TAG, "Remove Newtork" + removeStatus);

                        if (removeStatus) {
                            FileLogger.warn(TAG, "Removed SSID : " + configuredSSID);
                            i--;
                            removeStatus = true;
                        }
                    }
                }

            }
            // Runs once after the loop, so all removals and disables are persisted together.
            wifiManager.saveConfiguration();
        } catch (Exception e) {
            FileLogger.warn(TAG, " Exception in Removing");
            FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
        }

        return removeStatus;
    }

    public void removeFromDalteLioHotspotList(WifiAccessPoint hotspot_) {
        if ((hotspot_ != null) && (wiseApplicationClass.getDalteLioHotspots() != null)) {
            FileLogger.warn(TAG, "in removeFromDalteLioHotspotList");

            // remove from data structre here.
            SsidMacLists dalteLio_ = wiseApplicationClass.getDalteLioHotspots();
            // The SSID and MAC lists are updated independently; a null in either leaves the other
            // list still updated.
            if ((hotspot_.getSsid() != null) && (dalteLio_.getSsids() != null)) {
                dalteLio_.getSsids().remove(hotspot_.getSsid());
            }
            if ((hotspot_.getBssid() != null) && (dalteLio_.getMacAddresses() != null)) {
                dalteLio_.getMacAddresses().remove(hotspot_.getBssid());
            }
        }
    }

    public void removeDalteLioHSsFromMySpots(String ssid, String bssid) {
        getContentManagerRef().deleteMySpot(ssid, bssid);
        FileLogger.warn(TAG, "Removed " + ssid + " from MySpot table");
    }
}
