/*
 * Touch handler for a WebviewUrlEntity's web view. For image or news pages it sends the page to
 * the browser on finger lift; otherwise it tells the entity about the touch.
 */
package com.dortaren.cloud.ui.entity;

import android.view.MotionEvent;
import android.view.View;

import com.dortaren.cloud.common.UIHelper;

final class WebviewTouchListener implements View.OnTouchListener {
    final WebviewUrlEntity entity;

    WebviewTouchListener(WebviewUrlEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean isTouched = false;
        // Image and news pages open in the browser when the finger is lifted
        if (((this.entity.getWebUrl().contains("m.cn.bing.com/images/")) || 
        		(this.entity.getWebUrl().contains("http://wap.baidu.com/news")))
        		&& event.getAction() == 1) {
            UIHelper.openInBrowser(this.entity.getmContext(), this.entity.getWebUrl());
            isTouched = true;
        } else if (this.entity.getWebUrl().contains("")) {
            this.entity.onWebviewTouched();
        }
        // True only when the browser was opened, so the web view still receives every other touch.
        return isTouched;
    }
}
