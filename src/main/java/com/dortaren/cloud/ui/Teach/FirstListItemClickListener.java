/*
 * Item click handler for the classic list. Taps on the footer view, on position 0 or on position
 * count+1 are ignored. Other rows open the function menu for that position over classicItems when
 * the user is logged in, and show the account toast otherwise.
 */
package com.dortaren.cloud.ui.Teach;

import android.view.View;
import android.widget.AdapterView;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;

final class FirstListItemClickListener implements AdapterView.OnItemClickListener
{
	final TeachListActivity activity;

	FirstListItemClickListener(TeachListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long id)
	{
		if (view != activity.footerView
				&& position != activity.classicListView.getCount() + 1
				&& position != 0)
		{
			if (UserParam.isAccountLogin)
			{
				TeachMenu.showFunctionMenu(activity, position, activity.classicItems);
			}
			else
			{
				UIHelper.showAccountToast(activity);
			}
		}
	}
}
