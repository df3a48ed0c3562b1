/* Stand-in for the Baidu map 3.x DrivingRouteLine: one driving route. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<RouteStep> {
	DrivingRouteLine(List<RouteStep> steps, List<LatLng> points, int distance, int duration) {
		super(steps, points, distance, duration);
	}
}
