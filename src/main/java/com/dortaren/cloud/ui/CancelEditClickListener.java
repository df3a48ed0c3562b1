/*
 * Dialog click listener that, on any button, asks the profile edit activity to show its photo
 * source dialog and then cancels the clicked dialog.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class CancelEditClickListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;

	CancelEditClickListener(MyInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showPhotoSourceDialog();
		dialog.cancel();
	}
}
