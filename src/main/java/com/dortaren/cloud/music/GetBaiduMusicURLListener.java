/*
 * Callback receiving a resolved play path together with its source Music.
 */
package com.dortaren.cloud.music;

import com.baidu.music.model.Music;

public interface GetBaiduMusicURLListener {
	public void onGetURLResult(String path,Music music);
}
