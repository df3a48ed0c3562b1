/*
 * Click handler that reads the current text of a given TextView when clicked and starts a search
 * for it through UIHelper, using the context of the adapter's owner.
 */
package com.dortaren.cloud.ui.entity;

import android.view.View;
import android.widget.TextView;

import com.dortaren.cloud.common.UIHelper;

final class CopyClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    private final TextView textView;

    CopyClickListener(GroupListAdapter adapter, TextView tv) {
        this.adapter = adapter;
        this.textView = tv;
    }

    @Override
    public final void onClick(View v) {
        String str = textView.getText().toString();
        UIHelper.openSearchItem(this.adapter.owner.mContext, str);
    }
}
