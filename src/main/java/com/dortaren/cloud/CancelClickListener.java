/*
 * Click handler for the quit dialog's cancel button; it only dismisses the dialog it was built
 * with and leaves the activity running.
 */
package com.dortaren.cloud;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;

	CancelClickListener(final MainActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
