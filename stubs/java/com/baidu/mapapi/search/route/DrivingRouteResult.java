/* Stand-in for the Baidu map 3.x DrivingRouteResult: the driving routes found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> lines;

	DrivingRouteResult(List<DrivingRouteLine> lines) {
		this.lines = lines;
		if (lines.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
