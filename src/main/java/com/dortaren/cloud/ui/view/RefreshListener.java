/*
 * Callbacks PullToRefreshListView makes on a completed pull and on scroll idle.
 */
package com.dortaren.cloud.ui.view;

import android.widget.AbsListView;

/**
 * PullToRefreshListView 的回调：下拉刷新，滚动时检查是否要加载更多
 */
public interface RefreshListener {
	void onRefresh();

	void checkLoadMore(AbsListView view);
}
