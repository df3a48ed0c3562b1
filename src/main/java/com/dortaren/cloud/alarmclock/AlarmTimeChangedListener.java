/*
 * Copies each time the picker selects into the Calendar it shares with the edit dialog; the date
 * is left to AlarmDateChangedListener.
 */
package com.dortaren.cloud.alarmclock;

import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间改变监听事件
 */
final class AlarmTimeChangedListener implements TimePicker.OnTimeChangedListener {

    final AlarmManagerActivity activity;
    private final Calendar calendar;

    /**
     * 构造方法,初始化变量
     *
     * @param alarmManagerActivity
     * @param c
     */
    AlarmTimeChangedListener(AlarmManagerActivity alarmManagerActivity, Calendar c) {
        this.activity = alarmManagerActivity;
        this.calendar = c;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Zeroing the seconds makes saved times fall on whole minutes, for example HH:mm:00.
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }

}
