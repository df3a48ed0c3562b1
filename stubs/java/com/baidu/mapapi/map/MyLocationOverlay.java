/* Stand-in for the Baidu map 2.x MyLocationOverlay: draws the device's position (a dot with its
 * accuracy circle, and a heading tick when the compass is on). */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

public class MyLocationOverlay extends Overlay {
	private final MapView view;
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView view) {
		this.view = view;
	}

	public void setData(LocationData data) {
		this.data = data;
		view.invalidate();
	}

	public void enableCompass() {
		compass = true;
	}

	@Override
	void draw(Canvas canvas, MapView view, Paint paint) {
		if (data == null || (data.latitude == 0 && data.longitude == 0)) {
			return;
		}
		float d = view.getResources().getDisplayMetrics().density;
		LatLng here = new LatLng(data.latitude, data.longitude);
		float[] p = view.toPixels(here);
		float[] edge = view.toPixels(new LatLng(data.latitude, data.longitude + data.accuracy / 111320.0
				/ Math.cos(Math.toRadians(data.latitude))));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(0x40, 0x19, 0x76, 0xD2));
		canvas.drawCircle(p[0], p[1], Math.abs(edge[0] - p[0]), paint);
		paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
		canvas.drawCircle(p[0], p[1], 6 * d, paint);
		if (compass) {
			double a = Math.toRadians(data.direction);
			paint.setStrokeWidth(3 * d);
			canvas.drawLine(p[0], p[1], (float) (p[0] + 16 * d * Math.sin(a)), (float) (p[1] - 16 * d * Math.cos(a)), paint);
		}
	}
}
