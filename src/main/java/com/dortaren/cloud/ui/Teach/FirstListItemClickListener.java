package com.dortaren.cloud.ui.Teach;

import android.view.View;
import android.widget.AdapterView;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.config.AppConfig2;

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
			if (AppConfig2.isLogin)
			{
				TeachMenu.showFunctionMenu(activity.context, position, activity.classicItems);
			}
			else
			{
				UIHelper.showAccountToast(activity.context);
			}
		}
	}
}
