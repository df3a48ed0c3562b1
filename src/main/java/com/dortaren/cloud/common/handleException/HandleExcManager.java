/*
 * Reports exceptions to the server. Parse failures and crashes both enter the Throwable overload
 * of getUpLoadDataToServer, which turns the exception into trace text, logs it and appends the raw
 * result to a local file. It then hands off to the String overload, which packs the tag, command,
 * result, user credentials from Param, device model, OS release and network type into a map and
 * posts it through HttpUtil. The two tags keep parse reports apart from crash reports.
 */
package com.dortaren.cloud.common.handleException;

import android.content.Context;
import android.os.Build;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.common.PhoneRelative;
import com.dortaren.cloud.net.HttpUtil;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.listener.MyUpLoadAddressListener;
import com.dortaren.cloud.util.Param;

import java.util.HashMap;

/**
 * 异常处理通用模块
 */
public final class HandleExcManager {

    private final static String TAG_CRASH_EXCEPTION = "crash_exception_info";
    private final static String TAG_PARSE_EXCEPTION = "bug_parse_exception_info";
    /**
     * 报送解析异常时的数据  bug
     *
     * @param mContext
     * @param strResult
     * @param e
     */
    public static void getUpLoadParseExceptionDataToServer(Context mContext,
                                                         String strResult, Exception e) {
        // The context must be an AssistActivity, since it is cast to one to read the last
        // submitted command.
        AssistActivity activity = (AssistActivity) mContext;
        String cmd = activity.getCmdSubmitLast();
        getUpLoadDataToServer(mContext, TAG_PARSE_EXCEPTION, cmd, strResult, e);
    }



    /**
     * 将exception信息 报送
     *
     * @param mContext
     * @param ex
     */

    public static void getUpLoadCrashDataToServer(Context mContext, Throwable ex) {
        // Crashes have no command or response text, so both are empty; the Throwable overload is
        // chosen because ex is not a String.
        getUpLoadDataToServer(mContext,TAG_CRASH_EXCEPTION, "", "",ex);
    }


    public static void getUpLoadDataToServer(Context mContext, String tag, String cmd, String result, String strInfo) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", tag);
        map.put("actiontype", "exception_info");
        map.put("userid", Param.strUserId);
        map.put("verifycode", Param.strVerifycode);
        map.put("cmd", cmd);
        map.put("result", result);
        map.put("deviceId", Build.MODEL);
        map.put("deviceVersion", Build.VERSION.RELEASE);
        map.put("networktype", PhoneRelative.getNetworkType(mContext));
        map.put("errorInfo", strInfo);
        MyUpLoadAddressListener uploadListener = new MyUpLoadAddressListener(mContext);
        uploadListener.setUpLoadTag("exception_info");
        HttpUtil.getCDPostHttpResult(mContext, map, uploadListener, false);
    }

    public static void getUpLoadDataToServer(Context mContext, String tag, String cmd, String result, Throwable ex) {
        StringBuilder sb2 = new StringBuilder();
        StackTraceElement[] ste = ex.getStackTrace();
        // The trace text is the exception's toString line followed by one line per stack frame of
        // this throwable only.
        sb2.append(ex.toString()).append(" \n");
        for (StackTraceElement stackTraceElement : ste) {
            sb2.append(stackTraceElement.toString()).append("\n");
        }
        Loger.d("exception", "e.StackTraceElement[](): " + sb2.toString());

        FileUtils.write2File("ParseException.txt", result, true);
        getUpLoadDataToServer(mContext, tag, cmd, result, sb2.toString());
    }
}
