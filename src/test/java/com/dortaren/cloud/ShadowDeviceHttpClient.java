package com.dortaren.cloud;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host adaptation: Android's own Apache HttpClient (DefaultHttpClient and kin) routes through the
 * device's proxy setting (a ProxySelectorRoutePlanner); the stock jar the host serves connects
 * directly. This gives the host's client the device's routing. A device's proxy setting carries
 * https as well as http (Android sets both); the host is given it as http.proxyHost/http.proxyPort.
 */
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ShadowDeviceHttpClient {

	private static final ProxySelector DEVICE = new ProxySelector() {
		@Override
		public List<Proxy> select(URI uri) {
			return ProxySelector.getDefault().select(URI.create("http://" + uri.getHost() + "/"));
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
		}
	};

	@RealObject
	private AbstractHttpClient real;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		return new ProxySelectorRoutePlanner(real.getConnectionManager().getSchemeRegistry(), DEVICE);
	}
}
