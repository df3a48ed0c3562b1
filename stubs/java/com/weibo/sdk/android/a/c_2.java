/* Stand-in for the Weibo SDK's StatusesAPI (obfuscated name a.c_2): a(text, lat, lon, l) = update, a(text, imageUrl, lat, lon, l) = uploadUrlText. A share: share.result "cancel" makes it fail. */
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.net.g;

import org.json.JSONObject;

public class c_2 {
	private final a_2 token;

	public c_2(a_2 token) {
		this.token = token;
	}

	public void a(String text, String lat, String lon, g listener) {
		Requests.answer(token, listener, status(text), true);
	}

	public void a(String text, String imageUrl, String lat, String lon, g listener) {
		Requests.answer(token, listener, status(text), true);
	}

	private static String status(String text) {
		return "{\"id\":" + System.currentTimeMillis() + ",\"text\":" + JSONObject.quote(text) + "}";
	}
}
