package app.model;

import com.att.android.asw.wifilocationscan.location.LocationInfo;

/**
 * Provides a convenience data model for containing Wi-Fi HotSpot information while additionally
 * maintaining geolocation info. Initial default values are set for all attribute types,
 * and they may only be overridden using the appropriate getters and setters.
 */
public class LocatedWifiNetwork extends WifiNetwork
{
	private LocationInfo locationInfo = new LocationInfo();
	public double lat = 0.0;
	public double lon = 0.0;
	private float accuracy = -1.0f;
	private String provider = "unknown";
	private int isLocationInfoPopulated = 0;
    
	
	/**
	 * @param accuracy the accuracy to set
	 */
	public void setAccuracy(float accuracy)
	{
		this.accuracy = accuracy;
	}


	/**
	 * @param isLocationInfoPopulated the isLocationInfoPopulated to set
	 */
	public void setIsLocationInfoPopulated(int isLocationInfoPopulated)
	{
		this.isLocationInfoPopulated = isLocationInfoPopulated;
	}


	/**
	 * @param lat the lat to set
	 */
	public void setLat(double lat)
	{
		this.lat = lat;
	}


	/**
	 * @param lon the lon to set
	 */
	public void setLon(double lon)
	{
		this.lon = lon;
	}


	/**
	 * @param provider the provider to set
	 */
	public void setProvider(String provider)
	{
		this.provider = provider;
	}


	/**
	 * @return the accuracy
	 */
	public float getAccuracy()
	{
		return accuracy;
	}


	/**
	 * @return the isLocationInfoPopulated
	 */
	public int getIsLocationInfoPopulated()
	{
		return isLocationInfoPopulated;
	}


	/**
	 * @return the lat
	 */
	public double getLat()
	{
		return lat;
	}


	/**
	 * @return the locationInfo
	 */
	public LocationInfo getLocationInfo()
	{
		return locationInfo;
	}


	/**
	 * @return the lon
	 */
	public double getLon()
	{
		return lon;
	}


	/**
	 * @return the provider
	 */
	public String getProvider()
	{
		return provider;
	}


	/**
	 * @param locationInfo the locationInfo to set
	 */
	public void setLocationInfo(LocationInfo locationInfo)
	{
		if (locationInfo == null) {
			locationInfo = new LocationInfo();
		}
		this.setLat(locationInfo.getLatitude());
		this.setLon(locationInfo.getLongitude());
		this.setAccuracy(locationInfo.getAccuracy());
		this.setProvider(locationInfo.getProvider());
		this.setIsLocationInfoPopulated(locationInfo.getValidFlag());
		this.locationInfo = locationInfo;
	}


}
