/*
 * Collects audio on the device into one shared static list of Song objects, first from MediaStore
 * queries and then by walking a fixed set of storage folders. searchMusic clears both static
 * lists, runs the cursor pass, and then runs the folder pass. The cursor pass records each track's
 * parent directory. The folder pass skips any fixed folder that, once a storage-root prefix is
 * removed, equals one of those recorded directories. The lists are static and cleared on each
 * call, so every call returns the same list object, refilled, and calls made at the same time
 * share it.
 */
package com.dortaren.cloud.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dortaren.cloud.Loger.Loger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class LocalMusicUtil {

	/**
	 * Shared result list; every pass appends to it and returns this same instance rather than a
	 * new list.
	 */
	static ArrayList<Song> musicResources = new ArrayList<Song>();
	public static String matchMusicRegex = "/storage/sdcard0/|/storage/sdcard1/|/storage/emulated/0/|/storage/emulated/1/|/storage/ext_sd/|/storage/emulated/0/|/storage/emulated/legacy/" ;
	/**
	 * Fixed folders walked by the folder pass; some entries repeat, and folderScan(String[])
	 * visits only the first occurrence of each.
	 */
	static String pathList[] =
	{"/storage/sdcard0/qqmusic/song", 
		"/storage/sdcard0/Baidu_music/download", 
		"/storage/sdcard0/ttpod/song", 
		"/storage/sdcard0/kgmusic/download",
		"/storage/sdcard0/KuwoMusic/music",
		"/storage/sdcard0/DUOMI/dowm",
		"/storage/sdcard0/12530",
		
		"/storage/sdcard1/qqmusic/song", 
		"/storage/sdcard1/Baidu_music/download", 
		"/storage/sdcard1/ttpod/song", 
		"/storage/sdcard1/kgmusic/download",
		"/storage/sdcard1/KuwoMusic/music",
		"/storage/sdcard1/DUOMI/dowm",
		"/storage/sdcard1/12530",
		
		"/storage/emulated/0/kgmusic/download", 
		"/storage/ext_sd/Android/data/com.kugou.android/kgmusic/download",
		"/storage/emulated/0/qqmusic/song", 
		"/storage/ext_sd/Android/data/com.tencent.qqmusic/files/qqmusic/song",
		"/storage/emulated/0/baidu_music/download", 
		"/storage/ext_sd/download/音频",
		"/storage/emulated/0/kgmusic/download", 
		"/storage/ext_sd/Android/data/com.kugou.android/kgmusic/download",
		"/storage/emulated/0/KuwoMusic/music",
		"/storage/ext_sd/Android/data/cn.kuwo.player",
		"/storage/ext_sd/Android/data/fm.xiami.main/xiami",
		"/storage/emulated/legacy/ttpod/song",
		"/storage/ext_sd/Android/data/com.sds.android.ttpod/song",
		"/storage/emulated/0/DUOMI/down",	
		"/storage/sdcard0/netease/cloudmusic/Music",
		"/storage/ext_sd/netease/cloudmusic/Music",
	};
	/**
	 * Parent directories of tracks found through the cursor, kept free of duplicates by
	 * checkRepeatPath; the folder pass reads it to decide what to skip.
	 */
	static ArrayList<String> tempMusicDir = new ArrayList<String>();
	private static String TAG = LocalMusicUtil.class.getSimpleName();
	
	/**
	 * The cursor pass must run before the folder pass so tempMusicDir is filled when folders are
	 * checked; clearing both lists first keeps results of an earlier call out.
	 */
	public static ArrayList<Song> searchMusic(Context mContext){
		musicResources.clear();
		tempMusicDir.clear();
		// 2 queries both external and internal storage; 0 or 1 queries only one of them, and any
		// other value queries nothing.
		searchMusicFromCursor(mContext, 2);
		folderScan(pathList);
		return musicResources;
	}


	/**
	 * 通过Cursor获取本地音乐
	 */
	public static ArrayList<Song> searchMusicFromCursor(Context context ,int searchLocation) {
		// Any exception from a query or a row read is printed and swallowed, so the list keeps
		// whatever rows were added before the failure.
		try {
			String[] parames = { MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.YEAR,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.DATE_MODIFIED,
					MediaStore.Audio.Media.MIME_TYPE,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.IS_MUSIC };

			ContentResolver mResolver = context.getContentResolver();
			switch (searchLocation) {
			case 0:
				// Keeps only entries whose duration is over 60000 ms, that is, longer than one
				// minute, ordered by the title key column.
				Cursor external_cursor = mResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parames,
						"duration>60000", null, "title_key");
				getDataFromCursor(external_cursor);
				break;
			case 1:
				Cursor internal_cursor = mResolver.query(
						MediaStore.Audio.Media.INTERNAL_CONTENT_URI, parames,
						"duration>60000", null, "title_key");
				getDataFromCursor(internal_cursor);
				break;
			case 2:
				Cursor external_cursor_whole = mResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parames,
						"duration>60000", null, "title_key");
				getDataFromCursor(external_cursor_whole);
				
				Cursor internal_cursor_whole = mResolver.query(
						MediaStore.Audio.Media.INTERNAL_CONTENT_URI, parames,
						"duration>60000", null, "title_key");
				getDataFromCursor(internal_cursor_whole);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return musicResources;
	}

	/**
	 * Turns each row into a Song appended to musicResources and records the row's parent
	 * directory; a null cursor is ignored, otherwise it is closed after the last row.
	 */
	private static void getDataFromCursor(Cursor cursor) {
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String url = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				String artist = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				// A null artist, or one containing "unknown", becomes an empty string.
				if (artist == null || artist.contains("unknown"))
					artist = "";
				String albumTile = "";

				// Album is read in its own try, so a failure here still keeps the title, artist
				// and url.
				try {
					albumTile = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
				} catch (Exception e) {
					e.printStackTrace();
				}

				String year = "";
				int iDuration = 0;
				long iModified = 0;
				// If year, duration or modified time throws, the fields not yet read keep their
				// defaults of "", 0 and 0.
				try {
					year = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
					iDuration = cursor
							.getInt(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
					iModified = cursor
							.getLong(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
					if (year == null || year.contains("null")) {
						year = "";
					}
				} catch (Exception e) {
					e.getStackTrace();
				}
				Song MusicPool = new Song();
				MusicPool.mArtist = artist;
				MusicPool.setUrl(url);
				MusicPool.mTitle = title;
				MusicPool.mAlbumTitle = albumTile;
				MusicPool.setYear(year);
				MusicPool.setiDuration(iDuration);
				MusicPool.setModifytime(iModified);
				MusicPool.setMusicMode(1);
				musicResources.add(MusicPool);
				// Directory is the url up to its last slash, e.g.
				// "/storage/emulated/0/Music/a.mp3" gives "/storage/emulated/0/Music".
				String dir = url.substring(0,url.lastIndexOf("/"));
				Loger.d(TAG, "cursor_Scan_title:"+MusicPool.mTitle+"|dir:"+dir);
				if(!checkRepeatPath(dir)){
					tempMusicDir.add(dir);
					Loger.d(TAG, "tempMusicDir:"+dir);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Each fixed folder is walked once, and only if no folder already seen through the cursor matches it.
	 */
	private static ArrayList<Song> folderScan(String[] musicDir) {
		// indexOf returns the first position of an equal string, so it equals i only at an entry's
		// first occurrence, which skips repeated paths.
		for(int i=0; i < musicDir.length;i++){
			// 跳过已通过Cursor扫描到的目录
			if(!checkMusicDirExist(musicDir[i]) && Arrays.asList(musicDir).indexOf(musicDir[i]) == i)
				folderScan(musicDir[i]);
		}
		return musicResources;
	}
	/**
	 * 递归遍历目录下所有的音乐文件
	 */
	private static void folderScan(String strFolder) {
		// Missing paths, non-directories and folders whose listing returns null are skipped
		// without error.
		File f = new File(strFolder);
		if (f.exists() && f.isDirectory()) {
			File[] list = f.listFiles();
			if (list == null)
				return;
			for (int i = 0; i < list.length; i++) {
				if (list[i].isFile()) {
					String name = list[i].getName();
					// Only names ending in lowercase ".mp3" or ".aac" are taken.
					if (name.endsWith(".mp3") || name.endsWith(".aac")) {
						// Integer division keeps files of at least 102400 bytes: 102400/100 =
						// 1024, /1024 = 1 is kept, while 102399 gives 1023, then 0, and is
						// dropped.
						if (list[i].length() / 100 / 1024 >= 1) {
							Song MusicPool = new Song();
							// Folder-found songs get a fixed placeholder artist and a title from
							// the file name; year, duration, album and modified time are not set.
							MusicPool.mArtist = "未知歌手";
							MusicPool.setUrl(list[i].getAbsolutePath());
							MusicPool.mTitle = getMusicName(name);
							MusicPool.setMusicMode(1);
							Loger.d(TAG, "folderScan_title:"+MusicPool.mTitle+"|path:"+list[i].getAbsolutePath());
							musicResources.add(MusicPool);
						}
					}
				} else {
					// Every entry that is not a plain file is recursed into.
					folderScan(list[i].getAbsolutePath());
				}
			}
		}
	}


	private static String getMusicNameFromPath(String url) {
		int index = url.lastIndexOf("/");
		String title = url.substring(index, url.length());
		return getMusicName(title);
	}

	/**
	 * Removes every occurrence of ".mp3" and ".aac", not only a suffix, so "a.mp3.mp3" becomes
	 * "a".
	 */
	private static String getMusicName(String url) {
		return url.replace(".mp3", "").replace(".aac", "");
	}


	/**
	 * Exact string match against the recorded directories; null or empty entries never match.
	 */
	private static boolean checkRepeatPath(String string) {
		if (tempMusicDir != null && tempMusicDir.size() > 0) {
			for (int i = 0; i < tempMusicDir.size(); i++) {
				String dir = tempMusicDir.get(i);
				if (dir != null && dir.length() > 0 && string.equals(dir) ) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Null or empty recorded entries never count as a match; the loop returns on the first equal
	 * entry.
	 */
	private static boolean checkMusicDirExist(String string) {
		if (tempMusicDir != null && tempMusicDir.size() > 0) {
			for (int i = 0; i < tempMusicDir.size(); i++) {
				String dir = tempMusicDir.get(i);
				// Storage-root prefixes are stripped, so "/storage/emulated/0/qqmusic/song"
				// becomes "qqmusic/song" and also matches "/storage/sdcard1/qqmusic/song". The
				// list entry is stripped the same way and the two must be equal.
				dir = dir.replaceAll(matchMusicRegex, "");
				if (dir != null && dir.length() > 0 && string.replaceAll(matchMusicRegex, "").equals(dir) ) {
					return true;
				}
			}
		}
		return false;
	}

}
