/*
 * Builds the long-press context menu of the alarm list with an "Edit" item and a "Delete" item.
 */
package com.dortaren.cloud.alarmclock;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

final class AlarmContextMenuListener implements View.OnCreateContextMenuListener {

    final AlarmManagerActivity activity;

    AlarmContextMenuListener(AlarmManagerActivity alarmManagerActivity) {
        this.activity = alarmManagerActivity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo info) {
        menu.setHeaderTitle("操作选项");
        // Ids Menu.FIRST + 1 and Menu.FIRST + 2 identify which choice was picked; the trailing
        // numbers set their display order.
        menu.add(0, Menu.FIRST + 1, 1, "编辑");
        menu.add(0, Menu.FIRST + 2, 2, "删除");
    }

}
