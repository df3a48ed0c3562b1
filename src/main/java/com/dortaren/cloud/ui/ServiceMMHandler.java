/*
 * Sends a teach text into the chat through chatAdapter. Message 2108 sends activity.answer,
 * message 2201 sends the result of ServiceMMActivity.getAutoReply, and other codes are ignored.
 */
package com.dortaren.cloud.ui;

import android.os.Handler;
import android.os.Message;

final class ServiceMMHandler extends Handler {
	final ServiceMMActivity activity;
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 2108:
		{
			activity.chatAdapter.sendTeachText(activity.answer, activity.teachSession);
			break;
		}
		case 2201:
			String speechText = ServiceMMActivity.getAutoReply(activity);
			activity.chatAdapter.sendTeachText(speechText, activity.teachSession);
			break;
		}
    }
	
	ServiceMMHandler(ServiceMMActivity activity) {
		this.activity = activity;
	}

}
