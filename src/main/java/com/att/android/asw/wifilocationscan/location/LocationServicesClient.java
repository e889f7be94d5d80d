/*
 * Wraps the fused location provider of Google Play services: it checks service availability once
 * when built, then asks for the last known fix or for ongoing updates. Both paths deliver a
 * Location into the static holder in LocationServicesUtil, either directly from a success listener
 * or through LocationUpdatesBroadcastReceiver, and getLocationInfo reads that holder back. Results
 * arrive asynchronously, so a read straight after a request can still return the previous fix.
 * createLocationRequest has to run before requestLocationUpdates, which sends whatever request is
 * stored.
 */
package com.att.android.asw.wifilocationscan.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationServicesClient implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set once in the constructor; it is true only when the availability check returned SUCCESS.
     */
    public boolean playServicesAvailable = false;
    private Context context;
    private FusedLocationProviderClient fusedLocationClient;
    private static final String LOG_TAG = "LocationServices";
    private LocationRequest locationRequest;
    GoogleApiAvailability googleApiAvailability;


    private LocationServicesClient(Context c){
        // A new instance starts with a null context, so c is always stored here; the availability
        // check that follows needs it.
        if(context == null)
            context = c;

        googleApiAvailability = GoogleApiAvailability.getInstance();
        playServicesAvailable = checkPlayServices(googleApiAvailability.isGooglePlayServicesAvailable(context));
    }

    /**
     * Maps an availability code to true only for SUCCESS, and only then creates
     * fusedLocationClient. Every other code, listed or not, at most logs and yields false, which
     * leaves the client null.
     */
    private boolean checkPlayServices(int errorCode){

        switch(errorCode){
            case ConnectionResult.SUCCESS:
                Log.i(LOG_TAG, "locationScanClient checkPlayService " + "SUCCESS");
                this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                return true;
            case ConnectionResult.SERVICE_MISSING:
                Log.i(LOG_TAG, "checkPlayService " + "SERVICE_MISSING");
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                Log.i(LOG_TAG, "checkPlayService " + "SERVICE_VERSION_UPDATE_REQUIRED");
                break;
            case ConnectionResult.RESTRICTED_PROFILE:
                Log.i(LOG_TAG, "checkPlayService " + "RESTRICTED_PROFILE");
                break;
            case ConnectionResult.API_UNAVAILABLE:
                Log.i(LOG_TAG, "checkPlayService " + "API_UNAVAILABLE");
                break;
            case ConnectionResult.SIGN_IN_REQUIRED:
                Log.i(LOG_TAG, "checkPlayService " + "SIGN_IN_REQUIRED");
                break;
            case ConnectionResult.NETWORK_ERROR:
                Log.i(LOG_TAG, "checkPlayService " + "NETWORK_ERROR");
                break;
        }
        return false;
    }


    public LocationInfo getLocationInfo(){

        // The holder is filled only by setLocation. Before the first fix it is null, and an empty
        // LocationInfo is returned instead (isValid false, accuracy -1, provider "unknown"), so
        // callers get a non-null result either way.
        LocationInfo x = LocationServicesUtil.getLastLocation();
        if(x != null){
            Log.i(LOG_TAG, "locationScanClient " + "locationinfo is good");
            return x;
        }else{
            Log.i(LOG_TAG, "locationScanClient " + "locationinfo is bad");
            return new LocationInfo();
        }

    }

    /*
    * locations will be distributed by interval,
    * no faster than fastest interval will be allowed.
    * no updates longer than max wait time
    * Use the smallest displacement in meters for updates.
    */
    public void createLocationRequest(long fastestIntervalSeconds, float smallestDisplacement, long intervalSeconds, long maxWaitTimeSeconds){
        Log.i(LOG_TAG, "locationScanClient " + "createLocationRequest");
        // Each call builds a fresh request that replaces any earlier one; the arguments go to the
        // setters unconverted.
        this.locationRequest = new LocationRequest();
        this.locationRequest.setInterval(intervalSeconds);
        this.locationRequest.setFastestInterval(fastestIntervalSeconds);
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.locationRequest.setMaxWaitTime(maxWaitTimeSeconds);
        this.locationRequest.setSmallestDisplacement(smallestDisplacement);
    }

    /*
    *Requests last location needs permissions
    * */
    public void requestLastLocation() {

        // Returns silently only when both the fine and the coarse permission are missing; either
        // one alone is enough to continue.
        if((ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED))
            return;

        // The listener runs later, and only on success; no failure listener is attached, so a
        // failed lookup leaves the stored fix unchanged.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            Log.i(LOG_TAG, "----------------getLastLocation---------------");
                            Log.i(LOG_TAG, "locationScanClient " + "getLastLocation Get Location Latitude is " + location.getLatitude());
                            Log.i(LOG_TAG, "locationScanClient " + "getLastLocation Get Location Latitude is " + location.getLongitude());

                            // Stored with the current time as its timestamp, not the fix's own
                            // time.
                            LocationServicesUtil.setLocation(location);
                        } else {
                            Log.e(LOG_TAG, "-------locationScanClient " + "Location is still null this is bad----------");
                        }
                    }
                });
    }

    private PendingIntent getPendingIntent() {
        Log.i(LOG_TAG, "getPendingIntent " + "locationScanClient");
        // Location updates are delivered to a broadcast receiver.
        Intent intent = new Intent(context, LocationUpdatesBroadcastReceiver.class);
        // The receiver drops any broadcast whose action differs, so this string and its check
        // there must stay in step.
        intent.setAction(LocationUpdatesBroadcastReceiver.PROCESS_UPDATES_ACTION);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // a repeated request replaces the earlier one instead of adding another. It is mutable so
        // that the location result can be attached to it.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

    }

    public void requestLocationUpdates() {
        Log.i(LOG_TAG, "requestLocationUpdates " + "locationScanClient");
        // Null when Play services were unavailable at construction; in that case no updates are
        // requested and nothing is logged as an error.
        if(fusedLocationClient != null){
            try {
                Log.i(LOG_TAG, "Starting location updates " + "locationScanClient");
                fusedLocationClient.requestLocationUpdates(this.locationRequest, getPendingIntent());
            } catch (SecurityException e) {
                Log.e(LOG_TAG, "locationScanClient " + "requestLocationUpdates error");
                Log.e(LOG_TAG, e.getMessage());
            }
        }
    }

    /**
     * Each call builds a new client and repeats the availability check; no instance is cached or
     * shared.
     */
    public static LocationServicesClient getInstance(Context c){
        return new LocationServicesClient(c);
    }

    /**
     * These connection callbacks only log and change no state.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(LOG_TAG, "onConnected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(LOG_TAG, "onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(LOG_TAG, "onConnectionSuspended");

    }

}
