/* Stand-in for the Baidu map 3.x OnGetBusLineSearchResultListener: the result of a BusLineSearch. */
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
	void onGetBusLineResult(BusLineResult result);
}
