/* Stand-in for the Baidu map 2.x MapController: moves and zooms its MapView. */
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public float setZoom(float zoom) {
		view.moveTo(null, zoom);
		return view.zoom;
	}

	public void enableClick(boolean enabled) {
		view.setClickable(enabled);
	}

	public void animateTo(GeoPoint point) {
		animateTo(point, null);
	}

	/** The message is sent when the (instant) animation has finished. */
	public void animateTo(GeoPoint point, Message message) {
		view.moveTo(new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6), null);
		if (view.mapViewListener != null) {
			view.mapViewListener.onMapAnimationFinish();
		}
		if (message != null) {
			message.sendToTarget();
		}
	}
}
