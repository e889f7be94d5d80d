/*
 * Stand-in for Google Maps on Play services (a host app and map renderer, absent here): only the
 * members this app calls, written from its callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
