/*
 * Any touch scrolls the login form to its bottom and moves focus to the password field. Returning
 * false lets the touched view still handle the event.
 */
package com.dortaren.cloud.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class LoginFocusPasswordTouchListener implements View.OnTouchListener {
	LoginFocusPasswordTouchListener(LoginOrRegisActivity activity){
		this.activity = activity;
	}
	final LoginOrRegisActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.contentScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		activity.passwordInput.requestFocus();
		return false;
	}
}
