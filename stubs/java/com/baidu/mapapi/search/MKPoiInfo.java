/* Stand-in for the Baidu map 2.x MKPoiInfo: one place found (ePoiType 0 place, 1 bus station,
 * 2 bus line, 3 subway station, 4 subway line). */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String uid;
	public int ePoiType;
	public GeoPoint pt;
}
