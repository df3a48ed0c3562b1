/*
 * Holds a text result: the text shown to the user and an app id, on top of the raw reply, state
 * code and user from BaseResult. ParseAssistRet builds it with the two- or three-argument string
 * constructors and passes the reply's apptype in as appID. appID stays 0 whenever a constructor
 * does not set it.
 */
package com.dortaren.cloud.parse.net;

import com.dortaren.cloud.ui.Teach.UserEntity;

/**
 * 文本结果实体解析类。
 * 
 */
public class TextResultEntity extends BaseResult {
	int appID = 0;
	String strTextOnShow;

	public TextResultEntity(String strSearchResult, int stateCode, UserEntity user, String strTextOnShow, int appID) {
		super(strSearchResult, stateCode, user);
		this.strTextOnShow = strTextOnShow;
		this.appID = appID;
	}
	
	public TextResultEntity(String strSearchResult, String strTextOnShow) {

		super(strSearchResult);

		// Assigns the same value that super(strSearchResult) has already stored in the protected
		// field.
		this.strSearchResult = strSearchResult;
		this.strTextOnShow = strTextOnShow;
	}

	public TextResultEntity(String strSearchResult, String strTextOnShow, int appID) {

		super(strSearchResult);

		this.strSearchResult = strSearchResult;
		this.strTextOnShow = strTextOnShow;
		this.appID = appID;
	}
	
	/**
	 * This form leaves both stateCode and appID at 0.
	 */
	public TextResultEntity(String strSearchResult, String strTextOnShow, UserEntity user) {
		super(strSearchResult, user);
		this.strTextOnShow = strTextOnShow;
	}

	/**
	 * Behaves the same as the inherited accessor and reads the single field declared in
	 * BaseResult.
	 */
	@Override
	public String getStrSearchResult() {
		return strSearchResult;
	}

	@Override
	public void setStrSearchResult(String strSearchResult) {
		this.strSearchResult = strSearchResult;
	}

	public String getStrTextOnShow() {
		return strTextOnShow;
	}

	public void setStrTextOnShow(String strTextOnShow) {
		this.strTextOnShow = strTextOnShow;
	}

	public int getAppID() {
		return appID;
	}

	public void setAppID(int appID) {
		this.appID = appID;
	}
}
