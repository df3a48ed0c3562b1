/*
 * Map view listener for PoiSearchActivity: clicking a map POI shows its text in a short toast.
 * Current-map, animation-finish and move-finish events are ignored.
 */
package com.dortaren.cloud.common.maprelative;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

final class PoiMapListener implements MKMapViewListener {
	final PoiSearchActivity activity;
	PoiMapListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickMapPoi(MapPoi mapPoiInfo) {
		if (mapPoiInfo != null) {
			String title = "";
			title = mapPoiInfo.strText;
			Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onGetCurrentMap(Bitmap b) {}
	@Override
	public void onMapAnimationFinish() {}
	@Override
	public void onMapMoveFinish() {}
}
