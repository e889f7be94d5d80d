package app.model.blockedhotspots;

import java.util.List;

import t1.a_2;
import t1.c_2;

/**
 * The same device identity fields as AppStatusData, paired with blocked hotspots instead of status
 * entries.
 */
public class BlockedHotspotReport {

    @a_2
    @c_2("msisdn")
    private String msisdn;

    @a_2
    @c_2("deviceType")
    private String deviceType;

    @a_2
    @c_2("deviceModel")
    private String deviceModel;

    @a_2
    @c_2("osVersion")
    private String osVersion;

    /**
     * Null until set, not an empty list, so check before iterating.
     */
    @a_2
    @c_2("blockedHotSpots")
    private List<BlockedHotspot> blockedHotSpots = null;

    /**
     * Returns the stored reference, so edits made by the caller change this report's list.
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
