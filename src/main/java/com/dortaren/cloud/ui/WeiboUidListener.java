/*
 * Handles the Weibo uid response. It parses uid from the JSON, stores it in the static
 * pendingExtra field and uses it to start two requests: followers through the stored API object
 * and the user profile through a new user API object. SDK errors are ignored, and a malformed
 * response shows the auth exception toast through loginHandler.
 */
package com.dortaren.cloud.ui;

import com.dortaren.cloud.R;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.assist.ToastRunnable;
import com.weibo.sdk.android.a.d;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class WeiboUidListener implements com.weibo.sdk.android.net.g
{
  final WeiboAuthListener parent;
  private final com.weibo.sdk.android.a.b_2 weiboApi;

  WeiboUidListener(WeiboAuthListener paramWeiboAuthListener, com.weibo.sdk.android.a.b_2 paramb_2)
  {
    this.parent = paramWeiboAuthListener;
    this.weiboApi = paramb_2;
  }

  @Override
  public final void a(com.weibo.sdk.android.j paramj)
  {
  }

  @Override
  public final void a(String paramString)
  {
    AppLog.logDebug("LoginOrRegisActivity.weibo.accountAPI.getUid", (new StringBuilder("response: ")).append(paramString).toString());
    JSONTokener localJSONTokener = new JSONTokener(paramString);
    try
    {
      // The response must be a JSON object holding uid; both requests below parse it as a long, so
      // "12345" becomes 12345L.
      LoginOrRegisActivity.pendingExtra = ((JSONObject)localJSONTokener.nextValue()).getString("uid");
      AppLog.logDebug("LoginOrRegisActivity.weibo", (new StringBuilder("uid: ")).append(LoginOrRegisActivity.pendingExtra).toString());
      this.weiboApi.a(Long.parseLong(LoginOrRegisActivity.pendingExtra), new WeiboFollowersListener(this));
      new d(LoginOrRegisActivity.sinaWeibo).a(Long.parseLong(LoginOrRegisActivity.pendingExtra), new WeiboUserInfoListener(this));
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // The toast is posted through loginHandler so it runs on that handler's thread.
      this.parent.activity.loginHandler.post(new ToastRunnable(this.parent.activity.context, this.parent.activity.context.getString(R.string.LoginOrRegisActivity_auth_sinaweibo_exception)));
    }
  }
}
