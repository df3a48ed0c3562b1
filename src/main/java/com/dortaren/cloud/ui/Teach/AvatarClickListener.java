/*
 * Avatar tap handler for a list row. A logged-out user, or one tapping their own avatar, gets the
 * account toast; any other tap opens the tapped user's home page.
 */
package com.dortaren.cloud.ui.Teach;

import android.view.View;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;

final class AvatarClickListener implements View.OnClickListener
{
	private final TeachUserInfo user;
	final TeachAdapter adapter;
	
	AvatarClickListener(TeachAdapter teachAdapter, TeachUserInfo info)
	{
		adapter = teachAdapter;
		this.user = info;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (!UserParam.isAccountLogin)
		{
			UIHelper.showAccountToast(adapter.context);
		}
		else if (user.accountname.equals(UserParam.strAccountName))
		{
			UIHelper.showAccountToast(adapter.context);
		}
		else
		{
			UIHelper.startHomePage(adapter.context, user);
		}
	}
}
