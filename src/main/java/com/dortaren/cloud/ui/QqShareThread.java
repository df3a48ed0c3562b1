/*
 * Background thread started after QQ login that loads the user's QQ profile and fans, dismisses
 * the loading view, then either goes on to an automatic share and idol add or switches the screen
 * mode. It reads and writes the activity's static openId and accessToken, so the token must be set
 * before start. Results reach the UI only through loginHandler, as posted runnables or as message
 * 2105 carrying userInfo.
 */
package com.dortaren.cloud.ui;

import android.os.Message;

import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.StringUtil;

final class QqShareThread extends Thread {
	final LoginOrRegisActivity activity;
	private final String openId;

	QqShareThread(LoginOrRegisActivity activity, String openId) {
		this.activity = activity;
		this.openId = openId;
	}

	@Override
	public final void run() {
		// openId is published to the static field and to preferences before any URL is built from
		// it.
		LoginOrRegisActivity.openId = openId;
		PrefsUtil.saveString(activity.context, "qq_openid",
				LoginOrRegisActivity.openId);
		String str1 = (new StringBuilder(
				"https://graph.qq.com/user/get_info?access_token="))
				.append(LoginOrRegisActivity.accessToken).append(
						"&oauth_consumer_key=QQ_APP_ID&openid=").append(
						LoginOrRegisActivity.openId).append("&format=json")
				.toString();
		String str2 = (new StringBuilder(
				"https://graph.qq.com/user/get_simple_userinfo?access_token="))
				.append(LoginOrRegisActivity.accessToken).append(
						"&oauth_consumer_key=QQ_APP_ID&openid=").append(
						LoginOrRegisActivity.openId).append("&format=json")
				.toString();
		String str5 = (new StringBuilder(" https://graph.qq.com/shuoshuo/add_topic?access_token="))
				.append(LoginOrRegisActivity.accessToken)
				.append("&oauth_consumer_key=QQ_APP_ID&openid=")
				.append(LoginOrRegisActivity.openId)
				.append("&ricktype=3&richval=http://v.youku.com/v_playlist/f6361533o1p0.html&lbs_nm=腾讯大厦&third_source=1")
				.toString();
		// The account id is the openid with an @qq.com suffix.
		activity.userInfo.setAccount((new StringBuilder(
				String.valueOf(LoginOrRegisActivity.openId)))
				.append("@qq.com").toString());
		// The simple info is requested before the full info, both with the same token and openid.
		LoginOrRegisActivity.fetchQqUserInfo(activity, str2);
		LoginOrRegisActivity.fetchQqUserInfo(activity, str1);
		LoginOrRegisActivity activity1 = activity;
		String str3 = (new StringBuilder(
				"https://graph.qq.com/relation/get_fanslist?access_token="))
				.append(LoginOrRegisActivity.accessToken).append(
						"&oauth_consumer_key=QQ_APP_ID&openid=").append(
						LoginOrRegisActivity.openId).append(
						"&format=json&reqnum=30&startindex=0&mode=1")
				.toString();
		// Fetches up to 30 fans starting at index 0, as set by reqnum and startindex in the URL.
		LoginOrRegisActivity.fetchIdolNicknames(str3);
		// Dismissing runs on loginHandler's thread, not on this worker thread.
		activity.loginHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.dismissLoading();
			}
		});
		// A non-empty portrait decides the path; without one the screen switches to mode 1 and
		// nothing else is done.
		if (activity.userInfo.getPortrait() != null
				&& activity.userInfo.getPortrait().length() != 0) {
			if (StringUtil.isStringEmpty(LoginOrRegisActivity.accessToken)
					|| StringUtil.isStringEmpty("QQ_APP_ID")
					|| StringUtil.isStringEmpty(LoginOrRegisActivity.openId)) {
				return;
			} else {
				String s = PrefsUtil.getPrefString(activity.context,
						"lastaddqqsharetime");
				// Shares to Qzone when the saved share time is more than 86400000 ms (24 hours)
				// old or empty; for example a time saved 25 hours ago qualifies, one saved 2 hours
				// ago does not.
				if (s != null && s.length() > 0
						&& System.currentTimeMillis() - Long.parseLong(s) > 86400000L
						|| s.equals(""))
					LoginOrRegisActivity.shareToQzone(activity);
				LoginOrRegisActivity activity2 = activity;
				LoginOrRegisActivity.addIdol();
				Message msg = activity.loginHandler.obtainMessage();
				msg.obj = activity.userInfo;
				// Message 2105 hands the filled userInfo to the login handler.
				msg.what = 2105;
				activity.loginHandler.sendMessage(msg);
				return;
			}
		} else {
			activity.loginHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.applyMode(1);
				}
			});
			return;
		}
	}
}
