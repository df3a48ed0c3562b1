/*
 * Turns Baidu Music SDK Music objects into Song objects and hands them to an IMusicSearchCallBack
 * when run() executes; it also resolves a playable file link for a single Music. getManager keeps
 * one shared instance, whose callback comes from the first call, until releaseThisThread clears
 * it. setMusicInfo must supply the list before run.
 */
package com.dortaren.cloud.music;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.baidu.music.onlinedata.OnlineManagerEngine;
import com.dortaren.cloud.ui.listener.IMusicSearchCallBack;

import java.util.ArrayList;
import java.util.List;

public class GetBaiduMusicUrlManager implements Runnable {

	private static GetBaiduMusicUrlManager mDownLoadInstance = null;
	String filePath;
	private List<Music> musicList;
	private ArrayList<Song> songList = new ArrayList<Song>();
	private IMusicSearchCallBack iMusicSearch;
	
	public GetBaiduMusicUrlManager(IMusicSearchCallBack iMusicSearch) {
		super();
		this.iMusicSearch = iMusicSearch;
	}

	public void setMusicInfo(List<Music> musicList,int type) {
		this.musicList = musicList;
	}

	public static GetBaiduMusicUrlManager getManager(IMusicSearchCallBack iMusicSearch) {
		if (mDownLoadInstance == null) {
			mDownLoadInstance = new GetBaiduMusicUrlManager(iMusicSearch);
		}
		return mDownLoadInstance;
	}
	
	
	/**
	 * 
	 * @param context
	 * @param mMusic
	 * @return 通过music获取到的歌曲播放地址
	 */
	public static String getBaiduMusicUrl(Context context,Music mMusic){
		
		String songURL=null;
		if (mMusic == null|| mMusic.mId == null) {
			return songURL;
		}

		// mId is parsed as a long outside the try, so a non-numeric id throws
		// NumberFormatException to the caller.
		String musicid = mMusic.mId;
		Music mM = OnlineManagerEngine.getInstance(context)
				.getMusicManager(context)
				.getMusicSync(Long.parseLong(musicid), 1, "64");
		try {
            List<MusicFile> urls = mM.getItems();
            if (urls != null && urls.size() != 0) {
                // Prefers a file with bitrate "128", then one whose mIsUditionUrl is "1", then the
                // first file; any exception here, including one from a null lookup result, leaves
                // the result null.
                MusicFile tempSud = null;
                for (MusicFile sud : urls) {
                    if (!TextUtils.isEmpty(sud.mFileBitrate) && sud.mFileBitrate.equals("128")) {
                        tempSud = sud;
                        break;
                    }
                }

                if (tempSud == null) {
                    for (MusicFile sud : urls) {
                        if (!TextUtils.isEmpty(sud.mIsUditionUrl) && sud.mIsUditionUrl.equals("1")) {
                            tempSud = sud;
                            break;
                        }
                    }
                }

                if (tempSud == null) {
                    tempSud = urls.get(0);
                }

                songURL = tempSud.mFileLink;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return songURL;
	
	}

	@Override
	public void run() {
		// Reuses one list, so the callback gets the same instance on every run, and a later run
		// clears and refills a list handed out earlier.
		songList.clear();
		for (int i = 0; i < musicList.size(); i++) {
			Song song = changeMusicToSong(musicList.get(i));
			songList.add(song);
		}
		if (iMusicSearch!=null) {
			iMusicSearch.onresult(songList);
		}

	}

	public static Song changeMusicToSong(Music music) {
		Song song = new Song();
		song.mTitle = music.mTitle;
		song.mArtist = music.mArtist;
		song.mPicBig = music.mPicBig;
		song.orignMusicObj = music;
		return song;
	}
	public static void releaseThisThread(){
		if (mDownLoadInstance!=null) {
			mDownLoadInstance=null;
		}
	}
}
