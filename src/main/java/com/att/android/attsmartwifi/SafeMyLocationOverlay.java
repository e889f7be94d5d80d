/*
 * Draws the user's position on a map through the stock MyLocationOverlay, and switches to its own
 * blinking marker when the stock drawing throws ClassCastException. The first drawMyLocation call
 * decides the mode once and records it in two flags. Every later call either delegates to the
 * superclass or draws two alternating drawables centred on the projected point.
 */
package com.att.android.attsmartwifi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;

public class SafeMyLocationOverlay extends MyLocationOverlay {

	// logcat identifiers
	private static final String TAG    = "SafeMyLocationOverlay";

	/**
	 * True means delegate to the superclass; mDrawChecked makes the trial happen only on the first
	 * draw.
	 */
	private boolean       mSafeDraw = false;
	private boolean       mDrawChecked = false;
	private Drawable      mLocationDots[];
	private int           mLocationDotIndex;
	private int           mLocationDotWidth;
	private int           mLocationDotHeight;
	private long          mSwapLocationDotTime;
	private Point         mCenterPoint;

	public SafeMyLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView,
			Location lastFix, GeoPoint myLocation, long when) {

		if (mSafeDraw == true) {
			super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
		}
		else {

			if (mDrawChecked == false) {
				mSafeDraw = true;

				try {
					// do the normal drawing this time around
					super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
				} catch (ClassCastException cce) {
					// see if we make it here
					Log.w(TAG, "default drawMyLocation() failed - need to draw manually");
					mSafeDraw = false;
				}
				finally {
					// Set in finally so the trial is never repeated, whether or not it threw.
					mDrawChecked = true;
				}

				if (mSafeDraw == false) {
					// dang - if we make it here we'll have to draw it ourselves
					Context context = mapView.getContext();
					mLocationDots = new Drawable[2];
					mLocationDots[0] =
							context.getResources().getDrawable(R.drawable.location_on);
					mLocationDots[1] =
							context.getResources().getDrawable(R.drawable.location_off);

					// The first drawable's size is read once and used to place either drawable on
					// every draw.
					mLocationDotWidth   = mLocationDots[0].getIntrinsicWidth();
					mLocationDotHeight  = mLocationDots[0].getIntrinsicHeight();
					mLocationDotIndex = 0;
					mSwapLocationDotTime = System.currentTimeMillis();
					mCenterPoint = new Point();
				}
			}

			if (mSafeDraw == false) {

				Drawable locationDot;

				Projection projection = mapView.getProjection();
				projection.toPixels(myLocation, mCenterPoint);

				// swap the drawables at this time interval
				long nowDrawingTime = System.currentTimeMillis();
				// The index only advances when a draw comes more than 50 ms after the last swap,
				// so the blink speed follows the redraw rate; 1 - index toggles 0 to 1 and back.
				if ((nowDrawingTime - mSwapLocationDotTime) > 50) {
					// switch drawable
					mLocationDotIndex = 1 - mLocationDotIndex;
					mSwapLocationDotTime = nowDrawingTime;
				}
				locationDot = mLocationDots[mLocationDotIndex];

				// Centres the dot on the projected point: width 20 at x 100 gives left 90 and
				// right 110; integer halving loses one pixel for odd sizes, so 21 also spans 90 to
				// 110.
				locationDot.setBounds(mCenterPoint.x - (mLocationDotWidth / 2),
						mCenterPoint.y - (mLocationDotHeight / 2), mCenterPoint.x + (mLocationDotWidth / 2),
						mCenterPoint.y + (mLocationDotHeight / 2));

				// draw it
				locationDot.draw(canvas);
			}
		}
	}
}
