/*
 * Holds one cell site's id, LAC, signal strength, primary scrambling code and coordinates as plain
 * fields with getters and setters, and no setter checks its value.
 */
package com.att.android.attsmartwifi.common;

public class CellSiteInfo {
	int cellSiteId;
	int LAC;
	int signalStrength;
	int primaryScamblingCode;
	private double lon;
	private double lat;

	/**
	 * Starts the cell site id and primary scrambling code at -1, while LAC, signal strength and
	 * both coordinates keep Java's default of zero.
	 */
	public CellSiteInfo(){
		cellSiteId = -1;
		primaryScamblingCode = -1;
	}
	
	public int getCellSiteId() {
		return cellSiteId;
	}

	public void setCellSiteId(int cellSiteId) {
		this.cellSiteId = cellSiteId;
	}

	public int getLAC() {
		return LAC;
	}

	public void setLAC(int lAC) {
		LAC = lAC;
	}

	public int getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}

	public int getPrimaryScamblingCode() {
		return primaryScamblingCode;
	}

	public void setPrimaryScamblingCode(int primaryScamblingCode) {
		this.primaryScamblingCode = primaryScamblingCode;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLon() {
		return lon;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLat() {
		return lat;
	}
}
