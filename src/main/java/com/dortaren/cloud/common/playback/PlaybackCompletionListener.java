/*
 * Plays a file that is still being downloaded and keeps it going. When the player reports
 * completion, the file's current length is compared with the position reached, and if more audio
 * has arrived since, playback restarts from that position. start2 begins the first playback on a
 * separate thread.
 */
package com.dortaren.cloud.common.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dortaren.cloud.common.music.MusicItem;
import com.dortaren.cloud.ui.AssistActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	Context context = null;	
    Date startTime;
    Date pauseTime;
    Date resumeTime;

    int lastPosition = 0;
	String filePath = "";
	MusicItem music;
	
	PlaybackCompletionListener(Context context, MusicItem music, String filePath) {
	    startTime = Calendar.getInstance().getTime();
	    pauseTime = startTime;
	    resumeTime = startTime;
		this.context = context;
		this.music = music;
		this.filePath = filePath;
	}
  
	public final void start2()
	{
		Thread localThread = new Thread(new PlayBeginTask(this));
		localThread.start();
	}
  
	public final void onCompletion(MediaPlayer mp) {

		try {
			this.startTime = Calendar.getInstance().getTime();
			
			// 当前播放位置
			int currentPosition = ((AssistActivity) this.context).musicPlayer.mediaPlayer.getCurrentPosition();
			
			// 当前播放秒数
			int currentSeconds = toSeconds(currentPosition);

			File tempFile = new File(filePath);
			if (tempFile.exists()) {
				
				// 播放文件播放时长
				MediaPlayer probe = MediaPlayer.create(context, Uri.parse(filePath));
				int duration = probe.getDuration();
				probe.release();

				// More data exists when the file's rounded seconds exceed the position's and over
				// 500 ms remain, e.g. a 40000 ms file stopped at 30000 ms resumes at 30000.
				// Otherwise the file is played from its source again and message 3 goes to the
				// player's handler.
				if ((toSeconds(duration) > currentSeconds) && (duration - currentPosition) > 500) {
					this.pauseTime = Calendar.getInstance().getTime();
					
					((AssistActivity) this.context).musicPlayer.setStateIdle();
					
					((AssistActivity) this.context).musicPlayer.stop();
					
					((AssistActivity) this.context).musicPlayer.reset();
					
					((AssistActivity) this.context).musicPlayer.playSource(filePath);
					
					((AssistActivity) this.context).musicPlayer.seekTo(currentPosition);
					
					((AssistActivity) this.context).musicPlayer.mediaPlayer.setOnCompletionListener(this);
					
					this.resumeTime = Calendar.getInstance().getTime();
				}
				else {
					((AssistActivity) this.context).musicPlayer.playSource(filePath);
					((AssistActivity) this.context).musicPlayer.getHandler().obtainMessage(3).sendToTarget();
				}
			}
		}
		catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/** 四舍五入取整 */
	private static int toSeconds(int miniseconds) {
		
		// Parses the digits after the decimal point of the seconds value as an integer and adds
		// 0.5 before truncating when that integer is 5 or more, e.g. 2500 ms gives 3 and 2400 ms
		// gives 2.
		int out = 0;
		Double hao = Double.valueOf(miniseconds / 1000.0D);
		String str = new StringBuilder(String.valueOf(hao.doubleValue())).toString();
		int yushu = Integer.parseInt(str.substring(str.indexOf(".") + 1));
		
		if (yushu >= 5) {
			out = (int) (hao + 0.5D);
		} else {
			out = (int) (hao.doubleValue());
		}
		return out;
	}
	
}
