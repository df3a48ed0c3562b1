/*
 * Delegates setListHeight to ListViewUtil.setListViewHeightBasedOnChildren, adding nothing.
 */
package com.dortaren.cloud.ui.view.util;

import android.widget.ListView;

/** ListViewUtil 的另一个名字 */
public final class ListViewHelper {
	private ListViewHelper() {
	}

	public static void setListHeight(ListView listView) {
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
	}
}
