/*
 * Confirms logout from the profile edit screen. It clears the stored account, opens the login
 * screen with login_type 2, and finishes the current activity so it is not left on the back stack.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.dortaren.cloud.data.UserParam;

final class LogoutListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;
	public void onClick(DialogInterface dialog, int id) {
		UserParam.unregistAccount(activity.context);
		Intent intent = new Intent(activity.context, LoginOrRegisActivity.class);
		intent.putExtra("login_type", 2);
		activity.startActivity(intent);
		activity.finish();
	}
	
	LogoutListener(MyInfoEditActivity activity) {
		this.activity = activity;
	}
}
