/*
 * Turns engine and recorder events into listener messages and, when an audio path is given,
 * mirrors the recorded audio into a WAV file. notifyReadyForSpeech opens the file and writes a
 * 44-byte header with zero sizes, notifyBufferReceived appends raw chunks, and finalizeWavFile
 * patches both sizes and closes the file. Messages go through a Handler, so listener callbacks run
 * on the main looper, or on a private HandlerThread under unit tests. finishRecording also clears
 * the engine's busy flag, which lets the next start claim the engine.
 */
package com.quavador.speech;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.Log;
import com.quavador.common.Util;
import com.quavador.param.LocalWakeupParams;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ResultDispatcher {
    /**
     * Checked by the handler on every message; while it is null, all messages are dropped.
     */
    SpeechListener listener;
    final SpeechEngineCore engine;

    /**
     * The file being written for the current session, or null when none is open. Writing and
     * finalizing both check it first.
     */
    private RandomAccessFile wavFile;

    private HandlerThread handlerThread;
    private Handler handler;

    public ResultDispatcher(SpeechEngineCore engine) {
        this.engine = engine;
        wavFile = null;

        boolean isTest = Util.isUnitTesting();
        if (isTest) {
            handlerThread = new HandlerThread(
                    "handlerThread-SpeechEngine");
            handlerThread.start();
        }
        // The HandlerThread is created only when unit testing, and only that branch reads it.
        Looper looper = isTest ? handlerThread.getLooper() :
                AIEngineConfig.getContext()
                        .getMainLooper();
        handler = new ResultDispatcher$1(this, looper);
    }

    /**
     * Ends the session the same way notifyResult does: it finalizes the WAV file and clears busy.
     */
    static void finishSession(ResultDispatcher dispatcher) {
        dispatcher.finishRecording(true);
    }

    /**
     * Write audio file header
     */
    private synchronized void writeWavHeader(File file) throws IOException {
        // Patches and closes any file still open from an earlier session before the field is
        // reused.
        finalizeWavFile();

        final File parent = file.getParentFile();
        if (parent != null) {
            if (parent.exists()) {
                // A plain file sitting where the folder should be is deleted and replaced by a
                // directory. mkdirs results are not checked, so if they fail, the RandomAccessFile
                // open below throws and notifyReadyForSpeech drops the audio path.
                if (parent.isFile()) {
                    parent.delete();
                    parent.mkdirs();
                }
            } else {
                parent.mkdirs();
            }
        }

            wavFile = new RandomAccessFile(file, "rw");
            int audioRateInHz = engine.recorder.getSampleRate().getValue();
            int audioChannelNumber = engine.recorder.getAudioChannel();
            int audioBitNumber = engine.recorder.getAudioEncoding();

            final int totalAudioLen = 0;
            final int longSampleRate = audioRateInHz;
            final short channels = (short) audioChannelNumber;
            // The encoding value is used as bytes per sample. For example, 16000 Hz, 1 channel and
            // 2 give byteRate 32000, blockAlign 2 and bitsPerSample 16.
            final int byteRate = audioBitNumber * channels * audioRateInHz;
            final short blockAlign = (short) (channels * audioBitNumber);
            final short bitsPerSample = (short) (audioBitNumber * 8);

            // RandomAccessFile writes numbers big-endian, so numeric fields pass through
            // reverseBytes to get the little-endian order that WAV uses, while ASCII tags are
            // written as they are. The header totals 44 bytes, with the data size at offset 40.
            wavFile.writeBytes("RIFF"); // RIFF
            wavFile.writeInt(0); // ChunkSize, updated in finalizeWavFile
            wavFile.writeBytes("WAVE"); // WAVE
            wavFile.writeBytes("fmt "); // fmt
            wavFile.writeInt(Integer.reverseBytes(16)); // Subchunk1Size
            wavFile.writeShort(Short.reverseBytes((short) 1)); // AudioFormat
            wavFile.writeShort(Short.reverseBytes(channels)); // NumChannels
            wavFile.writeInt(Integer.reverseBytes((int) longSampleRate)); // SampleRate
            wavFile.writeInt(Integer.reverseBytes((int) byteRate)); // ByteRate
            wavFile.writeShort(Short.reverseBytes((short) blockAlign));
            wavFile.writeShort(Short.reverseBytes((short) bitsPerSample));
            wavFile.writeBytes("data"); // data
            wavFile.writeInt(Integer.reverseBytes(totalAudioLen)); // Subchunk2Size

    }

    /**
     * With false, this does nothing, so the caller leaves the file open and the engine busy.
     */
    private void finishRecording(boolean clearRecordId) {
        if (clearRecordId) {
            finalizeWavFile(); // 清理本地录音保存文件
            engine.busy.set(false);
            Log.i(SpeechEngineCore.TAG, "finish:" + engine.busy.get());
        }
    }

    private synchronized void finalizeWavFile() {
        if (wavFile != null) {
            try {
                // Assumes the 44-byte header is present. For example, a length of 32044 gives a
                // RIFF size of 32036 and a data size of 32000.
                int length = (int) wavFile.length(); // Record whole length

                // Update Whole file length in Header
                wavFile.seek(4);
                wavFile.writeInt(Integer.reverseBytes(length - 8));

                // Update Data chunk length in header
                wavFile.seek(40);
                wavFile.writeInt(Integer.reverseBytes(length - 44));

            } catch (Exception e) {
                Log.e(SpeechEngineCore.TAG, e.getMessage());
            } finally {
                try {
                    wavFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                wavFile = null;
            }
        }
    }


    public final void notifyBeginningOfSpeech() {
        Message.obtain(handler, 1)
                .sendToTarget();
        SpeechTimingJson timing = engine.timingJson;
    }

    public final void notifyRmsChanged(float rmsdB) {
        Message.obtain(handler,
                8, rmsdB).sendToTarget();
    }

    public final void notifyError(final AIError error) {
        if (error != null) {
            Log.w(SpeechEngineCore.TAG, "SpeechEngine.onError():"
                    + error.toString());
            error.getRecordId();
            // The session is finished before the error is posted, so busy is already false when
            // the listener runs.
            finishRecording(true);
            Message.obtain(handler, 4, error)
                    .sendToTarget();
        } else {
            // A null error only finishes the session; the listener is not told.
            String errorId = engine.recordId;
            finishRecording(true);
        }
    }

    public final void notifyResult(AIResult results) {
        // Results that arrive after a cancel are dropped and do not finish the session.
        if (!engine.cancelled.get()) {
            results.getRecordId();
            finishRecording(true);
            Log.d(SpeechEngineCore.TAG, results.toString());
            Message.obtain(handler, 6,
                    results).sendToTarget();
        }
    }

    // RecordCallback.onRecordStarted()
    public final void notifyReadyForSpeech(SpeechReadyInfo srInfo) {
        String audioFilePath = srInfo.getAudioFile();
        if (audioFilePath != null) {
            try {
                File wavFile = new File(audioFilePath);
                // The header is written before the ready message is sent, so a failed open can
                // clear the path in srInfo before the listener receives it.
                writeWavHeader(wavFile);
            } catch (Exception e) { // file open error
                srInfo.setAudioFile(null);
                finalizeWavFile();
                e.printStackTrace();
                Log.e(SpeechEngineCore.TAG, e.getMessage());
            }
        }
        Message.obtain(handler,
                5,
                srInfo).sendToTarget();
        SpeechTimingJson timing = engine.timingJson;
    }

    //RecordCallback.onBufferReceived()回调
    public final void notifyBufferReceived(byte[] data, long length) {
        // The second value is the elapsed milliseconds passed in by RecordCallback$2, boxed so the
        // handler can unbox it.
        Object[] objects = new Object[]{data, length};
        Message
                .obtain(handler, 2, objects)
                .sendToTarget();

        if (wavFile != null) {
            try {
                // Raw chunks are appended after the header. A write failure finalizes the file, so
                // later chunks find wavFile null and skip writing.
                wavFile.write(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(SpeechEngineCore.TAG, e.getMessage());
                finalizeWavFile();
            }
        }

        // NoSpeech
        if (engine.noSpeechTimeout > 0
                && engine.vadEnable
                && (engine.speechState == 0 || engine.speechState == -1)
                && (System.currentTimeMillis() - engine.recordStartTime) > engine.noSpeechTimeout
                && !LocalWakeupParams.class
                .isInstance(SpeechEngineCore.currentParams)) {

            engine.notifyError(new AIError(70904,
                    "没有检测到语音", engine.recordId));
        }

    }

    //本地录音的回调 RecordCallback.onRecordStopped()回调
    public final void notifyEndOfSpeech() {
        Message.obtain(handler, 3)
                .sendToTarget();
        SpeechTimingJson timing = engine.timingJson;
        // Once the file is finalized, chunks that arrive later find wavFile null and are not
        // written.
        finalizeWavFile();
    }

    public final void notifyLastResult(AIResult results) {
        if (!engine.cancelled.get()) {
            String recordId = results.getRecordId();
            // Passes false, so unlike notifyResult this keeps busy set and the WAV file open, and
            // the session continues after this result.
            finishRecording(false);
            Message.obtain(handler, 6,
                    results).sendToTarget();
        }
    }

}
