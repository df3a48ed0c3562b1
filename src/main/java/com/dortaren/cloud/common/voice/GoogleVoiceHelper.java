/*
 * Checks whether any installed activity answers the speech-recognition intent.
 */
package com.dortaren.cloud.common.voice;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * 谷歌语音(系统语音识别界面)
 */
public final class GoogleVoiceHelper {

	/**
	 * 手机上是否有能处理语音识别 Intent 的应用
	 */
	public static boolean isAvailable(Context context) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// An empty match list means starting this intent would find no target activity.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
