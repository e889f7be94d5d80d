/*
 * Keeps a single location tracker that, once a location permission is granted and Google Play
 * services report success, creates a fused location client. It then stores the last known location
 * in LocationStore and registers for periodic updates, which arrive as broadcasts to
 * LocationUpdatesBroadcastReceiver. getInstance builds the tracker on its first call, and on later
 * calls it repeats the check only while the earlier check has failed. LocationStore's requested
 * flag records whether updates are registered. requestLocationUpdates sets it and
 * removeLocationUpdates clears it, so repeated calls neither register twice nor remove twice. The
 * intervals are static, so every request built afterwards uses them.
 */
package com.att.android.attsmartwifi;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.att.android.attsmartwifi.utils.LocationStore;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener
{
	private static final String TAG = "n";

	/**
	 * Set only by the constructor. After the first call, getInstance ignores its context argument
	 * and keeps using this one.
	 */
	private static Context appContext;

	private FusedLocationProviderClient fusedClient;

	private LocationRequest locationRequest;

	private static WiseApplicationClass wiseApplication = new WiseApplicationClass();
	public boolean playServicesAvailable = false;
	private WiseApplicationClass applicationRef = null;

	private static LocationTracker instance = null;

	/**
	 * Changed only through its setter. The register and remove methods keep their own record in
	 * LocationStore instead.
	 */
	private boolean locationUpdatesRunning = false;

	GoogleApiAvailability apiAvailability;
	/**
	 * The desired interval for location updates. Inexact. Updates may be more
	 * or less frequent.
	 */
	private static long updateInterval = 60000L;
	/**
	 * The fastest rate for active location updates. Updates will never be more
	 * frequent than this value.
	 */
	private static long fastestInterval = 30000L;

	/**
	 * Computed once when the class loads: 60000 × 2 = 120000 ms. A later setUpdateInterval does
	 * not change it.
	 */
	private static long maxWaitTime = updateInterval * 2L;

	public static LocationTracker getInstance(Context context)
	{
		FileLogger.warn(TAG, "11111111111111111111");
		// Retries the check on each call until it succeeds, for example after the user grants
		// permission. Once it has succeeded, later calls only return the tracker.
		if (instance == null) {
			instance = new LocationTracker(context);
		} else if (!instance.playServicesAvailable) {
			instance.playServicesAvailable = instance.checkPlayServices(
					instance.apiAvailability.isGooglePlayServicesAvailable(appContext));
		}
		return instance;
	}

	private LocationTracker(Context ctx)
	{
		FileLogger.warn(TAG, "2222222222222222");
		appContext = ctx;

		apiAvailability = GoogleApiAvailability.getInstance();

		int resultCode = apiAvailability.isGooglePlayServicesAvailable(appContext);

		playServicesAvailable = checkPlayServices(resultCode);
	}

	private boolean checkPlayServices(int availableStatus)
	{
		// Either permission is enough. The method returns false only when fine and coarse location
		// are both denied.
		if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(appContext,
		    		Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
				// Location permission has not been granted.
				FileLogger.warn(TAG, "Insufficient permissions");
				return false;
		}

		FileLogger.warn(TAG, "checkPlayService 3333333333333333");

		switch (availableStatus)
		{
			// The client has to exist first, because fetchLastLocation and requestLocationUpdates
			// both do nothing while fusedClient is null. The request has to be built before
			// requestLocationUpdates reads it.
			case ConnectionResult.SUCCESS:
			{
				FileLogger.warn(TAG, "checkPlayService 999999999999999999999");
				fusedClient = LocationServices.getFusedLocationProviderClient(appContext);
				fetchLastLocation();
				createLocationRequest();
				requestLocationUpdates();
				return true;
			}
			// This case, the ones below it and the default only log and then return false, which
			// leaves the check open to a retry in getInstance.
			case ConnectionResult.API_UNAVAILABLE: {

				FileLogger.warn(TAG, "checkPlayService 444444444444444");
				break;
			}
			case ConnectionResult.NETWORK_ERROR: {
				FileLogger.warn(TAG, "checkPlayService 55555555555555");
				break;
			}
			case ConnectionResult.RESTRICTED_PROFILE: {
				FileLogger.warn(TAG, "checkPlayService 6666666666666666");
				break;
			}
			case ConnectionResult.SERVICE_MISSING: {
				FileLogger.warn(TAG, "checkPlayService 77777777777777777");
				break;
			}

			case ConnectionResult.SIGN_IN_REQUIRED: {
				FileLogger.warn(TAG, "checkPlayService 888888888888888888");
				break;
			}

			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: {
				FileLogger.warn(TAG, "checkPlayService 100000000000000000");
				break;
			}

			default:
				break;
		}

		return false;
	}

	private void buildGoogleApiClient()
	{
		FileLogger.warn(TAG, "buildGoogleApiClient 101001010101");
	}

	private void createLocationRequest()
	{
		FileLogger.warn(TAG, "createLocationRequest 1212121211212");
		// Reads the static intervals at the moment it runs. With the defaults it asks for updates
		// every 60000 ms, no faster than 30000 ms, batched for up to 120000 ms.
		locationRequest = new LocationRequest();
		locationRequest.setInterval(updateInterval);
		locationRequest.setFastestInterval(fastestInterval);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setMaxWaitTime(maxWaitTime);

	}

	private PendingIntent getPendingIntent()
	{
		FileLogger.warn(TAG, "getPendingIntent 13131313131313");
		Intent intent = new Intent(appContext, LocationUpdatesBroadcastReceiver.class);
		intent.setAction("com.att.android.attsmartwifi.LocationUpdatesBroadcastReceiver.LOCATION_UPDATE");
		// Each call builds an equal PendingIntent, with the same receiver, action and request code
		// 0. That lets removeLocationUpdates match the one that was registered.
		return PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_MUTABLE);
	}

	public void fetchLastLocation() {

		if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(appContext,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			// Location permission has not been granted.
			FileLogger.warn(TAG, "Location Permission issue is here");
			return;
		}

		if (fusedClient != null)
		{
			// The result arrives asynchronously. It is null when the device has no last location,
			// and LocationStore is then left unchanged.
			fusedClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>()
			{
				@Override
				public void onSuccess(Location location)
				{
					if (location != null)
					{
						FileLogger.warn(TAG, "----------------getLastLocation 1111111111---------------");
						FileLogger.warn(TAG, "getLastLocation Get Location Latitude is " + location.getLatitude());
						FileLogger.warn(TAG, "getLastLocation Get Location Latitude is " + location.getLongitude());
						LocationStore.setLocation(location);

					} else
					{
						FileLogger.info(TAG, "-------Location is still null this is bad----------");
						

					}
				}

			});

		}

	}

	public void removeLocationUpdates()
	{
		FileLogger.warn(TAG, "removeLocationUpdates 171717171717");
		FileLogger.warn(TAG, "Removing location updates");

		// Does nothing unless an earlier request set the flag. The flag is cleared before removal
		// so that the next requestLocationUpdates can register again.
		if (fusedClient!=null && LocationStore.isLocationRequested(appContext))
		{
			FileLogger.warn(TAG, "removeLocationUpdates 18181818118");
			LocationStore.setLocationRequested(appContext, false);
			fusedClient.removeLocationUpdates(getPendingIntent());
		}

	}

	public void requestLocationUpdates()
	{
		if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(appContext,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			// Location permission has not been granted.
			FileLogger.warn(TAG, "Insufficient permissions");
			return;
		}
		FileLogger.warn(TAG, "requestLocationUpdates 14141414141414");
		// The flag blocks a second registration. It is set before the call and reset if a
		// SecurityException is thrown, so a failed request can be tried again.
		if (fusedClient !=null &&!LocationStore.isLocationRequested(appContext))
		{
			try
			{
				FileLogger.warn(TAG, "Starting location updates");
				FileLogger.warn(TAG, "requestLocationUpdates 15151515155");
				LocationStore.setLocationRequested(appContext, true);
				fusedClient.requestLocationUpdates(locationRequest, getPendingIntent());

			} catch (SecurityException se)
			{
				FileLogger.warn(TAG, "requestLocationUpdates 161616161616");
				LocationStore.setLocationRequested(appContext, false);
				FileLogger.info(TAG, se.getMessage());
			}

		}

	}

	public static long getFastestInterval()
	{
		return fastestInterval;
	}

	public static long getUpdateInterval()
	{
		return updateInterval;
	}

	public static long getMaxWaitTime()
	{
		return maxWaitTime;
	}

	/**
	 * These setters affect only requests built later by createLocationRequest. A request that is
	 * already registered keeps its old intervals.
	 */
	public static void setFastestInterval(long fastestIntervalLong)
	{
		fastestInterval = fastestIntervalLong;
	}

	public static void setUpdateInterval(long updateIntervalLong)
	{
		updateInterval = updateIntervalLong;
	}

	public static void setMaxWaitTime(long maxWaitTimeLong)
	{
		maxWaitTime = maxWaitTimeLong;
	}

	public boolean isLocationUpdatesRunning()
	{
		return locationUpdatesRunning;
	}

	public void setLocationUpdatesRunning(boolean val)
	{
		this.locationUpdatesRunning = val;
	}
	/**
	 * The GoogleApiClient callbacks only log.
	 */
	@Override
	public void onConnected(Bundle bundle)
	{
		FileLogger.warn(TAG, "onConnected 191919191919");
	}

	@Override
	public void onConnectionSuspended(int i)
	{
		FileLogger.warn(TAG, "onConnectionSuspended 2121121121");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		FileLogger.warn(TAG, "onConnectionSuspended 232323232323");
	}

}
