/*
 * Receives location-update broadcasts marked with LOCATION_UPDATE_ACTION and hands the newest fix
 * to LocationStore. Each check must pass in turn: intent present, matching action, result present,
 * result and fix non-null. A failure drops the broadcast silently, and the numbered debug lines
 * show how far processing got.
 */
package com.att.android.attsmartwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.att.android.attsmartwifi.utils.LocationStore;
import com.google.android.gms.location.LocationResult;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    /**
     * Differs from the action used by the receiver in the location package, so each receiver
     * accepts only the broadcasts carrying its own action.
     */
    public static final String LOCATION_UPDATE_ACTION = "com.att.android.attsmartwifi.LocationUpdatesBroadcastReceiver.LOCATION_UPDATE";
    private static final String TAG = LocationUpdatesBroadcastReceiver.class.getSimpleName();

    public LocationUpdatesBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger.debug(TAG, "onReceive 11111111111");

        if (intent != null) {
            FileLogger.debug(TAG, "onReceive 222222222222");
            final String action = intent.getAction();
            if (LOCATION_UPDATE_ACTION.equals(action)) {
                FileLogger.debug(TAG, "onReceive 33333333333333");
                if (LocationResult.hasResult(intent)) {
                    FileLogger.debug(TAG, "onReceive 44444444444444");
                    LocationResult locationResult = LocationResult.extractResult(intent);

                    if (locationResult != null) {
                        FileLogger.debug(TAG, "onReceive 5555555555555");
                        // Only the last fix of a possibly batched result is stored; earlier ones
                        // are dropped.
                        Location location = locationResult.getLastLocation();
                        if (location != null) {
                            FileLogger.debug(TAG, "onReceive 666666666666s");
                            LocationStore.setLocation(location);
                        }


                    }

                }
            }
        }
    }
}
