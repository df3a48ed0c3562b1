/*
 * Resets the engine's session state, then cancels the whole engine, skipping that call when no
 * engine is set.
 */
package com.quavador.speech;

final class SpeechEngineCore$4 implements Runnable {
    private SpeechEngineCore engine;

    SpeechEngineCore$4(SpeechEngineCore engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        SpeechEngineCore.resetState(engine);

        if (engine.aiEngine != null) {
            engine.aiEngine.cancelEngine();
        }
    }
}
