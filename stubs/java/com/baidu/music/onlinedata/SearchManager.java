/* Stand-in for the Baidu music SDK's SearchManager: keyword search of the library; the reply comes to the listener on the main thread. */
package com.baidu.music.onlinedata;

import android.os.Handler;
import android.os.Looper;

import com.baidu.music.model.SearchResult;
import com.baidu.music.model.SearchSuggestion;

public class SearchManager {
	public interface SearchListener {
		void onGetSearchSuggestion(SearchSuggestion suggestion);

		void onSearchAlbumPicture(String albumPicture);

		void onSearchArtistAvatar(String artistAvatar);

		void onSearchLyric(String lyric);

		void onSearchMusic(SearchResult result);
	}

	SearchManager() {
	}

	public void searchMusicAsync(String query, int pageNo, int pageSize, final SearchListener listener) {
		final SearchResult result = new SearchResult();
		result.mItems = Catalogue.page(Catalogue.search(query), pageNo, pageSize);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onSearchMusic(result);
				}
			}
		});
	}
}
