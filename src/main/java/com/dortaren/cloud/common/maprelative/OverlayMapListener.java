/*
 * Map click listener for a LocationOverlay: tapping a map POI shows its name in a short toast,
 * while plain map clicks do nothing.
 */
package com.dortaren.cloud.common.maprelative;

import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class OverlayMapListener implements BaiduMap.OnMapClickListener {

	final LocationOverlay overlay;
	OverlayMapListener(LocationOverlay overlay) {
		this.overlay = overlay;
	}
	@Override
	public boolean onMapPoiClick(MapPoi mapPoiInfo) {
		if (mapPoiInfo != null) {
			String title = "";
			title = mapPoiInfo.getName();
			Toast.makeText(overlay, title, Toast.LENGTH_SHORT).show();
		}
		// Always returns false, whether or not a toast was shown.
		return false;
	}
	@Override
	public void onMapClick(LatLng point) {
	}

}
