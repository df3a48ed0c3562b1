/* Stand-in for the Baidu map 3.x WalkingRouteLine: one walking route. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<RouteStep> {
	WalkingRouteLine(List<RouteStep> steps, List<LatLng> points, int distance, int duration) {
		super(steps, points, distance, duration);
	}
}
