package com.dortaren.cloud.communication;

/**
 * What an audio-arbitration message announces on the EventBus.
 */
public enum MsgIntentType {
	/** The sender starts using the audio output; others pause or stop. */
	AUDIO_PLAY_BEGIN,
	/** The sender is done with the audio output; paused players may resume. */
	AUDIO_PLAY_END,
	/** The sender hands the audio output on to another identity (see getChangeAuthorTo). */
	AUDIO_IDENTITY_CHANGETO_ANOTHER,
	/** A network search has finished. */
	NET_SEARCH_END,
	/** The record button was pressed. */
	RECORD_BT_PRESSED,
	/** The first (help) bubble was pressed. */
	FIRST_BUBBLE_PRESSED
}
