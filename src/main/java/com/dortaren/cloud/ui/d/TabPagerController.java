/*
 * Drives a three-tab screen made of tab title TextViews, a ViewPager of three page views, an
 * indicator line that slides under the titles, and a red dot. Calls must come in order: setupTabs
 * binds the activity's views and measures the line, then setPageViews fills the pager, attaches
 * the page and click listeners and registers with the application dispatcher, after which
 * showRedPoint may run. The adapter and listeners read and write this object's package fields
 * directly. onOrientationChanged re-measures against a new activity's screen and re-places the
 * line.
 */
package com.dortaren.cloud.ui.d;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.e.RedPointListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主tab页面控制器
 * 
 *
 */
public final class TabPagerController implements RedPointListener {
	
	public int twoTabWidth;

	public int tabWidth;

	/**
	 * While a flag is true, that page is swapped for a viewSource view on its first selection;
	 * setPageViews keeps the first page as given and defers the other two.
	 */
	boolean replaceFirst;

	boolean replaceSecond;

	boolean replaceThird;
	
	private VoiceApplication app;

	private int initialTab;

	private int lineShift = 0;
	
	TextView firstTab;

	private TextView secondTab;

	private TextView thirdTab;

	public ViewPager pager;

	public PagerAdapter pagerAdapter;

	public ImageView redPoint;
	
	List pageViews;

	Matrix matrix;

	Activity activity;

	public ImageView bottomLine;

	/**
	 * The page selected before the current one, used to choose where the line animation starts.
	 */
	int lastPage;

	int currentPage;

	int lineWidth;

	public int lineOffset;

	public boolean needsLayout;
	
	TabViewSource viewSource;

	public TabPagerController(TabViewSource viewSource) {
		this.currentPage = 0;
		this.lineShift = 0;
		this.needsLayout = true;

		this.viewSource = viewSource;
		this.pagerAdapter = new TabPagerAdapter(this);
		
		this.pageViews = new ArrayList();
	}
	
	private View findView(int id) {
		return activity.findViewById(id);
	}

	@Override
	public final void showRedPoint() {
		// The dot appears only while the dispatcher reports started or holds services; this method
		// never hides it, that is hideRedPoint's job.
		if (app.dispatcher.isStarted() || !app.dispatcher.getServices().isEmpty()) {
			redPoint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Makes one of the three titles green and the others black; any index other than 0, 1 or 2
	 * leaves every color unchanged.
	 */
	protected final void updateTabColors(int index) {
		Resources resource = activity.getBaseContext().getResources();
		ColorStateList selectedColor = resource.getColorStateList(R.color.title_green);
		ColorStateList defColor = resource.getColorStateList(R.color.title_black);
		switch (index) {
		case 0: firstTab.setTextColor(selectedColor); secondTab.setTextColor(defColor); thirdTab.setTextColor(defColor); break;
		case 1: firstTab.setTextColor(defColor); secondTab.setTextColor(selectedColor); thirdTab.setTextColor(defColor); break;
		case 2: firstTab.setTextColor(defColor); secondTab.setTextColor(defColor); thirdTab.setTextColor(selectedColor); break;
		default:
			break;
		}
	}

	public final void initIndicator(Activity activity) {
		this.bottomLine = (ImageView) activity
				.findViewById(R.id.bottom_line_image);

		Bitmap line = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.header_line);
		this.lineWidth = line.getWidth();
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;
		AppLog.logDebug("screen.initImageView", "screenW: " + screenWidth + " | height: " + outMetrics.heightPixels);
		// Centers the line in one third of the screen: width 1080 and a 120-pixel line give (360 -
		// 120) / 2 = 120, and integer division drops remainders.
		this.lineOffset = ((screenWidth / 3) - this.lineWidth) / 2;
		// setupTabs sets initialTab to 0 just before calling this, so after setupTabs the line
		// starts at lineOffset under the first title.
		if (initialTab == 0) {
			this.lineShift = this.lineOffset;
		} else if (initialTab == 1) {
			this.lineShift = this.lineOffset + screenWidth / 3;
		} else if (initialTab == 2) {
			this.lineShift = this.lineOffset + screenWidth * 2 / 3;
		}
		Matrix matrix = new Matrix();
		matrix.postTranslate((float) this.lineShift, 0.0F);
		this.bottomLine.setImageMatrix(matrix);
	}

	public final void setupTabs(Activity activity, String[] tabNames) {
		this.activity = activity;
		this.initialTab = 0;
		this.lastPage = 0;
		this.firstTab = (TextView) findView(R.id.text1);
		this.secondTab = (TextView) findView(R.id.text2);
		this.thirdTab = (TextView) findView(R.id.text3);
		this.redPoint = (ImageView) findView(R.id.iv_redpoint);

		// tabNames needs at least three entries, or this throws ArrayIndexOutOfBoundsException.
		this.firstTab.setText(tabNames[0]);
		this.secondTab.setText(tabNames[1]);
		this.thirdTab.setText(tabNames[2]);
		
		this.updateTabColors(0);
		// The indicator line must be measured before setPageViews builds the page listener.
		this.initIndicator(activity);
	}

	public final void setPageViews(View v1, View v2, View v3) {
		this.pageViews.add(v1);
		this.pageViews.add(v2);
		this.pageViews.add(v3);

		this.replaceFirst = false;
		this.replaceSecond = true;
		this.replaceThird = true;

		this.pager = (ViewPager) findView(R.id.vpager_id);
		this.pager.setAdapter(pagerAdapter);
		this.pager.setCurrentItem(initialTab);

		this.pager.setOnPageChangeListener(new TabPageChangeListener(this, bottomLine));
		this.firstTab.setOnClickListener(new TabClickListener(this, pager, 0));
		this.secondTab.setOnClickListener(new TabClickListener(this, pager, 1));
		this.thirdTab.setOnClickListener(new TabClickListener(this, pager, 2));
		
		// app is assigned only here, so showRedPoint must not run before setPageViews; the
		// controller is registered for both dispatcher start and stop events.
		app = (VoiceApplication) activity.getApplication();
		app.dispatcher.addStartListener(this);
		app.dispatcher.addStopListener(this);
		showRedPoint();
	}
	
	@Override
	public final void hideRedPoint() {
		redPoint.setVisibility(View.GONE);
	}

	public final void onOrientationChanged(Activity newActivity) {
		int screenWidth;
		int offset;
	    DisplayMetrics outMetrics = new DisplayMetrics();
		newActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		AppLog.logDebug("screen.oritationChanged", "screenSize: " + screenWidth + " | height: " + outMetrics.heightPixels);
	  	Bitmap line = BitmapFactory.decodeResource(newActivity.getResources(), R.drawable.header_line);
		int lineWidth = line.getWidth();
		// Same centering as initIndicator, recomputed from the new activity's screen width and the
		// line bitmap.
		offset = ((screenWidth / 3) - lineWidth) / 2;
		
		this.lineOffset = offset;
		this.tabWidth = lineWidth + 2 * this.lineOffset;
		this.twoTabWidth = 2 * tabWidth;
		// Makes the next page selection reset the line's matrix to the new lineOffset.
		this.needsLayout = true;
		
		Animation ret = null;
	    // The line animates from the first slot to the current page's slot; on page 2 with
	    // tabWidth 360 it moves 720 pixels over 300 ms.
	    switch (this.currentPage) {
		case 0: ret = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F); break;
		case 1: ret = new TranslateAnimation(0.0F, (float) this.tabWidth, 0.0F, 0.0F); break;
		case 2: ret = new TranslateAnimation(0.0F, (float) this.twoTabWidth, 0.0F, 0.0F); break;
		default: break;
		}
		ret.setFillAfter(true);
		ret.setDuration(300L);
		Matrix matrix = new Matrix();
		matrix.postTranslate((float) this.lineOffset, 0.0F);
		this.bottomLine.setImageMatrix(matrix);
		this.bottomLine.startAnimation(ret);
	}

	public final int getCurrentPage() {
		return currentPage;
	}
}
