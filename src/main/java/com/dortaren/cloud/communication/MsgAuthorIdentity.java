package com.dortaren.cloud.communication;

/**
 * Who sent an audio-arbitration message.
 */
public enum MsgAuthorIdentity {
	PHONE_CALL,
	USER_OPERATION,
	RECOGNITION,
	AUDIO_PLAY,
	TTS,
	NET_SEARCH_END,
	AIDL,
	MUSIC_PLAY
}
