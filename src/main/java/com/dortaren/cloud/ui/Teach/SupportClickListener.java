/*
 * Handles clicks on one row of TeachAdapter by marking that row selected, then handing its
 * TeachItem to the adapter's presenter to support.
 */
package com.dortaren.cloud.ui.Teach;

import android.view.View;

final class SupportClickListener implements View.OnClickListener
{
	private final int position;
	final TeachAdapter adapter;
	
	SupportClickListener(TeachAdapter teachAdapter, int index)
	{
		adapter = teachAdapter;
		position = index;
	}
	
	@Override
	public final void onClick(View v)
	{
		// This is set before the lookup because the item is read back through selectedPosition,
		// not through position.
		adapter.selectedPosition = position;
		adapter.presenter.support((TeachItem) 
				adapter.items.get(adapter.selectedPosition));
	}
}
