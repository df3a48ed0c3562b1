/* Stand-in for the Weibo SDK's AccessTokenKeeper.readAccessToken (obfuscated b.a_2.a(Context)): the token the app stored after sign-in. */
package com.weibo.sdk.android.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.keep.AccessTokenKeeper;

public class a_2 {
	public static com.weibo.sdk.android.a_2 a(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(AccessTokenKeeper.PREFS, Context.MODE_PRIVATE);
		long expiresTime = prefs.getLong("expiresTime", 0);
		String expiresIn = "0";
		if (expiresTime != 0) {
			// seconds left; an expired token gives -1 and so stays expired
			long left = (expiresTime - System.currentTimeMillis()) / 1000;
			expiresIn = String.valueOf(left > 0 ? left : -1);
		}
		return new com.weibo.sdk.android.a_2(prefs.getString("token", ""), expiresIn);
	}
}
