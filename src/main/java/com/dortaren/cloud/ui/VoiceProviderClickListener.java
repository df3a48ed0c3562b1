/*
 * Applies a text-to-speech provider chosen in the settings dialog. A newly chosen provider sets
 * AppConfig.voiceTtsType and voiceTtsRole, saves them as type|role under cdSetting/voice_role, and
 * refreshes the provider and role labels on SettingActivity. Provider 0 also copies its role name
 * and engine into XunfeiTtsEntity. Provider 1 is applied only when the TTS service package is
 * installed; otherwise an install prompt is shown.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.voice.XunfeiTtsEntity;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;

/**
 * Handles the voice provider dialog. Each position maps to one provider index, and that index is
 * also used for VoiceUtil.listVoiceProvider and providerLabels.
 */
final class VoiceProviderClickListener implements DialogInterface.OnClickListener {

	final ReadVoiceDialogClickListener voiceProviderListener;

	VoiceProviderClickListener(
			ReadVoiceDialogClickListener readVoiceDialogClickListener) {
		voiceProviderListener = readVoiceDialogClickListener;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		// When the package is found, case 1 falls through to default and is applied like any other
		// position.
		case 1:
			voiceProviderListener.activity.app.getVoiceManager();
			// Provider 1 needs the external TTS service package; offer to install it when missing
			if (((VoiceApplication) voiceProviderListener.activity.context
					.getApplicationContext())
					.getPackageInfo("com.snda.tts.service") == null) {
				voiceProviderListener.activity.app.getVoiceManager().showInstallDialog(
						voiceProviderListener.activity.context, "很抱歉，您的手机没有盛大听听语音包，是否进行下载安装?");
				break;
			}
		default:
			// Re-picking the current provider skips the update and save, but provider 0 still
			// refreshes XunfeiTtsEntity below.
			if (voiceProviderListener.activity.voiceProvider != which) {
				AppLog.logInfo("settingAC.voiceProvider", "pos:" + which);
				// The type is stored one above the index, and the role resets for each provider.
				// For example, which 0 gives type 1, role 2 and voiceRole 1, while which 1 gives
				// type 2, role 1 and voiceRole 0.
				AppConfig.voiceTtsType = which + 1;
				if (which <= 0)
					AppConfig.voiceTtsRole = 2;
				else
					AppConfig.voiceTtsRole = 1;

				// voiceRole is the 0-based index into roleNames, one below the stored role.
				voiceProviderListener.activity.voiceRole = AppConfig.voiceTtsRole - 1;
				PreferenceStore preferencestore = PreferenceStore
						.getInstance(voiceProviderListener.activity);
				// For example, picking provider 1 stores the value 2|1.
				preferencestore.putValue(
						"cdSetting",
						"voice_role",
						(new StringBuilder(String.valueOf(AppConfig.voiceTtsType)))
								.append("|").append(AppConfig.voiceTtsRole)
								.toString());
				AppLog.logDebug("settingAC.initReadVoice", "数据库结果："
						+ preferencestore.getValue("cdSetting", "voice_role"));
				preferencestore.close();
				voiceProviderListener.activity.voiceProvider = which;
				// roleNames is shared static state. It is replaced here so the label below and a
				// later role dialog use the new provider's roles, and voiceRole must be a valid
				// index into it.
				SettingActivity.roleNames = (String[]) VoiceUtil.listVoiceProvider
						.get(voiceProviderListener.activity.voiceProvider);
				((TextView) voiceProviderListener.activity
						.findViewById(R.id.setting_tv_tts_state))
						.setText(VoiceUtil.arrayVoiceProvider[voiceProviderListener.activity.voiceProvider]);
				((TextView) voiceProviderListener.activity
						.findViewById(R.id.setting_tv_voice_character_state))
						.setText(SettingActivity.roleNames[voiceProviderListener.activity.voiceRole]);
			}

			// Only provider 0 takes its role name and engine from the VoiceUtil tables at
			// voiceRole.
			if (which == 0) {
				XunfeiTtsEntity.role = VoiceUtil.strVoiceRoleName[voiceProviderListener.activity.voiceRole];
				XunfeiTtsEntity.engine = VoiceUtil.strVoiceEngine[voiceProviderListener.activity.voiceRole];
			}
			AppLog.logDebug("tts.settingAC.语音商", (new StringBuilder(
					"SettingParam.iVoiceTtsType: ")).append(AppConfig.voiceTtsType)
					.append(" | SettingParam.iVoiceTtsRole: ")
					.append(AppConfig.voiceTtsRole).append(" | TtsEntity.role: ")
					.append(XunfeiTtsEntity.role).append(" | TtsEntity.engine: ")
					.append(XunfeiTtsEntity.engine).toString());
			break;
		}
	}
}
