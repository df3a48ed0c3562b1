/*
 * Search callback: a list of songs on success, a message on failure.
 */
package com.dortaren.cloud.ui.listener;

import com.dortaren.cloud.music.Song;

import java.util.ArrayList;

/**
 * 音乐搜索结果的回调
 */
public interface IMusicSearchCallBack {
	void onresult(ArrayList<Song> songlist);

	void onfail(String msg);
}
