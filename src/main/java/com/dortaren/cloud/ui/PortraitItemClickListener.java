package com.dortaren.cloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dortaren.cloud.config.AppConfig2;
import com.dortaren.cloud.logging.AppLog;

final class PortraitItemClickListener implements AdapterView.OnItemClickListener {
	final ShowHeadPortraitActivity activity;

	PortraitItemClickListener(
			ShowHeadPortraitActivity showheadportraitactivity) {
		activity = showheadportraitactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// Position i must be a valid index into portraitNames.
		AppConfig2.selectedPortrait = activity.portraitNames[i];
		activity.portraits.add("changePortrait");
		// Resolves "<package>:drawable/<name>" to a resource id. getIdentifier returns 0 when no
		// drawable has that name.
		activity.selectedIndex = activity.context3
				.getResources().getIdentifier(
						(new StringBuilder(String.valueOf(activity.context3.getPackageName())))
								.append(":drawable/")
								.append(AppConfig2.selectedPortrait).toString(),
						null, null);
		AppLog.logError("indentify",
				(new StringBuilder(String.valueOf(activity.selectedIndex))).toString());
		activity.finish();
	}
}
