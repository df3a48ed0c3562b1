/*
 * Serves the controller's pageViews list to the ViewPager and uses each View itself as its page
 * key. The controller may replace list entries and call notifyDataSetChanged, and since
 * getItemPosition never keeps a position, every page is re-instantiated on each data change.
 */
package com.dortaren.cloud.ui.d;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class TabPagerAdapter extends PagerAdapter {

	final TabPagerController owner;

	TabPagerAdapter(TabPagerController controller) {
		this.owner = controller;
	}

	@Override
	public final int getCount() {
		return owner.pageViews.size();
	}

	@Override
	public final Object instantiateItem(View container, int whichPage) {
		View newView = null;
		try {
			// If addView fails, for example because the view still has a parent, the error is
			// printed and the same view is still returned as the page key.
			newView = (View) this.owner.pageViews.get(whichPage);
			((ViewPager) container).addView(newView);
		} catch (Exception e) {
			e.printStackTrace();
			newView = (View) this.owner.pageViews.get(whichPage);
		}
		return newView;
	}

	@Override
	public final void destroyItem(View container, int whichPage, Object obj) {
		try {
			if (obj != null && container != null) {
				((ViewPager) container).removeView((View) obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		if (view == object) {
			return true;
		}
		return false;
	}

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE, so a replaced page view is re-instantiated after notifyDataSetChanged.
		return POSITION_NONE;
	}

}
