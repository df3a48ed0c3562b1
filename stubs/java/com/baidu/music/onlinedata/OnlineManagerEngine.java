/* Stand-in for the Baidu music SDK's OnlineManagerEngine: hands out the managers of the online library (here the local Catalogue). */
package com.baidu.music.onlinedata;

import android.content.Context;

public class OnlineManagerEngine {
	private static OnlineManagerEngine instance;

	private OnlineManagerEngine() {
	}

	public static synchronized OnlineManagerEngine getInstance(Context context) {
		if (instance == null) {
			instance = new OnlineManagerEngine();
		}
		return instance;
	}

	public MusicManager getMusicManager(Context context) {
		return new MusicManager();
	}

	public SearchManager getSearchManager(Context context) {
		return new SearchManager();
	}

	public TagManager getTagManager(Context context) {
		return new TagManager();
	}

	public TopListManager getTopListManager(Context context) {
		return new TopListManager();
	}
}
