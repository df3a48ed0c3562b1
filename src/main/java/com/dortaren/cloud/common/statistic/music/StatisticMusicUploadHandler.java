/*
 * Builds a JSON list of the local music and posts it to the server only when it is non-empty and
 * differs from the string saved under the "musicList" preference. The reply goes to
 * MyUploadUserMusicDateServerListener, which reports to the given handler.
 */
package com.dortaren.cloud.common.statistic.music;

import android.content.Context;
import android.os.Handler;

import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.statistic.StatisticJsonFactory;
import com.dortaren.cloud.common.statistic.netlistener.MyUploadUserMusicDateServerListener;
import com.dortaren.cloud.net.HttpUtil;

/**
 * @ClassName: StatisticMusicUploadHandler
 * @Description: 上传歌曲列表到服务器 业务逻辑
 */
public class StatisticMusicUploadHandler {
	/**
	 * @Title: uploadMusicListToServer
	 * @Description: 上传歌曲列表，与上次保存的列表相同时不上传
	 * @return 歌曲列表json
	 */
	public static String uploadMusicListToServer(Context ctx, Handler handler) {
		String infoStr =StatisticJsonFactory.getMusicLocalList(PhoneFeatureUtil.localMusicList);
		// Reads as an empty string when nothing is saved yet, so the first non-empty list always
		// counts as different and is sent.
		String startVersion = SharedPrefUtils.readStringFromSharedPref(ctx, "musicList", "");
		if (infoStr != null && !infoStr.equals("") && !startVersion.equals(infoStr)) {
			HttpUtil.getCDPostUploadLogResult(ctx, infoStr, new MyUploadUserMusicDateServerListener(ctx, handler),
					false);
		}
		// The JSON is returned whether it was sent or not, and this includes null or empty
		// results.
		return infoStr;
	}
}
