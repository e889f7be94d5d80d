/*
 * Collects one hotspot reading for upload: identity, location, radio, speed and user-feedback
 * values, each filled by its own setter. Almost every value is a string, so callers format numbers
 * themselves. The two integer readings are boxed, so an unset one stays null. Nothing in the class
 * reads a value back.
 */
package wisedata;

/**
 * The reported hotspot. Fields left null (unknown readings) are left out of the JSON.
 */
public class SubmitHotspotData {

    private String macAddress;
    private String ssid;
    /**
     * Latitude, longitude and accuracy are text, so their precision is whatever string the caller
     * passes.
     */
    private String lat;
    private String lon;
    private String accuracy;
    private String provider;
    private String cellLac;
    private String encryptType;
    /**
     * Boxed, so it is null until set. The setter takes a primitive int, so once set the value can
     * never go back to null.
     */
    private Integer pingResult;
    private Integer channelFrequency;
    private String wifiStandard;
    /**
     * Speeds, latency and signal strength are stored as text with no unit attached here; the
     * caller decides the unit.
     */
    private String uploadSpeed;
    private String downloadSpeed;
    private String latency;
    private String signalStrength;
    private String cost;
    private String userRating;
    /**
     * The counts and yes/no answers below are strings as well, so an unset one stays null instead
     * of 0 or false.
     */
    private String dropCount;
    private String connectFailCount;
    private String loginRequired;
    private String captivePortal;
    private String matchCount;
    private String userBlocked;

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setCellLac(String cellLac) {
        this.cellLac = cellLac;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setPingResult(int pingResult) {
        this.pingResult = pingResult;
    }

    public void setChannelFrequency(int channelFrequency) {
        this.channelFrequency = channelFrequency;
    }

    public void setWifiStandard(String wifiStandard) {
        this.wifiStandard = wifiStandard;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public void setDropCount(String dropCount) {
        this.dropCount = dropCount;
    }

    public void setConnectFailCount(String connectFailCount) {
        this.connectFailCount = connectFailCount;
    }

    public void setLoginRequired(String loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setCaptivePortal(String captivePortal) {
        this.captivePortal = captivePortal;
    }

    public void setMatchCount(String matchCount) {
        this.matchCount = matchCount;
    }

    public void setUserBlocked(String userBlocked) {
        this.userBlocked = userBlocked;
    }
}
