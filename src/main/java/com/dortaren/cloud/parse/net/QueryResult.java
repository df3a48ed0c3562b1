/*
 * Pairs a parsed result entity with its ResultType, which defaults to TEXT, and can also hold a
 * raw reply. ParseAssistRet sets only the type and the entity, so this strSearchResult stays ""
 * there and the raw text is read from the entity.
 */
package com.dortaren.cloud.parse.net;

/**
 * 服务器返回的查询结果。
 */
public class QueryResult {
	// 基本对象。
	BaseResult mReusltEntity;
	// 当前返回结果的类型。
	ResultType mResultType = ResultType.TEXT;
	// 保存从服务器返回的原始结果。
	String strSearchResult = "";

	public QueryResult() {

	}

	/**
	 * This form leaves strSearchResult at "". The three-argument form below sets it as well.
	 */
	public QueryResult(BaseResult mReusltEntit, ResultType mResultType) {
		this.mReusltEntity = mReusltEntit;
		this.mResultType = mResultType;
	}

	public QueryResult(BaseResult mReusltEntit, ResultType mResultType, String strSearchResult) {
		this.mReusltEntity = mReusltEntit;
		this.mResultType = mResultType;
		this.strSearchResult = strSearchResult;

	}

	public ResultType getmResultType() {
		return mResultType;
	}

	public void setmResultType(ResultType mResultType) {
		this.mResultType = mResultType;
	}

	public BaseResult getmReusltEntity() {
		return mReusltEntity;
	}

	public void setmReusltEntity(BaseResult mReusltEntity) {
		this.mReusltEntity = mReusltEntity;
	}

	public String getStrSearchResult() {
		return strSearchResult;
	}

	public void setStrSearchResult(String strSearchResult) {
		this.strSearchResult = strSearchResult;
	}
}
