package app.opportunity;

import app.json.ColumnName;
import app.json.Expose;

/**
 * Every value here is a String, counts and coordinates included, so callers must parse it and
 * allow for null.
 */
public class WifiScanRecord {

@ColumnName("devType")
@Expose
private String devType;
@ColumnName("msisdn")
@Expose
private String msisdn;
@ColumnName("macAddress")
@Expose
private String macAddress;
@ColumnName("ssid")
@Expose
private String ssid;
@ColumnName("cellLac")
@Expose
private String cellLac;
/**
 * Here the names are encryptType, lat and lon, while WifiAccessPoint uses encryptionType, latitude
 * and longitude. Copying between the two must map each field by hand.
 */
@ColumnName("encryptType")
@Expose
private String encryptType;
/**
 * This is a count held as text. "3" + 1 yields "31", so Integer.parseInt must run before adding.
 */
@ColumnName("timesSeen")
@Expose
private String timesSeen;
@ColumnName("lastTimeSeen")
@Expose
private String lastTimeSeen;
@ColumnName("lat")
@Expose
private String lat;
@ColumnName("lon")
@Expose
private String lon;
@ColumnName("accuracy")
@Expose
private String accuracy;
@ColumnName("provider")
@Expose
private String provider;
@ColumnName("timezone")
@Expose
private String timezone;
/**
 * User settings are text, not booleans. Compare the exact string rather than relying on a default.
 */
@ColumnName("userSettingDoNotConnect")
@Expose
private String userSettingDoNotConnect;
@ColumnName("userSettingPrompt")
@Expose
private String userSettingPrompt;
@ColumnName("carrierCode")
@Expose
private String carrierCode;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTimesSeen(String timesSeen) {
        this.timesSeen = timesSeen;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUserSettingDoNotConnect(String userSettingDoNotConnect) {
        this.userSettingDoNotConnect = userSettingDoNotConnect;
    }

    public void setUserSettingPrompt(String userSettingPrompt) {
        this.userSettingPrompt = userSettingPrompt;
    }

    public String getAccuracy() {
        return this.accuracy;
    }

    public String getCellLac() {
        return this.cellLac;
    }

    public String getDevType() {
        return this.devType;
    }

    public String getEncryptType() {
        return this.encryptType;
    }

    public String getLastTimeSeen() {
        return this.lastTimeSeen;
    }

    public String getLat() {
        return this.lat;
    }

    public String getLon() {
        return this.lon;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public String getCarrierCode() {
        return this.carrierCode;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getTimesSeen() {
        return this.timesSeen;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getUserSettingDoNotConnect() {
        return this.userSettingDoNotConnect;
    }

    public String getUserSettingPrompt() {
        return this.userSettingPrompt;
    }

    public void setAccuracy(String str) {
        this.accuracy = str;
    }

    public void setCellLac(String str) {
        this.cellLac = str;
    }

    public void setDevType(String str) {
        this.devType = str;
    }

    public void setEncryptType(String str) {
        this.encryptType = str;
    }

    public void setLastTimeSeen(String str) {
        this.lastTimeSeen = str;
    }

    public void setLat(String str) {
        this.lat = str;
    }

    public void setLon(String str) {
        this.lon = str;
    }

    public void setMacAddress(String str) {
        this.macAddress = str;
    }

    public void setMsisdn(String str) {
        this.msisdn = str;
    }

    public void setCarrierCode(String str) {
        this.carrierCode = str;
    }

}
