/* Stand-in for the Baidu map 2.x RouteOverlay: draws an MKRoute as a line with its two ends. */
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay {
	private List<LatLng> points = new ArrayList<LatLng>();

	/**
	 * This stub ignores both arguments, while the SDK's RouteOverlay is built to draw on the given
	 * map view.
	 */
	public RouteOverlay(Activity activity, MapView view) {
	}

	public void setData(MKRoute route) {
		points = new ArrayList<LatLng>();
		for (GeoPoint p : route.getArrayPoints()) {
			points.add(new LatLng(p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6));
		}
	}

	@Override
	void draw(Canvas canvas, MapView view, Paint paint) {
		new Polyline(points, Color.rgb(0x19, 0x76, 0xD2)).draw(canvas, view, paint);
		if (!points.isEmpty()) {
			new Marker(points.get(0), "起点").draw(canvas, view, paint);
			new Marker(points.get(points.size() - 1), "终点").draw(canvas, view, paint);
		}
	}
}
