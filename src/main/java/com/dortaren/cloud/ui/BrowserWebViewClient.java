/*
 * Keeps CDBrowser's toolbar in step with its WebView. When a page starts, the address field shows
 * the URL and the loading bar is hidden. When a page finishes, the back and forward buttons are
 * enabled or greyed out from the history. http and https links are loaded into wv_content.
 */
package com.dortaren.cloud.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortaren.cloud.R;

final class BrowserWebViewClient extends WebViewClient {
	final CDBrowser browser;

	BrowserWebViewClient(
			CDBrowser cdbrowser) {
		super();
		browser = cdbrowser;
	}

	public final void onPageFinished(WebView webview, String url) {
		// Each button gets both a matching image and a clickable flag, so it looks and acts inert
		// when there is no history in that direction.
		if (!webview.canGoBack()) {
			browser.iv_back.setImageResource(R.drawable.btn_webview_back_disable);
			browser.iv_back.setClickable(false);
		} else {
			browser.iv_back.setImageResource(R.drawable.btn_webview_back);
			browser.iv_back.setClickable(true);
		}
		if (!webview.canGoForward()) {
			browser.iv_next.setImageResource(R.drawable.btn_webview_forward_disable);
			browser.iv_next.setClickable(false);
		} else {
			browser.iv_next.setImageResource(R.drawable.btn_webview_forward);
			browser.iv_next.setClickable(true);
		}
		super.onPageFinished(webview, url);
	}

	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		browser.et_url.setText(url);
		// 8 is View.GONE.
		browser.pb_web_loading.setVisibility(8);
		super.onPageStarted(webview, url, bitmap);
	}

	/**
	 * Adds nothing to the default error handling.
	 */
	public final void onReceivedError(WebView webview, int i, String s,
			String s1) {
		super.onReceivedError(webview, i, s, s1);
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		boolean flag;
		// Schemes other than http and https return false, so the WebView loads them itself. http
		// and https URLs are loaded through browser.wv_content, and the superclass's answer is
		// returned.
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			flag = false;
		else {
			browser.wv_content.loadUrl(url);
			flag = super.shouldOverrideUrlLoading(webview, url);
		}
		return flag;
	}
}
