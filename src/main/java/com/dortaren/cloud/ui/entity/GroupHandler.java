package com.dortaren.cloud.ui.entity;

import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.ui.view.util.ListViewHelper;

/**
 * Messages come from group clicks, so the height is recomputed on a later looper pass, after the
 * expand or collapse.
 */
final class GroupHandler extends Handler {

    final FirstBubbleEntity owner;

    GroupHandler(FirstBubbleEntity firstBubble) {
        owner = firstBubble;
    }

    @Override
    public final void handleMessage(Message msg) {
        ListViewHelper.setListHeight(owner.groupList);
        // -1 means no group is expanded.
        if (owner.selectedGroup != -1)
            owner.groupList.setSelectedGroup(owner.selectedGroup);
    }   
}
