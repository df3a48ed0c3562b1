/*
 * Handles two kinds of broadcast. Boot completion re-registers the stored alarms through
 * AlarmUtil. Any other intent opens AlarmActivity with its content and its time formatted as text.
 */
package com.dortaren.cloud.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortaren.cloud.alarmclock.AlarmActivity;
import com.dortaren.cloud.alarmclock.AlarmUtil;

import java.util.Date;

/**
 * 备忘闹铃到点：打开响铃界面（extras content 与 time，time 为存储时用的时间文字）；
 * 开机后重新登记所有备忘闹铃。
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Boot broadcasts carry no content or time, so they return before the alarm screen is
		// built.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			AlarmUtil.bootInitAlarms(context);
			return;
		}
		Intent alarm = new Intent(context, AlarmActivity.class);
		// Required because a receiver's context is not an Activity.
		alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alarm.putExtra("content", intent.getStringExtra("content"));
		// A missing time reads as 0 and is passed on as null, not formatted as the epoch.
		long time = intent.getLongExtra("time", 0);
		// AlarmActivity 用这段文字在备忘记录里查找类型，格式与存储时相同
		alarm.putExtra("time", time > 0 ? AlarmUtil.format.format(new Date(time)) : null);
		context.startActivity(alarm);
	}
}
