/*
 * Regex helpers for nickname input on the teach screen; each call compiles its pattern afresh.
 */
package com.dortaren.cloud.ui.Teach;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 教学界面专用工具类，此处将调教界面输入框对于昵称输入的所有限制都在这里组织逻辑
 * 
 */
public final class TeachStringUtils {
	// 全数字
	public static final String strAllDigital = "^[0-9]+$";

	/**
	 * 判断输入是否完全匹配正则表达式
	 * 
	 * @param regex
	 * @param strInput
	 * @return
	 */
	public static boolean isMatchedString(String regex, String strInput) {
		// matches() needs the whole input to fit the pattern, unlike find() below, which accepts
		// any matching substring.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(strInput);
		boolean flag = matcher.matches();
		return flag;
	}

	/**
	 * 判断是否含有匹配正则表达式的内容
	 * 
	 * @param regex
	 * @param strouce
	 * @return
	 */
	public static boolean isContainsString(String regex, String strouce) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(strouce);
		boolean flag = matcher.find();// 使用find()方法查找第一个匹配的对象
		return flag;
	}

	/**
	 * 判断是否是不可读的昵称
	 * 
	 * @param nickName
	 * @return
	 */
	public static boolean isNickNameUnReadable(String nickName) {
		// Unreadable means all ASCII digits or any ASCII Latin letter: "12345" and "Tom" are
		// unreadable, "小明1" is not.
		if (isMatchedString(strAllDigital, nickName)
				|| isContainsString("[a-zA-Z]", nickName)) {
			return true;
		}
		return false;
	}
}
