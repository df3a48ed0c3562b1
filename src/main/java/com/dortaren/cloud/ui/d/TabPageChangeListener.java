/*
 * Reacts to a ViewPager page selection by sliding the indicator line under the chosen tab,
 * swapping in a deferred page view the first time that page is chosen, and notifying other
 * screens. It reads and writes the controller's package state: line offset and widths, lastPage,
 * currentPage, the replace flags, the page list and the adapter. The controller must be measured
 * by initIndicator before this listener is built, because the constructor derives the tab widths
 * from lineOffset and lineWidth. Scroll callbacks are left empty, so only the final selection does
 * anything.
 */
package com.dortaren.cloud.ui.d;

import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dortaren.cloud.MainActivity;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.SquareActivity;

/**
 * tab选中监听器
 * 
 *
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabPagerController owner;

	private ImageView bottomLine;

	public TabPageChangeListener(TabPagerController handler, ImageView lineIv) {
		this.owner = handler;
		this.bottomLine = lineIv;

		// One tab's width is the line plus its margin on both sides: lineOffset 120 and lineWidth
		// 120 give tabWidth 360 and twoTabWidth 720, one and two thirds of a 1080-pixel screen.
		this.owner.tabWidth = handler.lineOffset * 2 + handler.lineWidth;
		this.owner.twoTabWidth = 2 * handler.tabWidth;
	}

	@Override
	public final void onPageSelected(int whichPage) {
		// needsLayout is true until the first selection and again after onOrientationChanged; the
		// image matrix is then reset to lineOffset, so the animation deltas below are measured
		// from the first tab's slot.
		if (this.owner.needsLayout) {
			owner.matrix = new Matrix();
			owner.matrix.postTranslate((float) owner.lineOffset, 0.0F);
			bottomLine.setImageMatrix(owner.matrix);
			owner.needsLayout = false;
		}
		// The assistant's soft keyboard is closed on every page change while an AssistActivity is
		// on the stack.
		AssistActivity ac = (AssistActivity) ((VoiceApplication) owner.activity.getApplicationContext()).getAppManager().findActivity(AssistActivity.class);
		if (null != ac) {
			UIHelper.hideInputSoftware(ac, ac.getWindow().getDecorView());
		}

		Animation ret = null;
		this.owner.currentPage = whichPage;
		switch (whichPage) {
		case 0:
			// Animations end at 0 for tab 0, tabWidth for tab 1 and twoTabWidth for tab 2; with
			// the numbers above, tab 1 puts the 120-pixel line at 120 + 360 = 480, centered in the
			// 360..720 third.
			if (this.owner.lastPage == 1) {
				ret = new TranslateAnimation(this.owner.tabWidth, 0.0F, 0.0F, 0.0F);
			} else if (this.owner.lastPage == 2) {
				ret = new TranslateAnimation(this.owner.twoTabWidth, 0.0F, 0.0F, 0.0F);
			}
			// When a page's flag is set, its view is replaced with one from viewSource on first
			// selection and the flag is cleared, so the swap happens once; notifyDataSetChanged
			// makes the pager rebuild its pages.
			if (this.owner.replaceFirst) {
				View tmp = this.owner.viewSource.getFirstPageView();
				this.owner.pageViews.remove(whichPage);
				this.owner.pageViews.add(whichPage, tmp);
				this.owner.pagerAdapter.notifyDataSetChanged();
				this.owner.replaceFirst = false;
			}
			this.owner.currentPage = 0;
			break;
		case 1:
			if (this.owner.lastPage == 0) {
				ret = new TranslateAnimation(this.owner.lineOffset, this.owner.tabWidth, 0.0F, 0.0F);
			} else if (this.owner.lastPage == 2) {
				ret = new TranslateAnimation(this.owner.twoTabWidth, this.owner.tabWidth, 0.0F, 0.0F);
			}
			if (this.owner.replaceSecond) {
				View tmp = this.owner.viewSource.getSecondPageView();
				this.owner.pageViews.remove(whichPage);
				this.owner.pageViews.add(whichPage, tmp);
				this.owner.pagerAdapter.notifyDataSetChanged();
				this.owner.replaceSecond = false;
			}
			this.owner.currentPage = 1;
			break;
		case 2:
			if (this.owner.lastPage == 0) {
				ret = new TranslateAnimation(this.owner.lineOffset, this.owner.twoTabWidth, 0.0F, 0.0F);
			} else if (this.owner.lastPage == 1) {
				ret = new TranslateAnimation(this.owner.tabWidth, this.owner.twoTabWidth, 0.0F, 0.0F);
			}
			if (this.owner.replaceThird) {
				View tmp = this.owner.viewSource.getThirdPageView();
				this.owner.pageViews.remove(whichPage);
				this.owner.pageViews.add(whichPage, tmp);
				this.owner.pagerAdapter.notifyDataSetChanged();
				this.owner.replaceThird = false;
			}
			this.owner.currentPage = 2;
			
			AppLog.logDebug("square.MyOnPageChangeListener.outside", "squareAC.updateGridViewAdapter");
	    	// Every selection of page 2 refreshes the square screen's adapter; owner.activity must
	    	// be a MainActivity or this cast throws ClassCastException.
	    	SquareActivity squareAC = ((MainActivity) owner.activity).getSquareActivity();
	    	if (null != squareAC) {
	    		AppLog.logDebug("square.MyOnPageChangeListener.inside", "squareAC.updateGridViewAdapter");
	    		squareAC.refreshAdapter();
	    	}
			break;
		default:
			break;
		}
		// Leaving page 0 stops the voice read-out of "activity1", if it is running.
		if (this.owner.getCurrentPage() != 0) {
			AssistActivity ac1 = (AssistActivity) ((MainActivity) owner.activity).localActivityManager.getActivity("activity1");
			if (ac1 != null) {
				((VoiceApplication) ac1.getApplicationContext()).getVoiceManager().stopPlay();
			}
		}
		// lastPage changes only after the switch, because each case needs the previous page to
		// pick the animation's start.
		this.owner.lastPage = whichPage;
		ret.setFillAfter(true);
		ret.setDuration(300L);
		this.bottomLine.startAnimation(ret);
		this.owner.updateTabColors(whichPage);
	}

	@Override
	public final void onPageScrolled(int whichPage, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
