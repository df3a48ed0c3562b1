/*
 * Fixes a ListView's layout height to the sum of every row, measured at the list's width, plus the
 * dividers between rows, so the list needs no scrolling of its own.
 */
package com.dortaren.cloud.ui.view.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 把列表的高度设成全部行的高度之和（放在 ScrollView 里的列表用）
 */
public final class ListViewUtil {
	private ListViewUtil() {
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		// Before layout the width is 0, so rows are then measured unconstrained instead of
		// squeezed to zero width.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// Dividers sit only between rows: 3 rows of 40 px with 2 px dividers give 120 + 4 = 124.
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
