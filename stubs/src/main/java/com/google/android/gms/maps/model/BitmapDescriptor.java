/*
 * Stand-in for Google Maps on Play services (a host app and map renderer, absent here): only the
 * members this app calls, written from its callers.
 * A marker icon, kept as the drawable resource it comes from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
