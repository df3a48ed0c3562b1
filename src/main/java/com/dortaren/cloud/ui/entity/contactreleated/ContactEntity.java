package com.dortaren.cloud.ui.entity.contactreleated;

import android.os.Handler;

import com.dortaren.cloud.cdinterface.ISort;

/**
 * 联系人条目：名字、号码、头像地址、短信内容，passed 为 1 时倒计时后直接拨打。
 * Sorted by click count (ComparatorSortDesc), so the most called contact comes first.
 */
public class ContactEntity implements ISort {
	private String name;
	private String phone;
	private String url;
	private String content;
	private int passed;
	private int clickCount;
	private Handler handler;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** portrait address; empty when the contact has none */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** SMS body given with the contact */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPassed() {
		return passed;
	}

	public void setPassed(int passed) {
		this.passed = passed;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	/** true when a portrait has to be loaded from its address */
	public boolean isNeedLoad() {
		return url != null && url.length() > 0;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getSortIndex() {
		return clickCount;
	}
}
