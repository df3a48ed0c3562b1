/*
 * Acts on the two alarm dialog buttons, which AlarmDialogClickHandler posts as messages. Message 0
 * snoozes: it silences the ringtone and schedules the same alarm five minutes from now. A one-time
 * alarm is also rewritten in storage under its new time. Message 1 dismisses: it stops the
 * ringtone and puts back the saved volume. Either way the dialog closes and the activity finishes.
 */
package com.dortaren.cloud.alarmclock;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.logging.AppLog;

import java.util.Calendar;

final class AlarmActivityHandler extends Handler {

    final AlarmActivity activity;

    AlarmActivityHandler(AlarmActivity alarmActivity) {
        this.activity = alarmActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        // Snooze.
        case 0:
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.stop();
                activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        activity.originalVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            Calendar c = Calendar.getInstance();
            // Rebuilds the record exactly as it is stored ("time|type|content#"), so that
            // deleteAlarm can find and remove it.
            activity.oldContent = activity.time + "|" + activity.type + "|"
                    + activity.content + "#";

            AppLog.logInfo("AlarmManager.alarm", "oldContent = " + activity.oldContent
                    + "|content = " + activity.content + "|type: " + activity.type + "|time|"
                    + activity.time);
            // Five minutes from now, not five minutes after the original alarm time.
            c.add(Calendar.MINUTE, 5);
            // Whole seconds, as the stored text, so the list can cancel the snooze by its time.
            c.set(Calendar.MILLISECOND, 0);
            if (Integer.parseInt(activity.type) == 0) {
                // 只响一次的延时就重新写入闹铃
                AlarmUtil.deleteAlarm(activity, activity.oldContent);
                AlarmUtil.addAlarm(activity, activity.timeFormat.format(c.getTime()),
                        activity.content, Integer.parseInt(activity.type));
                AlarmUtil.setAlarm(activity, activity.type, activity.content,
                        c.getTimeInMillis());
            } else {
                // Repeating types keep their stored record unchanged; only an extra trigger is set
                // for the snooze.
                AlarmUtil.setAlarm(activity, activity.type, activity.content,
                        c.getTimeInMillis());
            }
            activity.alarmDialog.dismiss();
            activity.finish();
            break;
        // Dismiss.
        case 1:
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.stop();
            }
            // 还原系统音量
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    activity.originalVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            activity.alarmDialog.dismiss();
            activity.finish();
            AppLog.logInfo("AlarmActivity", "curVolume: "
                    + activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            break;
        default:
            break;
        }
    }

}
