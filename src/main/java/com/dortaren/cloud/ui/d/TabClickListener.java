/*
 * Handles a click on one of the three tab titles: it recolors the titles through the controller,
 * then moves the shared ViewPager to this listener's fixed index, and the page listener does the
 * rest of the selection work.
 */
package com.dortaren.cloud.ui.d;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dortaren.cloud.R;

/**
 * tab页面点击事件
 * 
 *
 */
final class TabClickListener implements android.view.View.OnClickListener {
	private ViewPager pager;

	private int tabIndex;

	final TabPagerController controller;

	TabClickListener(TabPagerController controller, ViewPager pager, int index) {
		this.controller = controller;
		this.tabIndex = 0;

		this.pager = pager;
		this.tabIndex = index;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.text1: this.controller.updateTabColors(0); break;
		// A click on text2 also removes every compound drawable from the controller's first tab
		// title.
		case R.id.text2: controller.firstTab.setCompoundDrawables(null, null, null, null); this.controller.updateTabColors(1); break;
		case R.id.text3: this.controller.updateTabColors(2); break;
		}
		this.pager.setCurrentItem(this.tabIndex);
	}
}
