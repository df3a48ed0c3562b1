/*
 * Turns one headset hook or play/pause press into a record-recognize action on AssistActivity.
 * This happens only when no call is active and that activity exists and is resumed. When it
 * handles a press, it also stops an ordered broadcast from going further.
 */
package com.dortaren.cloud.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.ui.AssistActivity;

/**
 * 耳机（线控、蓝牙）按键：助手界面在前台时，按一下等同按话筒按钮（开始/停止/取消识别）。
 * 通话中的按键（包括代接来电时发出的模拟按键）不处理。
 */
public class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
			return;
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only the key release is handled, so one press triggers once instead of on both down and
		// up.
		if (event == null || event.getAction() != KeyEvent.ACTION_UP)
			return;
		int code = event.getKeyCode();
		if (code != KeyEvent.KEYCODE_HEADSETHOOK && code != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
			return;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Any non-idle call state, ringing or off-hook, skips the press.
		if (tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE)
			return;
		VoiceApplication app = (VoiceApplication) context.getApplicationContext();
		AssistActivity activity = (AssistActivity) app.getAppManager().findActivity(AssistActivity.class);
		// The press is left to other receivers when the assistant screen is missing or not in the
		// foreground.
		if (activity == null || !activity.isResumed)
			return;
		activity.getRecordRecognizeManager().handleRecogActionDown(1);
		// Only ordered broadcasts can be stopped, so the abort is limited to them; lower-priority
		// receivers then never see the press.
		if (isOrderedBroadcast())
			abortBroadcast();
	}
}
