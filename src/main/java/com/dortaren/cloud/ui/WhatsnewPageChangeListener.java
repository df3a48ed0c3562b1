/*
 * Keeps WhatsnewActivity's three indicator dots in step with the ViewPager. Only onPageSelected
 * acts: it sets page_now on the selected page's dot and page on the dots next to it.
 */
package com.dortaren.cloud.ui;

import android.support.v4.view.ViewPager;

import com.dortaren.cloud.R;

public final class WhatsnewPageChangeListener implements ViewPager.OnPageChangeListener {
	final WhatsnewActivity activity;
	public WhatsnewPageChangeListener(WhatsnewActivity whatsnewactivity) {
		activity = whatsnewactivity;
	}

	/**
	 * Left empty; only onPageSelected acts on page changes.
	 */
	@Override
	public final void onPageScrollStateChanged(int i) {
		
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	// Highlights the indicator dot of the page now shown
	@Override
	public final void onPageSelected(int i) {
		// Only the dots adjacent to the selected page are reset. For example, selecting page 1
		// marks dot 2 and resets dots 1 and 3, while pages 0 and 2 reset only dot 2.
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
