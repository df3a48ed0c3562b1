/*
 * Looks up music through the Baidu music SDK by text search, tag or top-list name and turns the
 * results into a play list. searchMusic starts an asynchronous request, and this class's listener
 * callbacks fill musicList and pass it with searchType to GetBaiduMusicUrlManager on a new thread.
 * Text searches of type 0 or 1 in clear mode first compare the results with the singer and song
 * name on MusicManager's entity, which also receives the tip text and may supply web songs
 * instead. isClearList chooses between replacing the list on each response and collecting one hit
 * per queued query, counted by mSearchindex. Failures send mHandler a message with arg1 = 3.
 */
package com.dortaren.cloud.music;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.SearchResult;
import com.baidu.music.model.SearchSuggestion;
import com.baidu.music.model.TagList;
import com.baidu.music.model.TopListDescriptionList;
import com.baidu.music.onlinedata.OnlineManagerEngine;
import com.baidu.music.onlinedata.SearchManager;
import com.baidu.music.onlinedata.TagManager;
import com.baidu.music.onlinedata.TopListManager;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.fullvoice.MusicFullVoiceEntity;
import com.dortaren.cloud.ui.listener.IMusicSearchCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicSearcher implements SearchManager.SearchListener, TagManager.TagListener,
		TopListManager.TopListListener {

	/**
	 * Collected results handed to changeMusicToSong; the tag and top-list callbacks replace this
	 * reference with the SDK's own item list, so a list obtained earlier from getMusicList may no
	 * longer be the one in use.
	 */
	private List<Music> musicList = new ArrayList<Music>();
	/**
	 * True: each search response replaces the list. False: each response adds one item, and the
	 * list is converted only after the last query in mMusicListForSearch has answered.
	 */
	private boolean isClearList = true;
	private TagManager mTagManager;
	public  static final int GET_URL = 0x00;
	private AssistActivity activity;
	private Handler mHandler;
	private MusicManager mMusicManger ;
	/**
	 * Queries of an append-mode batch; only its size is read here, to detect the last response.
	 */
	private List<Music> mMusicListForSearch = null;
	/**
	 * Counts onSearchMusic responses, raised after every one including failures and reset only by
	 * clearMusicList; with three queued queries the list is converted when the count is 2, on the
	 * third response.
	 */
	private int mSearchindex = 0;
	private IMusicSearchCallBack iMusicSearch = null;
	/**
	 * Type of the last request, set after the async call is started; onSearchMusic checks it and
	 * changeMusicToSong passes it on.
	 */
	private int searchType;
	private static final int PAGE_SIZE =100;
	private static final int SPECIAL_PAGE_SIZE =30;
	private static final int PAGE_NO = 1;

	
	
	private String TAG = "MusicSearcher";
	
	public MusicSearcher(AssistActivity activity,Handler mHandler,MusicManager mMusicManger) {
		super();
		this.activity = activity;
		this.mHandler = mHandler;
		this.mMusicManger = mMusicManger;
	}

	public List<Music> getMusicList() {
		return musicList;
	}


	public List<Music> getmMusicListForSearch() {
		return mMusicListForSearch;
	}

	public void setmMusicListForSearch(List<Music> mMusicListForSearch) {
		this.mMusicListForSearch = mMusicListForSearch;
	}

	public boolean isClearList() {
		return isClearList;
	}

	public void setClearList(boolean isClearList) {
		this.isClearList = isClearList;
	}

	
	/**
	 * Maps a top-list name to the id string passed to getTopListAsync; any unknown name falls back
	 * to "2", the same id as EXTRA_TYPE_HOT_SONGS, and a null name throws NullPointerException.
	 */
	public String parseTopMusicList(String list_name)
	{
		String list_type = "2";
		
		if(list_name.equals("EXTRA_TYPE_BALLADRY_SONGS")) //抒情歌曲
		{
			list_type = "13";
		}
		else if(list_name.equals("EXTRA_TYPE_BILLBOARD_SONGS")) //告示牌音乐排行榜
		{
			list_type = "8";
		}
		else if(list_name.equals("EXTRA_TYPE_DANCE_MUSIC")) //舞曲
		{
			list_type = "10";
		}
		else if(list_name.equals("EXTRA_TYPE_FILM_SONGS")) //影视金曲
		{
			list_type = "14";
		}
		else if(list_name.equals("EXTRA_TYPE_HEGEMONY_SONGS")) //百度流行指数
		{
			list_type = "7";
		}
		else if(list_name.equals("EXTRA_TYPE_HITTO_CHINESE_SONGS")) //中文DJ热歌榜
		{
			list_type = "18";
		}
		else if(list_name.equals("EXTRA_TYPE_HOT_SONGS")) //百度热歌榜
		{
			list_type = "2";
		}
		else if(list_name.equals("EXTRA_TYPE_JAZ_SONGS")) //爵士乐
		{
			list_type = "12";
		}
		else if(list_name.equals("EXTRA_TYPE_KTV_SONGS")) //KTV热歌榜
		{
			list_type = "6";
		}
		else if(list_name.equals("EXTRA_TYPE_NEW_SONGS")) //百度新歌榜
		{
			list_type = "1";
		}
		else if(list_name.equals("EXTRA_TYPE_ROCK_SONGS")) //摇滚乐
		{
			list_type = "11";
		}
		else if(list_name.equals("EXTRA_TYPE_UP_FAST_CHINESE_SONGS")) //华语金曲榜
		{
			list_type = "16";
		}
		else if(list_name.equals("EXTRA_TYPE_UP_FAST_WESTEN_SONGS")) //Billboard America 榜
		{
			list_type = "17";
		}
		return list_type;
	}
	
	/**
	 * Same request as the other overload but answered to the given listener, for types 0, 1 and 5
	 * only; it does not refresh iMusicSearch, and any other type sends nothing yet still
	 * overwrites searchType.
	 */
	public void searchMusic(int type,String name,SearchManager.SearchListener listerner) {
	    switch (type) {
	    case 0:
		case 1:
			OnlineManagerEngine.getInstance(activity.getApplicationContext())
					.getSearchManager(activity).searchMusicAsync(name, PAGE_NO,
							SPECIAL_PAGE_SIZE, listerner);
			break;
		// PAGE_NO also fills the page-size slot, so type 5 asks for a single result on page 1.
		case 5:
			OnlineManagerEngine.getInstance(activity.getApplicationContext())
			.getSearchManager(activity).searchMusicAsync(name, PAGE_NO,
					PAGE_NO, listerner);
			break;
		default:
			break;
		}
		searchType = type;
	}

	/**
	 * Takes the callback target from the manager's current entity on every call, then starts the
	 * request for the type: 0 and 1 a text search of 30 results, 2 the songs of a tag, 3 a top
	 * list via parseTopMusicList, 5 a single text result; other types start nothing.
	 */
	public void searchMusic(int type,String name) {
		iMusicSearch = this.mMusicManger.getEntity();
		switch (type) {
		case 0:
		case 1:
			OnlineManagerEngine.getInstance(activity.getApplicationContext())
					.getSearchManager(activity).searchMusicAsync(name, PAGE_NO,
							SPECIAL_PAGE_SIZE, this);
			break;
		case 2:
			mTagManager = OnlineManagerEngine.getInstance(
					activity.getApplicationContext()).getTagManager(
							activity.getApplicationContext());
			mTagManager.getMusicListAsync(activity.getApplicationContext(), name, PAGE_NO, PAGE_SIZE,
					this);
			break;
		case 3:
			TopListManager tlm = OnlineManagerEngine.getInstance(activity.getApplicationContext()).getTopListManager(activity);
			tlm.getTopListAsync(activity,parseTopMusicList(name), PAGE_NO, PAGE_SIZE, this);
			break;
		case 5:
			OnlineManagerEngine.getInstance(activity.getApplicationContext())
			.getSearchManager(activity).searchMusicAsync(name, PAGE_NO,
					PAGE_NO, this);
			break;
		default:
			break;
		}
		searchType = type;
	}

	@Override
	public void onGetSearchSuggestion(SearchSuggestion suggestion) {

	}

	@Override
	public void onSearchAlbumPicture(String albumPicture) {

	}

	@Override
	public void onSearchArtistAvatar(String artistAvatar) {
	}

	@Override
	public void onSearchLyric(String lyric) {
	}

	@Override
	public void onSearchMusic(SearchResult mMusicListForSearch) {
		try {
			if (mMusicListForSearch != null
					&& mMusicListForSearch.mItems != null
					&& mMusicListForSearch.mItems.size() > 0) {
				// Only text searches of type 0 or 1 go on to the match check; for other types the
				// list is just emptied here.
				if (isClearList) { //播放整个列表
					musicList.clear();
					if((searchType == 0 || searchType == 1))
					{
						checkedSongInfoAndDealWithIt(mMusicListForSearch.mItems);
					}
				
				} else { //从随机选取的数据中取第一条加入列表
					// Takes the top hit when there are 50 items or fewer, otherwise one of 50
					// random picks; an item with both title and artist empty is skipped.
					Music mMusic = getFiftyMusicEntity(
							mMusicListForSearch.mItems).get(0);
					if (!TextUtils.isEmpty(mMusic.mTitle)
							|| !TextUtils.isEmpty(mMusic.mArtist)) {
						musicList.add(mMusic);
					}
					// this. reads the queued batch field, not the response parameter of the same
					// name; with 4 queued queries the collected list is converted on the response
					// counted as 3.
					if (mSearchindex >= this.mMusicListForSearch.size() - 1) {
						changeMusicToSong(musicList);
					}
				}
			} else {
				// An empty response is reported only when nothing would be played; in append mode
				// with items already collected it is ignored.
				if (isClearList||musicList.size() ==0) {
					Message msg = MusicPanelManager.getCertainMessage();
					msg.arg1 = 3;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = MusicPanelManager.getCertainMessage();
			Loger.d("music:playFailed","onSearchMusic:Exception:"+"PLAY_FAILED");
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
		// Counted whether the response succeeded, was empty or threw.
		mSearchindex++;
	}
	
	
	/**
	 * Chooses what to play from the requested singer and song name on the manager's entity, trying
	 * the Baidu results first and the entity's web songs second, and sets the matching tip.
	 * Missing names count as empty strings; if both are empty and results exist, no branch runs
	 * and nothing is played.
	 */
	private void checkedSongInfoAndDealWithIt(List<Music> mMusicListForSearch) throws Exception
	{
		String strTips = "";
		String hasNoMusic = activity.getString(R.string.havent_found_target_song);
		String allHaveNoMusic = activity.getString(R.string.play_similary_music);
		String oneSingerSongList = activity.getString(R.string.found_target_singer_song_music);
		String oneSongList= activity.getString(R.string.found_target_song_music);
		String oneSingerList = activity.getString(R.string.found_target_singer_music);
		
		List<Music> baiduMusicList = mMusicListForSearch;
		//校验歌手和歌曲名称
		String singer = "";
		String songName = "";
		
		if(this.mMusicManger.entity.getmSinger() != null)
		{
			singer = this.mMusicManger.entity.getmSinger();
		}
		
		if(this.mMusicManger.entity.getmSongName() != null)
		{
			songName = this.mMusicManger.entity.getmSongName();
		}
		
		List<Music> webMusicList ;
		if(this.mMusicManger.entity.getmWebMusics() != null)
		{
			webMusicList = this.mMusicManger.entity.getmWebMusics();
		}
		else
		{
			webMusicList = new ArrayList<Music>();
		}
		
		/**百度和网站都没有，读文本**/
		if((baiduMusicList == null || baiduMusicList.size() ==0)&&(webMusicList == null || webMusicList.size() ==0))
		{
			playMusicListWithEntityTextChange(baiduMusicList,hasNoMusic);
			return;
		}
		
		
		// Singer only: matching is a case-insensitive substring test, so the singer "jay" matches
		// the artist "Jay Chou"; with no match in either source the Baidu list still plays with
		// the similar-music tip.
		if(singer.length()>0 && songName.length() == 0) //只有歌手
		{
			if(isHasSinger(baiduMusicList,singer))
			{
				strTips = String.format(oneSingerList,singer);
				playMusicListWithEntityTextChange(baiduMusicList,strTips);
			}
			else
			{
				if(!isHasSinger(webMusicList,singer))
				{
					playMusicListWithEntityTextChange(baiduMusicList,allHaveNoMusic);
				}
				else
				{
					strTips = String.format(oneSingerList,singer);
					playMusicListWithEntityTextChange(webMusicList,strTips);
				}
			}
		}
		else if(singer.length()==0 && songName.length() >0)//只有歌名
		{
			// Song name only: titles must equal the name ignoring case, and several distinct
			// matches go to showSongList instead of being played. tempList always has an entry
			// here, because the first title match is always kept.
			if(isHasSongName(baiduMusicList,songName))
			{
				List<Music> tempList = clearListBySongName(baiduMusicList,songName);
				if(tempList.size() == 1) //展示唯一的歌曲
				{
					strTips = String.format(oneSongList,songName);
					playMusicListWithEntityTextChange(tempList,strTips);
				}
				else if(tempList.size() >1)//根据多个歌手展示列表
				{
					this.mMusicManger.showSongList(tempList);
				}
			}
			else
			{
				if(!isHasSongName(webMusicList,songName))
				{
					playMusicListWithEntityTextChange(baiduMusicList,allHaveNoMusic);
				}
				else
				{
					webMusicList = this.clearListBySongName(webMusicList, songName);
					if(webMusicList.size() == 1) //展示唯一的歌曲
					{
						strTips = String.format(oneSongList,songName);
						playMusicListWithEntityTextChange(webMusicList,strTips);
					}
					else if(webMusicList.size() >1)//根据多个歌手展示列表
					{
						this.mMusicManger.showSongList(webMusicList);
					}
				}
			}
		}
		else if(singer.length()>0 && songName.length() >0) //同时具有歌手和歌名
		{
			// Both given: one item must have an artist containing the singer and the exact title,
			// yet the whole list is passed on; playBaiduMusicList then keeps only artists
			// containing the singer.
			if(isHasSingerAndSongName(baiduMusicList,singer,songName))
			{
				strTips = String.format(oneSingerSongList,singer,songName);
				playMusicListWithEntityTextChange(baiduMusicList,strTips);
			}
			else
			{
				if(!isHasSingerAndSongName(webMusicList,singer,songName))
				{
					playMusicListWithEntityTextChange(baiduMusicList,allHaveNoMusic);
				}
				else
				{
					strTips = String.format(oneSingerSongList,singer,songName);
					playMusicListWithEntityTextChange(webMusicList,strTips);
				}
			}
			
		}
	}
	
	/**
	 * Puts the tip, with the car-mode first-play text added, on the entity and calls readtext
	 * before checking the list, so the text is handled even when nothing is played.
	 */
	private void playMusicListWithEntityTextChange(List<Music> list,String tips)
	{
		if(tips != null)
		{
			tips = MusicFullVoiceEntity.addCarModeFirstPlayTips(activity, tips);
			this.mMusicManger.entity.setStrTextOnShow(tips,false);
		}
		else
		{
			String origrinTips = this.mMusicManger.entity.getStrTextOnShow();
			origrinTips = MusicFullVoiceEntity.addCarModeFirstPlayTips(activity, origrinTips);
			this.mMusicManger.entity.setAllowedOthersChanged(false);
		}
		this.mMusicManger.entity.readtext();
		if(list == null || list.size() ==0) { return;}
		
		// The first item decides the path: a Song-led list is treated as web songs, each given its
		// mLrcLink as url and music mode 2, while non-Song items are dropped; any other list goes
		// through the Baidu path.
		boolean isSingssList = list.get(0) instanceof Song ; //BaiduMusic和LocalMusic 强制转换是可能出现异常
		if(isSingssList)
		{
			List<Song> songslist = new ArrayList<Song>();
			for (Music m : list) {
				if (m instanceof Song)
				{
					Song s = (Song) m;
					s.setUrl(m.mLrcLink);
					s.setMusicMode(2);
					songslist.add((Song) m);
				}
			}
			playWebMusicList(songslist);
		}
		else
		{
			playBaiduMusicList(list);
		}
	}
	
	
	
	/**
	 * Stores the songs on the manager before calling playEntry on its entity.
	 */
	public void playWebMusicList(List<Song> songlist)
	{
		this.mMusicManger.setmSongList(songlist);
		this.mMusicManger.entity.playEntry();
	}
	
	/**
	 * Appends to musicList, which onSearchMusic has just cleared; when a singer is set only
	 * artists containing it are kept, and this test, unlike isHasSinger, is case-sensitive.
	 */
	private void playBaiduMusicList(List<Music> baiduMusicList)
	{
		if(this.mMusicManger.entity.getmSinger()!=null && this.mMusicManger.entity.getmSinger().length()>0 && baiduMusicList != null && baiduMusicList.size() >0)
		{
			for (Music mMusic : baiduMusicList) {
				if (mMusic.mArtist != null) {
					String mArtist = mMusic.mArtist;
					if (mArtist.contains(this.mMusicManger.entity.getmSinger())) {
						musicList.add(mMusic);
					}
				}
			}
		}
		else
		{
			musicList.addAll(baiduMusicList);
		}
		changeMusicToSong(musicList);
	}
	
	/**
	 * True when any item has an artist containing the singer and a title equal to the song name,
	 * both ignoring case; a null or empty list gives false.
	 */
	private boolean isHasSingerAndSongName(List<Music> mMusicList,String singerNam,String songName)
	{
		boolean isHasSongNameAndSinger = false;
		if(mMusicList != null && mMusicList.size() != 0)
		{
			for (Music mMusic : mMusicList) {
				if (mMusic.mArtist != null
						&& mMusic.mArtist.toLowerCase().contains(singerNam.toLowerCase())
						&& mMusic.mTitle != null
						&& mMusic.mTitle.equalsIgnoreCase(songName)) {
					isHasSongNameAndSinger = true;
					break;
				}
			}
		}
		return isHasSongNameAndSinger;
	}
		
		private boolean isHasSongName(List<Music> mMusicList,String songName)
		{
			boolean isHasSongName = false;
			if(mMusicList != null && mMusicList.size() != 0)
			{
				for (Music mMusic : mMusicList) {
					if (mMusic.mTitle != null
							&& mMusic.mTitle.equalsIgnoreCase(songName)) {
						isHasSongName = true;
						break;
					}
				}
			}
			return isHasSongName;
		}
	
	/**
	 * Keeps items whose title equals the name ignoring case, skipping one whose artist contains an
	 * already kept artist: after "Jay" is kept, "Jay Chou" is dropped, but in the opposite order
	 * both stay.
	 */
	private List<Music> clearListBySongName(List<Music> originMusicList,String songName)
	{
		ArrayList<Music> processList = new ArrayList<Music>();
		
		for (Music mMusic : originMusicList) {
			if (mMusic.mTitle != null
					&& mMusic.mTitle.equalsIgnoreCase(songName) && this.isMusicListContainSameSong(processList,mMusic) == false ) {
				processList.add(mMusic);
			}
		}
		return processList;
	}
		
	/**
	 * Items with a null title or artist never count as duplicates.
	 */
	private boolean isMusicListContainSameSong(ArrayList<Music> musiclist,Music checkMusic)
	{
		boolean result = false;
		for (Music music : musiclist) {
			if(checkMusic.mTitle != null && checkMusic.mArtist !=null && music.mArtist != null && checkMusic.mTitle.equalsIgnoreCase(music.mTitle)&& checkMusic.mArtist.toLowerCase().contains(music.mArtist.toLowerCase()))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	private boolean isHasSinger(List<Music> mMusicList,String singerNam)
	{
		boolean isHassinger = false;
		if(mMusicList != null && mMusicList.size() != 0)
		{
			for (Music mMusic : mMusicList) {
				if (mMusic.mArtist != null
						&& mMusic.mArtist.toLowerCase().contains(singerNam.toLowerCase())) {
					isHassinger = true;
					break;
				}
			}
		}
		return isHassinger;
	}
	
	/**
	 * Only logs the number of tags; no state changes.
	 */
	@Override
	public void onGetTagList(TagList tagList) {
		if (tagList != null) {
			Loger.v("tester", "\u83b7\u53d6\u5230TagList\uff01" + tagList.getItems().size());
		}
	}

	/**
	 * Replaces musicList with the SDK's item list and converts it; an empty or missing result
	 * calls onfail(null) when a callback target is set.
	 */
	@Override
	public void onGetTagMusicList(MusicList tagMusicList) {
		if (tagMusicList != null && tagMusicList.mItems != null && tagMusicList.mItems.size() > 0) {
			this.musicList = tagMusicList.getItems();
			changeMusicToSong(musicList);
		} else {
			if (iMusicSearch != null) {
				iMusicSearch.onfail(null);
			}
		}
	}

	@Override
	public void onGetDescriptionList(TopListDescriptionList descriptionList) {
		
		
	}

	/**
	 * Like the tag callback, but conversion also needs iMusicSearch, so without it the list is
	 * stored and not converted.
	 */
	@Override
	public void onGetTopList(MusicList topList) {
		// 排行榜列表的处理逻辑写在这里
		if (topList != null && topList.mItems != null && topList.mItems.size() > 0) {
			this.musicList = topList.getItems();
			if (iMusicSearch != null) {
				changeMusicToSong(musicList);
			}
		} else {
			if (iMusicSearch != null) {
				iMusicSearch.onfail(null);
			}
		}
	}

	/**
	 * Returns the source list itself when it has 50 items or fewer; otherwise draws 50 distinct
	 * items at random, removing each from the source, so 80 items leave 30 in the caller's list. A
	 * null source returns null.
	 */
	private List<Music> getFiftyMusicEntity(List<Music> sorceList) {
		List<Music> list = new ArrayList<Music>();
		if (null == sorceList)
			return null;
		else if (sorceList.size() <= 50) {
			list = sorceList;
		} else {
			Random mRd = new Random();
			for (int i = 0; i < 50; i++) {
				int lenth = sorceList.size();
				int index = mRd.nextInt(lenth);
				list.add(sorceList.get(index));
				sorceList.remove(index);
			}
		}
		return list;
	}

	/**
	 * Calls releaseThisThread before getting a manager for the current iMusicSearch, then hands it
	 * the list and searchType and runs it on a new thread.
	 */
	public void changeMusicToSong(List<Music> mMlist) {
		GetBaiduMusicUrlManager.releaseThisThread();
		GetBaiduMusicUrlManager mGetBaiduMusicUrlManager = GetBaiduMusicUrlManager
				.getManager(iMusicSearch);
		mGetBaiduMusicUrlManager.setMusicInfo(mMlist, searchType);
		new Thread(mGetBaiduMusicUrlManager).start();

	}

	/**
	 * Resets the response count and empties the list; append-mode batches rely on the count
	 * starting at 0.
	 */
	public void clearMusicList()
	{
		mSearchindex = 0;
		if(musicList != null)
		{
			musicList.clear();
		}
	}
}
