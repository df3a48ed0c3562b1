/*
 * Base for a music manager that wraps one Android MediaPlayer, a song list and an index, and
 * reports to a Handler. An integer curState gates the operations: pausePlay acts only from 4 and
 * moves to 5, stopPlay moves to 6 or 9, onError and reset set 0, and onCompletion sets 7.
 * Navigation uploads the played duration through MusicUploadManager, resets, then picks a song.
 */
package com.dortaren.cloud.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.statistic.MusicUploadManager;

import java.util.ArrayList;
import java.util.List;

public class BaseMusicManager implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnBufferingUpdateListener {

	public BaseMusicManager(Handler handler, Context context,
			MusicUploadManager musicUploadManager) {
		super();

		// mPlayer is created by its field initializer before this body runs, so the listeners
		// attach to that instance; a player set through setmPlayer gets none of them.
		this.mPlayer.setOnErrorListener(this);
		this.mPlayer.setOnPreparedListener(this);
		this.mPlayer.setOnSeekCompleteListener(this);
		this.mPlayer.setOnCompletionListener(this);
		this.mPlayer.setOnBufferingUpdateListener(this);
		this.handler = handler;
		this.mContext = context;
		this.mMusicUploadManager = musicUploadManager;
	}

	public Song getmCurrentPlaySong() {
		return mCurrentPlaySong;
	}

	public void setmCurrentPlaySong(Song mCurrentPlaySong) {
		this.mCurrentPlaySong = mCurrentPlaySong;
	}

	protected MediaPlayer getmPlayer() {
		return mPlayer;
	}

	protected void setmPlayer(MediaPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}

	protected int getCurState() {
		return curState;
	}

	protected void setCurState(int curState) {
		this.curState = curState;
	}

	protected List<Song> getmSongList() {
		return mSongList;
	}

	protected void setmSongList(List<Song> mSongList) {
		this.mSongList.clear();
		this.mSongList.addAll(mSongList);
		System.out.println("BaseMusicManager:mRandomIndex" + mRandomIndex
				+ "|mTempRandomIndex:|" + mTempRandomIndex + ":|size:"
				+ mSongList.size());
	}

	protected boolean isNeedWait() {
		return needWait;
	}

	protected void setNeedWait(boolean needWait) {
		this.needWait = needWait;
	}

	protected Song mCurrentPlaySong;// 当前正在播放的歌曲
	// 执行操作结果状态
	protected static final int FAIL = 0;
	protected static final int SUCCESS = 1;

	// 当前状态
	protected int curState = 0;

	protected List<Song> mSongList = new ArrayList<Song>();// 歌曲列表
	public Handler handler;
	/**
	 * Current position in mSongList; next and last can move it past the list size and read it
	 * modulo the size.
	 */
	protected int mIndex = 0;// 下标
	public Context mContext;
	protected MediaPlayer mPlayer = new MediaPlayer();
	protected MusicUploadManager mMusicUploadManager;
	/**
	 * 是否需要等待所有的播放完毕
	 */
	protected boolean needWait;

	/**
	 * 开始播放
	 */
	protected void startPlay(int index) {
		if (null != mSongList && !mSongList.isEmpty()) {
			// index is used without wrapping, so it must lie between 0 and size-1.
			mIndex = index;
			Song song = mSongList.get(mIndex);
			if (song != null)
				play(song);
		}
	}

	/**
	 * 暂停
	 */
	protected int pausePlay() {
		int result = SUCCESS;
		if (curState == 4) {
			if (mPlayer != null) {
				mPlayer.pause();
				curState = 5;
				handler.obtainMessage(325)
						.sendToTarget();
			}
		} else {
			result = FAIL;
		}
		return result;
	}

	/**
	 * 停止
	 */
	protected int stopPlay() {
		// The played duration is uploaded before the state check, so it is sent even when stop
		// returns FAIL.
		mMusicUploadManager.uploadSongPlayedDuration(mCurrentPlaySong);
		if (curState == 0 || curState == 1
				|| curState == 9
				|| curState == 2) {
			curState = 9;
			return FAIL;
		} else if (mPlayer != null) {
			mPlayer.stop();
			curState = 6;
			return SUCCESS;
		}
		return FAIL;
	}

	/**
	 * 播放
	 */
	protected int resumePlay() {
		return FAIL;
	}

	/**
	 * 将播放更改为 指定歌曲
	 */
	protected void play(Song song) {
		// Only records the song; this class hands nothing to mPlayer here.
		mCurrentPlaySong = song;

	}

	/**
	 * 重置 将curState更改为初始状态;
	 */
	protected void reset() {
		curState = 0;
		if (mPlayer != null)
			mPlayer.reset();
	}

	/**
	 * seekTo
	 */
	protected void seekTo(int progress) {
		// The song's position is stored before the checks, so it changes even when no seek
		// happens; the player seeks only in states 3 to 5 and only when 0 < progress < duration.
		mCurrentPlaySong.setCurrenDuration(progress);
		if ((curState == 3
				|| curState == 4 || curState == 5)
				&& mPlayer != null && progress > 0
				&& progress < mPlayer.getDuration()) {
			try {
				mPlayer.seekTo(progress);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 播放下一首
	 */
	protected void next() {
		mMusicUploadManager.uploadSongPlayedDuration(mCurrentPlaySong);
		reset();
		if (null != mSongList && !mSongList.isEmpty()) {
			// Wraps forward: with 3 songs and mIndex 2, the index becomes 3 and song 3 % 3 = 0
			// plays.
			mIndex++;
			Song song = mSongList.get(mIndex % mSongList.size());
			play(song);
		}
	}

	/**
	 * 播放上一首
	 */
	protected void last() {
		mMusicUploadManager.uploadSongPlayedDuration(mCurrentPlaySong);
		reset();
		if (null != mSongList && !mSongList.isEmpty()) {
			// Wraps backward: with 3 songs and mIndex 0, the index becomes 3 and then 2, which
			// selects the last song.
			if (mIndex == 0) {
				mIndex = mSongList.size();
			}
			mIndex--;
			Song song = mSongList.get(mIndex % mSongList.size());
			play(song);
		}
	}

	// 随意播放音乐
	static int mRandomIndex = 0;
	static int mTempRandomIndex = 0;

	protected void randomPlay() {
	}

	protected void waitMusic() {
		handler.obtainMessage(325).sendToTarget();
	}

	protected void notifyMusic() {
		if (mPlayer != null) {
			// An empty song list makes this modulo throw ArithmeticException.
			play(mSongList.get(mIndex % mSongList.size()));
			curState = 4;
			handler.obtainMessage(324).sendToTarget();
			return;
		}
		return;
	}

	protected void releaseMusicResource() {
		if (mPlayer != null) {
			// stopPlay uploads the duration and stops, reset returns the state to 0, and only then
			// is the player released and dropped, so later null checks skip the player work.
			stopPlay();
			reset();
			mPlayer.release();
			mPlayer = null;
		}
	}

	protected int getMusicPlayPostion() {
		try {
			if ((curState == 4 || curState == 5)
					&& mPlayer != null) {
				return mPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return 0;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Sends arg1 3 to the handler, resets the player to state 0, and returns false so the
		// error is not reported as handled.
		Message msg = MusicPanelManager.getCertainMessage();
		msg.arg1 = 3;
		Loger.d("music:playFailed", "onError:播放失败：PLAY_FAILED");
		handler.sendMessage(msg);
		mp.reset();
		curState = 0;
		
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Message msg = MusicPanelManager.getCertainMessage();
		msg.obj = null;
		msg.arg1 = 8;
		handler.sendMessage(msg);
		curState = 7;
	}

	/**
	 * 获取随机整数下标
	 * 
	 * @param mSongList
	 * @return 随机下标
	 */
	public static int getRandomIndex(ArrayList<Song> mSongList) {
		// The range is 0 to size-1: with 5 songs the result is 0 to 4, and with one song it is
		// always 0.
		mRandomIndex = (int) (Math.random() * mSongList.size());
		// Redraws up to 11 more times while the draw repeats the previous result held in the
		// static mTempRandomIndex, which all instances share; with one song every draw is 0 and
		// the loop runs out.
		int count = 10;
		while (mRandomIndex == mTempRandomIndex && count >= 0) {
			mRandomIndex = (int) (Math.random() * mSongList.size());
			count--;

		}
		mTempRandomIndex = mRandomIndex;
		return mTempRandomIndex;
	}

}
