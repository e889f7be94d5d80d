/*
 * Gson-mapped record of one device's report: model, OS version, device type, phone number, a
 * location flag, cell codes and a list of ScreenVisit entries, each read and written through plain
 * getters and setters. Several Java names differ from their JSON keys, and @SerializedName bridges
 * them, so renaming a field keeps the wire format but editing an annotation changes it.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DeviceInfo {

    /**
     * Read from JSON key "cellLac"; it starts null, so a report without that key leaves it null
     * rather than empty.
     */
    @Expose
    @SerializedName("cellLac")
    private List<String> cellLacs = null;
    @Expose
    @SerializedName("details")
    private List<ScreenVisit> details = null;
    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;
    @Expose
    @SerializedName("osVersion")
    private String osVersion;
    @Expose
    @SerializedName("deviceType")
    private String deviceType;
    @Expose
    @SerializedName("isLocationAvailable")
    private boolean locationAvailable;
    @Expose
    @SerializedName("msisdn")
    private String phoneNumber;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object.
     */
    public List<String> getCellLacs() {
        return cellLacs;
    }

    public List<ScreenVisit> getDetails() {
        return details;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isLocationAvailable() {
        return locationAvailable;
    }

    public void setCellLacs(List<String> cellLacs) {
        this.cellLacs = cellLacs;
    }

    public void setDetails(List<ScreenVisit> details) {
        this.details = details;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLocationAvailable(boolean locationAvailable) {
        this.locationAvailable = locationAvailable;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
