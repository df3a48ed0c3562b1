/*
 * Listener for a Tencent SDK request started from the login screen. On completion it reads the ret
 * code and, for 100030 while reauth is allowed, schedules a reauthorization on the UI thread
 * through QqReauthRunnable; it then records the current time under lastaddqqsharetime. Every
 * outcome, the completion and each error callback alike, ends by calling postUiUpdate on the
 * activity, so the screen is refreshed however the request finished.
 */
package com.dortaren.cloud.ui;

import android.util.Log;

import com.dortaren.cloud.common.PrefsUtil;
import com.tencent.open.e;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

final class QqFriendsRequestListener implements IRequestListener {
	final LoginOrRegisActivity activity;
	/**
	 * scope is passed on to reAuth by QqReauthRunnable.
	 */
	String scope;
	private Boolean canReauth;

	public QqFriendsRequestListener(LoginOrRegisActivity activity, String scope) {
		this.activity = activity;
		this.scope = "all";
		this.canReauth = false;
		// After construction scope is the given value and canReauth is true.
		this.scope = scope;
		this.canReauth = true;
	}

	@Override
	public final void onComplete(JSONObject obj, Object paramObject) {
		try {
			// A response without ret throws JSONException, which is logged with the raw response;
			// the timestamp and UI update below still run.
			if (obj.getInt("ret") == 100030 && canReauth) {
				QqReauthRunnable localReauthRunnable = new QqReauthRunnable(this);
				activity.runOnUiThread(localReauthRunnable);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("sharetest", obj.toString());
		}
		// Stored as milliseconds since the epoch in string form; QqShareThread compares it against
		// a 24-hour window.
		PrefsUtil.saveString(activity.context, "lastaddqqsharetime",
				new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
		LoginOrRegisActivity.postUiUpdate(activity);
	}

	@Override
	public final void onConnectTimeoutException(
			ConnectTimeoutException paramConnectTimeoutException,
			Object paramObject) {
		LoginOrRegisActivity.postUiUpdate(activity);
	}

	@Override
	public final void onHttpStatusException(e paramHttpStatusException,
			Object paramObject) {
		LoginOrRegisActivity.postUiUpdate(activity);
	}

	@Override
	public final void onIOException(IOException paramIOException,
			Object paramObject) {
		LoginOrRegisActivity.postUiUpdate(activity);
	}

	@Override
	public final void onJSONException(JSONException paramJSONException,
			Object paramObject) {
		LoginOrRegisActivity.postUiUpdate(activity);
	}

	@Override
	public final void onMalformedURLException(
			MalformedURLException paramMalformedURLException, Object paramObject) {
		LoginOrRegisActivity.postUiUpdate(activity);
	}

	@Override
	public final void onNetworkUnavailableException(
			com.tencent.open.h paramNetworkUnavailableException,
			Object paramObject) {
		LoginOrRegisActivity.postUiUpdate(activity);
	}

	@Override
	public final void onSocketTimeoutException(
			SocketTimeoutException paramSocketTimeoutException, Object paramObject) {
		LoginOrRegisActivity.postUiUpdate(activity);
	}

	@Override
	public final void onUnknowException(Exception paramException,
			Object paramObject) {
		LoginOrRegisActivity.postUiUpdate(activity);
	}
}
