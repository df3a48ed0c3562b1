/*
 * Sina Weibo authorization callback for the login screen. With a token in the bundle it stores the
 * SDK token object in the static sinaWeibo field and saves token and expiry to the SDK's
 * preferences file. It then makes two API calls, one whose response is ignored and one that
 * resolves the uid, which WeiboUidListener chains into followers and profile requests.
 * parseFollowers ends the followers branch: it rebuilds the static fansList, sorts it with
 * RankDescComparator and triggers a Sina Weibo share with random text and image. Cancel and both
 * error kinds only show a toast.
 */
package com.dortaren.cloud.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.RandomResourceString;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.match.RankDescComparator;
import com.dortaren.cloud.ui.model.UserInfo;
import com.weibo.sdk.android.f;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WeiboAuthListener implements f {
	final LoginOrRegisActivity activity;

	WeiboAuthListener(LoginOrRegisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		UIHelper.toastMessage(this.activity.getApplicationContext(), "授权已取消: ");
	}

	@Override
	public final void a(Bundle paramBundle) {
		// Only the token flow is handled; a bundle carrying a code does nothing.
		String str = paramBundle.getString("code");
		if (str == null) {
			String accessToken = paramBundle.getString("access_token");
			String expiresIn = paramBundle.getString("expires_in");
			LoginOrRegisActivity.sinaWeibo = new com.weibo.sdk.android.a_2(
					accessToken, expiresIn);
			AppLog.logError(
					"LoginOregisetr",
					(new StringBuilder("accessToken:"))
							.append(LoginOrRegisActivity.sinaWeibo).toString());
			// The success toast depends on the token's own check, but the token is saved and both
			// calls are made either way.
			if (LoginOrRegisActivity.sinaWeibo.a()) {
				UIHelper.toastMessage(this.activity, "认证成功");
			}
			com.weibo.sdk.android.a_2 accessToken2 = LoginOrRegisActivity.sinaWeibo;
			Context context = this.activity;
			// Token and expiry go to the com_weibo_sdk_android preferences, and commit writes them
			// synchronously.
			SharedPreferences.Editor localEditor = context.getSharedPreferences(
					"com_weibo_sdk_android", 32768).edit();
			localEditor.putString("token", accessToken2.b());
			localEditor.putLong("expiresTime", accessToken2.d());
			localEditor.commit();
			com.weibo.sdk.android.a.b_2 weiboApi = new com.weibo.sdk.android.a.b_2(
					LoginOrRegisActivity.sinaWeibo);
			// Its response goes to a listener that ignores both outcomes.
			weiboApi.a("ExampleAccount", new WeiboEmptyRequestListener(this));
			new com.weibo.sdk.android.a.a_2(LoginOrRegisActivity.sinaWeibo)
					.a(new WeiboUidListener(this, weiboApi));
		}
	}

	@Override
	public final void a(com.weibo.sdk.android.i errormsg) {
		UIHelper.toastMessage(this.activity.getApplicationContext(), "授权错误: "
				+ errormsg.getMessage());
	}

	@Override
	public final void a(com.weibo.sdk.android.j fail) {
		UIHelper.toastMessage(this.activity.getApplicationContext(), "授权出现异常: "
				+ fail.getMessage());
	}

	public final void parseFollowers(String paramString) {
		try {
			// fansList is replaced before parsing, so a JSON error leaves it empty or partly
			// filled and skips the share.
			LoginOrRegisActivity.fansList = new ArrayList<UserInfo>();
			JSONArray users = new JSONObject(paramString)
					.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				UserInfo userInfo = new UserInfo();
				JSONObject user = (JSONObject) users.opt(i);
				// Each user needs followers_count and name; a missing one throws and stops the
				// whole parse.
				userInfo.setFollowersCount(user.getInt("followers_count"));
				userInfo.setNickname(user.getString("name"));
				LoginOrRegisActivity.fansList.add(userInfo);
			}
			Collections.sort(LoginOrRegisActivity.fansList,
					new RankDescComparator());
			String weiboContent = RandomResourceString.getRandomString(
					this.activity.context, R.array.weibo_share_words);
			String randomImage = RandomResourceString.getRandomString(
					this.activity.context, R.array.share_sinaweibo_imgurl);
			LoginOrRegisActivity.shareToSinaWeibo(this.activity.context,
					weiboContent, randomImage, false, false);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
