/*
 * Performs HomePageActivity's list-loading UI updates on the handler thread. Message 2201 reports
 * a failed fetch and shows an empty state, 0 shows loaded data, 2203 refreshes the adapter, 2204
 * removes the list footer, and 2205 logs both lists and adds the footer. The footer is added and
 * removed only through these messages, keyed on the list's current footer count.
 */
package com.dortaren.cloud.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.logging.AppLog;

final class HomePageHandler extends Handler {

	final HomePageActivity activity;
	
	HomePageHandler(HomePageActivity homepageactivity) {
		super();
		activity = homepageactivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2201:
			// On failure, pendingCount drops by one only on the classic tab and never goes below
			// zero.
			if (activity.isClassicTab && activity.pendingCount > 0)
				activity.pendingCount--;
			// Footer removal is requested as message 2204 through homePageHandler rather than done here.
			if (activity.listView.getFooterViewsCount() > 0)
				activity.homePageHandler.obtainMessage(2204).sendToTarget();

			activity.firstLoadLayout.setVisibility(View.VISIBLE);
			activity.firstLoadText.setText("暂无调教");
			UIHelper.toastMessage(activity.context, "服务器获取数据失败");
			activity.showLoadFailed();
			break;
		case 0:
			activity.firstLoadLayout.setVisibility(View.GONE);
			// hasPendingClassic is cleared after one adapter refresh, so the next message 0 shows
			// the user info instead.
			if (activity.hasPendingClassic) {
				activity.adapter.notifyDataSetChanged();
				activity.hasPendingClassic = false;
			} else {
				HomePageActivity.showUserInfo(activity, activity.currentUser);
			}
			break;
		case 2203:
			if (activity.adapter != null)
				activity.adapter.notifyDataSetChanged();
			break;
		case 2204:
			// The null checks let 2204 arrive before the list or adapter exist without throwing.
			if (activity.listView != null
					&& activity.listView.getFooterViewsCount() != 0)
				activity.listView.removeFooterView(activity.footerView);
			if (activity.adapter != null)
				activity.adapter.notifyDataSetChanged();
			break;
		case 2205:
			AppLog.logDebug("parse.handler.ok", (new StringBuilder(
					"teach_classic_array.size : ")).append(
					activity.classicKnowledge.size()).append(
					activity.classicKnowledge).toString());
			AppLog.logDebug("parse.handler.ok", (new StringBuilder(
					"teach_all_array : ")).append(activity.allKnowledge.size())
					.append(activity.allKnowledge).toString());
			// Checking for zero footers keeps repeated 2205 messages from adding the footer twice.
			if (activity.listView != null
					&& activity.listView.getFooterViewsCount() == 0)
				activity.listView.addFooterView(activity.footerView);
			break;
		default:
			break;
		}
	}
}
