/*
 * Wraps a single DeviceInfo under the JSON key "screenStats". That DeviceInfo holds the screen
 * visits, their interactions and any hotspots.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Report {

    @Expose
    @SerializedName("screenStats")
    private DeviceInfo screenStats;

    public DeviceInfo getScreenStats() {
        return screenStats;
    }

    public void setScreenStats(DeviceInfo screenStats) {
        this.screenStats = screenStats;
    }
}
