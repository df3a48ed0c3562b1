package com.baidu.android.speech.asr;

import java.util.List;

/**
 * One n-best entry: the command id, its slot values, the score and the recognised text.
 */
public class RecognitionResult {
    public int cmdId = -1;
    public float confidenceScore;
    public List<String> slotDatas;
    public String originalResult;

    @Override
    public String toString() {
        return "cmdId:" + cmdId + ", score:" + confidenceScore + ", slot:" + slotDatas + ", result:" + originalResult;
    }
}
