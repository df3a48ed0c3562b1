/*
 * Delegates to ListViewUtil to size the list to all its rows; adds nothing else.
 */
package com.dortaren.cloud.ui.view.list;

import android.widget.ListView;

import com.dortaren.cloud.ui.view.util.ListViewUtil;

/** ListViewUtil 的另一个名字 */
public final class ListViewHelper {
	private ListViewHelper() {
	}

	public static void refresh(ListView listView) {
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
	}
}
