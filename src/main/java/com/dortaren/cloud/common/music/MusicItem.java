/*
 * Mutable record of one track, shared by the panel, the player's track list and the downloader.
 */
package com.dortaren.cloud.common.music;

import com.dortaren.cloud.ui.entity.MusicEntity;

public final class MusicItem {
	String album;
	String artist;
	/**
	 * Becomes the download file name with an .mp3 suffix; package code reads the field directly.
	 */
	String fileName;
	String url;
	String title;
	/**
	 * Milliseconds, as TimeFormatter divides by 1000; 0 stops progress updates from moving the
	 * seek bar.
	 */
	int duration;

	MusicEntity entity;
	
	public final String getArtist() {
		return artist;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setEntity(MusicEntity entity) {
		this.entity = entity;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final String getTitle() {
		return title;
	}

	public final void setAlbum(String album) {
		this.album = album;
	}

	public final String getUrl() {
		return url;
	}

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setUrl(String musicCompleteUrl) {
		this.url = musicCompleteUrl;
	}
}
