package com.dortaren.cloud.common;

import android.content.Context;
import android.os.Looper;

import com.dortaren.cloud.R;
import com.dortaren.cloud.logging.AppLog;

/**
 * Shows the memory-cleared toast once the storage request completes.
 */
final class StorageGcObserver extends
        android.content.pm.IPackageDataObserver.Stub {
    private final boolean toastEnabled;
    private final Context context;

    StorageGcObserver(Context context) {
        this.toastEnabled = true;
        this.context = context;
    }
    

    @Override
    public final void onRemoveCompleted(String packageName, boolean succeeded) {
        
        AppLog.logInfo("msg", "onRemoveCompleted");
        // A toast needs a Looper on the calling thread. prepare throws if this thread already has
        // one.
        Looper.prepare();
        if (toastEnabled)
            UIHelper.toastMessage(context, R.string.PhoneCmdUtil_memorygc);
        // Runs the queue so the toast can appear; it returns only when the looper is quit.
        Looper.loop();
    }
}
