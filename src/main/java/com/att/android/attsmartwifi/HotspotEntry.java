/*
 * A mutable holder for a hotspot's SSID and BSSID, both null until their setters are called.
 */
package com.att.android.attsmartwifi;

public class HotspotEntry {

	private String ssid = null;

	private String bssid = null;

	
	public String getSsid() {
		return ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

}
