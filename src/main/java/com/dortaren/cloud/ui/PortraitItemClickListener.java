/*
 * Applies a tapped portrait in ShowHeadPortraitActivity. It stores the image id at that grid
 * position in UserParam.headIdTemp, adds a change marker to savePortrait, resolves the matching
 * drawable resource id, and closes the activity.
 */
package com.dortaren.cloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;

final class PortraitItemClickListener implements AdapterView.OnItemClickListener {
	final ShowHeadPortraitActivity activity;

	PortraitItemClickListener(
			ShowHeadPortraitActivity showheadportraitactivity) {
		activity = showheadportraitactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// i must be a valid index into iImageIds, so the grid must not show more items than that
		// array holds.
		UserParam.headIdTemp = ShowHeadPortraitActivity.iImageIds[i];
		ShowHeadPortraitActivity.savePortrait.add("changePortrait");
		// The name is built as package:drawable/ followed by headIdTemp. getIdentifier returns 0
		// when no drawable has that name.
		ShowHeadPortraitActivity.indentify = activity.context
				.getResources().getIdentifier(
						(new StringBuilder(String.valueOf(activity.context.getPackageName())))
								.append(":drawable/")
								.append(UserParam.headIdTemp).toString(),
						null, null);
		AppLog.logError("indentify",
				(new StringBuilder(String.valueOf(ShowHeadPortraitActivity.indentify))).toString());
		activity.finish();
	}
}
