/* Stand-in for the Baidu map 3.x SDKInitializer. The stand-in map needs no engine, key check or
 * native library, so there is nothing to set up. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context appContext) {
	}
}
