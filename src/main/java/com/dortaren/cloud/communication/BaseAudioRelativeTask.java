package com.dortaren.cloud.communication;

/**
 * One request to an audio user (a media source to play, a text to speak) with the listener to
 * call back, the bus message that announces it and a tag by which it can be stopped.
 *
 * @param <T> the payload (MediaSource, text)
 * @param <L> the callback listener
 */
public class BaseAudioRelativeTask<T, L> {
	private final T task;
	private final L listener;
	private final MsgIntentInfo msgInfo;
	private final String tag;

	public BaseAudioRelativeTask(T task, L listener, MsgIntentInfo msgInfo) {
		this(task, listener, msgInfo, null);
	}

	public BaseAudioRelativeTask(T task, L listener, MsgIntentInfo msgInfo, String tag) {
		this.task = task;
		this.listener = listener;
		this.msgInfo = msgInfo;
		this.tag = tag;
	}

	/** The two flags are stored on the message, which decides whether BEGIN/END get posted. */
	public BaseAudioRelativeTask(boolean isNotifyOtherResume, boolean isNotifyOtherPause, T task,
			L listener, MsgIntentInfo msgInfo, String tag) {
		this(task, listener, msgInfo, tag);
		if (msgInfo != null) {
			msgInfo.setNotifyOtherResume(isNotifyOtherResume);
			msgInfo.setNotifyOtherPause(isNotifyOtherPause);
		}
	}

	public T getTask() {
		return task;
	}

	public L getListener() {
		return listener;
	}

	public MsgIntentInfo getMsgInfo() {
		return msgInfo;
	}

	public String getTag() {
		return tag;
	}
}
