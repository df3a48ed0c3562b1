/* Stand-in for the Weibo SDK's RequestListener (obfuscated name g): a(String) gets the reply JSON, a(j) the failure. Called on the request's own thread. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.j;

public interface g {
	void a(String response);

	void a(j exception);
}
