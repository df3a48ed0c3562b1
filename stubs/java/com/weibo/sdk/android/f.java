/* Stand-in for the Weibo SDK's WeiboAuthListener (obfuscated name f): a() cancelled, a(Bundle) signed in (access_token, expires_in, uid), a(i) page error, a(j) failure. */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface f {
	void a();

	void a(Bundle values);

	void a(i error);

	void a(j exception);
}
