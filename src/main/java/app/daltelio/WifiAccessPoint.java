/*
 * Gson model for one access point entry in a device record's dalteLioHotspots list, pairing the
 * network's ssid, bssid and encryption type with cell area, position, usage and user-choice
 * fields. Each field maps to the JSON key of the same name and has a plain getter and setter, and
 * toString prints every field in declaration order.
 */
package app.daltelio;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class WifiAccessPoint {

@SerializedName("ssid")
@Expose
private String ssid;
@SerializedName("bssid")
@Expose
private String bssid;
@SerializedName("encryptionType")
@Expose
private String encryptionType;
/**
 * A primitive boolean, so when the key is missing from the JSON it stays false and can't be told
 * apart from an explicit false.
 */
@SerializedName("isLocationAvailable")
@Expose
private boolean isLocationAvailable;
@SerializedName("cellLac")
@Expose
private String cellLac;
/**
 * Latitude, longitude and accuracy are strings, so any numeric parsing or range check falls to the
 * caller.
 */
@SerializedName("latitude")
@Expose
private String latitude;
@SerializedName("longitude")
@Expose
private String longitude;
@SerializedName("accuracy") 
@Expose
private String accuracy;
@SerializedName("provider")
@Expose
private String provider;
@SerializedName("behavior")
@Expose
private String behavior;
@SerializedName("experience")
@Expose
private String experience;
/**
 * A primitive double, so a missing key leaves 0.0, the same as a reported zero.
 */
@SerializedName("dataUsage")
@Expose
private double dataUsage;
@SerializedName("isDoNotShowToggleOn")
@Expose
private boolean isDoNotShowToggleOn;
/**
 * A boxed Integer, unlike dataUsage, so a missing count stays null and getConnectCount can return
 * null; unboxing that into an int throws NullPointerException.
 */
@SerializedName("connectCount") 
@Expose
private Integer connectCount;
@SerializedName("lastUpdated")
@Expose
private String lastUpdated;

   public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getAccuracy() {
        return this.accuracy;
    }

    public String getBehavior() {
        return this.behavior;
    }

    public String getBssid() {
        return this.bssid;
    }

    public String getCellLac() {
        return this.cellLac;
    }

    public Integer getConnectCount() {
        return this.connectCount;
    }

    public double getDataUsage() {
        return this.dataUsage;
    }

    public String getEncryptionType() {
        return this.encryptionType;
    }

    public String getExperience() {
        return this.experience;
    }

    public boolean isDoNotShowToggleOn() {
        return this.isDoNotShowToggleOn;
    }

    public boolean isLocationAvailable() {
        return this.isLocationAvailable;
    }

    public String getLastUpdated() {
        return this.lastUpdated;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setAccuracy(String str) {
        this.accuracy = str;
    }

    public void setBehavior(String str) {
        this.behavior = str;
    }

    public void setBssid(String str) {
        this.bssid = str;
    }

    public void setCellLac(String str) {
        this.cellLac = str;
    }

    public void setConnectCount(Integer num) {
        this.connectCount = num;
    }

    /**
     * Null fields print as the text null; string fields are wrapped in single quotes while boolean
     * and numeric fields are not.
     */
    @Override
    public String toString() {
        // The label reads DalteLioList rather than the class name, so log searches must use that
        // text.
        return "DalteLioList{ssid='" + this.ssid + "', bssid='" + this.bssid + "', encryptionType='" + this.encryptionType + "', isLocationAvailable=" + this.isLocationAvailable + ", cellLac='" + this.cellLac + "', latitude='" + this.latitude + "', longitude='" + this.longitude + "', accuracy='" + this.accuracy + "', provider='" + this.provider + "', behavior='" + this.behavior + "', experience='" + this.experience + "', dataUsage=" + this.dataUsage + ", isDoNotShowToggleOn=" + this.isDoNotShowToggleOn + ", connectCount=" + this.connectCount + ", lastUpdated='" + this.lastUpdated + "'}";
    }

    public void setDataUsage(double d) {
        this.dataUsage = d;
    }

    public void setEncryptionType(String str) {
        this.encryptionType = str;
    }

    public void setExperience(String str) {
        this.experience = str;
    }

    /**
     * The setter drops the is prefix, but Gson reads and writes the field itself, so the JSON key
     * stays isDoNotShowToggleOn.
     */
    public void setDoNotShowToggleOn(boolean z) {
        this.isDoNotShowToggleOn = z;
    }

    public void setLocationAvailable(boolean z) {
        this.isLocationAvailable = z;
    }

    public void setLastUpdated(String str) {
        this.lastUpdated = str;
    }
}
