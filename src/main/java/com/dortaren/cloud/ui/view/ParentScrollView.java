/*
 * A ScrollView that stands back from touches landing on registered child views, such as a map, so
 * those children get the gesture themselves. Registering keeps each view once and ignores null.
 */
package com.dortaren.cloud.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 聊天气泡的滚动容器。手指按在登记过的子视图（地图等）上时不拦截触摸，让子视图自己滑动。
 */
public class ParentScrollView extends ScrollView {
	private final ArrayList<View> selfTouchViews = new ArrayList<View>();
	private final Rect rect = new Rect();

	public ParentScrollView(Context context) {
		super(context);
	}

	public ParentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParentScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addViewDealTouchBySelf(View view) {
		if (view != null && !selfTouchViews.contains(view))
			selfTouchViews.add(view);
	}

	public void removeViewDealTouchBySelf(View view) {
		selfTouchViews.remove(view);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Screen coordinates are compared with each view's global visible rectangle; hidden views
		// never match.
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		for (View v : selfTouchViews) {
			// Returning false leaves the event to the child; elsewhere ScrollView decides as
			// usual.
			if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains(x, y))
				return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
