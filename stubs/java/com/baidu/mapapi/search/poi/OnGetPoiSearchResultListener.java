/* Stand-in for the Baidu map 3.x OnGetPoiSearchResultListener: the results of a PoiSearch. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
