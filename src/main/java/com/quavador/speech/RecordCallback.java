/*
 * Receives recorder events and turns start, buffer and stop into tasks queued on the engine's
 * executor. When that executor is null, these three events are dropped. A recorder exception goes
 * straight to the engine as error 70903.
 */
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.audio.AIRecordListener;

final class RecordCallback implements AIRecordListener {
    final SpeechEngineCore engine;

    RecordCallback(SpeechEngineCore engine) {
        this.engine = engine;
    }

    @Override
    public final void onBufferReceived(byte[] buffer, int length) {
        // Copies the first length bytes, so the queued task holds its own array that later writes
        // to the caller's buffer cannot change.
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);

        if (engine.aiEngine.getExecutor() != null) {
            engine.aiEngine.getExecutor().execute(new RecordCallback$2(this, length, data));
        }
    }

    @Override
    public final void onException(Exception e) {
        engine.notifyError(new AIError(70903,
                "异常: " + e.getMessage(), engine.recordId));
    }

    @Override
    public final void onRecordStarted() {
        if (engine.aiEngine.getExecutor() != null) {
            engine.aiEngine.getExecutor().execute(new RecordCallback$1(this));
        }
        // Read here so that the no-speech check in notifyBufferReceived uses the current request's
        // timeout.
        engine.noSpeechTimeout = SpeechEngineCore.currentParams.getNoSpeechTimeout();

        SpeechEngineCore.startRecordingTimer(engine);
        SpeechEngineCore.startSpeechMonitor(engine);
    }

    @Override
    public final void onRecordStopped() {
        // A cancelled session gets neither an engine stop nor an end-of-speech message.
        if (!engine.cancelled.get() && engine.aiEngine.getExecutor() != null) {
            engine.aiEngine.getExecutor().execute(new RecordCallback$3(this));
        }
    }

}
