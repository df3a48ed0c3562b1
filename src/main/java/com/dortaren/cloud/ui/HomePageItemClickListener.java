/*
 * Handles taps on HomePageActivity's list. It records the tapped item's question, knowledge id and
 * position from the current tab's list, then shows an option dialog. If the viewed account matches
 * the logged-in one, it shows a three- or four-item menu through showOptionsDialog; otherwise it
 * shows a one- or two-item menu through showMoreOptionsDialog. A user who is not logged in gets an
 * account toast instead.
 */
package com.dortaren.cloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.ui.Teach.TeachItem;

final class HomePageItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageActivity activity;

	HomePageItemClickListener(HomePageActivity homepageactivity) {
		activity = homepageactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// Position 0 is ignored and list indexes are i - 1, so the first row is treated as a
		// header. For example, tapping row 3 selects item 2 of the list.
		if (i != 0) {
			activity.position = i - 1;
			String as[];
			if (UserParam.isAccountLogin) {
				if (activity.isClassicTab) {
					activity.selectedQuestion = ((TeachItem) activity.classicKnowledge
							.get(i - 1)).getQuestion();
					activity.selectedKnowledgeId = ((TeachItem) activity.classicKnowledge
							.get(i - 1)).getKnowledgeId();
				} else {
					activity.selectedQuestion = ((TeachItem) activity.allKnowledge
							.get(i - 1)).getQuestion();
					activity.selectedKnowledgeId = ((TeachItem) activity.allKnowledge
							.get(i - 1)).getKnowledgeId();
				}

				// Sharing is offered only to QQ and Weibo accounts
				if (activity.accountName.equals(UserParam.strAccountName)) {
					// The fourth, share item is added when the name ends with @qq.com and is
					// longer than 20 characters, or ends with weibo.com. For example, a
					// 25-character name ending in @qq.com gets four items, while a 15-character
					// one gets three.
					if (!UserParam.strAccountName.endsWith("@qq.com")
							|| UserParam.strAccountName.length() <= 20) {
						if (!UserParam.strAccountName.endsWith("weibo.com")) {
							as = (new String[] { "表演", "编辑", "删除" });
							HomePageActivity.showOptionsDialog(activity, as);
						} else {
							as = (new String[] { "表演", "编辑", "删除", "分享" });
							HomePageActivity.showOptionsDialog(activity, as);
						}
					} else {
						as = (new String[] { "表演", "编辑", "删除", "分享" });
						HomePageActivity.showOptionsDialog(activity, as);
					}
				} else if (!UserParam.strAccountName.endsWith("@qq.com")
						|| UserParam.strAccountName.length() <= 20) {
					// Applies the same share rule to the logged-in account name when the item
					// belongs to someone else.
					if (!UserParam.strAccountName.endsWith("weibo.com")) {
						as = (new String[] { "我来调教" });
						HomePageActivity.showMoreOptionsDialog(activity, as);
					} else {
						as = (new String[] { "我来调教", "分享" });
						HomePageActivity.showMoreOptionsDialog(activity, as);
					}
				} else {
					as = (new String[] { "我来调教", "分享" });
					HomePageActivity.showMoreOptionsDialog(activity, as);
				}
			} else {
				UIHelper.showAccountToast(activity.context);
			}
		}
	}
}
