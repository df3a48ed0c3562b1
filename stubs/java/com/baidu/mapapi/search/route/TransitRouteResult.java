/* Stand-in for the Baidu map 3.x TransitRouteResult: the transit plans found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> lines;

	TransitRouteResult(List<TransitRouteLine> lines) {
		this.lines = lines;
		if (lines.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public List<TransitRouteLine> getRouteLines() {
		return lines;
	}
}
