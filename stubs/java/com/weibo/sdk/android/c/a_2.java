/*
 * Stand-in for the Weibo SDK's SsoHandler (obfuscated name c.a_2): a(listener, pkg) signs in.
 * No Weibo app or network: the sign-in completes or is cancelled as the system property
 * share.result says ("ok" by default, "cancel"), answered on the main thread as the real one
 * answers from onActivityResult.
 */
package com.weibo.sdk.android.c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.f;

public class a_2 {
	/** The account the sign-in stand-in signs in as. */
	public static final String UID = "1000000001";

	public a_2(Activity activity, b_2 auth) {
	}

	public void a(final f listener, String packageName) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if ("cancel".equals(System.getProperty("share.result", "ok"))) {
					listener.a();
					return;
				}
				Bundle values = new Bundle();
				values.putString("access_token", "weibo-token-" + UID);
				values.putString("expires_in", "86400");
				values.putString("uid", UID);
				listener.a(values);
			}
		});
	}

	/** The sign-in already answered in a(f, String); nothing comes back through the activity. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
