/*
 * Holds one row of an access-point table as Gson reads it from JSON or writes it back, with each
 * field bound to an exact, case-sensitive key through @SerializedName. ApTable holds a list of
 * these under the "TABLE_AP" key, so a whole table is parsed in one Gson call and each array
 * element becomes one instance. Most values are kept as text, three counters are boxed Integers
 * and one value is an untyped Object, so callers convert numbers themselves. The class has no
 * logic of its own: each accessor reads or replaces one field, and nothing is validated or
 * derived.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccessPoint {

    @SerializedName("SSID")
    @Expose
    private String ssid;
    @SerializedName("MAC_Address")
    @Expose
    private String macAddress;
    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives: a string stays a String, a
     * number becomes a Double, an object becomes a map, and null stays null. Callers must check
     * the runtime type before using it.
     */
    @SerializedName("True-Client-IP")
    @Expose
    private Object trueClientIp;
    /**
     * Coordinates are stored as text. A JSON number under this key is read into the string as its
     * digits, so code that needs a double must parse it and must handle a null or malformed value.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    @SerializedName("Cell_LAC")
    @Expose
    private String cellLac;
    @SerializedName("Network_Type")
    @Expose
    private String networkType;
    @SerializedName("Encryption_Type")
    @Expose
    private String encryptionType;
    @SerializedName("Open_to_internet")
    @Expose
    private String openToInternet;
    @SerializedName("Channel")
    @Expose
    private String channel;
    @SerializedName("Protocol_802_11")
    @Expose
    private String protocol80211;
    @SerializedName("Avg_upload_speed")
    @Expose
    private String avgUploadSpeed;
    @SerializedName("Avg_download_speed")
    @Expose
    private String avgDownloadSpeed;
    @SerializedName("Avg_roundtrip_latency")
    @Expose
    private String avgRoundtripLatency;
    @SerializedName("Avg_dB_wifi_RSSI")
    @Expose
    private String avgWifiRssi;
    @SerializedName("Do_Not_Connect_List")
    @Expose
    private String doNotConnectList;
    @SerializedName("Pct_Connection_Fail")
    @Expose
    private String pctConnectionFail;
    @SerializedName("WISE_Rating")
    @Expose
    private String wiseRating;
    @SerializedName("wifi_level")
    @Expose
    private String wifiLevel;
    /**
     * Boxed Integer rather than int, so an absent or null key leaves it null instead of 0. A JSON
     * value that is not a whole number makes Gson throw while parsing.
     */
    @SerializedName("Diag_Report_Count")
    @Expose
    private Integer diagReportCount;
    @SerializedName("Hist_User_Count")
    @Expose
    private String histUserCount;
    @SerializedName("Avg_Users_Day")
    @Expose
    private String avgUsersDay;
    @SerializedName("Match_Count")
    @Expose
    private String matchCount;
    /**
     * Held as one string rather than a list, so any structure inside it is left for the caller to
     * split.
     */
    @SerializedName("top_N_SampleCells")
    @Expose
    private String topNSampleCells;
    @SerializedName("Accuracy")
    @Expose
    private String accuracy;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Read from the "isClickThrough" key as a number, not a boolean. A JSON true or false here
     * fails to parse into this Integer, and a missing key leaves null.
     */
    @SerializedName("isClickThrough")
    @Expose
    private Integer clickThrough;
    /**
     * Follows the same rules as clickThrough: the "isNonBusiness" key carries a whole number, and
     * a missing key leaves null.
     */
    @SerializedName("isNonBusiness")
    @Expose
    private Integer nonBusiness;

    /**
     * Getters hand back the stored reference or boxed value as is, so any of them can return null
     * when its key was missing from the parsed JSON.
     */
    public String getWifiLevel() {
        return wifiLevel;
    }

    public String getWiseRating() {
        return wiseRating;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAvgWifiRssi(String avgWifiRssi) {
        this.avgWifiRssi = avgWifiRssi;
    }

    public void setAvgDownloadSpeed(String avgDownloadSpeed) {
        this.avgDownloadSpeed = avgDownloadSpeed;
    }

    public void setAvgRoundtripLatency(String avgRoundtripLatency) {
        this.avgRoundtripLatency = avgRoundtripLatency;
    }

    public void setAvgUploadSpeed(String avgUploadSpeed) {
        this.avgUploadSpeed = avgUploadSpeed;
    }

    public void setAvgUsersDay(String avgUsersDay) {
        this.avgUsersDay = avgUsersDay;
    }

    public void setCellLac(String cellLac) {
        this.cellLac = cellLac;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDiagReportCount(Integer diagReportCount) {
        this.diagReportCount = diagReportCount;
    }

    public void setDoNotConnectList(String doNotConnectList) {
        this.doNotConnectList = doNotConnectList;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setHistUserCount(String histUserCount) {
        this.histUserCount = histUserCount;
    }

    public void setClickThrough(Integer clickThrough) {
        this.clickThrough = clickThrough;
    }

    public void setNonBusiness(Integer nonBusiness) {
        this.nonBusiness = nonBusiness;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMatchCount(String matchCount) {
        this.matchCount = matchCount;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOpenToInternet(String openToInternet) {
        this.openToInternet = openToInternet;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPctConnectionFail(String pctConnectionFail) {
        this.pctConnectionFail = pctConnectionFail;
    }

    public void setProtocol80211(String protocol80211) {
        this.protocol80211 = protocol80211;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setTopNSampleCells(String topNSampleCells) {
        this.topNSampleCells = topNSampleCells;
    }

    public String getAvgWifiRssi() {
        return avgWifiRssi;
    }

    /**
     * Accepts any object. When this instance is serialized, Gson writes the value according to its
     * runtime type.
     */
    public void setTrueClientIp(Object trueClientIp) {
        this.trueClientIp = trueClientIp;
    }

    public String getAvgDownloadSpeed() {
        return avgDownloadSpeed;
    }

    public void setWifiLevel(String wifiLevel) {
        this.wifiLevel = wifiLevel;
    }

    public String getAvgRoundtripLatency() {
        return avgRoundtripLatency;
    }

    public void setWiseRating(String wiseRating) {
        this.wiseRating = wiseRating;
    }

    public String getAvgUploadSpeed() {
        return avgUploadSpeed;
    }

    public String getAvgUsersDay() {
        return avgUsersDay;
    }

    public String getCellLac() {
        return cellLac;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getDiagReportCount() {
        return diagReportCount;
    }

    public String getDoNotConnectList() {
        return doNotConnectList;
    }

    public String getEncryptionType() {
        return encryptionType;
    }

    public String getHistUserCount() {
        return histUserCount;
    }

    public Integer getClickThrough() {
        return clickThrough;
    }

    public Integer getNonBusiness() {
        return nonBusiness;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMatchCount() {
        return matchCount;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOpenToInternet() {
        return openToInternet;
    }

    public String getPassword() {
        return password;
    }

    public String getPctConnectionFail() {
        return pctConnectionFail;
    }

    public String getProtocol80211() {
        return protocol80211;
    }

    public String getSsid() {
        return ssid;
    }

    public String getTopNSampleCells() {
        return topNSampleCells;
    }

    public Object getTrueClientIp() {
        return trueClientIp;
    }
}
