/* Stand-in for the Baidu music SDK's SearchResult: the songs a keyword search found. */
package com.baidu.music.model;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {
	public List<Music> mItems = new ArrayList<Music>();
}
