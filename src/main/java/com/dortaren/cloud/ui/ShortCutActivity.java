/*
 * Reads the "isFullVoiceMode" preference, false by default, when it is created and on each new
 * intent, starts AssistFullVoiceActivity or AssistActivity to match, then finishes itself.
 */
package com.dortaren.cloud.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SharedPrefUtils;

public class ShortCutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enterOtherAc();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		enterOtherAc();
		super.onNewIntent(intent);
	}
	
	private void enterOtherAc(){
		boolean isFullVoiceMode = SharedPrefUtils.readBooleanFromSharedPref(this, "isFullVoiceMode", false);
		Loger.d("ShortCut", "isFullVoiceMode:"+isFullVoiceMode);
		// 根据是否是全语音模式选择进入的界面
		Intent it = null;
		
		if(isFullVoiceMode)
			it = new Intent(ShortCutActivity.this, AssistFullVoiceActivity.class);
		else
			it = new Intent(ShortCutActivity.this, AssistActivity.class);
		
		// setFlags replaces any earlier flags, and addFlags then adds the history flag on top.
		it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		it.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		startActivity(it);
		finish();
	}
}
