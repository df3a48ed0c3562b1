/*
 * Handles one engine callback. It decodes the record id, copies the payload and routes it by the
 * callback type that the start task registered for that id. JSON messages are first offered to the
 * VAD and error handlers, and either can consume them. The remaining payloads become results:
 * types 8 to 10 finish the session; types 5 and 11 deliver a result while the session continues
 * and may stop audio after a strong local wakeup; type 6 finishes the session before sending its
 * result.
 */
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.common.Log;
import com.quavador.common.Util;
import com.quavador.localservice.LocalServiceConfig;
import com.quavador.localservice.LocalWakeupCloudASRConfig;
import com.quavador.localservice.LocalWakeupConfig;
import com.quavador.localservice.LocalWakeupLocalASRConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class SpeechEngineCore$5 implements Runnable {
    private SpeechEngineCore engine;
    private byte[] recordId;
    private int dataLength;
    private byte[] data;
    private int callbackType;

    SpeechEngineCore$5(SpeechEngineCore engine, byte[] recordId, int dataLength, byte[] data, int callbackType) {
        this.engine = engine;
        this.recordId = recordId;
        this.dataLength = dataLength;
        this.data = data;
        this.callbackType = callbackType;
    }

    @Override
    public final void run() {
        // trim removes leading and trailing characters up to space, including NUL padding, so the
        // id matches the map key.
        String curRecordId = new String(recordId).trim();
        byte[] bytes = new byte[dataLength];
        // Only the first dataLength bytes make up the payload.
        System.arraycopy(data, 0, bytes, 0, dataLength);

        Log.i(SpeechEngineCore.TAG, new String(data).trim());

        Log.i(SpeechEngineCore.TAG, "[subCbType = "
                + callbackType + ", recordId = "
                + curRecordId + ", data.length() = "
                + bytes.length + "]");

        Object obj;

        synchronized (engine.callbackTypes) {
            obj = engine.callbackTypes.get(curRecordId);
            // A record id with no stored type is logged and ignored.
            if (obj == null) {
                Log.w(SpeechEngineCore.TAG,
                        "recordid not found in type-hashmap, unknown type!");
                return;
            }
        }

        if (callbackType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
            Log.i(SpeechEngineCore.TAG, "callback:" + new String(bytes).trim());
            // VAD messages are fully handled by processVadCallback and go no further.
            if (engine.processVadCallback(new String(bytes))){
                return;
            }  else if (engine.porcessErrorCallbak(new String(bytes))) {
                Log.i(SpeechEngineCore.TAG, "onError:" + engine.busy.get());
                // Errors are reported only while the engine is busy, so errors that arrive after
                // the session has finished are dropped.
                if (engine.busy.get() && callbackType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON){
                    engine.notifyError(new AIError(Util
                            .newUTF8String(bytes), curRecordId));
                }
                return;
            }
        }
        // This cast holds because the start task stores the Integer returned by getCallbackType.
        int cbType = ((Integer) obj).intValue();
        Log.i(SpeechEngineCore.TAG, "cbType:" + cbType);
        switch (cbType) {
            case 8:
            case 9:
            case 10: {
                // Types 8, 9 and 10 accept any message type and end the session through
                // notifyResult.
                AIResult result = SpeechEngineCore.buildResult(cbType, callbackType,
                        curRecordId, bytes);
                result.setLast(true);
                engine.dispatcher.notifyResult(result);
                break;
            }

            case 5:
            case 11:
                // Non-JSON payloads for these types are ignored.
                if (callbackType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                    AIResult result = SpeechEngineCore.buildResult(cbType, callbackType,
                            curRecordId, bytes);
                    result.setLast(true);

                    // finishRecording
                    engine.dispatcher.notifyLastResult(result);

                    // wakeup时需要停止录音
                    if (engine.localType){
                        // Only local sessions whose config is one of the three wakeup configs can
                        // stop audio here; any other session keeps listening.
                        LocalServiceConfig config = engine.aiEngine.getEngineParams().getLocalConfig();
                        if (config == null || !(config instanceof LocalWakeupConfig
                                || config instanceof LocalWakeupLocalASRConfig
                                || config instanceof LocalWakeupCloudASRConfig)){
                            break;
                        }
                        boolean stopAudioOnWakeUpSuccess = false;
                        if (config instanceof LocalWakeupConfig) {
                            stopAudioOnWakeUpSuccess = ((LocalWakeupConfig) config).isStopAudioOnWakeUpSuccess();
                        } else if (config instanceof LocalWakeupLocalASRConfig) {
                            stopAudioOnWakeUpSuccess = ((LocalWakeupLocalASRConfig) config).isStopAudioOnWakeUpSuccess();
                        } else if (config instanceof LocalWakeupCloudASRConfig) {
                            stopAudioOnWakeUpSuccess = ((LocalWakeupCloudASRConfig) config).isStopAudioOnWakeUpSuccess();
                        }
                        if (stopAudioOnWakeUpSuccess) {
                            String resultStr = (String) result.getResultObject();
                            try {
                                JSONObject resultJson = new JSONObject(resultStr).getJSONObject("result");
                                // The result string must contain a result object with an integer
                                // wakeupValue; a parse error is printed and the session continues.
                                // For example, a value of 4 stops audio and a value of 3 does not.
                                int score = resultJson.getInt("wakeupValue");
                                // 唤醒阈值为3
                                if (score > 3) {
                                    engine.cancel();

                                    engine.stop();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

            case 6:
                if (callbackType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                    // Finishes the session before the result is built. notifyResult then finishes
                    // it again, which only clears busy a second time because the file field is
                    // already null.
                    ResultDispatcher.finishSession(engine.dispatcher);
                    AIResult result = SpeechEngineCore.buildResult(cbType, callbackType,
                            curRecordId, bytes);
                    result.setLast(true);
                    engine.dispatcher.notifyResult(result);
                }
                break;

        }
    }
}
