/*
 * Implements the Weibo SDK interface g. a(j) logs the j argument's stack trace. a(String) logs the
 * result text and, when built with loginSuccess true, shows a share-success toast.
 */
package com.dortaren.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.logging.AppLog;
import com.weibo.sdk.android.j;
import com.weibo.sdk.android.net.g;

final class LoginWeiboRequestListener implements g{
	LoginWeiboRequestListener(boolean loginSuccess, Context context){
		this.loginSuccess = loginSuccess;
		this.context = context;
	}
	private final boolean loginSuccess;
	private final Context context;
	
	@Override
	public final void a(j e) {
		AppLog.logError("LoginOrRegisActivity", e.getStackTrace().toString());
	}

	@Override
	public final void a(String result) {
		if(loginSuccess){
	        // The toast is posted to a Handler on the main looper, so it runs on the main thread
	        // whatever thread calls a(String).
	        new Handler(Looper.getMainLooper()).post(new Runnable() {
	        	@Override
	        	public void run() {
	        		UIHelper.toastMessage(context, context.getString(R.string.share_to_sinaweibo_success));
	        	}
	        });
		}
		AppLog.logError("LoginOrRegisActivity", result);
	}
	
}
