/*
 * Acts as the app's process-wide state holder, registered as the Android Application, so services
 * and screens share one copy of the scan, prompt-me, "A" and my-spot lists, the connection flags
 * and counters, speed-test bookkeeping and the server-supplied parameter tables. Other components
 * read and change this state through its getters, setters and add/remove helpers; nothing here
 * synchronizes access. A few values live in the "SETTINGS_VALUES" shared preferences: the
 * removed-spots map as Gson JSON, the first-launch flag, the enabled flag and the no-internet map.
 * The removed-spots map, first-launch flag and enabled flag are read back from preferences on
 * every request rather than from a cached field. onCreate captures the application context in a
 * static field so code without a Context can reach it, and the option time lists are parsed lazily
 * from the first parameter table the first time they are asked for.
 */
package com.att.android.attsmartwifi;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.net.wifi.WifiConfiguration;
import android.os.CountDownTimer;

import com.att.android.attsmartwifi.common.ValueHolder;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WifiDetails;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.model.initialdata.AppUsageData;
import com.att.android.attsmartwifi.model.initialdata.ConnectionActionMap;
import com.att.android.attsmartwifi.model.initialdata.ParamListTable;
import com.att.android.attsmartwifi.model.initialdata.SsidMacLists;
import com.att.android.attsmartwifi.model.initialdata.TrustedWord;
import com.att.android.attsmartwifi.model.initialdata.WifiNetworkInfo;
import com.att.android.attsmartwifi.screenstats.ScreenStats;
import com.att.android.attsmartwifi.utils.ReflectionUtils;
import com.att.android.attsmartwifi.utils.ServiceController;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.ndt.androidclient.service.TestState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.MySpot;
import app.model.hotspots.HotspotPage;

public class WiseApplicationClass extends Application {
    private final static String TAG = WiseApplicationClass.class.getSimpleName();

    /**
     * Static so getAppContext can hand it out without an instance; it stays null until onCreate
     * runs.
     */
    private static Context context;

    /**
     * Created lazily by getAndsfHsList, so it is null only until the first read or the first
     * non-null set.
     */
    private ArrayList<WifiDetails> andsfHsList = null;

    private WifiConfig connectionData;
    private int activeScreen;
    private TestState speedTestResult;
    private boolean isAllowDenyDialogOn;
    private String netType;
    /**
     * Holds the map last passed to setRemovedMySpots; the read paths in this class deserialize
     * from preferences instead of using this field.
     */
    private MapHolder removedMySpots;
    private boolean isAlwayScanDialonAppeared;
    private boolean submittalStatus = false;
    private boolean updateOnce = false;
    private ArrayList<String> andsfBssidListfLac = null;
    private ArrayList<String> andsfBssidListsLac = null;
    private boolean clickThrough = false;
    private boolean openHotSpotPromptVisible = false;
    private boolean connectRetry = false;
    private int oppurtunityListCount = 0;
    private boolean disconnectFromUI = false;
    private boolean isFromForegroundNotification;
    private boolean mySpotUpdated = false;
    private boolean openHotSpotNotification = false;
    private boolean hotspotDisconnectedNotification = false;
    private boolean clickThroughReject = false;
    private boolean mySpotsConnection = false;
    private boolean isFirstScanAfterEnablingWifi = true;
    private int wiseCommunitySetting = 1;
    private int superSleepCounter = 0;
    private int superSleepTimer = 0;
    private int currentLAC = 0;
    
    private boolean insertingMySpotsDuringLaunch = false;
    private String connectedSsidDuringLaunch = null;
    public String pingTestCheckRequestedFrom; 
    private boolean updateBssidOnly = false;
    private boolean isConnectedFromUI = false;
    private boolean delayedMySpotDelete = false;
    private ArrayList<String> delayedMySpotsDeleteList = null;
    private List<WifiConfiguration> oldConfigList = null;

    private List<WifiConfiguration> currentConfigList = null;
    /**
     * Maps an SSID to the wall-clock milliseconds recorded by the most recent
     * addToDelaySpeedTestList call for it.
     */
    private HashMap<String, Long> delaySpeedTestList = new HashMap<String, Long>();
    private boolean speedTestrun = false;
    /**
     * Maps an SSID to the status passed to addToSpeedTestRunList; a later call for the same SSID
     * replaces the earlier status.
     */
    private HashMap<String, Boolean> speedTestRunList = new HashMap<String, Boolean>();
    private HotspotPage mClickThroughLoginPageForFeedback = null;
    private List<Integer> rssiList = null;
    private int rssiCount = 0;
    private String rssiSsid = null;
    private String rssiBSsid = null;
    private SsidMacLists dalteLioHotspots = new SsidMacLists();
    /**
     * Built eagerly and never replaced, because this class has no setter for it, so
     * getCaptivePortalHotspots does not return null.
     */
    private ConnectionActionMap captivePortalHotspots = new ConnectionActionMap();
    private boolean isUserOnInitialSetupScreen = false;
    private boolean networkSuggestionConnection = false;
    private int scanAutoConnect = 0;
    /**
     * Fallback for isWiseEnabled, used only while the "mWiseEnabled" preference has never been
     * written.
     */
    private boolean wiseEnabled = false;

    /**
     * This class never reassigns the four lists below; their setters clear and refill them, so any
     * reference obtained elsewhere keeps pointing at the live list.
     */
    private ArrayList<WifiConfig> theAList = new ArrayList<WifiConfig>();
    private ArrayList<WifiConfig> promptMeList = new ArrayList<WifiConfig>();
    private ArrayList<WifiConfig> scanList = new ArrayList<WifiConfig>();
    private ArrayList<WifiConfig> badHSList = null;
    private ArrayList<MySpot> mySpotsList = new ArrayList<MySpot>();

    private ArrayList<Hotspot> l2List = new ArrayList<Hotspot>();
    private ArrayList<Hotspot> l1List = new ArrayList<Hotspot>();
    private HashMap<String, TestState> speedTestResultsMap = new HashMap<String, TestState>();

    private List<ValueHolder> businessList = null;
    /**
     * Returned by getParamInfo and getWiseParamInfo when no parameter table list has been set or
     * the list is empty.
     */
    private ParamListTable defaultWiseParamInfo = new ParamListTable();
    private List<ParamListTable> mParamInfoList = null;
    private List<WifiNetworkInfo> doNotConnectList = null;
    private List<TrustedWord> trustedHSWordList = null;
    private List<AppUsageData> appListTable = null;
    private List<String> ssidBlackList = null;
    private List<String> attWifiHotspots = null;

    /**
     * Never reassigned; setmSuperTrustedHSWordList copies new contents into this same instance.
     */
    private List<String> mSuperTrustedHSWordList = new ArrayList<String>();

    /**
     * These four lists start empty so their first getter call parses them from the parameter
     * table; setting one to null or to an empty list makes the next get parse it again.
     */
    private List<Integer> optionsTurnOnTimesList = new ArrayList<Integer>();
    private List<Integer> optionsNotifyTimesList = new ArrayList<Integer>();
    private List<Integer> optionsActiveTimesList = new ArrayList<Integer>();
    private List<Integer> blockedHotspotsTimeIntervalsList = new ArrayList<Integer>();

    private String connectingSSID = null;
    private String connectedSSID = null;
    private String connectingBSSID = null;
    private String connectedBSSID = null;
    private WifiConfig conHsInfo;
    private List<WifiConfiguration> wificonfig;
    private int scanCount;
    private String smartWiFiAutoConnectSSID = null;
    private String currentLatencyCheckSSID = null;

    /**
     * Starts at -1 and changes only through setClickThroughInfo.
     */
    private int clickThroughInfo = -1;
    private int connectionRetryCount = 0;
    private long geoMessageDisconnectTimer = 0;

    public CountDownTimer openHotSpotCountDown = null;
    public CountDownTimer disconnectedHotspotCountDown = null;

    public NotificationManager notificationManager = null;

    /**
     * Preference file and keys shared by the persisted settings below; the first-launch and
     * enabled flags use literal keys in the same file.
     */
    private static final String SETTINGS_VALUES_NAME = "SETTINGS_VALUES";
    private static final String MY_SPOTS = "removedMySpots";
    private static final String NO_INTERNET_HS_MAP_KEY = "noInternetHSsMap";

    /**
     * Filled from preferences by getNoInternetHSMapFromSP, and only while it is still empty.
     */
    private HashMap<String, String> noInternetHSMap = new HashMap<String, String>();
    /**
     * Three states: null means nothing stored, so isLocationServicesEnabled asks the system, while
     * true or false is returned as is.
     */
    public Boolean locationEnabledFlag = null;

    /**
     * Holds a byte-total snapshot taken by initDalteLioDataUsageTracking, a value passed to the
     * setter, or 0 after clearing.
     */
    private long dalteLioDataUsageRunningCount = 0;

    /**
     * Returns the context stored in onCreate; a caller that runs before the Application is created
     * gets null.
     */
    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored after super.onCreate so the static accessor works for the rest of the process
        // lifetime.
        context = getApplicationContext();
    }

    private ScreenStats screenStatsContainer = new ScreenStats();

    public ScreenStats getScreenStatsContainer() {
        return screenStatsContainer;
    }

    public boolean isAlwayScanDialonAppeared() {
        return isAlwayScanDialonAppeared;
    }

    public void setAlwayScanDialonAppeared(boolean isAlwayScanDialonAppeared) {
        this.isAlwayScanDialonAppeared = isAlwayScanDialonAppeared;
    }

    public int getActiveScreen() {
        return activeScreen;
    }

    public void setActiveScreen(int activeScreen) {
        this.activeScreen = activeScreen;
    }

    /**
     * Returns the live list rather than a copy, so items a caller adds are seen by every later
     * reader.
     */
    public ArrayList<WifiDetails> getAndsfHsList() {
        if (andsfHsList == null)
            andsfHsList = new ArrayList<WifiDetails>();

        return andsfHsList;
    }

    /**
     * Copies the argument so later changes to the caller's list do not show up here; a null
     * argument is ignored and the current list is kept.
     */
    public void setAndsfHsList(ArrayList<WifiDetails> andsfHsList) {
        if (andsfHsList != null)
            this.andsfHsList = new ArrayList<WifiDetails>(andsfHsList);
    }

    public Boolean getLocationEnabledFlag() {
        return locationEnabledFlag;
    }

    public void setLocationEnabledFlag(Boolean enabled) {
        locationEnabledFlag = enabled;
    }

    public boolean isLocationServicesEnabled() {
        // A stored flag wins; without the service check, location counts as enabled

        boolean flag = true;
        // A value stored through setLocationEnabledFlag takes priority over any system query.
        if(getLocationEnabledFlag() != null)
        {
          // Auto-unboxing is safe here because the null case was excluded just above.
          flag = getLocationEnabledFlag();
        }
        else
        {
            // The LocationManager is queried only while the background service is running;
            // otherwise flag keeps its initial true.
            if(ServiceController.isServiceRunning())
            {
                try
                {
                    LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

                    if (locationManager != null)
                    {
                        // Either provider is enough: GPS off with the network provider on still
                        // gives true, and only both off gives false.
                        flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    }
                    else
                    {
                        // With no location system service available, location counts as disabled.
                        flag = false;
                    }
                }
                catch(Exception e)
                {
                    // on failure location is treated as disabled
                    FileLogger.info(TAG, e.toString());
                    flag = false;
                }
            }

        }
        return flag;
    }

    /**
     * Deserializes the map fresh from preferences, so it reflects the latest add or remove at
     * once; the SSID must match the stored key exactly, which for configured networks means
     * without surrounding quotes.
     */
    public boolean isRemovedHotSpot(String ssid) {
        MapHolder removedMySpots = getRemovedMySpots();
        if (removedMySpots != null) {
            HashMap<String, MySpot> removedSpotsMap = removedMySpots.getMap();
            if (removedSpotsMap != null)
                return removedSpotsMap.containsKey(ssid);
        }
        return false;
    }

    /**
     * Each call builds a new MapHolder from the JSON under "removedMySpots", so changes to the
     * returned object are lost unless written back with setRemovedMySpots; an absent key gives an
     * empty holder.
     */
    public MapHolder getRemovedMySpots() {
        SharedPreferences settings = getSharedPreferences(SETTINGS_VALUES_NAME,
                MODE_PRIVATE);

        if (settings.contains(MY_SPOTS)) {
            Gson gson = new Gson();
            String json = settings.getString(MY_SPOTS, "");

            return gson.fromJson(json, MapHolder.class);
        } else {
            return new MapHolder();
        }
    }

    /**
     * Serializes the whole holder and replaces the stored JSON in one write through
     * ReflectionUtils.apply, then keeps the same object in the field.
     */
    public void setRemovedMySpots(MapHolder removedMySpotsMap) {
        Editor editor = getSharedPreferences(SETTINGS_VALUES_NAME,
                MODE_PRIVATE).edit();
        Gson gson = new Gson();
        editor.putString(MY_SPOTS, gson.toJson(removedMySpotsMap));

        ReflectionUtils.apply(editor);

        this.removedMySpots = removedMySpotsMap;
    }

    /**
     * Read-modify-write: loads the persisted map, stores the entry under its SSID, replacing any
     * entry with the same SSID, and writes the whole map back.
     */
    public void addRemovedHotSpot(MySpot msEntry) {
        MapHolder removedMySpots = getRemovedMySpots();
        HashMap<String, MySpot> removedSpotsMap = removedMySpots.getMap();
        removedSpotsMap.put(msEntry.getSsid(), msEntry);
        setRemovedMySpots(removedMySpots);
    }

    public void removeRemovedHotSpot(MySpot msEntry) {
        removeRemovedHotSpot(msEntry.getSsid());
    }

    public void removeRemovedHotSpot(WifiConfiguration config) {
        // Strips the quotes that WifiConfiguration puts around SSIDs so the key matches what
        // addRemovedHotSpot stored.
        removeRemovedHotSpot(WifiUtils.stripQuotes(config.SSID));
    }

    /**
     * Same read-modify-write as addRemovedHotSpot; removing an SSID that is not present still
     * rewrites the stored JSON unchanged.
     */
    public void removeRemovedHotSpot(String ssid) {
        MapHolder removedMySpots = getRemovedMySpots();
        HashMap<String, MySpot> removedSpotsMap = removedMySpots.getMap();
        removedSpotsMap.remove(ssid);
        setRemovedMySpots(removedMySpots);
    }

    public boolean isAllowDenyDialogOn() {
        return isAllowDenyDialogOn;
    }

    public void setAllowDenyDialogOn(boolean isAllowDenyDialogOn) {
        this.isAllowDenyDialogOn = isAllowDenyDialogOn;
    }

    public TestState getSpeedTestResult() {
        return speedTestResult;
    }

    public void setSpeedTestResult(TestState speedTestResult) {
        this.speedTestResult = speedTestResult;
    }

    // getConHsInfo/setConHsInfo use the connectionData field, getConnectionData/setConnectionData use conHsInfo
    public WifiConfig getConHsInfo() {
        return connectionData;
    }

    public void setConHsInfo(WifiConfig connectionData) {
        this.connectionData = connectionData;
    }

    public WifiConfig getConnectionData() {
        return conHsInfo;
    }

    public void setConnectionData(WifiConfig conHsInfo) {
        this.conHsInfo = conHsInfo;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * Keeps the caller's list by reference, so changes the caller makes afterwards show through.
     */
    public List<WifiConfiguration> getConfiguredNetworkList() {
        return wificonfig;
    }

    public void setConfiguredNetworkList(List<WifiConfiguration> wificonfig) {
        this.wificonfig = wificonfig;
    }

    public int getClickThroughInfo() {
        return clickThroughInfo;
    }

    public void setClickThroughInfo(int clickThroughInfo) {
        this.clickThroughInfo = clickThroughInfo;
    }

    /**
     * Together with incrementConRetryCount and getConnectRetryCount this forms a plain counter
     * that callers reset, bump and compare.
     */
    public void resetConnectRetryCount() {
        this.connectionRetryCount = 0;
    }

    public void incrementConRetryCount() {
        this.connectionRetryCount++;
    }

    public int getConnectRetryCount() {
        return this.connectionRetryCount;
    }

    public long getGeoMessageDisconnectTimer() {
        return geoMessageDisconnectTimer;
    }

    public void setGeoMessageDisconnectTimer(long geoMessageDisconnectTimer) {
        this.geoMessageDisconnectTimer = geoMessageDisconnectTimer;
    }

    public Boolean getOpenHotSpotNotification() {
        return openHotSpotNotification;
    }

    public void setOpenHotSpotNotification(Boolean openHotSpotNotification) {
        this.openHotSpotNotification = openHotSpotNotification;
    }

    public boolean isHotspotDisconnectedNotification() {
        return hotspotDisconnectedNotification;
    }

    public void setHotspotDisconnectedNotification(boolean hotspotDisconnectedNotification) {
        this.hotspotDisconnectedNotification = hotspotDisconnectedNotification;
    }

    /**
     * Returns nothing and only fills noInternetHSMap: the stored map is loaded only when the
     * in-memory map is empty, so entries already in memory are never overwritten.
     */
    public void getNoInternetHSMapFromSP() {
        if (noInternetHSMap.size() == 0) {
            String json = getSharedPreferences(SETTINGS_VALUES_NAME, MODE_PRIVATE).getString(NO_INTERNET_HS_MAP_KEY, null);
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type that
            // a plain class literal would lose to erasure, so Gson builds the right map.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // With no stored key the string is null and Gson returns null; a null or empty result
            // leaves the current empty map in place.
            HashMap<String, String> noInternetHSSSIDs = new Gson().fromJson(json, type);
            if (noInternetHSSSIDs != null && noInternetHSSSIDs.size() > 0) {
                noInternetHSMap = noInternetHSSSIDs;
            }
        }
    }

    public boolean isClickThroughReject() {
        return clickThroughReject;
    }

    public void setClickThroughReject(boolean clickThroughReject) {
        this.clickThroughReject = clickThroughReject;
    }

    public List<AppUsageData> getAppList() {
        return appListTable;
    }

    public void setAppList(List<AppUsageData> mEarnFreeData) {
        this.appListTable = mEarnFreeData;
    }

    public List<ValueHolder> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<ValueHolder> businessList) {
        this.businessList = businessList;
    }

    public boolean isMySpotsConnection() {
        return mySpotsConnection;
    }

    public void setMySpotsConnection(boolean mySpotConnection) {
        this.mySpotsConnection = mySpotConnection;
    }

    /**
     * The first table in the list is used; a null or empty list falls back to the default table.
     */
    public ParamListTable getParamInfo() {
        if (mParamInfoList != null && mParamInfoList.size() > 0) {
            return mParamInfoList.get(0);
        } else {
            return defaultWiseParamInfo;
        }
    }

    public void setParamList(List<ParamListTable> mParamInfoList) {
        this.mParamInfoList = mParamInfoList;
    }

    public List<ParamListTable> getParamList() {
        return mParamInfoList;
    }

    /**
     * Same choice as getParamInfo; the option time-list getters below read their strings from the
     * table returned here.
     */
    public ParamListTable getWiseParamInfo() {
        if (mParamInfoList != null && mParamInfoList.size() > 0) {
            return mParamInfoList.get(0);
        } else {
            return defaultWiseParamInfo;
        }
    }

    public List<ParamListTable> getmParamInfoList() {
        return mParamInfoList;
    }

    public void setmParamInfoList(List<ParamListTable> mParamInfoList) {
        this.mParamInfoList = mParamInfoList;
    }

    public List<TrustedWord> getTrustedHSWordList() {
        return trustedHSWordList;
    }

    /**
     * A null argument is ignored; otherwise the contents are copied, reusing the existing list so
     * references handed out earlier see the new words.
     */
    public void setTrustedHSWordList(List<TrustedWord> trustedHSWordList) {
        if (trustedHSWordList != null) {
            if (this.trustedHSWordList == null)
                this.trustedHSWordList = new ArrayList<TrustedWord>(trustedHSWordList);
            else {
                this.trustedHSWordList.clear();
                this.trustedHSWordList.addAll(trustedHSWordList);
            }
        }
    }

    public List<WifiNetworkInfo> getDoNotConnectList() {
        return doNotConnectList;
    }

    public void setDoNotConnectList(List<WifiNetworkInfo> donotconnectlist) {
        this.doNotConnectList = donotconnectlist;
    }

    public boolean isSubmittalStatus() {
        return submittalStatus;
    }

    public void setSubmittalStatus(boolean submittalStatus) {
        this.submittalStatus = submittalStatus;
    }

    /**
     * Returns a copy, so callers can iterate while other code changes the scan list.
     */
    public ArrayList<WifiConfig> getScanList() {
        if (scanList != null)
            return new ArrayList<WifiConfig>(scanList);
        else
            return new ArrayList<WifiConfig>();
    }

    /**
     * Clearing first means a null argument simply empties the list.
     */
    public void setScanList(ArrayList<WifiConfig> scanList) {
        this.scanList.clear();
        if (scanList != null)
            this.scanList.addAll(scanList);
    }

    /**
     * Replaces the contents with one entry, or leaves the list empty when the argument is null.
     */
    public void setScanList(WifiConfig wifiConfig) {
        this.scanList.clear();
        if (wifiConfig != null)
            this.scanList.add(wifiConfig);
    }

    public void addToScanList(WifiConfig netInfo) {
        if(netInfo != null)
            this.scanList.add(netInfo);
    }

    public void updateAllScanList(ArrayList<WifiConfig> netInfoList) {
        if (netInfoList != null)
            this.scanList.addAll(netInfoList);
    }

    /**
     * Removes the first element equal to netInfo under WifiConfig.equals, if there is one.
     */
    public void removeFromScanList(WifiConfig netInfo) {
        if (!isScanListEmpty() && netInfo != null)
            this.scanList.remove(netInfo);
    }

    /**
     * Only the upper bound is checked, so callers must pass a non-negative index.
     */
    public void removeFromScanList(int i) {
        if (!isScanListEmpty() && i < scanList.size())
            this.scanList.remove(i);
    }

    /**
     * Returns null instead of throwing when the list is empty or i is past the end; i must still
     * be non-negative.
     */
    public WifiConfig getFromScanList(int i) {
        if (!isScanListEmpty() && i < scanList.size())
            return this.scanList.get(i);
        else
            return null;
    }

    public void clearScanList() {
        if (this.scanList != null)
            this.scanList.clear();
    }

    public boolean isScanListEmpty() {
        if (scanList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<WifiConfig> getBadHSList() {
        return badHSList;
    }

    public void setBadHSList(ArrayList<WifiConfig> badHSList) {
        this.badHSList = badHSList;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public boolean isConnectRetry() {
        return connectRetry;
    }

    public void setConnectRetry(boolean connectRetry) {
        this.connectRetry = connectRetry;
    }

    public int getScanAutoConnect() {
        return scanAutoConnect;
    }

    public void setScanAutoConnect(int scanAutoConnect) {
        this.scanAutoConnect = scanAutoConnect;
    }

    public boolean isOpenHotSpotPromptVisible() {
        return openHotSpotPromptVisible;
    }

    public void setOpenHotSpotPromptVisible(boolean openHotSpotPromptVisible) {
        this.openHotSpotPromptVisible = openHotSpotPromptVisible;
    }

    public List<String> getBlackList() {
        return ssidBlackList;
    }

    public List<String> getSsidBlackList() {
        return ssidBlackList;
    }

    public void setSsidBlackList(List<String> ssidBlackList) {
        this.ssidBlackList = ssidBlackList;
    }

    public void setBlackList(List<String> ssidBlackList) {
        this.ssidBlackList = ssidBlackList;
    }

    public List<String> getAttWifiHotspots() {
        return attWifiHotspots;
    }

    public void setAttWifiHotspots(List<String> attWifiHotspots) {
        this.attWifiHotspots = attWifiHotspots;
    }

    public String getDialogConnPassword() {
        return dialogConnPass;
    }

    public void setDialogConnPassword(String dialogConnPass) {
        this.dialogConnPass = dialogConnPass;
    }

    public ConnectionActionMap getCaptivePortalHotspots() {
        return captivePortalHotspots;
    }

    private String dialogConnPass;

    /**
     * Returns a copy, so callers cannot change the stored list through it.
     */
    public ArrayList<Hotspot> getL1List() {
        return new ArrayList<Hotspot>(l1List);
    }

    /**
     * The argument must be non-null, because ArrayList.addAll throws on null.
     */
    public void setL1List(ArrayList<Hotspot> l1List) {
        this.l1List.clear();
        this.l1List.addAll(l1List);
    }

    public ArrayList<Hotspot> getL2List() {
        return new ArrayList<Hotspot>(l2List);
    }

    public void setL2List(ArrayList<Hotspot> l2List) {
        this.l2List.clear();
        this.l2List.addAll(l2List);
    }

    public boolean isDisconnectFromUI() {
        return disconnectFromUI;
    }

    public void setDisconnectFromUI(boolean disconnectFromUI) {
        this.disconnectFromUI = disconnectFromUI;
    }

    public int getOppurtunityListCount() {
        return oppurtunityListCount;
    }

    public void setOppurtunityListCount(int oppurtunityListCount) {
        this.oppurtunityListCount = oppurtunityListCount;
    }

    /**
     * Returns a copy, so removals must go through removeFromMySpotsList to take effect.
     */
    public ArrayList<MySpot> getMySpotsList() {
        return new ArrayList<MySpot>(mySpotsList);
    }

    /**
     * The argument must be non-null, because ArrayList.addAll throws on null.
     */
    public void setMySpotsList(ArrayList<MySpot> mySpotsList) {
        this.mySpotsList.clear();
        this.mySpotsList.addAll(mySpotsList);
    }

    /**
     * Returns the removed spot, or null when the list is empty or the index is past the end.
     */
    public MySpot removeFromMySpotsList(int i) {
        if (!isMySpotsListEmpty() && i < mySpotsList.size())
            return this.mySpotsList.remove(i);
        else
            return null;
    }

    /**
     * Removes the first entry equal to msEntry under MySpot.equals.
     */
    public void removeFromMySpotsList(MySpot msEntry) {
        if (!isMySpotsListEmpty())
            this.mySpotsList.remove(msEntry);
    }

    public boolean isMySpotsListEmpty() {
        if (mySpotsList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMySpotUpdated() {
        return mySpotUpdated;
    }

    public void setMySpotUpdated(boolean mySpotUpdated) {
        this.mySpotUpdated = mySpotUpdated;
    }

    public List<WifiConfiguration> getOldConfigList() {
        return oldConfigList;
    }

    /**
     * When a list already exists its contents are replaced in place, so the argument must be
     * non-null; on the first call the caller's own list is kept by reference.
     */
    public void setOldConfigList(List<WifiConfiguration> oldConfigList) {
        if (this.oldConfigList != null) {
            this.oldConfigList.clear();
            this.oldConfigList.addAll(oldConfigList);
        } else {
            this.oldConfigList = oldConfigList;
        }
    }

    public List<WifiConfiguration> getCurrentConfigList() {
        return currentConfigList;
    }

    public void setCurrentConfigList(List<WifiConfiguration> currentConfigList) {
        this.currentConfigList = currentConfigList;
    }

    public List<String> getmSuperTrustedHSWordList() {
        return mSuperTrustedHSWordList;
    }

    /**
     * A null argument is ignored; otherwise the contents are copied into the existing list.
     */
    public void setmSuperTrustedHSWordList(List<String> mSuperTrustedHSWordList) {
        if (mSuperTrustedHSWordList != null) {
            this.mSuperTrustedHSWordList.clear();
            this.mSuperTrustedHSWordList.addAll(mSuperTrustedHSWordList);
        }
    }

    /**
     * Treats promptMeList as a queue: this reads the head and removeFirstFromPromptMeList drops
     * it.
     */
    public WifiConfig getFirstFromPromptMeList() {
        if (!isPromptMeListEmpty()) {
            return this.promptMeList.get(0);
        } else {
            return null;
        }
    }

    public void removeFirstFromPromptMeList() {
        if (!isPromptMeListEmpty())
            this.promptMeList.remove(0);
    }

    /**
     * Reads getBssid() of the head entry and returns true only when that string is non-null and
     * contains none of "WEP", "WPA" or "WPA2"; for example a value containing "WPA" gives false,
     * and an empty list or a null head gives false.
     */
    public Boolean isPromptMeOpen() {
        String bssid = null;
        // Each getPromptMeList call builds a fresh copy, so this check and the read below make
        // separate copies.
        if (getPromptMeList() != null && getPromptMeList().size() > 0 
                && getFirstFromPromptMeList() != null)
            bssid = getFirstFromPromptMeList().getBssid();
        
        if (bssid != null) {
            if (bssid.contains("WEP") || bssid.contains("WPA") || bssid.contains("WPA2")) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the head's getBssid() contains one of the three markers and the head
     * also has a non-null note; every other case, including an empty list, gives false.
     */
    public Boolean isPromptMeClosedWithPassword() {
        String bssid = null;
        if (getPromptMeList() != null && getPromptMeList().size() > 0 
                && getFirstFromPromptMeList() != null)
            bssid = getFirstFromPromptMeList().getBssid();
        
        if (bssid != null && (bssid.contains("WEP") || bssid.contains("WPA") || bssid.contains("WPA2"))
                && getFirstFromPromptMeList().getNote() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a copy, so the queue can only be changed through the methods in this class.
     */
    public ArrayList<WifiConfig> getPromptMeList() {
        return new ArrayList<WifiConfig>(promptMeList);
    }

    /**
     * The argument must be non-null, because ArrayList.addAll throws on null.
     */
    public void setPromptMeList(ArrayList<WifiConfig> promptMeList) {
        this.promptMeList.clear();
        this.promptMeList.addAll(promptMeList);
    }

    /**
     * A null argument is stored as a null element, which getFirstFromPromptMeList then returns as
     * null.
     */
    public void setPromptMeList(WifiConfig pmNetInfo) {
        this.promptMeList.clear();
        this.promptMeList.add(pmNetInfo);
    }

    public void addToPromptMeList(WifiConfig netInfo) {
        this.promptMeList.add(netInfo);
    }

    public void updateAllPromptMeList(ArrayList<WifiConfig> netInfoList) {
        this.promptMeList.addAll(netInfoList);
    }

    public boolean isPromptMeListEmpty() {
        if (promptMeList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a copy, so callers change the list only through the add, remove and replace methods.
     */
    public ArrayList<WifiConfig> getAList() {
        return new ArrayList<WifiConfig>(theAList);
    }

    public void setAList(ArrayList<WifiConfig> theAList) {
        this.theAList.clear();
        this.theAList.addAll(theAList);
    }

    public void setAList(WifiConfig theAWifiConfig) {
        this.theAList.clear();
        this.theAList.add(theAWifiConfig);
    }

    public void addToAList(WifiConfig netInfo) {
        this.theAList.add(netInfo);
    }

    public void updateAllAList(ArrayList<WifiConfig> netInfoList) {
        this.theAList.addAll(netInfoList);
    }

    public void removeFromAList(int i) {
        if (!isAListEmpty() && i < theAList.size())
            this.theAList.remove(i);
    }

    public void removeFromAList(WifiConfig netInfo) {
        if (!isAListEmpty())
            this.theAList.remove(netInfo);
    }

    public WifiConfig getFromAList(int i) {
        if (!isAListEmpty() && i < theAList.size())
            return this.theAList.get(i);
        else
            return null;
    }

    /**
     * Only overwrites an existing slot: an index equal to the size is ignored rather than
     * appended, and the index must be non-negative.
     */
    public void replaceFromAList(int i, WifiConfig wifiConfig) {
        if (!isAListEmpty() && i < theAList.size()) {
            this.theAList.set(i, wifiConfig);
        }
    }

    public boolean isAListEmpty() {
        if (theAList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<String> getAndsfBssidListfLac() {
        return andsfBssidListfLac;
    }

    /**
     * Copies the argument, which must be non-null because the ArrayList copy constructor throws on
     * null.
     */
    public void setAndsfBssidListfLac(List<String> andsfBssidListfLac) {
        this.andsfBssidListfLac = new ArrayList<String>(andsfBssidListfLac);
    }

    public ArrayList<String> getAndsfBssidListsLac() {
        return andsfBssidListsLac;
    }

    public void setAndsfBssidListsLac(List<String> andsfBssidListsLac) {
        this.andsfBssidListsLac = new ArrayList<String>(andsfBssidListsLac);
    }

    public List<AppUsageData> getAppListTable() {
        return appListTable;
    }

    public void setAppListTable(List<AppUsageData> appListTable) {
        this.appListTable = appListTable;
    }

    public String getConnectingSSID() {
        return connectingSSID;
    }

    public void setConnectingSSID(String connectSSID) {
        this.connectingSSID = connectSSID;
    }

    public String getConnectedSSID() {
        return connectedSSID;
    }

    public void setConnectedSSID(String connectedSSID) {
        this.connectedSSID = connectedSSID;
    }

    public String getConnectingBSSID() {
        return connectingBSSID;
    }

    public void setConnectingBSSID(String connectBSSID) {
        this.connectingBSSID = connectBSSID;
    }

    public String getConnectedBSSID() {
        return connectedBSSID;
    }

    public void setConnectedBSSID(String connectedBSSID) {
        this.connectedBSSID = connectedBSSID;
    }

    public boolean isClickThrough() {
        return clickThrough;
    }

    /**
     * Writes clickThrough, the same flag that isClickThrough reads.
     */
    public void setNoNetworkPopUp(boolean clickThrough) {
        this.clickThrough = clickThrough;
    }

    public boolean isUpdateOnce() {
        return updateOnce;
    }

    public void setUpdateOnce(boolean updateOnce) {
        this.updateOnce = updateOnce;
    }

    public int getSuperSleepCounter() {
        return superSleepCounter;
    }

    public void setSuperSleepCounter(int superSleepCounter) {
        this.superSleepCounter = superSleepCounter;
    }

    public int getSuperSleepTimer() {
        return superSleepTimer;
    }

    public void setSuperSleepTimer(int superSleepTimer) {
        this.superSleepTimer = superSleepTimer;
    }

    public int getCurrentLAC() {
        return this.currentLAC;
    }

    public void setCurrentLAC(int mCurrentLAC) {
        this.currentLAC = mCurrentLAC;
    }

    public String getSmartWiFiAutoConnectSSID() {
        return smartWiFiAutoConnectSSID;
    }

    public void setSmartWiFiAutoConnectSSID(String smartWiFiAutoConnectSSID) {
        this.smartWiFiAutoConnectSSID = smartWiFiAutoConnectSSID;
    }

    public boolean isFromForegroundNotification() {
        return isFromForegroundNotification;
    }

    public void setFromForegroundNotification(boolean fromNotification) {
        this.isFromForegroundNotification = fromNotification;
    }

    public int getWiseCommunitySetting() {
        return wiseCommunitySetting;
    }

    public void setWiseCommunitySetting(int wiseCommunitySetting) {
        this.wiseCommunitySetting = wiseCommunitySetting;
    }

    public boolean getNetworkSuggestionConnection() {
        return networkSuggestionConnection;
    }

    public void setNetworkSuggestionConnection(boolean networkSuggestionConnection) {
        this.networkSuggestionConnection = networkSuggestionConnection;
    }

    public SsidMacLists getDalteLioHotspots() {
        return dalteLioHotspots;
    }

    /**
     * Replaces the instance handed out by getDalteLioHotspots, and null is accepted.
     */
    public void setDalteLioHotspots(SsidMacLists dalteLioHotspots) {
        this.dalteLioHotspots = dalteLioHotspots;
    }

    public HotspotPage getClickThroughLoginHtmlForFeedback() {
        return this.mClickThroughLoginPageForFeedback;
    }

    public void setClickThroughLoginPageForFeedback(HotspotPage clickThroughLoginPageForFeedback) {
        this.mClickThroughLoginPageForFeedback = clickThroughLoginPageForFeedback;
    }

    public HashMap<String, Long> getDelaySpeedTestList() {
        return delaySpeedTestList;
    }

    /**
     * Records the current time for the SSID, replacing any earlier time; null or empty SSIDs are
     * ignored.
     */
    public void addToDelaySpeedTestList(String ssid) {
        if (ssid != null && ssid.length() > 0) {
            long currentTime = System.currentTimeMillis();
            FileLogger.warn(TAG, "added to do not connect list SSID" + ssid);
            if (!delaySpeedTestList.containsKey(ssid)) {
                delaySpeedTestList.put(ssid, currentTime);
            } else {
                delaySpeedTestList.put(ssid, currentTime);
            }
        }
    }

    public List<Integer> getRssiList() {
        return rssiList;
    }

    public int getRssiCount() {
        return this.rssiCount;
    }

    public void setRssiList(List<Integer> rssiList) {
        this.rssiList = rssiList;
    }

    /**
     * Creates the list on first use, so readings can be added before setRssiList is called.
     */
    public void addRssiToList(int rssi) {
        if (this.rssiList == null) {
            this.rssiList = new ArrayList<Integer>();
        }
        this.rssiList.add(rssi);
    }

    public void incrementRssiCount() {
        this.rssiCount++;
    }

    public void setRssiCount(int rssiCount) {
        this.rssiCount = rssiCount;
    }

    public String getRssiSsid() {
        return rssiSsid;
    }

    public void setRssiSsid(String rssiSsid) {
        this.rssiSsid = rssiSsid;
    }

    public String getRssiBSsid() {
        return rssiBSsid;
    }

    public void setRssiBSsid(String rssiBSsid) {
        this.rssiBSsid = rssiBSsid;
    }

    public boolean isSpeedTestrun() {
        return speedTestrun;
    }

    public void setSpeedTestrun(boolean speedTestrun) {
        this.speedTestrun = speedTestrun;
    }

    public HashMap<String, Boolean> getSpeedTestRunList() {
        return speedTestRunList;
    }

    /**
     * Null or empty SSIDs are ignored; a repeated SSID has its status replaced.
     */
    public void addToSpeedTestRunList(String ssid, Boolean status) {
        if (ssid != null && ssid.length() > 0) {
            FileLogger.warn(TAG, "Added to speed test run list with : " + "[" + ssid + "," + status + "]");
            speedTestRunList.put(ssid, status);
        }
    }

    public HashMap<String, TestState> getSpeedTestResultsMap() {
        return speedTestResultsMap;
    }

    /**
     * Entries are stored only when both SSID and result are present; a repeated SSID has its
     * result replaced.
     */
    public void addToSpeedTestResultsMap(String ssid, TestState testResultRunList) {
        if (ssid != null && ssid.length() > 0 && testResultRunList != null) {
            FileLogger.warn(TAG, "Added to speed test results map with : " + ssid);
            speedTestResultsMap.put(ssid, testResultRunList);
        }
    }

    public boolean isUpdateBssidOnly() {
        return updateBssidOnly;
    }

    public void setUpdateBssidOnly(boolean updateBssidOnly) {
        this.updateBssidOnly = updateBssidOnly;
    }

    public boolean isInsertingMySpotsDuringLaunch() {
        return insertingMySpotsDuringLaunch;
    }

    public void setInsertingMySpotsDuringLaunch(boolean insertingMySpotsDuringLaunch) {
        this.insertingMySpotsDuringLaunch = insertingMySpotsDuringLaunch;
    }

    public String getConnectedSsidDuringLaunch() {
        return connectedSsidDuringLaunch;
    }

    public void setConnectedSsidDuringLaunch(String connectedSsidDuringLaunch) {
        this.connectedSsidDuringLaunch = connectedSsidDuringLaunch;
    }

    public boolean isConnectedFromUI() {
        return isConnectedFromUI;
    }

    public void setConnectedFromUI(boolean isConnectedFromUI) {
        this.isConnectedFromUI = isConnectedFromUI;
    }

    public String getCurrentLatencyCheckSSID() {
        return currentLatencyCheckSSID;
    }

    public void setCurrentLatencyCheckSSID(String currentLatencyCheckSSID) {
        this.currentLatencyCheckSSID = currentLatencyCheckSSID;
    }

    public boolean isUserOnInitialSetupScreen() {
        return isUserOnInitialSetupScreen;
    }

    public void setUserOnInitialSetupScreen(boolean isUserOnInitialSetupScreen) {
        this.isUserOnInitialSetupScreen = isUserOnInitialSetupScreen;
    }

    public boolean isDelayedMySpotDelete() {
        return delayedMySpotDelete;
    }

    public void setDelayedMySpotDelete(boolean delayedMySpotDelete) {
        this.delayedMySpotDelete = delayedMySpotDelete;
    }

    /**
     * Returns the live list when one exists, so caller adds persist; when none exists it returns a
     * new detached list and changes to it are lost.
     */
    public ArrayList<String> getDelayedMySpotsDeleteList() {
        if (this.delayedMySpotsDeleteList != null) {
            return delayedMySpotsDeleteList;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Copies the argument, which must be non-null because the ArrayList copy constructor throws on
     * null.
     */
    public void setDelayedMySpotsDeleteList(ArrayList<String> delayedMySpotsDeleteList) {
        this.delayedMySpotsDeleteList = new ArrayList<String>(delayedMySpotsDeleteList);
    }

    /**
     * Creates the list on first use; duplicates are allowed and kept in insertion order.
     */
    public void addToDelayedMySpotsDeleteList(String _bssid) {
        if (this.delayedMySpotsDeleteList == null) {
            this.delayedMySpotsDeleteList = new ArrayList<String>();
            this.delayedMySpotsDeleteList.add(_bssid);
        } else
            this.delayedMySpotsDeleteList.add(_bssid);
    }

    public String getPingTestCheckRequestedFrom() {
        return pingTestCheckRequestedFrom;
    }

    public void setPingTestCheckRequestedFrom(String pingTestCheckRequestedFrom) {
        this.pingTestCheckRequestedFrom = pingTestCheckRequestedFrom;
    }

    public void clearDalteLioDataUsageTracking() {
        dalteLioDataUsageRunningCount = 0;
    }

    public void initDalteLioDataUsageTracking() {
        // Snapshots received plus transmitted bytes over all interfaces since boot; for example
        // 1,000 received and 500 sent gives 1,500, and a later total minus this gives the traffic
        // in between.
        dalteLioDataUsageRunningCount = (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
    }

    public long getDalteLioDataUsageRunningCount() {
        return dalteLioDataUsageRunningCount;
    }

    public void setDalteLioDataUsageRunningCount(long runningCount) {
        dalteLioDataUsageRunningCount = runningCount;
    }

    /**
     * Parsed once from the parameter table and cached; for example "5|10|15" becomes [5, 10, 15].
     */
    public List<Integer> getOptionsTurnOnTimesList() {
        if (optionsTurnOnTimesList == null || optionsTurnOnTimesList.isEmpty()) {
            String dataString = getWiseParamInfo().getOptionsWiFiTurnOnTimes();
            // split takes a regex, so the pipe is escaped; a null string or a non-numeric piece
            // throws out of this getter because nothing catches it.
            String[] data = dataString.split("\\|");
            List<Integer> turnOnTimesList = new ArrayList<Integer>();
            for (String aData : data) {
                turnOnTimesList.add(Integer.parseInt(aData));
            }
            optionsTurnOnTimesList = turnOnTimesList;
        }
        return optionsTurnOnTimesList;
    }

    public void setOptionsTurnOnTimesList(List<Integer> optionsTurnOnTimesList) {
        this.optionsTurnOnTimesList = optionsTurnOnTimesList;
    }

    public List<Integer> getOptionsNotifyTimesList() {
        if (optionsNotifyTimesList == null || optionsNotifyTimesList.isEmpty()) {
            // Same pipe-separated parsing and caching as the turn-on times, with the same lack of
            // error handling.
            String dataString = getWiseParamInfo().getOptionsNotifyWiFiTimes();
            String[] data = dataString.split("\\|");
            List<Integer> notifyTimesList = new ArrayList<Integer>();
            for (String aData : data) {
                notifyTimesList.add(Integer.parseInt(aData));
            }
            optionsNotifyTimesList = notifyTimesList;
        }
        return optionsNotifyTimesList;
    }

    public void setOptionsNotifyTimesList(List<Integer> optionsNotifyTimesList) {
        this.optionsNotifyTimesList = optionsNotifyTimesList;
    }

    public List<Integer> getOptionsActiveTimesList() {
        if (optionsActiveTimesList == null || optionsActiveTimesList.isEmpty()) {
            // Same parsing as above, from the default active-time field of the parameter table.
            String dataString = getWiseParamInfo().getOptionDefaultActiveTime();
            String[] data = dataString.split("\\|");
            List<Integer> activeTimesList = new ArrayList<Integer>();
            for (String aData : data) {
                activeTimesList.add(Integer.parseInt(aData));
            }
            optionsActiveTimesList = activeTimesList;
        }
        return optionsActiveTimesList;
    }

    public void setOptionsActiveTimesList(List<Integer> optionsActiveTimesList) {
        this.optionsActiveTimesList = optionsActiveTimesList;
    }

    public List<Integer> getBlockedHotspotsTimeIntervalsList() {
        if (blockedHotspotsTimeIntervalsList == null || blockedHotspotsTimeIntervalsList.isEmpty()) {
            // Unlike the other three getters, parsing failures are caught here, including a null
            // string, since the split happens inside the try.
            String dataString = getWiseParamInfo().getBlockedHotspotsTimeInterval();

            try {
                String[] data = dataString.split("\\|");
                List<Integer> intervalsList = new ArrayList<Integer>();
                for (String aData : data) {
                    intervalsList.add(Integer.parseInt(aData));
                }
                blockedHotspotsTimeIntervalsList = intervalsList;
            } catch (Exception ex) {
                // After a failure the list stays empty, so the next call tries the parse again.
                FileLogger.info(TAG, "Couldn't parse hotspot interval list from param table.");
            }
        }
        return blockedHotspotsTimeIntervalsList;
    }
    
    public boolean isAppFirstLaunch() {
        SharedPreferences settings = getSharedPreferences(SETTINGS_VALUES_NAME, MODE_PRIVATE);

        // Once the key exists, its stored value is returned until setAppFirstLaunch changes it.
        if (settings.contains("mAppFirstLaunch")) {
            return settings.getBoolean("mAppFirstLaunch", true);
        }
        else	
        {
        	 // The first query writes true, so the key exists from then on and callers keep seeing
        	 // true until setAppFirstLaunch(false).
        	 setAppFirstLaunch(true);
     		 return true;
         }
    }
    public void setAppFirstLaunch(boolean firstLaunch) {
        Editor editor = getSharedPreferences(SETTINGS_VALUES_NAME, MODE_PRIVATE).edit();

        editor.putBoolean("mAppFirstLaunch", firstLaunch);
        // Written through ReflectionUtils.apply, like the other preference writes in this class.
        ReflectionUtils.apply(editor);
    }
    public boolean isWiseEnabled() {
        SharedPreferences settings = getSharedPreferences(SETTINGS_VALUES_NAME, MODE_PRIVATE);

        // The stored preference takes priority over the field once it has been written.
        if (settings.contains("mWiseEnabled")) {
            return settings.getBoolean("mWiseEnabled", false);
        }else {
        	return wiseEnabled;
        }
        
    }
    
    /**
     * Updates both the preference and the field, so isWiseEnabled agrees whichever source it
     * reads.
     */
    public void setWiseEnabled(boolean wiseEnabled) {
        Editor editor = getSharedPreferences(SETTINGS_VALUES_NAME, MODE_PRIVATE).edit();

        editor.putBoolean("mWiseEnabled", wiseEnabled);
        ReflectionUtils.apply(editor);
        
        this.wiseEnabled = wiseEnabled;
    }
    
}
