/*
 * Wraps one Android MediaPlayer in a process-wide singleton that plays songs from a shared list,
 * keeps its own playState code through the player lifecycle, and reports to the UI through
 * numbered messages on the Handler given to setHandler. A play request goes through
 * playRandomTrack or playSource, and both go on only when checkFreeSpace returns false. playSource
 * sets the source and then prepares either synchronously or asynchronously; onPrepared starts
 * playback, fills in the track duration and posts it. pause, resume, stop and seekTo each check
 * playState before touching the player and return 0 on success and 1 otherwise. onEvent receives
 * audio events from other sources over EventBus, pausing playback when one begins and resuming it
 * when the same source ends.
 */
package com.dortaren.cloud.common.playback;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.RelativeLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.music.MusicItem;
import com.dortaren.cloud.common.music.MusicPanel;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.logging.AppLog;

import java.io.IOException;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener
{
    /**
     * Sole instance. It stays set until release clears it, so while it exists getInstance ignores
     * its arguments.
     */
    private static MusicPlayer m_instance;
    /**
     * Cache filled on first use by getAudioEventTypeSwitchMap.
     */
    private static int[] audioEventTypeSwitchMap;
    /**
     * Created by initMusicPanel and null before that call.
     */
    public MusicPanel musicPanel;
    private Context context;
    /**
     * Index into tracks whose duration onPrepared fills in; playRandomTrack sets it.
     */
    public int currentIndex;
    EventBus eventBus;
    /**
     * Set by playRandomTrack. When it is 1, onPrepared replaces a duration under 60000 ms with
     * 243000.
     */
    private int mode;
    public MediaPlayer mediaPlayer;
    private ArrayList playlist;
    private RelativeLayout panelLayout;
    private RelativeLayout controlLayout;
    // 0 idle, 1 source set, 2 preparing, 4 playing, 5 paused, 6 stopped, 7 completed, 9 error
    private int playState;
    /**
     * Size of tracks as read by the last playRandomTrack call; clearTrackCount sets it back to 0.
     */
    private int trackCount;
    public ArrayList tracks;
    /**
     * Must be set before any play, pause or resume call, because those post to it without a null
     * check.
     */
    private Handler handler;
    /**
     * Event from another source that onEvent stored when it paused playback. Its source identity
     * decides when a later end event may resume.
     */
    private MsgIntentInfo pendingEvent;

    /**
     * Registers for error, prepared and seek-complete callbacks here; only playSource attaches the
     * completion listener. Registering with the default EventBus lets onEvent receive
     * MsgIntentInfo posts until release unregisters it.
     */
    private MusicPlayer(Context context, RelativeLayout panelLayout, RelativeLayout controlLayout)
    {
        playlist = new ArrayList();
        // the panel reads the songs as tracks: one list under both names
        tracks = playlist;
        mode = 0;
        this.context = context;
        this.panelLayout = panelLayout;
        this.controlLayout = controlLayout;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    /**
     * Arguments only matter on the first call after creation or after release.
     */
    public static MusicPlayer getInstance(Context context, RelativeLayout musicPanel, RelativeLayout controlLayout)
    {
        if (m_instance == null)
        {
            m_instance = new MusicPlayer(context, musicPanel, controlLayout);
        }
        return m_instance;
    }

    /**
     * Sets a source only when playState is 0 and then returns 0; in any other state it returns 1
     * and leaves the player untouched. If setDataSource throws, the exception is printed,
     * playState stays 0 and the result is still 0.
     */
    private int setSource(String filePath)
    {
        byte flag = 1;
        if (playState == 0)
        {
            try
            {
                mediaPlayer.setDataSource(filePath);
                playState = 1;
            }
            catch (IllegalArgumentException illegalargumentexception)
            {
                illegalargumentexception.printStackTrace();
            }
            catch (SecurityException securityexception)
            {
                securityexception.printStackTrace();
            }
            catch (IllegalStateException illegalstateexception)
            {
                illegalstateexception.printStackTrace();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            flag = 0;
        }
        return flag;
    }

    /**
     * Returns false, letting playback go on, when external storage is mounted with at least 20 MiB
     * free, or else when the music folder under external storage holds any file. Only when both
     * checks fail does it show the out-of-memory toast and return true.
     */
    private boolean checkFreeSpace()
    {
        if (Environment.getExternalStorageState().equals("mounted")) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(path);
            // Both factors are widened to long before multiplying, so a large card cannot overflow
            // int.
            long tempAvailableSpace = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
            // Dividing by 1048576 (1024 × 1024) gives whole MiB; for example, 52,428,800 bytes
            // gives 50.
            long availableSpace =  tempAvailableSpace / 1048576L;
            AppLog.logDebug("sd.isAvaiableSpace", (new StringBuilder("isAvaiableSpace,availableSpare = ")).append(availableSpace).toString());
            if (20L <= availableSpace) {
                return false;
            }
        }

        // Reached when storage is unmounted or has less than 20 MiB free.
        if (FileUtils.getFileCount((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/music").toString()) != 0)
        {
            return false;
        }
        else
        {
            UIHelper.toastMessage(context, R.string.music_memory_out);
            return true;
        }
    }

    /**
     * Prepares on the calling thread. Only states 1, 6 and 7 may be prepared; any other state
     * returns 1 without touching the player. An exception from prepare resets the player to state
     * 0 and returns 1.
     */
    private int prepareSync()
    {
        try
        {
            if (playState != 7 && playState != 1 && playState != 6) {
                return 1;
            } else {
                AppLog.logError("PlayMusicUtil", (new StringBuilder()).append("prepare:state:").append(playState).toString());
                // State 2 is set before prepare because onPrepared acts only in state 2.
                playState = 2;
                mediaPlayer.prepare();
                return 0;
            }
        }
        catch (IllegalStateException illegalstateexception)
        {
            illegalstateexception.getStackTrace();
            reset();
        }
        catch (IOException ioexception)
        {
            ioexception.getStackTrace();
            reset();
        }
        return 1;
    }

    /**
     * Maps MsgIntentType ordinals to the onEvent switch cases 1 to 3. Every other type stays 0
     * and falls to default.
     */
    private static int[] getAudioEventTypeSwitchMap()
    {
        if (audioEventTypeSwitchMap != null)
        {
            return audioEventTypeSwitchMap;
        }
        // Sized to every MsgIntentType, so any ordinal can index it; each try block skips a
        // constant that is missing at runtime.
        int[] switchMap = new int[MsgIntentType.values().length];
        try
        {
            switchMap[MsgIntentType.AUDIO_IDENTITY_CHANGETO_ANOTHER.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            switchMap[MsgIntentType.AUDIO_PLAY_BEGIN.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            switchMap[MsgIntentType.AUDIO_PLAY_END.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        audioEventTypeSwitchMap = switchMap;
        return audioEventTypeSwitchMap;
    }

    /**
     * Records mode and picks a random index. When checkFreeSpace allows it, sends the chosen
     * MusicItem and mode to the handler as message 14 with arg1 = mode and returns 0. It does not
     * call playSource itself. It returns 1 when the space check fails.
     */
    public final int playRandomTrack(int mode)
    {
        trackCount = tracks.size();
        // Index ranges over 0..trackCount-1. With 5 tracks, 5 × [0,1) truncates to 0..4. With an
        // empty list it is 0 and get(0) throws.
        currentIndex = (int)((double)trackCount * Math.random());
        MusicItem musicItem = (MusicItem) tracks.get(currentIndex);
        this.mode = mode;
        if (!checkFreeSpace())
        {
            Message message = handler.obtainMessage(14);
            message.obj = musicItem;
            message.arg1 = mode;
            handler.sendMessage(message);
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns 1 when the space check fails or the player is not in state 0. Otherwise http sources
     * return 0 after starting async preparation, and other paths return the result of prepareSync.
     * filePath must be non-null because contains is called on it.
     */
    public final int playSource(String filePath)
    {
        int result = 1;
        if (!checkFreeSpace())
        {
            // The completion listener is attached only here, so onCompletion never fires for a
            // player that playSource has not yet started.
            mediaPlayer.setOnCompletionListener(this);
            if (setSource(filePath) == 0)
            {
                mediaPlayer.setAudioStreamType(3);
                if (filePath.contains("http://"))
                {
                    if (playState == 1 || playState == 6)
                    {
                        playState = 2;
                        mediaPlayer.prepareAsync();
                        // Message 11 is posted right after async preparation starts; onPrepared
                        // later posts message 5 when it finishes.
                        handler.obtainMessage(11).sendToTarget();
                        result = 0;
                    }
                } else {
                    result = prepareSync();
                }
                AppLog.logError("MusicTimeTest", "begin_prepare");
            }
        }
        return result;
    }

    public final void initMusicPanel()
    {
        if (musicPanel == null)
        {
            // context must be an Activity, because it is cast here.
            musicPanel = new MusicPanel((Activity) context, panelLayout, controlLayout);
        }
    }

    public final void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public final void setPlaylist(ArrayList playlist)
    {
        this.playlist = playlist;
        // Keeps both names pointing at the same list, as the constructor does.
        this.tracks = playlist;
    }

    /**
     * Refused in states 0, 1, 6 and 9 and when the position is past getDuration. After a
     * successful seek, onSeekComplete starts playback if it is not already playing.
     */
    public final int seekTo(int seekPosition)
    {
        if (playState != 1 && playState != 0 && playState != 6 && playState != 9)
        {
            if (seekPosition <= mediaPlayer.getDuration())
            {
                mediaPlayer.seekTo(seekPosition);
                return 0;
            }
        }
        return 1;
    }

    /**
     * Stops, resets and releases the MediaPlayer object. Clearing m_instance lets the next
     * getInstance build a new player.
     */
    public final void release()
    {
        // A second release skips the player teardown, because mediaPlayer is null by then; the
        // unregister below still runs.
        if (mediaPlayer != null)
        {
            // stop runs before reset so the AUDIO_PLAY_END notice is broadcast when playback was
            // active.
            stop();
            reset();
            mediaPlayer.release();
            mediaPlayer = null;
            m_instance = null;
        }
        eventBus.unregister(this);
    }

    /**
     * Acts only in state 4. It broadcasts AUDIO_PLAY_END under the MUSIC_PLAY identity, which
     * onEvent ignores for its own source, and then posts message 15.
     */
    public final int pause()
    {
        byte flag = 1;
        if (playState == 4)
        {
            mediaPlayer.pause();
            playState = 5;
            UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_END, MsgAuthorIdentity.MUSIC_PLAY));
            flag = 0;
        }
        if (flag == 0)
        {
            handler.obtainMessage(15).sendToTarget();
        }
        return flag;
    }

    /**
     * Acts only in state 5. It restarts the player, broadcasts AUDIO_PLAY_BEGIN, and posts message
     * 7 followed by message 16.
     */
    public final int resume()
    {
        byte flag = 1;
        if (playState == 5)
        {
            mediaPlayer.start();
            playState = 4;
            UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.MUSIC_PLAY));
            handler.obtainMessage(7).sendToTarget();
            flag = 0;
        }
        if (flag == 0)
        {
            handler.obtainMessage(16).sendToTarget();
        }
        return flag;
    }

    /**
     * Returns to state 0 whatever the current state is; setSource needs this state before it will
     * accept a new path.
     */
    public final int reset()
    {
        mediaPlayer.reset();
        playState = 0;
        return 0;
    }

    public final int stop()
    {
        // States 0, 1 and 9 have nothing to stop. State 6 is one of the states that prepareSync
        // and the http branch of playSource accept for preparing again.
        if (playState != 0 && playState != 1 && playState != 9)
        {
            mediaPlayer.stop();
            playState = 6;
            UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_END, MsgAuthorIdentity.MUSIC_PLAY));
            return 0;
        } else {
            return 1;
        }
    }

    public final int getState()
    {
        return playState;
    }

    public final void setStateIdle()
    {
        // State 7 is one of the states prepareSync accepts.
        playState = 7;
    }

    public final Handler getHandler()
    {
        return handler;
    }

    public final ArrayList getPlaylist()
    {
        return playlist;
    }

    public final ArrayList getTracks()
    {
        return tracks;
    }

    public final void clearTrackCount()
    {
        trackCount = 0;
    }

    public final int getCurrentIndex()
    {
        return currentIndex;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        // The 7 is replaced straight away by 0 from reset, which leaves the player ready for the
        // next setSource; message 3 tells the UI that the track ended.
        playState = 7;
        reset();
        handler.sendEmptyMessage(3);
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        playState = 9;
        reset();
        handler.sendEmptyMessage(3);
        // Returning false makes MediaPlayer also call onCompletion when that listener is attached,
        // so message 3 can be posted twice.
        return false;
    }

    public final void onEvent(MsgIntentInfo audioEvent)
    {
        try
        {
            // Skipping events from MUSIC_PLAY keeps this player's own begin and end notices from
            // looping back into it.
            if (audioEvent != null && audioEvent.getSourceIdentity() != MsgAuthorIdentity.MUSIC_PLAY)
            {
                // For example, another source posts AUDIO_PLAY_BEGIN while this player is in state
                // 4. Case 1 stores the event and pauses. Its AUDIO_PLAY_END with the same identity
                // then finds state 5, and case 2 resumes playback and clears the stored event.
                // Case 3 re-labels the stored event with the new author, so a later end event from
                // that author still matches.
                switch (getAudioEventTypeSwitchMap()[audioEvent.getIntentType().ordinal()])
                {
                    case 1:
                        if (playState == 4)
                        {
                            pendingEvent = audioEvent;
                            pause();
                        } else
                        if (pendingEvent != null && pendingEvent.getSourceIdentity() == MsgAuthorIdentity.AIDL)
                        {
                            pendingEvent = audioEvent;
                        }
                        break;

                    case 2:
                        if (pendingEvent != null && pendingEvent.getSourceIdentity() == audioEvent.getSourceIdentity() && playState == 5)
                        {
                            resume();
                            pendingEvent = null;
                        }
                        break;

                    case 3:
                        if (pendingEvent != null && pendingEvent.getSourceIdentity() == audioEvent.getSourceIdentity())
                        {
                            pendingEvent.setSourceIdentity(audioEvent.getChangeAuthorTo());
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer)
    {
        // Does nothing unless playState is 2, so a prepare that arrives after a reset or stop is
        // ignored.
        AppLog.logError("MusicTimeTest", (new StringBuilder()).append("state_before:").append(playState).toString());
        if (playState == 2)
        {
            AppLog.logError("MusicTimeTest", (new StringBuilder()).append("state_after:").append(playState).toString());
            if (playState != 0 || playState != 1 || playState != 6 || playState != 9)
            {
                mediaPlayer.start();
                // getDuration is in ms. For example, with mode 1 a 45000 duration becomes 243000,
                // while with mode 0 it stays 45000.
                int duration = mediaPlayer.getDuration();
                if (mode == 1 && duration < 60000)
                {
                    duration = 243000;
                }
                // A stored duration is overwritten only when it is 0, and it is written to the
                // track at currentIndex.
                if (((MusicItem)tracks.get(currentIndex)).getDuration() == 0)
                {
                    ((MusicItem)tracks.get(currentIndex)).setDuration(duration);
                }
                playState = 4;
                AppLog.logError("MusicTimeTest", "begin_start");
                UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.MUSIC_PLAY));
                // Message 5 carries the duration as an Integer in obj.
                handler.obtainMessage(5, Integer.valueOf(duration)).sendToTarget();
            }
        }
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaplayer)
    {
        // A seek from a paused or completed state restarts playback and posts message 8 without an
        // AUDIO_PLAY_BEGIN notice. In every case the state ends at 4.
        if (playState != 4)
        {
            mediaPlayer.start();
            handler.obtainMessage(8).sendToTarget();
        }
        playState = 4;
    }
}
