/*
 * Holds one Wi-Fi fingerprint record: an access point's BSSID, SSID, security type and password, a
 * location with its accuracy and provider, cell data (LAC and a list of cell site id/RSSI pairs),
 * link speeds and latency, and matching values. Several accessor pairs are aliases that read and
 * write the same field: SSID and RF_SSID, GPSLAT and LAT, GPSLON and LONG, MATCH_CNT and
 * MATCHCOUNT, RSSI_RANGE and RSSI_MATCH, BSSID and RF_BSSID, and CellListDetails and
 * m_celldetails. The cell list starts as null and is created on the first call to
 * setCellListDetails.
 */
package com.att.android.attsmartwifi.common;

import com.att.android.attsmartwifi.WisePojo;
import com.att.android.attsmartwifi.utils.WiseUtility;

import java.util.ArrayList;

public class WiseRFingerPrint implements WisePojo {
	
	
	private int RSSI_MATCH = 0;
	private int MATCHCOUNT = 0;
	private String COMMUNITY = "";
	private int RATING = 0;
	long PHONE_NUMBER = 0;
	private double LAT = 0;
	private double LONG = 0;
	/**
	 * Starts at -1 rather than 0, so a record whose accuracy was never set can be told apart from
	 * one with a real zero.
	 */
	private double Accuracy = -1;
	private String provider = "unknown";
	private int LAC = 0;
	private double upload_speed = 0;
	private double download_speed = 0;
	private int latency = 0;
	/**
	 * Stays null until setCellListDetails or setM_celldetails runs, so getCellListDetails can
	 * return null on a fresh record.
	 */
	private ArrayList<cellsitedetails> m_celldetails = null;
	private String RF_BSSID = null;
	private String  RF_SSID = null;
	private String  password = null;
	String SECURITY_TYPE = null;
		
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSSID() {
		return getRF_SSID();
	}

	public void setSSID(String ssid) {
		this.setRF_SSID(ssid);
	}

	public String getSECURITY_TYPE() {
		return SECURITY_TYPE;
	}

	public void setSECURITY_TYPE(String securitytype) {
		this.SECURITY_TYPE = securitytype;
	}
	
	public long getPHONE_NUMBER() {
		return PHONE_NUMBER;
	}

	public void setPHONE_NUMBER(long phonenum) {
		this.PHONE_NUMBER = phonenum;
	}
	
	
	public double getGPSLAT() {
		return getLAT();
	}

	public void setGPSLAT(double lat) {
		this.setLAT(lat);
	}
	
	public double getGPSLON() {
		return getLONG();
	}

	public void setGPSLON(double lon) {
		this.setLONG(lon);
	}
	
	public ArrayList<cellsitedetails> getCellListDetails() {
		return getM_celldetails();
	}

	/**
	 * Appends one entry on each call rather than replacing the list, and does not check for
	 * duplicates. For example, calling it with (101, -70) and then (102, -85) leaves a two-element
	 * list. The new entry's primarycellid stays 0.
	 */
	public void setCellListDetails(int cellsite,int rssi) {
		cellsitedetails cell = new cellsitedetails();
		cell.cellsiteid = cellsite;
		cell.RSSI = rssi;
		if(getM_celldetails() == null)
			setM_celldetails(new ArrayList<cellsitedetails>());
		
		getM_celldetails().add(cell);
	}
	
	
	public int getMATCH_CNT() {
		return getMATCHCOUNT();
	}

	public void setMATCH_CNT(int mATCHCNT) {
		this.setMATCHCOUNT(mATCHCNT);
	}
	
	public int getRSSI_RANGE() {
		return getRSSI_MATCH();
	}
	

	public void setRSSI_RANGE(int rSSIRANGE) {
		this.setRSSI_MATCH(rSSIRANGE);
	}
	
	public String getBSSID() {
		return getRF_BSSID();
	}

	public void setBSSID(String bSSID) {
		this.setRF_BSSID(bSSID);
	}

	public void setRSSI_MATCH (int rSSI_MATCH) {
		this.RSSI_MATCH = rSSI_MATCH;
	}

	public int getRSSI_MATCH () {
		return RSSI_MATCH ;
	}
	
	public void setMATCHCOUNT(int mATCHCOUNT) {
		MATCHCOUNT = mATCHCOUNT;
	}

	public int getMATCHCOUNT() {
		return MATCHCOUNT;
	}

	public void setLAT(double lAT) {
		LAT = lAT;
	}

	public double getLAT() {
		return LAT;
	}

	public void setLONG(double lONG) {
		LONG = lONG;
	}

	public double getLONG() {
		return LONG;
	}
	
	public void setRF_BSSID(String rF_BSSID) {
		RF_BSSID = rF_BSSID;
	}

	public String getRF_BSSID() {
		return RF_BSSID;
	}
	
	/**
	 * Every SSID write passes through WiseUtility.RemoveQuotes, including writes made through
	 * setSSID. As a result, the stored value can differ from the string that was passed in.
	 */
	public void setRF_SSID(String rF_SSID) {
		RF_SSID = WiseUtility.RemoveQuotes( rF_SSID );
	}

	public String getRF_SSID() {
		return RF_SSID;
	}
	
	public void setLAC(int lAC) {
		LAC = lAC;
	}

	public int getLAC() {
		return LAC;
	}
	
	public void setUpload_speed(double upload_speed) {
		this.upload_speed = upload_speed;
	}

	public double getUpload_speed() {
		return upload_speed;
	}
	
	public void setDownload_speed(double download_speed) {
		this.download_speed = download_speed;
	}

	public double getDownload_speed() {
		return download_speed;
	}
	
	
	public void setLatency(int latency) {
		this.latency = latency;
	}

	public int getLatency() {
		return latency;
	}
	
	
	public void setRATING(int rATING) {
		RATING = rATING;
	}

	public int getRATING() {
		return RATING;
	}
	
	
	public void setCOMMUNITY(String cOMMUNITY) {
		COMMUNITY = cOMMUNITY;
	}

	public String getCOMMUNITY() {
		return COMMUNITY;
	}
	
	/**
	 * Stores the given list reference and the getter returns that same reference. Changes that
	 * callers make to the list therefore show up in this record, and the next setCellListDetails
	 * call appends to that list.
	 */
	public void setM_celldetails(ArrayList<cellsitedetails> m_celldetails) {
		this.m_celldetails = m_celldetails;
	}

	public ArrayList<cellsitedetails> getM_celldetails() {
		return m_celldetails;
	}
	
	public static class cellsitedetails
	{
		int primarycellid = 0;
		int cellsiteid = 0;
		int RSSI = 0;
		
		public void setCellID(int data) {
			cellsiteid = data;
		}
		
		public int getCellID() {
			return cellsiteid;
		}
		
		public void setRSSI(int data) {
			RSSI = data;
		}
		
		public int getRSSI() {
			return RSSI;
		}
	}
	
	public void setAccuracy(double accuracy) {
		Accuracy = accuracy;
	}

	public double getAccuracy() {
		return Accuracy;
	}
	
	public String getProvider() {
		return (provider);
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}
}
