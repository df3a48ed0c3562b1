/*
 * Picks a random string from a string-array resource for network tips, share text and image URLs;
 * each public getter delegates to getRandomTips. A non-positive resource id returns a fixed
 * exception string instead.
 */
package com.dortaren.cloud.common;

import android.content.Context;

import com.dortaren.cloud.R;

public final class SysTips {

	public static String getAssistNetTips(Context context) {
		return getRandomTips(context, R.array.assist_net_tips);
	}

	public static String getRandomTips(Context context, int imgArrayResId) {
		if (imgArrayResId > 0) {
			String[] arrayString = context.getResources().getStringArray(
					imgArrayResId);
			// Math.random() is below 1, so the index stays within 0..length-1.
			int index = (int) (Math.random() * arrayString.length);
			String image = arrayString[index];
			return image;
		} else {
			return context.getString(R.string.getString_exception);
		}

	}

	public static String getRandomShareTips(Context context) {
		return getRandomTips(context, R.array.weibo_share_words);
	}

	public static String getRandomShareComments(Context context) {
		return getRandomTips(context, R.array.weibo_comments);
	}

	public static String getRandomImgUrl(Context context, int imgArrayResId) {
		return getRandomTips(context, imgArrayResId);
	}

}
