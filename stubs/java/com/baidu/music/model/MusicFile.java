/* Stand-in for the Baidu music SDK's MusicFile: one playable file of a song. */
package com.baidu.music.model;

public class MusicFile {
	public String mFileBitrate;
	/** "1" for an audition (preview) file. */
	public String mIsUditionUrl;
	public String mFileLink;
}
