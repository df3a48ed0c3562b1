/*
 * Dialog button listener held by a ReadVoiceDialogClickListener. A click dismisses the dialog and
 * does nothing else, so no setting changes.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final ReadVoiceDialogClickListener dismissListener;
	
	DismissClickListener(ReadVoiceDialogClickListener readVoiceDialogClickListener){
		dismissListener = readVoiceDialogClickListener;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
