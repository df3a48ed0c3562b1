/*
 * Opens the entity's web URL in the browser when its view is clicked, reading both the URL and the
 * context at click time.
 */
package com.dortaren.cloud.ui.entity;

import android.view.View;

import com.dortaren.cloud.common.UIHelper;

final class WebviewUrlClickListener implements View.OnClickListener {
    final WebviewUrlEntity entity;

    WebviewUrlClickListener(WebviewUrlEntity entity) {
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        UIHelper.openInBrowser(this.entity.getmContext(), this.entity.getWebUrl());
    }
}
