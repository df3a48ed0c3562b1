/* Stand-in for the Weibo SDK's AccountAPI (obfuscated name a.a_2): a(listener) = getUid. */
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.net.g;

public class a_2 {
	private final com.weibo.sdk.android.a_2 token;

	public a_2(com.weibo.sdk.android.a_2 token) {
		this.token = token;
	}

	public void a(g listener) {
		Requests.answer(token, listener, "{\"uid\":" + com.weibo.sdk.android.c.a_2.UID + "}", false);
	}
}
