package com.att.android.attsmartwifi.common;

import com.att.android.attsmartwifi.WisePojo;
import com.att.android.attsmartwifi.utils.WiseUtility;

/**
 * 
 * This class holds a Do Not Connect entry
 *
 */
public class WiseDoNotConnectInfo implements WisePojo {

	String SSID = null;
	private String MAC_Address = null;
	
	/**
	 * This function shall get the SSID property
	 * @return SSID
	 */
	public String getSSID() {
		return SSID;
	}
	/**
	 * This function shall set the SSID property
	 * @param strSSID
	 */
	public void setSSID(String strSSID) {
		SSID = WiseUtility.RemoveQuotes(strSSID);
	}
	
	/**
	 * This function shall get the MAC_Address property
	 * @return MAC_Address
	 */
	public String getMacAddress() {
		return MAC_Address;
	}
	/**
	 * This function shall set the MAC_Address property
	 * @param strMacAddress
	 */
	public void setMacAddress(String strMacAddress) {
		MAC_Address = strMacAddress;
	}
	/**
	 * This function shall set the MAC_Address property
	 * @param mAC_Address
	 */
	public void setMAC_Address(String mAC_Address) {
		MAC_Address = mAC_Address;
	}
	/**
	 * This function shall get the MAC_Address property
	 * @return MAC_Address
	 */
	public String getMAC_Address() {
		return MAC_Address;
	}	
}
