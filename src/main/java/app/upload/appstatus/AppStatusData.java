/*
 * Carries device fields, an uploader field and a list of AppStatusEntry records that Gson
 * serializes under AppStatusWrapper's appStatusData key. Accessors store and return values
 * unchanged.
 */
package app.upload.appstatus;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppStatusData {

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
     * uploadedBy is free text; this class sets no allowed values.
     */
    @Expose
    @SerializedName("uploadedBy")
    private String uploadedBy;

    /**
     * Null until set or present in the JSON, so readers must null-check it before iterating; an
     * empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("appStatus")
    private List<AppStatusEntry> appStatus = null;

    /**
     * Returns the stored list itself, so entries added through it become part of this upload.
     */
    public List<AppStatusEntry> getAppStatus() {
        return appStatus;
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

    public String getUploadedBy() {
        return uploadedBy;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setAppStatus(List<AppStatusEntry> appStatus) {
        this.appStatus = appStatus;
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

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

}
