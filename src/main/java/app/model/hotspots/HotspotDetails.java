package app.model.hotspots;

import java.util.List;

import t1.a_2;
import t1.c_2;

/**
 * Every field, numeric-looking ones included, is a String, so callers parse values themselves and
 * handle null.
 */
public class HotspotDetails {

    /**
     * Accuracy is a String here but a double in BlockedHotspot, so converting between them needs
     * parsing.
     */
    @a_2
    @c_2("accuracy")
    private String accuracy;

    @a_2
    @c_2("appVersion")
    private String appVersion;

    @a_2
    @c_2("cellId")
    private String cellId;

    /**
     * cellLac is likewise a String here and a double in BlockedHotspot.
     */
    @a_2
    @c_2("cellLac")
    private String cellLac;

    @a_2
    @c_2("deviceType")
    private String deviceType;

    /**
     * Latitude and longitude arrive as text, and a failed parse is the caller's to handle.
     */
    @a_2
    @c_2("lat")
    private String lat;

    @a_2
    @c_2("lon")
    private String lon;

    @a_2
    @c_2("macAddress")
    private String macAddress;

    @a_2
    @c_2("osVersion")
    private String osVersion;

    @a_2
    @c_2("ssid")
    private String ssid;

    @a_2
    @c_2("status")
    private String status;

    /**
     * The pages list is null until set, and getPages returns that same reference.
     */
    @a_2
    @c_2("pages")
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
