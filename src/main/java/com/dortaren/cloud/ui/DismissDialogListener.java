/*
 * Serves as the cancel button of the dialog built by VoiceTypeDialogClickListener; a click just
 * dismisses that dialog.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final  VoiceTypeDialogClickListener dialogListener;
    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    }
    
    DismissDialogListener(final VoiceTypeDialogClickListener listener) {
    	this.dialogListener = listener;
    }
}
