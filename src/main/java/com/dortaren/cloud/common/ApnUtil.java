package com.dortaren.cloud.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Switches the mobile data connection ("关闭网络"/"开启网络" voice commands) through the
 * connectivity service's setMobileDataEnabled (TelephonyManager.setDataEnabled where that call is
 * gone). Systems refusing it to the app leave the connection as it is.
 */
public final class ApnUtil {

	public static boolean closeAPN(Context context) {
		return setMobileData(context, false);
	}

	public static boolean openAPN(Context context) {
		return setMobileData(context, true);
	}

	private static boolean setMobileData(Context context, boolean enabled) {
		try {
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
				method.setAccessible(true);
				method.invoke(cm, enabled);
			} catch (NoSuchMethodException e) {
				// Android 5 and later switch mobile data through TelephonyManager instead
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
