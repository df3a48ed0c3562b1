/*
 * Closes the alarm edit dialog without saving; the old record and its scheduled alarm are left as
 * they were.
 */
package com.dortaren.cloud.alarmclock;

import android.view.View;

import com.dortaren.cloud.ui.view.LoadingDialog;

final class AlarmEditCancelListener implements View.OnClickListener {

    final AlarmManagerActivity activity;
    private final LoadingDialog dialog;

    /**
     * 构造方法，初始化变量
     *
     * @param alarmManagerActivity
     * @param loadingDialog
     */
    AlarmEditCancelListener(AlarmManagerActivity alarmManagerActivity, LoadingDialog loadingDialog) {
        this.activity = alarmManagerActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.cancel();
    }

}
