/*
 * Stand-in for the native Baidu EASR decoder (libbdEASRAndroid), which can't be had. Plain Java,
 * no audio analysis: it "hears" the text of the system property voice.heard, read when a decoding
 * session starts (ResetDecoder) or a wake-up session starts (the first WakeUpDecode after one
 * ended with bEnd).
 * - Licence: the vendor's licence server can't be had, so GetLicense and VerifyLicense always
 *   answer "not licensed" (-1).
 * - Recognition: with text heard, speech starts after 0.3 s of audio and ends 1 s later; the
 *   result is "1.0 101 sil <text> sil" (score, command 101 = free text). With nothing heard the VAD
 *   reports a timeout (-4) after 3 s.
 * - Wake-up: with text heard, it is spotted once, after 1 s of audio.
 */
package com.baidu.speech.easr;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class easrNativeJni {
    private static final int RATE = 16000;
    private static final int SPEECH_START = RATE * 3 / 10;
    private static final int SPEECH_END = SPEECH_START + RATE;
    private static final int NO_SPEECH_TIMEOUT = RATE * 3;
    private static final int WAKEUP_WINDOW = RATE;

    private static final String[] heard = new String[5];
    private static final int[] sampleCount = new int[5];
    private static final boolean[] reported = new boolean[5];
    private static String wakeUpHeard;
    private static int wakeUpSamples;

    private static String readHeard() {
        String text = System.getProperty("voice.heard");
        return text == null ? "" : text.trim();
    }

    /** the text heard by decoder id, "" when none or the id is not in use */
    private static String heardBy(int id) {
        return id >= 0 && id < heard.length && heard[id] != null ? heard[id] : "";
    }

    public static int GetLicense(Context context, String cuid, String stat, String path) {
        return -1;
    }

    public static int VerifyLicense(Context context, String cuid, String path, byte[] appIdBuffer) {
        return -1;
    }

    public static int Initial(String a, String b, String c, String d, boolean flag) {
        return 0;
    }

    public static int WakeUpInitial(String a, String b, String c, String d, int flag) {
        return 0;
    }

    public static int WakeUpBuildNet(String slotData, String netPath) {
        return 0;
    }

    public static synchronized int WakeUpDecode(short[] buffer, int size, byte[][] sentences, int maxRet, boolean bEnd) {
        if (bEnd) {
            // the listening session ends; the next one reads voice.heard again
            wakeUpHeard = null;
            wakeUpSamples = 0;
            return 0;
        }
        if (wakeUpHeard == null) {
            wakeUpHeard = readHeard();
            wakeUpSamples = 0;
        }
        wakeUpSamples += size;
        if (wakeUpHeard.length() == 0 || wakeUpSamples < WAKEUP_WINDOW || maxRet < 1) {
            return 0;
        }
        sentences[0] = wakeUpHeard.getBytes(StandardCharsets.UTF_8);
        // heard once per session
        wakeUpHeard = "";
        return 1;
    }

    public static int ReadLM(String path, String name, boolean flag) {
        return 0;
    }

    public static int ReadSlot(String path) {
        return 0;
    }

    public static int ReadSlotLink(String path) {
        return 0;
    }

    public static int BuildSlot(String slotData, int length) {
        int count = 0;
        for (String line : slotData.split("\n")) {
            if (line.length() > 0 && !line.startsWith("$") && !line.equals(";")) {
                count++;
            }
        }
        return count;
    }

    public static int BuildNet(int id, String path) {
        return 0;
    }

    public static int LoadRes(String path, String name, int offset, int length) {
        return new File(path).isFile() ? 0 : -1;
    }

    public static int InitialVAD(int id, float maxSpeechSec, float maxPauseSec) {
        return 0;
    }

    public static int InitialDecoder(int id, int vadId, int a, double b) {
        return 0;
    }

    public static int ResetVAD(int id) {
        return 0;
    }

    public static synchronized int ResetDecoder(int id) {
        if (id >= 0 && id < heard.length) {
            heard[id] = readHeard();
            sampleCount[id] = 0;
            reported[id] = false;
        }
        return 0;
    }

    public static int SetCurrNetTreeID(int id, int scenario, int flag) {
        return 0;
    }

    public static synchronized int VADDetect(int id, short[] buffer, int size, boolean bEnd) {
        if (id < 0 || id >= heard.length) {
            return -1;
        }
        sampleCount[id] += size;
        if (heardBy(id).length() == 0 && sampleCount[id] >= NO_SPEECH_TIMEOUT) {
            return -4;
        }
        return 0;
    }

    public static synchronized int GetVadSt(int id) {
        return heardBy(id).length() > 0 && sampleCount[id] >= SPEECH_START ? SPEECH_START : 0;
    }

    public static synchronized int GetVadEd(int id) {
        return heardBy(id).length() > 0 && sampleCount[id] >= SPEECH_END ? SPEECH_END : 0;
    }

    public static synchronized int Decode(int id, short[] buffer, int size, byte[][] sentences, int maxRet, boolean bEnd) {
        if (heardBy(id).length() == 0 || reported[id] || maxRet < 1) {
            return -1;
        }
        // the result comes at the end of speech, or when the audio ends after speech began
        if (sampleCount[id] < (bEnd ? SPEECH_START : SPEECH_END)) {
            return -1;
        }
        reported[id] = true;
        sentences[0] = ("1.0 101 sil " + heard[id] + " sil").getBytes(StandardCharsets.UTF_8);
        return 1;
    }

    public static String GetImmeSentence(int id) {
        return "";
    }

    public static synchronized int Free() {
        for (int i = 0; i < heard.length; i++) {
            heard[i] = null;
            sampleCount[i] = 0;
        }
        return 0;
    }
}
