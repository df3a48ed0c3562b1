package com.dortaren.cloud.common.statistic;

import com.dortaren.cloud.music.Song;
import com.dortaren.cloud.util.Param;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builds the JSON bodies of the statistic log uploads.
 */
public final class StatisticJsonFactory {

	/**
	 * The device's local songs: {"action":"music_local_list","userid":..,"list":[{"song","singer"}]}.
	 * "" when there are no songs (nothing to upload).
	 */
	public static String getMusicLocalList(ArrayList<Song> songs) {
		if (songs == null || songs.isEmpty()) {
			return "";
		}
		try {
			JSONArray list = new JSONArray();
			for (Song song : songs) {
				JSONObject item = new JSONObject();
				item.put("song", song.mTitle == null ? "" : song.mTitle);
				item.put("singer", song.mArtist == null ? "" : song.mArtist);
				list.put(item);
			}
			JSONObject json = new JSONObject();
			json.put("action", "music_local_list");
			json.put("userid", Param.strUserId);
			json.put("list", list);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
