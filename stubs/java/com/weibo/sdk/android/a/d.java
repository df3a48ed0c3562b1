/* Stand-in for the Weibo SDK's UsersAPI (obfuscated name a.d): a(uid, l) = users/show of the stand-in account. */
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.net.g;

public class d {
	private final a_2 token;

	public d(a_2 token) {
		this.token = token;
	}

	public void a(long uid, g listener) {
		Requests.answer(token, listener, "{\"id\":" + uid + ",\"screen_name\":\"微博用户" + uid % 10000
				+ "\",\"location\":\"北京 海淀区\",\"profile_image_url\":\"\",\"gender\":\"m\",\"description\":\"\"}", false);
	}
}
