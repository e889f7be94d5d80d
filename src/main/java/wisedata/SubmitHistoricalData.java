/*
 * Carries one historical report as plain strings, counts and share flags included, so callers turn
 * numbers into text before setting them. Only the BSSID can be read back; every other field is
 * write-only here.
 */
package wisedata;

/**
 * Historical (social sharing) report of the current network.
 */
public class SubmitHistoricalData {

    private String ssid;
    private String bssid;
    private String phoneNumber;
    /**
     * Counts are strings, not numbers: the caller picks the text form, and an unset count stays
     * null rather than zero.
     */
    private String sessionCount;
    private String retryCount;
    private String networkType;
    private String appVersion;
    private String osVersion;
    private String deviceModel;
    /**
     * The three share flags are independent strings; nothing here keeps them consistent with one
     * another.
     */
    private String facebookShared;
    private String twitterShared;
    private String otherShared;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * This is the only getter, so the BSSID is the one value a caller can read back after setting
     * it.
     */
    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSessionCount(String sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setFacebookShared(String facebookShared) {
        this.facebookShared = facebookShared;
    }

    public void setTwitterShared(String twitterShared) {
        this.twitterShared = twitterShared;
    }

    public void setOtherShared(String otherShared) {
        this.otherShared = otherShared;
    }
}
