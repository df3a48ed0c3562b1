/*
 * Turns a JSON reply from the server into a QueryResult that holds a TextResultEntity.
 * parseAssistAnswer reads apptype, responsecode and showtext, normalises line breaks and a leading
 * greeting, and uses parseUserEntity to attach a user when the raw text has a "user" key. Any
 * exception produces an error-text entity instead, and only JSONException is reported to the
 * server.
 */
package com.dortaren.cloud.parse.net;

import android.content.Context;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.handleException.HandleExcManager;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.ui.Teach.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;

/**
 * 
 * 解析服务器返回的结果为对该类实体。
 */
public final class ParseAssistRet {

	public static QueryResult parseAssistAnswer(Context ctx, String strSource) {

	    QueryResult mQueryResult = new QueryResult();
		BaseResult mBaseResult = null;

		int stateCode = 0;// 解析服务器返回的正确或者错误的识别码
		String strTextOnshow;

		try {

			JSONObject jsonObj = new JSONObject(strSource);
			int id = jsonObj.getInt("apptype");
			stateCode = jsonObj.getInt("responsecode");
			String showtext = jsonObj.getString("showtext");

			if (showtext!=null) {
				// Turns each listed <br> spelling into a newline so the text shows as separate
				// plain lines.
				showtext = showtext.replaceAll(
				        "(<br>)|(<br/>)|(<BR>)|(<BR/>)|<br />|(<BR />)", "\n");

				// Replaces a leading "亲爱的，", "亲，" or "主人，" (each with a full-width comma) with the
				// host nickname and the same comma. quoteReplacement keeps any $ or \ in the
				// nickname literal.
				showtext = showtext.replaceFirst("^((亲爱的)|(亲)|(主人))，",
				        Matcher.quoteReplacement(SettingParam.host_nickname + "，"));
			}

			mQueryResult.setmResultType(ResultType.TEXT);
			strTextOnshow = showtext;

			// A nonzero responsecode forces the plain two-argument entity, leaving appID at 0
			// whatever apptype was. A negative apptype with code 0 matches neither branch, so the
			// next call throws and the catch builds the error entity.
			if (stateCode != 0) {
				id = 0;
			}

			if (id == 0) {
				mBaseResult = new TextResultEntity(strSource, strTextOnshow);
			} else if (id > 0) {
				mBaseResult = new TextResultEntity(strSource, strTextOnshow, id);
			}
			mBaseResult.setStrSearchResult(strSource);

			// This is a substring test on the raw text. parseUserEntity still checks whether
			// "user" is JSON null.
			if (strSource.contains("\"user\":")) {
				// 结果附带用户信息时解析用户实体。
				UserEntity user = parseUserEntity(strSource, jsonObj);
				mBaseResult.setUser(user);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// 仅在客户端数据格式被破坏的情况下才上传。
			if (e instanceof JSONException) {
				HandleExcManager.getUpLoadParseExceptionDataToServer(ctx,
				        strSource, e);
			}

			mQueryResult.setmResultType(ResultType.TEXT);
			// Shows a localised format-error message in place of the server text. The raw reply is
			// still stored on the entity in the finally block.
			strTextOnshow = ctx
			        .getString(R.string.ParseAssistRet_data_format_exception);
			mBaseResult = new TextResultEntity(strSource, strTextOnshow);

		} finally {
			mBaseResult.setStrSearchResult(strSource);
			mQueryResult.setmReusltEntity(mBaseResult);
		}
		return mQueryResult;
	}

	/**
	 * Returns null when jsonObj is null or "user" is absent or JSON null. Otherwise account,
	 * portrait, nickname and gender are required, and a missing one throws JSONException, which
	 * the caller's catch turns into the error result. signature and knowledgenum are optional.
	 */
	public static UserEntity parseUserEntity(String strSource, JSONObject jsonObj) throws Exception {

		UserEntity user = null;

		if (jsonObj == null) {
			user = null;
		} else if (!jsonObj.isNull("user")) {

			JSONObject userObj = (JSONObject) jsonObj.get("user");
			String account = userObj.getString("account");
			String portrait = userObj.getString("portrait");
			String nickname = userObj.getString("nickname");
			int gender = userObj.getInt("gender");

			user = new UserEntity();
			user.setAccountName(account);
			user.setPortraitUri(portrait);
			user.setNickName(nickname);
			user.setGender(gender);

			if (!userObj.isNull("signature")) {
				user.setSignatrue(userObj.getString("signature"));
			}

			if (!userObj.isNull("knowledgenum")) {
				user.setKnowledgeNum(userObj.getString("knowledgenum"));
			}
		}

		return user;
	}

}
