/*
 * Captures 16 kHz mono 16-bit audio on its own thread and hands it to a VoiceRecorderListener in
 * chunks of about 100 ms. startRecording() starts the thread. The thread sets up the AudioRecord,
 * asks the listener through onRecorderInited whether to go on, and then reads audio. It can
 * compute a power level, gathers reads in a ShortBuffer and emits them with onVoiceDataBuffered
 * until dataToReadInShort returns a size of zero or less. stopRecording(true) stops the
 * AudioRecord at once, while stopRecording(false) notes an end time so that only audio captured
 * before it is still read. isRecording, isCanceled and mEndTime are shared with the caller's
 * thread under the object's lock.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.android.common.logging.Log;
import com.baidu.voicerecognition.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/*package*/ class VoiceRecorder {
	
	static final int SAMPLE_RATE_8K = 8000;
	static final int SAMPLE_RATE_16K = 16000;
	
	private final static String TAG = VoiceRecorder.class.getSimpleName();
	
	private final static boolean DEBUG = false;
	
	private final static int AUDIO_RECORD_BUFFER_SIZE_IN_MILLIS = 8000; // default buffer size (short[])
	private final static int AUDIO_BUFFER_SEND_SIZE_IN_MILLIS = 100;
	private final static int AUDIO_BUFFER_READ_SIZE_IN_MILLIS = 100;
	private final static int DEFAULT_MAX_RECORD_TIME = 15; // seconds
	/**
	 * Static, so every instance shares it and each init() overwrites it; after init() it holds a
	 * count of emitted chunks, not seconds.
	 */
	private static int maxRecordTime = DEFAULT_MAX_RECORD_TIME;
	
	private Context mContext;
	private AudioRecord mRecord;
	private VoiceRecorderListener mListener;
	private VoiceRecognitionConfig mConfig;
	
	private long mStartTime;
	private boolean isRecording = false;
	private boolean isCanceled = false;
	private long mEndTime = 0;
	/**
	 * Shorts passed on so far; dataToReadInShort subtracts it to find how much audio remains after
	 * a graceful stop.
	 */
	private int mDataReadedInShort = 0;
	
	public VoiceRecorder(Context context, VoiceRecorderListener listener, VoiceRecognitionConfig config) {
		this.mContext = context;
		if (listener == null || config == null) {
			// Both listener and config are required; the context may be null here.
			throw new IllegalArgumentException("When creating a VoiceRecorder, VoiceRecorderListener SHOULD NOT be null");
		}
		this.mListener = listener;
		this.mConfig = config;
	}
	
	private void init() {
		int minBuffersizeInByte;
		
		/* before API level 7,
		 *  AudioFormat.CHANNEL_CONFIGURATION_MONO
		 * is used for the mono channel.
		 */
		if (android.os.Build.VERSION.SDK_INT < 7) {
			minBuffersizeInByte = AudioRecord.getMinBufferSize(VoiceRecorder.SAMPLE_RATE_16K,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		} else {
			minBuffersizeInByte = AudioRecord.getMinBufferSize(VoiceRecorder.SAMPLE_RATE_16K,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		}
		
		int bufferSizeInShort = Utility.getVoiceDataSizeInShort(AUDIO_RECORD_BUFFER_SIZE_IN_MILLIS,
				VoiceRecorder.SAMPLE_RATE_16K, AudioFormat.ENCODING_PCM_16BIT);
		int bufferSizeInByte = bufferSizeInShort * 2;
		
		// Uses the larger of the requested size and the platform minimum.
		if (bufferSizeInByte <= minBuffersizeInByte) {
			bufferSizeInByte = minBuffersizeInByte;
		}
		
		AudioRecord record;
		// A record supplied by the config replaces the microphone.
		if (mConfig.mMockRecord != null) {
			record = mConfig.mMockRecord;
		} else {
			if (android.os.Build.VERSION.SDK_INT < 7) {
				record = new AudioRecord(MediaRecorder.AudioSource.MIC,
						VoiceRecorder.SAMPLE_RATE_16K, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, bufferSizeInByte);
			} else {
				record = new AudioRecord(MediaRecorder.AudioSource.MIC,
						VoiceRecorder.SAMPLE_RATE_16K, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, bufferSizeInByte);
			}
		}
		
		// 录音最长时间(s)配置, 换算为读取次数
		int maxRecordTimeInSeconds = DEFAULT_MAX_RECORD_TIME;
		if (this.mConfig.maxRecordTime > 0) {
			maxRecordTimeInSeconds = this.mConfig.maxRecordTime;
		}
		
		// Converts seconds to a chunk count: the default 15 s gives 15000 / 100 = 150, which the
		// loop compares with recordTimes.
		maxRecordTime = (maxRecordTimeInSeconds * 1000) / AUDIO_BUFFER_READ_SIZE_IN_MILLIS;
		LogUtil.d(TAG, "init(), maxRecordTime=" + this.mConfig.maxRecordTime + "|" + maxRecordTime);
		mRecord = record;
	}
	
	/*package*/ AudioRecord getAudioRecord() {
		return mRecord;
	}
	
	public boolean isInited() {
		return mRecord != null && mRecord.getState() == AudioRecord.STATE_INITIALIZED;
	}
	
	public void startRecording() {
		// A call while already recording returns without starting another thread.
		if (this.isRecording()) {
			return;
		}
		this.setRecording(true);
		Thread t = new VoiceRecordThread();
		t.start();
	}
	
	/**
	 * With cancel the AudioRecord is stopped at once, and the thread exits on its next check and releases it.
	 * Without it, only the end time is noted so the remaining audio can still be drained.
	 */
	public synchronized void stopRecording(boolean cancel) {
		// Stopping when not recording does nothing, so repeated stops are harmless and a graceful
		// stop cannot overwrite a cancel.
		if (!this.isRecording) {
			return;
		}
		this.isRecording = false;
		if (cancel) {
			if (!this.isCanceled && mRecord != null) {
				try {
					mRecord.stop();
				} catch (IllegalStateException e) {
				}
				this.isCanceled = true;
			}
		} else {
			this.mEndTime = System.currentTimeMillis();
		}
	}
	
	public synchronized boolean isRecording() {
		return this.isRecording;
	}
	
	/**
	 * used by the record thread
	 * @return
	 * 			return the data's size should read, -1 indicates this thread should stop
	 */
	private synchronized int dataToReadInShort(int numberOfShort) {
		// While recording, the full read size is returned. After a cancel the result is -1. After
		// a graceful stop it is the shorts spanning start to stop minus those already delivered:
		// if that span is 24000 shorts and 16000 were delivered, 8000 remain. A result of zero or
		// less ends the loop.
		if (this.isRecording) {
			return numberOfShort;
		}
		if (this.isCanceled) {
			return -1;
		}
		
		if (this.mEndTime > this.getStartTime()) {
			int endAfterInMillis = (int) (this.mEndTime - this.getStartTime());
			int sizeToReadInShort = Utility.getVoiceDataSizeInShort(endAfterInMillis, this.mRecord.getSampleRate(),
					this.mRecord.getAudioFormat()) - this.mDataReadedInShort;
			return sizeToReadInShort;
		} else {
			return -1;
		}
	}
	
	private void setStartTime() {
		this.mStartTime = System.currentTimeMillis();
	}
	
	private long getStartTime() {
		return this.mStartTime;
	}
	
	private synchronized void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}
	
	/**
	 * puts data into the buffer; once it holds at least notifySize shorts, copies them out to shortArray
	 * @param data
	 * @param size
	 * @return
	 * 		return the number of shorts copied out, or -1 if nothing was copied
	 */
	private int feedBuffer(short[] data, int size, ShortBuffer shortBuffer, int notifySize, short[] shortArray) {
		// The capacity is send size plus read size and the buffer is flushed once it reaches
		// notifySize, so a single read always fits.
		if (shortBuffer.remaining() < size) {
			throw new IllegalStateException("need to set right sizes for buffers to ensure puttingg data");
		}
		shortBuffer.put(data, 0, size);
		// Partial reads accumulate until notifySize shorts are held; then everything is copied out
		// and the buffer is reset.
		if (shortBuffer.position() >= notifySize) {
			int position = shortBuffer.position();
			shortBuffer.flip();
			shortBuffer.get(shortArray, 0, shortBuffer.limit());
			shortBuffer.clear();
			return position;
		}
		return -1;
	}
	
	private FileOutputStream getExportFileStream(AudioRecord record) {
		return null;
	}
	
	private static byte[] shortArrayToByteArray(short[] data, ByteBuffer byteBuffer) {
		int length = data.length;
		// The buffer is reallocated if too small; absolute puts leave its position unchanged, and
		// the returned backing array may be longer than the data.
		if (byteBuffer == null || byteBuffer.capacity() < length * (Short.SIZE / 8)) {
			byteBuffer = ByteBuffer.allocate(data.length * (Short.SIZE / 8));
		}
		
		byteBuffer.clear();
		byteBuffer.order(ByteOrder.nativeOrder());
		for (int i = 0; i < length; i++) {
			byteBuffer.putShort(i * (Short.SIZE / 8), data[i]);
		}
		
		return byteBuffer.array();
	}
	
	private class VoiceRecordThread extends Thread {
		
		public VoiceRecordThread() {
			this.setName("VoiceRecordThread");
		}
		
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

			// init() runs here, so the AudioRecord is built on the record thread.
			VoiceRecorder.this.init();
			AudioRecord record = VoiceRecorder.this.mRecord;
			if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
				Log.e(TAG, "AudioRecord init fail");
				VoiceRecorder.this.setRecording(false);
				VoiceRecorder.this.mListener.onRecorderInited(VoiceRecorder.this, false);
				return;
			}
			
			// If the listener declines, the record is released without being started.
			boolean success = VoiceRecorder.this.mListener.onRecorderInited(VoiceRecorder.this, true);
			if (!success) {
				synchronized (VoiceRecorder.this) {
					VoiceRecorder.this.isRecording = false;
					record.release();
					VoiceRecorder.this.mRecord = null;
				}
				return;
			}
			
			int sampleRate = record.getSampleRate();
			int audioFormat = record.getAudioFormat();
			int bufferReadSizeInShort = Utility.getVoiceDataSizeInShort(AUDIO_BUFFER_READ_SIZE_IN_MILLIS, sampleRate, audioFormat);
			int bufferSendSizeInShort = Utility.getVoiceDataSizeInShort(AUDIO_BUFFER_SEND_SIZE_IN_MILLIS, sampleRate, audioFormat);
			LogUtil.d(TAG, "bufferSize(K short/s), read=" + bufferReadSizeInShort + ", send=" + bufferSendSizeInShort);
			
			short[] recordBuffer = new short[bufferReadSizeInShort];
			ShortBuffer shortBuffer = ShortBuffer.allocate(bufferSendSizeInShort + bufferReadSizeInShort);
			short[] outShort = new short[shortBuffer.capacity()];
			
			VoiceRecorder.this.getExportFileStream(record);
			// dataToReadInShort measures the graceful-stop window from this moment.
			VoiceRecorder.this.setStartTime();
			
			try {
				record.startRecording();
			} catch (IllegalStateException e) {
				synchronized (VoiceRecorder.this) {
					VoiceRecorder.this.isRecording = false;
					record.release();
					VoiceRecorder.this.mRecord = null;
				}
				VoiceRecorder.this.mListener.onRecordError(196610);
				return;
			}
			
			int readedBufferIndex = 0;
			// Tracks partial reads: with 1600 shorts wanted and 1000 returned, the next read fills
			// offsets 1000 to 1599 with 600.
			int readedBufferSize = bufferReadSizeInShort;
			int sizeToRead;
			int recordTimes = 0;
			
			while ((sizeToRead = VoiceRecorder.this.dataToReadInShort(bufferReadSizeInShort)) > 0) {
				LogUtil.d(TAG, "while, sizeToRead=" + sizeToRead + ", read=" + readedBufferIndex + "-" + readedBufferSize);
				int readOffset = readedBufferIndex;
				int read = record.read(recordBuffer, readedBufferIndex, readedBufferSize);
				LogUtil.i(TAG, "record, times=" + recordTimes + ", record's readSize=" + read);
				
				if (read < readedBufferSize) {
					readedBufferIndex += read;
					readedBufferSize -= read;
				} else {
					readedBufferIndex = 0;
					// After a full read the next request shrinks to what remains, so a graceful
					// stop reads no past its end time.
					readedBufferSize = Math.min(sizeToRead, bufferReadSizeInShort);
				}
				
				// After a cancel, a read of zero or less just ends the loop. Otherwise it ends the
				// thread with onRecordError and never calls onRecordingFinished.
				if (read <= 0) {
					synchronized (VoiceRecorder.this) {
						if (VoiceRecorder.this.isCanceled) {
							break;
						}
						VoiceRecorder.this.isRecording = false;
					}
					VoiceRecorder.this.mListener.onRecordError(196609);
					try {
						record.stop();
					} catch (IllegalStateException e) {
					}
					record.release();
					return;
				}
				
				// Checked again after the blocking read, because a stop may have come in during
				// it; after a cancel this returns -1 and nothing is delivered.
				sizeToRead = VoiceRecorder.this.dataToReadInShort(bufferReadSizeInShort);
				read = Math.min(read, sizeToRead);
				if (read > 0) {
					// Copies when the read started mid-buffer, so only the new samples reach power
					// computation and the send buffer.
					short[] readData = readOffset == 0 ? recordBuffer
							: Arrays.copyOfRange(recordBuffer, readOffset, readOffset + read);
					// 计算音量大小
					if (VoiceRecorder.this.mConfig.isToComputeVoicePower) {
						long power = computePower(readData, read);
						if (VoiceRecorder.this.mListener != null) {
							VoiceRecorder.this.mListener.onVoicePowerComputed(VoiceRecorder.this, power);
						}
					}
					
					// 组合成大缓存用于发送
					if (VoiceRecorder.this.mListener != null) {
						int validData = VoiceRecorder.this.feedBuffer(readData, read, shortBuffer, bufferSendSizeInShort, outShort);
						if (validData > 0) {
							recordTimes++;
							// 录音时间过长时退出
							if (recordTimes > VoiceRecorder.maxRecordTime) {
								LogUtil.d(TAG, "run, stop Record");
								VoiceRecorder.this.stopRecording(false);
								VoiceRecorder.this.mListener.onRecordError(327681);
							}
							VoiceRecorder.this.mListener.onVoiceDataBuffered(VoiceRecorder.this, outShort, validData, false);
						}
					}
					
					// Counts only shorts actually passed on, which keeps the remaining-size
					// calculation exact.
					VoiceRecorder.this.mDataReadedInShort += read;
				}
			}
			
			// send out the last buffered data
			if (!VoiceRecorder.this.isCanceled && shortBuffer.position() > 0) {
				// The only place isLast is true; a cancelled run delivers no tail.
				if (VoiceRecorder.this.mListener != null) {
					int validData = shortBuffer.position();
					shortBuffer.flip();
					shortBuffer.get(outShort, 0, validData);
					shortBuffer.clear();
					if (validData > 0) {
						VoiceRecorder.this.mListener.onVoiceDataBuffered(VoiceRecorder.this, outShort, validData, true);
					}
				}
			}
			
			// Shares the lock with stopRecording(true), which only stops the record; it is
			// released here. isCanceled marks it as stopped.
			synchronized (VoiceRecorder.this) {
				if (!VoiceRecorder.this.isCanceled) {
					try {
						record.stop();
					} catch (IllegalStateException e) {
					}
				}
				record.release();
				VoiceRecorder.this.isCanceled = true;
			}
			
			if (VoiceRecorder.this.mListener != null) {
				VoiceRecorder.this.mListener.onRecordingFinished(VoiceRecorder.this);
				// Cleared after the finish callback, so this recorder makes no further callbacks.
				VoiceRecorder.this.mListener = null;
			}

		}
	}
	
	// root mean square of every second sample, at most 512 samples
	private static long computePower(short[] voiceBuf, int readedBufSize) {
		long voiceVol = 0;
		
		if (voiceBuf != null) {
			System.currentTimeMillis();
			// With 1600 samples, 1600 / 2 = 800 candidates are capped at 512; integer division
			// happens before the square root.
			int valNum = 512;
			int valNumSample = 2;
			long totalToVal = 0;
			int readedBufSizeTmp = readedBufSize / valNumSample;
			int valNumReal = Math.min(readedBufSizeTmp, valNum);
			
			if (valNumReal > 0) {
				for (int i = 0; i < valNumReal; i++) {
					totalToVal += (voiceBuf[valNumSample * i] * voiceBuf[valNumSample * i]);
				}
				voiceVol = (long) Math.sqrt(totalToVal / valNumReal);
			}
		}
		
		return voiceVol;
	}
	
	private void saveRate(File f2, int sampleRate) {
		// Overwrites the file with the rate followed by CRLF; I/O errors are logged, not thrown.
		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(f2, false));
			out.write(sampleRate + "\r\n");
			out.flush();
		} catch (FileNotFoundException e) {
			Log.e(TAG, e);
		} catch (IOException e) {
			Log.e(TAG, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, e);
				}
			}
		}
	}
	
	private static boolean isUsingWifi(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connManager.getActiveNetworkInfo();
		// No active network gives false; the type name is compared in lower case using the US
		// locale.
		return ni != null && "wifi".equals(ni.getTypeName().toLowerCase(java.util.Locale.US));
	}
	
	/**
	 * Every method is invoked from VoiceRecordThread, not from the caller's thread.
	 */
	interface VoiceRecorderListener {
		boolean onRecorderInited(VoiceRecorder recorder, boolean isSuccess);
		/** Notify the parsing of voice data.
		 * @param recorder
		 * @param buffer
		 * @param notifySize the valid data size(in short array format)
		 * @param isLast if the buffer is the last data
		 */
		void onVoiceDataBuffered(VoiceRecorder recorder, short[] buffer, int notifySize, boolean isLast);
		/**
		 * Called once at the loop's normal end, including after a cancel, but not after a failed
		 * start or a read error.
		 */
		void onRecordingFinished(VoiceRecorder recorder);
		void onVoicePowerComputed(VoiceRecorder recorder, long power);
		void onRecordError(int errorCode);
	}

}
