/*
 * Wraps the com.baidu.tts SpeechSynthesizer in mixed online and offline mode and passes its events
 * on to an ITtsCallBack. The constructor must run initialEnv before initialTts. initialEnv fixes
 * mSampleDirPath under external storage and copies the model and license assets there. initialTts
 * then points the synthesizer at those copied paths, authorizes, initializes and loads the English
 * models. After that, startPlay, stopSpeaking, pauseSpeaking and resumeSpeaking drive the one
 * synthesizer, and the inner listener reports start, finish and errors to the callback.
 */
package com.dortaren.cloud.common.voice.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.dortaren.cloud.Loger.Loger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 百度 语音合成（离在线混合）
 */
public class BaiduMixEngineTTS {

    /**
     * Receives begin, completion, failure, stop and pause notices; every use in this class checks
     * for null, so it may be left unset.
     */
    private ITtsCallBack ttsManager;

    private static final int PRINT = 0;
    private static final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    private static final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;

    private static final String TAG = "MainActivity";
    /**
     * Directory holding the copied model and license files; it stays null until initialEnv sets
     * it, and initialTts builds every model path from it.
     */
    private String mSampleDirPath;
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String LICENSE_FILE_NAME = "temp_license";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    private SpeechSynthesizer mSpeechSynthesizer;
    private Context mContext;
    private SharedPreferences mSharedPreferences;

    public ITtsCallBack getTtsManager() {
        return ttsManager;
    }

    public void setTtsManager(ITtsCallBack ttsManager) {
        this.ttsManager = ttsManager;
    }


    /**
     * initialEnv must run before initialTts, because initialTts reads mSampleDirPath and needs the
     * asset files already copied into that directory.
     */
    public BaiduMixEngineTTS(Context context, ITtsCallBack ttsManager) {
        this.mContext = context;
        this.ttsManager = ttsManager;
        initialEnv();
        initialTts();
        mSharedPreferences = context.getSharedPreferences(
                "com.iflytek.setting", Context.MODE_PRIVATE);
    }


    /**
     * Frees the synthesizer's custom resources first and then releases the synthesizer itself.
     */
    public void destory() {
        mSpeechSynthesizer.freeCustomResource();
        mSpeechSynthesizer.release();
    }


    /**
     * A non-zero return from speak is reported as onSpeakFailed right away; when speak succeeds,
     * the start, finish and error events come through SpeechSynthesizerListenerImplementation
     * instead.
     */
    public void startPlay(String strText, String role) {
        int ret = mSpeechSynthesizer.speak(strText);
        if (ret != 0 && ttsManager != null) {
            ttsManager.onSpeakFailed();
        }
    }

    /**
     * onSpeakStop is sent after stop whether or not anything was speaking.
     */
    public void stopSpeaking() {
        mSpeechSynthesizer.stop();
        if (ttsManager != null) {
            ttsManager.onSpeakStop();
        }
    }

    /**
     * The pause notice is sent from here, unconditionally, rather than from the listener.
     */
    public void pauseSpeaking() {
        mSpeechSynthesizer.pause();
        if (ttsManager != null) {
            ttsManager.onSpeakPaused();
        }

    }

    /**
     * Resumes without sending any notice to the callback.
     */
    public void resumeSpeaking() {
        mSpeechSynthesizer.resume();
    }

    /**
     * Creates the directory together with any missing parents; an existing directory is left as it
     * is.
     */
    private void makeDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Copies the asset named source to the file dest in 1024-byte chunks. With isCover false an
     * existing dest is kept, so the copy happens only when the file is absent; with isCover true
     * the file is overwritten every time.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = mContext.getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop; a 0 result writes nothing
                // and the loop reads again.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // If the output was opened, a read or write failure deletes the partial dest. The
                // next run skips files that exist, so deleting it lets that run copy the file
                // again.
                if (fos != null) {
                    file.delete();
                }
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the text, female speech and license model paths inside mSampleDirPath, which is why
     * this must follow initialEnv. It then sets credentials, speaker and mix mode before auth and
     * initTts.
     */
    private void initialTts() {
        this.mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        this.mSpeechSynthesizer.setContext(this.mContext);
        this.mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListenerImplementation());
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, this.mSampleDirPath + "/"
                + TEXT_MODEL_NAME);
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, this.mSampleDirPath + "/"
                + SPEECH_FEMALE_MODEL_NAME);
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, this.mSampleDirPath + "/"
                + LICENSE_FILE_NAME);
        // App ID
        this.mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        this.mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
                "YOUR_SECRET_KEY");
        // 发音人（在线引擎）
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 授权检测
        AuthInfo authInfo = this.mSpeechSynthesizer.auth(TtsMode.MIX);
        // A failed authorization is only logged; initTts still runs afterwards.
        if (authInfo.isSuccess()) {
            toPrint("auth success");
        } else {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            toPrint("auth failed errorMsg=" + errorMsg);
        }
        // 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.MIX);
        // 加载离线英文资源，提供离线英文合成功能
        int result =
                mSpeechSynthesizer.loadEnglishModel(mSampleDirPath + "/"
                        + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath
                        + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        // The English model load result is only logged and is not passed to the callback.
        toPrint("loadEnglishModel result=" + result);
    }


    private void toPrint(String string) {
        Loger.d(TAG, string);
    }

    /**
     * Maps engine events to the callback: synthesis start becomes onSpeakBegin, speech finish
     * becomes onCompleted(0) and any error becomes onSpeakFailed, while all other events are
     * ignored.
     */
    private final class SpeechSynthesizerListenerImplementation implements SpeechSynthesizerListener {
        @Override
        public void onSynthesizeStart(String utteranceId) {
            if (ttsManager != null) {
                ttsManager.onSpeakBegin();
            }
        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {
        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        }

        @Override
        public void onSpeechStart(String utteranceId) {
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            if (ttsManager != null) {
                ttsManager.onCompleted(0);
            }
        }

        @Override
        public void onError(String utteranceId, SpeechError error) {
            if (ttsManager != null) {
                ttsManager.onSpeakFailed();
            }
        }
    }

    /**
     * The path is computed only while it is still null, so a second call reuses it. Every asset is
     * copied without overwrite, and the English models come from the english/ asset folder but
     * land in the same flat directory where initialTts looks for them.
     */
    private void initialEnv() {
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        makeDir(mSampleDirPath);
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/" + LICENSE_FILE_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_TEXT_MODEL_NAME);
    }


}
