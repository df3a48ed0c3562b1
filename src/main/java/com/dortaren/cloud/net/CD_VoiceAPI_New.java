/*
 * Singleton that posts key-value parameters through AsyncHttpRunner to a fixed entry URL, first
 * stamping the parameter map with Param's user id and verify code, the current time in
 * milliseconds and dataformat "0". A request whose map holds a "cmd" key goes to
 * Param.strRequestUrl instead, when that is non-empty. The overloads without a url use the default
 * entry URL, and log upload posts to a separate fixed URL with no stamping.
 */
package com.dortaren.cloud.net;

import android.os.Handler;
import android.text.TextUtils;

import com.dortaren.cloud.util.Param;

import java.util.Calendar;
import java.util.HashMap;

public class CD_VoiceAPI_New extends VoiceAPI
{
    private static final String URL_HTTP="http://www.voiceentry.example/entry";
    private static String STATISTIC_CDURL_CD_UPLOAD_LOGINFO = "http://voiceentry.example/assistlog";
    private static final CD_VoiceAPI_New instance = new CD_VoiceAPI_New();
    public static CD_VoiceAPI_New getInstance()
    {
        return instance;
    }
    
    /**
     * Default-URL shortcut; it still goes through the stamping overload, so the cmd redirect
     * applies.
     */
    public void request(VoiceHttpParameters params, String httpMethod, RequestListener listener)
    {
        request(URL_HTTP, params, httpMethod, listener);
    }
    
    public void request( VoiceHttpParameters params,
            String httpMethod, Handler handler)
    {
        request(URL_HTTP, params, httpMethod, handler);
    }
    
    public void request(String url, VoiceHttpParameters params,
            String httpMethod, Handler handler)
    {
        String real_url = url;
        if (params != null)
        {
            // put overwrites any userid, verifycode, timestamp or dataformat entry already in the
            // map; the timestamp is stored as a Long.
            HashMap<String, Object> mapStr = params.getParamStr();
            if (mapStr != null)
            {
                mapStr.put("userid", Param.strUserId);
                mapStr.put("verifycode", Param.strVerifycode);
                mapStr.put("timestamp", Calendar.getInstance().getTimeInMillis());
                mapStr.put("dataformat", "0");
                // 带cmd的请求改用配置的请求地址
                if(mapStr.containsKey("cmd") && !TextUtils.isEmpty(Param.strRequestUrl)) {
                    real_url = Param.strRequestUrl;
                }
            }
        }
        // A null params or null map skips both stamping and the redirect, sending to url
        // unchanged.
        AsyncHttpRunner.request(real_url, params, httpMethod, handler);
    }

    public void request(String url, VoiceHttpParameters params,
            String httpMethod, RequestListener listener)
    {
        String real_url = url;
        if (params != null)
        {
            // Same stamping and cmd redirect as the Handler overload; the listener is then called
            // from a worker thread, not the caller's.
            HashMap<String, Object> mapStr = params.getParamStr();
            if (mapStr != null)
            {
                mapStr.put("userid", Param.strUserId);
                mapStr.put("verifycode", Param.strVerifycode);
                mapStr.put("timestamp", Calendar.getInstance().getTimeInMillis());
                mapStr.put("dataformat", "0");
                // 带cmd的请求改用配置的请求地址
                if(mapStr.containsKey("cmd") && !TextUtils.isEmpty(Param.strRequestUrl)) {
                    real_url = Param.strRequestUrl;
                }
                
            }
        }
        
        AsyncHttpRunner.request(real_url, params, httpMethod, listener);
    }
    
    public void getCDUploadLogResult(VoiceHttpParameters param, RequestListener listener)
    {
        // Skips the stamping done in request, so the log parameters go out exactly as the caller
        // built them.
        AsyncHttpRunner.request(STATISTIC_CDURL_CD_UPLOAD_LOGINFO, param, "POST", listener);
    }
	
}
