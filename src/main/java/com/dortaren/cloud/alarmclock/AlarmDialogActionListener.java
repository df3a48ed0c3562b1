/*
 * Callback for alarm dialog buttons: 0 delay, 1 acknowledge.
 */
package com.dortaren.cloud.alarmclock;

/**
 * 闹铃对话框监听事件
 */
public interface AlarmDialogActionListener {
    public void onDialogAction(int type);
}
