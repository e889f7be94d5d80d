package app.model;

import com.att.android.attsmartwifi.WiseWiFiService;

/**
 * Provides a convenience data model for containing Wi-Fi HotSpot information. 
 * Initial default values are set for all attribute types,
 * and they may only be overridden using the appropriate getters and setters.
 * 
 */
public class WifiNetwork
{
    private String bssid = "";
    private String ssid = "";
    private int lac = -1;
    private String encryption = "UNKNOWN";
    private String community = "-1";
    private int isMySpot = 0;
    
    /**
     * Sets the non-null encryption of this network.
     * 
     * @param encryption
     */
	public void setEncryption(String encryption)
	{
		if (encryption == null) {
			this.encryption  = "OPEN";
		} else {
			this.encryption = encryption;
		}
	}
	
	/**
	 * Sets the <i>isMySpot</i> flag of 1 or 0, or defaults to 0 if flag value is not 1.
	 * 
	 * @param isMySpot
	 */
	public void setIsMySpot(int isMySpot)
	{
		if (isMySpot == 1) {
			this.isMySpot = isMySpot;
		} else {
			this.isMySpot = 0;
		}
	}
	
	/**
	 * Sets the <i>lac</i> attribute if value is valid; otherwise, sets to -1.
	 * 
	 * @param lac the lac to set
	 */
	public void setLac(int lac)
	{
		if (WiseWiFiService.isValidLac(lac) == true) {
			this.lac = lac;
		} else {
			this.lac = -1;
		}
	}

	/**
	 * @return the bssid
	 */
	public String getBssid()
	{
		return bssid;
	}

	/**
	 * @return the community
	 */
	public String getCommunity()
	{
		return community;
	}

	/**
	 * @return the encryption
	 */
	public String getEncryption()
	{
		return encryption;
	}

	/**
	 * @return the isMySpot
	 */
	public int getIsMySpot()
	{
		return isMySpot;
	}

	/**
	 * @return the lac
	 */
	public int getLac()
	{
		return lac;
	}

	/**
	 * @return the ssid
	 */
	public String getSsid()
	{
		return ssid;
	}

	/**
	 * @param bssid the bssid to set
	 */
	public void setBssid(String bssid)
	{
		this.bssid = bssid;
	}

	/**
	 * @param community the community to set
	 */
	public void setCommunity(String community)
	{
		if (community != null) {
			this.community = community;
		}
	}

	/**
	 * @param ssid the ssid to set
	 */
	public void setSsid(String ssid)
	{
		this.ssid = ssid;
	}
	
}
