package com.baidu.android.speech.asr.core;

/**
 * Runs the VAD on each chunk and reports speech begin and end once per session. write returns
 * true when the session has no speech: the VAD timed out, or the audio ended before speech began.
 */
public final class ResultWriter {
    private LocalSpeechRecognitionCore core;
    private Authorizer authorizer;
    private boolean begun = false;
    private boolean ended = false;

    public ResultWriter(LocalSpeechRecognitionCore core, Authorizer authorizer) {
        this.core = core;
        this.authorizer = authorizer;
    }

    public final boolean write(short[] samples, int count, boolean isLast) {
        if (ended) {
            return false;
        }
        int vad = core.getVadState(samples, count, isLast);
        switch (vad) {
        case 1:
            begin();
            break;
        case 2:
            begin();
            end();
            break;
        case 3:
            ended = true;
            if (authorizer != null) {
                authorizer.onError(3);
            }
            return true;
        default:
            break;
        }
        if (isLast && !ended) {
            if (!begun) {
                ended = true;
                if (authorizer != null) {
                    authorizer.onError(3);
                }
                return true;
            }
            end();
        }
        return false;
    }

    private void begin() {
        if (!begun) {
            begun = true;
            if (authorizer != null) {
                authorizer.onBegin();
            }
        }
    }

    private void end() {
        if (!ended) {
            ended = true;
            if (authorizer != null) {
                authorizer.onEnd();
            }
        }
    }

    public final void release() {
        core = null;
        authorizer = null;
    }
}
