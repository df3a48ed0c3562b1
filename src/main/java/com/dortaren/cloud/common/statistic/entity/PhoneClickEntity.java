/*
 * Pairs the name that voice recognition returned with the contact the user then tapped, so a dial
 * made by clicking can be recorded for statistics.
 */
package com.dortaren.cloud.common.statistic.entity;

import com.dortaren.cloud.ui.entity.contactreleated.ContactEntity;

/**
 * 点击通讯录进行拨号 的行为统计实体
 */
public class PhoneClickEntity {
	private String recogName;// 驾驶状态下语音识别拨号的结果

	public String getRecogName() {
		return recogName;
	}

	public void setRecogName(String recogName) {
		this.recogName = recogName;
	}

	public ContactEntity getClickedContact() {
		return clickedContact;
	}

	public void setClickedContact(ContactEntity clickedContact) {
		this.clickedContact = clickedContact;
	}

	private ContactEntity clickedContact;// 用户点击的联系人实体

	/**
	 * Both references are stored as given, null included; the no-argument constructor leaves both
	 * null for the setters to fill.
	 */
	public PhoneClickEntity(String reCogName, ContactEntity contact) {
		this.recogName = reCogName;
		this.clickedContact = contact;
	}

	public PhoneClickEntity() {
	}
}
