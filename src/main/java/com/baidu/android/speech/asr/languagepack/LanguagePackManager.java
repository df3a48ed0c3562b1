package com.baidu.android.speech.asr.languagepack;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Knows the language packs shipped with the app. Packs are native-library files in the app's lib
 * directory, like the wake-up pack libw_s_1.so; Mandarin ("cmn-Hans-CN") is libs_1.so.
 */
public final class LanguagePackManager {
    private static LanguagePackManager instance;
    private final Map<String, LanguagePack> packs = new HashMap<String, LanguagePack>();

    private LanguagePackManager(Context context) {
        String libDir = context.getDir("asr", 0).getParent() + File.separator + "lib" + File.separator;
        packs.put("cmn-Hans-CN", new LanguagePack(libDir + "libs_1.so"));
    }

    public static synchronized LanguagePackManager getInstance(Context context) {
        if (instance == null) {
            instance = new LanguagePackManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Returns null for a language without a pack.
     */
    public LanguagePack getPack(String language) {
        return packs.get(language);
    }
}
