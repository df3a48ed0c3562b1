/*
 * Serves a fixed list of prebuilt views to the Whatsnew ViewPager. Each page is the view at its
 * index, added to the pager when instantiated and removed when destroyed.
 */
package com.dortaren.cloud.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class WhatsnewPagerAdapter extends PagerAdapter {
	/**
	 * Must hold only View objects, since both adding and removing cast each element to View.
	 */
	private final ArrayList pages;
	final WhatsnewActivity activity;

	WhatsnewPagerAdapter(
			WhatsnewActivity whatsnewactivity, ArrayList arraylist) {
		super();
		activity = whatsnewactivity;
		pages = arraylist;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object instantiateItem(View view, int i) {
		((ViewPager) view).addView((View) pages.get(i));
		return pages.get(i);
	}

	@Override
	public final void destroyItem(View view, int i, Object obj) {
		((ViewPager) view).removeView((View) pages.get(i));
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself, so an identity comparison matches a view
		// to its page.
		return view == obj;
	}
}
