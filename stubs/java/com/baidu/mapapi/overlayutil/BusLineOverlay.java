/* Stand-in for BusLineOverlay of Baidu's map 3.x overlay helpers: a line through the stations of a
 * BusLineResult with a marker named after each station. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineOverlay extends OverlayManager {
	private BusLineResult result;

	public BusLineOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(BusLineResult result) {
		this.result = result;
	}

	@Override
	List<Overlay> buildOverlays() {
		List<Overlay> overlays = new ArrayList<Overlay>();
		overlays.add(new Polyline(points(), 0xFF1976D2));
		for (BusLineResult.BusStation station : result.getStations()) {
			overlays.add(new Marker(station.getLocation(), station.getTitle()));
		}
		return overlays;
	}

	@Override
	List<LatLng> points() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (BusLineResult.BusStation station : result.getStations()) {
			points.add(station.getLocation());
		}
		return points;
	}
}
