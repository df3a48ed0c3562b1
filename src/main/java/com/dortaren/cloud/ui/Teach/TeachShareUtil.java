/*
 * Shows an options dialog for one teach list entry and dispatches the choice: the share item calls
 * handleShareCore and the teach item calls turnToTeach. The share item is offered only for some
 * account names. handleShareCore picks either the audio answer, with .amr switched to .mp3, or the
 * first 20 characters of a text answer.
 */
package com.dortaren.cloud.ui.Teach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;

import java.util.ArrayList;

public class TeachShareUtil {
	public static void showTeachOrShare(final Context mContext,
			final int position,
			final ArrayList<TeachEntity> array,
			final boolean needToast) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// && binds tighter than ||, so the test is (ends with @qq.com and is longer than 20
		// characters) or ends with weibo.com. A 21-character @qq.com name gets both items; a
		// shorter one gets only 调教.
		if (UserParam.strAccountName.endsWith("@qq.com")
				&& UserParam.strAccountName.length() > 20
				|| UserParam.strAccountName.endsWith("weibo.com")) {
			final String[] items = {"分享", "调教"};
			builder.setTitle("功能选项").setItems(items,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0 :
									// The list index is position - 1, so position must be at least
									// 1 for sharing, while turnToTeach receives the position
									// unchanged.
									handleShareCore(mContext,
											"1",
											array,
											position - 1,
											needToast);
									break;
								case 1 :
									turnToTeach(mContext, position, array);
									break;
								default :
									break;
							}
						}
					}).create().show();

		} else {
				final String[] items = {"调教"};
			builder.setTitle("功能选项").setItems(items,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {

								case 0 :
									turnToTeach(mContext, position, array);
									break;
								default :
									break;
							}
						}
					}).create().show();
		}
	}

	private static void turnToTeach(Context mContext, int position,
			ArrayList<TeachEntity> tempTeachArray) {
		if (UserParam.isAccountLogin)// 用户已登陆
		{
			if (position == tempTeachArray.size() + 1 || position == 0) {
			}

		} else {
			// Without a login, the login screen is opened instead.
			UIHelper.openLoginUI(mContext);
		}
	}

	/**
	 * 处理分享功能
	 * 
	 * @param context
	 * @param share
	 * @param teach_array
	 * @param curSelectedPosition
	 * @param needToast
	 */
	public static void handleShareCore(Context context, String share,
			ArrayList<TeachEntity> teach_array,
			int curSelectedPosition,
			boolean needToast) {
		String shareString = "";
		String audioAnswer = "";
		// A non-empty audio answer wins, and the value used must not be null because length is
		// called on it. A 25-character text answer keeps its first 20 characters.
		if (teach_array.get(curSelectedPosition).getAudioanswer()
				.length() > 0) {
			audioAnswer = teach_array.get(curSelectedPosition).getAudioanswer()
					.replace(".amr", ".mp3");
		} else {
			String answerNeed2Share = teach_array.get(curSelectedPosition).getAnswer();
			if (answerNeed2Share.length() > 20) {
				shareString = answerNeed2Share.substring(0, 20);
			}
		}
	}
}
