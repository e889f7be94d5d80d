/*
 * Carries device fields plus the list of BlockedHotspot records that Gson serializes as one
 * report, wrapped by BlockedHotspotWrapper.
 */
package app.model.blockedhotspots;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockedHotspotReport {

    @Expose
    @SerializedName("msisdn")
    private String msisdn;

    @Expose
    @SerializedName("deviceType")
    private String deviceType;

    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;

    @Expose
    @SerializedName("osVersion")
    private String osVersion;

    /**
     * Stays null until it is set or the JSON has a blockedHotSpots key, so readers must check for
     * null before iterating.
     */
    @Expose
    @SerializedName("blockedHotSpots")
    private List<BlockedHotspot> blockedHotSpots = null;

    /**
     * Returns the stored list itself, so changes made through it alter this report.
     */
    public List<BlockedHotspot> getBlockedHotSpots() {
        return blockedHotSpots;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list show up here.
     */
    public void setBlockedHotSpots(List<BlockedHotspot> blockedHotSpots) {
        this.blockedHotSpots = blockedHotSpots;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

}
