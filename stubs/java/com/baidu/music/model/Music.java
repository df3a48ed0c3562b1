/* Stand-in for the Baidu music SDK's Music: one song of the online library, with the fields the app reads. */
package com.baidu.music.model;

import java.util.ArrayList;
import java.util.List;

public class Music {
	public String mId;
	public String mTitle;
	public String mArtist;
	public String mAlbumTitle;
	public String mPicSmall;
	public String mPicBig;
	public String mPicHuge;
	public String mPicPremium;
	public String mDescription;
	public String mLrcLink;
	/** The playable files; filled only by MusicManager.getMusicSync, as in the SDK. */
	public List<MusicFile> mItems = new ArrayList<MusicFile>();

	public List<MusicFile> getItems() {
		return mItems;
	}
}
