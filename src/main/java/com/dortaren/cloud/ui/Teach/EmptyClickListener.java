package com.dortaren.cloud.ui.Teach;

import android.view.View;

/**
 * Click listener that holds a list activity but has an empty onClick, so taps on its view do
 * nothing.
 */
final class EmptyClickListener implements View.OnClickListener
{
	final TeachListActivity activity;

	EmptyClickListener(TeachListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		
	}
}
