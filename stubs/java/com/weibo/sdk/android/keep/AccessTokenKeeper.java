/* Stand-in for the Weibo SDK's AccessTokenKeeper: the signed-in token kept in the prefs "com_weibo_sdk_android" (token, expiresTime). */
package com.weibo.sdk.android.keep;

import android.content.Context;

public class AccessTokenKeeper {
	public static final String PREFS = "com_weibo_sdk_android";

	public static void clear(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
