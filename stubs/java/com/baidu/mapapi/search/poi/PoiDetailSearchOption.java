/* Stand-in for the Baidu map 3.x PoiDetailSearchOption: the details of one place, by its uid. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	String uid;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
