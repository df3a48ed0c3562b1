/*
 * Feeds each location fix into the map of a LocationOverlay. It draws the user's position with its
 * accuracy radius and heading, then animates the map to center on it. Null fixes are ignored, and
 * the POI callback is empty.
 */
package com.dortaren.cloud.common.maprelative;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public final class OverlayLocationListener implements BDLocationListener {
	final LocationOverlay overlay;
	public OverlayLocationListener(LocationOverlay overlay) {
		this.overlay = overlay;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null){
			
		}else{
			try{
				// Any exception while updating or animating is only printed, so later fixes are
				// still processed.
				//更新定位数据，如果不显示定位精度圈，将accuracy赋值为0即可
				overlay.mBaiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
						.longitude(location.getLongitude()).accuracy(location.getRadius()).direction(location.getDerect()).build());
				//移动到定位点
				overlay.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/** 接收异步返回的POI查询结果 */
	@Override
	public void onReceivePoi(BDLocation poiLocation) {}
}
