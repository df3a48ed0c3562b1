/*
 * Stand-in part of the Weibo SDK's API classes: answers a request on its own thread, as the SDK's
 * AsyncWeiboRunner does. No network: the answers come from the signed-in stand-in account
 * (c.a_2.UID); without a valid token the request fails with 21327 (token expired).
 */
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.j;
import com.weibo.sdk.android.net.g;

final class Requests {
	private Requests() {
	}

	static void answer(final a_2 token, final g listener, final String response, final boolean isShare) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (token == null || !token.a()) {
					listener.a(new j("expired_token", 21327));
				} else if (isShare && "cancel".equals(System.getProperty("share.result", "ok"))) {
					listener.a(new j("cancelled", 0));
				} else {
					listener.a(response);
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}
}
