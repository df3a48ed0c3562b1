/* Stand-in for the Baidu TTS SDK's TtsMode: MIX = online synthesis with an offline fallback. */
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
