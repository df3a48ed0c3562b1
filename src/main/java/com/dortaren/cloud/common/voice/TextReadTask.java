/*
 * Bundles the text to speak with its ITextReadManager listener, the MsgIntentInfo posted around
 * playback and an optional tag, all held by BaseAudioRelativeTask. TextReadManager reads them back
 * through getTask, getListener, getMsgInfo and getTag.
 */
package com.dortaren.cloud.common.voice;

import com.dortaren.cloud.communication.BaseAudioRelativeTask;
import com.dortaren.cloud.communication.MsgIntentInfo;

/**
 * TTS朗读任务
 */
public class TextReadTask extends BaseAudioRelativeTask<String, ITextReadManager>{

	public TextReadTask(String task, ITextReadManager listener, MsgIntentInfo msgInfo) {
		super(task, listener, msgInfo);
	}

	public TextReadTask(String task, ITextReadManager listener, MsgIntentInfo msgInfo, String tag) {
		super(task, listener, msgInfo, tag);
	}
	
	public TextReadTask(boolean isNotifyOtherResume, boolean isNotifyOtherPause, String task, ITextReadManager listener, MsgIntentInfo msgInfo, String tag) {
		super(isNotifyOtherResume, isNotifyOtherPause, task, listener, msgInfo, tag);
	}
	
}
