/*
 * Reads SIM operator, network type and device id through TelephonyManager, turning missing values
 * into "".
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyInfo {

	/**
	 * Maps the SIM operator code: "46000" or "46002" give "1", "46001" gives "2", "46003" gives
	 * "3"; any other code, or none, gives "".
	 */
	public static String getOperatorType(Context context) {
		String str1 = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		String str2 = "";
		if (str1.length() > 0) {
			if ((!str1.equals("46000")) && (!str1.equals("46002"))) {
				if (str1.equals("46001"))
					str2 = "2";
				else if (str1.equals("46003"))
					str2 = "3";
			} else {
				str2 = "1";
			}
		}
		return str2;
	}

	public static int getNetworkType2(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		// A null device id becomes "", so callers always get a non-null string.
		if (tm.getDeviceId() != null)
			deviceId = tm.getDeviceId();

		return deviceId;
	}

}
