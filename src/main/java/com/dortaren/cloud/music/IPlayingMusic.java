/*
 * Declares music player operations, from data source and preparation through playback, navigation,
 * seeking and release; each returns an int.
 */
package com.dortaren.cloud.music;

/*
 * 播放音乐 接口
 * */
public interface IPlayingMusic {



	int setDataSource(String data);

	int prepareAsync();
	
	int prepare();

    int start();

    int stop();

    int pause();

    int continueCurSong();

    int playNextSong();

    int playPreSong();

    int resumePlaying();

    int release();

    int reset();

	int seekToProgress(int progress);

    int play(String data);

}
