/*
 * Stand-in for Google Maps on Play services (a host app and map renderer, absent here): only the
 * members this app calls, written from its callers.
 * It places each of its items on the map through its renderer, once the renderer is set and
 * again whenever the camera goes idle; it groups no items into clusters.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
    }

    public boolean addItems(Collection<T> newItems) {
        boolean added = items.addAll(newItems);
        cluster();
        return added;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
        cluster();
    }

    public void cluster() {
        if (renderer != null) {
            renderer.render(items);
        }
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }
}
