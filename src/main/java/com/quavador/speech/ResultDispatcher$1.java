/*
 * Delivers dispatcher messages to the registered listener on the looper that ResultDispatcher
 * chose, mapping each message code to one callback. The codes are: 1 beginning of speech, 2 buffer
 * plus elapsed time, 3 end of speech, 4 error, 5 ready, 6 result, 8 RMS level, 10 event with arg1
 * and a map, and 11 ending the session through SpeechEngineCore.notifySessionEnd. Any other code
 * is ignored.
 */
package com.quavador.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.Log;

import java.util.Map;

// handleMessage方法，核心是根据不同的msg，调用不同的listener
final class ResultDispatcher$1 extends Handler {
    private ResultDispatcher owner;

    ResultDispatcher$1(ResultDispatcher owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d(SpeechEngineCore.TAG, "mInternalHandler handleMessage, mInternalListener == null:" + (owner.listener == null) + ",msg.what:" + msg.what);
        // With no listener, every message is dropped, including code 11, so the session-end step
        // is skipped as well.
        if (null == owner.listener) {
            return;
        }

        Object[] objects;
        switch (msg.what) {
            case 5:
                owner.listener
                        .onReadyForSpeech((SpeechReadyInfo) msg.obj);
                break;
            case 6:
                owner.listener.onResults((AIResult) msg.obj);
                break;
            case 2:
                // The payload is the pair built in notifyBufferReceived: the audio bytes, then a
                // boxed long holding elapsed milliseconds.
                objects = (Object[]) msg.obj;
                byte[] bytes = (byte[]) objects[0];
                long arg2 = (Long) objects[1];
                owner.listener.onBufferReceived(bytes, arg2);
                break;
            case 1:
                owner.listener.onBeginningOfSpeech();
                break;
            case 3:
                owner.listener.onEndOfSpeech();
                break;
            case 4:
                owner.listener.onError((AIError) msg.obj);
                break;
            case 8:
                owner.listener.onRmsChanged((Float) msg.obj);
                break;
            case 11:
                SpeechEngineCore.notifySessionEnd(owner.engine, (String) msg.obj);
                break;
            case 10:
                owner.listener.onEvent(msg.arg1, (Map) msg.obj);
                break;
            default:
                break;
        }
    }

}
