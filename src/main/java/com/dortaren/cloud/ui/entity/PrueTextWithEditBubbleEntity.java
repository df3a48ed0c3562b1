/*
 * Right-side user text bubble that, while editable, opens an edit popup for its shown text when
 * the bubble body or edit icon is tapped.
 */
package com.dortaren.cloud.ui.entity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.BubbleMenuHelper;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.parse.net.TextResultEntity;

/**
 * 右形聊天气泡
 * 
 */
public class PrueTextWithEditBubbleEntity extends AssistTextBubbleEntity implements View.OnClickListener {

	public PrueTextWithEditBubbleEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
	}

	private ImageView iv_bubble_right_edit_hint;
	
	/**
	 * One-way flag: once setEditUnable clears it, nothing in this class sets it back to true.
	 */
	private boolean isEidtable = true;//在全语音环境下要设置为false

	protected void initView() {
		super.initView();
		
		iv_bubble_right_edit_hint = (ImageView) convertView.findViewById(R.id.iv_bubble_edit_hint);
	}
	
	protected void registListener() {
		super.registListener();
		
		iv_bubble_right_edit_hint.setOnClickListener(this);
		// Both views share onClick, which tells them apart by view id.
		ll_bubble_content.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_bubble_content:
		case R.id.iv_bubble_edit_hint:
			if(isEidtable) {
				// The context must be an Activity for this cast; the popup receives the bubble's
				// handler and its current display text.
				BubbleMenuHelper.popUpRightBubbleEdit((Activity) mContext, handler, mTextResultEntity.getStrTextOnShow());
			}
			break;
		}
	}

	/**
	 * Clears the flag and hides the edit icon and makes it unclickable, so a later updateExcute
	 * will not show the icon again.
	 */
	public void setEditUnable() {
		isEidtable = false;
		setEditEnable(false);
	}
	
	private void setEditEnable(boolean isEnable) {
		if (!isEnable) {
			iv_bubble_right_edit_hint.setVisibility(View.GONE);
			iv_bubble_right_edit_hint.setClickable(false);
		} else {
			iv_bubble_right_edit_hint.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rechecked on every update: full-voice context disables editing, otherwise the edit icon is
	 * shown while the bubble is still editable.
	 */
	public void updateExcute() {
		super.updateExcute();
		
		if (UIHelper.isFullVoiceContext(mContext)) {
			setEditUnable();
		} else if (isEidtable) {
			setEditEnable(true);
		}
	}

}
