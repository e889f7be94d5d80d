/*
 * Draws a circular gauge from a WifiMetrics snapshot: a grey disc, colored layers chosen by the
 * value from getRssi, and a white center circle that turns the disc into a ring. The constructor
 * and update copy the same metrics into fields and rebuild bounds. update then calls invalidate so
 * that onDraw repaints with the new values. The view's size comes from getTechType and
 * getNeighborCount, in raw pixels.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import com.att.android.attsmartwifi.common.WifiMetrics;

public class GaugeView extends View {
	
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float width;
	private float height;
	/**
	 * Read only in mode 1: a value above zero fills the circle with fillPaint, otherwise with
	 * progressPaint.
	 */
	private float percent;
	/**
	 * Starts at -90, the top of the circle, since Canvas angles run clockwise from three o'clock.
	 * update leaves it alone, so a resetStartAngle call lasts across updates.
	 */
	private float startAngle;
	private float sweepAngle;
	private WifiMetrics model;
	private int mode;
	private RectF bounds;
	/**
	 * When this equals 360, onDraw skips every colored layer and shows only the grey disc and the
	 * white center.
	 */
	private int maxAngle;
	
	
	public GaugeView(Context context, WifiMetrics model) {
        super(context);
        this.model = model;
        percent = model.getSpeed();
        sweepAngle = model.getAccuracy();
        maxAngle = model.getCellId();
        fillPaint.setColor(model.getFrequency());
        progressPaint.setColor(model.getChannel());
        markPaint.setColor(Color.WHITE);
        mode = model.getRssi();
        startAngle = -90;
        width = model.getTechType();
        height = model.getNeighborCount();
        // Inset 8 px from each edge; for example, width 200 and height 200 give RectF(8, 8, 192,
        // 192), where every arc is drawn.
        bounds = new RectF(8, 8, width - 8, height - 8);
	}
	
	public void update(WifiMetrics model) {
		this.model = model;
		percent = model.getSpeed();
		sweepAngle = model.getAccuracy();
		maxAngle = model.getCellId();
		width = model.getTechType();
		height= model.getNeighborCount();
		bounds = new RectF(8, 8, width - 8, height - 8);
        fillPaint.setColor(model.getFrequency());
        progressPaint.setColor(model.getChannel());
        markPaint.setColor(Color.WHITE);
        mode = model.getRssi();
        invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint black = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF outerBounds = new RectF(0, 0, width, height);
		black.setColor(0xFF5A5A5A);
		
		// The grey base disc is drawn first so that later layers cover it.
		canvas.drawArc(bounds, 0, 360, true, black);
		
		if (maxAngle != 360) {
			// Mode 0 draws a progress wedge over the fill plus 1-degree white ticks at both ends.
			// For example, sweepAngle 90 covers -90 to 0, with ticks at -90 and 0. Any mode other
			// than 0 or 1 adds nothing.
			switch (mode) {
			case 1:
				if(percent > 0) {
					canvas.drawArc(bounds, 0, 360, true, fillPaint);
				} else {
					canvas.drawArc(bounds, 0, 360, true, progressPaint);
				}
				break;
			case 0:
				canvas.drawArc(bounds, 0, 360, true, fillPaint);
				canvas.drawArc(bounds, startAngle, sweepAngle, true, progressPaint);
				Paint clearMark = new Paint(Paint.ANTI_ALIAS_FLAG);
				clearMark.setColor(0x00000000);
				canvas.drawArc(bounds, startAngle + sweepAngle, 1, true, markPaint);
				canvas.drawArc(bounds, startAngle, 1, true, markPaint);
			}
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int pixelDensity = metrics.densityDpi;
		int innerRadius = 60;
		// The inner radius in pixels is picked by screen density, with a separate table when
		// getPingCount is 1. For example, 560 dpi gives 300 in that case and 220 otherwise; 320 to
		// 479 dpi gives 100 in both, and 160 to 239 dpi keeps 60.
		if (model.getPingCount() == 1) {
			if (pixelDensity < 640 && pixelDensity >= 480) {
				if (pixelDensity <= 460) {
		    		innerRadius = 230;
				} else if (pixelDensity > 460 && pixelDensity <= 520) {
		    		innerRadius = 270;
				} else {
		    		innerRadius = 300;
		    	}
		    	
		    } else if (pixelDensity < 480 && pixelDensity >= 320) {
		    	innerRadius = 100;
		    	
		    } else if (pixelDensity < 320 && pixelDensity >= 240) {
		    	innerRadius = 65;
		    	
		    } else if (pixelDensity < 240 && pixelDensity >= 160) {
		    	// Keeps the default radius.
		    } else if (pixelDensity < 160) {
		    	innerRadius = 40;
		    	
		    } else if (pixelDensity >= 640) {
				innerRadius = 320;
		    }
		} else {
			if (pixelDensity < 640 && pixelDensity >= 480) {
				if (pixelDensity <= 460) {
		    		innerRadius = 250;
				} else if (pixelDensity > 460 && pixelDensity <= 520) {
		    		innerRadius = 210;
				} else {
		    		innerRadius = 220;
		    	}
		    	
		    } else if (pixelDensity < 480 && pixelDensity >= 320) {
		    	innerRadius = 100;
		    	
		    } else if (pixelDensity < 320 && pixelDensity >= 240) {
		    	innerRadius = 65;
		    	
		    } else if (pixelDensity < 240 && pixelDensity >= 160) {
		    	// Keeps the default radius.
		    } else if (pixelDensity < 160) {
		    	innerRadius = 40;
		    	
		    } else if (pixelDensity >= 640) {
		    	innerRadius = 240;
		    }
		
		}

		Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaint.setColor(Color.WHITE);
		// Drawn last at the view centre, covering the middle of every arc.
		canvas.drawCircle(width/2, height/2, innerRadius, blackPaint);
	}

	/**
	 * Makes later progress arcs start at three o'clock. It does not invalidate, so the change
	 * shows on the next draw.
	 */
	public void resetStartAngle() {
		startAngle = 0;
		
	}
	
}
