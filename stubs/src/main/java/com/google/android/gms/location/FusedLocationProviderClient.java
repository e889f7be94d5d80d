/*
 * Stand-in for Google Play services (a host app with its own services, absent here): only the
 * members this app calls, written from its callers.
 * The fused location hands on to Android's own LocationManager: the last location is the newest
 * last known fix of its providers, and updates from the GPS and network providers are sent to the
 * caller's PendingIntent as a LocationResult.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** One registration per PendingIntent for the whole process, as a system service keeps it. */
    private static final Map<PendingIntent, LocationListener> REQUESTS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        LocationManager lm = manager();
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return new Task<>(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final PendingIntent callbackIntent) {
        removeLocationUpdates(callbackIntent);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                ArrayList<Location> batch = new ArrayList<>();
                batch.add(location);
                Intent fillIn = new Intent().putParcelableArrayListExtra(LocationResult.EXTRA_LOCATIONS, batch);
                try {
                    callbackIntent.send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    removeLocationUpdates(callbackIntent);
                }
            }
        };
        LocationManager lm = manager();
        List<String> providers = lm.getAllProviders();
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                lm.requestLocationUpdates(provider, request.getFastestInterval(), request.getSmallestDisplacement(),
                        listener, Looper.getMainLooper());
            }
        }
        synchronized (REQUESTS) {
            REQUESTS.put(callbackIntent, listener);
        }
        return new Task<>(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        LocationListener listener;
        synchronized (REQUESTS) {
            listener = REQUESTS.remove(callbackIntent);
        }
        if (listener != null) {
            manager().removeUpdates(listener);
        }
        return new Task<>(null);
    }
}
