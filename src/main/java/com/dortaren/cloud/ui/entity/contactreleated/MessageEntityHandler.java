/*
 * Opens the SMS panel for one contact: a message with what 1 carries an index into
 * entity.contactItems in arg1, and that item's name, phone and alias go to showSmsPanel. Other
 * what values are ignored.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.os.Handler;
import android.os.Message;

final class MessageEntityHandler extends Handler {
    final MessageEntity entity;

    MessageEntityHandler(MessageEntity entity) {
        super();
        this.entity = entity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // arg1 must be a valid index into contactItems.
                int i = message.arg1;
                entity.showSmsPanel(entity.context, ((ContactItem) entity.contactItems.get(i))
                        .getName(), ((ContactItem) entity.contactItems.get(i)).getPhone(),
                        ((ContactItem) entity.contactItems.get(i)).getAlias());
                break;
            default:
                break;
        }
    }
}
