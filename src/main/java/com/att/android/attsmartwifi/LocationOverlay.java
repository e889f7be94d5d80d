/*
 * Map overlay item at a given point whose title and snippet are the fixed strings its getters
 * return, not the nulls passed to the superclass.
 */
package com.att.android.attsmartwifi;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class LocationOverlay extends OverlayItem {

	public LocationOverlay(GeoPoint point) {

		super(point,  null, null);
	}

	public String getTitle() {
		return("title");
	}

	public String getSnippet() {
		return("mAddress");
	}
}
