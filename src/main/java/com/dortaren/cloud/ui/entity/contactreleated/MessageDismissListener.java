/*
 * Hides the entity's rl_contact whichever dialog button was pressed.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.content.DialogInterface;
import android.view.View;

final class MessageDismissListener implements android.content.DialogInterface.OnClickListener {
    final MessageEntity entity;

    MessageDismissListener(MessageEntity messageentity) {
        entity = messageentity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        entity.rl_contact.setVisibility(View.GONE);
    }
}
