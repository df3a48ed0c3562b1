/*
 * Reads raw audio from an IAudioSource on one thread and hands each chunk first to a
 * DecoderThread, which it submits to the executor, and then to an AudioChunkSink. run starts the
 * source and the decoder, then reads 1024-byte blocks until a stop request, the decoder finishing,
 * end of stream or an I/O error. End of stream, an I/O error or stopListening ends with a chunk
 * flagged as last; setCancel stops both threads without one.
 */
package com.baidu.android.speech.asr.core;

import android.os.Bundle;

import com.baidu.android.common.util.CommonUtils;
import com.baidu.android.speech.asr.audiosource.IAudioSource;
import com.baidu.android.speech.asr.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ThreadPoolExecutor;

public final class ReadAudioDataThread implements ControllableTask, Runnable
{
  /**
   * run sets this false on entry and true on every exit, and isDone combines it with the decoder's
   * isRunning.
   */
  private volatile boolean running = true;
  private IAudioSource audioSource;
  private DecoderThread decodeWorker;
  private ThreadPoolExecutor executor;
  private AudioChunkSink chunkSink;
  private ErrorCallback errorCallback;
  private volatile boolean stopRequested = false;
  private volatile boolean stopReading = false;

  public ReadAudioDataThread(ThreadPoolExecutor executor, IAudioSource audioSource, LocalSpeechRecognitionCore core, Bundle params, AudioChunkSink chunkSink, RecognitionErrorCallback recognitionErrorCallback, ErrorCallback errorCallback, Authorizer authorizer, RecognitionResultCallback localResult)
  {
    this.audioSource = audioSource;
    this.errorCallback = errorCallback;
    this.executor = executor;
    this.chunkSink = chunkSink;
    this.decodeWorker = new DecoderThread(core, params, errorCallback, recognitionErrorCallback, authorizer, localResult);
  }

  /**
   * Returns true while data keeps arriving. When the read yields nothing or fails, a last chunk is
   * sent instead: empty if nothing was read yet, otherwise 512 zero samples.
   */
  private boolean readAndFeed(InputStream inputStream, byte[] buffer, boolean firstRead, boolean lastChunk)
  {
    boolean canContinue;
    try
    {
      int readLength = inputStream.read(buffer);
      if (readLength > 0)
      {
        short[] samples = CommonUtils.bytesToShorts(buffer, readLength);
        if (samples != null)
        {
          AudioChunk chunk = new AudioChunk(samples, samples.length, lastChunk);
          this.decodeWorker.enqueue(chunk);
          this.chunkSink.onAudioChunk(chunk);
        }
        canContinue = true;
      }
      else
      {
        // End of stream: send a final chunk, empty if nothing was read before
        AudioChunk chunk;
        if (firstRead)
        {
          chunk = new AudioChunk(null, 0, true);
        }
        else
        {
          short[] silence = new short[512];
          chunk = new AudioChunk(silence, silence.length, true);
        }
        this.decodeWorker.enqueue(chunk);
        this.chunkSink.onAudioChunk(chunk);
        canContinue = false;
      }
    }
    catch (IOException e)
    {
      AudioChunk chunk;
      if (firstRead)
      {
        chunk = new AudioChunk(null, 0, true);
      }
      else
      {
        short[] silence = new short[512];
        chunk = new AudioChunk(silence, silence.length, true);
      }
      this.decodeWorker.enqueue(chunk);
      this.chunkSink.onAudioChunk(chunk);
      Logger.error("ReadAudioDataThread", " e is " + e);
      canContinue = false;
    }
    return canContinue;
  }

  /**
   * Whatever the argument, stops the loop and the decoder; stopReading stays false, so no final
   * chunk follows.
   */
  @Override
  public final synchronized void setCancel(boolean stop)
  {
    Logger.debug("ReadAudioDataThread", new StringBuilder("setStop true").toString());
    this.stopRequested = true;
    if (this.decodeWorker != null)
      this.decodeWorker.setStopped(true);
  }

  @Override
  public final boolean isDone()
  {
    return (this.running) && (this.decodeWorker.isRunning());
  }

  /**
   * Unlike setCancel, this leaves the decoder running and makes run send one more chunk flagged as
   * last.
   */
  public final synchronized void stopListening()
  {
    Logger.debug("ReadAudioDataThread", "stopListening");
    this.stopRequested = true;
    this.stopReading = true;
  }

  @Override
  public final void run()
  {
    Logger.debug("ReadAudioDataThread", "run");
    this.running = false;
    try
    {
      this.audioSource.start();
    }
    catch (Exception e)
    {
      Logger.debug("ReadAudioDataThread", "mAudioSource: " + this.audioSource + ", e " + e);
      if (this.errorCallback != null)
        this.errorCallback.onError(1);
      // References are dropped after error code 1 so the failed task holds nothing.
      this.audioSource = null;
      this.errorCallback = null;
      this.executor = null;
      this.running = true;
      return;
    }
    this.executor.execute(this.decodeWorker);
    byte[] buffer = new byte[1024];
    InputStream inputStream = this.audioSource.getInputStream();
    boolean firstRead = true;
    boolean canContinue = true;
    while (!this.stopRequested)
    {
      if (this.decodeWorker.isFinished())
      {
        Logger.debug("ReadAudioDataThread", "isFinishDecoding true");
        break;
      }
      canContinue = readAndFeed(inputStream, buffer, firstRead, false);
      if (!canContinue)
      {
        Logger.debug("ReadAudioDataThread", "canContinueReadData false");
        firstRead = false;
        break;
      }
      firstRead = false;
    }
    Logger.debug("ReadAudioDataThread", "mStopReading: " + this.stopReading + ", canContinueReadData " + canContinue);
    // The extra read happens only after stopListening while the stream is still usable; otherwise
    // the last chunk was already sent or none is wanted.
    if (this.stopReading && canContinue)
      readAndFeed(inputStream, buffer, firstRead, true);
    this.audioSource.stop();
    this.audioSource = null;
    this.errorCallback = null;
    this.executor = null;
    try
    {
      inputStream.close();
    }
    catch (IOException e)
    {
      Logger.error("ReadAudioDataThread", "e " + e);
    }
    this.running = true;
    Logger.debug("ReadAudioDataThread", "exit thread");
  }
}
