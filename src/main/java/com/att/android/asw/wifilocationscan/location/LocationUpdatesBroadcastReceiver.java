/*
 * Receives fused-location broadcasts sent through the PendingIntent built in
 * LocationServicesClient and passes the newest fix to LocationServicesUtil.setLocation. Intents
 * that are null, carry another action or hold no result are ignored.
 */
package com.att.android.asw.wifilocationscan.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver{
    /**
     * Must equal the action set on that PendingIntent; a broadcast with any other action is
     * dropped.
     */
    public static final String PROCESS_UPDATES_ACTION =
            "com.google.android.gms.location.sample.locationupdatespendingintent.action" +
                    ".PROCESS_UPDATES";
    private static final String TAG = "LUBroadcastReceiver";

    public LocationUpdatesBroadcastReceiver(){
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "locationScanClient onReceive attempting to set location");

        if (intent != null) {
            final String action = intent.getAction();
            if (PROCESS_UPDATES_ACTION.equals(action)) {
                if (LocationResult.hasResult(intent)) {
                    LocationResult locationResult = LocationResult.extractResult(intent);

                    if(locationResult != null) {
                        // A result may batch several fixes; only the last one is kept, and the
                        // rest are discarded.
                        Location location = locationResult.getLastLocation();
                        if (location != null) {
                            Log.i(TAG, "locationScanClient onReceive location set");
                            LocationServicesUtil.setLocation(location);
                        }
                    }

                }
            }
        }
    }

};
