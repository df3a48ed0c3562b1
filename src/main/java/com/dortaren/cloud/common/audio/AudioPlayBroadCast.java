/*
 * Plays a staged broadcast clip without views of its own: it keeps the base state handling, stores
 * a downloaded file on the entity and shows a toast when a download fails. Its onUpdatePlayState
 * is empty, so state changes reach only the listener passed to the constructor.
 */
package com.dortaren.cloud.common.audio;

import android.content.Context;
import android.widget.Toast;

import com.dortaren.cloud.parse.net.AudioResultEntity;

import java.io.File;

/**
 * 阶段语音播放
 */
public class AudioPlayBroadCast extends AudioPlayBase
{

    public AudioPlayBroadCast(Context mContext, AudioResultEntity mAudioResultEntity, AudioResManager mAudioResManager)
    {
        super(mContext, mAudioResultEntity, mAudioResManager);
    }

    public AudioPlayBroadCast(Context mContext, AudioResultEntity mAudioResultEntity, AudioResManager mAudioResManager, IAudioPlayAndStateListener mIAudioPlayListener)
    {
        super(mContext, mAudioResultEntity, mAudioResManager, mIAudioPlayListener);
    }

    @Override
    public void onUpdatePlayState(AudioState state)
    {

    }

    @Override
    public void startPlay()
    {
        super.startPlay();
    }

    @Override
    public void stopPlay()
    {
        super.stopPlay();
    }

    @Override
    public void onPlayComplete(AudioPlayTask task)
    {
        super.onPlayComplete(task);
    }

    @Override
    public void onPlayException(String msg)
    {
        super.onPlayException(msg);
    }

    @Override
    public void onStartLoading()
    {
        super.onStartLoading();
    }

    @Override
    public void onLoadSuccess(File file)
    {
        // Stores the file so a later startPlayBubbleAudio plays it instead of downloading again;
        // playback is not started here.
        super.onLoadSuccess(file);
        //设置文件
        mAudioResultEntity.setAudioFile(file);

    }

    @Override
    public void onLoadFail()
    {
        super.onLoadFail();
        // The toast appears after the state has already become LOAD_FAILED.
        Toast.makeText(mContext, "对不起，音频下载失败",Toast.LENGTH_SHORT).show();
    }
}
