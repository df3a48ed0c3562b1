package com.dortaren.cloud.ui;

import android.support.v4.view.bb;

import com.dortaren.cloud.R;

public final class WhatsnewPageChangeListener implements bb {
	final WhatsnewActivity activity;
	public WhatsnewPageChangeListener(WhatsnewActivity whatsnewactivity) {
		activity = whatsnewactivity;
	}

	/**
	 * Left empty; only the one-argument a(int) acts on page changes.
	 */
	@Override
	public final void b(int i) {
		
	}

	@Override
	public final void a(int i, float f) {
	}

	// Highlights the indicator dot of the page now shown
	@Override
	public final void a(int i) {
		// Each case resets only the dots next to it. A jump from page 0 straight to page 2 leaves
		// dot 1 lit. Positions above 2 change nothing.
		switch (i) {
		case 0:
			activity.pageDot1.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_now));
			activity.pageDot2.setImageDrawable(activity.getResources().getDrawable(R.drawable.page));
			break;
		case 1:
			activity.pageDot2.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_now));
			activity.pageDot1.setImageDrawable(activity.getResources().getDrawable(R.drawable.page));
			activity.pageDot3.setImageDrawable(activity.getResources().getDrawable(R.drawable.page));
			break;
		case 2:
			activity.pageDot3.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_now));
			activity.pageDot2.setImageDrawable(activity.getResources().getDrawable(R.drawable.page));
			break;
		}
	}
}
