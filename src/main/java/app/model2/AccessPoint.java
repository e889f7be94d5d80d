package app.model2;

import t1.a_2;
import t1.c_2;

/**
 * One access point entry. Every field starts null and stays null until its setter runs. No getter
 * substitutes a default, so callers must handle null for any field.
 */
public class AccessPoint {

    @c_2("SSID")
    @a_2
    private String ssid;
    @c_2("MAC_Address")
    @a_2
    private String macAddress;
    /**
     * Typed Object, unlike its neighbours, so whatever value is assigned is kept as is. Callers
     * must check its runtime type before casting it.
     */
    @c_2("True-Client-IP")
    @a_2
    private Object trueClientIp;
    /**
     * Coordinates are kept as text, not numbers. Parsing is left to callers, and a null value
     * makes Double.parseDouble throw.
     */
    @c_2("Latitude")
    @a_2
    private String latitude;
    @c_2("Longitude")
    @a_2
    private String longitude;
    @c_2("Cell_LAC")
    @a_2
    private String cellLac;
    @c_2("Network_Type")
    @a_2
    private String networkType;
    @c_2("Encryption_Type")
    @a_2
    private String encryptionType;
    @c_2("Open_to_internet")
    @a_2
    private String openToInternet;
    @c_2("Channel")
    @a_2
    private String channel;
    @c_2("Protocol_802_11")
    @a_2
    private String protocol80211;
    /**
     * Speeds, latency, RSSI and failure percentage are all strings. Compare or average them only
     * after parsing, because string order differs from numeric order ("10" sorts before "9").
     */
    @c_2("Avg_upload_speed")
    @a_2
    private String avgUploadSpeed;
    @c_2("Avg_download_speed")
    @a_2
    private String avgDownloadSpeed;
    @c_2("Avg_roundtrip_latency")
    @a_2
    private String avgRoundtripLatency;
    @c_2("Avg_dB_wifi_RSSI")
    @a_2
    private String avgWifiRssi;
    @c_2("Do_Not_Connect_List")
    @a_2
    private String doNotConnectList;
    @c_2("Pct_Connection_Fail")
    @a_2
    private String pctConnectionFail;
    @c_2("WISE_Rating")
    @a_2
    private String wiseRating;
    @c_2("wifi_level")
    @a_2
    private String wifiLevel;
    /**
     * Boxed Integer, so it may be null. Unboxing it into an int without a check throws
     * NullPointerException.
     */
    @c_2("Diag_Report_Count")
    @a_2
    private Integer diagReportCount;
    @c_2("Hist_User_Count")
    @a_2
    private String histUserCount;
    @c_2("Avg_Users_Day")
    @a_2
    private String avgUsersDay;
    @c_2("Match_Count")
    @a_2
    private String matchCount;
    @c_2("top_N_SampleCells")
    @a_2
    private String topNSampleCells;
    @c_2("Accuracy")
    @a_2
    private String accuracy;
    /**
     * Held as a plain String and returned unchanged by getPassword.
     */
    @c_2("password")
    @a_2
    private String password;
    /**
     * This and nonBusiness are Integer values despite their "is" names. They are not booleans and
     * may be null, so test them against a number, not with a boolean check.
     */
    @c_2("isClickThrough")
    @a_2
    private Integer clickThrough;
    @c_2("isNonBusiness")
    @a_2
    private Integer nonBusiness;

    /**
     * Accessors are in no particular order, and each one reads or writes only its own field, with
     * no validation or conversion.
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
