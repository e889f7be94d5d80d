package com.att.android.attsmartwifi.common;

import com.att.android.attsmartwifi.WisePojo;

/**
 * One hotspot of the ANDSF list that the server sends for a cell LAC
 * (filled by WiseANSDFListFactory).
 */
public class ANDSF_HS_List implements WisePojo {

	public String BSSID = null;

	public String SSID = null;

	public int ConStatus;

	public String Capabilities = null;

	public int LAC;

	public String Password = null;

	public String StartTime = null;

	public String EndTime = null;
}
