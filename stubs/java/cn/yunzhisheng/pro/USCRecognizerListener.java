/* Stand-in for the Yunzhisheng SDK's USCRecognizerListener (online dictation callbacks). */
package cn.yunzhisheng.pro;

import cn.yunzhisheng.common.USCError;

import java.util.List;

public interface USCRecognizerListener {
    void onResult(String result, boolean isLast);

    void onRecognizerStart();

    void onUpdateVolume(int volume);

    void onVADTimeout();

    void onEnd(USCError error);

    void onRecordingStop(List<byte[]> audioData);

    void onSpeechStart();

    void onUploadUserData(USCError error);
}
