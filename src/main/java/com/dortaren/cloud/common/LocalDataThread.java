/*
 * Runs LocalDataUtil.loadLocalData off the caller's thread, then, if a handler was given, sends it
 * message 2001 so its owner learns the load has finished.
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class LocalDataThread extends Thread {
    private final Context context;
    private final Handler handler;

    LocalDataThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        LocalDataUtil.loadLocalData(context);
        if (handler != null) {
            Message msg = handler.obtainMessage(2001);
            msg.sendToTarget();
        }
    }
}
