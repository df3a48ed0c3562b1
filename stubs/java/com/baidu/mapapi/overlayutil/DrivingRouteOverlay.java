/* Stand-in for DrivingRouteOverlay of Baidu's map 3.x overlay helpers: draws one driving route. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteLineOverlay {
	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xFF1976D2);
	}

	public void setData(DrivingRouteLine line) {
		route = line;
	}
}
