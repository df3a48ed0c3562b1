/*
 * Adds pull-down refresh to a ListView: a zero-height header grows with half the finger's travel
 * while the list is at its top, and a release past 60 px of header calls onRefresh and holds the
 * header open until onRefreshComplete. The list is its own scroll listener and asks for a
 * load-more check whenever scrolling comes to rest.
 */
package com.dortaren.cloud.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：在顶部下拉超过一定距离后松手即刷新，滚动时通知是否到底
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL_DISTANCE = 120;
	private TextView header;
	private RefreshListener refreshListener;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.DKGRAY);
		header.setHeight(0);
		// Not selectable, so taps on the header never count as item clicks.
		addHeaderView(header, null, false);
		setOnScrollListener(this);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setHeight(0);
		header.setText("");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull only counts if it began with the first row in view; -1 marks no pull.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that began lower down starts counting once the list scrolls back to its
			// top.
			if (downY < 0 && getFirstVisiblePosition() == 0)
				downY = ev.getY();
			if (downY >= 0 && !refreshing) {
				// The header grows at half the finger's travel: moving 150 px gives 75, past the
				// 60 threshold, so the release label shows.
				int dy = (int) (ev.getY() - downY) / 2;
				if (dy > 0) {
					header.setHeight(dy);
					header.setText(dy > PULL_DISTANCE / 2 ? "松开刷新" : "下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is handled like a release; a short pull, or no listener, collapses the header
			// instead.
			if (downY >= 0 && !refreshing) {
				if ((ev.getY() - downY) / 2 > PULL_DISTANCE / 2 && refreshListener != null) {
					refreshing = true;
					header.setHeight(PULL_DISTANCE / 2);
					header.setText("正在刷新…");
					refreshListener.onRefresh();
				} else {
					onRefreshComplete();
				}
			}
			downY = -1;
			break;
		}
		// The event always goes on to ListView so the list still scrolls and clicks normally.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && refreshListener != null)
			refreshListener.checkLoadMore(view);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
