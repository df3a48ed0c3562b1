/*
 * Stand-in for the old Baidu offline TTS SDK's DataInfoUtils: checks a voice data file and reads
 * its header fields. The stand-in only checks that the file exists and has no header to read.
 */
package com.baidu.speechsynthesizer.publicutility;

import java.io.File;

public class DataInfoUtils {

    public static boolean verifyDataFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static String getDataFileParam(String path, int index) {
        return null;
    }
}
