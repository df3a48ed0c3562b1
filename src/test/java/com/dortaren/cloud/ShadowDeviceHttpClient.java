package com.dortaren.cloud;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host adaptation: Android's own Apache HttpClient (DefaultHttpClient and kin) routes through the
 * device's proxy setting (a ProxySelectorRoutePlanner); the stock jar the host serves connects
 * directly. This gives the host's client the device's routing.
 */
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ShadowDeviceHttpClient {

	@RealObject
	private AbstractHttpClient real;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		return new ProxySelectorRoutePlanner(real.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
	}
}
