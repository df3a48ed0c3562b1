package com.dortaren.cloud.common.maprelative;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/**
 * Map view callbacks for LocationOverlay. Only a tap on a map POI does anything: it shows the POI
 * text.
 */
final class OverlayMapListener implements MKMapViewListener {

	final LocationOverlay overlay;
	OverlayMapListener(LocationOverlay overlay) {
		this.overlay = overlay;
	}
	@Override
	public void onClickMapPoi(MapPoi mapPoiInfo) {
		if (mapPoiInfo != null) {
			String title = "";
			title = mapPoiInfo.strText;
			// The overlay is passed as the toast's Context, so LocationOverlay must be a Context.
			Toast.makeText(overlay, title, Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void onGetCurrentMap(Bitmap b) {		
	}
	@Override
	public void onMapAnimationFinish() {
	}
	@Override
	public void onMapMoveFinish() {		
	}

}
