package com.baidu.android.speech.asr.core;

/**
 * A block of 16-bit samples; isLast marks the final block of a session.
 */
public final class AudioChunk {
    public short[] samples;
    public int sampleCount;
    public boolean isLast;

    public AudioChunk(short[] samples, int sampleCount, boolean isLast) {
        this.samples = samples;
        this.sampleCount = sampleCount;
        this.isLast = isLast;
    }
}
