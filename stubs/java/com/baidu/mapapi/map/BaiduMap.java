/* Stand-in for the Baidu map 3.x BaiduMap: the controller of one MapView (status, overlays,
 * layers and click listeners). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private final MapView view;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private boolean myLocationEnabled;
	private MyLocationData locationData;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		view.moveTo(update.target, update.zoom);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Applies the change at once, unlike the Baidu SDK, which animates the move over a short
		// time.
		setMapStatus(update);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Overlay addOverlay(Overlay overlay) {
		view.overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	public void clear() {
		view.overlays.clear();
		view.invalidate();
	}

	public void setTrafficEnabled(boolean enabled) {
		view.trafficEnabled = enabled;
		view.invalidate();
	}

	/** The location layer: the dot drawn at the position last given by setMyLocationData. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.invalidate();
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public boolean isTrafficEnabled() {
		return view.trafficEnabled;
	}

	void markerClicked(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	void mapClicked(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
