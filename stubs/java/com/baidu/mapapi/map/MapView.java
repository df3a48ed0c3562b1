/* Stand-in for the Baidu map MapView (the 3.x view, plus the 2.x members the older screens call).
 * A plain View: it draws its overlays (markers, route lines, the location dot) on a blank
 * background around the current centre and zoom, and turns a tap into a marker or map click. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12;
	boolean trafficEnabled;
	MKMapViewListener mapViewListener;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final BaiduMap map = new BaiduMap(this);
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Does nothing here, whereas the Baidu MapView pauses its map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		overlays.clear();
	}

	public void destroy() {
		onDestroy();
	}

	/**
	 * Saves nothing here, unlike the SDK view, which stores the map's state in the bundle.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		mapViewListener = listener;
	}

	/** The stand-in has no zoom buttons; zooming goes through the map status. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void displayZoomControls(boolean takeFocus) {
	}

	/**
	 * Ignored; a double tap never zooms this view, unlike the SDK view.
	 */
	public void setDoubleClickZooming(boolean on) {
	}

	void moveTo(LatLng target, Float newZoom) {
		if (target != null) {
			center = target;
		}
		if (newZoom != null) {
			zoom = Math.max(3, Math.min(19, newZoom));
		}
		invalidate();
		if (mapViewListener != null) {
			mapViewListener.onMapMoveFinish();
		}
	}

	/** Pixels per degree of longitude on a Web-Mercator plane at the current zoom. */
	private double scale() {
		return 256 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density / 360.0;
	}

	private static double mercatorY(double latitude) {
		double r = Math.toRadians(latitude);
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + r / 2)));
	}

	float[] toPixels(LatLng p) {
		double s = scale();
		float x = (float) (getWidth() / 2.0 + (p.longitude - center.longitude) * s);
		float y = (float) (getHeight() / 2.0 - (mercatorY(p.latitude) - mercatorY(center.latitude)) * s);
		return new float[] { x, y };
	}

	LatLng fromPixels(float x, float y) {
		double s = scale();
		double lng = center.longitude + (x - getWidth() / 2.0) / s;
		double my = mercatorY(center.latitude) - (y - getHeight() / 2.0) / s;
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(my))) - Math.PI / 2);
		return new LatLng(lat, lng);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE2));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, paint);
		}
		MyLocationData here = map.getLocationData();
		if (here != null && map.isMyLocationEnabled()) {
			float[] p = toPixels(new LatLng(here.latitude, here.longitude));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
			canvas.drawCircle(p[0], p[1], 6 * getResources().getDisplayMetrics().density, paint);
		}
		if (trafficEnabled) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
			paint.setTextSize(14 * getResources().getDisplayMetrics().density);
			canvas.drawText("实时路况", 8, paint.getTextSize() + 8, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lift of a touch is read, as a marker or map click; a drag or pinch never moves
		// the map here, unlike the SDK view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float touch = 24 * getResources().getDisplayMetrics().density;
			for (int i = overlays.size() - 1; i >= 0; i--) {
				Overlay overlay = overlays.get(i);
				if (overlay instanceof Marker) {
					float[] p = toPixels(((Marker) overlay).getPosition());
					if (Math.abs(p[0] - event.getX()) < touch && Math.abs(p[1] - event.getY()) < touch) {
						map.markerClicked((Marker) overlay);
						return true;
					}
				}
			}
			map.mapClicked(fromPixels(event.getX(), event.getY()));
		}
		return true;
	}
}
