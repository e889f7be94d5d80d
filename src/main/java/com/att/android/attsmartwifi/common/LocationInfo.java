package com.att.android.attsmartwifi.common;

import android.location.Location;

/**
 * This class hold info about current location
 *
 */
public class LocationInfo {

	//private members
	/** private latitude */
	private double latitude;
	
	/** private longitude */
	private double longitude;
	
	/** private accuracy */
	private float accuracy;
	
	/** private timeUpdated */
	private long timeUpdated;
	
	/** Internal class variable hold the provider source for the location update */
	private String provider;
	
	/** an internal variable to check whether the location info is populated from original source */
	private boolean isLocationInfoPopulated;
	
	/**
	 * Constructor: Default constructor
	 */
	public LocationInfo() {
		
		latitude = 0.0;	
		longitude = 0.0;
		accuracy = -1;
		timeUpdated = 0;
		provider = "unknown";
		isLocationInfoPopulated = false;
		
	}
	
	/**
	 * Constructor: builds the info from a Location
	 * @param location
	 */
	public LocationInfo(Location location) {
		
		if(location != null) {
			
			setLatitude(location.getLatitude());
			setLongitude(location.getLongitude());
			setAccuracy(location.getAccuracy());
			setTimeUpdated(System.currentTimeMillis());
			setProvider(location.getProvider());
			
			setLocationInfoPopulated();
				
		}
		
	}

	/**
	 * Constructor: Copy constructor
	 * @param locationInfo
	 */
	public LocationInfo(LocationInfo locationInfo){
		
		if(locationInfo != null) {
			
			setLatitude(locationInfo.getLatitude());
			setLongitude(locationInfo.getLongitude());
			setAccuracy(locationInfo.getAccuracy());
			setTimeUpdated(locationInfo.getTimeUpdated());
			setProvider(locationInfo.getProvider());
			
			setLocationInfoPopulated();
				
		}
		
	}
	
	/**
	 * This function returns latitude
	 * @return
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * This function sets latitude
	 * @param latitude
	 */
	public void setLatitude(double latitude) {
		
		if(latitude < -90.0 || latitude > 90.0)
			this.latitude =  0.0;
		else
			this.latitude = latitude;
	}

	/**
	 * This function returns longitude
	 * @return
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * This function sets longitude
	 * @param longitude
	 */
	public void setLongitude(double longitude) {
		
		if(longitude < -180.0 || longitude > 180.0)
			this.longitude =  0.0;
		else
			this.longitude = longitude;
	}

	/**
	 * This function returns accuracy
	 * @return
	 */
	public float getAccuracy() {
		return accuracy;
	}

	/**
	 * This function sets accuracy
	 * @param accuracy
	 */
	public void setAccuracy(float accuracy) {
		
		if(accuracy < 1.0f)
			this.accuracy = -1;
		else 
			this.accuracy = accuracy;
	}

	/**
	 * This function returns time updated
	 * @return
	 */
	public long getTimeUpdated() {
		return timeUpdated;
	}

	/**
	 * This function sets time updated
	 * @param timeUpdated
	 */
	public void setTimeUpdated(long timeUpdated) {
		
		this.timeUpdated = timeUpdated;
	}

	/**
	 * This function returns provider
	 * @return
	 */
	public String getProvider() {
		return provider;
	}

	/**
	 * This function sets provider
	 * @param provider
	 */
	public void setProvider(String provider) {
		
		if(provider == null)
			this.provider = "unknown";
		else
			this.provider = provider;
	}

	/**
	 * This function returns isLocationInfoPopulated
	 * @return
	 */
	public boolean isLocationInfoPopulated() {
		return isLocationInfoPopulated;
	}
	
	/**
	 * This function sets isLocationInfoPopulated
	 * @param isLocationInfoPopulated
	 */
	public void setLocationInfoPopulated(boolean isLocationInfoPopulated) {
		
		this.isLocationInfoPopulated = isLocationInfoPopulated;
	}
	
	/**
	 * This function sets isLocationInfoPopulated based on certains conditions
	 */
	private void setLocationInfoPopulated() {
		
		if( (this.latitude != 0.0) && (this.longitude != 0.0) && (this.accuracy != -1) ){
			
			isLocationInfoPopulated = true;
			
		}
	}
	
}
