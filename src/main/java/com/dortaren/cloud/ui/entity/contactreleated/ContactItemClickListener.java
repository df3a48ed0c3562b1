/*
 * Passes only the clicked row's position to listItemClick, dropping the view and id;
 * ContactAdapter reports the id as the position anyway.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ContactRelatedBase base;

    ContactItemClickListener(ContactRelatedBase contactrelatedbase) {
        base = contactrelatedbase;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        base.listItemClick(i);
    }
}
