/*
 * Gson model for one block of initial configuration that holds each list the server sends under
 * its JSON key. The getters and setters store and return the list references as given, without
 * copying. Any list missing from the JSON stays null, so callers must check before iterating.
 */
package com.att.android.attsmartwifi.model.initialdata;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class InitialDataConfig {

    /**
     * The JSON key paramListTable maps to paramList and appListTable maps to appList; every other
     * field keeps its JSON name.
     */
    @SerializedName("paramListTable")
    @Expose
    private List<ParamListTable> paramList = null;
    /**
     * Each entry pairs an SSID with a MAC address as a WifiNetworkInfo.
     */
    @SerializedName("doNotConnectList")
    @Expose
    private List<WifiNetworkInfo> doNotConnectList = null;
    @SerializedName("trustedHSWordList")
    @Expose
    private List<TrustedWord> trustedHSWordList = null;
    @SerializedName("ssidBlackList")
    @Expose
    private List<String> ssidBlackList = null;
    @SerializedName("attWifiHotspots")
    @Expose
    private List<String> attWifiHotspots = null;
    @SerializedName("appListTable")
    @Expose
    private List<AppUsageData> appList = null;

    @SerializedName("superTrustedHSWordList")
    @Expose
    private List<String> superTrustedHSWordList = null;

    /**
     * Elements are boxed Integers, so they can be null if the JSON array holds nulls.
     */
    @SerializedName("optionsTimesList")
    @Expose
    private List<Integer> optionsTimesList = null;

    public List<AppUsageData> getAppList() {
        return appList;
    }

    public List<String> getAttWifiHotspots() {
        return attWifiHotspots;
    }

    public List<WifiNetworkInfo> getDoNotConnectList() {
        return doNotConnectList;
    }

    public List<Integer> getOptionsTimesList() {
        return optionsTimesList;
    }

    public List<ParamListTable> getParamList() {
        return paramList;
    }

    public List<String> getSsidBlackList() {
        return ssidBlackList;
    }

    public List<String> getSuperTrustedHSWordList() {
        return superTrustedHSWordList;
    }

    public List<TrustedWord> getTrustedHSWordList() {
        return trustedHSWordList;
    }

    public void setAppList(List<AppUsageData> appList) {
        this.appList = appList;
    }

    public void setAttWifiHotspots(List<String> attWifiHotspots) {
        this.attWifiHotspots = attWifiHotspots;
    }

    public void setDoNotConnectList(List<WifiNetworkInfo> doNotConnectList) {
        this.doNotConnectList = doNotConnectList;
    }

    public void setOptionsTimesList(List<Integer> optionsTimesList) {
        this.optionsTimesList = optionsTimesList;
    }

    public void setParamList(List<ParamListTable> paramList) {
        this.paramList = paramList;
    }

    public void setSsidBlackList(List<String> ssidBlackList) {
        this.ssidBlackList = ssidBlackList;
    }

    public void setSuperTrustedHSWordList(List<String> superTrustedHSWordList) {
        this.superTrustedHSWordList = superTrustedHSWordList;
    }

    public void setTrustedHSWordList(List<TrustedWord> trustedHSWordList) {
        this.trustedHSWordList = trustedHSWordList;
    }
}
