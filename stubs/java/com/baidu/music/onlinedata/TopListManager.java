/* Stand-in for the Baidu music SDK's TopListManager: the songs of a chart by its type id; the reply comes to the listener on the main thread. */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.music.model.MusicList;
import com.baidu.music.model.TopListDescriptionList;

public class TopListManager {
	public interface TopListListener {
		void onGetDescriptionList(TopListDescriptionList descriptionList);

		void onGetTopList(MusicList topList);
	}

	TopListManager() {
	}

	public void getTopListAsync(Context context, String listType, int pageNo, int pageSize, final TopListListener listener) {
		final MusicList list = new MusicList();
		list.mItems = Catalogue.page(Catalogue.byChart(listType), pageNo, pageSize);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTopList(list);
				}
			}
		});
	}
}
