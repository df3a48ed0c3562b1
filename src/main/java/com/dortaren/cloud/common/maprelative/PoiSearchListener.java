/*
 * Search listener for PoiSearchActivity that shows POI keyword results on its map view and reports
 * detail searches by toast. A POI result marks the activity as searched and cancels its pending
 * task, so polling stops whatever the outcome. Other callback types are ignored.
 */
package com.dortaren.cloud.common.maprelative;

import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

final class PoiSearchListener implements MKSearchListener {
	final PoiSearchActivity activity;
	PoiSearchListener(PoiSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		
	}
	
	@Override
	public void onGetBusDetailResult(MKBusLineResult res, int error) {
	}
	
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}
	
	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
		if (error != 0) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "成功，查看详情页面", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onGetPoiResult(MKPoiResult res, int arg1, int error) {
		activity.hasSearched = true;
		// hasSearched also stops a PoiSearchPoller run that is already executing from reposting
		// itself.
		activity.handler.removeCallbacks(activity.pendingTask);
		// 错误号可参考MKEvent中的定义
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// 找到地址信息
		if (res.getCurrentNumPois() > 0) {
			PoiResultOverlay renderer = new PoiResultOverlay(activity,activity.mapView,activity.search);
			renderer.setData(res.getAllPoi());
			// Clears every overlay first so only the newest result set is drawn, then refresh
			// redraws the view.
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(renderer);
			activity.mapView.refresh();
			// Centers on the first POI that has a point; if none has one, the map does not move.
			for (MKPoiInfo info : res.getAllPoi()) {
				if (info.pt != null) {
					activity.mapView.getController().animateTo(info.pt);
					break;
				}
			}
		} else if (res.getCityListNum() > 0) {	// 当在设置的城市中未找到结果，但在其他城市找到结果时
			// Lists the other cities, e.g. cities A and B give 在A,B,找到结果, with a comma left before
			// the final text.
			String strInfo = "在";
			for (int i = 0; i < res.getCityListNum(); i++) {
				strInfo += res.getCityListInfo(i).city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(activity, strInfo, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}
	
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}
	
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}
}
