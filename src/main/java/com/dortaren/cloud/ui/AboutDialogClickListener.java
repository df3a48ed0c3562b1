/*
 * Dialog click listener that keeps a reference to an AboutActivity; its onClick ignores the click
 * and does nothing.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class AboutDialogClickListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;

	AboutDialogClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
