/*
 * Holds the avatar, status, play, title and content views of one list row plus its adapter; only
 * the adapter is set at construction.
 */
package com.dortaren.cloud.ui.entity;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    ImageView avatarView;
    TextView contentView;
    ImageView playView;
    ImageView statusView;
    TextView titleView;
    final GroupListAdapter adapter;

    ItemViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
