/*
 * Holds one blocked hotspot record that Gson converts to and from JSON, each field bound to the
 * key in its SerializedName annotation. Records travel in the blockedHotSpots list of
 * BlockedHotspotReport, which BlockedHotspotWrapper nests under the blockedHotSpotData key.
 * Accessors read and write fields directly, with no checks or conversion.
 */
package app.model.blockedhotspots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockedHotspot {

    @Expose
    @SerializedName("macAddress")
    private String macAddress;

    @Expose
    @SerializedName("ssid")
    private String ssid;

    /**
     * The added date is kept as raw text, so its format is whatever the JSON or the caller
     * supplies; nothing here parses or validates it.
     */
    @Expose
    @SerializedName("blockedHotspotAddedDate")
    private String blockedHotspotAddedDate;

    /**
     * A primitive long, so a missing or null JSON value leaves 0 and cannot be told apart from a
     * real zero duration.
     */
    @Expose
    @SerializedName("blockedHotSpotDuration")
    private long blockedHotSpotDuration;

    /**
     * Longitude, latitude and accuracy are primitive doubles, so a record without location keys
     * reads back as 0.0 rather than null.
     */
    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("protocol")
    private String protocol;

    @Expose
    @SerializedName("accuracy")
    private double accuracy;

    @Expose
    @SerializedName("latLonProvider")
    private String latLonProvider;

    @Expose
    @SerializedName("encryptType")
    private String encryptType;

    /**
     * Starts at 0, and Gson keeps that value when the JSON has no cellLac key; unlike
     * HotspotDetails, the value is stored as a double, not as text.
     */
    @Expose
    @SerializedName("cellLac")
    private double cellLac = 0;

    public double getAccuracy() {
        return accuracy;
    }

    public String getMacAddress(){
        return macAddress;
    }

    public long getBlockedHotSpotDuration() {
        return blockedHotSpotDuration;
    }

    public String getBlockedHotspotAddedDate() {
        return blockedHotspotAddedDate;
    }

    public double getCellLac() {
        return cellLac;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getLatLonProvider() {
        return latLonProvider;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getSsid() {
        return ssid;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setMacAddress(String macAddress){
        this.macAddress = macAddress;
    }

    public void setBlockedHotSpotDuration(long blockedHotSpotDuration) {
        this.blockedHotSpotDuration = blockedHotSpotDuration;
    }

    public void setBlockedHotspotAddedDate(String blockedHotspotAddedDate) {
        this.blockedHotspotAddedDate = blockedHotspotAddedDate;
    }

    public void setCellLac(double cellLac) {
        this.cellLac = cellLac;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setLatLonProvider(String latLonProvider) {
        this.latLonProvider = latLonProvider;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
