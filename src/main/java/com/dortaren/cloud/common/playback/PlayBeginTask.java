/*
 * Run on its own thread by the completion listener: tells the activity's music player to play the
 * partially downloaded file and makes the listener handle that playback's completion.
 */
package com.dortaren.cloud.common.playback;

import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.AssistActivity;

final class PlayBeginTask implements Runnable
{
	final PlaybackCompletionListener owner;
	
	PlayBeginTask(PlaybackCompletionListener owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		AppLog.logError("MusicTest", "PlayAndDownload:" + "playBegin");
		((AssistActivity)this.owner.context).musicPlayer.playSource(this.owner.filePath);
		((AssistActivity)this.owner.context).musicPlayer.mediaPlayer.setOnCompletionListener(this.owner);
	}
}
