/*
 * Shows location markers on a map view, each drawn with the map_radius image centred on its point.
 * addLocation wraps a point in a LocationOverlay and stores it, then update copies all stored
 * locations into the list that size and createItem serve to the superclass, repopulates, and
 * redraws the map.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.att.android.attsmartwifi.LocationOverlay;
import com.att.android.attsmartwifi.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class CustomItemizedOverlay
extends ItemizedOverlay<OverlayItem> { 
	private List<OverlayItem> mItems; 
	private List<LocationOverlay> mLocationItems;
	private Drawable mLocationMarker = null;
	private MapView mapview;

	public CustomItemizedOverlay(Context context, MapView map) { // constructor 
		// No default marker is given, so every item must carry its own marker, which addLocation
		// sets.
		super(null); 
		mapview=map;
		mLocationMarker = createMarker(context, R.drawable.map_radius);
		mItems = new ArrayList<OverlayItem>(); 
		mLocationItems = new ArrayList<LocationOverlay>();
		populate();
	}

	@Override 
	protected int getIndexToDraw(int drawingOrder) {
		// Items are drawn in list order, so later locations appear above earlier ones.
		return drawingOrder;
	}

	@Override 
	protected OverlayItem createItem(int i) { 
		return mItems.get(i); 
	} 

	@Override 
	public int size() { 
		return mItems.size(); 
	} 

	public void addLocation(GeoPoint location) {
		LocationOverlay newItem = new LocationOverlay(location);
		newItem.setMarker(mLocationMarker);

		mLocationItems.add(newItem);
		update();
	}

	protected GeoPoint getPoint(Location l)
	{
		// GeoPoint takes microdegrees; for example, 37.5 becomes 37500000, and the cast truncates
		// any further fraction.
		return new GeoPoint( (int) (l.getLatitude() * 1000000), 
				(int) (l.getLongitude() * 1000000));
	}

	protected GeoPoint getPoint(double lat, double lon)
	{
		return new GeoPoint( (int) (lat * 1000000), (int) (lon * 1000000));
	}

	public void update() 
	{
		mItems.clear();
		mItems.addAll(mLocationItems);


		// The focus is cleared before populate because the item list was rebuilt and old indexes
		// may point to different items.
		setLastFocusedIndex(-1);
		populate();

		mapview.invalidate();
	}

	@Override 
	protected boolean onTap(int i) {//When a balloon is tapped. i is the index of the marker that was tapped
		
		return super.onTap(i);
	}
	 private static Drawable createMarker(Context context, int resource) {
	    	Drawable drawable = context.getResources().getDrawable(resource);
	    	// boundCenter centres the image's bounds on the point instead of anchoring its bottom
	    	// edge there.
	    	return boundCenter(drawable);
	    }

	@Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow flag from the map is ignored, and the superclass is always asked for its
        // non-shadow drawing.
        super.draw(canvas, mapView, false);
    }
}
