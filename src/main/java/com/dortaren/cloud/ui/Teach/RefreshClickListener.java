package com.dortaren.cloud.ui.Teach;

import android.view.View;

/**
 * Click listener that calls the list activity's onRefresh on any tap of its view.
 */
final class RefreshClickListener implements View.OnClickListener
{
	final TeachListActivity activity;

	RefreshClickListener(TeachListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.onRefresh();
	}
}
