/* Stand-in for WalkingRouteOverlay of Baidu's map 3.x overlay helpers: draws one walking route. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteLineOverlay {
	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xFFF57C00);
	}

	public void setData(WalkingRouteLine line) {
		route = line;
	}
}
