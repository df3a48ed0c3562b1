/*
 * Web client for a WebviewUrlEntity that shows an animated loading icon while a page loads and
 * shifts the entity's web view up by the given offset. It routes link clicks either into that view
 * or out to the browser, depending on the entity's loaded flag.
 */
package com.dortaren.cloud.ui.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.logging.AppLog;

final class WebviewPageClient extends WebViewClient {
    final WebviewUrlEntity entity;
    private final int topOffset;
    private final int height;

    WebviewPageClient(WebviewUrlEntity entity, int top, int height) {
        super();
        this.entity = entity;
        this.topOffset = top;
        this.height = height;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.entity.webIcon.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The icon's background must be an AnimationDrawable, or the cast below throws.
        this.entity.webIcon.setVisibility(View.VISIBLE);
        
        ((AnimationDrawable) this.entity.webIcon.getBackground()).start();
        
        LinearLayout.LayoutParams wv_lp = (LinearLayout.LayoutParams) this.entity.getWebViewCopy()
                .getLayoutParams();
        // A negative top margin hides the top of the page, and height grows by the same amount so
        // the bottom edge stays put; e.g. if the offset converts to 100 px and height to 600,
        // topMargin is -100 and height is 600 - (-100) = 700.
        wv_lp.topMargin = UIHelper.dpToPx(this.entity.context, -topOffset);
        wv_lp.height = UIHelper.dpToPx(this.entity.context, height)
                - wv_lp.topMargin;
        
        this.entity.getWebViewCopy().setLayoutParams(wv_lp);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.d("webview", "url: " + url);
        if (this.entity.loaded) {
            UIHelper.openInBrowser(this.entity.context, url);
        } else {
        	this.entity.getWebViewCopy().loadUrl(url);
        }
        // Returning true keeps the WebView from loading the URL itself; one of the two branches
        // above does the loading.
        return true;
    }
}
