/*
 * Loads stored user and setting values into the static SettingParam, UserParam, Param and
 * BluetoothHeadSetReceiver fields at startup, and derives the verify code from the package's
 * CHANNEL meta-data. ensureInitialized calls rounteInitialized first, then reads the "cdSetting"
 * and "cdUserInfo" tables through Database, and takes a few values from SharedPrefUtils and
 * VoiceUtil. getChannel feeds both rounteInitialized and chkFirstUseMyview. ensureInitialized
 * saves the first-use flag as false, but SettingParam keeps true for the rest of the process, and
 * chkFirstUseMyview relies on that.
 */
package com.dortaren.cloud.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.net.VoiceAPI;
import com.dortaren.cloud.ui.receiver.BluetoothHeadSetReceiver;
import com.dortaren.cloud.util.Param;

public final class Initializer {
	public static	boolean isNavigateIn = false;
	/**
	 * Synchronized on the class, so concurrent callers run the reads one at a time. Fields are
	 * assigned in order. If one Integer.parseInt throws, for example on a non-numeric value, every
	 * later field keeps its old value and the catch only closes the database.
	 */
	public static  synchronized void ensureInitialized(Context ctx) {			
			Database db = Database.getWriteableDatabase(ctx);			
			try {							
				rounteInitialized(ctx);
				Param.strUserId = db.sqlRead("cdUserInfo", "userid");
													
				SettingParam.iVolnumOpen		= Integer.parseInt(db.sqlRead("cdSetting", "voice_read"));
				// Adds one to each provider value, so a returned 0 is stored as 1.
				SettingParam.iVoiceTtsType		= VoiceUtil.getVoiceProviderRole(ctx, 0)+1;
				SettingParam.iVoiceTtsRole		= VoiceUtil.getVoiceProviderRole(ctx, 1)+1;
		        Loger.d("ttsvoice.Initializer.ensureInitialized", "iVoiceTtsType: " + SettingParam.iVoiceTtsType + " | iVoiceTtsRole: " + SettingParam.iVoiceTtsRole);				
				SettingParam.iTransType			= Integer.parseInt(db.sqlRead("cdSetting", "translate_mode"));
				SettingParam.host_nickname      = db.sqlRead("cdSetting", "host_nickname");
				SettingParam.iQuitVoiceOpen		= Integer.parseInt(db.sqlRead("cdSetting", "quit_voice"));					
				SettingParam.iOritentation_config= Integer.parseInt(db.sqlRead("cdSetting", "oritentation_config"));
				SettingParam.mapAppChoose		= Integer.parseInt(db.sqlRead("cdSetting", "mapAppChoose"));
				SettingParam.iIsEverUseCarMode  = Integer.parseInt(db.sqlRead("cdSetting", "iIsEverUseCarMode"));
				Loger.d("initializer", "UserParam.headPortraitId: " + UserParam.headPortraitId);   
				UserParam.strUserGender			= SharedPrefUtils.readStringFromSharedPref(ctx,"userGender","0");
 				UserParam.iAgeField             = SharedPrefUtils.readIntFromSharedPref(ctx, "ageField",0);
				UserParam.headPortraitId		= db.sqlRead("cdUserInfo", "portrait");
				UserParam.strNickName			= db.sqlRead("cdUserInfo", "nickname");
				UserParam.strSign				= db.sqlRead("cdUserInfo", "signature");
 				UserParam.strCity				= SharedPrefUtils.readStringFromSharedPref(ctx,"city","");
				// The read defaults to true, so a device with no stored flag counts as first use.
				// Writing false makes later launches read false, while this process keeps true in
				// SettingParam.
				SettingParam.isFirstUse         = SharedPrefUtils.readBooleanFromSharedPref(ctx,"isFirstUse", true);
				if (SettingParam.isFirstUse){
					SharedPrefUtils.writeBooleanSharedPref(ctx, "isFirstUse", false);
				}
				BluetoothHeadSetReceiver.isConnected = SharedPrefUtils.readBooleanFromSharedPref(ctx,"bluetoothstate", false);
				db.dbClose();
			} catch (Exception e) {
				try{
					db.dbClose();
				}catch(Exception e2){
				e2.printStackTrace();
				}
			}
		} 
	  /**
	   * Runs only while the verify code is empty, so a code that is already set is kept. The part
	   * after the first underscore becomes the code: channel "ab_123" gives "123", "a_b_c" gives
	   * "b_c", and a channel with no underscore is used whole. One exact code switches VoiceAPI to
	   * its test port.
	   */
	  public  static void rounteInitialized(Context ctx)
      {
		  if (StringUtil.isStringEmpty(Param.strVerifycode)) {
			    String chan = getChannel(ctx);
			    if (chan.indexOf("_") > -1) {
					chan = chan.substring(chan.indexOf("_") + 1);
				}
				Param.strVerifycode =  chan;
				if (Param.strVerifycode.equals("12293506")) {
					VoiceAPI.strPort = VoiceAPI.strTestPort;
				}
			}
			Loger.d("Initializer.ensureInitialized", "Param.strVerifycode: "
					+ Param.strVerifycode);
      }
	/**
	 * Falls back to "000000" when the meta-data has no string CHANNEL entry or when the lookup
	 * throws, including when the application has no meta-data bundle at all.
	 */
	private static String getChannel(Context context) {
		String CHANNELID = "000000";
		try {
			ApplicationInfo appInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);			
			 String value=appInfo.metaData.getString("CHANNEL");
			 if(value!=null)
			 {
				 CHANNELID=value.toString();
			 }			  
		} catch (Exception e) {
		}
		return CHANNELID;
	}
	private static int getVersionCode(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			String strVersionCode = pinfo.versionName;
			Integer.parseInt(strVersionCode);
		} catch (Exception ex) {
		} catch (Throwable t) {
		}

		return 0;

	}
	/**
	 * Acts only on first use. An existing shortcut is removed through both delete helpers.
	 * Otherwise a shortcut is added, unless the channel name contains one particular marker.
	 */
	public static void chkFirstUseMyview(Context ctx, Database db) {		
		if ( SettingParam.isFirstUse) {
			if (AppUtil.hasShortcut(ctx)) {
				AppUtil.deleteShortcut2(ctx);
				AppUtil.deleteShortcut3(ctx);
			} else {
				String strPhoneStyle = getChannel(ctx);
				if (strPhoneStyle.contains("xiaomi"))
				{
				} else {
					AppUtil.addShortcut(ctx);			
				}

			}
		}
	}	
     private static void  initFullVoiceMode(Context ctx)
     {
    	 SharedPrefUtils.writeBooleanSharedPref(ctx, "isFullVoiceMode", false);
  		
     }
}
