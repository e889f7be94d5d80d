/*
 * Holds one location fix as range-checked values plus a validity flag, built from a platform
 * Location or copied from another LocationInfo. Setters replace out-of-range input with sentinels
 * (0 for coordinates, -1 for accuracy, "unknown" for provider). The two non-empty constructors
 * then derive the flag from those sentinels.
 */
package com.att.android.asw.wifilocationscan.location;

import android.location.Location;

public class LocationInfo {
	private double latitude;
	private double longitude;
	private float accuracy = -1;
	private long time;
	private String provider = "unknown";
	private boolean valid;
	
	public LocationInfo(){
	}
	
	// only ever raises the flag; it is never cleared here
	private void updateValidity(){
		// A coordinate of exactly 0 counts as missing, so a fix on the equator or the prime
		// meridian never becomes valid here. The setters alone never call this method.
		if((latitude != 0) && (longitude != 0) && (accuracy != -1))
			valid = true;
	}
	
	public void setAccuracy(float accuracy){
		// Anything below 1 metre, including 0, becomes the -1 sentinel; for example 0.5 gives -1,
		// and the fix stays invalid.
		if(accuracy < 1)
			this.accuracy = -1;
		else 
			this.accuracy = accuracy;
	}
	public void setLatitude(double latitude){
		if((latitude < -90) || (latitude > 90))
			this.latitude = 0;
		else
			this.latitude = latitude;		
	}
	public void setLongitude(double longitude){
		if((longitude < -180) || (longitude > 180))
			this.longitude = 0;
		else
			this.longitude = longitude;
	}
	public void setProvider(String provider){
		if(provider == null)
			this.provider = "unknown";
		else
			this.provider = provider;
	}
		
	public LocationInfo(Location x){
		super();
		
		if(x != null){
			setLatitude(x.getLatitude());
			setLongitude(x.getLongitude());
			setAccuracy(x.getAccuracy());
			setTime(System.currentTimeMillis()); //not the same as the getTime() from the location x object
			setProvider(x.getProvider());
			updateValidity();
		}
	}
	
	public LocationInfo(LocationInfo x){
		super();
		// Validity is recomputed from the copied values rather than taken from x, so a flag forced
		// with setValid is not carried over.
		if(x != null){
			setLatitude(x.getLatitude());
			setLongitude(x.getLongitude());
			setAccuracy(x.getAccuracy());
			setTime(x.getTime()); 
			setProvider(x.getProvider());
			updateValidity();
		}
	}
	
	public float getAccuracy() {
		return accuracy;
	}
	public double getLatitude(){
		return latitude;
	}
	public double getLongitude(){
		return longitude;
	}
	public long getTime(){
		return time;
	}
	public String getProvider(){
		return provider;
	}
	public boolean isValid(){
		return valid;
	}
	public int getValidFlag(){
		if(valid)
			return 1;
		else return 0;
	}
	
	public void setValid(boolean x){
		this.valid = x;
	}
	
	public void setTime(long x){
		time = x;
	}
	
}
