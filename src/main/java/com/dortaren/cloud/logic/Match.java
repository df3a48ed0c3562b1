/*
 * Supports local contact matching with static helpers that share only constant tables. Names are
 * classified by character type, each character's pinyin is split into an initial and a final and
 * scored against another with fuzzy pairs, and scored contact records are trimmed by how the top
 * similarities compare. Phone numbers are mapped back to contact names either through the Android
 * contacts provider or through the delimited string PhoneFeatureUtil.localAddressList.
 */
package com.dortaren.cloud.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.common.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         本地匹配中的常用方法
 * 
 * 
 */
public class Match {
	/**
	 * 纯汉字情况匹配
	 */
	public static final int PURE_CHINESE = 1;

	/**
	 * 纯英文情况匹配
	 */
	public static final int PURE_ENGLISH = 2;

	/**
	 * 中英混合的情况
	 */
	public static final int CHINESE_ENGLISH = 3;

	/**
	 * 中文数字混合的情况
	 */
	public static final int CHINESE_DIGITAL = 4;

	/**
	 * 英文数字混合
	 */
	public static final int ENGLISH_DIGITAL = 5;

	/*
	 * pinyin_shengyunmu_full_match_correction 作为拼音声母韵母全部命中时的系数
	 * pinyin_shengmu_match 作为声母匹配时的系数
	 * pinyin_yunmu_match 作为韵母匹配时的系数
	 * pinyin_disconnect_factor 拼写中有间隔的系数
	 * pinyin_no_full_match_factor 未满足全部匹配条件时的系数
	 * pinyin_fuzzy_equal_fator 模糊发音
	 */
	private static final float result_match_factor = 0.30f;
	public static final float firstName_match_factor = 0.59f;
	private static final float pinyin_equal_factor = 0.95f;
	private static final float pinyin_disconnect_factor = 0.95f;
	private static final float pinyin_no_full_match_factor = 0.60f;
	private static final float pinyin_fuzzy_equal_fator = 0.90f;
	private static final float length_weight_correction_factor = 1.2f;
	private static final float pinyin_shengyunmu_full_match_correction = 2.2f;
	private static final float pinyin_shengmu_match = 0.80f;
	private static final float pinyin_yunmu_match = 2f;
	/**
	 * Threshold used by getOptimizeRet: a top similarity at or above it switches to the strictest
	 * trimming.
	 */
	public static final float open_directly = 0.75f;

	/**
	 * Letters treated as vowels when splitting pinyin; the first one found starts the final.
	 */
	private static final String strYunMu = "aeiouv";
	/**
	 * Index-aligned with fuzzyPinyinShengmuPair2, so z/zh, c/ch, s/sh and l/n count as fuzzy
	 * matches; the yunmu arrays pair uan/uang, an/ang, en/eng and in/ing the same way.
	 */
	private static final String[] fuzzyPinyinShengmuPair1 = { "z", "c", "s", "l" };
	private static final String[] fuzzyPinyinShengmuPair2 = { "zh", "ch", "sh",
			"n" };
	private static final String[] fuzzyPinyinYunmuPair1 = { "uan", "an", "en",
			"in" };
	private static final String[] fuzzyPinyinYunmuPair2 = { "uang", "ang",
			"eng", "ing" };

	/**
	 * 
	 * 对搜索结果进行调整，从以下几个方面调整
	 * 
	 * 准备剔除的情况如下： 第一名在0.75以上，和第二名分值相差>0.1
	 * 第一名在0.75以上的情况，不在此范围之列的，剔除 没有0.6以上的特征值
	 * 第一名在0.60-0.75时候，不在此范围之列的，剔除 没有0.5 以上的特征值
	 * 
	 * 
	 * @param obtain
	 *            联系人库-原始的搜索结果
	 * @param searchCount
	 *            已经搜索到的个数
	 * @return 联系人库-优化后的搜索结果
	 */
	public static ArrayList<HashMap<String, String>> getOptimizeRet(
			ArrayList<HashMap<String, String>> obtain, int searchCount) {
		ArrayList<HashMap<String, String>> retList = new ArrayList<HashMap<String, String>>();

		float first = 0f;
		float currSimilarity = 0f;
		float second = 0f;

		// Reads the first searchCount records, so searchCount must not exceed obtain.size(); a
		// single record is kept unconditionally.
		for (int i = 0; i < searchCount; i++) {

			HashMap<String, String> map = obtain.get(i);

			currSimilarity = Float.parseFloat(map.get("similarity"));

			if (searchCount > 1) {
				// first and second are the similarities of records 0 and 1; with several records,
				// record 0 is always kept.
				if (i == 0) {
					first = currSimilarity;
				} else {

					if (i == 1) {
						second = currSimilarity;
					}

					if (first >= open_directly) {
						// second is fixed at record 1, so this cut can only fire at i == 1 and
						// leaves just the top record. For example, 0.90 and 0.78 stop here, while
						// 0.90 and 0.85 continue but drop records under 0.60.
						if ((first - second) >= 0.10f) {
							break;
						}
						if (currSimilarity < 0.60f) {
							continue;
						}
					} else if (first >= 0.60f) {
						if (currSimilarity < 0.50f) {
							continue;
						}
					}
				}
			}

			retList.add(map);
		}

		return retList;
	}

	/**
	 * 获取姓名中每个汉字的拼音的声母韵母（将结果的数据结构简化，方便判断）
	 * 
	 * @param strName
	 *            姓名字符串
	 * @param pinyinPerChar
	 *            姓名中每个汉字的拼音哈希表
	 * @return 姓名中每个汉字的拼音的声母韵母列表
	 */
	public static String[] getShengmuAndYunmu(String strName,
			HashMap<Integer, String> pinyinPerChar) {

		String[] mNamesPinyins = new String[strName.length() * 2];

		// 将姓名中每个汉字的拼音的声母韵母拆分
		for (int m = 0; m < strName.length(); m++) {
			int k = 0;
			// Stops k at the first vowel letter; pinyinPerChar needs an entry for every index from
			// 0 to strName.length()-1.
			for (k = 0; k < pinyinPerChar.get(m).length(); k++) {
				int j;
				for (j = 0; j < strYunMu.length(); j++) {
					if (pinyinPerChar.get(m).charAt(k) == strYunMu.charAt(j)) {
						break;
					}
				}
				if (j != strYunMu.length())
					break;
			}

			// Even slots hold initials and odd slots finals: "zhang" gives "zh" and "ang", "ai"
			// gives "" and "ai", and a pinyin with no vowel letter is all initial with an empty
			// final.
			mNamesPinyins[m * 2] = pinyinPerChar.get(m).substring(0, k);
			mNamesPinyins[m * 2 + 1] = pinyinPerChar.get(m).substring(k);
		}

		return mNamesPinyins;
	}

	/**
	 * 获得两个拼音的匹配得分
	 * 
	 * @param isFirst
	 *            1 表示比较声母，其他表示比较韵母
	 * @param pinyin1
	 *            拼音1
	 * @param pinyin2
	 *            拼音2
	 * @return 两个拼音的匹配得分
	 */
	public static float getCharactorPinyinMatchResult(int isFirst,
			String pinyin1, String pinyin2) {
		float fRetMatch = 0;

		// Exact initials score 0.80 and a fuzzy pair 0.72; exact finals score 2.0 and a fuzzy pair
		// 1.8; anything else scores 0.
		if (isFirst == 1) {
			if (pinyin1.equals(pinyin2)) {
				fRetMatch = pinyin_shengmu_match;
			} else {
				for (int i = 0; i < 4; i++) {
					// Once pinyin1 equals a left-hand initial the search ends, matched or not,
					// because each initial appears in only one pair.
					if (pinyin1.equals(fuzzyPinyinShengmuPair1[i])) {
						if (pinyin2.equals(fuzzyPinyinShengmuPair2[i])) {
							fRetMatch = pinyin_shengmu_match * 0.9f;
						}
						break;
					} else if (pinyin1.equals(fuzzyPinyinShengmuPair2[i])) {
						if (pinyin2.equals(fuzzyPinyinShengmuPair1[i])) {
							fRetMatch = pinyin_shengmu_match * 0.9f;
							break;
						}
					}
				}
			}
		} else {
			if (pinyin1.equals(pinyin2)) {
				fRetMatch = pinyin_yunmu_match;
			} else {
				for (int i = 0; i < 4; i++) {
					if (pinyin1.equals(fuzzyPinyinYunmuPair1[i])) {
						if (pinyin2.equals(fuzzyPinyinYunmuPair2[i])) {
							fRetMatch = pinyin_yunmu_match * 0.9f;
							break;
						}
					} else if (pinyin1.equals(fuzzyPinyinYunmuPair2[i])) {
						if (pinyin2.equals(fuzzyPinyinYunmuPair1[i])) {
							fRetMatch = pinyin_yunmu_match * 0.9f;
							break;
						}
					}
				}
			}
		}

		return fRetMatch;
	}

	/**
	 * check string type
	 * 
	 * @param source
	 *            the string to be checked
	 * @return PURE_CHINESE PURE_ENGLISH CHINESE_ENGLISH CHINESE_DIGITAL
	 *         ENGLISH_DIGITAL
	 */
	public static int getStringType(String source) {
		// Null or empty input returns 0, and so does any string no pattern covers, such as one
		// mixing Chinese, letters and digits.
		if ((source == null) || (source.length() < 1))
			return 0;
		int REs = 0;
		// 汉字
		String RE_HANZI = "^[\\u4e00-\\u9fa5]+$";
		// 英文字符
		String RE_ENGLISHWORD = "^[a-zA-Z]+$";
		// A mixed string may switch script only once: "王a" and "a王" match, but "王a王" does not.
		String RE_CHINESE_ENGLISH1 = "^[\\u4e00-\\u9fa5]+[a-zA-Z]+$";
		String RE_CHINESE_ENGLISH2 = "^[a-zA-Z]+[\\u4e00-\\u9fa5]+$";

		String RE_CHINESE_DIGITAL1 = "^[\\u4e00-\\u9fa5]+[0-9]+$";
		String RE_CHINESE_DIGITAL2 = "^[0-9]+[\\u4e00-\\u9fa5]+$";

		// Also matches digits alone, so "138" is reported as ENGLISH_DIGITAL; testing it last
		// keeps pure letters as PURE_ENGLISH.
		String RE_DIGITAL_ENGLISH = "^[a-zA-Z0-9]+$";

		if (source.matches(RE_HANZI)) {
			REs = PURE_CHINESE;
		} else if (source.matches(RE_ENGLISHWORD)) {
			REs = PURE_ENGLISH;
		} else if (source.matches(RE_CHINESE_ENGLISH1)) {
			REs = CHINESE_ENGLISH;
		} else if (source.matches(RE_CHINESE_ENGLISH2)) {
			REs = CHINESE_ENGLISH;
		} else if (source.matches(RE_CHINESE_DIGITAL1)) {
			REs = CHINESE_DIGITAL;
		} else if (source.matches(RE_CHINESE_DIGITAL2)) {
			REs = CHINESE_DIGITAL;
		} else if (source.matches(RE_DIGITAL_ENGLISH)) {
			REs = ENGLISH_DIGITAL;
		}

		return REs;
	}

	/**
	 * 
	 * 通过匹配号码在系统联系人中查找联系人姓名
	 * 
	 * @param phoneNum
	 *            要匹配的号码
	 * @param context
	 *            -上下文
	 * @return 联系人姓名，未找到时为 null
	 */
	public static String searchContactByNumber(String phoneNum, Context context) {
		String name = null;
		String[] mPhoneLookupProjection = new String[] { Phone.DISPLAY_NAME }; // 查询联系人表格中的联系人姓名字段

		// phoneNum is bound as the argument and compared for equality with the stored NUMBER
		// value, so a differently formatted number finds nothing.
		String selection = Phone.NUMBER + "=?"; // 字段名：电话号码+“=？”组成的的条件语句，用以做为查询的条件

		ContentResolver contentResolver = context.getContentResolver(); // 创建并返回给调用方一个ContentResolver实例。

		// 利用ContentResolver的query方法查询数据，用一个Cursor接收返回的结果
		Cursor cursor = contentResolver.query(Phone.CONTENT_URI,
				mPhoneLookupProjection, selection, new String[] { phoneNum },
				null, null);
		if (null != cursor && cursor.getCount() > 0) { // 游标初始位置是-1,
														// 将游标移动到下一行,游标由-1移动到0,
														// 如果成功(且移动到了第一行)则返回true,
														// 如果失败(已经移动到Cursor的最后一个位置之后)则返回false
			while (cursor.moveToNext()) {
				name = cursor.getString(0); // 取得联系人的名字
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return name;
	}

	/**
	 * 在本地通讯录字符串中按号码查找联系人姓名
	 * 
	 * @param number
	 * @return 联系人姓名，未找到时为 null
	 */
	public static String searchContactByNumber(String number) {
		String contactname = null;
		if (StringUtil.isStringEmpty(number)
				|| StringUtil.isStringEmpty(PhoneFeatureUtil.localAddressList)) {
			return contactname;
		}
		// Uses the first occurrence not followed by a further digit; the name is the text between
		// the last '|' and the last ':' before it. Example: "a:1|Li:138" with number "138" gives "Li".
		int numberIndex = indexOfWholeNumber(PhoneFeatureUtil.localAddressList,
				number);
		if (numberIndex >= 0) {
			String subString = PhoneFeatureUtil.localAddressList.substring(0,
					numberIndex);
			int lastIndex = subString.lastIndexOf("|");
			int lastInex2 = subString.lastIndexOf(":");
			contactname = subString.substring(lastIndex + 1, lastInex2);
		}
		return contactname;
	}

	/**
	 * Returns the first index of number whose next character is not a digit; the character before
	 * it is not checked. For example, in "a:13800|b:138", "138" at index 2 is followed by '0' and
	 * skipped, and the one at index 10 is returned.
	 */
	private static int indexOfWholeNumber(String list, String number) {
		int index = list.indexOf(number);
		while (index >= 0) {
			int end = index + number.length();
			if (end == list.length() || !Character.isDigit(list.charAt(end))) {
				return index;
			}
			index = list.indexOf(number, index + 1);
		}
		return -1;
	}

}
