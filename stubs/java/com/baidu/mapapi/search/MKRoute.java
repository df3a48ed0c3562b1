/* Stand-in for the Baidu map 2.x MKRoute: a route as the points it passes. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKRoute {
	private final ArrayList<GeoPoint> points;

	MKRoute(ArrayList<GeoPoint> points) {
		this.points = points;
	}

	public GeoPoint getStart() {
		return points.get(0);
	}

	public ArrayList<GeoPoint> getArrayPoints() {
		return points;
	}
}
