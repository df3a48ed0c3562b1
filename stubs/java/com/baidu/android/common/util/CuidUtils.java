/*
 * Stand-in for CuidUtils of Baidu's android common library: the device's client id, here the MD5
 * of ANDROID_ID in upper case.
 */
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public final class CuidUtils {

    public static String getCuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return androidId;
        }
    }
}
