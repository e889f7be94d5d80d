/*
 * Records one timed action with optional auto-connect settings text, as one element of
 * AppStatusData's appStatus list.
 */
package app.upload.appstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppStatusEntry {

    @Expose
    @SerializedName("time")
    private long time;

    @Expose
    @SerializedName("action")
    private String action;

    @SerializedName("autoConnectSettings")
    private String autoConnectSettings;

    public String getAction() {
        return action;
    }

    public String getAutoConnectSettings() {
        return autoConnectSettings;
    }

    public long getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAutoConnectSettings(String autoConnectSettings) {
        this.autoConnectSettings = autoConnectSettings;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
