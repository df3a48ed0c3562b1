/*
 * Applies a role picked in the role dialog. When the stored type is below 2, it saves type|role,
 * updates voiceRole, the role label and, for provider 0, XunfeiTtsEntity, then confirms with a
 * toast and reads a sample text. Otherwise it opens the external TTS service's configuration
 * screen. The role names come from roleNames, set by VoiceRoleClickListener just before the dialog
 * opened.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.voice.XunfeiTtsEntity;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;

final class VoiceRoleItemClickListener implements DialogInterface.OnClickListener {
	final VoiceRoleClickListener roleItemListener;

	VoiceRoleItemClickListener(
			VoiceRoleClickListener voicerolelistener) {
		roleItemListener = voicerolelistener;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		PreferenceStore preferencestore = PreferenceStore
				.getInstance(roleItemListener.activity);
		// voiceTtsType is provider+1, so a value below 2 means provider 0 or none stored. Only then
		// are roles chosen in-app.
		if (AppConfig.voiceTtsType < 2) {
			// The type is rewritten from voiceProvider, and the role is one above the picked
			// index. For example, provider 0 with which 2 stores 1|3.
			AppConfig.voiceTtsType = roleItemListener.activity.voiceProvider + 1;
			AppConfig.voiceTtsRole = which + 1;

			AppLog.logInfo("SettingActivity.voice", "pos: "
					+ which);

			preferencestore
					.putValue("cdSetting",
							"voice_role",
							(new StringBuilder(String.valueOf(AppConfig.voiceTtsType)))
									.append("|").append(AppConfig.voiceTtsRole)
									.toString());
			preferencestore.close();
			roleItemListener.activity.voiceRole = which;
			// Only provider 0 uses XunfeiTtsEntity, so other providers leave it unchanged.
			if (roleItemListener.activity.voiceProvider == 0) {
				XunfeiTtsEntity.role = VoiceUtil.strVoiceRoleName[roleItemListener.activity.voiceRole];
				XunfeiTtsEntity.engine = VoiceUtil.strVoiceEngine[roleItemListener.activity.voiceRole];
			}

			((TextView) roleItemListener.activity
					.findViewById(R.id.setting_tv_voice_character_state))
					.setText(SettingActivity.roleNames[roleItemListener.activity.voiceRole]);
			Toast.makeText(roleItemListener.activity, "语音角色设置成功！", Toast.LENGTH_SHORT).show();
			// The sample is read with the type and role just saved, so the new voice is heard at
			// once.
			roleItemListener.activity.app.getVoiceManager().startReadText(0,
					roleItemListener.activity.context.getString(R.string.SettingActivity_tts_sample), null, "default",
					AppConfig.voiceTtsType, AppConfig.voiceTtsRole);
		} else {
			// Starting the external configuration screen can throw when it cannot be resolved. The
			// exception is printed and nothing else happens.
			try {
				Intent intent = new Intent();
				intent.setClassName("com.snda.tts.service",
						"com.snda.tts.config.TtsConfig");
				roleItemListener.activity.startActivity(intent);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		// Logged for both branches, after any change.
		AppLog.logInfo("tts.voice.SettingActivity.语音角色", (new StringBuilder(
				"iVoiceTtsType: ")).append(AppConfig.voiceTtsType)
				.append(" |iVoiceTtsRole").append(AppConfig.voiceTtsRole)
				.append(" | TtsEntity.role: ").append(XunfeiTtsEntity.role)
				.append(" | TtsEntity.engine: ").append(XunfeiTtsEntity.engine)
				.toString());
	}
}
