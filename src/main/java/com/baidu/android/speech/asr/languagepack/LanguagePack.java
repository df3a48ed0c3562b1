package com.baidu.android.speech.asr.languagepack;

/**
 * An installed recognition resource pack: the file holding its sections (f_1 ... f_c).
 */
public final class LanguagePack {
    private final String path;

    public LanguagePack(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
