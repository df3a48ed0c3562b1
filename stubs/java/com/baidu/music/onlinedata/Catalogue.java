/*
 * Stand-in data for the Baidu music SDK: the small fixed library that the search, tag, chart and
 * file look-ups of the stand-in answer from, in place of Baidu's online service. A song's file
 * plays from FILE_URL (http://music.baidu.example/file/<song id>.mp3) and its album cover is
 * COVER_URL, both served by the back-end stand-in.
 */
package com.baidu.music.onlinedata;

import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;

import java.util.ArrayList;
import java.util.List;

final class Catalogue {
	static final String FILE_URL = "http://music.baidu.example/file/%s.mp3";
	static final String COVER_URL = "http://music.baidu.example/pic/%s.png";

	/** id, title, artist, album, tags, chart ids (see MusicSearcher.parseTopMusicList). */
	private static final String[][] SONGS = {
		{"1001", "稻香", "周杰伦", "魔杰座", "流行,励志,欢快", "2,6,16"},
		{"1002", "晴天", "周杰伦", "叶惠美", "流行,伤感,经典", "2,6,7"},
		{"1003", "七里香", "周杰伦", "七里香", "流行,抒情", "2,16"},
		{"1004", "红豆", "王菲", "唱游", "抒情,经典,安静", "13,16"},
		{"1005", "传奇", "王菲", "传奇", "抒情,安静,轻音乐", "13,14"},
		{"1006", "十年", "陈奕迅", "黑白灰", "伤感,经典,抒情", "2,6,13"},
		{"1007", "浮夸", "陈奕迅", "U87", "伤感", "6,7"},
		{"1008", "泡沫", "邓紫棋", "Xposed", "伤感,流行", "1,2,7"},
		{"1009", "江南", "林俊杰", "第二天堂", "流行,抒情", "6,16"},
		{"1010", "吻别", "张学友", "吻别", "经典,怀旧,伤感", "6,13"},
		{"1011", "忘情水", "刘德华", "忘情水", "经典,怀旧", "6,14"},
		{"1012", "海阔天空", "Beyond", "乐与怒", "摇滚,励志,经典", "11,16"},
		{"1013", "倔强", "五月天", "神的孩子都在跳舞", "摇滚,励志", "1,11"},
		{"1014", "日不落", "蔡依林", "特务J", "流行,欢快,舞曲", "1,10,18"},
		{"1015", "遇见", "孙燕姿", "The Moment", "抒情,安静", "13,14"},
		{"1016", "Billie Jean", "Michael Jackson", "Thriller", "流行,舞曲", "8,10,17"},
		{"1017", "Take Five", "Dave Brubeck", "Time Out", "爵士,经典,安静", "8,12,17"},
		{"1018", "红豆", "方大同", "橙月", "抒情,翻唱", ""},
	};

	private Catalogue() {
	}

	private static Music toMusic(String[] row) {
		Music music = new Music();
		music.mId = row[0];
		music.mTitle = row[1];
		music.mArtist = row[2];
		music.mAlbumTitle = row[3];
		music.mPicBig = String.format(COVER_URL, row[0]);
		return music;
	}

	/**
	 * Songs whose title, artist or album hold words of the query: those holding every word first,
	 * then those holding fewer, in catalogue order within each group.
	 */
	static List<Music> search(String query) {
		List<Music> result = new ArrayList<Music>();
		if (query == null) {
			return result;
		}
		String[] words = query.trim().toLowerCase().split("\\s+");
		for (int want = words.length; want > 0; want--) {
			for (String[] row : SONGS) {
				String text = (row[1] + "\n" + row[2] + "\n" + row[3]).toLowerCase();
				int hits = 0;
				for (String word : words) {
					if (word.length() > 0 && text.contains(word)) {
						hits++;
					}
				}
				if (hits == want) {
					result.add(toMusic(row));
				}
			}
		}
		return result;
	}

	static List<Music> byTag(String tag) {
		return byColumn(4, tag);
	}

	static List<Music> byChart(String chartId) {
		return byColumn(5, chartId);
	}

	private static List<Music> byColumn(int column, String value) {
		List<Music> result = new ArrayList<Music>();
		for (String[] row : SONGS) {
			for (String item : row[column].split(",")) {
				if (item.equalsIgnoreCase(value)) {
					result.add(toMusic(row));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The song with its files: a 64 kbps audition, a 320 kbps and a 128 kbps file (FILE_URL), in that
	 * order; null for an unknown id.
	 */
	static Music byId(long id) {
		for (String[] row : SONGS) {
			if (Long.parseLong(row[0]) == id) {
				Music music = toMusic(row);
				for (String rate : new String[] { "64", "320", "128" }) {
					MusicFile file = new MusicFile();
					file.mFileBitrate = rate;
					file.mIsUditionUrl = rate.equals("64") ? "1" : "0";
					file.mFileLink = String.format(FILE_URL, rate.equals("128") ? row[0] : row[0] + "-" + rate);
					music.mItems.add(file);
				}
				return music;
			}
		}
		return null;
	}

	/** Page pageNo (from 1) of pageSize items. */
	static List<Music> page(List<Music> all, int pageNo, int pageSize) {
		int from = Math.max(0, (pageNo - 1) * pageSize);
		int to = Math.min(all.size(), from + Math.max(0, pageSize));
		if (from >= to) {
			return new ArrayList<Music>();
		}
		return new ArrayList<Music>(all.subList(from, to));
	}
}
