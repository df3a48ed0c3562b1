/* Stand-in for the Baidu map 3.x DistanceUtil: the distance between two points in metres, or -1
 * when either is missing. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.search.PoiTable;

public class DistanceUtil {
	public static double getDistance(LatLng a, LatLng b) {
		if (a == null || b == null) {
			return -1;
		}
		return PoiTable.distance(a.latitude, a.longitude, b.latitude, b.longitude);
	}
}
