package com.dortaren.cloud.common.maprelative;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Moves the overlay's location marker and map centre to each fix.
 */
public final class OverlayLocationListener implements BDLocationListener {
	final LocationOverlay overlay;
	public OverlayLocationListener(LocationOverlay overlay) {
		this.overlay = overlay;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored, and the marker keeps its previous position.
		if (location == null){
			
		}else{
			try{
				// Any exception while updating or animating is only printed, so later fixes are
				// still processed.
				overlay.locationData.latitude = location.getLatitude();
				overlay.locationData.longitude = location.getLongitude();
				//如果不显示定位精度圈，将accuracy赋值为0即可
				overlay.locationData.accuracy = location.getRadius();
				overlay.locationData.direction = location.getDerect();
				//更新定位数据
				overlay.myLocationOverlay.setData(overlay.locationData);
				//更新图层数据执行刷新后生效
				overlay.mapView.refresh();
				//移动到定位点
				overlay.mapController.animateTo(new GeoPoint((int)(overlay.locationData.latitude* 1e6), (int) (overlay.locationData.longitude *  1e6)),overlay.uiHandler.obtainMessage(1));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/** 接收异步返回的POI查询结果 */
	@Override
	public void onReceivePoi(BDLocation poiLocation) {}
}
