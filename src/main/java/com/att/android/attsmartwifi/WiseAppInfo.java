package com.att.android.attsmartwifi;

/**
 * Holds per-app figures, keeping bandwidth and count both as strings and as a parsed double and
 * int. The setters parse their input, so a non-numeric or null string throws from
 * Double.parseDouble or Integer.parseInt. The getters rebuild the strings from the numbers, so
 * setting "1.50" reads back as "1.5" and the default "0.00" as "0.0".
 */
public class WiseAppInfo implements WisePojo {
	String app_name		= null;
	String package_name	= null;
	String avg_bandwidth_used	= "0.00";
	String app_count		= "0";

	double m_dAvgBandwidthUsed	= 0.00f;
	int m_iAppCount		= 0;

	public String getAppName() {
		return(app_name);
	}
	public void setAppName(String strAppName) {
		this.app_name = strAppName;
	}

	public String getPackageName() {
		return(package_name);
	}
	public void setPackageName(String strPackageName) {
		this.package_name = strPackageName;
	}

	public String getAvgBandwidthUsed() {
		this.avg_bandwidth_used = Double.toString(m_dAvgBandwidthUsed);
		return(avg_bandwidth_used);
	}
	public void setAvgBandwidthUsed(String strAvgBandwidthUsed) {
		this.avg_bandwidth_used = strAvgBandwidthUsed;
		this.m_dAvgBandwidthUsed = Double.parseDouble(strAvgBandwidthUsed);
	}

	public String getAppCount() {
		this.app_count = Integer.toString(m_iAppCount);
		return(app_count);
	}
	public void setAppCount(String strAppCount) {
		this.app_count = strAppCount;
		this.m_iAppCount = Integer.parseInt(this.app_count);
	}
}
