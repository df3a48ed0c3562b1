/*
 * Keeps the signed-in user's profile in public static fields and mirrors it into the local
 * "cdUserInfo" table. parseSaveAccountInfo reads a server reply and turns its "cd.state" into a
 * numeric result code; on state 0 it copies the profile into both the table and the fields.
 * initAccount puts the fields back to signed-out defaults, clears the stored token, resets the
 * user table and refreshes the portrait views. The getters build UserEntity or TeachUserInfo
 * objects, either from these fields or from fixed service and official accounts.
 */
package com.dortaren.cloud.data;

import android.content.Context;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;
import com.dortaren.cloud.ui.Teach.UserEntity;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import org.json.JSONObject;

/**
 * 账号管理。
 * 
 *
 */
public final class UserParam {
	/**
	 * 账号信息
	 */
	public static String strAccountName = "";// 账号名称
	public static String strAccountPswd = "";// 账号密码
	public static String strNickName = "未登录";// 昵称
	public static String strUserGender = "0";// 性别
	public static String strProtrait = "";// 头像
	public static String strSign = "";// 个性签名
	public static int iAgeField = 0;// 年龄段
	public static String strCity = "";// 城市或者地址信息
	public static final String defaultPortarit = "portrait_sys_default";
	public static String headIdTemp = defaultPortarit;// 头像显示
	public static String headPortraitId = defaultPortarit;// 头像上传
	public static String strKnowledgenum = "0";// 回答的问题数
	public static String strQuestionnum = "0";// 问问题数
	public static String strFlowernum = "0";// 花朵数
	public static boolean isSaveUserId = false;
	public static boolean isUptShowIQALL = false;// 是否刷新该页面

	public static boolean isAccountLogin = false;// 是否已经登录服务器的账号的

	/** 保存用户帐号 **/

	public static int parseSaveAccountInfo(Context context, String szSource) {
		// Every path below overwrites this value, so 2108 is never returned from here. Malformed
		// JSON, or a missing or non-integer "cd.state", ends in the catch and gives 2101.
		int iRet = 2108;
		try {
			JSONObject jOData = new JSONObject(szSource);
			int iErrorCode = jOData.getInt("cd.state");
			// State 0 returns the result of parsing the profile, 1 gives 2100, 4 gives 2103, and
			// any other state gives 2102.
			switch (iErrorCode) {
			case 4:
				iRet = 2103;
				break;
			case 0:
				iRet = parseSaveAccoutn(context, jOData);
				break;
			case 1:
				iRet = 2100;
				break;
			default:
				iRet = 2102;

			}
		} catch (Exception e) {
			iRet = 2101;
			e.printStackTrace();
		}
		return iRet;
	}

	private static int parseSaveAccoutn(Context ctx, JSONObject jOData) {
		// Returned on success. A null object or a failure partway through gives 2102.
		int iRet = 2108;
		if (jOData == null) {
			iRet = 2102;
		} else {
			// Each field is written to the table and then to its static in turn. A missing key
			// stops the sequence, so the earlier fields stay updated and the later ones keep their
			// old values.
			Database db = Database.getWriteableDatabase(ctx);
			try {
				String strTemp = jOData.getString("nickname");
				db.sqlUpdate("cdUserInfo", "nickname", strTemp);
				strNickName = strTemp;
				strTemp = String.valueOf(jOData.getInt("gender"));
				db.sqlUpdate("cdUserInfo", "gender", strTemp);
				strUserGender = strTemp;
				strTemp = jOData.getString("signature");
				db.sqlUpdate("cdUserInfo", "signature", strTemp);
				strSign = strTemp;
				strTemp = jOData.getString("location");
				// An empty location, knowledgenum or questionnum keeps the previous value.
				// Nickname, gender, signature and portrait are overwritten even when empty.
				if (strTemp != null && !strTemp.equals("")) {
					db.sqlUpdate("cdUserInfo", "city", strTemp);
					strCity = strTemp;
				}
				strTemp = jOData.getString("portrait");
				db.sqlUpdate("cdUserInfo", "portrait", strTemp);
				// The server portrait goes only into headPortraitId; strProtrait and headIdTemp
				// are left unchanged.
				headPortraitId = strTemp;
				strTemp = jOData.getString("knowledgenum");
				if (strTemp != null && !strTemp.equals("")) {
					db.sqlUpdate("cdUserInfo", "knowledgenum", strTemp);
					strKnowledgenum = strTemp;
				}
				strTemp = jOData.getString("questionnum");
				if (strTemp != null && !strTemp.equals("")) {
					db.sqlUpdate("cdUserInfo", "questionnum", strTemp);
					strQuestionnum = strTemp;
				}
				Loger.d("user.UserParam", "strSign: " + strSign
						+ " | strNickName: " + strNickName);
			} catch (Exception e) {
				e.printStackTrace();
				iRet = 2102;
			}
			// Runs after both success and a caught failure, because the catch does not rethrow.
			db.dbClose();
		}
		return iRet;
	}

	// 根据登录的状态构建返回的对象的
	public static UserEntity getUserEntity() {
		// Returns null when not logged in. parseInt has no fallback here, so a non-numeric gender
		// throws NumberFormatException.
		UserEntity entity = null;
		if (isAccountLogin) {
			entity = new UserEntity();
			entity.setAccountName(UserParam.strAccountName);
			entity.setNickName(UserParam.strNickName);
			entity.setGender(Integer.parseInt(UserParam.strUserGender));
			entity.setSysNum(UserParam.strFlowernum);
			entity.setKnowledgeNum(UserParam.strKnowledgenum);
			entity.setSignatrue(UserParam.strSign);
			entity.setPortraitUri(UserParam.headPortraitId);
			entity.setLocation(UserParam.strCity);
		}
		return entity;
	}

	/**
	 * 注销账号
	 */
	public static void unregistAccount(Context ctx) {
		initAccount(ctx);
	}

	public static void initAccount(Context context) {
		// The gender reset value is "2", unlike the declared initial "0". All fields are reset
		// before the table reset and the portrait refresh.
		isAccountLogin = false;
		strAccountName = "";// 账号名称
		strAccountPswd = "";// 账号密码
		strNickName = "未登录";// 昵称
		strUserGender = "2";// 性别
		strProtrait = "";// 头像
		strSign = "";// 个性签名
		strKnowledgenum = "0";// 回答的问题数
		strQuestionnum = "0";// 问问题数
		strFlowernum = "0";// 花朵数
		headIdTemp = defaultPortarit;
		AccessTokenKeeper.clear(context);
		headPortraitId = defaultPortarit;
		Database db = Database.getWriteableDatabase(context);
		db.setDefaultUserTable();
		db.dbClose();
		UIHelper.refreshPortraitAssistAll(context);
	}

	public static UserEntity getServceMMUser() {
		// A new object is built on each call, so callers may change it freely.
		UserEntity user = new UserEntity();
		user.setAccountName("service@vendor.example");
		user.setGender(2);
		user.setNickName("客服美眉");
		user.setPortraitUri("20121106222619_0006358745_p.png");
		user.setSignatrue("大家好啊");
		return user;
	}
	
	/**
	 * 官方账号的信息
	 */
	public static UserEntity getDortarenOfficalAccountUser() {
		// Only the account name and portrait are set; toTeachUserInfo skips any fields left null.
		UserEntity user = new UserEntity();
		user.setAccountName("20000");
		user.setPortraitUri("http://www.vendor.example/images/kefu.jpg");
		return user;
	}

	/**
	 * The signed-in user as the chat screens show him (right-hand bubbles). Built from the
	 * current profile fields, so a signed-out user shows as "未登录" with the default portrait.
	 */
	public static TeachUserInfo getCurrentUser() {
		TeachUserInfo info = new TeachUserInfo();
		info.setAccountname(strAccountName);
		info.setNickname(strNickName);
		try {
			info.setGender(Integer.parseInt(strUserGender));
		} catch (NumberFormatException e) {
			// An unparsable gender such as "" falls back to 2.
			info.setGender(2);
		}
		info.setSignature(strSign);
		info.setPortrait(headPortraitId);
		info.setKnowledgenum(strKnowledgenum);
		info.setSysnum(strFlowernum);
		return info;
	}

	/** The customer-service account (客服美眉) that answers in the service chat. */
	public static TeachUserInfo getTeachUser() {
		return toTeachUserInfo(getServceMMUser());
	}

	/** The official account, shown as the asker of questions handed to the teach chat. */
	public static TeachUserInfo getQuestionUserInfo() {
		return toTeachUserInfo(getDortarenOfficalAccountUser());
	}

	/**
	 * Only non-null strings are copied, so the new TeachUserInfo keeps its own values for the
	 * missing ones. Gender is always copied.
	 */
	private static TeachUserInfo toTeachUserInfo(UserEntity user) {
		TeachUserInfo info = new TeachUserInfo();
		if (user.getAccountName() != null)
			info.setAccountname(user.getAccountName());
		if (user.getNickName() != null)
			info.setNickname(user.getNickName());
		info.setGender(user.getGender());
		if (user.getSignatrue() != null)
			info.setSignature(user.getSignatrue());
		if (user.getPortraitUri() != null)
			info.setPortrait(user.getPortraitUri());
		return info;
	}
}
