/*
 * Turns locally stored records into the request body objects sent through WiseApiService. Most
 * builders read their source data from the running WiseWiFiService's content manager, copy fields
 * into the body types, add device facts from android.os.Build, and wrap the result in the outer
 * container the endpoint expects. The app status, blocked hotspot, DalteLio, opportunity and user
 * event builders catch exceptions, log them and return null, so callers must check for null;
 * createClickThroughPayload, createScreenStatsPayload and createWiseWifiSubmitDataPayload let
 * exceptions reach the caller. createWiseWifiSubmitDataPayload combines the private helpers
 * createBaseHotspot, createNeighborHotspot and createSubmitHeader into one fingerprint submission.
 */
package com.att.android.attsmartwifi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.model.CellSignalReading;
import app.model.ContentItem;
import app.model.KeyValueRecord;
import app.model.Opportunity;
import app.model.ScanRecord;
import app.model.blockedhotspots.BlockedHotspot;
import app.model.blockedhotspots.BlockedHotspotReport;
import app.model.blockedhotspots.BlockedHotspotWrapper;
import app.model.hotspots.HotspotList;
import app.model.hotspots.HotspotWrapper;
import app.model3.Report;
import app.model3.ScreenVisit;
import app.daltelio.DeviceInfo;
import app.daltelio.DalteLioPayload;
import app.daltelio.WifiAccessPoint;
import app.opportunity.OpportunityHolder;
import app.opportunity.OpportunityList2;
import app.opportunity.WifiScanRecord;
import app.upload.appstatus.AppStatusData;
import app.upload.appstatus.AppStatusEntry;
import app.upload.appstatus.AppStatusWrapper;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import userevents.UserEventData;
import userevents.UserEventEntry;
import userevents.UserEventPayload;

import wisedata.SubmitHotspotData;
import wisedata.SubmitNeighborData;
import wisedata.SubmitSharingData;
import wisedata.SubmitWiseData;

/**
 * Generates Objects intended to be transmitted through various client requests. Creates an object map that when
 * converted into JSON, will match the API specifications as required in the payload
 *
 */
public class PayloadFactory {
    private final static String TAG = "c";

    /**
     * Returns null when the list is null or any step throws; an empty list still yields a wrapper
     * holding an empty appStatus list. Each KeyValueRecord maps name to action, timestamp to time
     * and value to autoConnectSettings.
     */
    public static AppStatusWrapper createAppStatusPayload(ArrayList<KeyValueRecord> appStatusEventList) {
        AppStatusWrapper appStatusPayload = null;

        if (appStatusEventList != null) {
            try {
                // create primary container object
                final AppStatusData appStatusData = new AppStatusData();
                // The MSISDN is read from the SETTINGS_VALUES preferences; if it was never stored,
                // the default 0 gives the string "0".
                appStatusData.setMsisdn(Long.toString(WiseApplicationClass.getAppContext().getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE).getLong("MSISDN", 0)));
                appStatusData.setDeviceType(Build.MANUFACTURER);
                appStatusData.setDeviceModel(Build.MODEL);
                appStatusData.setOsVersion(Build.VERSION.RELEASE);
                // check network type
                final ConnectivityManager connManager = (ConnectivityManager) WiseApplicationClass.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                // uploadedBy reflects the active network at the moment the payload is built; no
                // active network, or any type other than Wi-Fi or mobile, gives Unknown.
                if (connManager != null) {
                    final NetworkInfo info = connManager.getActiveNetworkInfo();
                    if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                        appStatusData.setUploadedBy("WiFi");
                    } else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        appStatusData.setUploadedBy("MobileData");
                    } else {
                        appStatusData.setUploadedBy("Unknown");
                    }
                } else {
                    appStatusData.setUploadedBy("Unknown");
                }
                // make list of objects
                final ArrayList<AppStatusEntry> appList = new ArrayList<>();
                AppStatusEntry appStatusEntry;
                for (KeyValueRecord rec : appStatusEventList) {
                    appStatusEntry = new AppStatusEntry();
                    appStatusEntry.setAction(rec.getName());
                    appStatusEntry.setTime(rec.getTimestamp());
                    appStatusEntry.setAutoConnectSettings(rec.getValue());
                    appList.add(appStatusEntry);
                }
                appStatusData.setAppStatus(appList);
                // create wrapper object
                appStatusPayload = new AppStatusWrapper();
                appStatusPayload.setAppStatusData(appStatusData);
            } catch (Exception e) {
                // Only the message is logged and null is returned, so a partly filled
                // appStatusData is dropped.
                FileLogger.info(TAG, e.getMessage());
            }
        }
        return appStatusPayload;
    }

    /**
     * Reads blocked hotspots from the service's content manager and returns null when that list is
     * null or empty or when anything throws, including a missing service. The four arguments fill
     * only the report header, not the entries.
     */
    public static BlockedHotspotWrapper createBlockedHotspotPayload(String phoneNumber, String osVersion, String deviceModel,
                                                                    String deviceType) {
        final List<BlockedHotspot> blockedHotspotEntries = new ArrayList<>();
        List<ScanRecord> sourceList;
        FileLogger.warn(TAG, "in createBlockedHotspotPayload");
        // cull out hotspot entries
        try {
            sourceList = WiseWiFiService.getWiseService().getContentManagerRef().getBlockedHotspots();
            String timestamp;
            // One formatter serves the whole loop; Locale.US keeps the digits and separators the
            // same whatever the device locale.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
            BlockedHotspot data;
            if (sourceList != null && !sourceList.isEmpty()) {
                for (ScanRecord kv : sourceList) {
                    data = new BlockedHotspot();
                    data.setMacAddress(kv.getBssid());
                    data.setSsid(kv.getSsid());
                    // The record's date becomes the added date in yyyy/MM/dd HH:mm:ss form, while
                    // its timestamp value is sent as the blocked duration.
                    timestamp = sdf.format(kv.getDate());
                    data.setBlockedHotspotAddedDate(timestamp);
                    data.setBlockedHotSpotDuration(kv.getTimestamp());
                    data.setLongitude(kv.getLongitude());
                    data.setLatitude(kv.getLatitude());
                    data.setProtocol(kv.getConnectionType());
                    data.setAccuracy(kv.getAccuracy());
                    data.setLatLonProvider(kv.getProvider());
                    data.setEncryptType(kv.getEncryption());
                    data.setCellLac(kv.getLac());
                    blockedHotspotEntries.add(data);
                }
            }

            // Tests the built list rather than sourceList, so an empty source falls through to the
            // final return null.
            if (!blockedHotspotEntries.isEmpty()) {
                // we have the entries, now back them up into the wrapper
                final BlockedHotspotReport blockedHotspotReport = new BlockedHotspotReport();
                blockedHotspotReport.setMsisdn(phoneNumber);
                blockedHotspotReport.setDeviceModel(deviceModel);
                blockedHotspotReport.setDeviceType(deviceType);
                blockedHotspotReport.setOsVersion(osVersion);
                blockedHotspotReport.setBlockedHotSpots(blockedHotspotEntries);

                final BlockedHotspotWrapper payload = new BlockedHotspotWrapper();
                payload.setBlockedHotSpotData(blockedHotspotReport);
                FileLogger.warn(TAG, "in createBlockedHotspotPayload - Finished payload creation");
                return payload;
            }
        } catch (Exception e) {
            FileLogger.warn(TAG, "Error in processing blocked hotspot payload.");
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Generates the payload object to be used for click through submits
     */
    static HotspotList createClickThroughPayload(final WiseWiFiService service) {
        // 1. fetch list of hotspot request objects
        final ArrayList<HotspotWrapper> hotspotData = service.getContentManagerRef().getAutoClickList();

        // 2. Create object storage for data
        HotspotList hotspotObjects = new HotspotList();
        // The auto-click list is passed through as returned, null included; nothing is caught, so
        // a null content manager throws to the caller.
        hotspotObjects.setHotspots(hotspotData);
        return hotspotObjects;
    }

    /**
     * Returns null when the content manager is null, the hotspot table is null or empty, or
     * anything throws.
     */
    public static DalteLioPayload createDalteLioPayload(final WiseWiFiService service) {
        FileLogger.warn(TAG, "in createDalteLioPayload");
        try {
            // Checked before use, unlike in createClickThroughPayload and
            // createScreenStatsPayload, so a missing content manager only logs a warning and
            // yields null.
            if (service.getContentManagerRef() == null) {
                FileLogger.warn(TAG, "warn: wiseContentManager is null");
            } else {
                final ArrayList<WifiAccessPoint> sourceList = service.getContentManagerRef().getDalteLioHotspotTable(true, false, true);
                if (sourceList != null && !sourceList.isEmpty()) {
                    final DeviceInfo data = new DeviceInfo();
                    data.setDalteLioHotspots(sourceList);
                    data.setDeviceType(android.os.Build.MANUFACTURER);
                    data.setDeviceModel(android.os.Build.MODEL);
                    // The service's numeric phone number is sent as decimal text.
                    data.setMsisdn(Long.toString(service.getPhoneNumber()));
                    data.setOsVersion(android.os.Build.VERSION.RELEASE);

                    // build wrapper object
                    final DalteLioPayload wrapper = new DalteLioPayload();
                    wrapper.setDalteLioData(data);
                    return wrapper;
                }
            }
        } catch (Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Catches nothing and does not test for an empty list: whatever visit list comes back, even
     * empty, is wrapped in a Report, and a null content manager or application reference throws to
     * the caller.
     */
    static Report createScreenStatsPayload(final WiseWiFiService service) {
        // fetch details
        final ArrayList<ScreenVisit> visits = service.getContentManagerRef().getScreensStats();

        // build objects
        app.model3.DeviceInfo info = new app.model3.DeviceInfo();
        Report report;

        // put together object mapping
        info.setDetails(visits);
        info.setPhoneNumber(Long.toString(service.getPhoneNumber()));
        // Cell LACs come from the application's screen stats container, not from the content
        // manager.
        info.setCellLacs(service.wiseApplicationClass.getScreenStatsContainer().getCellLacs());
        info.setDeviceModel(Build.MODEL);
        info.setDeviceType(Build.MANUFACTURER);
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setLocationAvailable(service.wiseApplicationClass.isLocationServicesEnabled());

        // report objects
        report = new Report();
        report.setScreenStats(info);
        return report;
    }

    /**
     * Builds one WifiScanRecord per unsent opportunity and wraps them in OpportunityList2 and then
     * OpportunityHolder; returns null when there are none, or on any Exception or
     * OutOfMemoryError.
     */
    static OpportunityHolder createSubmitOppListPayload2(final String phoneNumber) {
        FileLogger.warn(TAG, "in createSubmitOppListPayload");
        try {
            final ArrayList<WifiScanRecord> wifiScanRecords = new ArrayList<WifiScanRecord>();
            final ArrayList<Opportunity> oppList = WiseWiFiService.getWiseService().getContentManagerRef().getUnsentOpportunities();

            if (oppList != null && !oppList.isEmpty()) {
                WifiScanRecord wsr;
                String encryptType;

                final Iterator<Opportunity> iterator = oppList.iterator();
                if (!iterator.hasNext()) {
                    return null;
                }

                while (iterator.hasNext()) {
                    final Opportunity opportunity = iterator.next();

                    wsr = new WifiScanRecord();
                    wsr.setDevType(Build.MODEL);
                    wsr.setMsisdn(phoneNumber);
                    wsr.setMacAddress(opportunity.getBssid());
                    wsr.setSsid(opportunity.getSsid());
                    wsr.setCellLac(Integer.toString(opportunity.getLac()));

                    encryptType = opportunity.getEncryption();
                    // Missing, empty or "0" encryption is reported as Open: an opportunity with
                    // encryption "0" is sent with encryptType "Open", while any other value passes
                    // unchanged.
                    if (encryptType == null || encryptType.length() <= 0 || encryptType.equals("0")) {
                        encryptType = "Open";
                    }
                    wsr.setEncryptType(encryptType);
                    wsr.setTimesSeen(Integer.toString(opportunity.getTimesSeen()));
                    // Treats the last-seen value as epoch milliseconds and formats it in the
                    // device's default time zone as yyyy-MM-dd HH:mm:ss; the stored time zone goes
                    // separately into the timezone field.
                    wsr.setLastTimeSeen(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DATE_LOCALE).format(new Timestamp(opportunity.getLastTimeSeen())));
                    wsr.setLat(Double.toString(opportunity.getLat()));
                    wsr.setLon(Double.toString(opportunity.getLon()));
                    wsr.setAccuracy(Double.toString(opportunity.getAccuracy()));
                    wsr.setProvider(opportunity.getProvider());
                    wsr.setTimezone(opportunity.getLastTimeSeenTimezone());

                    // Do-not-connect is always sent as "0", while prompt carries the stored value.
                    wsr.setUserSettingDoNotConnect("0");
                    wsr.setUserSettingPrompt(Integer.toString(opportunity.getPrompt()));

                    wsr.setCarrierCode(opportunity.getNetworkCarrierCode());

                    wifiScanRecords.add(wsr);
                }

                // add the list to the data payload
                OpportunityList2 list2 = new OpportunityList2();
                list2.setOpportunities(wifiScanRecords);

                // add list object to holder container
                OpportunityHolder requestPayload = new OpportunityHolder();
                requestPayload.setOpportunity(list2);
                FileLogger.warn(TAG, "in createSubmitOppListPayload() - Finished creating payload!!");
                return requestPayload;
            }
        } catch (OutOfMemoryError err) {
            // OutOfMemoryError is an Error rather than an Exception, so it needs its own catch;
            // with it, a very large opportunity list ends in a logged null instead of propagating.
            FileLogger.warn("WiseNITOppListSubmission", "Exception");
            FileLogger.infoWithThrowable(TAG, err.getMessage(), err);
        } catch (Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds the neighbor entry describing the base hotspot's own fingerprint.
     */
    private static SubmitNeighborData createBaseHotspot(Hotspot baseHotspot, FingerPrint baseFingerPrint) {
        // A field stays unset when its source is null, empty text or -1, which the code treats as
        // no value. The neighbor cell id is always "0" for this entry, whereas
        // createNeighborHotspot copies the neighbor's own cell id.
        final SubmitNeighborData neighborData = new SubmitNeighborData();

        if (baseHotspot.getBssid() != null && !baseHotspot.getBssid().equalsIgnoreCase(""))
            neighborData.setMacAddress(baseHotspot.getBssid());
        if (baseHotspot.getSsid() != null && !baseHotspot.getSsid().equalsIgnoreCase(""))
            neighborData.setSsid(baseHotspot.getSsid());
        if (baseFingerPrint.getPrimaryCellId() != -1)
            neighborData.setCellId(Integer.toString(baseFingerPrint.getPrimaryCellId()));
        neighborData.setNeighborCellId("0");
        if (baseFingerPrint.getRssi() != -1)
            neighborData.setRssi(baseFingerPrint.getRssi());
        if (baseFingerPrint.getTechType() != null && !baseFingerPrint.getTechType().equalsIgnoreCase(""))
            neighborData.setTechType(baseFingerPrint.getTechType());
        return neighborData;
    }

    /**
     * Takes BSSID and SSID from the base hotspot and tech type from the base fingerprint, but cell
     * id and RSSI from the neighbor reading; the neighbor's cell id fills both cellId and
     * neighborCellId, and both stay unset when it is -1.
     */
    private static SubmitNeighborData createNeighborHotspot(Hotspot baseHotspot, CellSignalReading currentNeighbor, FingerPrint baseFingerPrint) {
        final SubmitNeighborData neighborData = new SubmitNeighborData();

        if (baseHotspot.getBssid() != null && !baseHotspot.getBssid().equalsIgnoreCase("")) {
            neighborData.setMacAddress(baseHotspot.getBssid());
        }
        if (baseHotspot.getSsid() != null && !baseHotspot.getSsid().equalsIgnoreCase("")) {
            neighborData.setSsid(baseHotspot.getSsid());
        }
        if (currentNeighbor.getCellId() != -1) {
            neighborData.setCellId(Integer.toString(currentNeighbor.getCellId()));
            neighborData.setNeighborCellId(Integer.toString(currentNeighbor.getCellId()));
        }
        if (currentNeighbor.getRssi() != -1) {
            neighborData.setRssi(currentNeighbor.getRssi());
        }
        if (baseFingerPrint.getTechType() != null && !baseFingerPrint.getTechType().equalsIgnoreCase("")) {
            neighborData.setTechType(baseFingerPrint.getTechType());
        }
        return neighborData;
    }

    /**
     * Builds the header part of a fingerprint submission; the application is looked up only to
     * test whether location services are on, and stays null when no service is running.
     */
    private static SubmitSharingData createSubmitHeader(Hotspot baseHotspot, String secLevel, long phoneNumber, String wiseVersion, String wiseFpId) {
        final WiseApplicationClass application = WiseWiFiService.getWiseService() != null
                ? (WiseApplicationClass) WiseWiFiService.getWiseService().getApplication() : null;
        final SubmitSharingData data = new SubmitSharingData();

        // A BSSID of exactly Not_Wifi overrides the given security level with Not_Wifi.
        if (baseHotspot.getBssid().equals("Not_Wifi")) {
            secLevel = "Not_Wifi";
        }

        // Real SSID and MAC are sent only when Wi-Fi details do not need location services or
        // location is enabled; otherwise fixed placeholder values are sent.
        if (!WiseWiFiService.isWiFiRequiresLocationServices() || (application != null && application.isLocationServicesEnabled())) {
            if (baseHotspot.getSsid() != null && !baseHotspot.getSsid().equalsIgnoreCase("")) {
                data.setSsid(baseHotspot.getSsid());
            }
            if (baseHotspot.getBssid() != null && !baseHotspot.getBssid().equalsIgnoreCase("")) {
                data.setMacAddress(baseHotspot.getBssid());
            }
        } else {
            data.setSsid("unknown ssid");
            data.setMacAddress("00:00:00:00:00:00");
        }
        // Concatenating with an empty string turns the long into decimal text. The shared flag 0
        // and submit flag 1 are the same for every header built here.
        data.setMsisdn("" + phoneNumber);
        data.setSharedFlag("0");
        data.setSubmitFlag("1");
        data.setSecurityLevel(secLevel);
        data.setWiseVersion(wiseVersion);
        data.setOsVersion(Build.VERSION.RELEASE);
        data.setDeviceModel(Build.MODEL);
        data.setWiseFpId(wiseFpId);

        return data;
    }

    /**
     * Returns null for null input or on any exception; the MSISDN comes from the running service,
     * so a missing service throws here and is caught.
     */
    public static UserEventPayload createUserEventDataPayload(ArrayList<ContentItem> data) {
        FileLogger.warn(TAG, "In createUserEventDataPayload");
        UserEventPayload payload = null;

        if (data != null) {
            try {
                final UserEventData container = new UserEventData();
                container.setMsisdn(Long.toString(WiseWiFiService.getWiseService().getPhoneNumber()));
                container.setDeviceModel(Build.MODEL);
                container.setOsVersion(Build.VERSION.RELEASE);

                // add user events
                final ArrayList<UserEventEntry> aData = new ArrayList<>();
                UserEventEntry entry;

                for (ContentItem ci : data) {
                    entry = new UserEventEntry();
                    entry.setEventType(ci.getEventType());

                    // Event time is treated as epoch milliseconds and formatted in the device's
                    // default time zone as yyyy-MM-dd HH:mm:ss, using WifiUtils.DATE_LOCALE.
                    entry.setEventTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DATE_LOCALE).format(new Timestamp(ci.getEventTime())));
                    entry.setEventValue(ci.getEventValue());
                    aData.add(entry);
                }
                container.setUserEvents(aData);

                // creating summary object
                payload = new UserEventPayload();
                payload.setUserEventData(container);
            } catch (Exception e) {
                FileLogger.info(TAG, e.getMessage());
            }
        }
        return payload;
    }

    /**
     * Assembles one fingerprint submission from hotspot data, the neighbor list and the header.
     * Numeric fields use -1 and text fields null or empty to mean no value, and such fields are
     * left unset, while cost, rating and the failure and blocking counters get fixed zero values.
     * Nothing is caught, so failures in the helpers or parsing reach the caller.
     */
    public static SubmitWiseData createWiseWifiSubmitDataPayload(Hotspot baseHotspot, FingerPrint fp, String wiseFpId) {
        WiseApplicationClass application = null;
        if (WiseWiFiService.getWiseService() != null) {
            application = (WiseApplicationClass) WiseWiFiService.getWiseService().getApplication();
        }
        final SubmitWiseData fpData = new SubmitWiseData();

        final SubmitHotspotData hotspotData = new SubmitHotspotData();
        // Same location test as in createSubmitHeader: without it, SSID and MAC become
        // placeholders here and, further down, no neighbor list is attached.
        if (!WiseWiFiService.isWiFiRequiresLocationServices() || (application != null && application.isLocationServicesEnabled())) {
            if (baseHotspot.getBssid() != null && !baseHotspot.getBssid().equalsIgnoreCase("")) {
                hotspotData.setMacAddress(baseHotspot.getBssid());
            }
            if (baseHotspot.getSsid() != null && !baseHotspot.getSsid().equalsIgnoreCase("")) {
                hotspotData.setSsid(baseHotspot.getSsid());
            }
        } else {
            FileLogger.warn(TAG, "in createWiseWifiSubmitDataPayload - need location to be turned on");
            hotspotData.setSsid("unknown ssid");
            hotspotData.setMacAddress("00:00:00:00:00:00");
        }
        if (baseHotspot.getLat() != -1) {
            hotspotData.setLat("" + baseHotspot.getLat());
        }
        if (baseHotspot.getLon() != -1) {
            hotspotData.setLon("" + baseHotspot.getLon());
        }
        if (baseHotspot.getAccuracy() != -1) {
            hotspotData.setAccuracy(Double.toString(baseHotspot.getAccuracy()));
        }
        if (baseHotspot.getProvider() != null && !baseHotspot.getProvider().equalsIgnoreCase("")) {
            hotspotData.setProvider(baseHotspot.getProvider());
        }
        if (baseHotspot.getLac() != -1)
            hotspotData.setCellLac(Integer.toString(baseHotspot.getLac()));
        if (baseHotspot.getEncryption() != null && !baseHotspot.getEncryption().equalsIgnoreCase("")) {
            hotspotData.setEncryptType(baseHotspot.getEncryption());
        }
        if (baseHotspot.getPingResultAsInt() != -1)
            hotspotData.setPingResult(baseHotspot.getPingResultAsInt());
        if (baseHotspot.getChannelFrequency() != -1) {
            hotspotData.setChannelFrequency(baseHotspot.getChannelFrequency());
        }
        // Always set, from frequency and link speed together, even when the frequency is -1 and
        // channelFrequency was left unset.
        hotspotData.setWifiStandard(WifiUtils.getWifiStandard(baseHotspot.getChannelFrequency(), baseHotspot.getLinkSpeed()));

        if (baseHotspot.getUploadSpeed() != -1) {
            hotspotData.setUploadSpeed("" + baseHotspot.getUploadSpeed());
        }
        if (baseHotspot.getDownloadSpeed() != -1) {
            hotspotData.setDownloadSpeed("" + baseHotspot.getDownloadSpeed());
        }
        if (baseHotspot.getLatency() != -1) {
            hotspotData.setLatency(Integer.toString(baseHotspot.getLatency()));
        }
        if (baseHotspot.getSignalStrength() != -1) {
            hotspotData.setSignalStrength(Integer.toString(baseHotspot.getSignalStrength()));
        }
        hotspotData.setCost("0.00");
        hotspotData.setUserRating("0");
        hotspotData.setDropCount("0");
        hotspotData.setConnectFailCount("0");
        hotspotData.setLoginRequired("0");
        hotspotData.setCaptivePortal("0");
        if (baseHotspot.getMatchCount() != -1)
            hotspotData.setMatchCount(Integer.toString(baseHotspot.getMatchCount()));
        hotspotData.setUserBlocked("0");

        fpData.setHotspotData(hotspotData);
        // create neighbors
        if (!WiseWiFiService.isWiFiRequiresLocationServices() || (application != null && application.isLocationServicesEnabled())) {
            final List<SubmitNeighborData> allNeighbors = new ArrayList<>();
            allNeighbors.add(createBaseHotspot(baseHotspot, fp));
            for (CellSignalReading csr : fp.getFingerPrintNeighbors()) {
                allNeighbors.add(createNeighborHotspot(baseHotspot, csr, fp));
            }
            fpData.setNeighbors(allNeighbors);
        } else {
            FileLogger.warn(TAG, "in createWiseWifiSubmitDataPayload - need location to be turned on 2");
        }
        // The security level is derived from community, SSID and capabilities; Long.parseLong
        // throws NumberFormatException for a null or non-numeric phone number, and that exception
        // leaves this method.
        fpData.setSubmitHeader(createSubmitHeader(
                baseHotspot,
                WifiUtils.getSecurityLevel(baseHotspot.getCommunity(), baseHotspot.getSsid(), baseHotspot.getCapabilities()),
                Long.parseLong(baseHotspot.getPhoneNumber()),
                "8.1",
                wiseFpId));
        return fpData;
    }
}
