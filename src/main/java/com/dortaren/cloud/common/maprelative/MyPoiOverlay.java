/*
 * Map overlay of POI search results; tapping a POI that has catering details asks the shared
 * PoiSearch for its details, which go to that search's own listener.
 */
package com.dortaren.cloud.common.maprelative;

import android.app.Activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;

// 定制PoiOverlay
public class MyPoiOverlay extends PoiOverlay {
	PoiSearch mPoiSearch;

	public MyPoiOverlay(Activity activity, BaiduMap baiduMap,PoiSearch mInfoSearch) {
		super(baiduMap);
		mPoiSearch = mInfoSearch;
	}

	@Override
	public boolean onPoiClick(int index) {
		super.onPoiClick(index);
		PoiInfo poi = getPoiResult().getAllPoi().get(index);
		// Only POIs with catering details start a detail search, and the click counts as handled
		// either way.
		if (poi.hasCaterDetails) {
			mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
		}
		return true;
	}

}
