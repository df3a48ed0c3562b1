/*
 * Handles a media-play reply by first pausing or stopping the shared player. It then fills
 * musicList_Media, taking the local match already in the player list or the reply's "list" array.
 * That list is copied into the manager's song list and a start message is posted for its first
 * song. When nothing is found, the player list is cleared and a not-found text is shown instead.
 * When manager is null, only the display text is set.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.os.Message;

import com.dortaren.cloud.R;
import com.dortaren.cloud.music.MusicPanelManager;
import com.dortaren.cloud.music.Song;
import com.dortaren.cloud.parse.net.TextResultEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaPlayEntity extends MusicEntity {

	public MediaPlayEntity(Context mContext, TextResultEntity mTextResultEntity,
			int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
	}

	protected void handleCore(String searchResult) throws Exception {
		if (getStrTextOnShow().length() > 0) {
			setStrTextOnShow(getStrTextOnShow());
		} else {
			setStrTextOnShow(MediaPlayEntity.this.mContext
					.getString(R.string.Media_play_success));
		}
		if (manager != null) {
			manager.musicPanelManager.initPwMusicPanel(null);
			// A playing song is paused, and any other non-zero state is stopped, so the player is
			// idle before its song list is replaced.
			if (manager.getIsplaying()) {
				manager.pausePlay();
			}
			else {
				if (manager.getCurState() != 0) {
					manager.stopPlay();
				}
			}
			
			parseMusicList_(searchResult);
			// The start message is sent only for a non-empty list, because sendStartPlayMessage
			// reads index 0.
			if (musicList_Media.size() > 0) {
				manager.getmSongList().clear();
				manager.getmSongList().addAll(musicList_Media);
				sendStartPlayMessage();
			} else {
				manager.getmSongList().clear();
				setStrTextOnShow("暂未找到相关歌曲");
			}
		}
	
		
	}

	/**
	 * Posts to the panel handler with arg1 set to 1 and the first song of the manager's list as
	 * obj; the list must hold at least one song or get(0) throws.
	 */
	public void sendStartPlayMessage() {
		Message msg = MusicPanelManager.getCertainMessage();
		msg.arg1 = 1;
		msg.obj = manager.getmSongList().get(0);
		manager.musicPanelManager.mMusicPanleHandler.sendMessage(msg);
	}

	public ArrayList<Song> musicList_Media = new ArrayList<Song>();

	private void parseMusicList_(String searchResult) throws Exception {
		JSONObject jsonObject = null;
		jsonObject = new JSONObject(searchResult);
		// The song and singer keys are optional; an absent or null value leaves mSongName and
		// mSinger as they were.
		if (!jsonObject.isNull("song")) {
			mSongName = jsonObject.getString("song");
		}
		if (!jsonObject.isNull("singer")) {
			mSinger = jsonObject.getString("singer");
		}

		if (isLocalMusic()) {
			// isLocalMusic put the matching local song into the player's list
			musicList_Media.addAll(manager.getmSongList());
		} else {
			// For online results a missing "list" key throws a JSONException out to handleCore's
			// caller.
			JSONArray array = jsonObject.getJSONArray("list");
			parseJsonArray(array);	
			
		}
	}

	private ArrayList<Song> parseJsonArray(JSONArray mArray) throws Exception {
		JSONObject jsObj = null;
		String songName = "";
		String singer = "";
		String url = "";
		for (int i = 0; i < mArray.length(); i++) {
			jsObj = (JSONObject) mArray.opt(i);
			Song song = new Song();
			 songName = jsObj.getString("songname");
			 singer = jsObj.getString("singer");
			 url = jsObj.getString("url");
			
			// Underscores are stripped from the title, blank fields get placeholder text, and the
			// file name is artist_title unless only the artist was blank. Example: singer "" with
			// songname "a_b" gives file name "ab"; singer "x" with songname "" gives "x_" followed
			// by the title placeholder.
			if(songName.indexOf("_")>-1)
			{
				songName=songName.replace("_", "");
			}
			if(singer.equalsIgnoreCase(""))
			{
				singer="未知歌手";
				if(songName.equalsIgnoreCase(""))
				{
					songName="未知歌曲";
					song.setFileName(singer+"_"+songName);
				}else
				{
					song.setFileName(songName);
				}
			}else
			{
				if(songName.equalsIgnoreCase(""))
				{
					songName="未知歌曲";					
				}
				song.setFileName(singer+"_"+songName);
			}
			song.mArtist = singer;
			song.mTitle = songName;
			song.setUrl(url);
			musicList_Media.add(song);
		}
		return musicList_Media;
	}
}
