/*
 * Acts on the message sent after a group tap. It ignores msg.arg1 and reads owner.sign instead. It
 * resizes the list to fit its children, then selects the open group again if there is one.
 */
package com.dortaren.cloud.ui.entity;

import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.ui.view.util.ListViewUtil;

final class GroupHandler extends Handler {

    final FirstBubbleEntity owner;

    GroupHandler(FirstBubbleEntity firstBubble) {
        owner = firstBubble;
    }

    @Override
    public final void handleMessage(Message msg) {
        ListViewUtil.setListViewHeightBasedOnChildren(owner.elv);
        if (owner.sign != -1)
            owner.elv.setSelectedGroup(owner.sign);
    }   
}
