/*
 * Handles the choice from the option dialog shown after an oppose: index 0 searches the item's
 * question, index 1 opens a teach chat with the question and knowledge id, and any other index
 * does nothing.
 */
package com.dortaren.cloud.ui.entity.action;

import android.content.Context;
import android.content.DialogInterface;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.ui.Teach.TeachItem;
import com.dortaren.cloud.ui.Teach.TeachUtils;

final class CommentOptionListener implements DialogInterface.OnClickListener {
	final EvaluateBubble bubble;
	private final TeachItem item;
	private final Context context;

	CommentOptionListener(EvaluateBubble bubble, TeachItem item, Context context) {
		this.bubble = bubble;
		this.item = item;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface listener, int clickId) {
		// Both values are read from the item at click time.
		String question = this.item.getQuestion();
		String knowledge = this.item.getKnowledgeId();
		switch (clickId) {
		case 0:
			UIHelper.openSearchItem(this.context, question);
			break;
		case 1:
			TeachUtils.openTeachChat(this.context, question, knowledge, 0);
			break;
		default:
			break;
		}
	}
}
