/*
 * Weibo request listener that ignores both the error and the response string; it only keeps a
 * reference to the auth listener that created it.
 */
package com.dortaren.cloud.ui;

final class WeiboEmptyRequestListener implements com.weibo.sdk.android.net.g {

	final WeiboAuthListener listener;

	WeiboEmptyRequestListener(WeiboAuthListener paramWeiboAuthListener) {
		this.listener = paramWeiboAuthListener;
	}

	@Override
	public final void a(com.weibo.sdk.android.j paramj) {
	}

	@Override
	public final void a(String paramString) {
	}
}
