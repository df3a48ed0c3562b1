/* Stand-in for the Baidu map 3.x PoiInfo: one place found. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String uid;
	public String address;
	public String phoneNum;
	public LatLng location;
	public POITYPE type;
	public boolean hasCaterDetails;

	public enum POITYPE {
		POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE
	}
}
