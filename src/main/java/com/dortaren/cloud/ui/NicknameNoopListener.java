/*
 * The onClick body is empty, so this listener changes nothing when clicked; the activity field is
 * only stored.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class NicknameNoopListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	public void onClick(DialogInterface dialog, int id) {

	}
	
	NicknameNoopListener(SettingActivity activity) {
		this.activity = activity;
	}

}
