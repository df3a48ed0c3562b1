/*
 * Builds a transliteration of a phrase one character at a time. ASCII letters and digits pass
 * through; any other character is looked up in a raw text table, decoded as GBK and cached in
 * pinyinTable on first use; a character the table lacks is kept as it is.
 */
package com.dortaren.cloud.common;

import android.content.Context;

import com.dortaren.cloud.R;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public final class PinyinUtil {
    public static String pinyinTable = null;
    public static String digits = "0123456789";
    public static String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * phrase must not be null. Every character, including spaces and punctuation, is looked up
     * unless it is an ASCII letter or digit.
     */
    public static String toPinyin(Context context, String phrase) {
        String pinyin = "";
        for (int i = 0; i < phrase.length(); i++) {
            String oneChar = phrase.substring(i, 1 + i);
            boolean isLetterOrDigit = (digits.indexOf(oneChar) >= 0) || (letters.indexOf(oneChar) >= 0);
            if (!isLetterOrDigit) {
                String pinyinChar = getPinyinOf(context, oneChar);
                if (pinyinChar == null) {
                    pinyin = new StringBuilder(String.valueOf(pinyin)).append(oneChar).toString();
                } else {
                    pinyin = new StringBuilder(String.valueOf(pinyin)).append(pinyinChar).toString();
                }
            } else {
                pinyin = new StringBuilder(String.valueOf(pinyin)).append(oneChar).toString();
            }
        }
        return pinyin;
    }

    /**
     * Returns null when the character is absent or the table fails to load. The first occurrence
     * of the character decides the result: with it at index 10 and the next "]" at 15, the result
     * is the text at indices 12 to 14.
     */
    private static String getPinyinOf(Context context, String oneChar) {
        String pinyin = null;
        try {
            if (pinyinTable == null) {
                InputStream inputStream = context.getResources().openRawResource(R.raw.pinyin);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                pinyinTable = EncodingUtils.getString(buffer, "GBK");
                inputStream.close();
            }
            if ((oneChar != null) && (oneChar.length() != 0) && (oneChar.length() <= 1) &&
                    (pinyinTable.indexOf(oneChar) != -1)) {
                int start = pinyinTable.indexOf(oneChar);
                // The "]" must lie past start + 2, so an empty entry gives null and the caller
                // keeps the original character.
                if ((start != -1) && (pinyinTable.indexOf("]", start) > start + 2))
                    pinyin = pinyinTable.substring(2 + start, pinyinTable.indexOf("]", start));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinyin;
    }
}
