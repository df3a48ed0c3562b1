/*
 * Static helpers: addShortCut broadcasts a launcher shortcut unless the launcher's favorites
 * provider already lists that title, and phoneCall places a direct call. readMatchArray and
 * saveJsonValue convert a list of StatisticLocalPhoneMatchEntity to and from a string in the
 * "smartlist" preferences file. That string is a JSON array of single-key objects, each key an
 * origin name mapped to an array of contacts with name, receiver and call_count.
 */
package com.dortaren.cloud.common.statistic.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.statistic.entity.StatisticLocalPhoneMatchEntity;
import com.dortaren.cloud.ui.entity.contactreleated.ContactEntity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperPhoneUtil {
	/**
	 * 添加桌面快捷方式
	 * @param mContext
	 * @param iconID  此快捷方式的图标Id
	 * @param strNamID  此快捷方式的名字Id
	 * @param cls  跳转的类
	 */
	public static void addShortCut(Context mContext ,int iconID,int strNamID ,Class<?> cls) {
        // 检查是不是已经有这个快捷方式了
        if (!isInstalledShortcut(mContext,strNamID)) {
            // The extras carry the title, the icon and a launch intent aimed at cls, which the
            // launcher uses to build the shortcut.
            Intent shortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext.getResources().getString(
            		strNamID));
      
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(  
            		mContext.getApplicationContext(), iconID);  
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);  
            // 不允许重复创建
            shortcut.putExtra("duplicate", false);
            Parcelable icon = Intent.ShortcutIconResource.fromContext( mContext,
                    iconID);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            Intent intent4 = new Intent(Intent.ACTION_MAIN);
            intent4.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent4.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent4.addCategory(Intent.CATEGORY_LAUNCHER);  //将该Action的启动模式设置为Launcher，以便在桌面上显示快捷图标
            intent4.setClass(mContext.getApplicationContext(), cls);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent4);

            mContext.getApplicationContext().sendBroadcast(shortcut);
            
            // After the broadcast, an int "count" of 1 is stored in the "startup" preferences, and
            // apply writes it to disk in the background.
            SharedPreferences preferences = mContext.getSharedPreferences("startup", 0);
            SharedPreferences.Editor mEditor = preferences.edit();
            mEditor.putInt("count", 1);
            mEditor.apply();
        }
    }
	
    
    /**
     * 判断此快捷方式 是否有存在
     */
    private static boolean isInstalledShortcut(Context mContext ,int strNameID) {
        boolean isInstallShortcut = false;
        final ContentResolver cr = mContext.getContentResolver();
          
        String AUTHORITY;      
        // API level 8 and above use the launcher2 authority; if no provider serves the chosen
        // authority, query returns null and the method reports false, so addShortCut goes ahead.
        if (Build.VERSION.SDK_INT >= 8) {      
            AUTHORITY = "com.android.launcher2.settings";
        } else {      
            AUTHORITY = "com.android.launcher.settings";  
        }      
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");  

        // Matches on the localized title alone, so any favorite with the same label counts as
        // installed, whatever it launches.
        Cursor c = cr.query(CONTENT_URI, new String[] {
                "title",
                "iconResource"
        }, "title=?",
                new String[] {
                    mContext.getString(strNameID)
        	
        }, null);

  //判断条件：标题等于快捷方式的标题
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }
    
    /**
     * Returns null when the key is absent or holds an empty string, an empty list for "[]", and
     * otherwise one entity per origin name with its contacts in stored order. For example, [{"dial
     * home":[{"name":"","receiver":"123","call_count":2}]}] yields one entity named dial home
     * holding one contact with the placeholder name, phone 123 and click count 2.
     */
    public static ArrayList<StatisticLocalPhoneMatchEntity> readMatchArray(Context context,String matchListName){

		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences("smartlist", 0);
		String source = mPreferences.getString(matchListName, "");

		ArrayList<StatisticLocalPhoneMatchEntity> array=null;	
		
		if(source.length()>0)
		{
			array = new ArrayList<StatisticLocalPhoneMatchEntity>();
			
			try {
				JSONArray mArray = new JSONArray(source);
				
				if (mArray == null||mArray.length()==0) {
					return array;
				}
							
				for (int i = 0; i < mArray.length(); i = i + 1) {
					StatisticLocalPhoneMatchEntity entity =new StatisticLocalPhoneMatchEntity();
					JSONObject mObj = mArray.getJSONObject(i);
					// Walks each object's keys; with the single-key objects that saveJsonValue
					// writes, this adds exactly one entity per object.
					Iterator<String> key = mObj.keys();
					while (key.hasNext()) {
						String keyWord = key.next();
						entity.setOrignName(keyWord);
						
						JSONArray mContacts = mObj.getJSONArray(keyWord);
						ArrayList<ContactEntity> contact_array = new ArrayList<ContactEntity>();		
						for(int j = 0; j < mContacts.length(); j = j + 1){
							ContactEntity mContactEntity=new ContactEntity();	
							JSONObject obj = mContacts.getJSONObject(j);
							// getString and getInt throw JSONException when a field is missing or
							// of the wrong type, which ends the whole parse.
							String name = obj.getString("name");					
							String phoneNum =obj.getString("receiver");
							int callCount=obj.getInt("call_count");

							if(name==null||"".equals(name))
								name="未知";
							
							if(phoneNum==null)
								phoneNum="";
							
							mContactEntity.setName(name);
							mContactEntity.setPhone(phoneNum);
							mContactEntity.setClickCount(callCount);							
							contact_array.add(mContactEntity);
						}
						
						entity.setResultList(contact_array);			
						array.add(entity);
					}
				}
				
			} catch (JSONException e) {
				// On a parse error the list built so far is returned, so a bad entry late in the
				// array leaves the earlier entities in place.
				e.printStackTrace();
			}
		}else
			return null;		
		return array;	
	}
    
    /**
     * Writes the list back in the format that readMatchArray parses, replacing whatever was stored
     * under matchListName. An empty list stores "[]", which reads back as an empty list rather
     * than null.
     */
    public static void saveJsonValue(ArrayList<StatisticLocalPhoneMatchEntity> array,Context context,String matchListName ) throws JSONException
	{
		JSONArray jsonArray =new JSONArray();
		Iterator<StatisticLocalPhoneMatchEntity> iter = array.iterator();
		while (iter.hasNext()) {			
			StatisticLocalPhoneMatchEntity i = iter.next();
			JSONObject mObj = new JSONObject();
			JSONArray jsonarray = new JSONArray();
			Iterator<ContactEntity> it=i.getResultList().iterator();
			while(it.hasNext()){
				ContactEntity j=it.next();
				JSONObject mSubObj = new JSONObject();
                mSubObj.put("name", j.getName());
                mSubObj.put("receiver",j.getPhone());
                mSubObj.put("call_count",j.getClickCount());
                jsonarray.put(mSubObj);
			}

            mObj.put(i.getOrignName(), jsonarray);	
            jsonArray.put(mObj);
		}
		
		SharedPreferences mPreferences;
		mPreferences = context.getSharedPreferences("smartlist", 0);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		String str=jsonArray.toString();
		mEditor.putString(matchListName, str);
		Loger.d("用户行为：", "决策的数据:"+matchListName+"="+str);
		// apply updates the in-memory preferences at once and the disk later, so a following
		// readMatchArray in this process already sees the new string.
		mEditor.apply();
	}
    
    /**
     * Starts a direct call to mobile and returns 1 if startActivity returned, or 0 if it threw. It
     * throws, for example, with a SecurityException when the CALL_PHONE permission is missing, or
     * when no app handles the intent.
     */
    public static int phoneCall(Context context,String mobile){
    	try {
    		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  
    	               Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);  
    		context.startActivity(intent);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return 0;
    	}
    	return 1;
    }
}
