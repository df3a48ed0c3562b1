/*
 * Reloads the alarm list and redraws it when message 1101 arrives.
 */
package com.dortaren.cloud.alarmclock;

import android.os.Handler;
import android.os.Message;

final class AlarmListHandler extends Handler {

    final AlarmManagerActivity activity;

    AlarmListHandler(AlarmManagerActivity alarmManagerActivity) {
        this.activity = alarmManagerActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        // Sent by AlarmEditOkListener after an edit is saved.
        case 1101:
            activity.upadateList();
            activity.listSetAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

}
