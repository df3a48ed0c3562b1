/*
 * Base bubble for audio results: it copies the result's search string and builds an AudioPlayCore
 * over the bubble view and result, with this bubble as its listener. play() hands off to that
 * core. The resource manager and bubble type are forwarded to the core by their setters, so both
 * must be set through them. The listener callbacks are empty here for subclasses to fill. Tapping
 * the portrait opens SettingActivity.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.audio.AudioPlayCore;
import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.AudioResManager;
import com.dortaren.cloud.common.audio.AudioState;
import com.dortaren.cloud.common.audio.IAudioPlayAndStateListener;
import com.dortaren.cloud.parse.net.AudioResultEntity;
import com.dortaren.cloud.ui.SettingActivity;

public class AudioBubbleEntity extends BaseBubbleEntity implements
		View.OnClickListener, IAudioPlayAndStateListener {

	/** 结果实体类 */
	protected AudioResultEntity mAudioResultEntity;
	/** 音频资源管理器 */
	protected AudioResManager mAudioResManager;
	/** 音频播放器 */
	protected AudioPlayCore mAudioPlayCore;

	public AudioBubbleEntity(Context mContext,
			AudioResultEntity mAudioResultEntity, int layoutID) {
		super(mContext, layoutID);
		this.mAudioResultEntity = mAudioResultEntity;
		// mAudioResManager is not set yet at this point, so the play core below is built with a
		// null manager.
		strSearchResult = mAudioResultEntity.getStrSearchResult();
		// 初始化
		mAudioPlayCore = new AudioPlayCore(mContext, convertView,
				mAudioResultEntity, mAudioResManager, this);
		// iv_portrait comes from the parent; only the portrait gets this bubble's click listener
		// here.
		registListener();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	private void registListener() {
		iv_portrait.setOnClickListener(this);
	}

	/**
	 * 开始播放语音气泡
	 * 
	 */
	protected void startPlayBubbleAudio() {
		// Playback runs through the AudioPlayCore built in the constructor or given to
		// setmAudioPlayCore.
		mAudioPlayCore.startPlayBubbleAudio();
	}

	@Override
	public void startPlay() {

	}

	@Override
	public void stopPlay() {

	}

	@Override
	public void onPlayComplete(AudioPlayTask task) {
		// stopPlay is empty here, so this only matters when a subclass overrides stopPlay.
		stopPlay();
	}

	public AudioResultEntity getmAudioResultEntity() {
		return mAudioResultEntity;
	}

	public void setmAudioResultEntity(AudioResultEntity mAudioResultEntity) {
		this.mAudioResultEntity = mAudioResultEntity;
	}

	public AudioResManager getmAudioResManager() {
		return mAudioResManager;
	}

	public void setmAudioResManager(AudioResManager mAudioResManager) {
		this.mAudioResManager = mAudioResManager;
		// This forward is how the play core gets a manager, since it received null at
		// construction.
		mAudioPlayCore.setmAudioResManager(mAudioResManager);
	}

	@Override
	public void handleResult(String searchResult) {

	}

	@Override
	protected void play() {
		startPlayBubbleAudio();
	}

	public AudioPlayCore getmAudioPlayCore() {
		return mAudioPlayCore;
	}

	public void setmAudioPlayCore(AudioPlayCore mAudioPlayCore) {
		// Swaps the core used by play, setmBubbleType and setmAudioResManager from this call on.
		this.mAudioPlayCore = mAudioPlayCore;
	}

	@Override
	public void setmBubbleType(BubbleType mBubbleType) {
		super.setmBubbleType(mBubbleType);
		// The type is set on this bubble and on the play core so both stay in step.
		mAudioPlayCore.setmBubbleType(mBubbleType);
	}

	@Override
	public void onUpdatePlayState(AudioState state) {

	}

	@Override
	public void onPlayException(String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the portrait is handled; it opens SettingActivity from the bubble's context.
		case R.id.iv_portrait:
			Intent intent = new Intent(mContext, SettingActivity.class);
			mContext.startActivity(intent);
		}
	}

}
