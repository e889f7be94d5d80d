/*
 * Stand-in for Google Maps on Play services (a host app and map renderer, absent here): only the
 * members this app calls, written from its callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
