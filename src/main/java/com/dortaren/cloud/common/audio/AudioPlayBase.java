/*
 * Tracks the loading and playback state of one audio message and moves it between downloading and
 * playing. startPlayBubbleAudio plays the entity's file through the application-wide player when
 * that file exists; otherwise it asks AudioResManager to load it, with this object as the
 * callback. Each load and play callback maps to an AudioState through updateState. updateState
 * stores the state and forwards it to the optional mIAudioPlayListener. Subclasses extend these
 * callbacks with UI or file handling.
 */
package com.dortaren.cloud.common.audio;

import android.content.Context;

import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.parse.net.AudioResultEntity;

import java.io.File;

/**
 * 语音基础类[对语音进行加载,播放处理]
 */
public abstract class AudioPlayBase  implements IAudioPlayAndStateListener,ILoadAudioListener
{

    /**
     * Starts idle (AIDL); completion, a play exception and stopPlay all return it here.
     */
    protected AudioState mAudioState = AudioState.AIDL;

    public AudioState getmAudioState()
    {
        return mAudioState;
    }

    public void setmAudioState(AudioState mAudioState)
    {
        this.mAudioState = mAudioState;
    }

    /** 播放语音的媒体文件对象 */
    protected AudioResultEntity mAudioResultEntity;

    /** 资源加载 */
    protected AudioResManager mAudioResManager;

    protected Context mContext;

    protected IAudioPlayAndStateListener mIAudioPlayListener;

    public AudioPlayBase(Context mContext,
                         AudioResultEntity mAudioResultEntity, AudioResManager mAudioResManager)
    {
        this.mContext = mContext;
        this.mAudioResultEntity = mAudioResultEntity;
        this.mAudioResManager = mAudioResManager;
    }

    public AudioPlayBase(Context mContext,
                         AudioResultEntity mAudioResultEntity, AudioResManager mAudioResManager,
                         IAudioPlayAndStateListener mIAudioPlayListener)
    {
        // Chains to the three-argument constructor so the entity, manager and context are set
        // before the listener.
        this(mContext, mAudioResultEntity, mAudioResManager);
        this.mIAudioPlayListener = mIAudioPlayListener;
    }

    public IAudioPlayAndStateListener getmIAudioPlayListener()
    {
        return mIAudioPlayListener;
    }

    public void setmIAudioPlayListener(
            IAudioPlayAndStateListener mIAudioPlayListener)
    {
        this.mIAudioPlayListener = mIAudioPlayListener;
    }

    /**
     * Every state change goes through here; the field is updated before the listener is told, so a
     * listener reading getmAudioState sees the new state.
     */
    protected void updateState(AudioState state)
    {
        mAudioState = state;
        if (mIAudioPlayListener != null)
        {
            mIAudioPlayListener.onUpdatePlayState(state);
        }

    }

    public void startPlayBubbleAudio()
    {
        // The file must be both set and present on disk; a file that is set but deleted falls
        // through to a fresh load.
        if(mAudioResultEntity.getAudioFile() != null && mAudioResultEntity.getAudioFile().exists())
        {
            /**
             * 1.设置状态{修改播放状态-->回调处理业务逻辑+修改UI} 正在下载 已下载 播放中 停止播放
             * 2.播放语音 统一管理播放对象
             */
            VoiceApplication app = (VoiceApplication) mContext.getApplicationContext();
            // Passes this object as the playback callback and the context's class name as a tag,
            // so startPlay, onPlayComplete and the like arrive back here.
            app.myMediaPlayer.onPlay(mAudioResultEntity.getAudioFile(), this,mContext.getClass().getName());
        } else {
            startLoadAudio();
        }
    }

    public void startLoadAudio()
    {
        mAudioResManager.loadAudio(mAudioResultEntity.getUri(), this);
    }

    /*************** ILoadAudioListener start ****************/

    @Override
    public void onLoadSuccess(File file)
    {
        // Only records the state; playing the downloaded file is left to subclasses.
        updateState(AudioState.LOAD_SUCCESSED);
    }

    @Override
    public void onStartLoading()
    {
        updateState(AudioState.NETWORKING);
    }

    @Override
    public void onLoadFail()
    {
        updateState(AudioState.LOAD_FAILED);
    }

    /*************** ILoadAudioListener end ****************/

    /*************** IAudioPlayListener start ****************/
    @Override
    public void startPlay()
    {
        updateState(AudioState.PLAYING);
    }

    @Override
    public void onPlayComplete(AudioPlayTask task)
    {
        updateState(AudioState.AIDL);
    }

    @Override
    public void onPlayException(String msg)
    {
        updateState(AudioState.AIDL);
    }

    /*************** IAudioPlayListener end ****************/

    /**
     * 外部中沟通 让本类丛外部释放播放的音频
     */
    @Override
    public void stopPlay()
    {
        updateState(AudioState.AIDL);
    }
}
