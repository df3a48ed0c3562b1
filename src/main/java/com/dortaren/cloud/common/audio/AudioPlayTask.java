/*
 * Bundles a MediaSource to play, the IAudioPlayListener for its callbacks and the related
 * MsgIntentInfo into a BaseAudioRelativeTask, optionally with a tag and two notify flags. Each
 * constructor only forwards its arguments to the matching parent constructor.
 */
package com.dortaren.cloud.common.audio;

import com.dortaren.cloud.communication.BaseAudioRelativeTask;
import com.dortaren.cloud.communication.MsgIntentInfo;

/**
 * 媒体播放的任务信息
 * <p/>
 * 播放实体/播放回调接口/消息体信息
 */
public class AudioPlayTask extends BaseAudioRelativeTask<MediaSource, IAudioPlayListener>
{

    public AudioPlayTask(MediaSource task, IAudioPlayListener listener, MsgIntentInfo msgInfo)
    {
        super(task, listener, msgInfo);
    }

    public AudioPlayTask(MediaSource task, IAudioPlayListener listener, MsgIntentInfo msgInfo, String tag)
    {
        super(task, listener, msgInfo, tag);
    }

    public AudioPlayTask(boolean isNotifyOtherResume, boolean isNotifyOtherPause, MediaSource task, IAudioPlayListener listener, MsgIntentInfo msgInfo, String tag)
    {
        super(isNotifyOtherResume, isNotifyOtherPause, task, listener, msgInfo, tag);
    }


}
