/*
 * Plays the short prompt sounds for starting, ending and cancelling recognition and for network
 * search. Each public method starts a new thread that calls the listener-taking playMedia, which
 * maps the type to a raw resource and passes it with the listener to the application's
 * myMediaPlayer. The two-argument playMedia plays through a SoundPool kept on VoiceApplication
 * instead, loading each sound once and caching its id there.
 */
package com.dortaren.cloud.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.audio.IAudioPlayListener;

public class SoundPoolUtil {

	/**
	 * 提示音播放器
	 * 
	 * @param mContext
	 *            上下文
	 */
	private static void playMedia(Context mContext, int type) {
		int soundId;
		// Type 0 is start, 1 is end, and any other value falls through to the cancel sound.
		if (type == 0) {
			// A cached id of 0 means the sound was never loaded, since SoundPool.load returns a
			// nonzero id on success. Storing the id on VoiceApplication lets later calls skip
			// reloading.
			if (VoiceApplication.startVoiceID == 0) {
				if (VoiceApplication.mSoundPool == null) {
					// All three sounds share one pool, created in whichever branch runs first,
					// with at most two streams on the music stream.
					VoiceApplication.mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
				}
				VoiceApplication.startVoiceID = VoiceApplication.mSoundPool.load(mContext, R.raw.startreg, 1);
			}
			soundId = VoiceApplication.startVoiceID;
		} else if (type == 1) {
			if (VoiceApplication.endVoiceID == 0) {
				if (VoiceApplication.mSoundPool == null) {
					VoiceApplication.mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
				}
				VoiceApplication.endVoiceID = VoiceApplication.mSoundPool.load(mContext, R.raw.endreg, 1);
			}
			soundId = VoiceApplication.endVoiceID;
		} else {
			if (VoiceApplication.cancelVoiceID == 0) {
				if (VoiceApplication.mSoundPool == null) {
					VoiceApplication.mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
				}
				VoiceApplication.cancelVoiceID = VoiceApplication.mSoundPool.load(mContext, R.raw.cancel, 1);
			}
			soundId = VoiceApplication.cancelVoiceID;
		}

		// Plays at full left and right volume, priority 0, no loop and normal rate.
		VoiceApplication.mSoundPool.play(soundId, 1, 1, 0, 0, 1);
	}

	/**
	 * 按类型播放本地提示音：0开始，1结束，2取消，3网络搜索
	 */
	private static void playMedia(Context mContext, int type, IAudioPlayListener listener) {
		// Types outside 0 to 3 play nothing. The context's application context must be a
		// VoiceApplication, or the cast throws ClassCastException.
		if (type == 0) {
			((VoiceApplication) mContext.getApplicationContext()).myMediaPlayer.onPlayLocalResource(R.raw.startreg, listener);
		} else if (type == 1) {
			((VoiceApplication) mContext.getApplicationContext()).myMediaPlayer.onPlayLocalResource(R.raw.endreg, listener);
		} else if (type == 2) {
			((VoiceApplication) mContext.getApplicationContext()).myMediaPlayer.onPlayLocalResource(R.raw.cancel, listener);
		} else if (type == 3) {
			((VoiceApplication) mContext.getApplicationContext()).myMediaPlayer.onPlayLocalResource(R.raw.netsearch, listener);
		}
	}

	/**
	 *开始提示
	 * 
	 * @param mContext
	 *            上下文
	 */
	public static void playStartMedia(final Context mContext, final IAudioPlayListener listener) {
		// Runs on a fresh thread so the caller is not held up; two quick calls run on separate
		// threads with no ordering between them.
		new Thread() {
			@Override
			public void run() {
				Loger.d("SoundPoolUtil:audio.onPlay", "onRecordStart:playStartMedia");
				playMedia(mContext, 0, listener);
			}
		}.start();
	}

	/**
	 * 结束提示
	 * 
	 * @param mContext
	 *            上下文
	 */
	public static void playEndMedia(final Context mContext, final IAudioPlayListener listener) {
		new Thread() {
			@Override
			public void run() {
				Loger.d("SoundPoolUtil:audio.onPlay", "onRecordStart:playEndMedia");
				playMedia(mContext, 1, listener);
			}
		}.start();
	}

	/**
	 * 取消提示
	 * 
	 * @param mContext
	 *            上下文
	 */
	public static void playCancelMedia(final Context mContext, final IAudioPlayListener listener) {
		new Thread() {
			@Override
			public void run() {
				Loger.d("SoundPoolUtil:audio.onPlay", "onRecordStart:playCancelMedia");
				playMedia(mContext, 2, listener);
			}
		}.start();
	}

	/**
	 * 网络搜索提示
	 * 
	 * @param mContext
	 *            上下文
	 */
	public static void playLoopMedia(final Context mContext, final IAudioPlayListener listener) {
		new Thread() {
			@Override
			public void run() {
				Loger.d("SoundPoolUtil:audio.onPlay", "onRecordStart:playLoopMedia");
				playMedia(mContext, 3, listener);
			}
		}.start();
	}
}
