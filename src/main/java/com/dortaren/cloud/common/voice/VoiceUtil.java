/*
 * Holds static voice tables and reads the saved voice setting. strVoiceRoleName, strVoiceEngine
 * and arrayVoiceRole_xunfei are parallel arrays of eighteen entries each, matched by index.
 * listVoiceProvider holds one role-label array per provider and is filled once in the static
 * block. getVoiceProviderRole checks the saved provider number against the size of that list. The
 * setting is stored in cdSetting under voice_role as "provider|role" with numbers counted from 1,
 * and it is returned counted from 0.
 */
package com.dortaren.cloud.common.voice;

import android.content.Context;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.data.db.Database;

import java.util.ArrayList;

/**
 * 语音工具类
 */
public final class VoiceUtil 
{
	//音色的类型定义
	public static String[] strVoiceRoleName = 
		{ 
			"xiaoyu",//小宇
			"xiaoyan",//小燕
			"Catherine",//凯瑟琳
			"henry",//亨利
			"vimary", //玛丽
			"vixy",	//小研
			"vixq",	//小琪
			"vixf", //小峰
			"vixm", //小梅
			"vixl", //小莉
			"vixr",	//小蓉
			"vixyun", //小芸
			"vixk", //小坤
			"vixqa", //小强
			"vixying",//小莹
			"vixx", //小新
			"vinn", //楠楠
			"vils" //老孙
		};
	
	//各音色对应的引擎
	public static String[] strVoiceEngine = 
		{ 
			"intp65",
			"intp65",
			"intp65_en",
			"intp65_en",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21",
			"vivi21"
		};
	

	/**
	 * Its size is the upper bound for a valid saved provider number; with one entry added below,
	 * only provider 1 passes.
	 */
	public static ArrayList<String[]> listVoiceProvider = new ArrayList<String[]>();//各语音提供商的音色列表

    public static final String[] arrayVoiceType =
        {
          "讯飞语音", "思必驰", "谷歌语音"
        };
    
    public static final String[] arrayVoiceProvider =
    	{
    	  "讯飞语音(在线,需流量)",
    	  "盛大听听(推荐4.0系统)"
    	};
    
    /**
     * Same order as strVoiceRoleName, so a label's index also picks its role name and engine.
     */
    public static final String[] arrayVoiceRole_xunfei =
	    {
		   "小宇(青年男声普通话)",
		   "小燕 (青年女声普通话)",
		   "凯瑟琳(青年女声英语)",
		   "亨利(青年男声英语)",
		   "玛丽(青年女声英语)",
		   "小研(青年女声普通话)",
		   "小琪 (青年女声普通话)",
		   "小峰(青年男声普通话)",
		   "小梅(青年女声粤语)",
		   "小莉(青年女声台普)",
		   "小蓉(青年女声四川话)",
		   "小芸(青年女声东北话)",
		   "小坤(青年男声河南话)",
		   "小强(青年男声湖南话)",
		   "小莹(青年女声陕西话)",
		   "小新(童年男声普通话)",
		   "楠楠(童年女声普通话)",
		   "老孙(老年男声普通话)"
	    };

	    static
	    {
	    	listVoiceProvider.add(arrayVoiceRole_xunfei);
	    }
	    
	    /**
	     * 读取保存的语音设置（格式: 提供商|角色）
	     * @param voiceRoleType 0返回提供商序号，其他返回角色序号
	     */
	    public static int getVoiceProviderRole(Context ctx, int voiceRoleType)
	    {
	        // A writable handle is opened because a missing or invalid setting is written back as
	        // "1|7" before the method returns.
	        Database database = Database.getWriteableDatabase(ctx);
	        String str = database.sqlRead("cdSetting", "voice_role");
	        Loger.d("voice.VoiceUtil.getVoiceProviderRole", "str: " + str);
	        // Splits at the first '|'; for "1|5" the provider is 1 and the role is 5.
	        int iPos = str.indexOf("|");
	        // These starting values are never returned, because each path below either parses both
	        // numbers or sets them to 1 and 7.
	        int iVoiceProvider = 1; //语音提供商
	        int iRole = 2; //语音角色
	        
	        try
	        {
	           if(iPos>-1)
	           {
	        	   String strTemp = str.substring(0, iPos);
	        	   
	        	   String  strTemp2 = str.substring(iPos+1, str.length());
	        	   iVoiceProvider = Integer.parseInt(strTemp);
	        	   iRole = Integer.parseInt(strTemp2);
	        	 
	        	   Loger.d("VoiceUtils:ttsvoice:getVoiceProviderRole--1", "iPos2 = " + iRole); 
	        	   //需要校验数据有效性，防止存入到数据中的错误数据
		           if(iVoiceProvider<1 || iRole<1 || iVoiceProvider > listVoiceProvider.size())
		           {
		        	   // This call returns provider 1 and role 7, matching the "1|7" that is written,
		        	   // so the next read yields role 7 too.
		        	   iVoiceProvider = 1;
		        	   iRole = 7; 
		        	   Loger.d("VoiceUtils:ttsvoice:getVoiceProviderRole--2", "iPos2 = " + iRole);
		        	   database.sqlUpdate("cdSetting", "voice_role", "1|7");//更新到本地数据库中
		           }
	           }
	           else
	           {
	        	   iVoiceProvider = 1;
	        	   iRole = 7; 
	        	   Loger.d("VoiceUtils:ttsvoice:getVoiceProviderRole--3", "iPos2 = " + iRole);
	        	   database.sqlUpdate("cdSetting", "voice_role", "1|7");//更新到本地数据库中
	           }
	           
	        } catch(Exception ex)
	        {
	        	// A non-numeric part such as "a|3" makes parseInt throw, and it lands here with
	        	// the same "1|7" fallback.
	        	ex.printStackTrace();
	        	
	        	 iVoiceProvider = 1;
	        	 iRole = 7; 
	        	 Loger.d("VoiceUtils:ttsvoice:getVoiceProviderRole--4", "iPos2 = " + iRole);
	        	 database.sqlUpdate("cdSetting", "voice_role", "1|7");//更新到本地数据库中
	        }
	        // Closed on every path, including after the fallback write in the catch block.
	        database.dbClose();
	           
	        // Converts to 0-based indexes: "1|5" returns 0 for voiceRoleType 0 and 4 for any other
	        // value, and the fallback returns 0 or 6.
	        if(voiceRoleType == 0)
	        	return iVoiceProvider-1;
	        else
	        	return iRole-1;
	    }
	    
	    
}
