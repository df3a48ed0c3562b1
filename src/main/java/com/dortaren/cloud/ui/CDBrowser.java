/*
 * Runs a small in-app browser for the URL carried in the launching intent's data, and loads it
 * again whenever a new intent arrives. An address bar, a search button and back, forward, refresh,
 * clear and close buttons drive one WebView through onClick. The chrome client answers location
 * prompts with a dialog and draws page progress. The view client routes links, keeps the address
 * bar and navigation icons in step with each page, and uses isFirstLoad, which a touch listener
 * sets false, to decide whether history is wiped. Downloads are handed to other apps.
 */
package com.dortaren.cloud.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;

@SuppressLint("SetJavaScriptEnabled")
public class CDBrowser extends Activity implements View.OnClickListener{
	ImageView iv_back, iv_next, iv_refresh, iv_retrait,iv_clear;
	Button btn_search;
	EditText et_url;
	WebView wv_content;
	ProgressBar pb_web_loading;
	/**
	 * Address taken from the launching intent, which onPageFinished compares finished pages
	 * against.
	 */
	String url;
	/**
	 * Stays true until the first touch on the WebView, and while it is true onPageFinished clears
	 * history for any page other than the intent URL.
	 */
	private boolean isFirstLoad = true;
	
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Hides the clear button when the address bar is empty and shows it otherwise.
			if ( et_url.getText().toString() == null || 
					et_url.getText().toString().equals("")) {
				iv_clear.setVisibility(View.GONE);
			}else {
				iv_clear.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.ac_webkit);
		initUI();
		// parseUri has to run before loadUrl because it is what sets url, and an intent without
		// data leaves url null.
		parseUri(getIntent());
		wv_content.loadUrl(url);
		wv_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {//在onTouch方法中通过将isFirstLoad变量设置为false，来只让Webkit控制第一次加载
				isFirstLoad = false;
				// Returning false leaves the touch unconsumed, so the WebView still scrolls and
				// follows taps.
				return false;
			}
		});
	}

	private void parseUri(Intent it) {
		url = it.getDataString();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces url, so onPageFinished compares later pages against the new
		// address, but isFirstLoad is not reset here.
		parseUri(intent);
		wv_content.loadUrl(url);
	}
	
	public void initUI() {
		wv_content = (WebView) findViewById(R.id.wv_webkit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		iv_retrait = (ImageView) findViewById(R.id.iv_retait);
		
		btn_search = (Button) findViewById(R.id.btn_search);

		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		et_url = (EditText) findViewById(R.id.et_url);
		pb_web_loading = (ProgressBar) findViewById(R.id.pb_web_loading);
		WebSettings mWebSettings = wv_content.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true); // 支持 H5 Web Storage
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setLightTouchEnabled(false);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setNeedInitialFocus(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setDatabaseEnabled(true);
		// Location permission decisions are stored in the app's private database directory.
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		
		mWebSettings.setGeolocationDatabasePath(dir);
		iv_back.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		iv_retrait.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		et_url.addTextChangedListener(mTextWatcher);
		initBrowserClient();
	}

	
	private void initBrowserClient() {
		wv_content.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// A finishing activity cannot show a dialog, so the origin is denied at once and
				// the choice is not remembered.
				if (isFinishing()) {
					callback.invoke(origin, false, false);
					return;
				}
				new AlertDialog.Builder(CDBrowser.this)
						.setMessage(origin + " 请求获取您的位置信息")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The third argument false grants access for this request only,
								// without remembering the choice.
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the dialog by back press or an outside touch counts
								// as a denial, so the page is not left waiting for an answer.
								callback.invoke(origin, false, false);
							}
						})
						.show();
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is shown on every progress update and hidden once progress reaches 100.
				pb_web_loading.setVisibility(android.view.View.VISIBLE);
				pb_web_loading.setProgress(newProgress);
				if (newProgress == 100) {
					pb_web_loading.setProgress(100);
					pb_web_loading.setVisibility(android.view.View.GONE);
				}
			}
		});
		wv_content.setWebViewClient(new WebViewClient() {
			// 点击链接继续在当前browser中响应
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isOverrideUrl = false;
				// http and https links load in this WebView and return the superclass result; tel
				// links open the dialer and return true, and other schemes return false.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					wv_content.loadUrl(url);
					isOverrideUrl = super.shouldOverrideUrlLoading(view, url);
				} else if (url.startsWith("tel")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					isOverrideUrl = true;
				} 
				return isOverrideUrl;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The address bar follows each page as it starts loading, and setting its text
				// also runs the clear-button watcher.
				et_url.setText(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url_end) {
				// Here url is the activity field, not this callback's argument. For example, if a
				// start at address A redirects to B before any touch, finishing B clears A from
				// history, so the back key then closes the activity.
				if(!url_end.equals(url) && isFirstLoad){
					view.clearHistory();
				}
				// Back and forward icons and their clickability are refreshed from the WebView
				// history after every finished page.
				if (!view.canGoBack()) {
					iv_back.setImageResource(R.drawable.btn_webview_back_disable);
					iv_back.setClickable(false);
				} else {
					iv_back.setImageResource(R.drawable.btn_webview_back);
					iv_back.setClickable(true);
				}

				if (!view.canGoForward()) {
					iv_next.setImageResource(R.drawable.btn_webview_forward_disable);
					iv_next.setClickable(false);
				} else {
					iv_next.setImageResource(R.drawable.btn_webview_forward);
					iv_next.setClickable(true);
				}
				super.onPageFinished(view, url_end);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		wv_content.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// A URL containing mp4 anywhere, not only as its extension, is sent to a video
				// player, and every other download opens in the default browser.
				if (url.contains("mp4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String type = "video/*";
					Uri uri = Uri.parse(url);
					intent.setDataAndType(uri, type);
					CDBrowser.this.startActivity(intent);
				} else {
					UIHelper.openUrlWithDefaultBrowser(CDBrowser.this, url);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// The back key walks the WebView history first and closes the activity only when none is
		// left, and it is consumed in both cases.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (wv_content.canGoBack()) {
				wv_content.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
			isKeyDown = true;
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Whether this button can be pressed is set in onPageFinished, based on the WebView
			// history.
			wv_content.goBack();
			break;
			
		case R.id.iv_next:
			wv_content.goForward();
			break;
			
		case R.id.iv_refresh:
			wv_content.reload();
			break;
			
		case R.id.iv_retait:
			finish();
			break;
		case R.id.btn_search:
			search();
			// The keyboard is hidden after the typed address is loaded.
			UIHelper.hideInputSoftware(this);
			break;
			
		case R.id.iv_clear:
			et_url.setText("");
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing stops any load in progress and suspends the WebView, and onResume only resumes
		// the WebView without reloading.
		wv_content.stopLoading();
		wv_content.onPause();
	}

	@Override
	protected void onResume() {
		wv_content.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are detached before the WebView is destroyed.
		wv_content.removeAllViews();
		wv_content.destroy();
	}
	
	public void search() {
		// This local url shadows the field, so a search does not change the address onPageFinished
		// compares against.
		String url = et_url.getText().toString();
		if (url != null && !url.equals("")) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				wv_content.loadUrl(url);
			}else {
				wv_content.loadUrl("http://"+url);
			}
		}
	}

}
