/*
 * Routes taps on SquareActivity's list, by position, to other screens. Positions 1 to 4 open the
 * service, alarm, settings and about activities, and position 1 also requires login.
 */
package com.dortaren.cloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortaren.cloud.alarmclock.AlarmManagerActivity;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;

final class SquareItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SquareActivity activity;

	SquareItemClickListener(SquareActivity squareactivity) {
		activity = squareactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The mapping is by fixed index, so reordering the list items means changing these cases.
		// Position 0 only shows the account toast, and positions past 4 do nothing.
		switch (i) {
		case 0:
			UIHelper.showAccountToast(activity.context);
			break;
		case 1:
			if (UserParam.isAccountLogin)
				activity.startActivity(new Intent(activity.context,
						ServiceMMActivity.class));
			else
				UIHelper.showAccountToast(activity.context);
			break;
		case 2:
			activity.startActivity(new Intent(activity.context, AlarmManagerActivity.class));
			break;
		case 3:
			activity.startActivity(new Intent(activity.context, SettingActivity.class));
			break;
		case 4:
			activity.startActivity(new Intent(activity.context, AboutActivity.class));
			break;
		}
	}
}
