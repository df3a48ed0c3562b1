/*
 * Runs HTTP calls through HttpManager.openUrl in three ways: on a new thread reporting to a
 * Handler by message, synchronously returning the response string, or on a new thread reporting to
 * a RequestListener. NET_ENTRY is 0 and no switch has a case, so each switch always runs its
 * default branch. The Handler form posts what 1 with the response, or what 0 with the
 * VoiceAppException. The listener form logs timing around the call, then passes the response to
 * onComplete. Neither async form starts a thread when its handler or listener is null.
 */
package com.dortaren.cloud.net;

import android.os.Handler;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 网络请求类
 */
final class AsyncHttpRunner {

    /**
     * Zero; serves as the failure message code and as the switch selector, which matches no case,
     * so only default runs.
     */
    protected static final int NET_ENTRY = 0;

    /**
     * Returns at once; the result arrives later on the Handler's thread, so callers must read it
     * there, not from this call.
     */
    public static void request(final String url, final VoiceHttpParameters params, final String httpMethod, final Handler handler) {
        if (handler != null) {
            new Thread() {
                @Override
                public void run() {
                    int what = 0;
                    Object obj = "";
                    switch (NET_ENTRY) {
                        default:
                            try {
                                obj = HttpManager.openUrl(url,
                                        httpMethod, params);
                                // what 1 marks success with obj the response string; on failure
                                // what stays NET_ENTRY (0) and obj is the exception.
                                what = 1;
                            } catch (VoiceAppException e) {
                                obj = e;
                                what = NET_ENTRY;
                                e.printStackTrace();
                            }
                            break;
                    }
                    if (handler != null) {
                        // obtainMessage binds the message to this Handler, so the result is
                        // handled on the Handler's own thread, not this worker thread.
                        handler.obtainMessage(what, obj).sendToTarget();
                    }
                }
            }.start();
        }
    }

    /**
     * Blocks the calling thread; on VoiceAppException the exception message is returned in place
     * of the response, so the result is a string either way.
     */
    public static String request(final String url, final VoiceHttpParameters params, final String httpMethod) {
        String retStr = "";
        try {
            retStr = HttpManager.openUrl(url,
                    httpMethod, params);
        } catch (VoiceAppException e) {
            retStr = e.getMessage();
        }
        return retStr;
    }

    /**
     * At most one callback reaches the listener unless onComplete throws; then onException follows
     * the partial onComplete.
     */
    public static void request(final String url, final VoiceHttpParameters params,
                               final String httpMethod, final RequestListener listener) {
        if (listener != null) {
            new Thread() {
                @Override
                public void run() {
                    String response = "";
                    switch (NET_ENTRY) {
                        default:
                            try {
                                // The before and after timestamps only feed the debug log of the
                                // elapsed milliseconds.
                                Date dateBefore = Calendar.getInstance().getTime();
                                Loger.d("http.time.before", "time: " + StringUtil.getCurTime(2)
                                        + " | milSecond: " + dateBefore.getTime());
                                Loger.d("http.url", "url:" + url);

                                response = HttpManager.openUrl(url,
                                        httpMethod, params);
                                Date dateAfter = Calendar.getInstance().getTime();
                                Loger.d("http.time.after", "time: " + StringUtil.getCurTime(2)
                                        + " | milSecond: " + dateAfter.getTime() + " | 本次联网耗时： " + (dateAfter.getTime() - dateBefore.getTime()));

                            } catch (VoiceAppException e) {
                                if (listener != null) {
                                    listener.onException(e);
                                }
                                // Returning here keeps onComplete from being called after a failed
                                // request.
                                return;
                            }
                            break;
                    }

                    Loger.d("http.AsyncHttpRunner", "listener: " + listener);
                    if (listener != null) {
                        try {
                            listener.onComplete(response);
                            return;
                        } catch (RuntimeException e) {
                            if (listener != null) {
                                listener.onException(VoiceAppException.run(e));
                            }
                            return;
                        }
                    }
                }
            }.start();
        }
    }
}
