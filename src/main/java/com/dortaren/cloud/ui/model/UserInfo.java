/*
 * Profile holder whose string fields start as empty strings rather than null. Several getters and
 * setters are aliases over a single field, so setting one name changes what its alias returns.
 * getRank reports the follower count, which stays 0 until it is set.
 */
package com.dortaren.cloud.ui.model;

import com.dortaren.cloud.model.ContactRecord;

/**
 * 第三方（QQ、新浪微博）登录得到的用户资料，也用作微博粉丝（按粉丝数排序）。
 * 同一字段在调用处有两种叫法：account/accountName，portrait/headUrl（QQ 头像 figureurl），
 * signature/description，nickname/nickName。
 */
public class UserInfo implements ContactRecord {
	/**
	 * Empty defaults let callers read fields of a profile that was never filled in without a null
	 * check.
	 */
	private String account = "";
	private String nickname = "";
	private String gender = "";
	private String location = "";
	private String portrait = "";
	private String signature = "";
	private int followersCount;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Alias of getAccount; both read the same field.
	 */
	public String getAccountName() {
		return account;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNickName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPortrait() {
		return portrait;
	}

	/**
	 * Alias of getPortrait.
	 */
	public String getHeadUrl() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	/**
	 * Writes the same field as setPortrait.
	 */
	public void setFigureUrl(String url) {
		this.portrait = url;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Alias of getSignature.
	 */
	public String getDescription() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setFollowersCount(int count) {
		this.followersCount = count;
	}

	/** 粉丝排序用：粉丝数 */
	@Override
	public int getRank() {
		return followersCount;
	}
}
