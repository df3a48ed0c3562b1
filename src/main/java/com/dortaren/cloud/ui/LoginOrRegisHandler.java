/*
 * Handles result codes posted to LoginOrRegisActivity. Most codes only show a toast. 2104 and 2105
 * send a request built from the UserInfo in msg.obj, 2108 saves the account and closes the screen,
 * and 2109 shows network tips.
 */
package com.dortaren.cloud.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.DeviceInfo;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.model.UserInfo;

/**
 * 登录页面消息响应
 * */
final class LoginOrRegisHandler extends Handler {
	LoginOrRegisHandler(LoginOrRegisActivity activity){
		this.activity = activity;
	}
	final LoginOrRegisActivity activity;
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 2101:
			UIHelper.toastMessage(activity.context, "网络繁忙，请您稍候再试！  ^_^");
			break;
		case 2103:
			UIHelper.toastMessage(activity.context, "帐户名或密码错误，请重试！");
			break;
		case 2102:
			Toast.makeText(activity, "数据更新存在异常，请将该问题反馈给我们，谢谢！", Toast.LENGTH_SHORT).show();
			break;
		case 2100:
			UIHelper.toastMessage(activity.context, "您输入的帐户名称已经存在，请调整！  ^_^");
			break;
		// 2104 has no body and falls into 2105, so both codes run the same steps.
		case 2104:
										
		case 2105:
			UserInfo info = (UserInfo) msg.obj;
			String author = info.getAccountName();
			activity.username = author;
			// The password is the account name up to the first '@', so 'abc@site' gives 'abc'; the
			// name is expected to contain '@'.
			int idx = author.indexOf("@");
			activity.password = author.substring(0, idx);
	        // requestFormats[0] takes seven values in order: username, password, gender, location,
	        // head URL, description and nickname.
	        String strCmd = String.format(LoginOrRegisActivity.requestFormats[0], activity.username,
	        		activity.password, info.getGender(), info.getLocation(), info.getHeadUrl(), info.getDescription(), info.getNickName());
	
	        // A request is sent only when currentRequest is null; otherwise the user is told a
	        // query is already running.
	        if(activity.currentRequest == null){
	            // Appends a tag such as '[versinfo=<version>/<model>/<os>]', built from the app
	            // string resource and DeviceInfo.
	            strCmd = strCmd + "[versinfo=" + activity.getString(R.string.version_info) + "/" + DeviceInfo.model 
						 	+ "/" + DeviceInfo.osVersion + "]";
	            activity.startRequest(new NetCallback(activity), strCmd, 2);
	        } else {
	        	UIHelper.toastMessage(activity.context, R.string.querying);
	        }
	
	        AppLog.logDebug("LoginOrRegisActivity.weibo.myHandler", "accountname: " + activity.username);
			break;
		case 2108:
			// The home and portrait views are refreshed and the username and password are saved
			// under cdUserInfo. Then the account is marked as logged in, and the store is closed
			// after its last read.
			PreferenceStore ps = PreferenceStore.getInstance(activity.context);
			UIHelper.refreshHomePage(activity.context);
			UIHelper.refreshPortraitAssistAll(activity.context);
			ps.putValue("cdUserInfo", "accountname", activity.username);
			ps.putValue("cdUserInfo", "accountpswd", activity.password);
			AppLog.logError("LoginOrRegisActivity.myHandler", 
					"db accountname: " + ps.getValue("cdUserInfo", "accountname"));
			UserParam.isAccountLogin = true;
			ps.close();
			
			AppLog.logDebug("log.Login", "UserParam.defaultPortarit: portrait_sys_default | UserParam.headPortraitId: " + UserParam.headPortraitId);
			
			// 登录类型为1时进入我的信息编辑页面，否则提示登录成功
			if(LoginOrRegisActivity.loginType == 1){
				activity.startActivity(new Intent(activity.context, MyInfoEditActivity.class));
			}else{
				UIHelper.toastMessage(activity.context, "恭喜您，帐户登录成功！");
			}
			// The activity finishes in both branches, after the edit screen has been started when
			// loginType is 1.
			activity.finish();
			break;
		case 2106:
			UIHelper.toastMessage(activity.context, R.string.LoginOrRegisActivity_passwordtoemail);
        	break;
        case 2107:
        	UIHelper.toastMessage(activity.context, R.string.LoginOrRegisActivity_getpasswordfailed);
        	break;
        case 2110:
        	UIHelper.toastMessage(activity.context, R.string.LoginOrRegisActivity_getpasswordException);
        	break;
        case 2109:
        	activity.showNetTips();
        	break;
        default:
        	break;
		}
		
		// Every message, handled or not, is also passed on to the base Handler.
		super.handleMessage(msg);
	}

}
