/*
 * Audio reply bubble that adds a long-press copy menu and plays the audio on each result while
 * SettingParam.iVolnumOpen is above zero. Its constructor runs the parent first, then looks up the
 * bubble content view and attaches the long-click listener to it.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.BubbleMenuHelper;
import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.parse.net.AudioResultEntity;

public class AssitAudioBubbleEntity extends AudioBubbleEntity implements
		View.OnLongClickListener {

	public AssitAudioBubbleEntity(Context mContext,
			AudioResultEntity mAudioResultEntity, int layoutID) {
		super(mContext, mAudioResultEntity, layoutID);
		// super需要先执行（初始化父类的值）
		initViews();
		// Must follow initViews, since it uses the ll_bubble_content that initViews sets.
		registerListener();
	}

	protected void initViews() {
		ll_bubble_content = (LinearLayout) convertView
				.findViewById(R.id.ll_bubble_content);
	}

	protected void registerListener() {
		ll_bubble_content.setOnLongClickListener(this);
	}

	@Override
	public void handleResult(String searchResult) {
		super.handleResult(searchResult);
		// Plays right after the parent handles the result, but only while this setting is above
		// zero.
		if (SettingParam.iVolnumOpen > 0) {
			play();
		}
	}

	@Override
	public void onPlayComplete(AudioPlayTask task) {
		super.onPlayComplete(task);
	}

	@Override
	public boolean onLongClick(View v) {

		switch (v.getId()) {
		case R.id.ll_bubble_content:
			String[] items;
			String titleType;
			if (getmBubbleType() == BubbleType.LEFT) {
				titleType = "复制答案";
			} else if (getmBubbleType() == BubbleType.RIGHT) {
				titleType = "复制问题";
			} else {
				titleType = "复制";
			}
			// A teach entity adds "去调教" as a third item; the copy label depends on bubble side.
			if (mTeachEntity != null) {
				items = new String[] {
						"换个答案",
						titleType,
						"去调教" };
			} else {
				items = new String[] {
						"换个答案",
						titleType };
			}

			BubbleMenuHelper.popUpMenu(mContext, items, this);
			break;
		}
		// Returns false, so the long press is not reported as consumed.
		return false;
	}

}
