package com.dortaren.cloud.common.maprelative;

import com.baidu.mapapi.BMapManager;

/**
 * Holds the older map engine that the 2.x-style screens (LocationOverlay, BusLineSearchActivity)
 * hand to their map view and search, and start and stop with their own lifecycle.
 */
final class MapEngineHolder {
	static BMapManager mapManager = new BMapManager();

	private MapEngineHolder() {
	}
}
