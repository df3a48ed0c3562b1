/*
 * Plays one AudioPlayTask at a time through a single Android MediaPlayer and coordinates with
 * other components over the default EventBus. onPlay picks the task and startPlay posts its
 * MsgIntentInfo and starts playback. stopPlay or onCompletion release the player, repost that
 * message as AUDIO_PLAY_END when isNotifyOtherResume is set, call the listener and clear the task.
 * MsgIntentInfo events from other sources and String tag events stop playback; isPlaying, mPlayer
 * and audioTask are the state all these paths share.
 */
package com.dortaren.cloud.common.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MyMediaPlayer implements MediaPlayer.OnCompletionListener {
	private MediaPlayer mPlayer;
	private boolean isPlaying = false;
	private AudioPlayTask audioTask;
	private Context ctx;
	EventBus bus;
	//用来保存，非当前播放的语言发起的 语言录制 或 语言查询。
	MsgIntentInfo tempMsg; 

	public boolean isPlaying() {
		return isPlaying;
	}

	
	
	public MyMediaPlayer(Context ctx) {
		super();
		this.ctx = ctx;
		bus = EventBus.getDefault();
		 bus.register(this);
	}



	//普通本地 播放语言
	public void onPlay(int resID,IAudioPlayListener listener) {
		// Posts an AUDIO_PLAY_BEGIN message on start, unlike onPlayLocalResource, whose null
		// message means nothing is posted on start or stop.
		onPlay(new MediaSource(resID),listener,new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN,MsgAuthorIdentity.AUDIO_PLAY),"default");
	}
	
	//从App自带的语音资源 ,例如：按一次录音
	public void onPlayLocalResource(int resID,IAudioPlayListener listener) {
		onPlay(new MediaSource(resID),listener,null,"default");
	}
	
	public void onPlay(File path ,IAudioPlayListener listener,MsgIntentInfo msgInfo,String tag) {
		AudioPlayTask audioTask=new AudioPlayTask(new MediaSource(path),listener,msgInfo,tag);
		onPlay(audioTask);
	}
	
	public void onPlay(File path ,IAudioPlayListener listener,String tag) {
		onPlay(new MediaSource(path),listener,new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN,MsgAuthorIdentity.AUDIO_PLAY),tag);
	}
	
	/**
	 * 播放语音文件，使用默认tag
	 */
	public void onPlay(File path ,IAudioPlayListener listener) {
		onPlay(new MediaSource(path),listener,new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN,MsgAuthorIdentity.AUDIO_PLAY),"default");
	}

	public void onPlay(MediaSource source, IAudioPlayListener listener,
			MsgIntentInfo msgIntentInfo,String tag) {
		
		onPlay(new AudioPlayTask(source, listener,  msgIntentInfo,tag));
	}

	public void onPlay(AudioPlayTask audioTask) {

		// The lock is the passed task object, so it only serializes calls made with that same
		// task; startPlay itself locks this player.
		synchronized (audioTask) {
			Loger.d("audio.onPlay",
					"this.audioTask: " + this.audioTask + " | audioTask: "
							+ audioTask + " | isPlaying: " + isPlaying);
			if (isPlaying) {
				if (this.audioTask != null
						&& this.audioTask.getListener() == audioTask
								.getListener()) {
					// 再次点击同一条语音时只停止播放
					stopPlay("MyMediaPlayer.onPlay");
				} else {
					// stopPlay clears this.audioTask and notifies the old task's listener, so the
					// new task is stored after it and before startPlay, which reads the field to
					// post its message.
					stopPlay("MyMediaPlayer.onPlay");
					this.audioTask = audioTask;
					startPlay(audioTask);
				}
			} else {
				this.audioTask = audioTask;
				startPlay(audioTask);
			}
		}

	}

	/**
	 * Any failure, such as an unreadable file, is printed and leaves isPlaying false and the
	 * listener's startPlay uncalled.
	 */
	private synchronized void startPlay(AudioPlayTask audioTask) {
		// 根据当前录制的是报工上报组件，还是查询组件，发送相应的消息。
		notifyPauseAudio();

		try {
			MediaSource mediaSource = audioTask.getTask();
			if (mediaSource.getmFile() != null) {
				mPlayer = new MediaPlayer();
				FileInputStream fis = new FileInputStream(
						mediaSource.getmFile());

				try {
					mPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
				mPlayer.prepare();
			} else {
				// MediaPlayer.create returns an already prepared player, so only the file branch
				// calls prepare.
				mPlayer = MediaPlayer.create(ctx, mediaSource.getResID());
			}
			//设置播放的声音
			mPlayer.setVolume(1, 1);
			mPlayer.start();
			Loger.d("audio.onPlay", "--------start-------");
			mPlayer.setOnCompletionListener(this);
			if (audioTask.getListener() != null) {
				audioTask.getListener().startPlay();
			}
			isPlaying = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void notifyPauseAudio() {
			 if(audioTask!=null){
			     if(audioTask.getMsgInfo()!=null)
				 bus.post(audioTask.getMsgInfo());
			 } 
	}

	/**
	 * Reuses the message posted at start, changing its type to AUDIO_PLAY_END in place before
	 * reposting it.
	 */
	private void notifyResumeAudio() {
	
		 if(audioTask!=null){
		     if(audioTask.getMsgInfo()!=null){
		    	 MsgIntentInfo msg=audioTask.getMsgInfo();
		    	 msg.setIntentType(MsgIntentType.AUDIO_PLAY_END);
		    	 if(msg.isNotifyOtherResume()){
		    		 bus.post(msg);
		    	 }
		     }
			}

	}
	
	/**
	 * When the flag says playing but no task is set, only the flag is reset. tag must be non-null.
	 */
	public void stopPlayByTag(String tag){
		 if(isPlaying){
			 if(audioTask==null){
				 isPlaying=false;
				 return;
			 }
			 if(tag.equals(audioTask.getTag()))
	    	stopPlay("MyMediaPlayer.stopPlayByTag.tag:"+tag);
		 }
 
	 } 
	

	public void stopPlay(String source) {
		Loger.d("audio.onPlay", "stopPlay:source:" + source
				+ " , stopPlay:mPlayer!=null:" + (mPlayer != null));
		// With no player nothing happens: the listener is not told and audioTask is kept.
		if (mPlayer != null) {
			try {
				mPlayer.stop();
				mPlayer.release();
			} catch (Exception e) {
				if (mPlayer != null) {
					mPlayer.release();
				}
			}
			mPlayer = null;
			isPlaying = false;
			// The resume message goes out before audioTask is cleared, because notifyResumeAudio
			// reads that field.
			notifyResumeAudio();
			if (audioTask != null) {
				if (audioTask.getListener() != null) {
					audioTask.getListener().stopPlay();
				}
				audioTask = null;
			}
		}
	}

	public synchronized MediaPlayer getPlayer() {
		return mPlayer;
	}

	public int getMediaDuration(File path) {

		// Returns the duration in milliseconds, or 0 if the file cannot be prepared.
		// A probe player of its own, so the one playing (mPlayer) is left alone.
		MediaPlayer probe = new MediaPlayer();
		FileInputStream fis = null;
		int iRet = 0;

		try {
			fis = new FileInputStream(path);
			probe.setDataSource(fis.getFD());
			probe.prepare();

			iRet = probe.getDuration();

		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			probe.release();
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return iRet;
	}

	/**
	 * Frees the finished player; mPlayer is cleared only if it is that same object, so a newer
	 * player stays. The listener gets onPlayComplete rather than stopPlay.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		if (mPlayer == mp) {
			mPlayer = null;
		}
		notifyResumeAudio();
		isPlaying = false;
		if (audioTask != null) {
			if (audioTask.getListener() != null) {
				audioTask.getListener().onPlayComplete(audioTask);
				Loger.d("audio.onPlay", "------onCompletion------");
			}
			audioTask = null;
		}
	}
	
	// MsgIntentType.AUDIO_PLAY_END  The audio pause the original audio play  
	public void onEvent(MsgIntentInfo msgInfo) {
		// EventBus delivers every posted MsgIntentInfo here, this player's own included; those
		// carry AUDIO_PLAY as source and skip the first branch.
		if(msgInfo!=null){
			
			//别人发起的语言录制，当你的语音正在播放的时候，需要停止语言播放。保存这次放的语言录制消息
			if(msgInfo.getSourceIdentity()!=MsgAuthorIdentity.AUDIO_PLAY){
				// A hand-over notice replaces the stored message only when the stored one names
				// the sender as its changeAuthorTo; with nothing stored it falls to the else
				// branch and stops playback like any other request.
				if(msgInfo.getIntentType()==MsgIntentType.AUDIO_IDENTITY_CHANGETO_ANOTHER&&tempMsg!=null){
					if(tempMsg.getChangeAuthorTo()==msgInfo.getSourceIdentity()){
					tempMsg=msgInfo;
					}
					
				}else{
					if(msgInfo.getIntentType()==MsgIntentType.AUDIO_PLAY_END){
						tempMsg=null;
					}else{
						tempMsg=msgInfo;
						stopPlay("MyMediaPlayer.onEvent.msgInfo1:"+msgInfo);
					}
				}
			 
			}
			
			// A finished search clears the stored message; if the branch above already stopped,
			// this stopPlay finds no player and does nothing.
			if(msgInfo.getSourceIdentity()==MsgAuthorIdentity.NET_SEARCH_END&&msgInfo.getIntentType()==MsgIntentType.NET_SEARCH_END){
				tempMsg=null;
				 stopPlay("MyMediaPlayer.onEvent.msgInfo2:"+msgInfo);
			}
		}
		
	}
	/**
	 * audioTask is null once playback stops or completes, so call this only while a task is set.
	 */
	public String getEventTag(){
		return audioTask.getTag();
	}
	
	/**
	 * Any String posted on the default bus arrives here; an empty or null tag is ignored.
	 */
	public void onEvent(String tag) {
		Loger.d("bus.MyMediaPlayer.onEvent.String","tag: "+tag);
		if(!TextUtils.isEmpty(tag))
		stopPlayByTag(tag);
	}
}
