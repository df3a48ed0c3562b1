/*
 * Queued when the recorder stops without a cancel. It stops the engine, then signals end of
 * speech, which also closes the WAV file.
 */
package com.quavador.speech;

import com.quavador.common.Log;

final class RecordCallback$3 implements Runnable {
    private RecordCallback owner;

    RecordCallback$3(RecordCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
//call aiEngine.stop()
        owner.engine.aiEngine.stopEngine();
        owner.engine.dispatcher.notifyEndOfSpeech();
        Log.d(SpeechEngineCore.TAG,
                "called aiEngine.stop() in onRecordStop.");
    }
}
