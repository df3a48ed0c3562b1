/*
 * Acts on the option picked in HomePageActivity's item dialog. It uses the question, knowledge id
 * and position stored by the item click: 0 searches the question and closes, 1 opens teach chat, 2
 * sends a delete request, and 3 shares the answer.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.ui.Teach.TeachMenu;
import com.dortaren.cloud.ui.Teach.TeachUtils;

final class HomePageDialogListener implements DialogInterface.OnClickListener {

	final HomePageActivity activity;
	
	HomePageDialogListener(HomePageActivity homepageactivity) {
		activity = homepageactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// i is the index of the chosen dialog item, so each case depends on the order of the items
		// passed to the dialog.
		switch (i) {
		case 0:
			UIHelper.searchItem(activity.context, activity.selectedQuestion);
			activity.finish();
			break;
		case 1:
			TeachUtils.openTeachChat(activity.context, activity.selectedQuestion, activity.selectedKnowledgeId, 1);
			break;
		case 2:
			// The activity is marked as deleting before the request is built and sent.
			HomePageActivity.markDeleting(activity);
			// The request is a bracketed key=value string carrying the account name, stored
			// password and knowledge id. NetCallback posts the server reply to the activity's
			// handler as message 1.
			String s1 = (new StringBuilder(
					"[target=assistnew][action=deleteknowledge][accountname=")).append(
					activity.currentUser.getAccountname()).append(
					"][accountpswd=").append(UserParam.strAccountPswd).append(
					"][knowledgeid=").append(activity.selectedKnowledgeId)
					.append("]").toString();
			activity.startRequest(new NetCallback(activity), s1, 2);
			break;
		case 3:
			// The share reads from the list of the tab now shown, at activity.position.
			if (activity.isClassicTab)
				TeachMenu.shareAnswer(activity.context, "1",
						activity.classicKnowledge, activity.position, true);
			else
				TeachMenu.shareAnswer(activity.context, "1",
						activity.allKnowledge, activity.position, true);
			
			break;
		}
	}
}
