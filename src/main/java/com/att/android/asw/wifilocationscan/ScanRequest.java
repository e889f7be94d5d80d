/*
 * Gson-mapped request body for LocationApi.submitScan, with each field's JSON key given by
 * @SerializedName. Every field carries @Expose, which matters when the Gson instance excludes
 * fields without that annotation. It is a plain mutable bean, with a no-arg constructor and a
 * getter and setter for every field.
 */
package com.att.android.asw.wifilocationscan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScanRequest {

    @Expose @SerializedName("api") private String api;

    @Expose @SerializedName("appName") private String appName;

    @Expose @SerializedName("appVersion") private String appVersion;

    @Expose @SerializedName("clientOs") private String clientOs;

    @Expose @SerializedName("clientOsVersion") private int clientOsVersion;

    @Expose @SerializedName("eventType") private String eventType;

    @Expose @SerializedName("imsi") private String imsi;

    @Expose @SerializedName("imei") private String imei;

    @Expose @SerializedName("deviceType") private String deviceType;

    @Expose @SerializedName("deviceMacAddress") private String deviceMacAddress;

    /**
     * Serialized under the key apLocations, not accessPoints. It starts as an empty list, so the
     * JSON carries [] when no entries are added.
     */
    @Expose
    @SerializedName("apLocations")
    private List<ScanEntry> accessPoints = new ArrayList<ScanEntry>();

    /**
     * Unset ints such as this one and clientOsVersion serialize as 0 rather than being left out.
     */
    @Expose @SerializedName("networkCode") private int networkCode;

    /**
     * Defaults to the string "0", so a request whose number was never set still sends a value. If
     * null is set, Gson's default configuration leaves the key out.
     */
    @Expose @SerializedName("msisdn") private String msisdn = "0";

    /**
     * A no-arg constructor lets Gson instantiate the class when reading JSON.
     */
    public ScanRequest() { }

    /**
     * Returns the live list, so entries the caller adds go into the serialized body.
     */
    public List<ScanEntry> getAccessPoints() {
        return accessPoints;
    }

    public String getApi() {
        return api;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getClientOs() {
        return clientOs;
    }

    public int getClientOsVersion() {
        return clientOsVersion;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public int getNetworkCode() {
        return networkCode;
    }

    /**
     * Stores the given reference; passing null drops apLocations from Gson's default output.
     */
    public void setAccessPoints(List<ScanEntry> accessPoints) {
        this.accessPoints = accessPoints;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public void setClientOsVersion(int clientOsVersion) {
        this.clientOsVersion = clientOsVersion;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setNetworkCode(int networkCode) {
        this.networkCode = networkCode;
    }
}
