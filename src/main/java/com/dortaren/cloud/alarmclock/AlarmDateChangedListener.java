/*
 * Copies each date the picker selects into the Calendar it shares with the edit dialog, which
 * later saves that Calendar.
 */
package com.dortaren.cloud.alarmclock;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期改变监听
 */
final class AlarmDateChangedListener implements DatePicker.OnDateChangedListener {

    final AlarmManagerActivity activity;
    private final Calendar calendar;

    /**
     * 构造方发，初始化变量
     *
     * @param alarmManagerActivity
     * @param c
     */
    AlarmDateChangedListener(AlarmManagerActivity alarmManagerActivity, Calendar c) {
        this.activity = alarmManagerActivity;
        this.calendar = c;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Changes only year, month and day, so the time already set by AlarmTimeChangedListener is
        // kept; monthOfYear is zero-based, as Calendar expects.
        calendar.set(year, monthOfYear, dayOfMonth);
    }

}
