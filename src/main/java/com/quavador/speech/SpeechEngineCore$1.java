/*
 * Start task for a session. It claims the engine, stores the request as the shared current params
 * and fills in the user id and network quality. It then starts the native engine with the params'
 * string form and registers the returned record id with its callback type so that engine callbacks
 * can be routed. Only after that is the recorder created. The localType, vadEnable and recordId
 * set here are read later by the recorder callbacks and the dispatcher.
 */
package com.quavador.speech;

import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.common.Log;
import com.quavador.common.Util;
import com.quavador.param.BaseRequestParams;

// Starts a speech engine session with the given request params
final class SpeechEngineCore$1 implements Runnable {
    private SpeechEngineCore engine;
    private BaseRequestParams params;

    SpeechEngineCore$1(SpeechEngineCore engine, BaseRequestParams params) {
        this.engine = engine;
        this.params = params;
    }

    @Override
    public final void run() {

        // null check
        if (params == null) {
            Log.e("Emergency Error", "param is null");
            return;
        }

        // check if busy, i.e. already started previous request
        if (!engine.busy.compareAndSet(false, true)) {
            Log.w(SpeechEngineCore.TAG,
                    "语音引擎已经启动，请取消上一次操作后重新开始!");
            return;
        }

        // Clears any cancel left from the previous session, so results and stop events are
        // delivered again.
        engine.cancelled.set(false);

        // Only SpeechParams are accepted; any other BaseRequestParams fails this cast.
        SpeechParams p = (SpeechParams) params;
        SpeechEngineCore.currentParams = p;

        // 存储本次录音的请求类型
        engine.localType = SpeechEngineCore.currentParams.getType()
                .equals("native");

        // The request's VAD setting applies only when the engine was configured with VAD;
        // otherwise vadEnable keeps its earlier value.
        if (engine.aiEngine.getEngineParams().getVadEnable()) {
            engine.vadEnable = SpeechEngineCore.currentParams.getVadEnable();
        }
        Log.i(SpeechEngineCore.TAG, "[LocalType = "
                + engine.localType + ", VadEnable = "
                + engine.vadEnable + "]");

        SpeechTimingJson timing = engine.timingJson;

        // check if has userId
        if (SpeechEngineCore.currentParams.getUserId().equals(
                "unknown_user_id")) {
            SpeechEngineCore.currentParams.setUserId(Util.getUserId(AIEngineConfig
                    .getContext()));
        }
        if (!engine.localType) {
            SpeechEngineCore.currentParams.setNetworkQuality(Util
                    .getNetworkQuality(AIEngineConfig.getContext()));
        }

        String config = SpeechEngineCore.currentParams.toString();
        Log.i(SpeechEngineCore.TAG, "SpeechParams:\t" + config);

        // Starting the engine and storing the type under the same lock makes the callback task
        // wait until the record id's type is in the map.
        synchronized (engine.callbackTypes) {
            engine.recordId = engine.aiEngine.startEngine(config, engine);
            // A null id means the engine did not start. Error 70902 is reported, and the map entry
            // and recorder are skipped.
            if (engine.recordId == null) {
                engine.notifyError(new AIError(
                        70902, "无法启动语音引擎!"));
                return;
            }

            engine.callbackTypes.put(engine.recordId,
                    SpeechEngineCore.currentParams.getCallbackType());
        }

        // create recorder
        engine.recorder = engine.createRecorder();

        if (engine.recorder != null) {
            Log.i(SpeechEngineCore.TAG, "curRecordId : "
                    + engine.recordId + ",\tcallbackType : "
                    + SpeechEngineCore.currentParams.getCallbackType());
        }
    }
}
