/*
 * Dismisses the dialog on a click; dismiss does not fire an OnCancelListener, only the dialog's
 * dismiss listener.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class MyInfoEditDismissListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	MyInfoEditDismissListener(MyInfoEditActivity activity) {
		this.activity = activity;
	}

}
