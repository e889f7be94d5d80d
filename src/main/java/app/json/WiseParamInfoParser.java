/*
 * Builds a SettingsStore from one paramListTable entry, copying dozens of settings through opt
 * getters so that absent keys take defaults instead of failing. Two string settings use strict
 * getters with their own fallbacks. The EULA reminder wait time is not kept in the returned object
 * but written through TermsAcceptance with the application context. Some values are logged before
 * and after their setters so that raw and stored numbers can be compared.
 */
package app.json;

import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.common.SettingsStore;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.utils.TermsAcceptance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON ,WiseParamInfo Parser used by ConfigParser. SettingsStore holds the WiseParamInfo fields in
 * the same order under short names; each key below goes to the field in its place in that order.
 */
public class WiseParamInfoParser implements JsonParser<SettingsStore> {

    private static final String TAG = "j";

    @Override
    public final SettingsStore parse(JSONObject wiseParamObj) throws JSONException {
        // A new store is created for each entry, so nothing is shared between calls.
        SettingsStore wiseParamInfoFactory = new SettingsStore();
        //to prevent json parsing error we use optXxx instead of getXxx
        FileLogger.warn(TAG, "rssiColletionFrequency Before: " + wiseParamInfoFactory.getFieldP0());
        // optString yields an empty string for an absent key, so these text fields become ""
        // rather than null.
        wiseParamInfoFactory.setScanIntervalSecondsText(wiseParamObj.optString("Sleep_Timer"));
        wiseParamInfoFactory.setFieldCText(wiseParamObj.optString("Super_Sleep_Timer"));
        wiseParamInfoFactory.setFieldDText(wiseParamObj.optString("Timer_Connected"));
        wiseParamInfoFactory.setFieldEText(wiseParamObj.optString("Keep_Alive_Timer_Max"));
        wiseParamInfoFactory.setFieldFText(wiseParamObj.optString("Keep_Alive_Count_Max"));
        wiseParamInfoFactory.setFieldHText(wiseParamObj.optString("L1_Hot_Spot_Dis"));
        wiseParamInfoFactory.setFieldIText(wiseParamObj.optString("Oppty_List_Update_Frequency"));
        // optBoolean gives false for an absent key, or for a value that is neither a boolean nor
        // the string true or false.
        wiseParamInfoFactory.setFeatureA(wiseParamObj.optBoolean("blockClickThrough"));
        // optInt gives 0 when a key is absent or not numeric; for example, "latencyIntervalCheck":
        // "abc" stores 0.
        wiseParamInfoFactory.setFieldO(wiseParamObj.optInt("latencyIntervalCheck"));
        wiseParamInfoFactory.setFieldPort(wiseParamObj.optInt("minLatenceyValue"));
        wiseParamInfoFactory.setFieldQ(wiseParamObj.optInt("manualWifiOffTimer"));
        // scanOnDuringCharging and scanOnDeviceLock are read as booleans, and their matching
        // intervals as ints.
        wiseParamInfoFactory.setFieldR2(wiseParamObj.optBoolean("scanOnDuringCharging"));
        wiseParamInfoFactory.setFieldS(wiseParamObj.optInt("scanIntervalDuringCharging"));
        wiseParamInfoFactory.setFeatureC(wiseParamObj.optBoolean("scanOnDeviceLock"));
        wiseParamInfoFactory.setFieldU(wiseParamObj.optInt("scanIntervalDeviceLock"));
        wiseParamInfoFactory.setFieldV(wiseParamObj.optBoolean("opportunityReminderBanner"));
        wiseParamInfoFactory.setFieldW2(wiseParamObj.optInt("opportunityReminderBannerCounter"));
        wiseParamInfoFactory.setFeatureB(wiseParamObj.optBoolean("connectionBannerNotification"));
        wiseParamInfoFactory.setThresholdY(wiseParamObj.optInt("qosFailure"));
        wiseParamInfoFactory.setFeatureE(wiseParamObj.optBoolean("Download_ANDSFList_Always"));

        try {
            // getString throws for an absent key, and the catch then stores "0.1"; a present
            // value, numeric or not, is kept in its string form.
            wiseParamInfoFactory.setMinRssiText(wiseParamObj.getString("Data_Usage_Update_Interval_In_Hours"));
        } catch (Exception e) {
            wiseParamInfoFactory.setMinRssiText("0.1");
        }
        try {
            // Same pattern, with "N" as the fallback when the flag is missing.
            wiseParamInfoFactory.setNote(wiseParamObj.getString("Data_Usage_Update_Over_Wifi_Only_Flag"));
        } catch (Exception e) {
            wiseParamInfoFactory.setNote("N");
        }
        try {
            wiseParamInfoFactory.setFieldZ(wiseParamObj.optInt("urlMinLatency"));
            wiseParamInfoFactory.setRetryLimit(wiseParamObj.optInt("retryLoginAttempts"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, exce.getMessage(), exce);
        }
        try {
            // Each of the twelve flags in this block falls back to false when missing.
            wiseParamInfoFactory.setFeatureR(wiseParamObj.optBoolean("autoClickThroughEnabled"));
            wiseParamInfoFactory.setFeatureS(wiseParamObj.optBoolean("autoClickThroughFeedbackOn"));
            wiseParamInfoFactory.setFeatureI(wiseParamObj.optBoolean("autoHtmlFeedbackOn"));
            wiseParamInfoFactory.setFeatureG(wiseParamObj.optBoolean("autoConnectClickingOn"));
            wiseParamInfoFactory.setFeatureF(wiseParamObj.optBoolean("autoClickingFeedbackOn"));
            wiseParamInfoFactory.setFeatureK(wiseParamObj.optBoolean("getAutoConnectClicking"));
            wiseParamInfoFactory.setFeatureH(wiseParamObj.optBoolean("autoConnectDbScriptOn"));
            wiseParamInfoFactory.setFeatureP(wiseParamObj.optBoolean("autoDbScriptFeedbackOn"));
            wiseParamInfoFactory.setFeatureL(wiseParamObj.optBoolean("getAutoConnectDbScript"));
            wiseParamInfoFactory.setFeatureQ(wiseParamObj.optBoolean("getAutoConnectJsScript"));
            wiseParamInfoFactory.setFeatureJ(wiseParamObj.optBoolean("autoConnectJsScriptOn"));
            wiseParamInfoFactory.setFeatureM(wiseParamObj.optBoolean("autoJsScriptFeedbackOn"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception: " + exce.toString(), exce);
        }

        try {
            wiseParamInfoFactory.setFieldP(wiseParamObj.optInt("maxTimeLocationResultsValid"));
            wiseParamInfoFactory.setQValue(wiseParamObj.optInt("locationServiceTimerDelay"));
            wiseParamInfoFactory.setFieldR(wiseParamObj.optInt("minTimeBetweenLocationUpdates"));
            // optDouble returns NaN for an absent key, so both distance thresholds become NaN, not
            // 0, when left out.
            wiseParamInfoFactory.setScoreThreshold(wiseParamObj.optDouble("minDistanceBetweenLocationUpdates"));
            wiseParamInfoFactory.setCounter(wiseParamObj.optInt("passiveMinTime"));
            wiseParamInfoFactory.setRatioThreshold(wiseParamObj.optDouble("passiveMinDistance"));

            // From here to rssiColletionFrequency every value is read with optInt except
            // sendAllScanTimes, so each missing one becomes 0.
            wiseParamInfoFactory.setFieldW(wiseParamObj.optInt("oppMaxLocationFailedCycles"));
            wiseParamInfoFactory.setFieldZ2(wiseParamObj.optInt("oppResetLocationFailTime"));
            wiseParamInfoFactory.setFieldA0(wiseParamObj.optInt("oppTimesSeenMinA"));
            wiseParamInfoFactory.setMaxRetries(wiseParamObj.optInt("oppTimesSeenMaxA"));
            wiseParamInfoFactory.setFieldC0(wiseParamObj.optInt("oppTimesSeenMinB"));
            wiseParamInfoFactory.setFieldD0(wiseParamObj.optInt("oppTimesSeenMaxB"));
            wiseParamInfoFactory.setFieldX(wiseParamObj.optInt("maxOppListLocationAttempts"));
            wiseParamInfoFactory.setFieldY(wiseParamObj.optInt("oppListLoacationFailThreshold"));
            wiseParamInfoFactory.setFeatureN(wiseParamObj.optBoolean("sendAllScanTimes"));
            wiseParamInfoFactory.setFieldT(wiseParamObj.optInt("minGpsAccuracy"));
            // This is the value that the rssiColletionFrequency Before and After logs compare; the
            // Before log at the top shows what a new SettingsStore holds.
            wiseParamInfoFactory.setFieldP0(wiseParamObj.optInt("rssiColletionFrequency"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-1: " + exce.toString(), exce);
        }
        try {
            wiseParamInfoFactory.setFieldE0(wiseParamObj.optInt("rssiRange"));
            wiseParamInfoFactory.setFieldF0(wiseParamObj.optInt("matchCountMin"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-2: " + exce.toString(), exce);
        }
        try {
            // optLong gives 0 when a key is absent, so both the refresh rate and the retry rate
            // default to 0.
            wiseParamInfoFactory.setShortIntervalMs(wiseParamObj.optLong("downloadL1L2refreshRate"));
            wiseParamInfoFactory.setLongIntervalMs(wiseParamObj.optLong("downloadL1L2retryRate"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-3: " + exce.toString(), exce);
        }

        // Logs the raw JSON values of the five scan settings so that the After log that follows
        // can show what the store kept.
        FileLogger.warn(TAG, "WiseParamInfoFactory Before : " + wiseParamObj.optInt("batteryThreshold") + " , "
                + wiseParamObj.optInt("numberOfScans") + " , " + wiseParamObj.optInt("maxScanTime") + " , "
                + wiseParamObj.optInt("minScanTime") + " , " + wiseParamObj.optInt("scanTimeBufferPeriod"));

        // These use opt getters with no guard, so each absent key stores 0.
        wiseParamInfoFactory.setFieldI0(wiseParamObj.optInt("batteryThreshold"));
        wiseParamInfoFactory.setFieldJ0(wiseParamObj.optInt("numberOfScans"));
        wiseParamInfoFactory.setFieldL0(wiseParamObj.optInt("maxScanTime"));
        wiseParamInfoFactory.setFieldK0(wiseParamObj.optInt("minScanTime"));
        // Unlike the four int values above, scanTimeBufferPeriod is read as a long.
        wiseParamInfoFactory.setLongestWaitMs(wiseParamObj.optLong("scanTimeBufferPeriod"));
        FileLogger.warn(TAG, "WiseParamInfoFactory After : " + wiseParamInfoFactory.getFieldI0() + " , "
                + wiseParamInfoFactory.getFieldJ0() + " , " + wiseParamInfoFactory.getFieldL0() + " , "
                + wiseParamInfoFactory.getFieldK0() + " , " + wiseParamInfoFactory.getLongestWaitMs());
        FileLogger.warn(TAG, "rssiColletionFrequency After: " + wiseParamInfoFactory.getFieldP0());


        try {
            // userEventsUploadTimeInterval is read as a long, and an absent key means 0.
            wiseParamInfoFactory.setFieldN0(wiseParamObj.optLong("userEventsUploadTimeInterval"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-3: " + exce.toString(), exce);
        }

        try {
            // An absent userEventsUploadEnabled means false.
            wiseParamInfoFactory.setFeatureO(wiseParamObj.optBoolean("userEventsUploadEnabled"));
        } catch (Exception exce) {
            FileLogger.infoWithThrowable(TAG, "Exception-3: " + exce.toString(), exce);
        }

        // Stored outside the returned SettingsStore as a side effect of parsing; when
        // eulaReminderWaitTime is absent, the default of 86400000 ms, one day (24 × 60 × 60 ×
        // 1000), is used.
        TermsAcceptance.storeEulaReminderWaitTime(WiseApplicationClass.getAppContext(),
                wiseParamObj.optLong("eulaReminderWaitTime", 86400000L));

        // Every key handled above has a default or a fallback, so a sparse object still yields a
        // fully populated SettingsStore.
        return wiseParamInfoFactory;
    }

}
