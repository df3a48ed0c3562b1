/*
 * Tracks a voice-input session in mCurState, alongside a separate integer state held by the
 * recognizer. It turns microphone presses and recognizer callbacks into state changes, sounds,
 * audio-state notices and Handler messages. A press goes through handleRecogActionDown, which
 * chooses start, cancel, stop or cancel-search from the current state. want2Recog starts the
 * recognizer, whose watcher callbacks then drive beginRecord, endRecord and the two result
 * methods. Those methods check the cancel flag kept by the recognizer manager, so after
 * cancelRecord they send no further Handler messages. netSearchEnd and cancelNetSearch both return
 * the state to AIDL.
 */
package com.dortaren.cloud.ui.Manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.AudioManagerUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.audio.IAudioPlayListener;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.common.voice.recognize.BaiduOfflineRecognizer;
import com.dortaren.cloud.common.voice.recognize.VoiceRecognizerBase;
import com.dortaren.cloud.common.voice.recognize.VoiceRecognizerManagerNorMal;
import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.ui.view.VoiceView;
import com.dortaren.cloud.util.Constants;
import com.dortaren.cloud.util.SoundPoolUtil;

import java.util.ArrayList;

/**
 * 语音识别当前状态：为主界面状态机和语音界面状态机建立基础
 */
public class RecordRecognizeManager {
    /**
     * These values are compared by range in handleRecogActionDown and
     * handleLoadingViewClickAction, so their numeric order matters. For example, RECORDING 2 and
     * RECORD_END 4 both fall in the stop-recording range 1 < state < 5, and no state uses 3.
     */
    public static final int AIDL = 0;
    public static final int WANT_2_RECORD = 1;
    public static final int RECORDING = 2;
    public static final int RECORD_END = 4;
    public static final int RECOGNIZE_SUCCED = 5;
    public static final int RECOGNIZE_FAILED = 6;
    public static final int NETSEARCH_START = 7;
    public static final int NETSEARCH_END = 8;

    /**
     * 数据包含：
     * 1.相关组件引用
     * 2.语音识别的状态
     * */
    protected Context mContext;
    /** 语音识别的组件 */
    protected VoiceRecognizerManagerNorMal mVoiceRecognizeManager;
    /** handler引用 */
    protected Handler mHandler;
    /** 语音识别过程的监听（音量变化、结果、错误等） */
    protected IVoiceRecognizeWatcher mRecognizeWatcher;

    /** 当前状态 */
    protected int mCurState = AIDL;
    /**state停止录音是由用户主动引起的 */
    public boolean mStopRecogByUSer = false;

    /** 麦克风按钮点击事件 */
    VoiceView.OnRecordListener voiceViewListener = new VoiceView.OnRecordListener() {
        @Override
        public void ActionDown() {
            // A mic press uses AudioManagerUtil as the sound listener and the default recognize
            // type 1.
            handleRecogActionDown(AudioManagerUtil.getInstance(mContext));
        }
    };

    /* 构造*/
    public RecordRecognizeManager(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        // initRecognizeWatcher must run first, because the recognizer manager receives
        // mRecognizeWatcher in its constructor and would otherwise be given null.
        initRecognizeWatcher();// 初始化监听
        mVoiceRecognizeManager = new VoiceRecognizerManagerNorMal(mContext, mRecognizeWatcher, mHandler);
    }

    public IVoiceRecognizeWatcher getRecognizeWatcher() {
        return mRecognizeWatcher;
    }

    /* 麦克风按钮的监听 */
    public VoiceView.OnRecordListener getVoiceViewRecordListener() {
        return voiceViewListener;
    }

    public IVoiceRecogMagCallBack getVoiceRecogCallBack() {
        return mVoiceRecognizeManager.getVoiceRecogCallBack();
    }

    /* 调用recognize的方法*/
    public int getVoiceRecogState() {
        // This is the recognizer's own state, separate from mCurState; this class sets it to -1, 0
        // and 2 and tests it before starting and stopping recognition.
        return mVoiceRecognizeManager.mVoiceRecognizer.getState();
    }

    public boolean isRecogCancel() {
        return mVoiceRecognizeManager.isCanceled();
    }

    public void setRecogCancel(boolean isCancel) {
        mVoiceRecognizeManager.setIsCancled(isCancel);
    }

    public void setRecogState(int recogState) {
        mVoiceRecognizeManager.mVoiceRecognizer.setState(recogState);
    }

    /* 获取当前的识别器*/
    public VoiceRecognizerBase getCurrentRecognizer(){
        return mVoiceRecognizeManager.mVoiceRecognizer;
    }

    /* getset*/
    public int getCurState() {
        return mCurState;
    }

    public void setCurState(int curState) {
        mCurState = curState;
    }

    public boolean ismStopRecogByUSer() {
        return mStopRecogByUSer;
    }

    public void setStopRecogByUSer(boolean isStopRecogByUSer) {
        this.mStopRecogByUSer = isStopRecogByUSer;
    }

    public void setIVoiceRecogMagCallBack(IVoiceRecogMagCallBack callback) {
        mVoiceRecognizeManager.setIVoiceRecogMagCallBack(callback);
    }

    public void clearWatchers(){
        mVoiceRecognizeManager.clearWatchers();
    }

    /*核心  语音相关操作的方法 */
    public void want2Recog(IAudioPlayListener listener, final int RecogType) {
        // The cancel flag is cleared before the recognizer starts, so this session's endRecord and
        // result callbacks are not dropped by their isRecogCancel checks.
        setCurState(WANT_2_RECORD);
        setRecogCancel(false);
        SoundPoolUtil.playStartMedia(mContext, listener);
        mHandler.obtainMessage(Constants.MSG_RECOG_START).sendToTarget();
        recordStart(RecogType);
        Loger.d("RecognizeLogic", "RecognizeLogic:want2Recog:end:state = " + mCurState);
    }

    protected void recordStart(final int RecogType) {
        // The AUDIO_PLAY_BEGIN notice is sent from a separate thread about 200 ms later, while
        // startRecognize below runs at once on the calling thread; an interrupt only prints a
        // trace and the notice is still sent.
        new Thread() {
            public void run() {
                try {
                    sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                UIHelper.notifyAudioStateChange(
                        new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN,
                                MsgAuthorIdentity.RECOGNITION));
            }
        }.start();

        int state = getVoiceRecogState();
        Loger.d("RecognizeLogic", "RecognizeLogic:recordStart:mRecogState = " + mCurState + ",recognizerstate = " + state);
        // Recognition starts only when the recognizer's state is -1, 3 or 4; in any other state
        // mCurState is already WANT_2_RECORD but no new recognition starts. The single | evaluates
        // all three comparisons and gives the same result as ||.
        if ((state == -1) |
                (state == 3) |
                (state == 4))
            mVoiceRecognizeManager.startRecognize(RecogType);
    }

    public void handleLoadingViewClickAction(IAudioPlayListener listener) {
        // Only the search states 7 and 8 lead to a cancel; a tap in any other state does nothing.
        if (NETSEARCH_START <= mCurState) {
            // 取消
            cancelNetSearch(listener);
        }
    }

    public void handleRecogActionDown(IAudioPlayListener listener) {
        // Uses the default recognize type 1.
        handleRecogActionDown(listener, 1);
    }

    public void handleRecogActionDown(int RecogType) {
        handleRecogActionDown(AudioManagerUtil.getInstance(mContext), RecogType);
    }

    public void handleRecogActionDown(IAudioPlayListener listener, int RecogType) {
        // Every press sends the RECORD_BT_PRESSED notice about 200 ms later on its own thread,
        // whatever the state.
        new Thread() {
            public void run() {
                try {
                    sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                UIHelper.notifyAudioStateChange(
                        new MsgIntentInfo(MsgIntentType.RECORD_BT_PRESSED,
                                MsgAuthorIdentity.USER_OPERATION));
            }
        }.start();
        // Tracing mCurState: 0 starts recording; 1 cancels with a sound; 2 or 4 stops recording; 5
        // and 6 match no branch, so the press only sends the notice; 7 or 8 cancels the search.
        if (mCurState == AIDL) {
            // 开始录音
            want2Recog(listener, RecogType);
        } else if ((AIDL < mCurState)
                && (mCurState < RECORDING)) {
            // 准备录音时取消
            cancelRecord(true);
        } else if ((WANT_2_RECORD < mCurState)
                && (mCurState < RECOGNIZE_SUCCED)) {
            // 录音中
            stopRecord(listener);
        } else if (NETSEARCH_START <= mCurState) {
            // 搜索中
            cancelNetSearch(listener);
        }
    }

    public void beginRecord() {

        Loger.d("RecognizeLogic", "RecognizeLogic:want2Recog:end:state = " + mCurState);
        // Acts only from WANT_2_RECORD, so an onBeginRecord that arrives after cancelRecord has
        // reset the state to AIDL changes nothing.
        if (mCurState == WANT_2_RECORD) {
            setCurState(RECORDING);
            setRecogState(0);
            mHandler.obtainMessage(Constants.MSG_RECORD_BEGIN).sendToTarget();
        }


    }

    public void endRecord() {
        // Once cancelRecord has set the flag, only the recognizer state is reset to -1; mCurState
        // stays as it is and no message is sent.
        if (!isRecogCancel()) {
            setCurState(RECORD_END);
            int state = getVoiceRecogState();
            // The recognizer is stopped only when its state is -1, 0 or 1.
            if ((state == -1) |
                    (state == 0) |
                    (state == 1))
                mVoiceRecognizeManager.stopRecognize();
            // stopRecord plays the end sound itself and sets this flag, so endRecord skips the
            // sound to avoid playing it twice. The flag is cleared again only by cancelNetSearch,
            // netSearchEnd and cancelRecord.
            if (!ismStopRecogByUSer())
                SoundPoolUtil.playEndMedia(mContext, AudioManagerUtil.getInstance(mContext));
            setRecogState(2);
            mHandler.obtainMessage(Constants.MSG_RECORD_END).sendToTarget();
        } else {
            setRecogState(-1);
        }
    }

    public void getRecognizeResultSuccessed(ArrayList<String> result, int type) {
        // Only the first candidate is forwarded; for a null or empty result the message carries
        // null.
        String str = null;
        if (result != null && result.size() > 0)
            str = result.get(0);
        if (!isRecogCancel()) {
            setCurState(RECOGNIZE_SUCCED);
            MsgIntentInfo info;
            // With iVolnumOpen above 0, the notice passes audio from RECOGNITION to AIDL;
            // otherwise it just ends RECOGNITION's playback.
            if (SettingParam.iVolnumOpen>0)
            {
                info = new MsgIntentInfo(MsgIntentType.AUDIO_IDENTITY_CHANGETO_ANOTHER,
                        MsgAuthorIdentity.RECOGNITION,
                        MsgAuthorIdentity.AIDL);
            }else
            {
                info = new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_END,
                        MsgAuthorIdentity.RECOGNITION);
            }
            UIHelper.notifyAudioStateChange(info);
            mHandler.obtainMessage(Constants.MSG_RECOG_ONRESULT, str)
                    .sendToTarget();
        }
        // The reset to -1 runs for cancelled sessions too.
        setRecogState(-1);
    }

    public void getRecognizeResultFail(Bundle b) {
        // Unlike the success path, the audio-end notice is sent even when the session was
        // cancelled; only the state change and the message are skipped.
        UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_END,
                MsgAuthorIdentity.RECOGNITION));
        if (!isRecogCancel()) {
            setCurState(RECOGNIZE_FAILED);
            mHandler.obtainMessage(Constants.MSG_RECOG_FEILD, b)
                    .sendToTarget();
        }
        setRecogState(-1);
    }

    /* 取消网络搜索 */
    protected void cancelNetSearch(IAudioPlayListener listener) {
        // The recognizer itself is left untouched; only mCurState, the user-stop flag, a cancel
        // sound and MSG_CANCEL_NETSEARCH are involved.
        setCurState(AIDL);
        setStopRecogByUSer(false);
        SoundPoolUtil.playCancelMedia(mContext, listener);
        mHandler.obtainMessage(Constants.MSG_CANCEL_NETSEARCH).sendToTarget();
    }

    /* 网络搜索结束 */
    public void netSearchEnd() {
        // Matches cancelNetSearch, but plays no sound and sends MSG_NETSEARCH_END instead.
        setCurState(AIDL);
        setStopRecogByUSer(false);
        mHandler.obtainMessage(Constants.MSG_NETSEARCH_END).sendToTarget();
    }

    public void stopRecord(IAudioPlayListener listener) {
        // mCurState is not changed here; the flag is set before stopRecognize so that a later
        // endRecord skips its own end sound, and endRecord is what moves the state to RECORD_END.
        setStopRecogByUSer(true);
        SoundPoolUtil.playEndMedia(mContext, listener);
        mVoiceRecognizeManager.stopRecognize();
        mHandler.obtainMessage(Constants.MSG_STOP_RECORD).sendToTarget();
        // 停止蓝牙录音输入
        AudioManagerUtil.getInstance(mContext).stopBluetoothAudioInput();
        Loger.d("RecognizeLogic", "RecognizeLogic:stopRecord:end:mRecogState=" + mCurState);
    }

    public void cancelRecord(boolean isNeedPlayMusic) {
        setCurState(AIDL);
        setStopRecogByUSer(false);

        if (isNeedPlayMusic)
            SoundPoolUtil.playCancelMedia(mContext, AudioManagerUtil.getInstance(mContext));
        // The cancel flag is set before stopRecognize, so any endRecord or result callback that
        // arrives afterwards takes its cancelled branch.
        setRecogCancel(true);
        mVoiceRecognizeManager.stopRecognize();
        mHandler.obtainMessage(Constants.MSG_VOICEVIEW_CANCEL).sendToTarget();
        Loger.d("RecognizeLogic", "RecognizeLogic:cancelRecord:end:mRecogState=" + mCurState);
    }

    protected void handleVolumeChange(int volume) {
        boolean isBaiduRecognizer = false;
        // isInstance is false for a null recognizer, so the flag is false in that case too.
        if (BaiduOfflineRecognizer.class.isInstance(getCurrentRecognizer())) {
            isBaiduRecognizer = true;
        }
        Bundle b = new Bundle();
            b.putBoolean("isBaiduRecognizer", isBaiduRecognizer);
            b.putInt("volume", volume);
        // The bundle carries the flag under "isBaiduRecognizer" and the level under "volume" for
        // the receiver of MSG_UPDATE_RECORDING_ANIMA.
        mHandler.obtainMessage(Constants.MSG_UPDATE_RECORDING_ANIMA, b).sendToTarget();
    }

    /* 播放网络搜索中的循环音效 */
    public void playNetSearchMusic() {
        SoundPoolUtil.playLoopMedia(mContext, AudioManagerUtil.getInstance(mContext));
    }


    /**
     * 初始化语音识别监听
     */
    protected void initRecognizeWatcher() {
        // Maps recognizer events onto this class: begin, end, volume, error and results each
        // forward to one method here, while initialComplete and onReadyForSpeach do nothing.
        mRecognizeWatcher = new IVoiceRecognizeWatcher() {

            @Override
            public void initialComplete() {
            }

            @Override
            public void onReadyForSpeach(Object param) {
            }

            @Override
            public void onBeginRecord() {
                RecordRecognizeManager.this.beginRecord();
            }

            @Override
            public void onEndOfRecord(Object param) {
                endRecord();
            }

            @Override
            public void onVolumeChange(int volume) {
                handleVolumeChange(volume);
            }

            @Override
            public void onError(Bundle b) {
                Loger.d("RecognizeLogic", "RecognizeLogic:onError:mRecogState=" + mCurState);
                getRecognizeResultFail(b);
            }

            @Override
            public void onResults(ArrayList<String> result, int type) {
                Loger.d("RecognizeLogic", "RecognizeLogic:onResults:mRecogState=" + mCurState);
                getRecognizeResultSuccessed(result, type);
            }
        };
    }
}
