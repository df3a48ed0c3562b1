/*
 * Changes the background of the footer's rl_foot_more layout on press and on release, as touch
 * feedback.
 */
package com.dortaren.cloud.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;

final class HomePageFootTouchListener implements View.OnTouchListener {
    HomePageFootTouchListener(HomePageActivity activity){
    	this.activity = activity;
    }
	final HomePageActivity activity;
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The layout is looked up inside the touched view, so this listener must be set on a view
		// that contains rl_foot_more.
		LinearLayout rlMore = (LinearLayout) v.findViewById(R.id.rl_foot_more);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			rlMore.setBackgroundColor(0x00C00000);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			rlMore.setBackgroundColor(0x00000000);
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}
}
