/*
 * Turns the current connection into an integer code and keeps the code from the last connectivity
 * broadcast in a shared static field. chkNetState reads the active network from
 * ConnectivityManager and, when it is not Wi-Fi, uses the radio type from TelephonyManager.
 * HttpUtil calls chkNetState directly before each request instead of reading the cached field.
 */
package com.dortaren.cloud.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 监听网络连接变化,记录当前网络状态
 */
public class NetStatusReceiver extends BroadcastReceiver {
	public static final String TAG = "NetStatusReceiver";
	/**
	 * Same text as ConnectivityManager.CONNECTIVITY_ACTION.
	 */
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Holds 0, which chkNetState uses for "other cellular", until onReceive first runs.
	 */
	public static int iNetConnectStatus = 0;

	/**
	 * 判断网络连接状态,更改连接状态参数
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		iNetConnectStatus = chkNetState(context);
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as connected.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 静态函数,检测当前网络状态
	 * 
	 * @param context
	 * @return int :网络访问状态; -1 无网络链接; 1 wifi网络; 2 GPRS/EDGE网络; 3 CDMA网络;
	 *         4 LTE网络; 0 其他蜂窝网络
	 */
	public static int chkNetState(Context context) {
		int iRetVal = -1;
		try {
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			TelephonyManager telMan = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Read before the active network is known, so the radio type is queried even when
			// Wi-Fi is in use.
			int netType = telMan.getNetworkType();
			NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
			if (networkInfo == null
					|| networkInfo.getTypeName() == null) {
				iRetVal = -1;
			} else {
				// Wi-Fi takes precedence over the radio type; any other active network with
				// netType NETWORK_TYPE_LTE gives 4, and UMTS or an unknown type gives 0.
				if (networkInfo.getTypeName().equals("WIFI")) {
					iRetVal = 1;
				} else if (netType == TelephonyManager.NETWORK_TYPE_EDGE
						|| netType == TelephonyManager.NETWORK_TYPE_GPRS) {
					iRetVal = 2;
				} else if (netType == TelephonyManager.NETWORK_TYPE_CDMA) {
					iRetVal = 3;
				} else if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
					iRetVal = 4;
				} else {
					iRetVal = 0;
				}
			}
		} catch (Exception e) {
			// Any exception from the system-service calls leaves iRetVal at -1, so callers treat a
			// failed check as no network.
			e.printStackTrace();
		}
		return iRetVal;
	}
}
