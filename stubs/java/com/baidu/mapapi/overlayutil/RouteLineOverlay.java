/* Stand-in part of Baidu's map 3.x overlay helpers: the common drawing of the route overlays, a
 * line through the route's points with a marker at each end. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteLineOverlay extends OverlayManager {
	private final int color;
	RouteLine<?> route;

	RouteLineOverlay(BaiduMap baiduMap, int color) {
		super(baiduMap);
		this.color = color;
	}

	@Override
	List<Overlay> buildOverlays() {
		List<Overlay> overlays = new ArrayList<Overlay>();
		List<LatLng> points = points();
		if (!points.isEmpty()) {
			overlays.add(new Polyline(points, color));
			overlays.add(new Marker(points.get(0), "起点"));
			overlays.add(new Marker(points.get(points.size() - 1), "终点"));
		}
		return overlays;
	}

	@Override
	List<LatLng> points() {
		return route == null ? new ArrayList<LatLng>() : route.getWayPoints();
	}
}
