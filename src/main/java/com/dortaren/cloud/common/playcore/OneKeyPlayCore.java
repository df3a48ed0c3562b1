/*
 * Holds one shared playback queue of TeachEntity items and a flag saying whether it is playing.
 * startPlay copies a list in and sets the flag. onPlayComplete drops the head item and either
 * moves on or, once the queue is empty, cancels. stopPlay, finish and onException clear the queue
 * and reset the flag, and only the finish path tells the IPlayListener that playback stopped.
 * getInstance rebinds the singleton to the caller's context and listener and registers a receiver
 * whose stop broadcast calls stopPlay.
 */
package com.dortaren.cloud.common.playcore;

import android.content.Context;
import android.content.IntentFilter;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.ui.Teach.TeachEntity;

import java.util.ArrayList;
import java.util.List;

public final class OneKeyPlayCore implements
		OnPlayListListener<TeachEntity> {

	Context ctx;

	private static OneKeyPlayCore instance;

	private final List<TeachEntity> playList = new ArrayList<TeachEntity>();

	/**
	 * While true, further startPlay calls are ignored until stopPlay or finish resets it.
	 */
	private boolean isPlaying = false;

	private IPlayListener mIPlayListener;

	StopOnkeyPlayReceiver mStopOnkeyPlayReceiver;

	/**
	 * 从外界调用这个方法;
	 * 
	 * @param ctx
	 * @param iPlayListener
	 * @return
	 */
	public static synchronized OneKeyPlayCore getInstance(Context ctx,
			IPlayListener iPlayListener) {

		if (null == instance) {

			// 对象创建
			instance = new OneKeyPlayCore(ctx, iPlayListener);
		} else {
			// 改变对象外 内部引用的attribute；
			try {
				// Android throws IllegalArgumentException when the receiver is not registered on
				// the old context; it is swallowed so rebinding goes on.
				instance.unregistReceiver();
			} catch (IllegalArgumentException e) {
				// not registered on the previous context
			}
			// The old context and listener are replaced, so only the latest caller gets callbacks
			// and toasts.
			instance.ctx = ctx;
			instance.mIPlayListener = iPlayListener;
		}

		// Runs on every call with the current context, after leaving the previous one; destroy()
		// unregisters from the context held at that time.
		instance.registReceiver();

		return instance;
	}

	/**
	 * 构造方法
	 * 
	 * @param ctx
	 * @param iPlayListener
	 */
	private OneKeyPlayCore(Context ctx, IPlayListener iPlayListener) {
		this.ctx = ctx;
		this.mIPlayListener = iPlayListener;

	}

	public synchronized void onPlayNext(){
	}



	/**
	 * 开始播放列表
	 * 
	 * @param convertList
	 */
	public synchronized void startPlay(List<TeachEntity> convertList) {
		Loger.d("onkeyplay.startPlay", "isPlaying: " + this.isPlaying);

		// Null, empty or already-playing requests are ignored; the items are copied into the
		// queue, so later changes to the caller's list do not affect it.
		if (convertList != null && convertList.size() > 0 && !this.isPlaying) {

			this.isPlaying = true;
			this.playList.clear();
			this.playList.addAll(convertList);

		    onPlayNext();
		}

	}


	@Override
	public void onPlayComplete(TeachEntity t) {
		// Completions that arrive after stopPlay or finish are dropped here, before the lock is
		// taken.
		if (this.isPlaying) {

			synchronized (this) {
				this.playList.remove(0);

				if (this.playList.size() > 0) {

					onPlayNext();

				} else {

					// An emptied queue ends through onCanceled, which calls finish and so notifies
					// the listener.
					onCanceled();

				}
			}
		}

	}

	/**
	 * 停止语音提示
	 */
	public synchronized void stopPlay() {
		Loger.d("onkey.OneKeyPlayCore.stopPlay", "stopPlay");
		if (this.isPlaying) {

			if (this.playList.size() > 0) {

				this.playList.clear();

			}

			// Unlike finish, this path does not call the listener's onStopPlay.
			this.isPlaying = false;

		}

	}

	/**
	 * 执行取消方法实现：结束播放，清空播放列表并通知监听者
	 */
	@Override
	public void onCanceled() {
		finish();

		Loger.d("onkeyplay", "onCanceled");
	}

	@Override
	public void onPausePlay() {
	}

	/**
	 * 结束播放
	 */
	public void finish() {

		synchronized (this) {

			playList.clear();

			this.isPlaying = false;

			if (this.mIPlayListener != null) {
				// The listener runs while this instance is still locked.
				this.mIPlayListener.onStopPlay();

			}

		}

	}


	public IPlayListener getmIPlayListener() {
		return mIPlayListener;
	}

	public void setmIPlayListener(IPlayListener mIPlayListener) {
		this.mIPlayListener = mIPlayListener;
	}

	@Override
	public void onException(String msg) {

		UIHelper.toastMessage(ctx, msg);

		finish();
	}


	public Context getCtx() {
		return ctx;
	}

	/**
	 * Returns the live queue itself, not a copy.
	 */
	public List<TeachEntity> getPlaylist() {
		return playList;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	private void registReceiver() {

		if (mStopOnkeyPlayReceiver == null) {
			mStopOnkeyPlayReceiver = new StopOnkeyPlayReceiver(this);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dortaren.cloud.action.stoponkeyplay");
		ctx.registerReceiver(mStopOnkeyPlayReceiver, filter);

	}

	private void unregistReceiver() {

		// Unregisters from the context held now; getInstance and destroy both catch the exception
		// Android throws if it is not registered there.
		if (mStopOnkeyPlayReceiver != null) {
			ctx.unregisterReceiver(mStopOnkeyPlayReceiver);
		}

	}


	/**
	 * 释放资源方法
	 *
	 */
	public void destroy() {

		// stopPlay runs first; an exception from either step is printed and not rethrown.
		try {
			stopPlay();
			unregistReceiver();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
