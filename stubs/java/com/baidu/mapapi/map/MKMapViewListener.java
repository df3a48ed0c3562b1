/* Stand-in for the Baidu map 2.x MKMapViewListener: map view events. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onClickMapPoi(MapPoi mapPoiInfo);

	void onGetCurrentMap(Bitmap b);

	void onMapAnimationFinish();

	void onMapMoveFinish();
}
