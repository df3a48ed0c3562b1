/*
 * Applies a pick from the voice type dialog. Picking the current type does nothing, and position 2
 * first has to pass GoogleVoiceHelper.isAvailable. After that the status label, the voice_type
 * preference and AppConfig.voiceType are updated.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.voice.GoogleVoiceHelper;
import com.dortaren.cloud.common.voice.VoiceRecognizer;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;

/**
 * AppConfig.voiceType holds the voice type as list position plus one, so item 2 is stored as "3".
 */
final class VoiceTypeSelectListener implements DialogInterface.OnClickListener {
	final  VoiceTypeDialogClickListener dialogListener;
    public void onClick(DialogInterface dialog, int which) {
    	// Turns the stored one-based type back into a list position; for example, voiceType 2
    	// gives mode 1, so picking item 1 returns at once.
    	int mode = AppConfig.voiceType - 1;
    	if (which == mode) {
    		//已经是当前模式了
    		return ;
    	}
    	if (which == 2) {
    		// If this check fails, the method returns with nothing saved or changed.
    		if (!GoogleVoiceHelper.isAvailable(dialogListener.activity.context)) {
    			return ;
    		}
    	}
    	TextView voiceSystemText = (TextView)dialogListener.activity.findViewById(R.id.setting_tv_voice_system_state);
    	voiceSystemText.setText(VoiceUtil.arrayVoiceType[which]);
    	PreferenceStore prefStore = PreferenceStore.getInstance(dialogListener.activity);
		prefStore.setValue("cdSetting", "voice_type", (which+1)+"");
    	AppConfig.voiceType = which + 1;
    	// Type 1, which is position 0, resets the failure count in three places: the stored
    	// xunfeiFailed_count, AppConfig and VoiceRecognizer, so every reader starts again from
    	// zero.
    	if(AppConfig.voiceType == 1) {
    		// 切换为讯飞时清零失败次数
    		prefStore.setValue("cdSetting", "xunfeiFailed_count", "0");
			AppConfig.xunfeiFailCount = 0;
			VoiceRecognizer.xunfeiFailCount = 0;
    	} 
    	// One commit saves voice_type together with the reset count for type 1.
    	prefStore.commit();
		UIHelper.toastMessage(dialogListener.activity, R.string.SettingActivity_voiceReg_set_success);
	}
    
    VoiceTypeSelectListener(final VoiceTypeDialogClickListener listener) {
    	this.dialogListener = listener;
    }
}
