/* Stand-in for the Baidu map 2.x MKGeneralListener: the engine's network and key-check error callbacks. */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
