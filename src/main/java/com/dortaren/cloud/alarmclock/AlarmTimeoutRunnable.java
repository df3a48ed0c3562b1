/*
 * Silences a ringing alarm that nobody answers. Run on its own thread by AlarmActivity, it waits
 * 30 seconds, then stops the player and puts back the saved music volume. The dialog stays open,
 * so the user can still snooze or dismiss.
 */
package com.dortaren.cloud.alarmclock;

import android.media.AudioManager;

/**
 * 处理长时间无反应的闹铃，延迟监听
 */
public final class AlarmTimeoutRunnable implements Runnable {

    /**
     * 闹铃Activity
     */
    final AlarmActivity activity;

    /**
     * 初始化activity
     *
     * @param activity
     */
    public AlarmTimeoutRunnable(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // A fixed 30 seconds from when the thread starts, however the user responds in the
            // meantime.
            Thread.sleep(30 * 1000);
            // 超时后停止音乐
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.stop();
            }
            // 还原系统音量
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    activity.originalVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (InterruptedException e) {
            // An interrupted sleep skips the stop and the volume restore.
            e.printStackTrace();
        }
    }

}
