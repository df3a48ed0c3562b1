/*
 * Reads the reply's "list" array into multiMusicList, one Song per entry with only title and
 * artist set from its "song" and "singer" keys.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;

import com.dortaren.cloud.music.Song;
import com.dortaren.cloud.parse.net.TextResultEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicListEntity extends MusicEntity {

	public MusicListEntity(Context mContext, TextResultEntity mTextResultEntity,
			int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
	}

	@Override
	protected int parseMusicList(String searchResult) {
		int result = 2;
		JSONObject jsonObject ;
		// Parse errors are printed rather than thrown, so entries read before a bad one stay in
		// multiMusicList. The method returns 2 in every case.
		try {
			jsonObject = new JSONObject(searchResult);
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			JSONObject jsonObject_song;
			for(int i = 0; i < jsonArray.length(); i ++){
				jsonObject_song = jsonArray.getJSONObject(i);
				String songName = jsonObject_song.getString("song");
				String singer = jsonObject_song.getString("singer");
				Song song = new Song();
				song.mTitle = songName;
				song.mArtist = singer;
				multiMusicList.add(song);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
