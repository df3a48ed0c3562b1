/*
 * Stand-in for the Weibo SDK's NetStateManager: getAPN() gives the proxy of the device's network
 * setting (the real one reads the current APN). Here the device's setting is the JVM's
 * http.proxyHost / http.proxyPort; with no proxy set it gives null (direct connection).
 */
package com.weibo.sdk.android.net;

import org.apache.http.HttpHost;

public class NetStateManager {
	public static HttpHost getAPN() {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return null;
		}
		return new HttpHost(host, Integer.getInteger("http.proxyPort", 80));
	}
}
