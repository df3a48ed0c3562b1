/*
 * Holds the fields that every parsed server result shares: the raw reply text, a state code and an
 * optional user. Subclasses call the constructor that matches what they know, and any field left
 * unset keeps its default of "", 0 or null.
 */
package com.dortaren.cloud.parse.net;

import com.dortaren.cloud.ui.Teach.UserEntity;

public abstract class BaseResult {
	/**
	 * This field is protected so subclasses can assign it directly. stateCode and user are
	 * package-private and can be reached only inside this package.
	 */
	protected String strSearchResult = "";
	int stateCode = 0;
	UserEntity user;

	public String getStrSearchResult() {
		return strSearchResult;
	}

	public void setStrSearchResult(String strSearchResult) {
		this.strSearchResult = strSearchResult;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public BaseResult() {

	}

	public UserEntity getUser() {
		return user;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	public BaseResult(String strSearchResult) {
		this.strSearchResult = strSearchResult;
	}

	public BaseResult(String strSearchResult, int stateCode) {
		this.strSearchResult = strSearchResult;
		this.stateCode = stateCode;
	}

	public BaseResult(String strSearchResult, UserEntity user) {
		this.strSearchResult = strSearchResult;
		this.user = user;
	}

	public BaseResult(String strSearchResult, int stateCode,
	        UserEntity user) {
		this.strSearchResult = strSearchResult;
		this.stateCode = stateCode;
		this.user = user;
	}
}
