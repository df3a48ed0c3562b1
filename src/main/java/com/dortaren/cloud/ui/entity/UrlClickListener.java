/*
 * Opens the entity's strOpenUrl with the entity's context through UIHelper when its view is
 * clicked; both fields are read at click time.
 */
package com.dortaren.cloud.ui.entity;

import android.view.View;

import com.dortaren.cloud.common.UIHelper;

final class UrlClickListener implements View.OnClickListener {
    final UrlEntity entity;

    UrlClickListener(UrlEntity entity) {
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        UIHelper.openUrl(this.entity.mContext, this.entity.strOpenUrl);
    }
}
