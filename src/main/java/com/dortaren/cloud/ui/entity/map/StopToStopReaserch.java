/*
 * A text bubble with no behaviour of its own; the constructor hands the context, result and layout
 * id straight to AssistTextBubbleEntity.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;

import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;

public class StopToStopReaserch extends AssistTextBubbleEntity {

	public StopToStopReaserch(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);

	}

}
