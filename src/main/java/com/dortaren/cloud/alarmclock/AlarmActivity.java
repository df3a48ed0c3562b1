/*
 * Shows the reminder for an alarm that has fired and plays its ringtone on a loop at full music
 * volume. onCreate reads the ringtone choice and the stored schedule, and takes the alarm's type
 * from the stored record that matches the time extra. It then shows an AlarmDialog whose buttons
 * post messages to handler, and starts a thread that silences the alarm after 30 seconds. The
 * package-private fields are shared with AlarmActivityHandler and AlarmTimeoutRunnable. Those
 * classes, and onDestroy, stop the player and put back the volume saved here.
 */
package com.dortaren.cloud.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.dortaren.cloud.R;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.ui.BaseActivity;

import java.text.SimpleDateFormat;

/**
 * 闹铃Activity
 */
public class AlarmActivity extends BaseActivity {

    /**
     * Read and stopped by AlarmActivityHandler and AlarmTimeoutRunnable, as well as by onDestroy.
     */
    MediaPlayer mediaPlayer;
    AudioManager audioManager;
    AlarmDialog alarmDialog;
    String time;
    String content;
    /**
     * Music-stream volume from before the alarm raised it to the maximum; every path that silences
     * the alarm restores it.
     */
    int originalVolume;
    private int maxVolume;
    //用户提醒时间的存储字符串格式:"time|type|content#"
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled in by AlarmActivityHandler on snooze with the rebuilt stored record.
     */
    String oldContent = "";
    /**
     * Created with the activity, so the dialog's button messages are handled on the thread that
     * built it.
     */
    public Handler handler = new AlarmActivityHandler(this);
    private PreferenceStore settings;
    private String alarmMusic;
    private String alarmSchedule;
    private String typeText = null;
    String type = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PreferenceStore.getInstance(this);
        // A value of "0" selects the bundled ringtone; any other value is parsed as a Uri.
        alarmMusic = settings.getString("cdSetting", "alarmMusic");
        alarmSchedule = settings.getString("cdSetting", "alarm");

        Intent i = this.getIntent();
        // The thread sleeps 30 seconds before it touches the player and volume fields assigned
        // further down.
        new Thread(new AlarmTimeoutRunnable(this)).start();

        content = i.getStringExtra("content");
        time = i.getStringExtra("time");

        // Takes the three characters that follow the time in the "time|type|content#" schedule.
        // For example, if the schedule holds "T|0|wake#" and time is "T", this gives "|0|", and
        // removing the pipes leaves type "0". This relies on a one-digit type and on time being
        // present.
        typeText = alarmSchedule.substring(alarmSchedule.indexOf(time) + time.length(),
                alarmSchedule.indexOf(time) + time.length() + 3);
        type = typeText.replace("|", "");
        alarmDialog = new AlarmDialog(this, content);
        alarmDialog.setCanceledOnTouchOutside(false);
        alarmDialog.setActionListener(new AlarmDialogClickHandler(this));
        alarmDialog.show();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (alarmMusic.equals("0")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.alarm);
        } else {
            Uri uri = Uri.parse(alarmMusic);
            try {
                mediaPlayer = MediaPlayer.create(this, uri);
                // MediaPlayer.create 失败时返回 null，转为使用默认铃声
                if (mediaPlayer == null) {
                    throw new IllegalStateException("alarm music unavailable");
                }
            } catch (Exception e) {
                // Falls back to the bundled ringtone and resets the stored choice to "0", so the
                // next alarm skips the unusable Uri.
                mediaPlayer = MediaPlayer.create(this, R.raw.alarm);
                settings.putString("cdSetting", "alarmMusic", "0");
            }
        }
        // Persists the reset made in the fallback branch.
        settings.save();
        // Loops until a button, the timeout thread or onDestroy stops it.
        mediaPlayer.setLooping(true);
        // 设置最大音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // 还原系统音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        super.onDestroy();
    }
}
