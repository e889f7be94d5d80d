/*
 * Gson model pairing an SSID with a MAC address, read from the JSON keys SSID and MAC_Address. It
 * is the element type of the do-not-connect list in InitialDataConfig.
 */
package com.att.android.attsmartwifi.model.initialdata;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class WifiNetworkInfo {

    @SerializedName("SSID")
    @Expose
    private String ssid;
    @SerializedName("MAC_Address")
    @Expose
    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
