/*
 * Turns a Weibo profile response into a fresh UserInfo on the login activity, reached through the
 * uid and auth listeners, and sends it to loginHandler as message 2104. All six fields must be
 * present; otherwise the JSONException is printed and no message is sent. SDK errors are ignored.
 */
package com.dortaren.cloud.ui;

import android.os.Message;

import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class WeiboUserInfoListener implements com.weibo.sdk.android.net.g
{
  final WeiboUidListener parent;

  WeiboUserInfoListener(WeiboUidListener paramWeiboUidListener)
  {
    this.parent = paramWeiboUidListener;
  }

  @Override
  public final void a(com.weibo.sdk.android.j paramj)
  {
  }

  @Override
  public final void a(String paramString)
  {
    AppLog.logDebug(".weibo.userAPI.show", (new StringBuilder("response: ")).append(paramString).toString());
    JSONTokener localJSONTokener = new JSONTokener(paramString);
    try
    {
      JSONObject localJSONObject2 = (JSONObject)localJSONTokener.nextValue();
      String uid = localJSONObject2.getString("id");
      String screenName = localJSONObject2.getString("screen_name");
      String location = localJSONObject2.getString("location");
      String avatar = localJSONObject2.getString("profile_image_url");
      String gender = localJSONObject2.getString("gender");
      String description = localJSONObject2.getString("description");
      // userInfo is replaced, not updated, so nothing from an earlier login carries over.
      this.parent.parent.activity.userInfo = new UserInfo();
      // Gender "m" maps to "1"; any other value maps to "2".
      if ("m".equals(gender))
        this.parent.parent.activity.userInfo.setGender("1");
      else
        this.parent.parent.activity.userInfo.setGender("2");
      // Keeps only the text before the first whitespace, so "Beijing Haidian" becomes "Beijing"; a
      // location that starts with whitespace becomes empty.
      String str4 = location.replaceFirst("\\s+.*$", "");
      // The account id is the numeric id with an @weibo.com suffix, the same form as the @qq.com
      // ids used for QQ.
      this.parent.parent.activity.userInfo.setAccount((uid + "@weibo.com"));
      this.parent.parent.activity.userInfo.setLocation(str4);
      this.parent.parent.activity.userInfo.setPortrait(avatar);
      this.parent.parent.activity.userInfo.setNickname(screenName);
      this.parent.parent.activity.userInfo.setSignature(description);
      Message msg = this.parent.parent.activity.loginHandler.obtainMessage();
      msg.obj = this.parent.parent.activity.userInfo;
      msg.what = 2104;
      this.parent.parent.activity.loginHandler.sendMessage(msg);
      AppLog.logDebug("LoginOrRegisActivity.weibo", this.parent.parent.activity.userInfo.getNickname() + " | " + this.parent.parent.activity.userInfo.getAccount() + " | " + this.parent.parent.activity.userInfo.getGender() + " | " + this.parent.parent.activity.userInfo.getPortrait() + " | " + this.parent.parent.activity.userInfo.getLocation() + " | " + this.parent.parent.activity.userInfo.getSignature());
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
