/*
 * Holds a set of tunable parameters as one Gson-mapped object. Each @Expose field is bound to a
 * JSON key by @SerializedName, and its initializer is the value that stays when that key is
 * absent. Most fields are only read through getters, and a smaller set also has setters;
 * setBlockedHotspotsTimeInterval is the only setter that checks its input, against
 * timeIntervalPattern. Several Boolean defaults are copied from fields declared earlier while the
 * object is built, so declaration order decides their starting values. toString renders most
 * values on one line.
 */
package com.att.android.attsmartwifi.model.initialdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.regex.Pattern;

/**
 * Has no explicit constructor, so the implicit no-argument one runs every field initializer. Gson
 * calls such a constructor when it exists and then writes each JSON value straight into its field
 * by reflection, bypassing the setters and their checks.
 */
public class ParamListTable {

    /**
     * Boxed Boolean, like the other Boolean flags here, so a JSON null can leave it null, and a
     * caller that unboxes it would throw NullPointerException. Its false value is also the source
     * copied into sendAllScanTimes.
     */
    @Expose
    @SerializedName("userEventsUploadEnabled")
    private Boolean userEventsUploadEnabled = false;

    /**
     * The default 86400000 is the same literal as eulaReminderWaitTime, downloadL1L2refreshRate
     * and several upload intervals below, but each is separate, so changing one default leaves the
     * others as they are.
     */
    @Expose
    @SerializedName("userEventsUploadTimeInterval")
    private int userEventsUploadTimeInterval = 86400000;

    @Expose
    @SerializedName("minDistanceBetweenLocationUpdates")
    private float minDistanceBetweenLocationUpdates = 10.0F;

    /**
     * Initialized from userEventsUploadEnabled once, at construction, so it starts false; a later
     * JSON value for userEventsUploadEnabled does not flow into it. Java accepts this only because
     * the source field is declared above; moving this field higher would be an illegal forward
     * reference.
     */
    @Expose
    @SerializedName("sendAllScanTimes")
    private Boolean sendAllScanTimes = userEventsUploadEnabled;

    @Expose
    @SerializedName("minTimeBetweenLocationUpdates")
    private int minTimeBetweenLocationUpdates = 10000;

    @Expose
    @SerializedName("eulaReminderWaitTime")
    private int eulaReminderWaitTime = 86400000;

    @Expose
    @SerializedName("locationServiceTimerDelay")
    private int locationServiceTimerDelay = 60000;

    @Expose
    @SerializedName("locationMaxWaitTime")
    private int locationMaxWaitTime = 300000;

    @Expose
    @SerializedName("locationUpdateInterval")
    private int locationUpdateInterval = 60000;

    /**
     * A numeric value kept as a String, so callers must parse it; its getter is named
     * getNumberOfScansValue.
     */
    @Expose
    @SerializedName("numberOfScans")
    private String numberOfScans = "2";

    /**
     * Also a numeric String; setBatteryThreshold stores whatever it is given, including null or
     * non-numeric text, without any check.
     */
    @Expose
    @SerializedName("batteryThreshold")
    private String batteryThreshold = "40";

    /**
     * Defaults 360 here and 1260 in maxScanTime form an ordered pair, but setMinScanTime does not
     * compare with maxScanTime, so a caller can set the minimum above 1260.
     */
    @Expose
    @SerializedName("minScanTime")
    private int minScanTime = 360;

    @Expose
    @SerializedName("scanTimeBufferPeriod")
    private int scanTimeBufferPeriod = 600000;

    /**
     * Has a getter but no setter, so only the default or JSON sets it.
     */
    @Expose
    @SerializedName("maxScanTime")
    private int maxScanTime = 1260;

    @Expose
    @SerializedName("downloadL1L2retryRate")
    private int downloadL1L2retryRate = 3600000;

    @Expose
    @SerializedName("downloadL1L2refreshRate")
    private int downloadL1L2refreshRate = 86400000;

    @Expose
    @SerializedName("latestVersion")
    private int latestVersion = 0;

    /**
     * The field, the JSON key and the getter all spell it minLatencey; a rename must change all
     * three, or the key stops matching.
     */
    @Expose
    @SerializedName("minLatenceyValue")
    private int minLatenceyValue = 300;

    @Expose
    @SerializedName("minGpsAccuracy")
    private int minGpsAccuracy = 1001;

    /**
     * Head of a chain of Boolean initializers: its true is copied into autoJsScriptFeedbackOn,
     * then autoConnectJsScriptOn, then getAutoConnectDbScriptFlag, and later into
     * autoClickThroughEnabled, so all five start true. Each copy happens once, in declaration
     * order, so JSON that sets only this key leaves the other four at true.
     */
    @Expose
    @SerializedName("autoConnectDbScriptOn")
    private Boolean autoConnectDbScriptOn = true;

    @Expose
    @SerializedName("autoJsScriptFeedbackOn")
    private Boolean autoJsScriptFeedbackOn = autoConnectDbScriptOn;

    @Expose
    @SerializedName("autoConnectJsScriptOn")
    private Boolean autoConnectJsScriptOn = autoJsScriptFeedbackOn;

    /**
     * The field name differs from its JSON key getAutoConnectDbScript; toString prints it under
     * the key name.
     */
    @Expose
    @SerializedName("getAutoConnectDbScript")
    private Boolean getAutoConnectDbScriptFlag = autoConnectJsScriptOn;

    @Expose
    @SerializedName("urlMinLatency")
    private int urlMinLatency = 500;

    @Expose
    @SerializedName("retryLoginAttempts")
    private int retryLoginAttempts = 3;

    /**
     * Copied from sendAllScanTimes, which itself came from userEventsUploadEnabled, so it starts
     * false.
     */
    @Expose
    @SerializedName("blockClickThrough")
    private Boolean blockClickThrough = sendAllScanTimes;

    @Expose
    @SerializedName("latencyIntervalCheck")
    private int latencyIntervalCheck = 4;

    @Expose
    @SerializedName("matchCountMin")
    private int matchCountMin = 1;

    @Expose
    @SerializedName("rssiRange")
    private int rssiRange = 10;

    /**
     * The B pair defaults to 40..42 and the A pair further down to 2..4; nothing here checks that
     * a minimum stays at or below its maximum once JSON fills them.
     */
    @Expose
    @SerializedName("oppTimesSeenMaxB")
    private int oppTimesSeenMaxB = 42;

    @Expose
    @SerializedName("oppTimesSeenMinB")
    private int oppTimesSeenMinB = 40;

    @Expose
    @SerializedName("passiveMinTime")
    private int passiveMinTime = 0;

    /**
     * Both passive defaults, this one and passiveMinTime, are zero.
     */
    @Expose
    @SerializedName("passiveMinDistance")
    private float passiveMinDistance = 0.0F;

    @Expose
    @SerializedName("oppMaxLocationFailedCycles")
    private int oppMaxLocationFailedCycles = 5;

    @Expose
    @SerializedName("oppResetLocationFailTime")
    private int oppResetLocationFailTime = 3600000;

    @Expose
    @SerializedName("oppTimesSeenMinA")
    private int oppTimesSeenMinA = 2;

    @Expose
    @SerializedName("oppTimesSeenMaxA")
    private int oppTimesSeenMaxA = 4;

    /**
     * The key L1_HOT_SPOT_DIS is distinct from L1_Hot_Spot_Dis below because Gson matches keys
     * case-sensitively, so the two fields fill independently and have separate getters,
     * getHotSpotDisL1 and getL1HotSpotDis.
     */
    @Expose
    @SerializedName("L1_HOT_SPOT_DIS")
    private String hotSpotDisL1 = "0";

    @Expose
    @SerializedName("maxTimeLocationResultsValid")
    private int maxTimeLocationResultsValid = 60000;

    @Expose
    @SerializedName("magApiCallDelayTime")
    private int magApiCallDelayTime = 3600000;

    /**
     * The field, the JSON key and the getter all spell it Loacation, so a rename has to change all
     * three together.
     */
    @Expose
    @SerializedName("oppListLoacationFailThreshold")
    private int oppListLoacationFailThreshold = 600000;

    @Expose
    @SerializedName("maxOppListLocationAttempts")
    private int maxOppListLocationAttempts = 4;

    /**
     * The default "0.1" is fractional, so a caller that converts it needs a decimal parse such as
     * Double.parseDouble; Integer.parseInt would throw NumberFormatException.
     */
    @Expose
    @SerializedName("Data_Usage_Update_Interval_In_Hours")
    private String dataUsageUpdateIntervalInHours = "0.1";

    @Expose
    @SerializedName("Sleep_Timer")
    private String sleepTimer = "60";

    @Expose
    @SerializedName("Super_Sleep_Timer")
    private String superSleepTimer = "5";

    @Expose
    @SerializedName("Timer_Connected")
    private String timerConnected = "0";

    @Expose
    @SerializedName("Keep_Alive_Timer_Max")
    private String keepAliveTimerMax = "145";

    /**
     * Last link of the chain that starts at autoConnectDbScriptOn; it copies
     * getAutoConnectDbScriptFlag, which is declared earlier, so it starts true.
     */
    @Expose
    @SerializedName("autoClickThroughEnabled")
    private Boolean autoClickThroughEnabled = getAutoConnectDbScriptFlag;

    @Expose
    @SerializedName("Keep_Alive_Count_Max")
    private String keepAliveCountMax = "0";

    /**
     * Read by both getRfRssiRange and getRfRssiRange2, which return the same value.
     */
    @Expose
    @SerializedName("RF_Rssi_Range")
    private String rfRssiRange = "0";

    @Expose
    @SerializedName("L1_Hot_Spot_Dis")
    private String l1HotSpotDis = "0";

    @Expose
    @SerializedName("Oppty_List_Update_Frequency")
    private String opptyListUpdateFrequency = "0";

    @Expose
    @SerializedName("User_Setting_Prompt")
    private String userSettingPrompt = "1";

    @Expose
    @SerializedName("Settings_Level")
    private String settingsLevel = "0";

    @Expose
    @SerializedName("Super_Cycle_Test_Mode")
    private String superCycleTestMode = "0";

    /**
     * Flags here are Strings with different spellings, "false" in this field and "N" in the next,
     * so each caller must compare against the exact form the data uses rather than a Boolean.
     */
    @Expose
    @SerializedName("Download_ANDSFList_Always")
    private String downloadANDSFListAlways = "false";

    @Expose
    @SerializedName("Data_Usage_Update_Over_Wifi_Only_Flag")
    private String dataUsageUpdateOverWifiOnlyFlag = "N";

    /**
     * The start 21600000 is below the end 79200000, and the same two numbers form the default of
     * optionDefaultActiveTime, but the fields are independent literals, so changing one does not
     * change the other.
     */
    @Expose
    @SerializedName("WiFiDisableReminderStartTime_ASW")
    private long wiFiDisableReminderStartTime = 21600000L;

    @Expose
    @SerializedName("WiFiDisableReminderEndTime_ASW")
    private long wiFiDisableReminderEndTime = 79200000L;

    @Expose
    @SerializedName("WiFiDisableReminderWaitTime_ASW")
    private long wiFiDisableReminderWaitTime = 10800000L;

    /**
     * The field is spelled rssiCollectionFrequency while the JSON key keeps
     * rssiColletionFrequency; correcting the key spelling would stop the field from being filled.
     */
    @Expose
    @SerializedName("rssiColletionFrequency")
    private int rssiCollectionFrequency = 10;

    /**
     * This field (optionNotify…) and the next (optionsNotifyWiFi…) share the default 14400000;
     * toString prints them under the labels optionsNotifyWiFiDefaultTime and
     * optionsWiFiTurnOnDefaultTime.
     */
    @Expose
    @SerializedName("optionNotifyDefaultTime")
    private int optionNotifyDefaultTime = 14400000;

    @Expose
    @SerializedName("optionsNotifyWiFiDefaultTime")
    private int optionsNotifyWiFiDefaultTime = 14400000;

    /**
     * This is long, while screenStatsUploadTimeInterval and dalteLioUploadTimeInterval share the
     * default 86400000 but are int.
     */
    @Expose
    @SerializedName("appStatusUploadTimeInterval")
    private long appStatusUploadTimeInterval = 86400000L;

    @Expose
    @SerializedName("mySpotsTimesConnectedAndFailed")
    private int mySpotsTimesConnectedAndFailed = 2;

    @Expose
    @SerializedName("hotspotDisconnectedNotificationTimer")
    private int hotspotDisconnectedNotificationTimer = 30000;

    @Expose
    @SerializedName("retryPingTestSleepTimerPeriod")
    private int retryPingTestSleepTimerPeriod = 30;

    @Expose
    @SerializedName("pingTestFrequency")
    private int pingTestFrequency = 30000;

    @Expose
    @SerializedName("pingTestMaxDuration")
    private int pingTestMaxDuration = 180000;

    /**
     * A pipe-separated list held as one String, so callers split it themselves; the default has
     * two entries.
     */
    @Expose
    @SerializedName("optionDefaultActiveTime")
    private String optionDefaultActiveTime = "21600000|79200000";

    /**
     * Five pipe-separated entries, the last of which is -1. Neither this field nor the next has a
     * setter, so neither is checked against timeIntervalPattern, which would reject the minus
     * sign.
     */
    @Expose
    @SerializedName("optionsNotifyWiFiTimes")
    private String optionsNotifyWiFiTimes = "7200000|14400000|21600000|28800000|-1";

    @Expose
    @SerializedName("optionsWiFiTurnOnTimes")
    private String optionsWiFiTurnOnTimes = "7200000|14400000|21600000|28800000|-1";

    /**
     * Can be replaced through setBlockedHotspotsTimeInterval, which keeps it matching
     * timeIntervalPattern; values from JSON skip that check.
     */
    @Expose
    @SerializedName("blockedHotspotsTimeInterval")
    private String blockedHotspotsTimeInterval = "3600000|86400000|0";

    private String timeIntervalPattern = "^[0-9]+((?:\\|[0-9]+)*)$";

    /**
     * A primitive boolean, unlike the boxed flags above, so a JSON null cannot make it null.
     */
    @Expose
    @SerializedName("blockedHotspotsUploadEnabled")
    private boolean blockedHotspotsUploadEnabled = true;

    /**
     * Note the singular Hotspot in this name against the plural in blockedHotspotsTimeInterval;
     * the two are separate fields with separate setters.
     */
    @Expose
    @SerializedName("blockedHotspotUploadTimeInterval")
    private long blockedHotspotUploadTimeInterval = 86400000L;

    @Expose
    @SerializedName("appDisableNotificationInterval")
    private int appDisableNotificationInterval = 604800000;

    @Expose
    @SerializedName("appDisableNotificationMaxFrequency")
    private int appDisableNotificationMaxFrequency = 3;

    @Expose
    @SerializedName("screenStatsUploadTimeInterval")
    private int screenStatsUploadTimeInterval = 86400000;

    @Expose
    @SerializedName("dalteLioUploadTimeInterval")
    private int dalteLioUploadTimeInterval = 86400000;

    @Expose
    @SerializedName("dalteLioLatencyCheckInterval")
    private int dalteLioLatencyCheckInterval = 5;

    /**
     * This is long, while userBehaviorDisconnectResetTime below is int; that int default
     * 1209600000 fits under Integer.MAX_VALUE 2147483647, but its int setter cannot take anything
     * larger.
     */
    @Expose
    @SerializedName("userBehaviorResetTime")
    private long userBehaviorResetTime = 604800000L;

    @Expose
    @SerializedName("userBehaviorDisconnectResetTime")
    private int userBehaviorDisconnectResetTime = 1209600000;

    @Expose
    @SerializedName("feedbackDialogDisplayDuration")
    private int feedbackDialogDisplayDuration = 60000;

    @Expose
    @SerializedName("ignoreFlagValueResetToFalseTimer")
    private int ignoreFlagValueResetToFalseTimer = 0;


    /**
     * @param entry
     *            entry
     */
    public void setBlockedHotspotsTimeInterval(final String entry) {
        // Pattern.matches compiles the pattern on each call and needs the whole entry to match. A
        // rejected entry is dropped silently and the previous value stays, so the caller gets no
        // sign of failure, and a null entry throws NullPointerException before any assignment.
        if (!Pattern.matches(timeIntervalPattern, entry)) {
            return;
        }
        // Reached only on a full match, for example "3600000|0".
        this.blockedHotspotsTimeInterval = entry;
    }

    /**
     * @return int
     */
    public int getLatestVersion() {
        return latestVersion;
    }

    /**
     * @return int
     */
    public int getUserEventsUploadTimeInterval() {
        return userEventsUploadTimeInterval;
    }

    /**
     * @return int
     */
    public int getLocationMaxWaitTime() {
        return locationMaxWaitTime;
    }

    /**
     * @return String
     */
    public String getUserSettingPrompt() {
        return userSettingPrompt;
    }

    /**
     * @return int
     */
    public int getLocationServiceTimerDelay() {
        return locationServiceTimerDelay;
    }

    /**
     * @return long
     */
    public long getWiFiDisableReminderEndTime() {
        return wiFiDisableReminderEndTime;
    }

    /**
     * @return int
     */
    public int getLocationUpdateInterval() {
        return locationUpdateInterval;
    }

    /**
     * @return long
     */
    public long getWiFiDisableReminderStartTime() {
        return wiFiDisableReminderStartTime;
    }

    /**
     * @return int
     */
    public int getMagApiCallDelayTime() {
        return magApiCallDelayTime;
    }

    /**
     * @return long
     */
    public long getWiFiDisableReminderWaitTime() {
        return wiFiDisableReminderWaitTime;
    }

    /**
     * @return String
     */
    public String getRfRssiRange() {
        return rfRssiRange;
    }

    /**
     * @return boolean
     */
    public boolean getBlockedHotspotsUploadEnabled() {
        // Returns the primitive field, so it is never null, unlike the Boolean getters.
        return blockedHotspotsUploadEnabled;
    }

    // Setter for batteryThreshold
    /**
     * @param batteryThreshold
     *            batteryThreshold
     */
    public void setBatteryThreshold(final String batteryThreshold) {
        // Stores the value as given, with no numeric check.
        this.batteryThreshold = batteryThreshold;
    }

    /**
     * @return int
     */
    public int getMatchCountMin() {
        return matchCountMin;
    }

    /**
     * @return int
     */
    public int getMaxOppListLocationAttempts() {
        return maxOppListLocationAttempts;
    }

    /**
     * @return int
     */
    public int getMaxScanTime() {
        return maxScanTime;
    }

    /**
     * @return int
     */
    public int getMaxTimeLocationResultsValid() {
        return maxTimeLocationResultsValid;
    }

    /**
     * @return float
     */
    public float getMinDistanceBetweenLocationUpdates() {
        return minDistanceBetweenLocationUpdates;
    }

    /**
     * @param status
     *            boolean
     */
    public void setBlockedHotspotsUploadEnabled(final boolean status) {
        this.blockedHotspotsUploadEnabled = status;
    }

    /**
     * @return int
     */
    public int getMinGpsAccuracy() {
        return minGpsAccuracy;
    }

    /**
     * @param timeInterval
     *            long
     */
    public void setBlockedHotspotUploadTimeInterval(final long timeInterval) {
        this.blockedHotspotUploadTimeInterval = timeInterval;
    }

    /**
     * @return int
     */
    public int getMinLatenceyValue() {
        return minLatenceyValue;
    }

    /**
     * @param duration
     *           duration
     */
    public void setFeedbackDialogDisplayDuration(final int duration) {
        this.feedbackDialogDisplayDuration = duration;
    }

    /**
     * @return int
     */
    public int getMinScanTime() {
        return minScanTime;
    }

    /**
     * @param time
     *            time
     */
    public void setHotspotDisconnectedNotificationTimer(final int time) {
        this.hotspotDisconnectedNotificationTimer = time;
    }

    /**
     * @return int
     */
    public int getMinTimeBetweenLocationUpdates() {
        return minTimeBetweenLocationUpdates;
    }

    /**
     * @param time
     *            time
     */
    public void setIgnoreFlagValueResetToFalseTimer(final int time) {
        this.ignoreFlagValueResetToFalseTimer = time;
    }

    /**
     * @return int
     */
    public int getMySpotsTimesConnectedAndFailed() {
        return mySpotsTimesConnectedAndFailed;
    }

    /**
     * @param time
     *            time
     */
    public void setMinScanTime(final int time) {
        // Stores any int, including one above maxScanTime or a negative one.
        this.minScanTime = time;
    }

    /**
     * @return int
     */
    public int getDalteLioLatencyCheckInterval() {
        return dalteLioLatencyCheckInterval;
    }

    /**
     * @param number
     *            number
     */
    public void setMySpotsTimesConnectedAndFailed(final int number) {
        this.mySpotsTimesConnectedAndFailed = number;
    }

    /**
     * @return int
     */
    public int getDalteLioUploadTimeInterval() {
        return dalteLioUploadTimeInterval;
    }

    /**
     * @param freq
     *            freq
     */
    public void setPingTestFrequency(final int freq) {
        // No range check here or in the ping setters below; zero or negative values are stored as
        // given.
        this.pingTestFrequency = freq;
    }

    /**
     * @param duration
     *            duration
     */
    public void setPingTestMaxDuration(final int duration) {
        this.pingTestMaxDuration = duration;
    }

    /**
     * @return int
     */
    public int getOppListLoacationFailThreshold() {
        return oppListLoacationFailThreshold;
    }

    /**
     * @param time
     *            time
     */
    public void setRetryPingTestSleepTimerPeriod(final int time) {
        this.retryPingTestSleepTimerPeriod = time;
    }

    /**
     * @return int
     */
    public int getOppMaxLocationFailedCycles() {
        return oppMaxLocationFailedCycles;
    }

    /**
     * @param bufferPeriod
     *            bufferPeriod
     */
    public void setScanTimeBufferPeriod(final int bufferPeriod) {
        // Like the other setters except setBlockedHotspotsTimeInterval, this accepts any value
        // without checking.
        this.scanTimeBufferPeriod = bufferPeriod;
    }

    /**
     * @return int
     */
    public int getOppResetLocationFailTime() {
        return oppResetLocationFailTime;
    }

    /**
     * @param value
     *            Super Sleep Timer
     */
    public void setSuperSleepTimer(String value) {
        // Keeps the String as given; it is not parsed or checked to be numeric.
        this.superSleepTimer = value;
    }

    /**
     * @return int
     */
    public int getOppTimesSeenMaxA() {
        return oppTimesSeenMaxA;
    }

    /**
     * @param value
     *            User Behavior Disconnect Reset Time
     */
    public void setUserBehaviorDisconnectResetTime(int value) {
        // Takes int to match its field, while setUserBehaviorResetTime takes long.
        this.userBehaviorDisconnectResetTime = value;
    }

    /**
     * @return int
     */
    public int getOppTimesSeenMaxB() {
        return oppTimesSeenMaxB;
    }

    /**
     * @param value
     *            User Behavior Reset Time
     */
    public void setUserBehaviorResetTime(long value) {
        this.userBehaviorResetTime = value;
    }

    /**
     * @return int
     */
    public int getOppTimesSeenMinA() {
        return oppTimesSeenMinA;
    }

    /**
     * @return int
     */
    public int getOppTimesSeenMinB() {
        return oppTimesSeenMinB;
    }

    /**
     * @return String
     */
    public String getOpptyListUpdateFrequency() {
        return opptyListUpdateFrequency;
    }

    /**
     * @return int
     */
    public int getAppDisableNotificationInterval() {
        return this.appDisableNotificationInterval;
    }

    /**
     * @return String
     */
    public String getOptionDefaultActiveTime() {
        return this.optionDefaultActiveTime;
    }

    /**
     * @return int
     */
    public int getAppDisableNotificationMaxFrequency() {
        return this.appDisableNotificationMaxFrequency;
    }

    /**
     * @return int
     */
    public int getOptionNotifyDefaultTime() {
        return optionNotifyDefaultTime;
    }

    /**
     * @return long
     */
    public long getAppStatusUploadTimeInterval() {
        return this.appStatusUploadTimeInterval;
    }

    /**
     * @return String
     */
    public String getOptionsNotifyWiFiTimes() {
        return this.optionsNotifyWiFiTimes;
    }

    /**
     * @return Boolean
     */
    public Boolean getAutoClickThroughEnabled() {
        // Returns the boxed value, which starts true from the initializer chain but can be null
        // after JSON null.
        return autoClickThroughEnabled;
    }

    /**
     * @return int
     */
    public int getOptionsNotifyWiFiDefaultTime() {
        return this.optionsNotifyWiFiDefaultTime;
    }

    /**
     * @return Boolean
     */
    public Boolean getAutoConnectDbScriptOn() {
        return autoConnectDbScriptOn;
    }

    /**
     * @return String
     */
    public String getOptionsWiFiTurnOnTimes() {
        return this.optionsWiFiTurnOnTimes;
    }

    /**
     * @return Boolean
     */
    public Boolean getAutoConnectJsScriptOn() {
        return autoConnectJsScriptOn;
    }

    /**
     * @return float
     */
    public float getPassiveMinDistance() {
        return passiveMinDistance;
    }

    /**
     * @return Boolean
     */
    public Boolean getAutoJsScriptFeedbackOn() {
        return autoJsScriptFeedbackOn;
    }

    /**
     * @return int
     */
    public int getPassiveMinTime() {
        return passiveMinTime;
    }

    /**
     * @return String
     */
    public String getBatteryThreshold() {
        return batteryThreshold;
    }

    /**
     * @return int
     */
    public int getPingTestFrequency() { return pingTestFrequency; }

    /**
     * @return Boolean
     */
    public Boolean getBlockClickThrough() {
        return blockClickThrough;
    }

    /**
     * @return int
     */
    public int getPingTestMaxDuration() { return  pingTestMaxDuration; }

    /**
     * @return String
     */
    public String getBlockedHotspotsTimeInterval() {
        return this.blockedHotspotsTimeInterval;
    }

    /**
     * @return String
     */
    public String getRfRssiRange2() {
        // Returns the same field as getRfRssiRange.
        return rfRssiRange;
    }

    /**
     * @return long
     */
    public long getBlockedHotspotUploadTimeInterval() {
        return blockedHotspotUploadTimeInterval;
    }

    /**
     * @return int
     */
    public int getRetryLoginAttempts() {
        return retryLoginAttempts;
    }

    /**
     * @return String
     */
    public String getDataUsageUpdateIntervalInHours() {
        return dataUsageUpdateIntervalInHours;
    }

    /**
     * @return int
     */
    public int getRetryPingTestSleepTimerPeriod() { return retryPingTestSleepTimerPeriod; }

    /**
     * @return String
     */
    public String getDataUsageUpdateOverWifiOnlyFlag() {
        return dataUsageUpdateOverWifiOnlyFlag;
    }

    /**
     * @return int
     */
    public int getRssiCollectionFrequency() {
        return rssiCollectionFrequency;
    }

    /**
     * @return String
     */
    public String getDownloadANDSFListAlways() {
        // Returns text, so a caller must compare the string; Boolean.parseBoolean turns "false"
        // into false.
        return downloadANDSFListAlways;
    }

    /**
     * @return int
     */
    public int getRssiRange() {
        return rssiRange;
    }

    /**
     * @return int
     */
    public int getDownloadL1L2RefreshRate() {
        return downloadL1L2refreshRate;
    }

    /**
     * @return int
     */
    public int getDownloadL1L2RetryRate() {
        return downloadL1L2retryRate;
    }

    /**
     * @return int
     */
    public int getScanTimeBufferPeriod() {
        return scanTimeBufferPeriod;
    }

    /**
     * @return int
     */
    public int getScreenStatsUploadTimeInterval() {
        return this.screenStatsUploadTimeInterval;
    }

    /**
     * @return int
     */
    public int getEulaReminderWaitTime() {
        return eulaReminderWaitTime;
    }

    /**
     * @return Boolean
     */
    public Boolean getSendAllScanTimes() {
        // Returns the JSON value if the key was present, otherwise the false copied from
        // userEventsUploadEnabled at construction.
        return sendAllScanTimes;
    }

    /**
     * @return int
     */
    public int getFeedbackDialogDisplayDuration() {
        return feedbackDialogDisplayDuration;
    }

    /**
     * @return String
     */
    public String getSettingsLevel() {
        return settingsLevel;
    }

    /**
     * @return Boolean
     */
    public Boolean getAutoConnectDbScriptFlag() {
        // Returns the field bound to the JSON key getAutoConnectDbScript; nothing is computed
        // here.
        return getAutoConnectDbScriptFlag;
    }

    /**
     * @return String
     */
    public String getSleepTimer() {
        return sleepTimer;
    }

    /**
     * @return int
     */
    public int getHotspotDisconnectedNotificationTimer() {
        return this.hotspotDisconnectedNotificationTimer;
    }

    /**
     * @return String
     */
    public String getSuperCycleTestMode() {
        return superCycleTestMode;
    }

    /**
     * @return int
     */
    public int getIgnoreFlagValueResetToFalseTimer() { return ignoreFlagValueResetToFalseTimer; }

    /**
     * @return String
     */
    public String getSuperSleepTimer() {
        return superSleepTimer;
    }

    /**
     * @return String
     */
    public String getKeepAliveCountMax() {
        return keepAliveCountMax;
    }

    /**
     * @return String
     */
    public String getTimerConnected() {
        return timerConnected;
    }

    /**
     * @return String
     */
    public String getKeepAliveTimerMax() {
        return keepAliveTimerMax;
    }

    /**
     * @return int
     */
    public int getUrlMinLatency() {
        return urlMinLatency;
    }

    /**
     * @return String
     */
    public String getHotSpotDisL1() {
        return hotSpotDisL1;
    }

    /**
     * @return int
     */
    public int getUserBehaviorDisconnectResetTime() { return userBehaviorDisconnectResetTime; }

    /**
     * @return String
     */
    public String getL1HotSpotDis() {
        return l1HotSpotDis;
    }

    /**
     * @return long
     */
    public long getUserBehaviorResetTime() {
        return userBehaviorResetTime;
    }

    /**
     * @return int
     */
    public int getLatencyIntervalCheck() {
        return latencyIntervalCheck;
    }

    /**
     * @return Boolean
     */
    public Boolean getUserEventsUploadEnabled() {
        // May return null after a JSON null, so unboxing it in a condition would throw
        // NullPointerException.
        return userEventsUploadEnabled;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and other values are not. Some labels differ from
        // the field names: getAutoConnectDbScript, l1HOTSPOTDIS, rFRssiRange, and the
        // WiFiDisableReminder…_ASW labels use the JSON keys. Output stops at
        // screenStatsUploadTimeInterval, so the blocked-hotspot fields, both dalteLio fields, both
        // userBehavior times, feedbackDialogDisplayDuration and ignoreFlagValueResetToFalseTimer
        // are left out.
        return "ParamListTable{" +
                "userEventsUploadEnabled=" + userEventsUploadEnabled +
                ", userEventsUploadTimeInterval=" + userEventsUploadTimeInterval +
                ", minDistanceBetweenLocationUpdates=" + minDistanceBetweenLocationUpdates +
                ", sendAllScanTimes=" + sendAllScanTimes +
                ", minTimeBetweenLocationUpdates=" + minTimeBetweenLocationUpdates +
                ", eulaReminderWaitTime=" + eulaReminderWaitTime +
                ", locationServiceTimerDelay=" + locationServiceTimerDelay +
                ", locationMaxWaitTime=" + locationMaxWaitTime +
                ", locationUpdateInterval=" + locationUpdateInterval +
                ", numberOfScans='" + numberOfScans + '\'' +
                ", batteryThreshold='" + batteryThreshold + '\'' +
                ", minScanTime=" + minScanTime +
                ", scanTimeBufferPeriod=" + scanTimeBufferPeriod +
                ", maxScanTime=" + maxScanTime +
                ", downloadL1L2retryRate=" + downloadL1L2retryRate +
                ", downloadL1L2refreshRate=" + downloadL1L2refreshRate +
                ", latestVersion=" + latestVersion +
                ", minLatenceyValue=" + minLatenceyValue +
                ", minGpsAccuracy=" + minGpsAccuracy +
                ", autoConnectDbScriptOn=" + autoConnectDbScriptOn +
                ", autoJsScriptFeedbackOn=" + autoJsScriptFeedbackOn +
                ", autoConnectJsScriptOn=" + autoConnectJsScriptOn +
                ", getAutoConnectDbScript=" + getAutoConnectDbScriptFlag +
                ", urlMinLatency=" + urlMinLatency +
                ", retryLoginAttempts=" + retryLoginAttempts +
                ", blockClickThrough=" + blockClickThrough +
                ", latencyIntervalCheck=" + latencyIntervalCheck +
                ", matchCountMin=" + matchCountMin +
                ", rssiRange=" + rssiRange +
                ", oppTimesSeenMaxB=" + oppTimesSeenMaxB +
                ", oppTimesSeenMinB=" + oppTimesSeenMinB +
                ", passiveMinTime=" + passiveMinTime +
                ", passiveMinDistance=" + passiveMinDistance +
                ", oppMaxLocationFailedCycles=" + oppMaxLocationFailedCycles +
                ", oppResetLocationFailTime=" + oppResetLocationFailTime +
                ", oppTimesSeenMinA=" + oppTimesSeenMinA +
                ", oppTimesSeenMaxA=" + oppTimesSeenMaxA +
                ", l1HOTSPOTDIS='" + hotSpotDisL1 + '\'' +
                ", maxTimeLocationResultsValid=" + maxTimeLocationResultsValid +
                ", magApiCallDelayTime=" + magApiCallDelayTime +
                ", oppListLoacationFailThreshold=" + oppListLoacationFailThreshold +
                ", maxOppListLocationAttempts=" + maxOppListLocationAttempts +
                ", dataUsageUpdateIntervalInHours='" + dataUsageUpdateIntervalInHours + '\'' +
                ", sleepTimer='" + sleepTimer + '\'' +
                ", superSleepTimer='" + superSleepTimer + '\'' +
                ", timerConnected='" + timerConnected + '\'' +
                ", keepAliveTimerMax='" + keepAliveTimerMax + '\'' +
                ", autoClickThroughEnabled=" + autoClickThroughEnabled +
                ", keepAliveCountMax='" + keepAliveCountMax + '\'' +
                ", rFRssiRange='" + rfRssiRange + '\'' +
                ", l1HotSpotDis='" + l1HotSpotDis + '\'' +
                ", opptyListUpdateFrequency='" + opptyListUpdateFrequency + '\'' +
                ", userSettingPrompt='" + userSettingPrompt + '\'' +
                ", settingsLevel='" + settingsLevel + '\'' +
                ", superCycleTestMode='" + superCycleTestMode + '\'' +
                ", downloadANDSFListAlways='" + downloadANDSFListAlways + '\'' +
                ", dataUsageUpdateOverWifiOnlyFlag='" + dataUsageUpdateOverWifiOnlyFlag + '\'' +
                ", WiFiDisableReminderStartTime_ASW=" + wiFiDisableReminderStartTime +
                ", WiFiDisableReminderEndTime_ASW=" + wiFiDisableReminderEndTime +
                ", WiFiDisableReminderWaitTime_ASW=" + wiFiDisableReminderWaitTime +
                ", rssiCollectionFrequency=" + rssiCollectionFrequency +
                ", optionsNotifyWiFiDefaultTime=" + optionNotifyDefaultTime +
                ", optionsWiFiTurnOnDefaultTime=" + optionsNotifyWiFiDefaultTime +
                ", appStatusUploadTimeInterval=" + appStatusUploadTimeInterval +
                ", mySpotsTimesConnectedAndFailed=" + mySpotsTimesConnectedAndFailed +
                ", hotspotDisconnectedNotificationTimer=" + hotspotDisconnectedNotificationTimer +
                ", retryPingTestSleepTimerPeriod=" + retryPingTestSleepTimerPeriod +
                ", pingTestFrequency=" + pingTestFrequency +
                ", pingTestMaxDuration=" + pingTestMaxDuration +
                ", optionDefaultActiveTime='" + optionDefaultActiveTime + '\'' +
                ", optionsNotifyWiFiTimes='" + optionsNotifyWiFiTimes + '\'' +
                ", optionsWiFiTurnOnTimes='" + optionsWiFiTurnOnTimes + '\'' +
                ", appDisableNotificationInterval=" + appDisableNotificationInterval +
                ", appDisableNotificationMaxFrequency=" + appDisableNotificationMaxFrequency +
                ", screenStatsUploadTimeInterval=" + screenStatsUploadTimeInterval +
                '}';
    }

    /**
     * Returns the raw String, "2" by default, and leaves parsing to the caller.
     */
    public String getNumberOfScansValue() {
        return numberOfScans;
    }
}
