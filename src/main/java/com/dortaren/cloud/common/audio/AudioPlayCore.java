/*
 * Binds one chat voice bubble to the base loading and playback logic. The constructor finds the
 * bubble's views, shows the clip length and hooks up clicks. A click calls startPlayBubbleAudio
 * unless a download is running. Download callbacks swap the duration and play icon for a spinning
 * loader; on success they store the file and play it. Playback callbacks start or stop a frame
 * animation chosen by mBubbleType, and forward stop and completion to mIAudioPlayListener.
 */
package com.dortaren.cloud.common.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.parse.net.AudioResultEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;

import java.io.File;

/**
 * 播放语音的封装核心类
 */
public class AudioPlayCore extends AudioPlayBase implements View.OnClickListener
{

    /**
     * Chooses the icon set; only RIGHT differs, and any other value uses the left-side images.
     */
    protected BaseBubbleEntity.BubbleType mBubbleType = BaseBubbleEntity.BubbleType.LEFT;

    public BaseBubbleEntity.BubbleType getmBubbleType()
    {
        return mBubbleType;
    }

    public void setmBubbleType(BaseBubbleEntity.BubbleType mBubbleType)
    {
        this.mBubbleType = mBubbleType;
    }

    View convertView;

    ImageView iv_audio_play;
    TextView tv_audio_duration;
    ImageView pb;
    /** 语音的容器对象 用于调整气泡背景 和气泡背景点击 */
    LinearLayout ll_convertView_temp;

    public AudioPlayCore(Context mContext, View convertView, AudioResultEntity mAudioResultEntity, AudioResManager mAudioResManager, IAudioPlayAndStateListener mIAudioPlayListener)
    {
        // The base constructor must run first because initViews reads the duration from
        // mAudioResultEntity.
        super(mContext, mAudioResultEntity, mAudioResManager, mIAudioPlayListener);
        this.convertView = convertView;

        initViews();
        registListener();
    }

    private void initViews()
    {
        ll_convertView_temp  = (LinearLayout) convertView.findViewById(R.id.ll_bubble_content);
        iv_audio_play  = (ImageView) convertView.findViewById(R.id.iv_voice_playing);
        tv_audio_duration = (TextView) convertView.findViewById(R.id.tv_duration);
        pb = (ImageView) convertView.findViewById(R.id.pb_load_audio);

        // A zero or negative duration leaves the text and bubble width as the layout has them;
        // e.g. 12 shows 12'' and passes 12 to UIHelper.initViewWidth.
        if(mAudioResultEntity.getDuration() > 0)
        {
            tv_audio_duration.setText(mAudioResultEntity.getDuration() + "''");
            UIHelper.initViewWidth(mContext, ll_convertView_temp, mAudioResultEntity.getDuration());
        }
    }

    private void registListener()
    {

        iv_audio_play.setOnClickListener(this);
        ll_convertView_temp.setOnClickListener(this);
    }

    /**
     * Undoes onStartLoading: stops the spinner and brings back the duration and play icon; called
     * on both load success and failure.
     */
    public void stopLoadUI()
    {
        pb.clearAnimation();
        pb.setVisibility(View.GONE);
        tv_audio_duration.setVisibility(View.VISIBLE);
        iv_audio_play.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartLoading()
    {
        super.onStartLoading();
        pb.setVisibility(View.VISIBLE);
        // Clears any earlier rotation so repeated load starts do not stack animations.
        pb.clearAnimation();

        // One full turn about the view's centre every 450 ms, at constant speed and repeated
        // without end until stopLoadUI clears it.
        RotateAnimation ra = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(450);// 设置动画时长450ms
        LinearInterpolator lin = new LinearInterpolator();//设置插值器
        ra.setInterpolator(lin);

        ra.setRepeatCount(Animation.INFINITE);// 不断重复
        pb.startAnimation(ra);
        tv_audio_duration.setVisibility(View.GONE);
        iv_audio_play.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(File file)
    {
        super.onLoadSuccess(file);
        // The file is stored before playing so startPlayBubbleAudio finds it on the entity and
        // goes to the player rather than back to the download.
        setAudioFile(file);

        stopLoadUI();

        startPlayBubbleAudio();
    }

    private void setAudioFile(File file)
    {
        mAudioResultEntity.setAudioFile(file);
    }

    @Override
    public void onLoadFail()
    {
        super.onLoadFail();
        UIHelper.toastMessage(mContext, "网络加载失败");
        stopLoadUI();
    }


    /* 播放相关的UI变化响应 和状态更新到UI start */
    @Override
    public void startPlay()
    {
        Loger.d("audio.AudioPlayCore.startPlay", "state: " + mAudioState);
        // State becomes PLAYING before the animation starts.
        super.startPlay();
        startPlayUI();
    }

    protected AnimationDrawable mAnimationDrawable;

    public void startPlayUI()
    {
        Loger.d("audio.AudioPlayCore.startPlayUI", "state: " + mAudioState + " | mBubbleType: " + mBubbleType);
        if(mBubbleType == BaseBubbleEntity.BubbleType.RIGHT)
        {
            iv_audio_play.setImageResource(R.anim.chatfrom_voice_playing_animation);
            // The resource is cast to an animation list; the drawable is kept so stopPlayUI can
            // stop it later.
            mAnimationDrawable = (AnimationDrawable) iv_audio_play.getDrawable();
        } else{
            iv_audio_play.setImageResource(R.anim.chatleft_voice_playing_animation);
            mAnimationDrawable = (AnimationDrawable) iv_audio_play.getDrawable();
        }
        mAnimationDrawable.start();
    }

    public void stopPlayUI()
    {
        if (mAnimationDrawable != null)
        {
            mAnimationDrawable.stop();
        }
        // After stopping the animation, restores the static icon that matches the bubble side.
        if(mBubbleType == BaseBubbleEntity.BubbleType.RIGHT)
        {
            iv_audio_play.setImageResource(R.drawable.chatto_voice_playing);
        }else{
            iv_audio_play.setImageResource(R.drawable.chatfrom_voice_playing);
        }
    }

    @Override
    public void stopPlay()
    {
        super.stopPlay();
        stopPlayUI();
        // Forwards the stop to the outer listener after this bubble's own state and icon are
        // reset.
        if (mIAudioPlayListener != null)
        {
            mIAudioPlayListener.stopPlay();
        }
    }

    @Override
    public void onPlayComplete(AudioPlayTask task)
    {
        super.onPlayComplete(task);
        stopPlayUI();

        if (mIAudioPlayListener != null)
        {
            // The outer listener receives null in place of the task.
            mIAudioPlayListener.onPlayComplete(null);
        }
    }

    @Override
    public void onPlayException(String msg)
    {
        super.onPlayException(msg);
        UIHelper.toastMessage(mContext, msg);
    }

    /** 播放相关的UI变化响应 和状态更新到UI end */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_bubble_content:
            case R.id.iv_voice_playing:
                // Ignores taps while a download is under way so one bubble does not start a second
                // load; in every other state, PLAYING included, the tap calls
                // startPlayBubbleAudio.
                if (mAudioState != AudioState.NETWORKING)
                {
                    startPlayBubbleAudio();
                }
            break;
        }
    }

    /**
     * Turns taps on both the icon and the bubble container on or off together.
     */
    public void enbleClick(boolean isEnable)
    {
        iv_audio_play.setClickable(isEnable);
        ll_convertView_temp.setClickable(isEnable);
    }

    public File getAudioFile()
    {
        return mAudioResultEntity.getAudioFile();
    }

    public void setmAudioResManager(AudioResManager mAudioResManager)
    {
        this.mAudioResManager = mAudioResManager;
    }

    /**
     * Empty, so this bubble's own updateState calls reach only mIAudioPlayListener.
     */
    @Override
    public void onUpdatePlayState(AudioState state)
    {
    }

    @Override
    public AudioState getmAudioState()
    {
        return mAudioState;
    }

    @Override
    public void setmAudioState(AudioState mAudioState)
    {
        this.mAudioState = mAudioState;
    }

}
