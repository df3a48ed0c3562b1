/*
 * Handles a pick from a dialog list of contacts. The element at the chosen index must be a
 * HashMap; its "contactname" value is passed, together with the entity's own contactName, to
 * sendToContact after the nearby layout is shown.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.content.Context;
import android.content.DialogInterface;

import com.dortaren.cloud.logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

final class ContactChoiceListener implements android.content.DialogInterface.OnClickListener {
	final MessageEntity entity;
    private final ArrayList contacts;
    private final Context context;

    ContactChoiceListener(MessageEntity messageentity, ArrayList arraylist, Context context)
    {
        entity = messageentity;
        contacts = arraylist;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The index i must be within contacts, or get throws.
        HashMap hashmap = (HashMap)contacts.get(i);
        String s = (String)hashmap.get("contactname");
        AppLog.logInfo("PopupMenuContact:parseMsg", "from parsePhoneMessage");
        // 0 is View.VISIBLE.
        entity.nearbyLayout.setVisibility(0);
        entity.sendToContact(context, entity.contactName, s);
    }
}
