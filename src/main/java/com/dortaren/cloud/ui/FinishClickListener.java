/*
 * Click listener that closes ShowHeadPortraitActivity without choosing a portrait.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final ShowHeadPortraitActivity activity;
	
	FinishClickListener(ShowHeadPortraitActivity showheadportraitactivity){
		activity = showheadportraitactivity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
