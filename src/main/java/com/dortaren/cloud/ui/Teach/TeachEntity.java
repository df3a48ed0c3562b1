/*
 * Holds one entry of the teach list: question and answer text, answer and knowledge ids, author,
 * time, support and reject counts kept as strings, and whether the current user has already
 * supported or opposed it. Voice entries play through an AudioPlayCore injected with
 * setmAudioPlayCore, and every audio method here checks it for null and then only logs or returns.
 * Of the audio listener callbacks, only onUpdatePlayState has a body: it records the latest state
 * so that getState can report it.
 */
package com.dortaren.cloud.ui.Teach;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.audio.AudioPlayCore;
import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.AudioState;
import com.dortaren.cloud.common.audio.IAudioPlayAndStateListener;
import com.dortaren.cloud.common.voice.TextReadManager;

public class TeachEntity implements IAudioPlayAndStateListener {
	String answer;
	String question = "";
	String answerid;
	String knowledgeId;
	String time;
	String audioanswer;
	UserEntity user;
	/**
	 * Only entries flagged as voice items start playback in startPlayEntityAudio; the flag
	 * defaults to false.
	 */
	boolean isVoiceItem = false;
	boolean isSystemAnswer;// 是否是系统自带的知识
	String supportNum;
	String rejectNum;
	/**
	 * The support and oppose flags have plain setters; nothing here keeps them exclusive or
	 * changes the counts.
	 */
	boolean isHaveSupport = false;
	boolean isHaveOppse = false;
	String duration;
	AudioPlayCore mAudioPlayCore;
	TextReadManager mVoiceReadManager;
	/**
	 * Starts at AIDL and changes only when the audio side calls onUpdatePlayState.
	 */
	private AudioState audioState = AudioState.AIDL;

	public String getAnswerid() {
		return answerid;
	}

	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}

	public boolean isHaveSupport() {
		return isHaveSupport;
	}

	public void setHaveSupport(boolean isHaveSupport) {
		this.isHaveSupport = isHaveSupport;
	}

	public boolean isHaveOppose() {
		return isHaveOppse;
	}

	public void setHaveOppose(boolean isHaveOppse) {
		this.isHaveOppse = isHaveOppse;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getknowledgeId() {
		return knowledgeId;
	}

	/**
	 * The parameter named queId is stored as the knowledge id.
	 */
	public void setknowledgeId(String queId) {
		this.knowledgeId = queId;
	}

	public String getAudioanswer() {
		return audioanswer;
	}

	public void setAudioanswer(String audioanswer) {
		this.audioanswer = audioanswer;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public UserEntity getUser() {
		return user;
	}

	public void setUser(UserEntity accountPerson) {
		this.user = accountPerson;
	}

	public boolean isVoiceItem() {
		return isVoiceItem;
	}

	public void setVoiceItem(boolean isVoiceItem) {
		this.isVoiceItem = isVoiceItem;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isSystemAnswer() {
		return isSystemAnswer;
	}

	public void setSystemAnswer(boolean isSystemAnswer) {
		this.isSystemAnswer = isSystemAnswer;
	}

	public String getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}

	public String getRejectNum() {
		return rejectNum;
	}

	public void setRejectNum(String rejectNum) {
		this.rejectNum = rejectNum;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	@Override
	public void startPlay() {

	}

	@Override
	public void stopPlay() {

	}

	@Override
	public void onUpdatePlayState(AudioState state) {
		audioState = state;
	}

	@Override
	public void onPlayComplete(AudioPlayTask task) {

	}

	@Override
	public void onPlayException(String msg) {

	}

	public AudioPlayCore getmAudioPlayCore() {
		return mAudioPlayCore;
	}

	public void setmAudioPlayCore(AudioPlayCore mAudioPlayCore) {
		this.mAudioPlayCore = mAudioPlayCore;
	}

	public void setVoiceReadManager(TextReadManager mVoiceReadManager) {
		this.mVoiceReadManager = mVoiceReadManager;
	}

	/**
	 * 开始播放录音
	 * 
	 */
	public void startPlayEntityAudio() {
		// A text entry returns silently; a voice entry with no player core only logs.
		if (isVoiceItem) {
			if (mAudioPlayCore != null) {
				mAudioPlayCore.startPlayBubbleAudio();
			} else {
				Loger.d("onkeyplay.TeachEntity", "语音文件不存在，失败");
			}
		}
	}

	public AudioState getState() {
		return audioState;
	}
	
	public void stopAudioPlayUI() {
		if (mAudioPlayCore != null) {
			// Both stops are sent, so the UI is reset whether the core was still loading or
			// already playing.
			mAudioPlayCore.stopLoadUI();// 如果正在读取，停止读取
			mAudioPlayCore.stopPlayUI();// 如果正在播放，停止
		}
	}

	public void startAudioPlayUI() {
		if (mAudioPlayCore != null) {
			// The log shows the core's own state, which is separate from this entity's audioState
			// field.
			Loger.d("audio.TeachEntity.startAudioPlayUI", "state: " + mAudioPlayCore.getmAudioState());

			mAudioPlayCore.startPlayUI();
		}
	}
}
