package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import com.att.android.asw.wifilocationscan.ScanConfig;
import com.att.android.asw.wifilocationscan.WifiLocationScanManager;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.http.DataUsageHandler;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.utils.LocationStore;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.ConnectedState;
import com.att.android.attsmartwifi.wisestates.ScanFromUIResultState;
import com.att.android.attsmartwifi.wisestates.ScanFromUIState;
import com.google.gson.Gson;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import location.LocationInfo;
import app.model.ContentItem;
import model.ImportedEntry;
import model.MySpotEntry;
import app.daltelio.WifiAccessPoint;

/**
 * Long-lived service. setUp stores the running instance in a static field and prepares the lists,
 * managers and location scan config it uses.
 */
@SuppressLint("NewApi")
public class WiseWiFiService extends Service {

    private static final String TAG;
    private static WiseWiFiService WiseServiceInstance;
    private static boolean isDebuggableFlag;
    public WifiManager wifiManager;
    public WiseApplicationClass wiseApplicationClass;
    private String mySpotPass;
    /**
     * Set to an SSID that has just been added. It is read once, when that network shows up as
     * connected, and then cleared.
     */
    private static String pendingAddedSSID;
    private int conNetId;
    private static String bssid;
    /**
     * Static, so it is created once per process and kept across service restarts.
     */
    private static DataUsageManager dataUsageRecorder;
    private WiseContentManager wiseContentManager;
    private WifiLocationScanManager wifiLocationScanManager;
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;
    private ActivityManager activityManager = null;
    /**
     * -1 until setUp stores the connection state found at start.
     */
    private int prevNetworkType = -1;
    private boolean isLocationServiceNeeded = false;

    /**
     * Update the opportunities list
     * <p>
     * New entries get their first values. Entries already in the DB get the current LAC,
     * the better of their stored and the current location, a rating and a carrier. The
     * best location found among them is then copied to the entries that have none or a
     * less accurate one.
     * <p>
     *
     * @param opps                  scan results to update
     * @param currentBatchTimeStamp time stamp of this scan batch
     * @return true if an entry without location reached a seen count for which location data is wanted
     */
    private boolean setOpportunitiesForDbUpdate(ArrayList<ImportedEntry> opps, long currentBatchTimeStamp) {
        boolean locationFetched = false;
        try {
            int lastLac = 0;
            boolean lacAssigned = false;
            int hotspotLac;
            boolean validLac;
            // The hotspot LAC is only written to DB entries when it is valid. Otherwise 0 is used
            // and DB entries keep their own LAC.
            if (isValidLac(getHotspotLac())) {
                hotspotLac = getHotspotLac();
                validLac = true;
            } else {
                hotspotLac = 0;
                validLac = false;
            }
            LocationInfo dbLocationInfo = LocationStore.getLocationInfo();
            double currentLat = dbLocationInfo.getLatitude();
            double currentLon = dbLocationInfo.getLongitude();
            float currentAccuracy = dbLocationInfo.getAccuracy();
            String currentProvider = dbLocationInfo.getProvider();
            int currentLocationPopulated = dbLocationInfo.isValid() ? 1 : 0;
            String networkCarrierCode = getNetworkCarrierCode();
            boolean popOppLocation = false;
            double oppLocationLatitude = 0.0;
            double oppLocationLongitude = 0.0;
            float oppLocationAccuracy = -1.0F;
            String oppLocationProvider = "unknown";

            for (ImportedEntry dbScanResult : opps) {
                if (dbScanResult.isInDb()) {
                    FileLogger.warn("OPP", "dbScanResult: " + dbScanResult.getBssid());
                    if (validLac) {
                        dbScanResult.setLac(hotspotLac);
                        lastLac = hotspotLac;
                        lacAssigned = true;
                    }

                    // keep the stored location so that it can be restored if it is the better one
                    double storedLat = dbScanResult.getLat();
                    double storedLon = dbScanResult.getLon();
                    float storedAccuracy = dbScanResult.getAccuracy();
                    String storedProvider = dbScanResult.getProvider();
                    int storedPopulated = dbScanResult.getIsLocationInfoPopulated();
                    // A smaller accuracy value means a better fix. The current location overwrites
                    // the stored one only if it is valid and the entry has none or a worse one.
                    // For example, stored 30 m and current 12 m means the entry takes the current
                    // fix.
                    if (currentLocationPopulated == 1 && (storedPopulated == 0 || currentAccuracy < storedAccuracy)) {
                        dbScanResult.setLat(currentLat);
                        dbScanResult.setLon(currentLon);
                        dbScanResult.setAccuracy(currentAccuracy);
                        dbScanResult.setProvider(currentProvider);
                        dbScanResult.setIsLocationInfoPopulated(currentLocationPopulated);
                    }
                    // The stored location comes back if the entry lost its populated flag or now
                    // holds a less accurate fix than it had. When the overwrite above did not run,
                    // this rewrites the same values.
                    boolean restoreStored = storedPopulated == 1 && dbScanResult.getIsLocationInfoPopulated() == 0;
                    if (storedPopulated == 1
                            && (dbScanResult.getIsLocationInfoPopulated() == 1 && storedAccuracy < dbScanResult.getAccuracy())) {
                        restoreStored = true;
                    }
                    if (restoreStored) {
                        dbScanResult.setLat(storedLat);
                        dbScanResult.setLon(storedLon);
                        dbScanResult.setAccuracy(storedAccuracy);
                        dbScanResult.setProvider(storedProvider);
                        dbScanResult.setIsLocationInfoPopulated(storedPopulated);
                    }

                    // remember the most accurate location among the DB entries
                    if (!popOppLocation && dbScanResult.getIsLocationInfoPopulated() == 1
                            || dbScanResult.getAccuracy() < oppLocationAccuracy && dbScanResult.getIsLocationInfoPopulated() == 1) {
                        oppLocationLatitude = dbScanResult.getLat();
                        oppLocationLongitude = dbScanResult.getLon();
                        oppLocationAccuracy = dbScanResult.getAccuracy();
                        oppLocationProvider = dbScanResult.getProvider();
                        popOppLocation = true;
                    }

                    int rating = getRatingFromL1List(dbScanResult.getBssid());
                    // A level of 0 makes the L2 list rating replace the L1 list one.
                    if (dbScanResult.getLevel() == 0) {
                        rating = getRatingFromL2List(dbScanResult.getBssid());
                    }

                    dbScanResult.setRating(rating);
                    // An existing carrier is kept. Only a null or empty one is filled with the
                    // current network carrier code.
                    if (dbScanResult.getCarrier() == null || dbScanResult.getCarrier().length() <= 0) {
                        dbScanResult.setCarrier(networkCarrierCode);
                    }
                    // The seen count plus one is only tested here and is not stored back. A
                    // location is wanted when it lies in either range, which is open at the lower
                    // limit and closed at the upper one. For example, limits 2 and 5 match counts
                    // 3, 4 and 5.
                    int sc = dbScanResult.getSeenCount() + 1;

                    if (((sc > wiseApplicationClass.getWiseParamInfo()
                            .getFirstSeenCountLowerLimit() && sc <= wiseApplicationClass.getWiseParamInfo().getFirstSeenCountUpperLimit())
                            || (sc > wiseApplicationClass.getWiseParamInfo()
                            .getSecondSeenCountLowerLimit() && sc <= wiseApplicationClass.getWiseParamInfo().getSecondSeenCountUpperLimit()))
                            && dbScanResult.getIsLocationInfoPopulated() == 0) {
                        locationFetched = true;
                    }
                } else {
                    // new entry, set its first values
                    FileLogger.warn("OPP", "opp is not in DB: " + Long.toString(currentBatchTimeStamp) + "-1");
                    dbScanResult.setFirstSeen(currentBatchTimeStamp);
                    dbScanResult.setLastSeen(currentBatchTimeStamp);
                    dbScanResult.setSeenCount(1);
                    dbScanResult.setRating(0);
                    // New entries take the hotspot LAC even when it is not valid, in which case it
                    // is 0.
                    dbScanResult.setLac(hotspotLac);
                    // The id is the batch time stamp with "-1" appended, for example 1700000000000
                    // gives "1700000000000-1". Every new entry of one batch gets this same id.
                    dbScanResult.setId(Long.toString(currentBatchTimeStamp) + "-1");
                    dbScanResult.setNewEntry(true);

                    if (currentLocationPopulated == 1) {
                        dbScanResult.setLat(currentLat);
                        dbScanResult.setLon(currentLon);
                        dbScanResult.setAccuracy(currentAccuracy);
                        dbScanResult.setProvider(currentProvider);
                        dbScanResult.setIsLocationInfoPopulated(currentLocationPopulated);
                    }
                    dbScanResult.setCarrier(networkCarrierCode);
                }
            }

            // Try and get an accurate location by using the gathered location data
            for (ImportedEntry currentOpp : opps) {
                if (!validLac && lacAssigned) {
                    if (!isValidLac(currentOpp.getLac())) {
                        currentOpp.setLac(lastLac);
                    }
                }
                // Once any DB entry holds a location, every entry that has none or a worse one
                // gets the best one. No entry is then left needing a location fetch, so the flag
                // is cleared.
                if (popOppLocation) {
                    if (currentOpp.getIsLocationInfoPopulated() == 0
                            || oppLocationAccuracy < currentOpp.getAccuracy()) {
                        // the entry gets a location, so none has to be fetched for it
                        locationFetched = false;
                        currentOpp.setLat(oppLocationLatitude);
                        currentOpp.setLon(oppLocationLongitude);
                        currentOpp.setAccuracy(oppLocationAccuracy);
                        currentOpp.setProvider(oppLocationProvider);
                        currentOpp.setIsLocationInfoPopulated(1);
                    }
                }
            }

        } catch (Exception e) {
            FileLogger.infoWithThrowable("OPP", "updateOppErrof " + e.getMessage(), e);
        }
        FileLogger.warn("OPP", "Update isLocationServiceNeeded = " + isLocationServiceNeeded);

        return locationFetched;
    }

    /**
     * Handle the scan results and start the wise main loop
     */
    private void setScanResult(Intent intent) {

        handleScanResults(intent);

        // Only a scan started from the UI is acted on here. With an empty scan list another scan
        // is requested. Otherwise the result state is set before the main loop starts, so the loop
        // runs in that state.
        if (null != getPrevState() && !getPrevState().equals(ConnectedState.class)) {
            if (getPrevState().equals(ScanFromUIState.class)) {

                if (wiseApplicationClass.getScanList().isEmpty()) {

                    wifiManager.startScan();
                } else {
                    setState(new ScanFromUIResultState());
                    startWiseMainLoop();
                }
            }
        }
    }

    /**
     * Runs the service start-up. The static instance is set first, before anything else here runs.
     */
    private void setUp() {

        WiseServiceInstance = this;
        SettingsPrefs.savePriorServiceState(getApplicationContext(), Boolean.TRUE);
        wiseApplicationClass = (WiseApplicationClass) getApplication();

        isDebuggableFlag = (0 != (getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? true : false;

        // Each setup starts with empty scan, A, prompt-me and L2 lists.
        wiseApplicationClass.notificationManager = null;
        wiseApplicationClass.setWiseEnabled(true);
        wiseApplicationClass.setScanList(new ArrayList<WifiConfig>());
        wiseApplicationClass.setAList(new ArrayList<WifiConfig>());
        wiseApplicationClass.setPromptMeList(new ArrayList<WifiConfig>());
        wiseApplicationClass.setL2List(new ArrayList<>());

        ActionRecorder.setApplication(wiseApplicationClass);

        String wise_info_url = getString(R.string.info_url);
        String wise_submit_url = getString(R.string.submit_url);
        String wise_nit_url = getString(R.string.nit_url);
        String version = getString(R.string.wise_version_no);

        SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES",
                Context.MODE_PRIVATE);
        // Each stored value falls back to the value DataUsageHandler currently holds when its key
        // is missing.
        DataUsageHandler.setUsageData(
                wise_info_url,
                version,
                settings.getString("WifiResetDate",
                        DataUsageHandler.getBillingDate()),
                settings.getFloat("UsedUnits",
                        DataUsageHandler.getTotalUsage()),
                settings.getFloat("AllotedUnits",
                        DataUsageHandler.getAverageUsage()),
                settings.getString("LastSuccessDate",
                        DataUsageHandler.getLastRefreshTime()),
                settings.getLong("LastTimeInMillis",
                        DataUsageHandler.getLastUpdateMillis()));

        setContentManagerRef(new WiseContentManager());
        // The content manager gets its context before any DB call is made through it.
        getContentManagerRef().setContext(WiseWiFiService.this);

        // Both stored values are reset to 0 at every start.
        SettingsPrefs.saveLacAndsf(WiseWiFiService.this, 0, 0);

        WifiManager wifiMgr = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        setWifiManager(wifiMgr);
        telephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        FileLogger.warn(TAG, " Sim Operator " + telephonyManager.getSimOperator());
        FileLogger.warn(TAG, " Sim Operator NAme " + telephonyManager.getSimOperatorName());

        prevNetworkType = getConnectionState();

        if (dataUsageRecorder == null) {
            dataUsageRecorder = new DataUsageManager(getWiseService());
        }
        ScanConfig config = ScanConfig.create(
                getString(R.string.att_eds_application),
                getString(R.string.wise_version_no),
                "android",
                Build.MODEL,
                getString(R.string.location_scan_url));

        // These parameters are strings. A value that does not parse throws out of setUp, because
        // nothing here catches it.
        config.setScansPerDay(Integer.parseInt(
                wiseApplicationClass.getParamInfo().getScansPerDay()));
        config.setAccuracyThreshold(Float.parseFloat(
                wiseApplicationClass.getParamInfo().getAccuracyThreshold()));

        config.setScanTimeoutMillis(wiseApplicationClass.getParamInfo().getScanTimeoutMillis());
        config.setMinAccuracy(wiseApplicationClass.getParamInfo().getMinAccuracy());
        config.setLocationTimeoutMillis(wiseApplicationClass.getParamInfo().getLocationTimeoutMillis());
        config.setScanWindowEnd(wiseApplicationClass.getParamInfo().getScanWindowEnd());
        config.setEarliestMinute(wiseApplicationClass.getParamInfo().getEarliestMinute());
        config.setDedupToleranceMillis(wiseApplicationClass.getParamInfo().getDedupToleranceMillis());
        config.setScanWindowStart(wiseApplicationClass.getParamInfo().getScanWindowStart());
        config.setScanIntervalMillis(wiseApplicationClass.getParamInfo().getScanIntervalMillis());
        config.setRetryDelayMillis(wiseApplicationClass.getParamInfo().getRetryDelayMillis());
        config.setScanIntervalMillis(wiseApplicationClass.getParamInfo().getScanIntervalMillis());
        config.setRetryDelayMillis(wiseApplicationClass.getParamInfo().getRetryDelayMillis());
        wifiLocationScanManager =
                WifiLocationScanManager.getInstance(this, config);
        wiseApplicationClass.getNoInternetHSMapFromSP();
    }


    /**
     * Sets the WiFi sleep policy to never sleep
     */
    private void setWiFiSleepPolicyToNever() {

        // A missing setting leaves 0, the default policy, which differs from the never value, so
        // the setting is then written.
        int weight = 0;
        try {
            weight = Settings.System.getInt(getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY);
        } catch (Settings.SettingNotFoundException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        // Writes only when the value differs, which avoids needless system setting writes.
        if (weight != Settings.System.WIFI_SLEEP_POLICY_NEVER) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY,
                    Settings.System.WIFI_SLEEP_POLICY_NEVER);
        }
    }

    /**
     * Marks the opp with the given SSID as unchecked in the DB
     * @param unCheckedSsidFromScanRes unChecked opps SSID
     */
    private void unCheckedFromOppList(String unCheckedSsidFromScanRes) {
        WiseContentManager wiseMan = getContentManagerRef();
        List<ImportedEntry> oppEntryList = wiseMan.getAllOpportunities();
        Log.e("Morgan", "unCheckedFromOppList : ssid : " + unCheckedSsidFromScanRes);
        if (oppEntryList != null && oppEntryList.size() > 0) {
            for (int index = 0; index < oppEntryList.size(); index++) {

                ImportedEntry oppDataForDB = oppEntryList.get(index);
                // Matches SSIDs ignoring case, and only the first match is marked unchecked.
                if (oppDataForDB != null && (oppDataForDB.getSsid()).equalsIgnoreCase(unCheckedSsidFromScanRes)) {
                    oppDataForDB.setChecked(0);
                    wiseMan.updateOpportunity(oppDataForDB);
                    break;
                }
            }
        }
    }

    /**
     * Updating MySpot data base with the configured networks.
     * <p>
     *
     * @param osConfigList list of configured networks from wifi manager
     */
    private void updateMySpotDataBase(ArrayList<MySpotEntry> osConfigList) {
        FileLogger.warn(TAG, "updateMySpotDataBase");
        // Leaves both the DB and the list held by the application untouched while the needed
        // location services are off.
        if(isWiFiRequiresLocationServices() && !wiseApplicationClass.isLocationServicesEnabled()){
            FileLogger.warn(TAG, "in updateMySpotDataBase...exit as location services are disabled and don't want to affect existing data");
            return;
        }
        WiseContentManager wiseMan = getContentManagerRef();
        ArrayList<MySpotEntry> mySpotList = null;
        ArrayList<MySpotEntry> mySpotCollectList = new ArrayList<>();
        ArrayList<MySpotEntry> fetchedRows;

        // Stale MySpots are removed before the new ones are collected.
        removeMySpotsMissingInWiFiManager(wiseApplicationClass.getConfiguredNetworkList());

        if (null != osConfigList && osConfigList.size() > 0) {

            for (int osConfigListtIterate = 0; osConfigListtIterate < osConfigList.size(); osConfigListtIterate++) {

                MySpotEntry osConfigListIterateObject = osConfigList.get(osConfigListtIterate);
                FileLogger.warn(TAG, "osConfigListIterateObject.getSsid() --- " + osConfigListIterateObject.getSsid());
                FileLogger.warn(TAG, "osConfigListIterateObject.getCapabilities() --- " + osConfigListIterateObject.getCapabilities());
                mySpotList = wiseMan.findMySpots(osConfigListIterateObject.getSsid(), osConfigListIterateObject.getCapabilities());
                MySpotEntry mspotdata = new MySpotEntry();

                // If we connected to a HS.
                if (getWifiState() && osConfigListIterateObject.getConState() == 1) {
                    FileLogger.warn(TAG, "We are inside of old logic for --- " + osConfigListIterateObject.getSsid());

                    WifiConfig wifiConfigJson = getWifiConInfo();
                    if (null != wifiConfigJson.getSsid()) {
                        wifiConfigJson.setConnected(true);


                        // A pending SSID marks the connected network as secured and is cleared
                        // below once it has been applied.
                        if (wifiConfigJson.getSsid().equals(pendingAddedSSID)) {
                            wifiConfigJson.setSecured(true);
                        }
                        removeConHSFromBadHS(wifiConfigJson);

                        wifiConfigJson.setRetryCount(1);


                        //Storing Open hotspot password & display for UI
                        if (mySpotPass != null) {
                            wifiConfigJson.setNote(mySpotPass);
                            mySpotPass = null; //clear password
                        }

                        if (InitialSetup.getMySpotPassword() != null) {
                            wifiConfigJson.setNote(InitialSetup.getMySpotPassword());
                            InitialSetup.setMySpotPassword(null);

                        }

                        mspotdata = MySpotEntry.fromScanResult(wifiConfigJson);
                        FileLogger.warn(TAG, "Before --- data.getCapabilities() --- " + mspotdata.getCapabilities());
                        if (null == mspotdata.getCapabilities() || mspotdata.getCapabilities().equals("")) {
                            mspotdata.setCapabilities(osConfigListIterateObject.getCapabilities());
                        }
                        FileLogger.warn(TAG, "After --- data.getCapabilities() --- " + mspotdata.getCapabilities());
                        if (null != pendingAddedSSID) {
                            pendingAddedSSID = null;
                        }
                    }
                } else {
                    mspotdata.setSsid(osConfigListIterateObject.getSsid());
                    mspotdata.setBssid(osConfigListIterateObject.getBssid());
                    mspotdata.setRssi(osConfigListIterateObject.getRssi());
                    mspotdata.setLat(osConfigListIterateObject.getLat());
                    mspotdata.setLon(osConfigListIterateObject.getLon());
                    mspotdata.setCapabilities(osConfigListIterateObject.getCapabilities());
                    mspotdata.setCity(osConfigListIterateObject.getCity());
                    mspotdata.setState(osConfigListIterateObject.getState());
                    mspotdata.setSecurityType(osConfigListIterateObject.getSecurityType());
                    mspotdata.setPassword(osConfigListIterateObject.getPassword());
                    mspotdata.setShared(osConfigListIterateObject.isShared());
                    mspotdata.setComment(osConfigListIterateObject.getComment());
                    mspotdata.setConState(osConfigListIterateObject.getConState());
                }
                // If HS is not Exist in Myspot need to Insert into MySpot else do nothing.


                if (mySpotList == null || mySpotList.isEmpty()) {
                    FileLogger.warn(TAG, "Inserting HS : " + mspotdata.getSsid() + " : into MySpots");
                    mspotdata.setSignalStrength(1);
                    // Only the connected network gets a last-used time of now. The others get 0.
                    if (mspotdata.getConState() == 1) {

                        mspotdata.setLastUsed(Calendar.getInstance().getTimeInMillis());

                        if(wiseApplicationClass.isInsertingMySpotsDuringLaunch())
                            wiseApplicationClass.setConnectedSsidDuringLaunch(mspotdata.getSsid());
                    } else
                        mspotdata.setLastUsed(0L);
                    mySpotCollectList.add(mspotdata);
                    // Rows with this SSID and capabilities are deleted at once, while the insert
                    // only runs after the loop. The collected entry therefore replaces any such
                    // row rather than adding a duplicate.
                    wiseMan.deleteMySpot(mspotdata.getSsid(), mspotdata.getCapabilities());
                } else {
                    FileLogger.warn(TAG, mspotdata.getSsid() + " : Already exist in MySpot and no need insert this HS into MySpot ");
                }
            }
        }

        if (!mySpotCollectList.isEmpty()) {
            fetchedRows = mySpotCollectList;
            FileLogger.warn(TAG, "insertionList size is : " + fetchedRows.size());
            // A single entry uses the single-row insert and more than one use the batch insert.
            if (null != fetchedRows && fetchedRows.size() == 1) {
                MySpotEntry data = fetchedRows.get(0);
                wiseMan.insertMySpot(data);
            } else {
                wiseMan.insertMySpots(fetchedRows);
            }
        }
        // The application list is reloaded from the DB whenever this point is reached, even if
        // nothing was inserted.
        wiseApplicationClass.setMySpotsList(wiseMan.getMySpots());
    }

    /**
     * Records a user event with its time in milliseconds and the device time zone id. Nothing is
     * stored when there is no content manager or the upload of user events is disabled.
     */
    private void updateUserEventData(String mEvent) {
        FileLogger.warn(TAG, "updateUserEventData 11111111");
        long mTimeStamp = System.currentTimeMillis();
        String mTimeZoneId = Calendar.getInstance().getTimeZone().getID();
        ContentItem mItem = new ContentItem();
        mItem.setTimestamp(mTimeStamp);
        mItem.setTimeZoneId(mTimeZoneId);
        mItem.setEvent(mEvent);

        FileLogger.warn(TAG, "updateUserEventData 222222222 and valuse of mUserEventsUploadEnabled is --->" + wiseApplicationClass.getParamInfo().isUserEventsUploadEnabled());

        if (null != wiseContentManager && wiseApplicationClass.getParamInfo().isUserEventsUploadEnabled()) {
            wiseContentManager.insertUserEvent(mItem);
        }

    }

    /**
     * Saves the hotspot as a no-ping entry with cell LAC, encryption, time and, if location
     * services are on, location.
     */
    public void addNewHsToDalteLioHotspots(String bssid, String ssid) {
        FileLogger.warn(TAG, "in addNewHsToDalteLioHotspots for bssid: " + bssid + " and ssid: " + ssid);
        try {
            WifiAccessPoint wifiAccessPt = new WifiAccessPoint();
            // Android reports SSIDs of configured networks in quotes, so they are stripped before
            // storing.
            ssid = WifiUtils.stripQuotes(ssid);
            wifiAccessPt.setSsid(ssid);
            wifiAccessPt.setBssid(bssid);
            ArrayList<WifiAccessPoint> wapList = new ArrayList<>();
            wapList.add(wifiAccessPt);
            addToDalteLioHotspotList(wapList);
            // A missing stored cell LAC is recorded as "0".
            wifiAccessPt.setCellLac(Integer.toString(getSharedPreferences("SETTINGS_VALUES",
                    Context.MODE_PRIVATE).getInt("cellLac", 0)));
            wifiAccessPt.setEncryptionType(getConnectedCapabilityInfo(bssid));
            LocationInfo locationInfo = LocationStore.getLocationInfo();

            boolean isLocationEnabled = wiseApplicationClass.isLocationServicesEnabled();
            wifiAccessPt.setLocationAvailable(isLocationEnabled);
            // When location services are off, the location fields stay unset and only the flag
            // records that.
            if (isLocationEnabled) {
                wifiAccessPt.setLatitude(String.valueOf(locationInfo.getLatitude()));
                wifiAccessPt.setLongitude(String.valueOf(locationInfo.getLongitude()));
                wifiAccessPt.setAccuracy(String.valueOf(locationInfo.getAccuracy()));
                wifiAccessPt.setProvider(locationInfo.getProvider());
            }
            // The US locale keeps the digits ASCII. The time is the device's local time, for
            // example of the form yyyy-MM-dd HH:mm:ss.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.US_LOCALE);
            wifiAccessPt.setLastUpdated(sdf.format(new Timestamp(System.currentTimeMillis())));
            FileLogger.warn(TAG, "Inserting No Ping values into DB --> " + new Gson().toJson(wifiAccessPt));
            getContentManagerRef().saveDalteLioHotspot(wifiAccessPt, false);
        } catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());

        }

    }

    /**
     * Connects to the given SSID. An existing configuration that can be enabled is used as it is.
     * Otherwise the given config is added, enabled and saved. Returns the result of enableNetwork.
     */
    public Boolean addNewNetwork(WifiConfiguration config,
                                 String st, String ssid) {
        Boolean addNetwork = true;
        Boolean aBoolean = false;
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration i : list) {

            if (WifiUtils.stripQuotes(app.text.SSID).equals(ssid)) {
                int networkId = i.networkId;
                FileLogger.warn(TAG, "Open Myspot HS Connecting to " + ssid);
                setStatus("Connecting to " + ssid);
                FileLogger.warn(TAG, "ConNetID" + networkId);
                // true disables all other networks so the device joins this one. On success the
                // method returns at once without adding a network.
                Boolean enabled = wifiManager.enableNetwork(networkId, true);
                wifiManager.reconnect();

                if (!enabled) {

                    // A configuration that cannot be enabled is removed and replaced by a new one
                    // below.
                    removeConfiguredList(ssid);
                    addNetwork = true;

                } else {

                    return enabled;
                }
            } else {
                addNetwork = true;
            }
        }
        // addNetwork starts true and is never set false, so this block runs whenever no existing
        // network was enabled.
        if (list.isEmpty() || addNetwork) {
            // WifiManager.addNetwork returns -1 on failure, and enabling -1 then returns false.
            conNetId = wifiManager.addNetwork(config);
            FileLogger.warn(TAG, "ConfNetID : " + conNetId);
            aBoolean = wifiManager.enableNetwork(conNetId, true);
            wifiManager.reconnect();
            FileLogger.warn(TAG, "result : " + aBoolean);
            FileLogger.warn(TAG, "start Connecting to " + ssid);
            setStatus("Connecting to " + ssid);
            // Persists the new configuration.
            wifiManager.saveConfiguration();
        }
        return aBoolean;
    }
}
