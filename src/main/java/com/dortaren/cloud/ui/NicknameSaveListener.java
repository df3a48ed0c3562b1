/*
 * Saves the nickname typed in the settings dialog. It trims the text, shows it in nicknameText,
 * and checks that its display width is between 1 and 16. If it passes, the name is stored in
 * AppConfig.ownerName and under host_nickname.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.ui.text.TextUtil;

final class NicknameSaveListener implements
		DialogInterface.OnClickListener {
	final SettingActivity activity;
	public void onClick(DialogInterface dialog, int id) {
		String nickname = activity.nicknameEdit.getText().toString().trim();
		// The label is updated before validation, so a rejected name still shows in nicknameText
		// even though nothing is stored.
		activity.nicknameText.setText(nickname);
		if (TextUtil.getDisplayWidth(nickname) <= 0) {
			UIHelper.toastMessage(activity, R.string.SettingActivity_hostnickname_not_null);
			return;
		} else if(TextUtil.getDisplayWidth(nickname) > 16) {
			UIHelper.toastMessage(activity, R.string.MyInfoEditActivity_nickname_nomorethan_8_CHINA_charactors);
			return;
		}
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		AppConfig.ownerName = nickname;
		prefStore.setValue("cdSetting", "host_nickname", nickname);
		prefStore.commit();
	}
	
	NicknameSaveListener(SettingActivity activity) {
		this.activity = activity;
	}

}
