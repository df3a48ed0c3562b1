/*
 * Dialog click listener that, for any button, finishes the profile edit activity and then cancels
 * the dialog that was clicked.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class FinishEditClickListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;

	FinishEditClickListener(MyInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
		dialog.cancel();
	}
}
