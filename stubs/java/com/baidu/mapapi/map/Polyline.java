/* Stand-in for the Baidu map 3.x Polyline: a line through points (a route). */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
	private final List<LatLng> points;
	private final int color;

	/**
	 * Built directly here, whereas in the SDK a Polyline comes from PolylineOptions through
	 * BaiduMap.addOverlay.
	 */
	public Polyline(List<LatLng> points, int color) {
		this.points = points;
		this.color = color;
	}

	@Override
	void draw(Canvas canvas, MapView view, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5 * view.getResources().getDisplayMetrics().density);
		paint.setColor(color);
		for (int i = 1; i < points.size(); i++) {
			float[] a = view.toPixels(points.get(i - 1));
			float[] b = view.toPixels(points.get(i));
			canvas.drawLine(a[0], a[1], b[0], b[1], paint);
		}
	}
}
