/*
 * Holds one music session for the assistant screen. The constructor builds the panel manager
 * first, because its handler is what the searcher, upload manager and control manager post to,
 * then registers on the EventBus. Search and play calls are forwarded to MusicSearcher and
 * MusicControlManager, and the song list and index live in the control manager, not here. onEvent
 * keeps one remembered message in msgInfo, the audio event that paused playback, and only an END
 * from that same source resumes it.
 */
package com.dortaren.cloud.music;

import android.os.Message;

import com.baidu.music.model.Music;
import com.dortaren.cloud.common.statistic.MusicUploadManager;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 音乐管理类：AssistActivity 持有的唯一音乐入口，连接音乐气泡(MusicEntity)、音乐面板(MusicPanelManager)、
 * 百度音乐搜索(MusicSearcher)与播放控制(MusicControlManager)。
 * 其他声音（识别、朗读等）开始时暂停正在播放的音乐，结束时恢复；用户自己操作后不再自动恢复(clearMsgInfo)。
 */
public class MusicManager {
	/** 当前的音乐气泡，搜索结果回调给它 */
	public MusicEntity entity;
	public MusicPanelManager musicPanelManager;
	public MusicControlManager mMusicControlManager;
	/** 非wifi网络下用户已同意播放时为1 */
	public int mAllowedPlayMusicWithoutWifi = 0;
	private MusicSearcher mMusicSearcher;
	private MusicUploadManager mMusicUploadManager;
	/** 使音乐暂停的那次声音事件，其结束时恢复播放 */
	private MsgIntentInfo msgInfo;

	public MusicManager(AssistActivity activity) {
		musicPanelManager = new MusicPanelManager(activity, this);
		mMusicSearcher = new MusicSearcher(activity, musicPanelManager.mMusicPanleHandler, this);
		mMusicUploadManager = new MusicUploadManager(activity, musicPanelManager.mMusicPanleHandler);
		mMusicControlManager = new MusicControlManager(musicPanelManager.mMusicPanleHandler, activity,
				mMusicUploadManager, mMusicSearcher, this);
		// After registration, onEvent receives every MsgIntentInfo posted on the default bus,
		// including this class's own MUSIC_PLAY ones.
		EventBus.getDefault().register(this);
	}

	public MusicEntity getEntity() {
		return entity;
	}

	public void setEntity(MusicEntity entity) {
		this.entity = entity;
	}

	public MusicSearcher getmMusicSearcher() {
		return mMusicSearcher;
	}

	public MusicUploadManager getmMusicUploadManager() {
		return mMusicUploadManager;
	}

	/** 在音乐气泡中列出歌曲供用户选择 */
	public void showSongList(List<Music> musicList) {
		// Without a current music bubble the list is dropped.
		if (entity != null) {
			entity.showSongList(musicList);
		}
	}

	/** 百度搜索：type 见 MusicEntity.search_by_*；isClear 为 true 时以本次结果替换列表 */
	public void searchMusic(int type, String keyword, boolean isClear) {
		// The clear flag is stored on the searcher before the search starts, so it is in place for
		// this search's results.
		mMusicSearcher.setClearList(isClear);
		mMusicSearcher.searchMusic(type, keyword);
	}

	/** 播放用户在列表中选中的网络歌曲（已带播放地址） */
	public void playWebChechedSong(ArrayList<Song> songList) {
		playSongList(songList);
	}

	/** 播放用户在列表中选中的百度歌曲，播放地址在播放时获取 */
	public void playCheckedSong(List<Music> musicList) {
		ArrayList<Song> songList = new ArrayList<Song>();
		// musicList must not be null, since the for-each would throw; order is kept, so index 0 is
		// the first selected song.
		for (Music music : musicList) {
			songList.add(GetBaiduMusicUrlManager.changeMusicToSong(music));
		}
		playSongList(songList);
	}

	/** 以列表方式从第一首开始播放：由音乐面板显示后开始播放 */
	private void playSongList(List<Song> songList) {
		// A null or empty list returns early and leaves the current list and index untouched.
		if (songList == null || songList.isEmpty()) {
			return;
		}
		setmSongList(songList);
		setmCurrentIndex(0);
		// The list and index are set before the message is sent, so the panel handler finds them
		// in place when it starts the first song.
		Message msg = MusicPanelManager.getCertainMessage();
		msg.arg1 = MusicPanelManager.SONGLIST_TO_PLAY;
		msg.obj = songList.get(0);
		musicPanelManager.mMusicPanleHandler.sendMessage(msg);
	}

	public List<Song> getmSongList() {
		return mMusicControlManager.getmSongList();
	}

	public void setmSongList(List<Song> songList) {
		mMusicControlManager.setmSongList(songList);
	}

	public int getCurrentIndex() {
		return mMusicControlManager.getCurrentIndex();
	}

	public void setmCurrentIndex(int index) {
		// Writes the control manager's index field directly; startPlay later plays from this
		// index.
		mMusicControlManager.mIndex = index;
	}

	public Song getCurSong() {
		return mMusicControlManager.getmCurrentPlaySong();
	}

	public int getCurState() {
		return mMusicControlManager.getCurState();
	}

	public boolean getIsplaying() {
		return mMusicControlManager.getCurState() == 4;
	}

	public int getMusicPlayPostion() {
		return mMusicControlManager.getMusicPlayPostion();
	}

	/** 从当前索引开始播放 */
	public void startPlay() {
		mMusicControlManager.startPlay(mMusicControlManager.getCurrentIndex());
	}

	public int pausePlay() {
		return mMusicControlManager.pausePlay();
	}

	public int resumePlay() {
		return mMusicControlManager.resumePlay();
	}

	public int stopPlay() {
		return mMusicControlManager.stopPlay();
	}

	public void seekTo(int seekTime) {
		mMusicControlManager.seekTo(seekTime);
	}

	public void next(boolean fromUserClick) {
		mMusicControlManager.next(fromUserClick);
	}

	public void last(boolean fromUserClick) {
		mMusicControlManager.last(fromUserClick);
	}

	/** 用户已自行暂停或继续播放：之后其他声音结束时不再自动恢复 */
	public void clearMsgInfo() {
		msgInfo = null;
	}

	/**
	 * 其他声音开始时暂停正在播放的音乐并记下来源，同一来源结束时恢复播放；
	 * 来源身份改变时随之更新。
	 */
	public void onEvent(MsgIntentInfo info) {
		// Own MUSIC_PLAY messages are ignored, so the player's BEGIN never pauses itself.
		if (info == null || info.getSourceIdentity() == MsgAuthorIdentity.MUSIC_PLAY) {
			return;
		}
		if (info.getIntentType() == MsgIntentType.AUDIO_PLAY_BEGIN) {
			if (getIsplaying()) {
				// The posted object itself is kept, not a copy, so the identity change below also
				// changes the sender's message object.
				msgInfo = info;
				pausePlay();
			} else if (msgInfo != null && msgInfo.getSourceIdentity() == MsgAuthorIdentity.AIDL) {
				// 识别结束后交给了朗读答案(AIDL)：由接着开始的声音在结束时恢复，同 MusicPlayer.onEvent
				msgInfo = info;
			}
		} else if (info.getIntentType() == MsgIntentType.AUDIO_PLAY_END) {
			// Example: recognition pauses music, so msgInfo's source is RECOGNITION; a TTS END
			// then does nothing, and the RECOGNITION END clears msgInfo and resumes.
			if (msgInfo != null && msgInfo.getSourceIdentity() == info.getSourceIdentity()) {
				msgInfo = null;
				resumePlay();
			}
		} else if (info.getIntentType() == MsgIntentType.AUDIO_IDENTITY_CHANGETO_ANOTHER) {
			if (msgInfo != null && msgInfo.getSourceIdentity() == info.getSourceIdentity()) {
				// The remembered source becomes the new owner, so the END of the identity that
				// took over is the one that resumes playback.
				msgInfo.setSourceIdentity(info.getChangeAuthorTo());
			}
		}
	}
}
