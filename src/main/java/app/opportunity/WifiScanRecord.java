/*
 * Gson model for one scanned Wi-Fi record tied to a device: device type, phone number, MAC
 * address, ssid, cell area, encryption, sighting count and time, position, time zone, two user
 * settings and a carrier code. Every field is a String mapped to the JSON key of the same name,
 * with a plain getter and setter, and nothing is checked or converted here.
 */
package app.opportunity;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class WifiScanRecord {

@SerializedName("devType")
@Expose
private String devType;
@SerializedName("msisdn")
@Expose
private String msisdn;
@SerializedName("macAddress")
@Expose
private String macAddress;
@SerializedName("ssid")
@Expose
private String ssid;
@SerializedName("cellLac")
@Expose
private String cellLac;
/**
 * Key names differ from WifiAccessPoint (encryptType, lat, lon instead of encryptionType,
 * latitude, longitude), so moving data between the two models means mapping each field by hand.
 */
@SerializedName("encryptType")
@Expose
private String encryptType;
/**
 * A string rather than a number, so counting or comparing needs parsing by the caller, and a
 * non-numeric value passes through unchanged.
 */
@SerializedName("timesSeen")
@Expose
private String timesSeen;
@SerializedName("lastTimeSeen")
@Expose
private String lastTimeSeen;
@SerializedName("lat")
@Expose
private String lat;
@SerializedName("lon")
@Expose
private String lon;
@SerializedName("accuracy")
@Expose
private String accuracy;
@SerializedName("provider")
@Expose
private String provider;
@SerializedName("timezone")
@Expose
private String timezone;
/**
 * Both user settings are strings rather than booleans, so whatever text the JSON holds is kept as
 * given and the caller decides how to read it.
 */
@SerializedName("userSettingDoNotConnect")
@Expose
private String userSettingDoNotConnect;
@SerializedName("userSettingPrompt")
@Expose
private String userSettingPrompt;
@SerializedName("carrierCode")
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

    /**
     * Like every setter here, it stores the argument as is, null included, with no trimming or
     * format check.
     */
    public void setCarrierCode(String str) {
        this.carrierCode = str;
    }

}
