/*
 * Stop task. For callback types 5 and 11 it clears busy right away, because those results go
 * through notifyLastResult, which does not finish the session. It then stops the recorder if one
 * exists.
 */
package com.quavador.speech;

final class SpeechEngineCore$2 implements Runnable {
    private SpeechEngineCore engine;

    SpeechEngineCore$2(SpeechEngineCore engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (SpeechEngineCore.currentParams != null) {
            int cbType = SpeechEngineCore.currentParams.getCallbackType();
            if (cbType == 5 || cbType == 11) {
                engine.busy.set(false);
            }
        }
        if (engine.recorder != null) {
            engine.recorder.stop();
        }
    }
}
