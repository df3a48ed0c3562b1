/*
 * Receives the completion callback for a package-data removal request and shows the memory-cleanup
 * string as a toast on the main thread. The callback's package name and success flag are not
 * examined.
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.R;
import com.dortaren.cloud.logging.AppLog;

final class StorageGcObserver extends
        android.content.pm.IPackageDataObserver.Stub {
    private final boolean toastEnabled;
    private final Context context;

    StorageGcObserver(Context context) {
        // This is always true here, so every completion shows the toast.
        this.toastEnabled = true;
        this.context = context;
    }
    

    @Override
    public final void onRemoveCompleted(String packageName, boolean succeeded) {
        
        AppLog.logInfo("msg", "onRemoveCompleted");
        // This runs on a binder thread, so the toast is posted to the main thread.
        if (toastEnabled)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    UIHelper.toastMessage(context, R.string.PhoneCmdUtil_memorygc);
                }
            });
    }
}
