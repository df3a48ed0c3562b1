/*
 * Holds process-wide mutable user state as shared statics: the user id, which starts as ten zeros,
 * a verify code, a request URL and the isSaveUserId flag. It sits alongside final string keys.
 */
package com.dortaren.cloud.util;

public final class Param {

	public static String strUserId = "0000000000";

	/**
	 * Same text as Constants.USER_ID, so either constant names the same field.
	 */
	public final static String UserId = "userid";

	public static String strVerifycode = "";

	public static String strRequestUrl = "";

	/**
	 * 不需要获取新用户，读缓存
	 */
	public static boolean isSaveUserId = false;
	
	/**
	 * 首次连上网络
	 */
	public static final String FirstConnectNet = "firstConnectnet";

	/**
	 * 保存日期
	 */
	public static final String InitTime = "initTime";

	/**
	 * 保存日期
	 */
	public static final String YdayDate = "yday";

	public static final String isUserDateChanged = "isUserDateChanged";

	/**
	 * TTS资源是否已准备
	 */
	public static final String TtsResPrepared = "ttsresprepared";

	public static final String UserGender = "userGender";

	public static final String AgeField = "ageField";
	
	/**
	 * 是否显示语音导航
	 */
	public final static String ShowNavi = "showNavi";
	
	/**
	 * 昨天第一次定位的时间
	 */
	public final static String YDAY_LAST_FIRST_LOCATION = "yday_first_location";
	
	/**
	 * 昨天第一次精确搜索
	 */
	public final static String YDAY_LAST_FIRST_SEARCH = "today_first_search";
}
