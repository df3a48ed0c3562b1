/*
 * Expand listener tied to a FirstBubbleEntity; onGroupExpand is empty, so expanding a group does
 * nothing more here.
 */
package com.dortaren.cloud.ui.entity;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final FirstBubbleEntity owner;

    GroupExpandListener(FirstBubbleEntity firstBubble) {
        owner = firstBubble;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
    }
}
