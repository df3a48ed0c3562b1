/* Stand-in for the Baidu music SDK's MusicManager: looks a song up by id with its playable files. */
package com.baidu.music.onlinedata;

import com.baidu.music.model.Music;

public class MusicManager {
	MusicManager() {
	}

	/** Blocking look-up (call it off the main thread, as the app does); null for an unknown id. */
	public Music getMusicSync(long musicId, int type, String rate) {
		return Catalogue.byId(musicId);
	}
}
