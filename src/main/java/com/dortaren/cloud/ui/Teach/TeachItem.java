/*
 * Row model for one taught answer: the answering user, ids, question and answer text, time, vote
 * flags, vote counts as strings and optional audio. The adapter reads it to bind a row and stores
 * an AudioPlayCore in it. The item receives play-state updates and keeps the latest one, so
 * getView can restore the playing or paused UI after recycling. Of the audio listener callbacks,
 * only onUpdatePlayState has a body.
 */
package com.dortaren.cloud.ui.Teach;

import com.dortaren.cloud.common.audio.AudioPlayCore;
import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.AudioState;
import com.dortaren.cloud.common.audio.IAudioPlayAndStateListener;
import com.dortaren.cloud.common.voice.TextReadManager;
import com.dortaren.cloud.logging.AppLog;

public final class TeachItem implements IAudioPlayAndStateListener
{
	TeachUserInfo user;
	String answerId;
	String knowledgeId;
	String answer;
	String question = "";
	/**
	 * Audio length text. Both setNickName and setDuration write it, and getNickName reads it back.
	 */
	String duration;
	AudioPlayCore audioBubble;
	/**
	 * Set only by markAudioStarted and read by hasAudioStarted; the adapter uses it to choose
	 * between the audio bubble and the text answer.
	 */
	boolean hasAudio;
	String audioUrl;
	String time;
	TextReadManager voicePlayer;
	
	/**
	 * Starts at AIDL and is replaced on each onUpdatePlayState; the adapter treats only PLAYING as
	 * playing.
	 */
	private AudioState playState = AudioState.AIDL;  //播放状态
	/**
	 * Set by the presenter before a support request is sent and cleared by onSupportFailed.
	 */
	boolean supported;
	String supportNum;
	/**
	 * Set by the presenter before an oppose request is sent and cleared by onOpposeFailed.
	 */
	boolean opposed;
	String opposeNum;
	boolean shared;
	
	public final void setAudioBubble(AudioPlayCore bubble)
	{
		this.audioBubble = bubble;
	}
	
	@Override
	public final void onUpdatePlayState(AudioState state)
	{
		this.playState = state;
	}

	public final void setUser(TeachUserInfo user)
	{
		this.user = user;
	}
	
	public final void setNickName(String text)
	{
		this.duration = text;
	}
	
	public final void setQuestion(String text)
	{
		this.question = text;
	}
	
	public final void setSupported(boolean supported)
	{
		this.supported = supported;
	}
	
	public final void setOpposed(boolean opposed)
	{
		this.opposed = opposed;
	}

	public final void setKnowledgeId(String text)
	{
		this.knowledgeId = text;
	}
	
	public final void setAudioUrl(String text)
	{
		this.audioUrl = text;
	}
	
	public final void setShared(boolean shared)
	{
		this.shared = shared;
	}
	
	public final void setTime(String text)
	{
		this.time = text;
	}
	
	public final void setSupportNum(String text)
	{
		this.supportNum = text;
	}
	
	public final String getNickName()
	{
		return duration;
	}
	
	public final void setDuration(String text)
	{
		this.duration = text;
	}
	
	public final void setOpposeNum(String text)
	{
		this.opposeNum = text;
	}
	
	public final String getKnowledgeId()
	{
		return knowledgeId;
	}

	public final String getAudioUrl()
	{
		return audioUrl;
	}
	
	public final void setAnswer(String text)
	{
		this.answer = text;
	}
	
	public final String getQuestion()
	{
		return question;
	}
	
	public final TeachUserInfo getUser()
	{
		return user;
	}
	
	public final boolean hasAudioStarted()
	{
		return hasAudio;
	}
	
	public final void markAudioStarted()
	{
		hasAudio = true;
	}
	
	public final String getTime()
	{
		return time;
	}
	
	public final String getSupportNum()
	{
		return supportNum;
	}
	
	public final String getOpposeNum()
	{
		return opposeNum;
	}
	
	public final String getAnswer()
	{
		return answer;
	}
	
	public final boolean isSupported()
	{
		return supported;
	}
	
	public final boolean isOpposed()
	{
		return opposed;
	}
	
	public final AudioState getPlayState()
	{
		return playState;
	}
	
	/**
	 * Does nothing until the adapter has attached a bubble; otherwise it stops both playback and
	 * its UI.
	 */
	public final void pauseAudio()
	{
		if(audioBubble != null)
		{
			audioBubble.stopPlay();
			audioBubble.stopPlayUI();
		}
	}
	
	/**
	 * Calls only the bubble's startPlayUI, with no play call of its own, and does nothing while no
	 * bubble is attached.
	 */
	public final void startAudioPlay()
	{
		if(audioBubble != null)
		{
			AppLog.logDebug("audio.TeachEntity.startAudioPlayUI", "state: "+audioBubble.getmAudioState());
			audioBubble.startPlayUI();
		}
	}

	@Override
	public final void startPlay()
	{
		
	}
	
	@Override
	public final void stopPlay()
	{
		
	}
	
	@Override
	public final void onPlayComplete(AudioPlayTask task)
	{
		
	}
	
	@Override
	public final void onPlayException(String msg)
	{
		
	}
}
