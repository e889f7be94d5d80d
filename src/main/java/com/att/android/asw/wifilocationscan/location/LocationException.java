/*
 * Checked exception that carries only a message; the location-ranking helpers throw it.
 */
package com.att.android.asw.wifilocationscan.location;

public class LocationException extends Exception{
	public LocationException(String x){super(x);};
	
	private static final long serialVersionUID = 3451820662169289615L;
}
