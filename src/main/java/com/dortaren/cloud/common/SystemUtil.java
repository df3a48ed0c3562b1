/*
 * Copies the device model name and Android release string into public static fields once, when the
 * class is first loaded.
 */
package com.dortaren.cloud.common;

/**
 * 系统相关信息获取
 */
public final class SystemUtil {

	public static String strProductModel;
	public static String strReleaseVersion;

	static {
		strProductModel = android.os.Build.MODEL;
		strReleaseVersion = android.os.Build.VERSION.RELEASE;
	}
}
