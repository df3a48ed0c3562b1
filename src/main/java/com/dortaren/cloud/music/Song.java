/*
 * Extends the SDK's Music item with fields for local files and web streams, such as url,
 * durations, a mode flag and the source Music object; isLocalMusic derives its answer from url
 * whenever one is set.
 */
package com.dortaren.cloud.music;

import com.baidu.music.model.Music;
import com.dortaren.cloud.common.StringUtil;

public class Song extends Music {

	public boolean isLocalMusic = false;
	public String bubbleShow;
	public String fileName;
	public String year;
	public String url;
	public long modifytime;
	int iDuration;
	int currenDuration;
	Music orignMusicObj;

	/**
	 * 2:WEB流媒体在线音乐
	 */
	public int musicMode = 0;

	public int getMusicMode() {
		return musicMode;
	}

	public void setMusicMode(int musicMode) {
		this.musicMode = musicMode;
	}

	public int getCurrenDuration() {
		return currenDuration;
	}

	public void setCurrenDuration(int currenDuration) {
		this.currenDuration = currenDuration;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getModifytime() {
		return modifytime;
	}

	public void setModifytime(long modifytime) {
		this.modifytime = modifytime;
	}

	public int getiDuration() {
		return iDuration;
	}

	public void setiDuration(int iDuration) {
		this.iDuration = iDuration;
	}

	public Music getOrignMusicObj() {
		return orignMusicObj;
	}

	public void setOrignMusicObj(Music mObj) {
		orignMusicObj = mObj;
	}

	/**
	 * A non-empty url overwrites the stored flag: a url-like string gives false, anything else
	 * gives true; with a null or empty url the stored flag, false by default, is returned.
	 */
	public boolean isLocalMusic() {
		
		if (url!=null&&url.length()>0) {
			if(StringUtil.isUrlLike(url)){
				isLocalMusic = false;
			}else{
				isLocalMusic = true;
			}
		}
		return isLocalMusic;
	}

	/**
	 * The value set here holds only while url is null or empty.
	 */
	public void setLocalMusic(boolean isLocalMusic) {
		this.isLocalMusic = isLocalMusic;
	}

}
