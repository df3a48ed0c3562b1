/*
 * Map SDK general listener that only logs the error codes it receives for network and permission
 * state changes to logcat under the MyGeneralListener tag.
 */
package com.dortaren.cloud.app;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

public final class MapGeneralListener implements MKGeneralListener {

    @Override
    public final void onGetNetworkState(int iError) {
        Log.d("MyGeneralListener", (new StringBuilder("onGetNetworkState error is ")).append(iError).toString());
    }

    @Override
    public final void onGetPermissionState(int iError) {
        Log.d("MyGeneralListener", (new StringBuilder("onGetPermissionState error is ")).append(iError).toString());
    }
}
