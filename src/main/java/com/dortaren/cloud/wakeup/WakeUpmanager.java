/*
 * Listens for spoken wake-up words with WakeUpHelper. When a heard word appears in the list read
 * from the wakeup.cfg asset, it stops listening and passes a reply text to the caller's Handler as
 * message 2006. The isWakeUp flag makes startWakeUp and stopWakeUp act only on a state change, and
 * the error path restarts listening while the flag is set. The reply depends on a counter in
 * shared preferences. The context must be an Activity, because onWakeUp casts it to run on the UI
 * thread.
 */
package com.dortaren.cloud.wakeup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.baidu.android.speech.asr.IWakeUpListener;
import com.baidu.android.speech.asr.WakeUpHelper;
import com.baidu.android.speech.asr.audiosource.RecorderAudioSource;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.common.SharedPrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class WakeUpmanager {
    public static String TAG = WakeUpmanager.class.getName();
    WakeUpHelper mWakeUpHelper;
    Context mContext;
    private boolean isWakeUp = false;
    private Handler handler;
    String wakeupwordsExpression;
    public WakeUpmanager(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        mWakeUpHelper = new WakeUpHelper(context);
        wakeupwordsExpression = readWakeupwords();
    }

    private String readWakeupwords() {
        String result = null;
        try {
            InputStream stream = mContext.getResources().getAssets().open("wakeup.cfg");
            result = FileUtils.readInStream(stream);

            // Joining the lines with "|" makes one string that onWakeUp searches with contains, so
            // a substring also matches: the word "ab" is accepted if any line is "abc". If the
            // asset can't be read, the method returns null and every wake-up word is ignored.
            result = result.replace("\n","|");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isWakeUp() {
        return isWakeUp;
    }

    public void setWakeUp(boolean wakeUp) {
        isWakeUp = wakeUp;
    }

    public void startWakeUp() {
        Loger.d(TAG, "start");
        if (!isWakeUp()) {
            try {
                // The flag is set only after startListening returns without throwing. If it
                // throws, the flag stays false so that a later call tries again.
                mWakeUpHelper.startListening(new RecorderAudioSource(), new WakeUpListener(), new Bundle());
                setWakeUp(true);
            } catch (Exception e) {
                Loger.d(TAG, "start_wake_up_error");
                e.getStackTrace();
            }

        }
    }

    public void stopWakeUp() {
        Loger.d(TAG, "stop");
        if (isWakeUp()) {
            mWakeUpHelper.cancel();
            setWakeUp(false);
        }
    }

    class WakeUpListener implements IWakeUpListener {
        @Override
        public void onError(int error) {
            Log.d(TAG, "wake up error: " + error);
            // The session has ended: listen again a second later on the UI thread (at once, the
            // engine would still be busy), unless stopWakeUp has cleared the flag meanwhile.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isWakeUp()) {
                        setWakeUp(false);
                        startWakeUp();
                    }
                }
            }, 1000);
        }

        @Override
        public void onNewAudioData(short[] data, boolean isEnd) {
        }

        @Override
        public void onWakeUp(String wakeUpWord) {
            final String fWakeUpWord = wakeUpWord;
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    Loger.d(TAG, "wakeupwordsExpression:" + wakeupwordsExpression+":|wakeupword:"+fWakeUpWord);
                    if (wakeupwordsExpression != null && wakeupwordsExpression.contains(fWakeUpWord)) {
                        String voiceText;
                        // The counter defaults to 0 when it is unset. Traced: 0 gives the first
                        // prompt and stores 1, 1 gives the second prompt and stores 2, and 2 gives
                        // please_speak and stores 3. From 3 on, the default branch picks a random
                        // reply and the counter is no longer raised.
                        int isFirstFullVoiceMode = SharedPrefUtils.readIntFromSharedPref(mContext, "isFirstVoiceMode",0);
                        // Nothing in this class restarts listening after a wake-up, so startWakeUp
                        // must be called again to resume.
                        stopWakeUp();
                        switch (isFirstFullVoiceMode){
                            case 0 :
                                increaseWakeUpCount(isFirstFullVoiceMode);
                                voiceText = mContext.getString(R.string.please_speak_first);
                                break;
                            case 1 :
                                increaseWakeUpCount(isFirstFullVoiceMode);
                                voiceText = mContext.getString(R.string.please_speak_second);
                                break;
                            case 2 :
                                increaseWakeUpCount(isFirstFullVoiceMode);
                                voiceText = mContext.getString(R.string.please_speak);
                                break;
                            default:
                                String[] voiceArray =  mContext.getResources().getStringArray(R.array.wake_response);
                                Random radom = new Random();
                                // nextInt(length) yields an index from 0 to length - 1, so the
                                // wake_response array must not be empty.
                                voiceText = voiceArray[radom.nextInt(voiceArray.length)];
                                break;

                        }
                        Loger.marketTimePoint("onWakeUp:");
                        Loger.caluteTimeInterval("onWakeUp:onWakeUp",true);
                        // The reply reaches the constructor's Handler as message what 2006, with
                        // the text in obj.
                        handler.obtainMessage(2006, voiceText).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Stores count + 1, so callers pass the value they just read.
     */
    private void increaseWakeUpCount(int count){
        SharedPrefUtils.writeIntSharedPref(mContext, "isFirstVoiceMode", count + 1);
    }
}
