/*
 * Negative-button listener for the role dialog built by VoiceRoleClickListener. A click only
 * dismisses the dialog and changes no setting.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final VoiceRoleClickListener cancelListener;

	CancelClickListener(
			VoiceRoleClickListener voiceRoleClickListener) {
		cancelListener = voiceRoleClickListener;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
