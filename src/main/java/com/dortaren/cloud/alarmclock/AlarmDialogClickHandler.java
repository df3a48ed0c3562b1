/*
 * Turns the dialog's action codes into messages for AlarmActivity's handler. Code 0 becomes
 * message 0 (snooze) and code 1 becomes message 1 (dismiss).
 */
package com.dortaren.cloud.alarmclock;

final class AlarmDialogClickHandler implements AlarmDialogActionListener {

    final AlarmActivity activity;

    AlarmDialogClickHandler(AlarmActivity alarmActivity) {
        this.activity = alarmActivity;
    }

    @Override
    public final void onDialogAction(int actionFlag) {
        switch (actionFlag) {
        // 点击Delay按钮的时候做的事情
        case 0:
            // Posting through the handler runs the snooze on the handler's thread after this click
            // returns.
            activity.handler.obtainMessage(0).sendToTarget();
            break;

        // 点击know/忽略/按钮的时候做的事情
        case 1:
            activity.handler.obtainMessage(1).sendToTarget();
            break;

        default:
            break;
        }

    }
}
