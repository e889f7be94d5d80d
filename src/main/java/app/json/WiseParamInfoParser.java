package app.json;

import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.common.SettingsStore;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.utils.TermsAcceptance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON ,WiseParamInfo Parser used by ConfigParser.
 */
public class WiseParamInfoParser implements JsonParser<SettingsStore> {

    private static final String TAG = "j";

    /**
     * The opt* reads never throw for missing or mistyped keys. They return "", false, 0, 0L or
     * NaN, so an absent key overwrites the SettingsStore value with that default.
     */
    @Override
    public final SettingsStore parse(JSONObject wiseParamObj) throws JSONException {
        SettingsStore wiseParamInfoFactory = new SettingsStore();
        //to prevent json parsing error we use optXxx instead of getXxx
        FileLogger.warn(TAG, "rssiColletionFrequency Before: " + wiseParamInfoFactory.getRssiCollectionFrequency());
        wiseParamInfoFactory.setSleepTimer(wiseParamObj.optString("Sleep_Timer"));
        wiseParamInfoFactory.setSuperSleepTimer(wiseParamObj.optString("Super_Sleep_Timer"));
        wiseParamInfoFactory.setTimerConnected(wiseParamObj.optString("Timer_Connected"));
        wiseParamInfoFactory.setKeepAliveTimerMax(wiseParamObj.optString("Keep_Alive_Timer_Max"));
        wiseParamInfoFactory.setKeepAliveCountMax(wiseParamObj.optString("Keep_Alive_Count_Max"));
        wiseParamInfoFactory.setL1HotspotDistance(wiseParamObj.optString("L1_Hot_Spot_Dis"));
        wiseParamInfoFactory.setOpptyListUpdateFrequency(wiseParamObj.optString("Oppty_List_Update_Frequency"));
        // optBoolean also accepts the strings "true" and "false" in any case.
        wiseParamInfoFactory.setBlockClickThrough(wiseParamObj.optBoolean("blockClickThrough"));
        wiseParamInfoFactory.setLatencyIntervalCheck(wiseParamObj.optInt("latencyIntervalCheck"));
        // Keys are matched exactly as spelled here, as in "minLatenceyValue",
        // "oppListLoacationFailThreshold" and "rssiColletionFrequency". Respelling one makes it
        // read its default.
        wiseParamInfoFactory.setMinLatencyValue(wiseParamObj.optInt("minLatenceyValue"));
        wiseParamInfoFactory.setManualWifiOffTimer(wiseParamObj.optInt("manualWifiOffTimer"));
        wiseParamInfoFactory.setScanOnDuringCharging(wiseParamObj.optBoolean("scanOnDuringCharging"));
        wiseParamInfoFactory.setScanIntervalDuringCharging(wiseParamObj.optInt("scanIntervalDuringCharging"));
        wiseParamInfoFactory.setScanOnDeviceLock(wiseParamObj.optBoolean("scanOnDeviceLock"));
        wiseParamInfoFactory.setScanIntervalDeviceLock(wiseParamObj.optInt("scanIntervalDeviceLock"));
        wiseParamInfoFactory.setOpportunityReminderBanner(wiseParamObj.optBoolean("opportunityReminderBanner"));
        wiseParamInfoFactory.setOpportunityReminderBannerCounter(wiseParamObj.optInt("opportunityReminderBannerCounter"));
        wiseParamInfoFactory.setConnectionBannerNotification(wiseParamObj.optBoolean("connectionBannerNotification"));
        wiseParamInfoFactory.setQosFailure(wiseParamObj.optInt("qosFailure"));
        wiseParamInfoFactory.setEnabled(wiseParamObj.optBoolean("Download_ANDSFList_Always"));

        // These two use getString, so a missing key throws and the fallback applies: "0.1" and
        // "N". optString would have given "" instead.
        try {
            wiseParamInfoFactory.setMinRssiText(wiseParamObj.getString("Data_Usage_Update_Interval_In_Hours"));
        } catch (Exception e) {
            wiseParamInfoFactory.setMinRssiText("0.1");
        }
        try {
            wiseParamInfoFactory.setNote(wiseParamObj.getString("Data_Usage_Update_Over_Wifi_Only_Flag"));
        } catch (Exception e) {
            wiseParamInfoFactory.setNote("N");
        }
        // opt* reads do not throw JSONException, so these catch blocks only see exceptions raised
        // by the setters. One failing setter skips the rest of its block.
        try {
            wiseParamInfoFactory.setUrlMinLatency(wiseParamObj.optInt("urlMinLatency"));
            wiseParamInfoFactory.setRetryLoginAttempts(wiseParamObj.optInt("retryLoginAttempts"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, exce.getMessage(), exce);
        }
        try {
            wiseParamInfoFactory.setAutoClickThroughEnabled(wiseParamObj.optBoolean("autoClickThroughEnabled"));
            wiseParamInfoFactory.setAutoClickThroughFeedbackOn(wiseParamObj.optBoolean("autoClickThroughFeedbackOn"));
            wiseParamInfoFactory.setAutoHtmlFeedbackOn(wiseParamObj.optBoolean("autoHtmlFeedbackOn"));
            wiseParamInfoFactory.setAutoConnectClickingOn(wiseParamObj.optBoolean("autoConnectClickingOn"));
            wiseParamInfoFactory.setAutoClickingFeedbackOn(wiseParamObj.optBoolean("autoClickingFeedbackOn"));
            wiseParamInfoFactory.setGetAutoConnectClicking(wiseParamObj.optBoolean("getAutoConnectClicking"));
            wiseParamInfoFactory.setAutoConnectDbScriptOn(wiseParamObj.optBoolean("autoConnectDbScriptOn"));
            wiseParamInfoFactory.setAutoDbScriptFeedbackOn(wiseParamObj.optBoolean("autoDbScriptFeedbackOn"));
            wiseParamInfoFactory.setGetAutoConnectDbScript(wiseParamObj.optBoolean("getAutoConnectDbScript"));
            wiseParamInfoFactory.setGetAutoConnectJsScript(wiseParamObj.optBoolean("getAutoConnectJsScript"));
            wiseParamInfoFactory.setAutoConnectJsScriptOn(wiseParamObj.optBoolean("autoConnectJsScriptOn"));
            wiseParamInfoFactory.setAutoJsScriptFeedbackOn(wiseParamObj.optBoolean("autoJsScriptFeedbackOn"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception: " + exce.toString(), exce);
        }

        try {
            wiseParamInfoFactory.setMaxTimeLocationResultsValid(wiseParamObj.optInt("maxTimeLocationResultsValid"));
            wiseParamInfoFactory.setLocationServiceTimerDelay(wiseParamObj.optInt("locationServiceTimerDelay"));
            wiseParamInfoFactory.setMinTimeBetweenLocationUpdates(wiseParamObj.optInt("minTimeBetweenLocationUpdates"));
            // optDouble returns NaN, not 0, when the key is missing or not numeric, so these two
            // setters can receive NaN.
            wiseParamInfoFactory.setScoreThreshold(wiseParamObj.optDouble("minDistanceBetweenLocationUpdates"));
            wiseParamInfoFactory.setPassiveMinTime(wiseParamObj.optInt("passiveMinTime"));
            wiseParamInfoFactory.setRatioThreshold(wiseParamObj.optDouble("passiveMinDistance"));

            wiseParamInfoFactory.setOppMaxLocationFailedCycles(wiseParamObj.optInt("oppMaxLocationFailedCycles"));
            wiseParamInfoFactory.setOppResetLocationFailTime(wiseParamObj.optInt("oppResetLocationFailTime"));
            wiseParamInfoFactory.setOppTimesSeenMinA(wiseParamObj.optInt("oppTimesSeenMinA"));
            wiseParamInfoFactory.setOppTimesSeenMaxA(wiseParamObj.optInt("oppTimesSeenMaxA"));
            wiseParamInfoFactory.setOppTimesSeenMinB(wiseParamObj.optInt("oppTimesSeenMinB"));
            wiseParamInfoFactory.setOppTimesSeenMaxB(wiseParamObj.optInt("oppTimesSeenMaxB"));
            wiseParamInfoFactory.setMaxOppListLocationAttempts(wiseParamObj.optInt("maxOppListLocationAttempts"));
            wiseParamInfoFactory.setOppListLocationFailThreshold(wiseParamObj.optInt("oppListLoacationFailThreshold"));
            wiseParamInfoFactory.setSendAllScanTimes(wiseParamObj.optBoolean("sendAllScanTimes"));
            wiseParamInfoFactory.setMinGpsAccuracy(wiseParamObj.optInt("minGpsAccuracy"));
            wiseParamInfoFactory.setRssiCollectionFrequency(wiseParamObj.optInt("rssiColletionFrequency"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-1: " + exce.toString(), exce);
        }
        try {
            wiseParamInfoFactory.setRssiRange(wiseParamObj.optInt("rssiRange"));
            wiseParamInfoFactory.setMatchCountMin(wiseParamObj.optInt("matchCountMin"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-2: " + exce.toString(), exce);
        }
        try {
            // optLong accepts numeric strings and truncates doubles. A missing key gives 0.
            wiseParamInfoFactory.setShortIntervalMs(wiseParamObj.optLong("downloadL1L2refreshRate"));
            wiseParamInfoFactory.setLongIntervalMs(wiseParamObj.optLong("downloadL1L2retryRate"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-3: " + exce.toString(), exce);
        }

        // Logs the raw values before they are applied, for comparison with the "After" line.
        FileLogger.warn(TAG, "WiseParamInfoFactory Before : " + wiseParamObj.optInt("batteryThreshold") + " , "
                + wiseParamObj.optInt("numberOfScans") + " , " + wiseParamObj.optInt("maxScanTime") + " , "
                + wiseParamObj.optInt("minScanTime") + " , " + wiseParamObj.optInt("scanTimeBufferPeriod"));

        wiseParamInfoFactory.setBatteryThreshold(wiseParamObj.optInt("batteryThreshold"));
        wiseParamInfoFactory.setNumberOfScans(wiseParamObj.optInt("numberOfScans"));
        wiseParamInfoFactory.setMaxScanTime(wiseParamObj.optInt("maxScanTime"));
        wiseParamInfoFactory.setMinScanTime(wiseParamObj.optInt("minScanTime"));
        wiseParamInfoFactory.setScanTimeBufferPeriod(wiseParamObj.optLong("scanTimeBufferPeriod"));
        FileLogger.warn(TAG, "WiseParamInfoFactory After : " + wiseParamInfoFactory.getBatteryThreshold() + " , "
                + wiseParamInfoFactory.getNumberOfScans() + " , " + wiseParamInfoFactory.getMaxScanTime() + " , "
                + wiseParamInfoFactory.getMinScanTime() + " , " + wiseParamInfoFactory.getLongestWaitMs());
        FileLogger.warn(TAG, "rssiColletionFrequency After: " + wiseParamInfoFactory.getRssiCollectionFrequency());


        try {
            wiseParamInfoFactory.setUserEventsUploadTimeInterval(wiseParamObj.optLong("userEventsUploadTimeInterval"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-3: " + exce.toString(), exce);
        }

        try {
            wiseParamInfoFactory.setUserEventsUploadEnabled(wiseParamObj.optBoolean("userEventsUploadEnabled"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-3: " + exce.toString(), exce);
        }

        // Besides filling SettingsStore, parsing writes this value through the application
        // context. A missing key uses 86,400,000 ms, which is 24 hours.
        TermsAcceptance.storeEulaReminderWaitTime(WiseApplicationClass.getAppContext(),
                wiseParamObj.optLong("eulaReminderWaitTime", 86400000L));

        return wiseParamInfoFactory;
    }

}
