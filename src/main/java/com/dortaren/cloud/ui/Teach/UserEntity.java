/*
 * A serializable profile for a teach user: nickname, account name, portrait, location, motto and
 * two counts held as strings, all with non-null defaults and plain accessors.
 */
package com.dortaren.cloud.ui.Teach;

import java.io.Serializable;

public class UserEntity implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable; changing it makes earlier serialized
	 * forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	String nickName = "";
	/**
	 * Gender starts at 2, and setGender accepts any int without checking.
	 */
	int gender = 2;// 1： 男生 性别保密 2：女生
	/**
	 * Counts are strings that start as "0"; nothing here checks that they are numeric.
	 */
	String sysNum = "0";// 小沃小沃聊天次数
	String knowledgeNum = "0";// 知识库个数
	String signatrue = "";// 格言
	String accountName = "";
	String portraitUri = "";// 用户头像
	String location = "";// 用户位置
	
	
	public String getPortraitUri()
	{
		return portraitUri;
	}
	public void setPortraitUri(String portraitUri)
	{
		this.portraitUri = portraitUri;
	}
	public String getAccountName()
	{
		return accountName;
	}
	public void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getSysNum() {
		return sysNum;
	}
	public void setSysNum(String sysNum) {
		this.sysNum = sysNum;
	}
	public String getKnowledgeNum() {
		return knowledgeNum;
	}
	public void setKnowledgeNum(String knowledgeNum) {
		this.knowledgeNum = knowledgeNum;
	}
	public String getSignatrue() {
		return signatrue;
	}
	public void setSignatrue(String signatrue) {
		this.signatrue = signatrue;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
}
