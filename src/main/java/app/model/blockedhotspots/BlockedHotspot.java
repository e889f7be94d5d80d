package app.model.blockedhotspots;

import t1.a_2;
import t1.c_2;

/**
 * All numeric fields are primitives, so an unset value reads as 0 rather than null; the string
 * fields stay null.
 */
public class BlockedHotspot {

    @a_2
    @c_2("macAddress")
    private String macAddress;

    @a_2
    @c_2("ssid")
    private String ssid;

    /**
     * The date is kept as a String, and nothing here parses or checks its format.
     */
    @a_2
    @c_2("blockedHotspotAddedDate")
    private String blockedHotspotAddedDate;

    /**
     * The duration is a long, and this class fixes no unit for it.
     */
    @a_2
    @c_2("blockedHotSpotDuration")
    private long blockedHotSpotDuration;

    /**
     * Longitude and latitude are stored separately, with no range check on either.
     */
    @a_2
    @c_2("longitude")
    private double longitude;

    @a_2
    @c_2("latitude")
    private double latitude;

    @a_2
    @c_2("protocol")
    private String protocol;

    @a_2
    @c_2("accuracy")
    private double accuracy;

    @a_2
    @c_2("latLonProvider")
    private String latLonProvider;

    @a_2
    @c_2("encryptType")
    private String encryptType;

    /**
     * The explicit 0 matches Java's default for double; cellLac is a double here but a String in
     * HotspotDetails.
     */
    @a_2
    @c_2("cellLac")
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
