/* Stand-in for the Baidu map 3.x BusLineResult: a line's name and its stations in order;
 * RESULT_NOT_FOUND when the line has none. */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BusLineResult extends SearchResult {
	private final String name;
	private final List<BusStation> stations;

	BusLineResult(String name, List<BusStation> stations) {
		this.name = name;
		this.stations = stations;
		error = stations.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public String getBusLineName() {
		return name;
	}

	public List<BusStation> getStations() {
		return stations;
	}

	public static class BusStation {
		private final String title;
		private final LatLng location;

		BusStation(String title, LatLng location) {
			this.title = title;
			this.location = location;
		}

		public String getTitle() {
			return title;
		}

		public LatLng getLocation() {
			return location;
		}
	}
}
