/*
 * Adds to the play listener a callback that receives AudioState updates.
 */
package com.dortaren.cloud.common.audio;

public interface IAudioPlayAndStateListener extends IAudioPlayListener{
	public void onUpdatePlayState(AudioState state);
}
