/*
 * Implements the Weibo SDK interface g for a share. a(j) logs e.a(), while a(String) logs the url,
 * stores the send time and optionally shows a toast.
 */
package com.dortaren.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.logging.AppLog;
import com.weibo.sdk.android.j;
import com.weibo.sdk.android.net.g;

/**
* 微博分享事件，实现该接口
* 
* */
final class WeiboShareRequestListener implements g{
	WeiboShareRequestListener(String url, Context context, boolean showToast) {
		this.url = url;
		this.context = context;
		this.showToast = showToast;
	}
	private final String url;
	private final Context context;
	private final boolean showToast;
    @Override
    public final void a(j e) {
        AppLog.logError("weibofenxiang", "hello: " + e.a());
    }

    @Override
    public final void a(String result) {
        AppLog.logError("weibofenxiang", "hello:url |" + url);
        // Every a(String) call saves the current time in milliseconds as a decimal string under
        // lastsendsinaweibotime, whether or not a toast is shown.
        PrefsUtil.saveString(context, "lastsendsinaweibotime", 
        		System.currentTimeMillis() + "");
        if(showToast){
            // Posting through a main-looper Handler puts the toast on the main thread regardless
            // of which thread calls a(String).
            new Handler(Looper.getMainLooper()).post(new Runnable() {
            	@Override
            	public void run() {
            		UIHelper.toastMessage(context, context.getString(R.string.share_to_sinaweibo_success));
            	}
            });
        }
    }

}
