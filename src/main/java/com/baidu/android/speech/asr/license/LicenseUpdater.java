/*
 * Fetches a fresh licence on its own thread when the stored file is missing or at least a day old.
 * It writes to a temporary file first and renames it over the stored one only when the native
 * fetch reports a positive length. A failed fetch deletes the temporary file, so the previous
 * licence remains.
 */
package com.baidu.android.speech.asr.license;

import android.content.Context;

import com.baidu.android.common.util.CommonUtils;
import com.baidu.android.common.util.CuidUtils;
import com.baidu.android.speech.asr.util.Logger;
import com.baidu.speech.easr.easrNativeJni;

import java.io.File;

/**
 * Renews the licence file of the given app id in the background once it is older than a day.
 * The old file stays when the fetch fails.
 */
public final class LicenseUpdater extends Thread {
    /**
     * 24 hours in milliseconds: 86,400,000.
     */
    private static final long MAX_AGE = 24L * 60 * 60 * 1000;
    private Context context;
    private String appId;

    public LicenseUpdater(Context context, String appId) {
        super("LicenseUpdater");
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public void run() {
        String path = CommonUtils.getLicenseFilePath(context);
        File file = new File(path);
        // A file modified 23 hours ago is kept and nothing is fetched; at 25 hours, or when the
        // file is absent, a fetch runs.
        if (file.exists() && System.currentTimeMillis() - file.lastModified() < MAX_AGE) {
            return;
        }
        String tmpPath = path + ".new";
        int len = easrNativeJni.GetLicense(context, CuidUtils.getCuid(context), CommonUtils.getStatInfo(context, null),
                tmpPath);
        // appId appears only in this log line; the fetch itself does not take it.
        Logger.debug("LicenseUpdater", "appId " + appId + ", GetLicense len " + len);
        File tmp = new File(tmpPath);
        if (len > 0 && tmp.exists()) {
            tmp.renameTo(file);
        } else {
            tmp.delete();
        }
    }
}
