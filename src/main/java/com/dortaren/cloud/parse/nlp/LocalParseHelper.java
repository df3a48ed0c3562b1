/*
 * Answers some commands on the device without a server round trip. doParseCmdFirst handles a
 * diagnostic command and the url: and verifycode: settings, changing static fields in Param. It
 * posts a reply shaped like a server answer to the handler as message 1 and returns 1 when it
 * handles the command, otherwise 0. doParseCmdOffline looks up a canned local reply and always
 * posts it.
 */
package com.dortaren.cloud.parse.nlp;

import android.content.Context;
import android.os.Handler;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.logic.LocalDataHelper;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.util.Constants;
import com.dortaren.cloud.util.Param;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalParseHelper {

	/**
	 * 设置命令。
	 */
	public static int doParseCmdFirst(Context mContext, String strCmd, Handler assistHandler){
		int iRet = 0;
		
		if("*#*#".equals(strCmd)){
			if(assistHandler != null){
				// Mimics a server reply with responsecode 0 and apptype 1, so the same parser can
				// read it. %s is later filled with raw JSON, not a quoted string.
				String strRet = "{\"responsecode\":0,\"apptype\":1,\"showtext\":%s}";
				
				/**
				 * 显示上次提交的数据，附带 userid 和 verifycode。
				 */
				String cmd_last = ((AssistActivity)mContext).getCmdSubmitLast();
				JSONObject cmdDataObj;
				try{
					cmdDataObj = new JSONObject(cmd_last);
					
					cmdDataObj.put("userid", Param.strUserId);
					cmdDataObj.put("verifycode", Param.strVerifycode);
				}catch(JSONException e){
					// When the last submission is not valid JSON, it is wrapped as a "cmd" string
					// next to the same userid and verifycode.
					e.printStackTrace();
					cmdDataObj = new JSONObject();
					try{
						cmdDataObj.put("cmd", cmd_last);
						cmdDataObj.put("userid", Param.strUserId);
						cmdDataObj.put("verifycode", Param.strVerifycode);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
				JSONObject obj = new JSONObject();
				try{
					
					obj.put("Client_CmdData", cmdDataObj);
					
					String svrRet = ((AssistActivity)mContext).getRetServerLast();
					obj.put("Server_Result", svrRet);
				}catch(JSONException e){
					e.printStackTrace();
				}

				// The reply carries both the last client payload and the last raw server reply, so
				// the two can be compared.
				strRet = String.format(strRet, obj.toString());
				assistHandler.obtainMessage(1, strRet).sendToTarget();
				iRet = 1;
			}
		}else if(strCmd.contains(":")){
			/**
			 * url, verifycode 设置命令。
			 */
			if(strCmd.startsWith("url:")){
				String url = strCmd.substring("url:".length());
				// The URL is stored only if StringUtil accepts it. Otherwise iRet stays 0 and no
				// reply is posted.
				if(StringUtil.isUrlLike(url)){
					Param.strRequestUrl = url;
					iRet = 1;
				}
			}else if(strCmd.startsWith("verifycode:")){
				String verifycode = strCmd.substring("verifycode:".length());
				if(StringUtil.isValidVerifycode(verifycode)){
					Param.strVerifycode = verifycode;
					iRet = 1;
				}
			}
			
			// The confirmation is posted only when a setting was accepted. This branch does not
			// null-check assistHandler, so the handler must be set.
			if(iRet > 0){
				String strRet = "{\"responsecode\":0,\"apptype\":1,\"showtext\":%s}";
				strRet = String.format(strRet, "设置成功，请继续测试");
				assistHandler.obtainMessage(1, strRet).sendToTarget();
			}
		}
		
		return iRet;
	}
	
	/**
	 * 根据解析到的目标命令获取本地的回复。
	 */
	public static int doParseCmdOffline(Context mContext, String strCmd, Handler assistHandler){
		final String TAG = "LocalDataHelper";
		
		LocalDataHelper localparser = LocalDataHelper.getInstance(mContext, PhoneFeatureUtil.localAddressList);
		
		/**
		 * 打印一下本地列表数据。
		 */
		Loger.d(TAG, "localAddressList=" + PhoneFeatureUtil.localAddressList);
		Loger.d(TAG, "localCalledUploadListStr=" + Constants.localCalledUploadListStr);
		
		// Posts whatever getLocalResult returns and then returns 1, so this path always reports
		// the command as handled.
		String strRet = localparser.getLocalResult(strCmd);
		assistHandler.obtainMessage(1, strRet).sendToTarget();
		
		return 1;
	}
}
