/*
 * Reads the match table stored under StatisticPhoneDateUtil.MATCH_LIST in the "smartlist"
 * preferences and wraps it in a JSON request with the action name and Param.strUserId. It posts
 * that request through HttpUtil's log upload, and the reply goes to a listener built from the
 * context and handler passed to the constructor.
 */
package com.dortaren.cloud.ui.Manager;

import android.content.Context;
import android.os.Handler;

import com.dortaren.cloud.common.statistic.netlistener.MyUploadPhoneClickBehaviorToServerListener;
import com.dortaren.cloud.common.statistic.phone.StatisticPhoneDateUtil;
import com.dortaren.cloud.net.HttpUtil;
import com.dortaren.cloud.util.Param;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传拨号点击行为：识别出的名字与用户实际选择呼叫的联系人（StatisticPhoneDateUtil 记在
 * "smartlist" 中的匹配表），经日志接口上传。
 */
public class PhoneUploadManager {
	private Context ctx;
	/** 上传结果监听器发消息用（27 成功，2700 异常） */
	private Handler handler;

	public PhoneUploadManager(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	/** 匹配表为空时不上传 */
	public void uploadPhoneClickBehavior() {
		// Mode 0 is MODE_PRIVATE. A missing key reads as the empty string, which the next check
		// treats as nothing to send.
		String list = ctx.getSharedPreferences("smartlist", 0).getString(
				StatisticPhoneDateUtil.MATCH_LIST, "");
		if (list.length() == 0) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("action", "phone_click_behavior");
			json.put("userid", Param.strUserId);
			// The stored text must parse as a JSON array. If it does not, JSONException is caught
			// below and nothing is posted.
			json.put("list", new JSONArray(list));
			HttpUtil.getCDPostUploadLogResult(ctx, json.toString(),
					new MyUploadPhoneClickBehaviorToServerListener(ctx, handler), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
