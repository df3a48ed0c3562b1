/*
 * Click listener that calls the chat activity's requestQuestions on any tap, whichever view was
 * tapped.
 */
package com.dortaren.cloud.ui.Teach;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
	final TeachChatActivity activity;

	ActionClickListener(TeachChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View bt)
	{
		activity.requestQuestions();
	}
}
