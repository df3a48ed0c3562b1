/*
 * Handles a choice in the profile editor's province or city picker dialog. It writes the chosen
 * indices and names back into the activity's shared fields and refreshes the matching text views.
 * Level 0 means the province list; any other level means the city list for the current province.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dortaren.cloud.R;

final class CityPickClickListener implements DialogInterface.OnClickListener {
	final MyInfoEditActivity activity;
	private final String[] items;
	private final int level;

	CityPickClickListener(MyInfoEditActivity activity, int paramInt,
			String[] items) {
		this.activity = activity;
		this.level = paramInt;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Choosing a province resets cIndex to 0 and picks that province's first city as the
		// default, so the city view never shows a city from the old province.
		if (this.level == 0) {
			activity.pIndex = which;
			activity.cIndex = 0;
			activity.province = this.items[activity.pIndex];
			TextView localTextView1 = (TextView) activity
					.findViewById(R.id.tv_province);
			localTextView1.setText(activity.province);
			// Below index 6 the province itself is used as the city.
			String[] arrayOfString = activity.pIndex < 6
					? new String[] { activity.province }
					: activity.regionData.splitSegments(activity.pIndex - 5);
			// For example, pIndex 8 reads segment 3 (8 - 5) of regionData and takes its first
			// entry as the city, while pIndex 2 uses the province name itself.
			activity.city = arrayOfString[0];
		} else {
			activity.cIndex = which;
			activity.city = this.items[which];
		}
		TextView localTextView2 = (TextView) activity.findViewById(R.id.tv_city);
		localTextView2.setText(activity.city);
	}
}
