/*
 * Wraps one AppStatusData under the JSON key appStatusData, the outer object Gson reads or writes
 * for an app-status upload.
 */
package app.upload.appstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppStatusWrapper {

    @Expose
    @SerializedName("appStatusData")
    private AppStatusData appStatusData;

    public AppStatusData getAppStatusData() {
        return appStatusData;
    }

    public void setAppStatusData(AppStatusData appStatusData) {
        this.appStatusData = appStatusData;
    }

}
