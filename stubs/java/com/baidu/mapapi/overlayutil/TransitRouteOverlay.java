/* Stand-in for TransitRouteOverlay of Baidu's map 3.x overlay helpers: draws one transit route. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteLineOverlay {
	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xFF2E7D32);
	}

	public void setData(TransitRouteLine line) {
		route = line;
	}
}
