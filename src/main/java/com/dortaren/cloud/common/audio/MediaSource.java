/*
 * Holds one playable source, either a file or a resource ID; MyMediaPlayer plays the file when it
 * is set, otherwise the resource ID.
 */
package com.dortaren.cloud.common.audio;

import java.io.File;

public class MediaSource {
	File mFile;
	int resID;

	public MediaSource(File mFile) {
		super();
		this.mFile = mFile;
	}

	public MediaSource(int resID) {
		super();
		this.resID = resID;
	}

	public File getmFile() {
		return mFile;
	}

	public void setmFile(File mFile) {
		this.mFile = mFile;
	}

	public int getResID() {
		return resID;
	}

	public void setResID(int resID) {
		this.resID = resID;
	}

}
