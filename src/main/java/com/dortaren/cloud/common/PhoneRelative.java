/*
 * Gathers phone identity and network details, and places calls or vibrates through system
 * services. getPhoneInfo is the central path: it calls getServiceProvider, getNetworkType, getIMEI
 * and getMacAddress and joins their results as key=value pairs. The result is either a query
 * string or a run of bracketed fields. No state is kept between calls.
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneRelative {
	/**
	 * 执行打电话指令
	 * **/
	public static int phoneCall(Context context, String mobile) {
		// ACTION_CALL dials without a confirmation screen. FLAG_ACTIVITY_NEW_TASK lets a
		// non-Activity context start it, and the call is kept out of recents. Any exception from
		// startActivity makes the method return 0.
		int state = 1;
		try {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + mobile));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			state = 0;
		}
		return state;
	}

	/**
	 * 收集手机信息
	 * **/
	public static String getPhoneInfo(Context context, boolean isUrl) {
		// With isUrl false, each & becomes ][ and the whole string is wrapped in brackets, so
		// serviceProvider=1&deviceId=X becomes [serviceProvider=1][deviceId=X]…. With isUrl true
		// only the model is URL-encoded, and the other values are appended as they are. If
		// encoding fails, deviceId= is left with an empty value.
		StringBuilder sb = new StringBuilder();
		sb.append("serviceProvider=").append(getServiceProvider(context))
				.append("&");
		if (Build.MODEL != null) {
			sb.append("deviceId=");
			if (isUrl) {
				try {
					sb.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				sb.append(Build.MODEL);
			}
			sb.append("&");
		}
		// 设备系统版本
		if (android.os.Build.VERSION.RELEASE != null) {
			sb.append("deviceVersion=")
					.append(android.os.Build.VERSION.RELEASE).append("&");
		}
		sb.append("networktype=").append(getNetworkType(context)).append("&");
		sb.append("imei=").append(getIMEI(context)).append("&");
		sb.append("mac=").append(getMacAddress(context));
		String strResult;
		if (isUrl) {
			strResult = sb.toString();
		} else {
			String str = sb.toString();
			str = str.replaceAll("\\&", "][");
			strResult = "[" + str + "]";
		}
		return strResult;
	}

	/**
	 * 获取服务提供商
	 * **/
	public static String getServiceProvider(Context ctx) {
		TelephonyManager iPhoneManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Maps four SIM operator codes onto "1", "2" and "3", with two codes sharing "1". An empty
		// or unmatched code yields "".
		String iNumeric = iPhoneManager.getSimOperator();
		String strRet = "";
		if (iNumeric.length() > 0) {
			if (iNumeric.equals("46000") || iNumeric.equals("46002")) {
				strRet = "1";
			} else if (iNumeric.equals("46001")) {
				strRet = "2";
			} else if (iNumeric.equals("46003")) {
				strRet = "3";
			}
		}
		return strRet;
	}

	/**
	 * 获取网络信息
	 * **/
	public static int getNetworkType(Context ctx) {
		TelephonyManager iPhoneManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return iPhoneManager.getNetworkType();
	}

	/***
	 * 获取手机IMEI
	 * **/
	public static String getIMEI(Context context) {
		String strRet = "";
		TelephonyManager iPhoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "" instead of null when no device ID is reported.
		if (iPhoneManager.getDeviceId() != null) {
			strRet = iPhoneManager.getDeviceId();
		}
		return strRet;
	}

	/**
	 * 获取手机wifi mac地址
	 * **/
	public static String getMacAddress(Context ctx) {
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String strRet = "";
		// Returns "" when there is no connection info or no MAC value.
		if (info != null && info.getMacAddress() != null) {
			strRet = info.getMacAddress();
		}
		return strRet;
	}

	/* 设备震动提示 毫秒 */
	public static void vibrate(Context ctx, int millSec) {
		Vibrator vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(millSec);
	}

	/**
	 * Fixed 200-millisecond vibration, the same length PhoneCmdUtil.shake uses.
	 */
	public static void virate(Context ctx) {
		vibrate(ctx, 200);
	}

}
