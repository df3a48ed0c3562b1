/*
 * Handles the server's startup JSON in fixed steps once responsecode is 0. It stores a returned
 * userid in Param and in the cdUserInfo table, forwards the starttip to the handler, then acts on
 * updateinfo. isAutoUpdt separates the automatic startup check from a manual one: it limits update
 * dialogs to once per day, turns on the notify marker and the dispatcher start, and suppresses the
 * up-to-date toast. Any parse or database error is printed and skips the remaining steps.
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.util.Param;

import org.json.JSONObject;

/**
 * 解析服务器返回的json，并进行操作
 * 
 */
public class ParseNetRetUtil {
	public static void parseSoftStart(
			Context ctx, Handler handler, 
			String strSource, final boolean isAutoUpdt){
		try {		
			JSONObject obj = new JSONObject(strSource);
			// Any non-zero code skips every step with no feedback.
			int responseCode = obj.getInt("responsecode");
			if(responseCode==0){
				
				//1、获取服务器分配的用户ID
				if (!obj.isNull("userid")) {
					Param.strUserId = obj.getString("userid");
					
					//保存该id
					Database db = Database.getWriteableDatabase(ctx);
					db.sqlUpdate("cdUserInfo", "userid", Param.strUserId);
					db.dbClose();
				}
				
				//2、获取启动界面文字
				String msg = obj.getString("starttip");
				// getString throws if starttip is absent, which jumps to the catch and skips the
				// update check; a non-empty tip is sent as message 2004 only on automatic checks.
				if(!TextUtils.isEmpty(msg)&&isAutoUpdt){
					
					if (handler!=null) {
						handler.obtainMessage(2004, msg)
								.sendToTarget();
					}
				}
				
				//3、判定版本号
				if (!obj.isNull("updateinfo")) {
					JSONObject objUpt = obj.getJSONObject("updateinfo");
					final int code = objUpt.getInt("code");
					final String uptMsg = objUpt.getString("msg");
					if(code>0){
						//有更新
						final Database db = Database.getWriteableDatabase(ctx);
						String lastRemindDate = 
							db.sqlRead("cdSetting", "last_remind_upt_date");
						// A manual check always shows the dialog, while an automatic one shows it
						// only if last_remind_upt_date is not today; the date is rewritten first,
						// so a second automatic start on the same day stays quiet.
						if(!isAutoUpdt||!StringUtil.isToday(lastRemindDate)){
							db.sqlUpdate("cdSetting", "last_remind_upt_date", 
									StringUtil.getTodaySimpleStr());
							
							//仅仅当没有自动更新或者自动更新当天没有提醒过的才弹出提醒更新对话框
							UIHelper.showAppUptDialog(ctx, uptMsg);
						}
						db.dbClose();
						
						if(isAutoUpdt){
							VoiceApplication app = (VoiceApplication) ctx.getApplicationContext();
							app.mViewController.setShowNotifyMarker(true);
							//显示通知条目的红点
							app.mViewController.showUpdtNotifyMarker();
							// markStarted is called before notifyStart.
							app.dispatcher.markStarted();
							app.dispatcher.notifyStart();
						}
					} else {
						// A code of zero or below means no update, and only a manual check reports
						// that with a toast.
						if(!isAutoUpdt)
							UIHelper.toastMessage(ctx, R.string.AboutActivity_newest_version);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
