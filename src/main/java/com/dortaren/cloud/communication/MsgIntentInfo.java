package com.dortaren.cloud.communication;

/**
 * EventBus message by which the app's audio users (recogniser, TTS, media and music players,
 * phone calls) tell each other when they take or release the audio output.
 */
public class MsgIntentInfo {
	private MsgIntentType intentType;
	private MsgAuthorIdentity sourceIdentity;
	/** For AUDIO_IDENTITY_CHANGETO_ANOTHER: the identity that takes the audio over; else null. */
	private MsgAuthorIdentity changeAuthorTo;
	private boolean notifyOtherResume = true;
	private boolean notifyOtherPause = true;

	public MsgIntentInfo(MsgIntentType intentType, MsgAuthorIdentity sourceIdentity) {
		this(intentType, sourceIdentity, null);
	}

	public MsgIntentInfo(MsgIntentType intentType, MsgAuthorIdentity sourceIdentity,
			MsgAuthorIdentity changeAuthorTo) {
		this.intentType = intentType;
		this.sourceIdentity = sourceIdentity;
		this.changeAuthorTo = changeAuthorTo;
	}

	public MsgIntentType getIntentType() {
		return intentType;
	}

	public void setIntentType(MsgIntentType intentType) {
		this.intentType = intentType;
	}

	public MsgAuthorIdentity getSourceIdentity() {
		return sourceIdentity;
	}

	public void setSourceIdentity(MsgAuthorIdentity sourceIdentity) {
		this.sourceIdentity = sourceIdentity;
	}

	public MsgAuthorIdentity getChangeAuthorTo() {
		return changeAuthorTo;
	}

	/** Whether the END message is posted when the sender stops. */
	public boolean isNotifyOtherResume() {
		return notifyOtherResume;
	}

	public void setNotifyOtherResume(boolean notifyOtherResume) {
		this.notifyOtherResume = notifyOtherResume;
	}

	/** Whether the BEGIN message is posted when the sender starts. */
	public boolean isNotifyOtherPause() {
		return notifyOtherPause;
	}

	public void setNotifyOtherPause(boolean notifyOtherPause) {
		this.notifyOtherPause = notifyOtherPause;
	}

	@Override
	public String toString() {
		return intentType + "|" + sourceIdentity + (changeAuthorTo == null ? "" : "->" + changeAuthorTo);
	}
}
