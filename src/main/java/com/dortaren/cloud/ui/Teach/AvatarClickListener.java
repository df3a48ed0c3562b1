package com.dortaren.cloud.ui.Teach;

import android.view.View;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.config.AppConfig2;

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
		if (!AppConfig2.isLogin)
		{
			UIHelper.showAccountToast(adapter.context);
		}
		else if (user.accountname.equals(AppConfig2.accountName))
		{
			UIHelper.showAccountToast(adapter.context);
		}
		else
		{
			UIHelper.startHomePage(adapter.context, user);
		}
	}
}
