/*
 * Keeps the most recent fix in one static field that every caller shares, and ranks two fixes by
 * age and accuracy. setLocation overwrites the field, and getLastLocation returns it, null until
 * the first fix. The ranking answers true when the first fix is preferred and throws
 * LocationException when neither qualifies.
 */
package com.att.android.asw.wifilocationscan.location;

import android.location.Location;
import android.util.Log;

public class LocationServicesUtil {
	
	private static LocationInfo lastLocation;

	/*
	 * compareLocations is an auxiliary function to be used as a helper function 
	 * to isThisLocationBetter()
	 */
	private static boolean compareLocations(LocationInfo thisLocation, LocationInfo otherLocation)
	    throws LocationException{
		//compare location on a basis of accuracy only.
		float diff = (thisLocation.getAccuracy()-otherLocation.getAccuracy());
		// Returns true when this accuracy is less than or equal to the other's, and false when it
		// is greater; for example 10 against 25 gives diff -15 and true. The exception is reached
		// only when diff is NaN.
		boolean noDiff = (diff == 0);
		boolean otherBetter = (diff < 0);
		boolean thisBad = (diff > 200);
		boolean thisBetter = (diff > 0);

		if(noDiff)
			return true;
		if(otherBetter)
			return true;
		if(thisBad)
			return false;
		if(thisBetter)
			return false;
		throw new LocationException("Unknown: LocationServicesUtil.compareLocaitons");
	}
	
	public static boolean isThisLocationBetter(LocationInfo thisLocation, LocationInfo otherLocation, long allowedTime) throws LocationException{
		//return true if thisLocation is better than otherLocation
		//return false  if otherLocation is better than thisLocation
		//throw an exception if both locations are not valid.
		long currentTime = System.currentTimeMillis();
		// Ages are taken before the null checks. getLocationTime gives 0 for null, so a null fix's
		// age equals the current time in milliseconds and exceeds any ordinary allowedTime.
		long thisTime = (currentTime - getLocationTime(thisLocation));
		long otherTime = (currentTime - getLocationTime(otherLocation));
		boolean thisNull = (thisLocation == null);
		boolean otherNull = (otherLocation == null);

		if(thisNull && otherNull)
			throw new LocationException("both locations are null");
		if(thisTime > allowedTime && otherTime > allowedTime)
			throw new LocationException("both locations are invalid");
		if(thisTime > allowedTime && otherNull)
			throw new LocationException("thisLocaion is invalid and otherLocation is null");
		if(otherTime > allowedTime && thisNull)
			throw new LocationException("thisLocation is null and otherLocation is invalid");
		// A non-null fix whose age equals allowedTime exactly passes none of these tests, so the
		// call ends in an exception.
		if(!thisNull && !otherNull && otherTime < allowedTime && thisTime < allowedTime){
			return compareLocations(thisLocation, otherLocation);
		}
		
		// Exactly one side is fresh here, and it wins; for example, a 5000 ms old fix against a
		// null one with allowedTime 60000 returns true.
		boolean thisVal = (otherNull || otherTime > allowedTime) && (thisTime < allowedTime);
		boolean otherVal = (thisNull || thisTime > allowedTime) && (otherTime < allowedTime);
		if(thisVal)
			return true;
		if(otherVal)
			return false;
		throw new LocationException("Unkown: LocationServicesUtil.isThisLocationBetter");
	}

	public static void setLocation(Location location){
		Log.i("LocationServicesUtil", "Get Location Latitude is " + location.getLatitude());
		Log.i("LocationServicesUtil", "Get Location Latitude is " + location.getLongitude());
		// Replaces the shared fix; the LocationInfo constructor stamps it with the current time.
		lastLocation = new LocationInfo(location);
	}

	private static long getLocationTime(LocationInfo x){
		if(x == null)
			return 0;
		else
			return x.getTime();
	}
	
	public static LocationInfo getLastLocation() {
	    return lastLocation;
	}
}
