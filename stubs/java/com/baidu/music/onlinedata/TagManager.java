/* Stand-in for the Baidu music SDK's TagManager: the songs of a tag ("伤感", "摇滚" ...); the reply comes to the listener on the main thread. */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.music.model.MusicList;
import com.baidu.music.model.TagList;

public class TagManager {
	public interface TagListener {
		void onGetTagList(TagList tagList);

		void onGetTagMusicList(MusicList musicList);
	}

	TagManager() {
	}

	public void getMusicListAsync(Context context, String tag, int pageNo, int pageSize, final TagListener listener) {
		final MusicList list = new MusicList();
		list.mItems = Catalogue.page(Catalogue.byTag(tag), pageNo, pageSize);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTagMusicList(list);
				}
			}
		});
	}
}
