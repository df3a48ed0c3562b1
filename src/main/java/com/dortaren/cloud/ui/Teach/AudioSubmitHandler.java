/*
 * Handler that submits a recorded answer when it gets message 0. It stops the activity's audio
 * controller and builds a bracketed key=value command from the current question, the answer text
 * and the encoded audio carried by the message. It then logs the command, sends it as request type
 * 2 and hides the previous icon area. Other message codes are ignored.
 */
package com.dortaren.cloud.ui.Teach;

import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.common.audio.AudioEncoder;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.NetCallback;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;

final class AudioSubmitHandler extends Handler
{
	final TeachChatActivity activity;

	AudioSubmitHandler(TeachChatActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 0:
			activity.audioController.stop();
			// For message 0, msg.obj must be an AudioBubbleEntity, because its audio result
			// supplies both the encoded URI and the duration.
			AudioBubbleEntity entity = (AudioBubbleEntity) msg.obj;
			
			activity.submitCommand = "[target=assistnew][action=addknowledge][queid="+activity.currentQueId+"]"
			+"[answer="+activity.answerText+"]"
			+"[audioanswer="+AudioEncoder.encode(entity.getmAudioResultEntity().getUri())
			+"][accountname="+UserParam.strAccountName+"][question="+activity.currentQuestion+"]"
			+"[duration="+entity.getmAudioResultEntity().getDuration()+"]"
			+"[submittype="+activity.submitType+"]";
			AppLog.logError("TeachCMD", "SUBMIT:"+activity.submitCommand);
			activity.startRequest(new NetCallback(activity), activity.submitCommand, 2);
			
			activity.hidePreviousIconArea();
			break;
		}
	}
}
