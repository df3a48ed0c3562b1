/*
 * Opens the microphone as an IAudioSource of 16 kHz mono 16-bit PCM and exposes the recorder as an
 * InputStream. start must succeed before getInputStream returns a stream, and stop stops and
 * releases the recorder. All three methods synchronize on the source, so start and stop never
 * interleave.
 */
package com.baidu.android.speech.asr.audiosource;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the microphone at 16 kHz, 16-bit mono.
 */
public class RecorderAudioSource implements IAudioSource {
    private static final int SAMPLE_RATE = 16000;
    private AudioRecord audioRecord;
    private InputStream inputStream;

    @Override
    public synchronized void start() throws IOException {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // At least one second of audio: 16000 samples times 2 bytes is 32000 bytes, used whenever
        // the platform minimum is smaller.
        int bufferSize = Math.max(minSize, SAMPLE_RATE * 2);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            throw new IOException("cannot open the microphone: " + e);
        }
        // A recorder can be constructed yet not initialized; it is released so the device is not
        // held, and the failure surfaces as IOException like the other open errors.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new IOException("microphone not initialized");
        }
        audioRecord.startRecording();
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            audioRecord = null;
            throw new IOException("microphone is busy");
        }
        // The stream captures this recorder rather than the field, so a later stop that nulls the
        // field does not change which recorder it reads from.
        final AudioRecord record = audioRecord;
        inputStream = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                // The single-byte read goes through the array read, and the mask turns the signed
                // byte into 0..255 as InputStream requires.
                return read(one, 0, 1) > 0 ? (one[0] & 0xff) : -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // AudioRecord.read returns 0 or a negative error code when nothing is read; both
                // become -1, end of stream, which ends a reader's loop.
                int n = record.read(buffer, offset, length);
                return n > 0 ? n : -1;
            }
        };
    }

    @Override
    public synchronized void stop() {
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException on a recorder that is not recording; release
                // still runs afterwards.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // already stopped
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    @Override
    public synchronized InputStream getInputStream() {
        return inputStream;
    }
}
