/*
 * Queued once per recorded chunk. It feeds a copied audio chunk to the engine, then forwards the
 * chunk to the dispatcher with its offset in milliseconds from the recording start.
 */
package com.quavador.speech;

final class RecordCallback$2 implements Runnable {
    private RecordCallback owner;
    private int length;
    private byte[] buffer;

    RecordCallback$2(RecordCallback owner, int length, byte[] buffer) {
        this.owner = owner;
        this.length = length;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        SpeechEngineCore.onRecordData(owner.engine, length);

        SpeechTimingJson timingBeforeFeed = owner.engine.timingJson;
        // Taken before feeding, so the offset does not include feedAudio's run time. For example,
        // start 1000 and now 1250 give 250.
        long timeStamp = System.currentTimeMillis()
                - owner.engine.recordStartTime;
        owner.engine.aiEngine.feedAudio(this.buffer);

        SpeechTimingJson timingAfterFeed = owner.engine.timingJson;
        int len = this.length;
        //call 结果回调分发
        owner.engine.dispatcher.notifyBufferReceived(this.buffer, timeStamp);

        SpeechTimingJson timingAfterDispatch = owner.engine.timingJson;
    }
}
