package com.baidu.android.speech.asr.core;

/**
 * Computes the voice level (0..100, from the chunk's RMS in dB) of each chunk and reports it.
 */
public final class AudioFrontend {
    private RecognitionErrorCallback callback;

    public AudioFrontend(RecognitionErrorCallback callback) {
        this.callback = callback;
    }

    public final void feed(short[] samples, int count) {
        if (callback == null || samples == null || count <= 0) {
            return;
        }
        double sum = 0;
        int n = Math.min(count, samples.length);
        for (int i = 0; i < n; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / n);
        // 16-bit audio spans about 0..90 dB
        double db = rms > 1 ? 20 * Math.log10(rms) : 0;
        int level = (int) Math.min(100, db * 100 / 90);
        callback.onStatus(level);
    }

    public final void release() {
        callback = null;
    }
}
