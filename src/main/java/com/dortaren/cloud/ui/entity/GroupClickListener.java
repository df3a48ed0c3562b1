package com.dortaren.cloud.ui.entity;

import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final FirstBubbleEntity owner;

    GroupClickListener(FirstBubbleEntity firstBubble) {
        owner = firstBubble;
    }

    /**
     * At most one group stays expanded, and selectedGroup is -1 when none is. Clicking the open
     * group collapses it. Clicking another collapses the old one first.
     */
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                      long id) {
        if (owner.selectedGroup == -1) {
            owner.groupList.expandGroup(groupPosition);
            owner.selectedGroup = groupPosition;
        } else if (owner.selectedGroup == groupPosition) {
            owner.groupList.collapseGroup(owner.selectedGroup);
            owner.selectedGroup = -1;
        } else {
            owner.groupList.collapseGroup(owner.selectedGroup);
            owner.groupList.expandGroup(groupPosition);
            owner.groupList.setSelectedGroup(groupPosition);
            owner.selectedGroup = groupPosition;
        }
        Message message = owner.groupHandler.obtainMessage();
        message.arg1 = owner.selectedGroup;
        owner.groupHandler.sendMessage(message);
        // Returning true stops the list's own toggle, so the group is not expanded or collapsed a
        // second time.
        return true;
    }
}
