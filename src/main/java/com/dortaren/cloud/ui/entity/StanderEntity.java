/*
 * Holds one generic list row: a left icon and right icon URL, a title, content text, a list of
 * content icon URLs, and separate click intents for the whole row and for its right side. The
 * constructor sets every field, and getters and setters expose them.
 */
package com.dortaren.cloud.ui.entity;

import com.dortaren.cloud.ui.entity.AttachedComponet.AttachIntentEvent;

import java.util.ArrayList;

public class StanderEntity {
	private String mLeftIcon = "";// 左边的图标url
	private String mTitle = "";// 标题
	private String mContent = "";// 内容
	private String mRightIcon = "";// 右边的图标url
	/**
	 * Replaced by the constructor's argument, so it is null if the caller passes null.
	 */
	private ArrayList<String> content_icon_list = new ArrayList<String>();
	private AttachIntentEvent mItemClick = null;// item项点击
	private AttachIntentEvent mRightClick = null;// 右侧数据点击

	public StanderEntity(String leftIcon, String title, String content,
			String rightIcon, ArrayList<String> content_icon_list, AttachIntentEvent itemClick,
			AttachIntentEvent rightClick) {
		// Keeps the caller's list object itself, so later changes to that list show up in this
		// row.
		this.content_icon_list = content_icon_list;
		this.mLeftIcon = leftIcon;
		this.mTitle = title;
		this.mContent = content;
		this.mRightIcon = rightIcon;
		mItemClick = itemClick;
		this.mRightClick = rightClick;
	}

	public String getmLeftIcon() {
		return mLeftIcon;
	}

	public void setmLeftIcon(String mLeftIcon) {
		this.mLeftIcon = mLeftIcon;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmRightIcon() {
		return mRightIcon;
	}

	public void setmRightIcon(String mRightIcon) {
		this.mRightIcon = mRightIcon;
	}

	public AttachIntentEvent getmItemClick() {
		return mItemClick;
	}

	public void setmItemClick(AttachIntentEvent mItemClick) {
		this.mItemClick = mItemClick;
	}

	public AttachIntentEvent getmRightClick() {
		return mRightClick;
	}

	public void setmRightClick(AttachIntentEvent mRightClick) {
		this.mRightClick = mRightClick;
	}

	/**
	 * Returns the stored list object itself, not a copy.
	 */
	public ArrayList<String> getContent_icon_list() {
		return content_icon_list;
	}

	public void setContent_icon_list(ArrayList<String> content_icon_list) {
		this.content_icon_list = content_icon_list;
	}	
	
	

}
