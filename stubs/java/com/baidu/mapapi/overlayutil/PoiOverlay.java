/* Stand-in for PoiOverlay of Baidu's map 3.x overlay helpers: a numbered marker per place of a
 * PoiResult; a tap on one calls onPoiClick with its index. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
	private PoiResult poiResult;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult result) {
		poiResult = result;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	/** Override to act on a tap; index is the place's position in getPoiResult().getAllPoi(). */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	List<Overlay> buildOverlays() {
		markers.clear();
		List<Overlay> overlays = new ArrayList<Overlay>();
		List<PoiInfo> pois = poiResult.getAllPoi();
		for (int i = 0; i < pois.size(); i++) {
			PoiInfo info = pois.get(i);
			Marker marker = info.location == null ? null : new Marker(info.location, (i + 1) + "." + info.name);
			markers.add(marker);
			if (marker != null) {
				overlays.add(marker);
			}
		}
		return overlays;
	}

	@Override
	List<LatLng> points() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (PoiInfo info : poiResult.getAllPoi()) {
			if (info.location != null) {
				points.add(info.location);
			}
		}
		return points;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}
}
