package com.dortaren.cloud.alarmclock;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the alarm manager screen when a touch on the back view is released.
 */
final class AlarmBackTouchListener implements View.OnTouchListener {

    final AlarmManagerActivity activity;

    AlarmBackTouchListener(AlarmManagerActivity alarmManagerActivity) {
        this.activity = alarmManagerActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            activity.finish();
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
