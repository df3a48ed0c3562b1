package com.baidu.android.speech.asr.audiosource;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source of 16 kHz, 16-bit mono PCM. start() opens it, getInputStream() is read until it ends,
 * stop() closes it.
 */
public interface IAudioSource {
    void start() throws IOException;

    void stop();

    InputStream getInputStream();
}
