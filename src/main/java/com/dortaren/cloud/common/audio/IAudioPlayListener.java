/*
 * Callbacks MyMediaPlayer makes when a task's playback starts, stops or completes.
 */
package com.dortaren.cloud.common.audio;

public interface IAudioPlayListener {
    public void startPlay();
    public void stopPlay();
    public void onPlayComplete(AudioPlayTask task);
    public void onPlayException(String msg);
}
