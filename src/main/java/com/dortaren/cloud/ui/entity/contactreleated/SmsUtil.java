/*
 * Queries SMS inbox rows and contact names through ContentResolver, converts phone digits to
 * Chinese numerals and holds a static new-message flag that SmsReceiver sets.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.dortaren.cloud.Loger.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsUtil {

	public static final String SMS_URI_ALL = "content://sms/";
	public static final String SMS_URI_INBOX = "content://sms/inbox";
	public static final String SMS_URI_SEND = "content://sms/sent";
	public static final String SMS_URI_DRAFT = "content://sms/draft";
	/**
	 * Static and shared process-wide; SmsReceiver sets it to true.
	 */
	public static boolean smsnew=false;
	static int position = 0;
	static int type = 0;

	/**
	 * The type parameter hides the static field of the same name. It returns newest-first maps
	 * keyed phonenum, name, date and body, or an empty list if the query yields a null cursor.
	 */
	public static List<HashMap<String, String>> getSmsInfo(Activity activity,
			int type) {

		List<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

		String[] projection = new String[] { "address", "person", "body",
				"date", "type" }; // 查询的列
		// Inbox rows of type 1 only; then type 0 selects unread (read=0) and any other value
		// selects read ones.
		String selection = "protocol=0 and type=1 "; // WHERE 子句
		if (type == 0)
			selection += " and read=0";
		else
			selection += " and read=1";
		Uri uri = Uri.parse(SMS_URI_INBOX); // 短信存放的位置
		// 获得查询
		Cursor cusor = activity.getContentResolver().query(uri, projection, selection, null,
				"date desc");

		if (cusor != null) {
			// 获得列索引
			int phoneNumberColumn = cusor.getColumnIndex("address");
			int nameColumn = cusor.getColumnIndex("person");
			int smsbodyColumn = cusor.getColumnIndex("body");
			int dateColumn = cusor.getColumnIndex("date");

			while (cusor.moveToNext()) {
				HashMap<String, String> smsinfo = new HashMap<String, String>();

				smsinfo.put("phonenum", cusor.getString(phoneNumberColumn));
				smsinfo.put("name", cusor.getString(nameColumn));
				smsinfo.put("date", cusor.getString(dateColumn));
				smsinfo.put("body", cusor.getString(smsbodyColumn));
				
				Loger.i("msg", "smsutil:" + smsinfo);
				infos.add(smsinfo);
			}
			// 关闭游标
			if (cusor != null) {
				cusor.close();
			}
		}

		return infos;
	}
	/*
	 * 将电话号码里面的数字改为中文（“1”改为“一”）
	 */
	String changeNumToChar(String num) {
		// Digit and numeral strings are aligned by index, so for example "138" becomes "一三八". Each
		// single digit used as a regex matches itself literally.
		String n = "0123456789";
		String nums = "零一二三四五六七八九";
		for (int i = 0; i < n.length(); i++) {
			num = num.replaceAll(n.substring(i, i + 1),
					nums.substring(i, i + 1));
		}
		return num;
	}
	/**
	 * Returns the first display name whose CONTACT_ID matches id, or null when there is no row or
	 * the cursor is null.
	 */
	public static String getContactNameById(Context mContext,String id){
		String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME };
		ContentResolver resolver = mContext.getContentResolver();
		Cursor phoneCursor =resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, Phone.CONTACT_ID + "=?", new String[] { String.valueOf(id) },  null);  
		Loger.i("msg", "smsutil:" + id);
		if (phoneCursor != null) {
			// The finally block closes the cursor even when the name is returned from inside the
			// try.
			try {
				if (phoneCursor.moveToNext()) {  
				 	String phoneName =phoneCursor.getString(0);  
					return phoneName;  
				}
			} finally {
				phoneCursor.close();
			}
		}  
		return null;
	}
}
