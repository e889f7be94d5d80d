/*
 * Pairs an SSID with a BSSID, both null until set; neither setter checks format or emptiness.
 */
package com.att.android.attsmartwifi.common;

public class NetworkIdentity {

	private String ssid;

    private String bssid;

    public String getSsid() { return this.ssid; }

    public String getBssid() { return this.bssid; }

    public void setSsid(final String ssid) { this.ssid = ssid; }

    public void setBssid(final String bssid) { this.bssid = bssid; }

}
