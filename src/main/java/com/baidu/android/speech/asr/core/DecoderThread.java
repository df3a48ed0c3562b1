/*
 * Runs one speech recognition session on its own thread. run() configures the local recognizer
 * from the Bundle, initializes it and starts decoding. It then takes AudioChunk objects, which
 * another thread pushes through enqueue(), off a shared FIFO queue and hands each one to a
 * ResultWriter and a ResultChecker. The loop ends on a stop request, an empty chunk, or a true
 * return from either helper. The queue and the stop flag are guarded by the instance lock, and
 * notify() from enqueue or setStopped wakes the waiting loop. On each of its three exit paths, run
 * releases the helpers and only then sets mRunning back to true.
 */
package com.baidu.android.speech.asr.core;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.baidu.android.speech.asr.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 此类是线程，负责调用识别
 * 
 */
public final class DecoderThread implements Runnable {

    /**
     * Recognizer core used for init, startDecoding and stopDecoding; release() sets it to null, so
     * run must call stopDecoding before release.
     */
    private LocalSpeechRecognitionCore mEASR;

    /**
     * 是否已退出或尚未开始运行
     */
    private volatile boolean mRunning = true;
    /**
     *  是否结束识别
     */
    private volatile boolean mStopDecoderLoop = false;
    /**
     * 是否结束线程
     */
    private volatile boolean mStopThread = false;

    private Bundle mBundle;
    /**
     * Chunks waiting to be decoded: enqueue appends at the tail and run removes index 0, always
     * while holding the instance lock.
     */
    private List<AudioChunk> mDataQ = new LinkedList<AudioChunk>();

    private ResultWriter mOut;
    private ResultChecker mOutChecker;
    private ErrorCallback mErrorCallback;
    private AudioFrontend mAudioFrontend;

    /**
     * Only stores references and builds the helpers; no recognizer work happens until run()
     * executes on a thread.
     */
    public DecoderThread(LocalSpeechRecognitionCore easr,
            Bundle bundle, ErrorCallback errorCallback,
            RecognitionErrorCallback errorClient, Authorizer authorizer,
            RecognitionResultCallback resultCallback) {
        mBundle = bundle;
        mErrorCallback = errorCallback;
        mEASR = easr;
        mAudioFrontend = new AudioFrontend(errorClient);
        mOut = new ResultWriter(easr, authorizer);
        mOutChecker = new ResultChecker(easr, resultCallback);
    }

    // Synchronized like enqueue, which the reading thread may still be running while this
    // thread releases the front end it feeds.
    private synchronized void release() {
        // After mAudioFrontend is set to null under the lock, a later enqueue skips feed but still
        // appends its chunk to the queue.
        mAudioFrontend.release();
        mAudioFrontend = null;
        mOut.release();
        mOut = null;
        mOutChecker.release();
        mOutChecker = null;
        mEASR = null;
        mErrorCallback = null;
        synchronized (this) {
            // Drops any chunks still queued, including those left behind when setStopped ended the
            // loop early.
            mDataQ.clear();
        }
    }

    /**
     * @return Debug file.
     */
    private static FileOutputStream openDebugFile() {
        // Returns null unless debug logging is on, or when the directory, file or stream cannot be
        // created; run treats null as no recording.
        FileOutputStream os = null;
        if (Logger.isDebug()) {
            File dir = null;
            try {
                String storage = Environment.getExternalStorageDirectory()
                    + File.separator + "easr_audio";
                dir = new File(storage);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd_HH-mm-ss");
                String time = format.format(date);
                File file = new File(dir, time + ".pcm");
                if (!file.exists()) {
                    file.createNewFile();
                }
                os = new FileOutputStream(file);
            } catch (FileNotFoundException exception) {
                Logger.error("DecoderThread", "e " + exception);
                os = null;
            } catch (IOException ioException) {
                Logger.error("DecoderThread", "e " + ioException);
                os = null;
            }
        }
        return os;
    }

    /**
     * Feeds the front end on the caller's thread, then queues the chunk and wakes a run loop
     * blocked in wait().
     */
    public final synchronized void enqueue(AudioChunk audioData) {
        if (mAudioFrontend != null) {
            mAudioFrontend.feed(audioData.samples, audioData.sampleCount);
        }
        mDataQ.add(audioData);
        notify();
    }

    /**
     * The notify lets a waiting loop recheck the flag; the loop exits at its next check and leaves
     * unprocessed chunks to release().
     */
    public final synchronized void setStopped(boolean stop) {
        Logger.log("DecoderThread", "setStop " + stop);
        mStopDecoderLoop = stop;
        notify();
    }

    public final boolean isRunning() {
        return mRunning;
    }

    /**
     * Becomes true only when run ends by itself (an init failure, busy, an empty chunk or a
     * helper's true return), not when setStopped ends the loop.
     */
    public final boolean isFinished() {
        return mStopThread;
    }

    @Override
    public final void run() {
        Logger.log("DecoderThread", "run ");

        mRunning = false;

        // 资源路径
        String resPath = mBundle.getString("com.baidu.easr.RECOG_RES_PATH");
        if (resPath != null) {
            mEASR.setModelPath(resPath);
        } else {
            mEASR.setModelPath(null);
        }

        // 初始化，判断授权
        int ret = mEASR.init(null, false,
                mBundle.getString("android.speech.extra.LANGUAGE"));
        // A nonzero init result is mapped to an error code: 2 gives onError(7), and any other
        // value, such as 3, gives onError(5).
        if (ret != 0) {
            if (mErrorCallback != null) {
                if (ret == 2) {
                    mErrorCallback.onError(7);
                } else {
                    mErrorCallback.onError(5);
                }
            }
            Logger.log("DecoderThread", "ERROR_AUTHORIZATION, exit thread");
            // The finished flag is set before release and mRunning last, so a caller that polls
            // isRunning() sees isFinished() already true.
            mStopThread = true;
            release();
            mRunning = true;
            return;
        }
        if (mErrorCallback != null) {
            mErrorCallback.onStart();
        }

        int[] scenario = mBundle.getIntArray("scenario");
        boolean disableVAD = mBundle.getBoolean("disable_vad", false);
        // The -1.0f defaults are passed through when the Bundle has no limit.
        float maxSpeechLength = mBundle.getFloat("max_speech_length",
            -1.0f);
        float maxSpeechPauseLength = mBundle.getFloat(
            "max_speech_pasue_length", -1.0f);
        mBundle.getByteArray("grammar_data");
        boolean ok = mEASR.startDecoding(scenario, disableVAD, maxSpeechLength,
            maxSpeechPauseLength);

        // 正在忙，错误回调
        if (!ok) {
            if (mErrorCallback != null) {
                mErrorCallback.onError(4);
            }
            Logger.log("DecoderThread", "ERROR_BUSY, exit thread");
            mStopThread = true;
            release();
            mRunning = true;
            return;
        }

        // 期望的结果数
        int expectCount = 1;
        if (mBundle != null) {
            expectCount = mBundle.getInt("expect_result_count", 1);
        }
        // A zero or negative count, such as -3, is clamped to 1.
        if (expectCount <= 0) {
            expectCount = 1;
        }

        FileOutputStream debugFile = openDebugFile();

        while (!mStopDecoderLoop) {
            AudioChunk audioData = null;
            // The head is removed under the lock because enqueue may be appending from another
            // thread.
            synchronized (this) {
                if (mDataQ.size() > 0) {
                    audioData = mDataQ.get(0);
                    mDataQ.remove(0);
                }
            }
            if (audioData == null) {
                synchronized (this) {
                    try {
                        // The queue and flag are checked again under the lock before waiting, so a
                        // notify sent after the unlocked check is not missed; the continue then
                        // retests the stop flag.
                        if (!mStopDecoderLoop && mDataQ.isEmpty()) {
                            wait();
                        }
                    } catch (InterruptedException exception) {
                        // An interrupt is only logged, and the loop keeps running.
                        Logger.error("DecoderThread", "e " + exception);
                    }
                }
                continue;
            }
            // A chunk with no samples is reported as error 1 and ends the session; stopDecoding
            // and release below still run.
            if (audioData.samples == null || audioData.sampleCount <= 0) {
                if (mErrorCallback != null) {
                    mErrorCallback.onError(1);
                }
                {
                    mStopThread = true;
                }
                break;
            }
            // debug: record to file
            short[] audio = audioData.samples;
            int audioLen = audioData.sampleCount;
            if ((debugFile != null) && (audio != null)) {
                try {
                    int bytes = audio.length;
                    // The buffer covers the whole samples array at 2 bytes per short in native
                    // order, but only sampleCount*2 bytes are written. For example, 320 shorts
                    // with sampleCount 160 write 320 bytes.
                    ByteBuffer buffer = ByteBuffer.allocate(bytes * 2);
                    buffer.order(ByteOrder.nativeOrder());
                    for (int i = 0; i < bytes; i++) {
                        buffer.putShort(i * 2, audio[i]);
                    }
                    debugFile.write(buffer.array(), 0, audioLen * 2);
                    debugFile.flush();
                } catch (IOException ioException) {
                    Logger.error("DecoderThread", "e " + ioException);
                }
            }
            // real decode
            Log.d("DecoderThread", "decode isLast: " + audioData.isLast);
            boolean noSpeech = mOut.write(audioData.samples, audioData.sampleCount,
                audioData.isLast);
            boolean gotResult = mOutChecker.check(audioData.samples, audioData.sampleCount,
                audioData.isLast, expectCount);
            // Either helper returning true ends the session as finished.
            if (noSpeech || gotResult) {
                mStopThread = true;
                break;
            }
        }
        if (debugFile != null) {
            try {
                debugFile.close();
            } catch (IOException ioException) {
                Logger.error("DecoderThread", "e " + ioException);
            }
        }
        // Runs after the debug file is closed and before release, which sets mEASR to null.
        mEASR.stopDecoding();
        release();
        // Set last, after release, so a true value means the helpers are already gone.
        mRunning = true;
        Logger.log("DecoderThread", "exit thread ");
    }
}
