/*
 * Does nothing for any button of a LoginOrRegisActivity dialog; the activity reference is held but
 * unused.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class LoginDialogClickListener implements DialogInterface.OnClickListener{
	LoginDialogClickListener(LoginOrRegisActivity activity){
		this.activity = activity;
	}
	final LoginOrRegisActivity activity;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 点击不做任何处理
	}
}
