/*
 * Holds one hotspot report with device, location and cell fields and its captured HotspotPage
 * list, as Gson maps it from JSON under HotspotWrapper's hotspot key. Every scalar, including
 * coordinates and accuracy, is a String, so any numeric use needs parsing by the caller. Accessors
 * pass values through with no validation.
 */
package app.model.hotspots;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotspotDetails {

    /**
     * Unlike BlockedHotspot, which stores accuracy as a double, this field keeps the JSON text, so
     * a value such as "12.5" stays a string and a missing key stays null rather than 0.
     */
    @Expose
    @SerializedName("accuracy")
    private String accuracy;

    @Expose
    @SerializedName("appVersion")
    private String appVersion;

    @Expose
    @SerializedName("cellId")
    private String cellId;

    @Expose
    @SerializedName("cellLac")
    private String cellLac;

    @Expose
    @SerializedName("deviceType")
    private String deviceType;

    /**
     * lat and lon are text, so an unparsable or empty value is stored without complaint.
     */
    @Expose
    @SerializedName("lat")
    private String lat;

    @Expose
    @SerializedName("lon")
    private String lon;

    @Expose
    @SerializedName("macAddress")
    private String macAddress;

    @Expose
    @SerializedName("osVersion")
    private String osVersion;

    @Expose
    @SerializedName("ssid")
    private String ssid;

    /**
     * status is free text; no allowed values are enforced here.
     */
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Null until set or present in the JSON; pages keep their array order, and their number fields
     * are not used to sort them.
     */
    @Expose
    @SerializedName("pages")
    private List<HotspotPage> pages = null;

    public String getAccuracy() {
        return accuracy;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCellId() {
        return cellId;
    }

    public String getCellLac() {
        return cellLac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Returns the stored list itself, so edits through it change this object.
     */
    public List<HotspotPage> getPages() {
        return pages;
    }

    public String getSsid() {
        return ssid;
    }

    public String getStatus() {
        return status;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCellLac(String cellLac) {
        this.cellLac = cellLac;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPages(List<HotspotPage> pages) {
        this.pages = pages;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
