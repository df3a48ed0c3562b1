/* Stand-in for the Baidu map 3.x RouteLine: one planned route, its steps, the points it passes,
 * its length in metres and its time in seconds. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps;
	private final List<LatLng> points;
	private final int distance;
	private final int duration;

	protected RouteLine(List<T> steps, List<LatLng> points, int distance, int duration) {
		this.steps = steps;
		this.points = points;
		this.distance = distance;
		this.duration = duration;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public List<LatLng> getWayPoints() {
		return points;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
