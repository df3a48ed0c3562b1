/*
 * Choosing any item in the AdapterView moves focus to the password field on LoginOrRegisActivity;
 * position and id are ignored.
 */
package com.dortaren.cloud.ui;

import android.view.View;
import android.widget.AdapterView;

final class LoginItemClickListener implements AdapterView.OnItemClickListener {
	LoginItemClickListener(LoginOrRegisActivity activity){
		this.activity = activity;
	}
	final LoginOrRegisActivity activity;
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.passwordInput.requestFocus();
	}
}
