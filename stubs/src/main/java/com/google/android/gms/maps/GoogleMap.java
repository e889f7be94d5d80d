/*
 * Stand-in for Google Maps on Play services (a host app and map renderer, absent here): only the
 * members this app calls, written from its callers.
 * The map draws nothing: it keeps its markers and its camera in memory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Moves the camera at once; the camera is then idle. */
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }
}
