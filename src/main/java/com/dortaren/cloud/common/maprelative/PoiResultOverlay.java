/*
 * POI overlay whose tap handler first runs the default behaviour. Then, for a POI with catering
 * details, it starts a detail search by uid on the supplied MKSearch, and true is returned for
 * every tap.
 */
package com.dortaren.cloud.common.maprelative;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;

public final class PoiResultOverlay extends PoiOverlay {
	MKSearch search;
	
	public PoiResultOverlay(Activity activity,MapView mapView,MKSearch search) {
		super(activity, mapView);
		this.search = search;
	}
	/**
	 * 覆写此方法以改变默认点击行为
	 * @param index 被点击的poi在
	 *            {@link com.baidu.mapapi.search.MKPoiResult#getAllPoi()}中的索引
	 * @return true 响应了事件 false 未处理此事件
	 */
	@Override
	protected boolean onTap(int index) {
		super.onTap(index);
		MKPoiInfo info = getPoi(index);
		if (info.hasCaterDetails) {
			search.poiDetailSearch(info.uid);
		}
		return true;
	}
}
