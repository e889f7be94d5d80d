/*
 * Draws a cellular-versus-Wi-Fi pie on top of a light-grey disc. It uses sweep angles, colours,
 * size and a drawing mode read from a PieChartStruct. The constructor and update copy the same
 * struct fields, and update then calls invalidate so onDraw repaints from them. start_angle is
 * only ever set to 0.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.att.android.attsmartwifi.common.PieChartStruct;

public class PieView extends View {

	private Paint mCPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mWPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	RectF arc_rect;
	
	int cellular_data_unavailable;
	float cellular_sweep_angle;
	float wifi_sweep_angle;
	float x_axis;
	float y_axis;
	int drawing_param;
	float start_angle;

	public PieView(Context context, PieChartStruct data) {
		super(context);
		cellular_sweep_angle = data.getCellular_sweep_angle();
		wifi_sweep_angle = data.getWifi_sweep_angle();
		cellular_data_unavailable = data.getCellular_data_unavailable();
		mCPaint.setColor(data.getCellular_color());
		mWPaint.setColor(data.getWifi_color());
		drawing_param=data.getDrawing_parameter();	
		start_angle = 0;
		x_axis=data.getWidth();
		y_axis = data.getHeight();
		// The pie is inset 8 px on every side so a grey rim stays visible; a 100x100 chart gives
		// the rectangle (8,8,92,92).
		arc_rect = new RectF(8,8,x_axis-8,y_axis-8);

	}

	public void update(PieChartStruct data) {
		cellular_sweep_angle = data.getCellular_sweep_angle();
		wifi_sweep_angle = data.getWifi_sweep_angle();
		cellular_data_unavailable = data.getCellular_data_unavailable();
		x_axis=data.getWidth();
		y_axis=data.getHeight();
		arc_rect.set(8,8,x_axis-8,y_axis-8);
		mCPaint.setColor(data.getCellular_color());
		mWPaint.setColor(data.getWifi_color());
		drawing_param=data.getDrawing_parameter();
		invalidate();
		

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paintcircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		

		RectF rec = new RectF(0, 0, x_axis,y_axis);
		paintcircle.setColor(Color.LTGRAY);
		canvas.drawArc(rec, 0, 360, true, paintcircle);

		// A value of exactly 360 leaves only the grey disc and skips both coloured slices.
		if (cellular_data_unavailable == 360) {
			return;
		}
		
		switch(drawing_param){
			case 0:
				// The Wi-Fi slice starts at the cellular sweep, so with sweeps of 90 and 270
				// cellular covers 0-90 degrees and Wi-Fi covers 90-360.
				canvas.drawArc(arc_rect, start_angle, cellular_sweep_angle,
						true, mCPaint);
				canvas.drawArc(arc_rect, cellular_sweep_angle, wifi_sweep_angle,
						true, mWPaint);
				break;
			// Mode 1 fills the whole pie in one colour: cellular if its sweep is positive, else
			// Wi-Fi. Any other mode draws only the grey disc.
			case 1:
				if (cellular_sweep_angle >0)
					canvas.drawArc(arc_rect, 0, 360,
							true, mCPaint);
				else
					canvas.drawArc(arc_rect, 0, 360,
							true, mWPaint);
				break;
		}
	}

	public void Flush() {

		start_angle = 0;
	}


}
