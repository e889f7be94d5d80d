/*
 * Gson model for one app-usage entry that maps the JSON keys App_name, App_count,
 * Avg_bandwidth_used and Package_name onto plain getters and setters.
 */
package com.att.android.attsmartwifi.model.initialdata;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class AppUsageData {

    @SerializedName("App_name")
    @Expose
    private String appName;
    /**
     * Primitive fields stay 0 when the JSON omits them, so a missing value cannot be told apart
     * from zero.
     */
    @SerializedName("App_count")
    @Expose
    private int appCount;
    @SerializedName("Avg_bandwidth_used")
    @Expose
    private double avgBandwidthUsed;

    @SerializedName("Package_name")
    @Expose
    private String packageName;

    public int getAppCount() { return appCount; }

    public String getAppName() {
        return appName;
    }

    public double getAvgBandwidthUsed() {
        return avgBandwidthUsed;
    }

    public String getPackageName() { return packageName; }

    public void setAppCount(int appCount) { this.appCount = appCount; }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAvgBandwidthUsed(double avgBandwidthUsed) {
        this.avgBandwidthUsed = avgBandwidthUsed;
    }

    public void setPackageName(String packageName) { this.packageName = packageName; }
}
