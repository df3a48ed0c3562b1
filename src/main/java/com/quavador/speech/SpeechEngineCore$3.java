/*
 * Resets the engine's session state, then asks the engine to cancel recording.
 */
package com.quavador.speech;

final class SpeechEngineCore$3 implements Runnable {
    private SpeechEngineCore engine;

    SpeechEngineCore$3(SpeechEngineCore engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        SpeechEngineCore.resetState(engine);

        engine.aiEngine.cancelRecording();
    }
}
