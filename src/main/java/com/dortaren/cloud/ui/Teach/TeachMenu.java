/*
 * Shows the options dialog for one teach entry and shares an entry's answer. Accounts ending
 * "@qq.com" and longer than 20 characters, or ending "weibo.com", get a two-item menu with share
 * and teach; all other accounts get teach only. The item order in each array sets the index that
 * the matching click listener receives.
 */
package com.dortaren.cloud.ui.Teach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.RandomResourceString;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.ui.LoginOrRegisActivity;

import java.util.ArrayList;

public final class TeachMenu {
   public static void showFunctionMenu(Context context, int position, ArrayList list) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      if((!UserParam.strAccountName.endsWith("@qq.com") || UserParam.strAccountName.length() <= 20) && !UserParam.strAccountName.endsWith("weibo.com")) {
         String[] items = new String[]{"调教"};
         DialogInterface.OnClickListener listener = new TeachSingleClickListener(context, position, list);
         builder.setTitle("功能选项").setItems(items, listener).create().show();
      } else {
         String[] items = new String[]{"分享", "调教"};
         TeachMenuClickListener listener = new TeachMenuClickListener(context, list, position);
         builder.setTitle("功能选项").setItems(items, listener).create().show();
      }
   }

   /**
    * The shared content is the audio URL with ".amr" replaced by ".mp3" when the entry has audio,
    * or else the answer cut to its first 20 characters. position indexes list directly, with no
    * header offset.
    */
   public static void shareAnswer(Context context, String shareType, ArrayList list, int position, boolean withShare) {
      String content;
      if(((TeachItem)list.get(position)).audioUrl.length() > 0) {
         content = ((TeachItem)list.get(position)).audioUrl.replace(".amr", ".mp3");
      } else {
         content = ((TeachItem)list.get(position)).answer;
         if(content.length() > 20) {
            content = content.substring(0, 20);
         }
      }

      // Nothing is shared unless the type is "1" and shareWeibo is positive.
      if(shareType.equals("1") && AppConfig.shareWeibo > 0) {
         // The QQ route shares in the background. The Weibo route needs the account to end in
         // "@weibo.com", which is narrower than the menu's "weibo.com" test, and needs the call on
         // com.weibo.sdk.android.b.a_2 to return true; it also passes a random entry from
         // share_sinaweibo_imgurl.
         if(UserParam.strAccountName.endsWith("@qq.com") && UserParam.strAccountName.length() > 20) {
            Context shareContext = context;
            String text = String.format(context.getString(R.string.support_share), new Object[]{((TeachItem)list.get(position)).question, ((TeachItem)list.get(position)).user.getNickname(), content});
            LoginOrRegisActivity.shareInBackground(shareContext, text, withShare);
         } else if(UserParam.strAccountName.endsWith("@weibo.com") && com.weibo.sdk.android.b.a_2.a(context).a()) {
            LoginOrRegisActivity.shareToSinaWeibo(context, String.format(context.getString(R.string.support_share), new Object[]{((TeachItem)list.get(position)).question, ((TeachItem)list.get(position)).user.getNickname(), content}), RandomResourceString.getRandomString(context, R.array.share_sinaweibo_imgurl), withShare, true);
         }
      }

   }
}
