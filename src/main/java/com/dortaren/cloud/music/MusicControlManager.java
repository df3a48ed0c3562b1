/*
 * Drives one MediaPlayer through a playlist and reports each change to the UI as Handler messages.
 * Callers pick a song by index, or through next and last under loop, random or single mode, and
 * play() works out where to read it from. A positive integer path is a raw resource and a non-URL
 * string is a file path. An empty URL is resolved through GetBaiduMusicUrlManager, or found by a
 * title or artist search whose result comes back through onSearchMusic and replays the song. The
 * int curState is shared by the control methods and the player callbacks, which check it before
 * acting; onPrepared moves it from preparing to playing.
 */
package com.dortaren.cloud.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.baidu.music.model.Music;
import com.baidu.music.model.SearchResult;
import com.baidu.music.model.SearchSuggestion;
import com.baidu.music.onlinedata.SearchManager;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.statistic.MusicUploadManager;
import com.dortaren.cloud.net.NetStatusReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicControlManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener,
        SearchManager.SearchListener {


    /**
     * 设置mediaPlayer播放状态
     * 0 空闲，2 准备中，3 已准备，4 播放中，5 暂停，6 停止，7 播放完成，9 失败
     */
    protected int curState = 0;
    /**
     * 播放歌曲列表
     */
    protected List<Song> mSongList = new ArrayList<Song>();
    /**
     * 用于标记当前播放歌曲索引
     */
    protected int mIndex = 0;

    /**
     * 当前播放歌曲
     */
    protected Song mCurrentPlaySong;
    public static final int MODE_LOOP = 0;// 循环播放
    public static final int MODE_RANDOM = 1;// 随机播放
    public static final int MODE_SINGLE = 2;// 单曲循环
    protected static final int SUCCESS = 1;
    protected static final int FAIL = 0;
    private int mCurrentPlayMode = MODE_LOOP;
    /**
     * Both are static, so every instance shares them; only getRandomIndex writes them, and
     * setmSongList only logs them.
     */
    static int mRandomIndex = 0;
    static int mTempRandomIndex = 0;
    public Context mContext;
    /**
     * 后台MediaPlayer播放类
     */
    protected MediaPlayer mPlayer;
    /**
     * 是否一直等待异步的响应
     */
    protected boolean needWait;
    private String TAG = MusicControlManager.class.getSimpleName();

    public Song getmCurrentPlaySong() {
        return mCurrentPlaySong;
    }

    public void setmCurrentPlaySong(Song mCurrentPlaySong) {
        this.mCurrentPlaySong = mCurrentPlaySong;
    }

    public int getmCurrentPlayMode() {
        return mCurrentPlayMode;
    }

    public void setmCurrentPlayMode(int mCurrentPlayMode) {
        this.mCurrentPlayMode = mCurrentPlayMode;
    }

    protected MediaPlayer getmPlayer() {
        return mPlayer;
    }

    protected void setmPlayer(MediaPlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    protected int getCurState() {
        return curState;
    }

    protected void setCurState(int curState) {
        this.curState = curState;
    }

    protected List<Song> getmSongList() {
        return mSongList;
    }

    /**
     * Copies the songs into the list this object already holds instead of keeping the caller's
     * list, so later changes to the argument do not reach the playlist.
     */
    protected void setmSongList(List<Song> mSongList) {
        this.mSongList.clear();
        this.mSongList.addAll(mSongList);
        System.out.println("BaseMusicManager:mRandomIndex" + mRandomIndex + "|mTempRandomIndex:|" + mTempRandomIndex + ":|size:" + mSongList.size());
    }

    protected boolean isNeedWait() {
        return needWait;
    }

    protected void setNeedWait(boolean needWait) {
        this.needWait = needWait;
    }

    /**
     * 搜索类
     */
    private MusicSearcher mSearcher;
    /**
     * 与UI交互handler
     */
    public Handler handler;

    /**
     * 统计信息类
     */
    protected MusicUploadManager mMusicUploadManager;
    public MusicManager manager;

    /**
     * Registers this object as the error, prepared, seek-complete, completion and buffering
     * listener of a fresh player. The handler receives every status message. The searcher is used
     * only for a song that has no URL and no source object with an id.
     */
    public MusicControlManager(Handler handler, Context mContext, MusicUploadManager musicUploadManager, MusicSearcher searcher, MusicManager manager) {
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);

        this.handler = handler;
        this.mContext = mContext;
        this.mMusicUploadManager = musicUploadManager;
        this.mSearcher = searcher;
        this.manager = manager;

    }

    /**
     * 开始播放音乐
     *
     * @param index 当前播放的索引
     */
    protected void startPlay(int index) {
        // mIndex is set only when the list has songs; with an empty list nothing plays and the old
        // index is kept. The index is not range-checked here, so it must be below the list size.
        if (mSongList != null && !(mSongList.isEmpty())) {
            mIndex = index;
            Song song = mSongList.get(mIndex);
            play(song);
        }
    }


    /**
     * 暂停播放音乐
     */
    protected int pausePlay() {
        // Returns 1 when the player was playing (state 4), moving it to paused (5) and sending
        // 325; in any other state nothing changes and 0 is returned.
        int res = 1;
        if (curState == 4) {
            if (mPlayer != null) {
                mPlayer.pause();
                curState = 5;
                handler.obtainMessage(325).sendToTarget();
            }
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * 停止播放音乐
     */
    protected int stopPlay() {
        int res = 0;
        // The played time is uploaded first, even when the player turns out not to be stopped.
        mMusicUploadManager.uploadSongPlayedDuration(mCurrentPlaySong);
        // In these states the player is not told to stop: the state becomes 9 and 0 is returned.
        // From any other state, with a player present, it stops, the state becomes 6 and 1 is
        // returned.
        if (curState == 0 ||
                curState == 1 ||
                curState == 9 ||
                curState == 2) {
            curState = 9;
            return res;
        }
        if (mPlayer != null) {
            mPlayer.stop();
            curState = 6;
            res = 1;
        }
        return res;
    }


    /**
     * 恢复播放
     */
    protected int resumePlay() {
        // Only a paused player (state 5) is restarted. The URL check picks 312 for URL-like
        // sources and 311 for others, 324 follows, and 1 is returned. Any other state returns 0
        // and sends nothing.
        if (curState == 5) {
            mPlayer.start();
            curState = 4;
            if (StringUtil.isUrlLike(mCurrentPlaySong.getUrl())) {
                handler.obtainMessage(312).sendToTarget();
            } else {
                handler.obtainMessage(311).sendToTarget();
            }
            handler.obtainMessage(324).sendToTarget();
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * 异步获取歌曲url地址，并播放歌曲
     *
     * @param song
     */
    protected synchronized void play(final Song song) {
        if (song == null) {
            return;
        }
        int netType = NetStatusReceiver.chkNetState(mContext);
        // Playback goes ahead when chkNetState returns a nonzero value of at most 1, when the
        // song's URL is set but is not URL-like, or when mAllowedPlayMusicWithoutWifi is nonzero.
        // A null URL fails the second test. In every other case the entity shows its no-Wi-Fi
        // alert and the player is not reset.
        if ((netType <= 1 && netType != 0)
                ||
                (song.getUrl() != null && !StringUtil.isUrlLike(song.getUrl()))
                ||
                manager.mAllowedPlayMusicWithoutWifi != 0) {
            if (song != null) {
                mCurrentPlaySong = song;
                // The song becomes current before any worker starts, so a worker still running for
                // an earlier song sees the change and quits. reset returns the player to idle so a
                // new data source can be set.
                reset();
                final String path = song.getUrl();

                // A path that parses to a positive integer, such as "42", is taken as a raw
                // resource id: a new player is created from it and started at once, and the mode
                // icon message is sent with mode 1. A null or non-numeric path throws, the
                // exception is swallowed, and the path is then handled as a URL or file below.
                try {
                    Integer urlId = Integer.parseInt(path);
                    if (urlId > 0) {

                        this.mPlayer = MediaPlayer.create(mContext, urlId);
                        mPlayer.start();
                        sendChangeSongModeIconMessage(song, 1);
                        return;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }

                if (this.mPlayer != null) {
                    // URL lookup and preparation run off the calling thread, since resolving a URL
                    // and the synchronous prepare of a file can block.
                    new Thread() {
                        @Override
                        public void run() {
                            String url = song.url;
                            // With no URL, a song whose source object has an id gets its URL from
                            // GetBaiduMusicUrlManager, and the URL is stored on the song; a lookup
                            // that gives nothing URL-like sends failure arg1 3. Without such an
                            // object the song is searched by title or artist and this worker ends,
                            // and the search callback calls play again.
                            if (url == null || url.isEmpty()) {
                                if (song.orignMusicObj != null && song.orignMusicObj.mId != null) {
                                    url = GetBaiduMusicUrlManager.getBaiduMusicUrl(mContext, song.orignMusicObj);
                                    if (url != null && url.length() > 0 && StringUtil.isUrlLike(url)) {
                                        song.setUrl(url);
                                    } else {
                                        // 播放失败
                                        Message msg = MusicPanelManager.getCertainMessage();
                                        msg.arg1 = 3;
                                        msg.obj = song;
                                        handler.sendMessage(msg);
                                        return;
                                    }
                                } else {
                                    searchMusic(song);
                                    return;
                                }
                            }
                            // The player is shared with the main thread and with the workers of
                            // earlier songs, so it is set up under the manager's lock and only for
                            // the song still chosen.
                            synchronized (MusicControlManager.this) {
                                if (song != mCurrentPlaySong) {
                                    return;
                                }
                                try {
                                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    // Non-URL strings are file paths: an existing file is prepared
                                    // synchronously and a missing one sends failure 3. URLs are
                                    // prepared asynchronously and onPrepared finishes the start.
                                    // In both cases curState becomes 2 only after the prepare call
                                    // returns.
                                    if (!StringUtil.isUrlLike(url)) {
                                        File f = new File(url);
                                        if (f.exists()) {
                                            mPlayer.setDataSource(url);
                                            mPlayer.prepare();
                                            curState = 2;
                                        } else {
                                            Message msg = MusicPanelManager.getCertainMessage();
                                            msg.arg1 = 3;
                                            msg.obj = song;
                                            handler.sendMessage(msg);
                                            return;
                                        }


                                    } else {
                                        mPlayer.setDataSource(url);
                                        mPlayer.prepareAsync();
                                        curState = 2;
                                    }
                                    // The mode comes from mDescription when it holds an integer
                                    // such as "2", otherwise from the song's musicMode; a null
                                    // mode skips the icon message.
                                    Integer mode;
                                    String description = song.mDescription;
                                    try {
                                        mode = Integer.parseInt(description);
                                    } catch (Exception e) {
                                        mode = song.musicMode;
                                    }
                                    // Sent with arg1 -1 and the song once the data source is set;
                                    // for a URL, preparation is still running at this point.
                                    Message msg = MusicPanelManager.getCertainMessage();
                                    msg.arg1 = -1;
                                    msg.obj = song;
                                    handler.sendMessage(msg);

                                    if (mode != null) {
                                        sendChangeSongModeIconMessage(song, mode);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Message msg = MusicPanelManager.getCertainMessage();
                                    msg.arg1 = 3;
                                    msg.obj = song;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }.start();

                }


            }
        } else {
            manager.getEntity().alertUserDealNoWifiTips();
        }

    }

    /**
     * The mode is stored on the song before the song is sent as message 15, so the receiver reads
     * the updated mode from the song.
     */
    private void sendChangeSongModeIconMessage(Song song, int mode) {
        Message msg = new Message();
        msg.what = 15;
        song.setMusicMode(mode);
        msg.obj = song;
        handler.sendMessage(msg);
    }

    /**
     * 重置mediaplayer
     */
    protected synchronized void reset() {
        // Holds the same lock as play and its workers, so a reset cannot interleave with a worker
        // setting up the player. curState goes to 0 even when there is no player.
        curState = 0;
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    /**
     * 重新拖动歌曲播放
     *
     * @param seekTime
     */
    protected void seekTo(int seekTime) {
        // The song's current duration is recorded even when the seek itself is skipped. The player
        // seeks only when prepared, playing or paused and when 0 < seekTime < duration, so a seek
        // to 0 or to the very end is ignored.
        mCurrentPlaySong.setCurrenDuration(seekTime);
        if ((curState == 3
                || curState == 4
                || curState == 5)
                && this.mPlayer != null && seekTime > 0 && seekTime < mPlayer.getDuration()) {
            try {
                mPlayer.seekTo(seekTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下一首
     */
    protected void next(boolean fromUserClick) {
        // The played time is uploaded and the player reset before the next index is chosen, so the
        // old song stops even when the list is empty.
        mMusicUploadManager.uploadSongPlayedDuration(mCurrentPlaySong);
        reset();
        if (mSongList != null && !(mSongList.isEmpty())) {

            switch (getmCurrentPlayMode()) {
                case MODE_LOOP:// 循环模式
                    // Loop mode advances and wraps: with 3 songs, index 2 becomes 3 % 3 = 0.
                    mIndex = ++mIndex % mSongList.size();
                    break;
                case MODE_RANDOM:// 随机模式
                    int tempIndex = mIndex;
                    // Random mode redraws until the index differs from the current one; a one-song
                    // list skips the loop and keeps the current index.
                    while ((mSongList.size() > 1) && (tempIndex == mIndex)) {
                        tempIndex = (int) (Math.random() * mSongList.size());
                    }
                    mIndex = tempIndex;
                    break;
                case MODE_SINGLE:// 单曲模式
                    // Single mode repeats the same song unless the user asked for the next one.
                    // The index can then reach the list size, and the modulo below wraps it, so
                    // mIndex 3 in a 3-song list plays song 0.
                    if (fromUserClick) {
                        mIndex++;
                    }
                    break;
                default:
                    break;
            }
            Loger.d(TAG, "nextSong_index:" + mIndex + "|mIndex2:" + mIndex % mSongList.size());
            for (Song song : mSongList) {
                Loger.d(TAG, "mSongList: " + song.mTitle);
            }
            Song song = mSongList.get(mIndex % mSongList.size());

            play(song);

        }

    }

    /**
     * 上一首
     */
    protected void last(boolean fromUserClick) {
        mMusicUploadManager.uploadSongPlayedDuration(mCurrentPlaySong);
        reset();
        if (mSongList != null && !(mSongList.isEmpty())) {
            switch (getmCurrentPlayMode()) {
                case MODE_LOOP:// 循环模式
                    // Java's remainder keeps the sign, so from index 0 this gives -1 % 3 = -1, and
                    // the check below turns that into the last index, 2.
                    mIndex = --mIndex % mSongList.size();// 获取上一首歌曲的index
                    break;
                case MODE_RANDOM:// 随机模式
                    int tempIndex = mIndex;

                    while ((mSongList.size() > 1) && (tempIndex == mIndex)) {
                        tempIndex = (int) (Math.random() * mSongList.size());
                    }
                    mIndex = tempIndex;

                    break;
                case MODE_SINGLE:// 单曲模式
                    if (fromUserClick) {
                        mIndex--;
                    }
                    break;
                default:
                    break;
            }
            // Catches the -1 that loop or single mode gives when stepping back from the first
            // song.
            if (mIndex == -1) {
                mIndex = mSongList.size() - 1;
            }
            Song song = mSongList.get(mIndex % mSongList.size());

            play(song);
        }

    }

    protected void randomPlay() {

    }

    /**
     * 等待歌曲继续播放
     */
    protected void waitMusic() {
        // Only sends 325; the player itself is not paused here.
        this.handler.obtainMessage(325).sendToTarget();
    }

    /**
     * 继续播放等待的歌曲
     */
    protected void notifyMusic() {
        // Replays the song at mIndex from the start through play, which resets the player. State 4
        // is set and 324 sent right away, before the new preparation has finished.
        if (this.mPlayer != null) {
            play(mSongList.get(mIndex));
            curState = 4;
            this.handler.obtainMessage(324).sendToTarget();
        }
    }

    /**
     * 释放MediaPlayer资源
     */
    protected void releaseMusicResource() {
        // stopPlay uploads the played time and stops the player before it is reset and released;
        // afterwards the field is null.
        if (this.mPlayer != null) {
            stopPlay();
            reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 获取当前歌曲的播放时间
     */
    protected int getMusicPlayPostion() {
        int postion = 0;
        try {
            // Position is read only while playing or paused; any other state, and any exception
            // from the player, gives 0.
            if ((curState == 4 || curState == 5) && mPlayer != null) {
                postion = mPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }


        return postion;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // Forwards the buffering percentage, 0 to 100, as the obj of message 313.
        Message msg = new Message();
        msg.what = 313;
        msg.obj = Integer.valueOf(percent);
        this.handler.sendMessage(msg);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Acts only while preparing (state 2), so a callback after a reset to 0 is ignored. It
        // sends 320 with the duration in milliseconds, 321 for local songs, then 309. It marks the
        // song prepared (3) and starts it (4) unless needWait holds it back.
        if (curState == 2) {
            try {
                if (!(curState == 0
                        || curState == 1
                        || curState == 6
                        || curState == 9)) {
                    handler.obtainMessage(320, Integer.valueOf(mPlayer.getDuration())).sendToTarget();
                    if (mCurrentPlaySong.isLocalMusic()) {
                        handler.obtainMessage(321).sendToTarget();
                    }

                    handler.obtainMessage(309).sendToTarget();
                    curState = 3;
                    if (!isNeedWait()) {
                        mPlayer.start();
                        curState = 4;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any player error sends the failure arg1 3 message, resets the player and puts curState
        // back to 0.
        Message msg = MusicPanelManager.getCertainMessage();
        msg.arg1 = 3;
        Loger.d("music:playFailed", "onError:播放失败：PLAY_FAILED");
        handler.sendMessage(msg);
        mp.reset();
        curState = 0;
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion is reported with arg1 8 and a null obj; the state becomes 7 and no next song
        // is chosen here.
        Message msg = MusicPanelManager.getCertainMessage();
        msg.obj = null;
        msg.arg1 = 8;
        handler.sendMessage(msg);
        curState = 7;
    }

    /**
     * Draws from 0 to size-1 (with 3 songs, Math.random()*3 truncates to 0, 1 or 2) and retries up
     * to 11 times to differ from the previous result, which may still repeat. The indices are
     * static, so all instances share them. Empty or single-song lists give 0.
     */
    public static int getRandomIndex(ArrayList<Song> mSongList) {
        mRandomIndex = (int) (Math.random() * mSongList.size());
        int count = 10;
        while ((mRandomIndex == mTempRandomIndex) && (count >= 0)) {
            mRandomIndex = (int) (Math.random() * mSongList.size());
            count--;
        }
        mTempRandomIndex = mRandomIndex;
        return mTempRandomIndex;
    }

    /**
     * 搜索Music
     *
     * @param music
     */
    private void searchMusic(Song music) {
        // Searches by title, or by artist when the title is empty. With neither, or with no
        // searcher, no search runs and no failure message is sent, so the song is not played.
        if (mSearcher != null) {
            if (music != null) {
                if (music.mTitle != null && music.mTitle.length() > 0) {
                    mSearcher.searchMusic(5, music.mTitle, this);
                } else if (music.mArtist != null && music.mArtist.length() > 0) {
                    mSearcher.searchMusic(5, music.mArtist, this);
                }

            } else {
                return;
            }
        } else {
            return;
        }

    }

    @Override
    public void onGetSearchSuggestion(SearchSuggestion arg0) {

    }


    @Override
    public void onSearchAlbumPicture(String arg0) {

    }

    @Override
    public void onSearchArtistAvatar(String arg0) {

    }

    @Override
    public void onSearchLyric(String arg0) {

    }

    public int getCurrentIndex() {
        return mIndex;
    }

    @Override
    public void onSearchMusic(SearchResult searchResult) {
        // The first hit becomes the source object of whichever song is current when the result
        // arrives, which may not be the song that was searched for. That song is then played again
        // and this time resolves its URL from the hit. An empty or null result sends failure arg1
        // 3 with the current song.
        if (searchResult != null && searchResult.mItems != null && searchResult.mItems.size() > 0) {
            if (searchResult != null && searchResult.mItems != null && !(searchResult.mItems.size() == 0)) {
                Music music = searchResult.mItems.get(0);
                if (this.mPlayer != null && this.mCurrentPlaySong != null) {
                    mCurrentPlaySong.setOrignMusicObj(music);
                    play(mCurrentPlaySong);
                }
            } else {
                Message msg = MusicPanelManager.getCertainMessage();
                msg.arg1 = 3;
                msg.obj = mCurrentPlaySong;
                handler.sendMessage(msg);
                return;
            }
        } else {
            Message msg = MusicPanelManager.getCertainMessage();
            msg.arg1 = 3;
            msg.obj = mCurrentPlaySong;
            handler.sendMessage(msg);
            return;
        }
    }
}
