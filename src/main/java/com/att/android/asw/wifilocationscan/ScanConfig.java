/*
 * Holds the device identity and the timing and accuracy values that ScanScheduler and
 * WifiLocationScanManager read on each scheduling pass. The identity strings are fixed by create.
 * Every other value starts at a default and can be changed through its setter, which stores it
 * without validation. The scheduler and the manager share the same instance, so a setter call
 * takes effect at the next scheduling pass.
 */
package com.att.android.asw.wifilocationscan;

/**
 * Contains configuration settings for the Location Scan. Use {@link #create(String, String,
 * String, String, String)} to create a new config object.
 */
public class ScanConfig {

    /**
     * Identity values are set only through create and have no setters.
     */
    private String imsi;
    private String imei;
    private String appName;
    private String deviceMacAddress;
    private String msisdn;

    private float accuracyThreshold = 40;
    /**
     * Derived by setScanIntervalMillis as the interval plus 30000 ms; the default 330000 matches
     * the default 300000 interval.
     */
    private long windowMillis = 330000;
    /**
     * Zero, the default, disables scheduling: the scheduler returns no times and pollForScan does
     * nothing.
     */
    private int scansPerDay = 0;
    /**
     * Minute of the day used as the lower bound for random scan times; 1000 is 16:40. For today
     * the scheduler raises it to the current minute when that is later and the scans still fit.
     */
    private int earliestMinute = 1000;
    private int scanWindowStart = 360;
    /**
     * 1260 is 21:00. The scheduler picks minutes up to and including this value, and nextScanTime
     * uses it to place the end of the scan window.
     */
    private int scanWindowEnd = 1260;
    private long scanTimeoutMillis = 60000L;
    private long scanIntervalMillis = 300000L;
    /**
     * Backs getLocationTimeoutMillis and setLocationTimeoutMillis.
     */
    private long minAccuracy = 10000L;
    /**
     * Minimum gap between any two scheduled times; 600000 ms is 10 minutes. To schedule today, the
     * scheduler also needs 10 minutes per scan left before the window end.
     */
    private long dedupToleranceMillis = 600000;
    /**
     * Backs getMinAccuracy and setMinAccuracy.
     */
    private float scanWindowStart2 = 10;
    private long retryDelayMillis = 60000;

    /**
     * Private, so instances come only from create.
     */
    private ScanConfig() { }

    /**
     * Fills only the five identity fields; all timing values keep their field defaults, and null
     * arguments are stored unchanged.
     */
    public static ScanConfig create(String imsi, String imei, String deviceMacAddress, String appName, String msisdn) {

        ScanConfig config = new ScanConfig();
        config.imsi = imsi;
        config.imei = imei;
        config.deviceMacAddress = deviceMacAddress;
        config.appName = appName;
        config.msisdn = msisdn;

        return config;
    }

    public float getAccuracyThreshold() {
        return accuracyThreshold;
    }

    public long getWindowMillis(){
        return windowMillis;
    }

//    The minute of the day at which the scan window ends
    public int getScanWindowEnd(){
        return scanWindowEnd;
    }

    public long getScanTimeoutMillis() {
        return scanTimeoutMillis;
    }

    public long getScanIntervalMillis() {
        return scanIntervalMillis;
    }

    /**
     * Also rewrites windowMillis, e.g. an interval of 120000 gives a window of 150000; a later
     * setWindowMillis call overrides that.
     */
    public void setScanIntervalMillis(long scanIntervalMillis) {
        this.scanIntervalMillis = scanIntervalMillis;

        //  The window extends 30 seconds past the scan interval.
        setWindowMillis(scanIntervalMillis + 30000L);
    }

    /**
     * Returns the float scanWindowStart2 value, 10 by default, not the long minAccuracy field.
     */
    public float getMinAccuracy() {
        return scanWindowStart2;
    }

    public int getScanWindowStart() {
        return scanWindowStart;
    }

    public int getEarliestMinute() {
        return earliestMinute;
    }

    /**
     * Returns the minAccuracy field, 10000 by default.
     */
    public long getLocationTimeoutMillis() {
        return minAccuracy;
    }

    public void setLocationTimeoutMillis(long minAccuracy) {
        this.minAccuracy = minAccuracy;
    }

    /**
     * Returns the String that represents this device's MAC address.
     *
     * @return              the String representation of this device's MAC address.
     */
    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public long getDedupToleranceMillis() {
        return dedupToleranceMillis;
    }

    public int getScansPerDay() {
        return scansPerDay;
    }

    /**
     * Returns the phone number (MSISDN).
     *
     * @return              the phone number
     */
    public String getMsisdn() {
        return msisdn;
    }

    public long getRetryDelayMillis() {
        return retryDelayMillis;
    }

    public void setAccuracyThreshold(float accuracyThreshold) { this.accuracyThreshold = accuracyThreshold; }

    public void setWindowMillis(long windowMillis) { this.windowMillis = windowMillis; }

    public void setScanWindowEnd(int scanWindowEnd) { this.scanWindowEnd = scanWindowEnd; }

    public void setScanTimeoutMillis(long scanTimeoutMillis) { this.scanTimeoutMillis = scanTimeoutMillis; }

    public void setMinAccuracy(float minAccuracy) { this.scanWindowStart2 = minAccuracy; }

    public void setScanWindowStart(int scanWindowStart) { this.scanWindowStart = scanWindowStart; }

    public void setEarliestMinute(int earliestMinute) { this.earliestMinute = earliestMinute; }

    public void setScansPerDay(int scansPerDay) {this.scansPerDay = scansPerDay;}

    public void setDedupToleranceMillis(long dedupToleranceMillis) { this.dedupToleranceMillis = dedupToleranceMillis; }

    public String getImsi() {
        return imsi;
    }

    public String getImei() {
        return imei;
    }

    public String getAppName() {
        return appName;
    }

    public void setRetryDelayMillis(long retryDelayMillis) { this.retryDelayMillis = retryDelayMillis; }
}
