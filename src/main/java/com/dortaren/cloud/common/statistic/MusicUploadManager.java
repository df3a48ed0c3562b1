/*
 * Builds one JSON log entry per music event and posts it through
 * HttpUtil.getCDPostUploadLogResult. The two song events share songJson for action, user id,
 * title, artist and a 0/1 local flag. The recommendation click adds the index, a copy of the
 * server's public map and the clicked entry's song and singer. Each call creates a fresh result
 * listener bound to the shared context and handler.
 */
package com.dortaren.cloud.common.statistic;

import android.content.Context;
import android.os.Handler;

import com.dortaren.cloud.common.statistic.netlistener.MyUploadMusicMachineLearningServerListener;
import com.dortaren.cloud.common.statistic.netlistener.MyUploadUserMusicDateServerListener;
import com.dortaren.cloud.music.Song;
import com.dortaren.cloud.music.entity.UserSelectParseEntity;
import com.dortaren.cloud.music.entity.UserSlectInfoEntity;
import com.dortaren.cloud.net.HttpUtil;
import com.dortaren.cloud.util.Param;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 音乐统计上传：歌曲播放时长、用户点选的歌曲、智能推荐列表的点击项。
 * 每条记录为一个JSON字符串，经日志接口(HttpUtil.getCDPostUploadLogResult)上传。
 */
public class MusicUploadManager {
	/**
	 * Used both for the upload request and for each result listener.
	 */
	private Context ctx;
	/** 上传结果监听器发消息用（2700 为上传异常） */
	private Handler handler;

	public MusicUploadManager(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	/** 上传一首歌已播放的时长（毫秒）；没有歌曲时不上传 */
	public void uploadSongPlayedDuration(Song song) {
		if (song == null) {
			return;
		}
		try {
			JSONObject json = songJson("music_played_duration", song);
			// Adds the played time to the shared fields from songJson.
			json.put("duration", song.getCurrenDuration());
			upload(json.toString(), new MyUploadUserMusicDateServerListener(ctx, handler));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 上传用户在歌曲列表中点选的歌曲 */
	public void uploadUserClickedSong(Song song) {
		if (song == null) {
			return;
		}
		try {
			upload(songJson("music_user_clicked", song).toString(),
					new MyUploadUserMusicDateServerListener(ctx, handler));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 上传智能推荐列表中被点击的一项（序号及其歌曲、歌手），连同服务器给出的public部分 */
	public void upLoadMahineLearningItemClick(UserSlectInfoEntity info, int position) {
		if (info == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("action", "music_machine_learning_click");
			json.put("userid", Param.strUserId);
			json.put("index", position);
			// Copies the map entry by entry into a nested "public" object; the key is left out
			// when the map is null.
			if (info.mPublicPartParseEntity != null) {
				JSONObject publicPart = new JSONObject();
				for (Map.Entry<String, Object> entry : info.mPublicPartParseEntity.entrySet()) {
					publicPart.put(entry.getKey(), entry.getValue());
				}
				json.put("public", publicPart);
			}
			// An index outside the list still uploads the click, just without song and singer.
			// With position 5 and 3 entries, only action, userid, index and public are sent.
			if (info.mUserSelectParseEntities != null && position >= 0
					&& position < info.mUserSelectParseEntities.size()) {
				UserSelectParseEntity item = info.mUserSelectParseEntities.get(position);
				if (item.mClickInfoParseEntity != null) {
					json.put("song", item.mClickInfoParseEntity.song);
					json.put("singer", item.mClickInfoParseEntity.singer);
				}
			}
			upload(json.toString(), new MyUploadMusicMachineLearningServerListener(ctx, handler));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private JSONObject songJson(String action, Song song) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("action", action);
		json.put("userid", Param.strUserId);
		json.put("song", song.mTitle);
		json.put("singer", song.mArtist);
		// The server receives local as 1 or 0 rather than a boolean.
		json.put("local", song.isLocalMusic() ? 1 : 0);
		return json;
	}

	private void upload(String content, com.dortaren.cloud.net.RequestListener listener) {
		// Every event goes to the same log endpoint; only the JSON action field tells them apart.
		HttpUtil.getCDPostUploadLogResult(ctx, content, listener, false);
	}
}
