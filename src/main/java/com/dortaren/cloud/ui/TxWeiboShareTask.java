/*
 * Runnable that posts LoginOrRegisActivity.pendingText as a Tencent Weibo message through a
 * form-encoded HTTP POST; it does blocking network I/O, so it belongs off the UI thread. It first
 * reloads the access token and openid from preferences into the activity's static fields, so a
 * share uses the last saved QQ login. A toast is posted to the main looper only when showToast is
 * set and the server answers 200; every failure is printed and otherwise swallowed.
 */
package com.dortaren.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.UIHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class TxWeiboShareTask implements Runnable {

	private final Context context;
	private final boolean showToast;

	TxWeiboShareTask(Context paramContext, boolean paramBoolean) {
		this.context = paramContext;
		this.showToast = paramBoolean;
	}

	@Override
	public final void run() {
		try {
			HttpPost localHttpPost = new HttpPost("https://graph.qq.com/t/add_t");
			// Overwrites the activity's shared static token and openid with the saved values
			// before they go into the form.
			LoginOrRegisActivity.accessToken = PrefsUtil.getPrefString(
					this.context, "qq_access_token");
			LoginOrRegisActivity.openId = PrefsUtil.getPrefString(this.context,
					"qq_openid");
			List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
			localArrayList
					.add(new BasicNameValuePair("access_token",
							LoginOrRegisActivity.accessToken));
			localArrayList.add(new BasicNameValuePair("oauth_consumer_key",
					"QQ_APP_ID"));
			localArrayList.add(new BasicNameValuePair("openid",
					LoginOrRegisActivity.openId));
			localArrayList
					.add(new BasicNameValuePair("format", "json"));
			localArrayList.add(new BasicNameValuePair("content",
					LoginOrRegisActivity.pendingText));
			try {
				// UTF-8 keeps non-ASCII text intact; if the entity cannot be set, the request is
				// still sent without a body.
				localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList,
						"UTF-8"));
			} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
				localUnsupportedEncodingException.printStackTrace();
			}
			HttpResponse localHttpResponse = null;
			HttpClient client = LoginOrRegisActivity.createHttpClient();
			try {
				// On a protocol or I/O error localHttpResponse stays null, so the success branch
				// below is skipped.
				localHttpResponse = client.execute(localHttpPost);
			} catch (ClientProtocolException localClientProtocolException) {
				localClientProtocolException.printStackTrace();
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
			if (localHttpResponse != null
					&& localHttpResponse.getStatusLine().getStatusCode() == 200) {
				try {
					if (this.showToast) {
						// The body is read, which consumes the entity, but its content is not
						// checked.
						EntityUtils.toString(localHttpResponse.getEntity());
						// Toasts must be shown from the main thread, hence the Handler on the main
						// looper.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								UIHelper.toastMessage(context, context
										.getString(R.string.share_to_txweibo_success));
							}
						});
					}
				} catch (Exception localException2) {
					localException2.printStackTrace();
				}
			}
			// Releases the client's connections whether or not the request succeeded, as long as
			// nothing escaped to the outer catch.
			client.getConnectionManager().shutdown();
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
	}
}
