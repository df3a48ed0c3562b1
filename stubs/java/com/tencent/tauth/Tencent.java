/*
 * Stand-in for the Tencent Open SDK's Tencent (QQ sign-in, QQ / Qzone share, Open API calls).
 * No QQ app and no network: sign-in and shares complete or are cancelled as the system property
 * share.result says ("ok" by default, "cancel"), answered on the main thread as the real pages
 * answer; requestAsync answers on its own thread with {"ret":0} for a signed-in session.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** The account the sign-in stand-in signs in as. */
	public static final String OPEN_ID = "A0000000000000000000000000000001";
	private static final String EXPIRES_IN = "7776000";

	private String openId;
	private String accessToken;
	private long expiresTime;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	private static boolean cancelled() {
		return "cancel".equals(System.getProperty("share.result", "ok"));
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		onMain(new Runnable() {
			@Override
			public void run() {
				if (cancelled()) {
					listener.onCancel();
					return;
				}
				setOpenId(OPEN_ID);
				setAccessToken("qq-token-" + OPEN_ID, EXPIRES_IN);
				JSONObject values = new JSONObject();
				try {
					values.put("ret", 0);
					values.put("openid", openId);
					values.put("access_token", accessToken);
					values.put("expires_in", EXPIRES_IN);
				} catch (JSONException e) {
				}
				listener.onComplete((Object) values);
			}
		});
		return 0;
	}

	public int reAuth(Activity activity, String scope, IUiListener listener) {
		return login(activity, scope, listener);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresTime = 0;
	}

	/** The pages already answered in login / share; nothing comes back through the activity. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(listener);
	}

	private void share(final IUiListener listener) {
		onMain(new Runnable() {
			@Override
			public void run() {
				if (cancelled()) {
					listener.onCancel();
				} else {
					listener.onComplete((Object) result(0, "ok"));
				}
			}
		});
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener,
			final Object state) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (!isSessionValid()) {
					listener.onComplete(result(100016, "access token check failed"), state);
				} else if (cancelled()) {
					listener.onUnknowException(new Exception("cancelled"), state);
				} else {
					listener.onComplete(result(0, "ok"), state);
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private static JSONObject result(int ret, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", ret);
			json.put("msg", msg);
		} catch (JSONException e) {
		}
		return json;
	}
}
