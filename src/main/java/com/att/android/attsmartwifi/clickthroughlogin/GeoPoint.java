/*
 * Mutable holder for the float readings of one location sample plus a satellite count. Setters
 * store values with no range or unit checks, and every field reads zero until set.
 */
package com.att.android.attsmartwifi.clickthroughlogin;

public class GeoPoint
{
    /**
     * Held as a float, so coordinates keep about seven significant digits: 12.34567891 stored here
     * reads back as about 12.345679.
     */
    private float latitude;
    private float altitude;
    private float bearing;
    private float accuracy;
    private float longitude;
    /**
     * The only int field; negative counts are stored as given.
     */
    private int satelliteCount;
    private float speed;
    
    public GeoPoint() {
        super();
    }
    
    public float getAltitude() {
        return this.altitude;
    }
    
    public int getSatelliteCount() {
        return this.satelliteCount;
    }
    
    public float getBearing() {
        return this.bearing;
    }
    
    public float getLatitude() {
        return this.latitude;
    }
    
    public float getLongitude() {
        return this.longitude;
    }
    
    public float getAccuracy() {
        return this.accuracy;
    }
    
    public float getSpeed() {
        return this.speed;
    }
    
    public void setAltitude(final float altitude) {
        this.altitude = altitude;
    }
    
    public void setSatelliteCount(final int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }
    
    public void setBearing(final float bearing) {
        this.bearing = bearing;
    }
    
    public void setLatitude(final float latitude) {
        this.latitude = latitude;
    }
    
    public void setLongitude(final float longitude) {
        this.longitude = longitude;
    }
    
    public void setAccuracy(final float accuracy) {
        this.accuracy = accuracy;
    }
    
    public void setSpeed(final float speed) {
        this.speed = speed;
    }
}
