/*
 * Reports a caught exception to the backend. It builds the exception text followed by one stack
 * frame per line, and collects user, last command, error code and device details into a parameter
 * map. The map is sent through NetworkRequest with an upload listener tagged exception_info.
 */
package com.dortaren.cloud.common.report;

import android.content.Context;
import android.os.Build;

import com.dortaren.cloud.common.TelephonyInfo;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.util.Param;
import com.dortaren.cloud.net.NetworkRequest;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.e.UploadAddressLogger;

import java.util.HashMap;

public final class ExceptionReporter {

    /**
     * 上报运行时异常信息到后台服务器
     * @param ctx 应用程序上下文环境
     * @param errCode 错误代码
     */
    public static void reportException(Context ctx, String errCode, Exception ex) {
    	
    	// The context must be an AssistActivity, since the last submitted command is read from it;
    	// any other context fails with ClassCastException.
    	AssistActivity activity = (AssistActivity) ctx;
        StringBuilder errSb = new StringBuilder();
        StackTraceElement[] ste = ex.getStackTrace();
        errSb.append(ex.toString()).append(" \n");
        for (StackTraceElement ele : ste) {
        	errSb.append(ele.toString()).append("\n");
        }
        AppLog.logDebug("exception", "e.StackTraceElement[](): " + errSb.toString());

        // 构建请求体
        final HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("action", "bug_parse_exception_info");

        // 动作类型
		paraMap.put("actiontype", "exception_info");

        // 用户ID
        paraMap.put("userid", Param.strUserId);

        // 校验码
        paraMap.put("verifycode", Param.strVerifycode);

        // 用户命令
        paraMap.put("cmd", activity.getCmdSubmitLast());

        // 客户端执行结果
        paraMap.put("result", errCode);

        // 移动设备的标识号信息
        String deviceModel = android.os.Build.MODEL;
        // The deviceId key carries the device model name.
        paraMap.put("deviceId", deviceModel);

        // 移动设备操作系统版本信息
        String deviceVersion = android.os.Build.VERSION.RELEASE;
        paraMap.put("deviceVersion", deviceVersion);

        // 移动设备网络环境信息
        String networktype = String.valueOf(TelephonyInfo.getNetworkType2(ctx));
        // The network type from TelephonyInfo is sent as its decimal string.
        paraMap.put("networktype", networktype);

        // 异常栈
        paraMap.put("errorInfo", errSb.toString());

    	UploadAddressLogger sendListener = new UploadAddressLogger(ctx);
        sendListener.setActionType("exception_info");
        NetworkRequest.send(ctx, paraMap, sendListener);

    }

}
