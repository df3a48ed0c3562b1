/* Stand-in for the Baidu map 3.x PoiDetailResult: the details of one place. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	PoiDetailResult(ERRORNO error) {
		this.error = error;
	}
}
