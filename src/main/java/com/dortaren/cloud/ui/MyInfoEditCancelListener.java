/*
 * Cancels the dialog this listener is attached to; unlike dismiss, cancel also fires any
 * OnCancelListener set on that dialog.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class MyInfoEditCancelListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
	MyInfoEditCancelListener(MyInfoEditActivity activity) {
		this.activity = activity;
	}

}
