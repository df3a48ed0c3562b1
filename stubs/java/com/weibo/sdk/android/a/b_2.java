/* Stand-in for the Weibo SDK's FriendshipsAPI (obfuscated name a.b_2): a(screenName, l) = follow, a(uid, l) = followers. */
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.net.g;

import org.json.JSONObject;

public class b_2 {
	private final a_2 token;

	public b_2(a_2 token) {
		this.token = token;
	}

	public void a(String screenName, g listener) {
		Requests.answer(token, listener, "{\"id\":1000000002,\"screen_name\":" + JSONObject.quote(screenName) + ",\"following\":true}", false);
	}

	public void a(long uid, g listener) {
		Requests.answer(token, listener, "{\"users\":[{\"id\":1000000003,\"name\":\"小明\",\"followers_count\":128},"
				+ "{\"id\":1000000004,\"name\":\"小红\",\"followers_count\":56}],\"total_number\":2}", false);
	}
}
