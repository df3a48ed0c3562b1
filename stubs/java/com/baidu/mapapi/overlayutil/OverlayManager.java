/* Stand-in for OverlayManager of Baidu's map 3.x overlay helpers (shipped by Baidu as demo source):
 * adds a group of overlays to a map, fits the map to them and takes the marker taps. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	/** The span zoomToSpan fits into, in pixels at density 1. */
	private static final int SPAN_PIXELS = 300;

	protected final BaiduMap mBaiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** The overlays of the data set, and the points to fit. */
	abstract List<Overlay> buildOverlays();

	abstract List<LatLng> points();

	public final void addToMap() {
		overlays.clear();
		for (Overlay overlay : buildOverlays()) {
			overlays.add(mBaiduMap.addOverlay(overlay));
		}
	}

	public void zoomToSpan() {
		List<LatLng> points = points();
		if (points.isEmpty()) {
			return;
		}
		double north = -90, south = 90, east = -180, west = 180;
		for (LatLng p : points) {
			north = Math.max(north, p.latitude);
			south = Math.min(south, p.latitude);
			east = Math.max(east, p.longitude);
			west = Math.min(west, p.longitude);
		}
		double span = Math.max(east - west, (north - south) * 1.2);
		float zoom = span <= 0 ? 16 : (float) Math.floor(Math.log(SPAN_PIXELS * 360.0 / (256 * span)) / Math.log(2));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng((north + south) / 2, (east + west) / 2), zoom));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
