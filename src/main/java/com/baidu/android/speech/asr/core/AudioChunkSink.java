package com.baidu.android.speech.asr.core;

/**
 * Receives every audio chunk read from the source.
 */
public interface AudioChunkSink {
    void onAudioChunk(AudioChunk chunk);
}
