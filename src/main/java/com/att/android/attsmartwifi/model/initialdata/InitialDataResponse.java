/*
 * Gson model for the initial-data reply: a list of configuration blocks plus the boolean read from
 * the JSON key uptoDate.
 */
package com.att.android.attsmartwifi.model.initialdata;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class InitialDataResponse {

    @SerializedName("initialData")
    @Expose
    private List<InitialDataConfig> initialData = null;
    /**
     * The JSON key is spelled uptoDate with a lower-case t. A reply without it leaves the flag
     * false.
     */
    @SerializedName("uptoDate")
    @Expose
    private boolean upToDate;

    public List<InitialDataConfig> getInitialData() {
        return initialData;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public void setInitialData(List<InitialDataConfig> initialData) {
        this.initialData = initialData;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }
}
