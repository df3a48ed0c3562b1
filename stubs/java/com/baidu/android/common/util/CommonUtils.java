/*
 * Stand-in for CommonUtils of Baidu's android common library, as used by the EASR engine:
 * licence file location, the bundled licence asset, the device statistics string and PCM byte
 * conversion.
 */
package com.baidu.android.common.util;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class CommonUtils {
    private static final String LICENSE_FILE = "baidu_asr_licence.dat";

    /** files/baidu_asr_licence.dat of the app */
    public static String getLicenseFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + LICENSE_FILE;
    }

    /** the licence shipped as assets/baidu_asr_licence.dat, or an empty array if there is none */
    public static byte[] readAssetLicense(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(LICENSE_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /** "pkg=..&os=android&osv=..&model=.." plus the extra text, if any */
    public static String getStatInfo(Context context, String extra) {
        String stat = "pkg=" + context.getPackageName() + "&os=android&osv=" + Build.VERSION.RELEASE + "&model="
                + Build.MODEL;
        return extra == null ? stat : stat + "&" + extra;
    }

    /** little-endian 16-bit samples of the first length bytes; an odd last byte is dropped */
    public static short[] bytesToShorts(byte[] bytes, int length) {
        if (bytes == null || length < 2) {
            return null;
        }
        short[] shorts = new short[length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return shorts;
    }
}
