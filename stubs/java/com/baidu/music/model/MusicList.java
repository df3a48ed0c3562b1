/* Stand-in for the Baidu music SDK's MusicList: the songs of a tag or a chart. */
package com.baidu.music.model;

import java.util.ArrayList;
import java.util.List;

public class MusicList {
	public List<Music> mItems = new ArrayList<Music>();

	public List<Music> getItems() {
		return mItems;
	}
}
