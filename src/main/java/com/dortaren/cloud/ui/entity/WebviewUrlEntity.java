/*
 * Embeds a web page in a bubble. handleCore parses a JSON result holding weburl, margintop, height
 * and optional flags, configures the WebViewCopy and loads the page. Each page start shifts the
 * view up by margintop and sizes it to the given height. Link clicks either stay inside the view
 * or open outside it, depending on the jump flag and whether the user has touched the view. Load
 * errors are retried three times before the web area is hidden.
 */
package com.dortaren.cloud.ui.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.view.WebViewCopy;

import org.json.JSONObject;

/**
 * 支持外网URL打开的类
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebviewUrlEntity extends AssistTextBubbleEntity {

	private RelativeLayout rl_webview;
	private WebViewCopy webView;
	private String webUrl;
	private int iHeightWebView;
	private int margintop;
	private ImageView pb;
	private TextView open_detail;

	/**
	 * Set from "jump"; together with isTouched it decides whether clicked http(s) links open
	 * outside the view.
	 */
	private boolean needNewWeb = false;
	/**
	 * Set by the touch listener on any touch it does not consume, and never reset in this class.
	 */
	private boolean isTouched = false;
	/**
	 * Counts reloads after load errors; it stops at 3.
	 */
	private int errorCount = 0;

	/**
	 * Defaults used when the JSON omits the keys: dragging stays on and jumping stays off.
	 */
	private int slide = 1;
	private int jump = 0;

	public WebViewCopy getWebViewCopy() {
		return webView;
	}

	public int getMargintop() {
		return margintop;
	}

	public void setMargintop(int topMargin) {
		this.margintop = topMargin;
	}

	public int getiHeightWebView() {
		return iHeightWebView;
	}

	public void setiHeightWebView(int heightWebView) {
		this.iHeightWebView = heightWebView;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public WebviewUrlEntity(Context context, TextResultEntity mTextResultEntity, int layoutID) {
		super(context, mTextResultEntity, layoutID);
	}

	/**
	 * Runs from the superclass constructor before this class's field initializers; the view fields
	 * set here have no initializers, so they keep these values, while slide, jump, needNewWeb and
	 * errorCount are reset to their defaults afterwards.
	 */
	protected void initView() {
		super.initView();

		setAnchorID(R.id.rl_webview);
		rl_webview = (RelativeLayout) convertView.findViewById(R.id.rl_webview);
		webView = (WebViewCopy) convertView.findViewById(R.id.wv_bubble_content);
		pb = (ImageView) convertView.findViewById(R.id.iv_webview);
		open_detail = (TextView) convertView.findViewById(R.id.tv_seedetail);
	}

	/**
	 * 解析web_url打开网页的数据 json: {'weburl':'','margintop':'','height'
	 * :'','slide':'','jump':'','focusableintouchmode':'',"continuescroll":""}
	 */
	protected void parseResult(String strRet) throws Exception {

		Loger.d("webview", "strRet: " + strRet);

		JSONObject jsonObj = new JSONObject(strRet);
		// weburl, margintop and height are required, and a missing key makes the JSON getter
		// throw, aborting handleCore.
		webUrl = jsonObj.getString("weburl");// 网址
		setMargintop(jsonObj.getInt("margintop"));// webView上距margin
		setiHeightWebView(jsonObj.getInt("height"));// webVie高度

		// 以下字段都为可选字段
		boolean isSlide;
		// An absent or null key keeps the default, and any nonzero value counts as true.
		if (!jsonObj.isNull("slide")) {
			slide = jsonObj.getInt("slide");
		}
		if (slide == 0) {
			isSlide = false;
		} else {
			isSlide = true;
		}

		boolean isJump;
		if (!jsonObj.isNull("jump")) {
			jump = jsonObj.getInt("jump");
		}
		if (jump == 0) {
			isJump = false;
		} else {
			isJump = true;
		}
		needNewWeb = isJump;
		webView.setShouldDrag(isSlide);
		// Ordinary focus is always turned off; only touch-mode focus varies. When the key is
		// absent, it defaults to on just for one specific page URL.
		if (!jsonObj.isNull("focusableintouchmode")) {
			int focusableintouchmode = jsonObj.getInt("focusableintouchmode");
			boolean focusable;
			if (focusableintouchmode == 0) {
				focusable = false;
			} else {
				focusable = true;
			}
			webView.setFocusable(false);// 能否获得触摸焦点
			webView.setFocusableInTouchMode(focusable);// 能否让界面获得焦点并触发键盘
		} else {
			// 个别页面可获取焦点
			if (webUrl.equals("http://app.fishlee.net/12306/login.html")) {
				webView.setFocusable(false);// 能否获得触摸焦点
				webView.setFocusableInTouchMode(true);// 能否让界面获得焦点并触发键盘
			} else {
				webView.setFocusable(false);// 能否获得触摸焦点
				webView.setFocusableInTouchMode(false);// 能否让界面获得焦点并触发键盘
			}
		}

		// 控制是否允许WebView连续滚动
		if (!jsonObj.isNull("continuescroll")) {
			int continueScroll = jsonObj.getInt("continuescroll");// 表示是否允许WebView连续滚动
			boolean scroll;
			if (continueScroll == 0) {
				scroll = false;
			} else {
				scroll = true;
			}
			webView.setContinueScroll(scroll);
		} else {
			// When the key is absent, continuous scrolling is on except for pages under one host
			// prefix.
			if (webUrl.startsWith("http://m.zhuna.cn")) {
				webView.setContinueScroll(false);
			} else {
				webView.setContinueScroll(true);
			}
		}
	}

	@Override
	protected void handleCore(String strSearchResult) throws Exception {
		super.handleCore(strSearchResult);
		// Parsing follows base handling, and a parse exception propagates before any listener or
		// page load is set up.
		parseResult(strSearchResult);

		open_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The detail link always opens the original webUrl outside the bubble.
				UIHelper.openUrl(mContext, webUrl);
			}
		});
		// URL不为空时加载网页
		if (!StringUtil.isStringEmpty(webUrl)) {
			try {
				WebSettings mWebSettings = webView.getSettings();
				mWebSettings.setJavaScriptEnabled(true);// 是否启用js
				mWebSettings.setDomStorageEnabled(true);// 许使用DomStorage类支持。

				mWebSettings.setBuiltInZoomControls(false);// 设置界面缩放功能不可用
				mWebSettings.setLightTouchEnabled(false);
				mWebSettings.setSupportZoom(true);
				mWebSettings.setNeedInitialFocus(false);
				mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 设置是否支持播放插件
				mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口

				mWebSettings.setGeolocationEnabled(true); // 启用地理定位
				mWebSettings.setDatabaseEnabled(true); // 启用数据库
				// The app-private "database" directory is used as the geolocation database path.
				String dir = mContext.getApplicationContext().getDir("database",
						mContext.getApplicationContext().MODE_PRIVATE).getPath();
				// 设置定位的数据库路径
				mWebSettings.setGeolocationDatabasePath(dir);

				// Final copies captured by onPageStarted, so the values fixed at parse time are
				// used on every page start.
				final int marginTop = getMargintop();
				final int webViewHeight = getiHeightWebView();
				webView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// For pages whose URL contains either of two fixed fragments, lifting the
						// finger opens the page outside the bubble and consumes the event;
						// otherwise the touch is recorded and passed on.
						if ((webUrl.contains("m.cn.bing.com/images/")
								|| webUrl.contains("http://wap.baidu.com/news"))
								&& event.getAction() == MotionEvent.ACTION_UP) {
							UIHelper.openUrl(mContext, webUrl);
							return true;
						}

						isTouched = true;
						return false;
					}
				});

				webView.setWebChromeClient(new WebChromeClient() {
					public void onGeolocationPermissionsShowPrompt(String origin,
							GeolocationPermissions.Callback callback) {
						// Grants geolocation only when the requesting origin has the same scheme,
						// host and port as webUrl, and the last argument asks that the grant not
						// be retained.
						callback.invoke(origin, isSameOrigin(origin, webUrl), false);
						super.onGeolocationPermissionsShowPrompt(origin, callback);
					}
				});

				webView.setWebViewClient(new WebViewClient() {

					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						boolean bRet = false;
						Loger.d("webview", "url: " + url);
						// http(s) links are handled here, so the method returns true. A tel link
						// opens the dialer and returns true.
						if (url.startsWith("http://") || url.startsWith("https://")) {
							// A link followed before any touch, or with jump off, loads inside the
							// same view; other schemes besides tel return false and are left to
							// the WebView.
							if (needNewWeb && isTouched) {
								UIHelper.openUrl(mContext, url);
							} else {
								webView.loadUrl(url);
							}
							bRet = true;
						} else if (url.startsWith("tel")) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							mContext.startActivity(intent);
							bRet = true;
						}
						return bRet;
					}

					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						pb.setVisibility(View.VISIBLE);
						// Requires pb's background to be an AnimationDrawable, or the cast fails.
						AnimationDrawable drawable = (AnimationDrawable) pb.getBackground();
						drawable.start();
						// 改变webView位置
						LinearLayout.LayoutParams lp_webview = (LinearLayout.LayoutParams) webView
								.getLayoutParams();
						// Example: margintop 40 and height 300 at a scale of 2 give topMargin -80
						// and height 600 + 80 = 680, hiding the top 40 dp while 300 dp stay
						// visible.
						lp_webview.topMargin = UIHelper.dip2px(mContext, -marginTop);
						lp_webview.height = UIHelper.dip2px(mContext, webViewHeight)
								- lp_webview.topMargin;
						webView.setLayoutParams(lp_webview);
						super.onPageStarted(view, url, favicon);
					}

					public void onPageFinished(WebView view, String url) {
						pb.setVisibility(View.GONE);
						super.onPageFinished(view, url);
					}

					public void onReceivedError(WebView view, int errorCode, String description,
							String failingUrl) {
						// 出错时最多重试3次
						if (errorCount < 3) {
							// Counts 0, 1 and 2 reload the original webUrl, not the failing URL;
							// the fourth error, at count 3, hides the view and shows a message,
							// and later errors change nothing.
							webView.loadUrl(webUrl);
							errorCount++;
						} else if (errorCount == 3) {
							rl_webview.setVisibility(View.GONE);
							setStrTextOnShow("抱歉，数据源错误！");
						}
						super.onReceivedError(view, errorCode, description, failingUrl);
					}
				});
				webView.loadUrl(webUrl);// 加载url数据
			} catch (Exception e) {
				// Any exception while configuring or loading is replaced by a failure message in
				// the bubble.
				setStrTextOnShow("打开网页失败");
			}
		}
	}

	public WebViewCopy getWebView() {
		return webView;
	}

	private boolean isSameOrigin(String origin, String url) {
		// Null input is never the same origin. Example: an https origin and an https page with the
		// same host and no port give -1 for both ports and match, while http against https does
		// not.
		if (origin == null || url == null) {
			return false;
		}
		Uri originUri = Uri.parse(origin);
		Uri pageUri = Uri.parse(url);
		return originUri.getScheme() != null && originUri.getScheme().equalsIgnoreCase(pageUri.getScheme())
				&& originUri.getHost() != null && originUri.getHost().equalsIgnoreCase(pageUri.getHost())
				&& originUri.getPort() == pageUri.getPort();
	}

	protected void handlerError(Exception e) {
		// The base shows the error text first, then the web area is hidden.
		super.handlerError(e);
		rl_webview.setVisibility(View.GONE);// 解析失败时不显示网页
	}
}
