/*
 * Opens the alarm list's context menu on a long press and records which row was pressed.
 */
package com.dortaren.cloud.alarmclock;

import android.view.View;
import android.widget.AdapterView;

final class AlarmItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final AlarmManagerActivity activity;

    AlarmItemLongClickListener(AlarmManagerActivity alarmManagerActivity) {
        this.activity = alarmManagerActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        // 弹出上下文菜单
        activity.mSettingListView.showContextMenu();
        // 记录选中位置（减去列表头）
        activity.position = position - 1;
        // Consuming the long press keeps a normal item click from following it.
        return true;
    }

}
