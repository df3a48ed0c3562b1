/*
 * Builds JSON log records and passes them as strings to the native engine's log call, using the
 * engine handle given at construction. Every record sent through writeLog is first stamped with
 * this reporter's session id, the current time and a fixed source tag. reportDeviceInfo assembles
 * one instance log of SDK, OS, telephony and build details, and sends it only when the device is
 * online.
 */
package com.quavador;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.quavador.common.JSONUtil;
import com.quavador.common.Log;
import com.quavador.common.Util;

import org.json.JSONObject;

/**
 * 日志工具类
 * 
 */
public class LogReporter {

	private long engineHandle;
	/**
	 * Generated once per reporter, so all logs written by the same instance share one logId.
	 */
	private String sessionId;
	private static String TAG = LogReporter.class.getName();

	public LogReporter(long engineHandle) {
		this.engineHandle = engineHandle;
		this.sessionId = Util.uuid();
	}

	/**
	 * 上传日志
	 * 
	 * @param json
	 *            要上传的日志
	 */
	public final int writeLog(JSONObject json) {
		// These fields are added to the caller's own object before it is serialized.
		JSONUtil.putQuietly(json, "logId", sessionId);
		JSONUtil.putQuietly(json, "tsLog", System.currentTimeMillis());
		JSONUtil.putQuietly(json, "source", "SDK_ANDROID");
		String slog = json.toString();
		Log.i(TAG, "SendLog:\t" + slog);
		// Returns whatever the native engine returns for this log call.
		return AIEngine.aiengine_log(engineHandle, slog);
	}

	final public void reportDeviceInfo(Context context) {
		// When offline, nothing is built or sent.
		if (!Util.isOnline(context)){
			return;
		}

		JSONObject log = new JSONObject();
		JSONUtil.putQuietly(log, "logType", "INSTANCELOG");
		JSONUtil.putQuietly(log, "logEvent ", "ANDROID_SDK_READY");
		JSONUtil.putQuietly(log, "sdkVersion", "1.7.1");
		JSONUtil.putQuietly(log, "androidAPIVersion", Build.VERSION.SDK_INT);
		JSONUtil.putQuietly(log, "androidSDKVersion", Build.VERSION.RELEASE);

		// The user id, the telephony fields and the package name are added only when a context is
		// given.
		if (context != null) {
			JSONUtil.putQuietly(log, "userId", Util.getUserId(context));
			// If any telephony lookup throws, deviceInfo is left out but the rest of the log is
			// still sent.
			try {
				TelephonyManager telephoneManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				JSONObject json = new JSONObject();
				JSONUtil.putQuietly(json, "deviceId",
						telephoneManager.getDeviceId());
				JSONUtil.putQuietly(json, "phoneNumber",
						telephoneManager.getLine1Number());
				JSONUtil.putQuietly(json, "simSerialNumber",
						telephoneManager.getSimSerialNumber());
				JSONUtil.putQuietly(json, "phoneType",
						telephoneManager.getPhoneType());
				JSONUtil.putQuietly(json, "deviceSoftwareVersion",
						telephoneManager.getDeviceSoftwareVersion());
				JSONUtil.putQuietly(json, "networkType", Util.getNetWorkType(context));
				JSONUtil.putQuietly(json, "simCountryIso",
						telephoneManager.getSimCountryIso());
				// Stored as a JSON string rather than a nested object, unlike extra.
				JSONUtil.putQuietly(log, "deviceInfo", json.toString());
			} catch (Exception e) {
				Log.e("Emergency Error","Did you forget add android.permission.READ_PHONE_STATE in your application? Add it now to fix this bug");
			}
			JSONObject extra = new JSONObject();
			JSONUtil.putQuietly(extra, "pkgName", context.getPackageName());
			JSONUtil.putQuietly(log, "extra", extra);

		}
		JSONObject buildInfo = new JSONObject();
		JSONUtil.putQuietly(buildInfo, "MODEL", Build.MODEL);
		JSONUtil.putQuietly(buildInfo, "DEVICE", Build.DEVICE);
		JSONUtil.putQuietly(buildInfo, "CPU_ABI", Build.CPU_ABI);
		// CPU_ABI2 is added only when Util.isAboveAndroid22 returns true.
		if (Util.isAboveAndroid22()) {
			JSONUtil.putQuietly(buildInfo, "CPU_ABI2", Build.CPU_ABI2);
		}
		JSONUtil.putQuietly(buildInfo, "HOST", Build.HOST);
		JSONUtil.putQuietly(buildInfo, "BRAND", Build.BRAND);
		JSONUtil.putQuietly(buildInfo, "DISPLAY", Util.getDisplayInfo(context));
		JSONUtil.putQuietly(buildInfo, "MANUFACTURER", Build.MANUFACTURER);
		JSONUtil.putQuietly(buildInfo, "PRODUCT", Build.PRODUCT);
		JSONUtil.putQuietly(buildInfo, "FINGERPRINT", Build.FINGERPRINT);
		JSONUtil.putQuietly(buildInfo, "ID", Build.ID);
		JSONUtil.putQuietly(log, "buildInfo", buildInfo.toString());

		// Sent through writeLog, so it also gets the session id, timestamp and source.
		writeLog(log);
	}
}
