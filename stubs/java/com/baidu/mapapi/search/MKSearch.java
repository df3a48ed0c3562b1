/* Stand-in for the Baidu map 2.x MKSearch: the place search in a city and the bus-line detail
 * search, answered from the stand-in POI table (PoiTable). Results reach the listener on the main
 * thread after the call returns, as the real service's replies do. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.search.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	/** Error code of a search that found nothing. */
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	/** Result type of a list of places. */
	private static final int TYPE_POI_LIST = 11;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchInCity(String city, String key) {
		final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		for (PoiTable.Row r : PoiTable.inCity(city, key)) {
			MKPoiInfo info = new MKPoiInfo();
			info.name = r.name;
			info.uid = r.uid;
			info.ePoiType = r.type;
			info.pt = point(r.lat, r.lng);
			pois.add(info);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (pois.isEmpty()) {
					listener.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetPoiResult(new MKPoiResult(pois), TYPE_POI_LIST, 0);
				}
			}
		});
		return 0;
	}

	/** uid names a line found by poiSearchInCity; its route runs through the stations it stops at. */
	public int busLineSearch(String city, String uid) {
		final PoiTable.Row line = PoiTable.byUid(uid);
		final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		if (line != null && (line.type == PoiTable.BUS_LINE || line.type == PoiTable.SUBWAY_LINE)) {
			int stationType = line.type == PoiTable.BUS_LINE ? PoiTable.BUS_STATION : PoiTable.SUBWAY_STATION;
			for (String stop : line.stops()) {
				PoiTable.Row station = PoiTable.station(line.city, stationType, stop);
				if (station != null) {
					points.add(point(station.lat, station.lng));
				}
			}
			if (points.isEmpty()) {
				points.add(point(line.lat, line.lng));
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (points.isEmpty()) {
					listener.onGetBusDetailResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetBusDetailResult(new MKBusLineResult(new MKRoute(points)), 0);
				}
			}
		});
		return 0;
	}

	private static GeoPoint point(double lat, double lng) {
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}
}
