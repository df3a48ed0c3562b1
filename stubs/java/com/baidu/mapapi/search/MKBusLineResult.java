/* Stand-in for the Baidu map 2.x MKBusLineResult: a bus or subway line with its route. */
package com.baidu.mapapi.search;

public class MKBusLineResult {
	private final MKRoute route;

	MKBusLineResult(MKRoute route) {
		this.route = route;
	}

	public MKRoute getBusRoute() {
		return route;
	}
}
