/*
 * Handles taps on the group headers of the owner's ExpandableListView so that one group is open at
 * a time, keeping its position in the owner's sign field, where -1 means none is open. After each
 * tap it sends a message carrying the new sign to the owner's handler. It returns true so the
 * list's own expand and collapse handling does not also run.
 */
package com.dortaren.cloud.ui.entity;

import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final FirstBubbleEntity owner;

    GroupClickListener(FirstBubbleEntity firstBubble) {
        owner = firstBubble;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                      long id) {
        if (owner.sign == -1) {
            owner.elv.expandGroup(groupPosition);
            owner.sign = groupPosition;
        } else if (owner.sign == groupPosition) {
            owner.elv.collapseGroup(owner.sign);
            owner.sign = -1;
        } else {
            // When moving to another group, the old one collapses before the new one expands and
            // is selected.
            owner.elv.collapseGroup(owner.sign);
            owner.elv.expandGroup(groupPosition);
            owner.elv.setSelectedGroup(groupPosition);
            owner.sign = groupPosition;
        }
        Message message = owner.handler.obtainMessage();
        message.arg1 = owner.sign;
        owner.handler.sendMessage(message);
        return true;
    }
}
