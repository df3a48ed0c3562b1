package com.baidu.android.speech.asr.stats;

import android.content.Context;

import com.baidu.android.speech.asr.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Keeps a usage log of recognition sessions in files/easr_stats.log, one line per session:
 * time, error code, command group, command id and text, separated by tabs. The log is started
 * afresh when it passes 64 KB.
 */
public final class RecognitionStats {
    private static final String FILE_NAME = "easr_stats.log";
    private static final long MAX_SIZE = 64 * 1024;
    private Context context;
    private Writer writer;

    public RecognitionStats(Context context) {
        this.context = context;
    }

    public synchronized void init() {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try {
            writer = new FileWriter(file, file.length() < MAX_SIZE);
        } catch (IOException e) {
            Logger.error("RecognitionStats", "e " + e);
            writer = null;
        }
    }

    public synchronized void record(long time, int error, int cmdGroup, int cmdId, String text) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(time + "\t" + error + "\t" + cmdGroup + "\t" + cmdId + "\t"
                    + (text == null ? "" : text.replace('\t', ' ').replace('\n', ' ')) + "\n");
            writer.flush();
        } catch (IOException e) {
            Logger.error("RecognitionStats", "e " + e);
        }
    }

    public synchronized void release() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Logger.error("RecognitionStats", "e " + e);
            }
            writer = null;
        }
    }
}
