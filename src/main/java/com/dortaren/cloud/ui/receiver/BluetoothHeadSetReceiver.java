/*
 * Tracks headset connection from state-change broadcasts in a process-wide static flag. Only final
 * connected or disconnected states update it, and each update is also saved to a boolean
 * preference.
 */
package com.dortaren.cloud.ui.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortaren.cloud.common.SharedPrefUtils;

/**
 * 记录蓝牙耳机是否连接（语音输入时据此走蓝牙 SCO），并存到偏好 bluetoothstate，下次启动时读回。
 */
public class BluetoothHeadSetReceiver extends BroadcastReceiver {
	/**
	 * Static and shared across the process. It starts false until a broadcast sets it.
	 */
	public static boolean isConnected = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction()))
			return;
		// A broadcast without a state counts as disconnected.
		int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
		// Intermediate connecting and disconnecting states return early, so neither the flag nor
		// the preference changes.
		if (state == BluetoothProfile.STATE_CONNECTED)
			isConnected = true;
		else if (state == BluetoothProfile.STATE_DISCONNECTED)
			isConnected = false;
		else
			return;
		SharedPrefUtils.writeBooleanSharedPref(context, "bluetoothstate", isConnected);
	}
}
