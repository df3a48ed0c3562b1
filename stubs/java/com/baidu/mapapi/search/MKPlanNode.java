/* Stand-in for the Baidu map 2.x MKPlanNode: a named end of a route. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
