/*
 * Forwards any click on its view to the entity's bottomClickEvent, whichever view was clicked.
 */
package com.dortaren.cloud.ui.entity;

import android.view.View;

final class ListItemClickListener implements View.OnClickListener {
    final ListBaseEntity entity;

    ListItemClickListener(ListBaseEntity entity) {
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        this.entity.bottomClickEvent();
    }
}
