/*
 * Connection kinds, each with a numeric id and a display label; toString returns the label, so
 * UMTS prints as 3G and HSPA_PLUS as HSPA+.
 */
package com.att.ndt.androidclient.service;

public enum NetworkType {
	UNKNOWN(0, "Unknown"), 
	WIFI(1, "WiFi"), 
	CELLULAR(2, "Cellular"),
	EDGE(3, "Edge"), 
	UMTS(4, "3G"), 
	HSDPA(5, "HSDPA"), 
	LTE(6, "LTE"), 
	HSPA(7, "HSPA"),
	HSPA_PLUS(8, "HSPA+");

	private final int typeId;
	private final String label;
	

	NetworkType(int typeId, String label) { 
		this.typeId = typeId;
		this.label = label;
	}

	public int getTypeId() {
		return typeId;
	}

	public String toString() {
		return label;
	}

}
