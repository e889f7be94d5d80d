/*
 * Gson model holding a list of SSIDs under ssidList and a list of MAC addresses under
 * macAddressList. Either list stays null when its key is absent.
 */
package com.att.android.attsmartwifi.model.initialdata;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SsidMacLists {

    /**
     * The getters return the stored list itself, so changes made by callers affect this object.
     */
    @SerializedName("ssidList")
    @Expose
    private List<String> ssids = null;
    @SerializedName("macAddressList")
    @Expose
    private List<String> macAddresses = null;

    public List<String> getMacAddresses() {
        return macAddresses;
    }

    public List<String> getSsids() {
        return ssids;
    }

    public void setMacAddresses(List<String> macAddresses) {
        this.macAddresses = macAddresses;
    }

    public void setSsids(List<String> ssids) {
        this.ssids = ssids;
    }
}
