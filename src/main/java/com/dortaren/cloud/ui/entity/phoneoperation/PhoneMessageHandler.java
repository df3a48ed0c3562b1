/*
 * Acts on phone-command messages. Code 2401 shows the battery-state text built from the message's
 * string, 2402 finishes the parent of the owner's activity, and other codes are ignored.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.R;

final class PhoneMessageHandler extends Handler
{

	
	PhoneMessageHandler(OperationPhoneEntity entity)
	{
		owner = entity;
	}
	
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		  default:
			return;
		  case 2401:
			String str = (String)message.obj;
			owner.showText(String.format(owner.context.getString(R.string.PhoneCmdUtil_nowBatteryState),new Object[] { str })); 
			return;
		  case 2402:
			((Activity)owner.context).getParent().finish(); 
			break;
		}
	}
	final OperationPhoneEntity owner;
}
