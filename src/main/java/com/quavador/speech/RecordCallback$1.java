/*
 * Runs on the engine executor when recording starts. It stamps the session start time, builds the
 * ready info for the current record id and passes it to the dispatcher, which opens the WAV file
 * at the chosen path before telling the listener that speech can begin.
 */
package com.quavador.speech;

import java.io.File;

final class RecordCallback$1 implements Runnable {
    private RecordCallback owner;

    RecordCallback$1(RecordCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Later buffer timestamps and the no-speech check in ResultDispatcher both measure elapsed
        // time from this value.
        owner.engine.recordStartTime = System.currentTimeMillis();
        SpeechReadyInfo srInfo = new SpeechReadyInfo();
        srInfo.setRecordId(owner.engine.recordId);
        srInfo.setTimestamp(owner.engine.recordStartTime);
        String audioFilePath = SpeechEngineCore.currentParams.getAudioFilePath();
        // When a path is set and record-id naming is on, the path is used as a folder. For
        // example, folder /a and id r1 give /a/r1.wav; otherwise the path is used as the file
        // itself.
        if (audioFilePath != null && SpeechEngineCore.currentParams.isUseRecordIdFilename()) {
            File audioFolder = new File(audioFilePath);
            File audioFile = new File(audioFolder, owner.engine.recordId + ".wav");
            // save the record file with the filename set by recordId
            audioFilePath = audioFile.getPath();
        }
        srInfo.setAudioFile(audioFilePath);
        //call ResultDispatcher.notifyReadyForSpeech()
        owner.engine.dispatcher.notifyReadyForSpeech(srInfo);
    }
}
