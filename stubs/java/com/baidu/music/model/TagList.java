/* Stand-in for the Baidu music SDK's TagList: the names of the music tags. */
package com.baidu.music.model;

import java.util.ArrayList;
import java.util.List;

public class TagList {
	public List<String> mItems = new ArrayList<String>();

	public List<String> getItems() {
		return mItems;
	}
}
