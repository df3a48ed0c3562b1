/* Stand-in for the Baidu map 3.x BusLineSearch: the stations of a bus or subway line found by a
 * POI search (its uid), from the stand-in POI table (PoiTable). The result reaches the listener on
 * the main thread after the call returns; none arrives after destroy(). */
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.search.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetBusLineSearchResultListener listener;

	private BusLineSearch() {
	}

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchBusLine(BusLineSearchOption option) {
		PoiTable.Row line = PoiTable.byUid(option.uid);
		List<BusLineResult.BusStation> stations = new ArrayList<BusLineResult.BusStation>();
		if (line != null && (line.type == PoiTable.BUS_LINE || line.type == PoiTable.SUBWAY_LINE)) {
			int stationType = line.type == PoiTable.BUS_LINE ? PoiTable.BUS_STATION : PoiTable.SUBWAY_STATION;
			for (String stop : line.stops()) {
				PoiTable.Row station = PoiTable.station(line.city, stationType, stop);
				if (station != null) {
					stations.add(new BusLineResult.BusStation(stop, new LatLng(station.lat, station.lng)));
				}
			}
		}
		final BusLineResult result = new BusLineResult(line == null ? null : line.name, stations);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetBusLineResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
