/*
 * Oppose-button listener that stores its row index in the adapter's selectedPosition, where the
 * vote callbacks later look up the item, then asks the presenter to oppose that item.
 */
package com.dortaren.cloud.ui.Teach;

import android.view.View;

final class OpposeClickListener implements View.OnClickListener
{
	private final int position;
	final TeachAdapter adapter;
	
	OpposeClickListener(TeachAdapter teachAdapter, int index)
	{
		adapter = teachAdapter;
		position = index;
	}
	
	@Override
	public final void onClick(View v)
	{
		adapter.selectedPosition = position;
		adapter.presenter.oppose((TeachItem) 
				adapter.items.get(adapter.selectedPosition));
	}
}
