/* Stand-in for the iFlytek MSC SDK's LexiconListener: the end of a lexicon upload (error null = ok). */
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
