/*
 * Keeps memo alarms in one text setting, cdSetting/alarm, as joined entries of the form
 * time|type|content#, and mirrors them into AlarmManager broadcasts to AlarmReceiver. Each
 * scheduled PendingIntent uses the memo content as its Intent action and the trigger time in
 * milliseconds, cast to int, as its request code, so cancelAlarm can rebuild the same
 * PendingIntent from the stored time text. getAlarm parses the stored text into AlarmItem lists
 * that the cancel, boot and nearest-alarm helpers work from. addAlarm, deleteAlarm and updateAlarm
 * edit that text by plain substring search, and the shared format field converts between the time
 * text and milliseconds.
 */
package com.dortaren.cloud.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.ui.receiver.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlarmUtil {
	/**
	 * 静态日期格式化
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private final static String TAG = "alarm:AlarmUtil";
	
	/**
	 * 校验数据库中闹铃数据的正则表达式
	 */
	private static String regularExpression = "\\(/d{4}-/d{2}-/d{2} /d{2}:/d{2}:/d{2}/|[0-9]/|.*#\\)*";

	/**
	 * 设置重复提醒方法
	 * @param context
	 * @param type 重复类型 0无重复 1每天 2每周 3毎月 4毎年 5毎小时 6毎分钟 7毎秒
	 * @param preTime 历史time
	 * @param content 备忘录内容
	 * @param overdueType 是否过期:0否 1是
	 */
	private static void setRepeatAlarms(Context context, String type, long preTime, String content, int overdueType) {
		// type: 0, 1, 2, 3, 4, 5, 6, 7 毎天，毎周，毎月，毎年，毎小时，毎分钟，毎秒
		long dalayTime = 0L;
		// crrectTime becomes the first trigger of the repeating alarm; each branch adds exactly
		// one interval, e.g. a daily memo expired at preTime moves to preTime + 86,400,000.
		long crrectTime = 0L;
		if (type.equals("1")) {// type：毎天
			dalayTime = 1000 * 60 * 60 * 24;// 延后一天提醒
			crrectTime = preTime + dalayTime;
		} else if (type.equals("2")) {// type：毎周
			dalayTime = 1000 * 60 * 60 * 24 * 7;// 延后一周提醒
			crrectTime = preTime + dalayTime;
		} else if (type.equals("3")) {// type：毎月
			// The trailing L makes the last multiply long: 86,400,000 × 30 = 2,592,000,000 ms,
			// above Integer.MAX_VALUE 2,147,483,647, and a year is 31,536,000,000 ms; the week
			// value 604,800,000 still fits in int.
			dalayTime = 1000 * 60 * 60 * 24 * 30L;// 延后一月提醒
			crrectTime = preTime + dalayTime;
		} else if (type.equals("4")) {// type:毎年
			dalayTime = 1000 * 60 * 60 * 24 * 365L;// 延后一年提醒
			crrectTime = preTime + dalayTime;
		} else if (type.equals("5")) {// type:毎小时
			dalayTime = 1000 * 60 * 60;// 延时一小时提醒
			crrectTime = preTime + dalayTime;
		} else if (type.equals("6")) {// type:毎分钟
			dalayTime = 1000 * 60;// 延迟一分钟提醒
			crrectTime = preTime + dalayTime;
		} else if (type.equals("7")) {// type:毎秒
			dalayTime = 1000;// 延迟一秒钟提醒
			crrectTime = preTime + dalayTime;
		} 

		// A memo not yet due keeps preTime as its first trigger, and the interval then only sets
		// the repeat period.
		if (overdueType == 0) {// type 未过期
			crrectTime = preTime;// 使用原来的时间
		}
		if (overdueType == 1 && dalayTime != 0) {// 过期的时候，将此提醒的时间延后dalayTime
			// The stored entry is found by re-formatting preTime, so it must equal the saved time
			// text to the second. An expired one-time memo (no interval) keeps its time.
			updateAlarm(context, preTime, crrectTime, content, type);
		}
		
		//在循环闹铃的基础上增加循环闹铃
		if (dalayTime != 0) {
			// Skipped when dalayTime is 0, which is the case for type 0 or an unrecognised type,
			// so such a memo gets no alarm here at all.
			setRepeatingAlarm(context, content, crrectTime, dalayTime, type);//循环提醒
		}
	}

	/**
	 * 无重复新增闹铃
	 * @param context
	 * @param type  闹铃类型
	 * @param content   闹铃内容
	 * @param time  提醒时间(long)
	 * @return
	 */
	public static int setAlarm(Context context, String type, String content, long time) {
		
		// Schedules one wall-clock RTC_WAKEUP alarm at time, passing content, type and time to
		// AlarmReceiver as extras; always returns 1.
		Date date = new Date(time);
		AlarmManager aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Same action as cancelAlarm builds, so the PendingIntent can be found again to cancel.
		intent.setAction(content);
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("type", type);
		bundle.putLong("time", time);
		intent.putExtras(bundle);
		
		getLongDateFromString(format.format(date));

		//利用提醒时间转长整型 作为PendingIntent的唯一标识  这样解决了delete取消修改等功能
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) time, intent, 0);
		// Same content at the same second gives the same action and request code, so getBroadcast
		// returns the existing PendingIntent and this set replaces the earlier alarm instead of
		// adding a second one.
		aManager.set(AlarmManager.RTC_WAKEUP, time,pendingIntent);

		return 1;
	}

	/**
	 * Uses the same action and request-code scheme as setAlarm but repeats every repeattime ms
	 * from time, so cancelAlarm given the first trigger's time text stops it; always returns 1.
	 */
	public static int setRepeatingAlarm(Context context,
			String content, long time,
			long repeattime,String type) {
		Date date = new Date(time);
		Loger.d(TAG+":setRepeatingAlarm", "time = "+date.toLocaleString());
		AlarmManager aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context,AlarmReceiver.class);
		intent.setAction(content);
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("type", type);
		bundle.putLong("time", time);
		intent.putExtras(bundle);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,  (int) time, intent, 0);
		aManager.setRepeating(AlarmManager.RTC_WAKEUP,time,repeattime,pendingIntent);
		return 1;
	}
	
	/**
	 * 闹铃持久化:非重复 与 重复闹铃的持久化
	 * @param context
	 * @param time  备忘录提醒时间
	 * @param content  备忘录内容
	 * @param type  备忘录类型
	 * @return
	 */
	public static int  addAlarm(Context context,String time, String content, int type){
		// Appends one entry and returns 2 if time already occurred anywhere in the stored text
		// before the append, 1 otherwise, and 0 if any step throws. Only one kind of character is
		// stripped from content: newlines if it has any, otherwise spaces, so text with both keeps
		// its spaces.
		boolean isAlarm = false ;
		try {
			Database db = Database.getWriteableDatabase(context);
			String alarm = db.sqlRead("cdSetting", "alarm");
			if(content.indexOf("\n")>-1){
				content = content.replace("\n", "");
			}else if(content.indexOf(" ")>-1){
				content = content.replace(" ", "");
			}
			// A plain substring search, so a match inside another entry's content also counts as
			// the same time.
			int position = alarm.indexOf(time);
			if(position > -1){
				alarm += time + "|" + type +"|"+ content + "#";
				isAlarm = true;
			}else{
				alarm += time + "|" + type +"|"+ content + "#";
			}
		
			db.sqlUpdate("cdSetting", "alarm", alarm);
			Loger.d(TAG+":addAlarm", "alarm ="+alarm);
			db.dbClose();
			
			if(isAlarm){
				return 2;
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * PendingIntent matching compares action and component but not extras, so this bundle need not
	 * carry type or time. The request code comes from parsing canceltime; text that fails to parse
	 * gives 0. Always returns 1.
	 */
	public static int cancelAlarm(Context context, String content,String canceltime) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(content);
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		intent.putExtras(bundle);

		long cancelid = getLongDateFromString(canceltime);
		int cancelID = (int) cancelid;
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, cancelID, intent, 0);
		am.cancel(pendingIntent);
		return 1;
	}

	/**
	 * Removes the entry text content from the stored list and returns 1 if it was found, else 0;
	 * cancelLast and cancelAll pass a full time|type|title# entry.
	 */
	public static int  deleteAlarm(Context context,String content){
		int state = 0;
		Database db = Database.getWriteableDatabase(context);
		String alarm = db.sqlRead("cdSetting", "alarm");
		int position = alarm.indexOf(content);
		if(position > -1){
	
			// index is -1 when no '#' comes before the match, meaning the match lies in the first
			// entry; then the first content.length() characters are taken as the text to remove.
			// String.replace removes every occurrence of that text, not only the one found.
			int index = alarm.substring(0, position).lastIndexOf("#");
			if(index == -1){
				alarm = alarm.replace(alarm.substring(0, content.length()), "");
			}else{
				alarm = alarm.replace(content,"");
			}
			db.sqlUpdate("cdSetting", "alarm", alarm);
			state = 1;
		}
		
		Loger.d(TAG+":deleteAlarm", "alarm = "+alarm);
		db.dbClose();
		return state;
	}

	/**
	 * Parses text in format's pattern to epoch milliseconds; unparsable text is logged and yields
	 * 0 instead of throwing.
	 */
	public static long getLongDateFromString(String time){
		Date date = null;
		try {
			date = format.parse(time);
		} catch (ParseException e) {
			Loger.d(TAG+":getLongDateFromString", "getDateFromString：时间格式转换失败");
			e.printStackTrace();
		}
		long result = 0;
		if(date != null){
			result = date.getTime();
		}
		return result;
	}
	

	/**
	 * 	取消一个备忘录：列表中最后一个闹钟
	 * @param context
	 * @return
	 */
	public static int cancelLast(Context context){
		// getAlarm returns entries in reverse storage order, so the last list element is the entry
		// that was stored first.
		ArrayList<AlarmItem> list = getAlarm(context);
		if(list.size() == 0){
			UIHelper.toastMessage(context, R.string.AlarmUtil_noMemo);
		}else{
			AlarmItem alarmItem = list.get(list.size()-1);
			String title = alarmItem.getTitle();
			// Rebuilds the exact stored entry text so deleteAlarm can find it, then cancels the
			// scheduled PendingIntent by title and time text.
			String content = alarmItem.getTime()+"|"+alarmItem.getType()+"|"+alarmItem.getTitle()+"#";
			deleteAlarm(context, content);
			cancelAlarm(context, title,alarmItem.getTime());
			UIHelper.toastMessage(context, R.string.AlarmUtil_lastMemoCanceled);
		}
		return 1;
	}

	
	/**
	 * 取消所有备忘录：全部闹钟
	 * @param context
	 * @return
	 */
	public static int cancelAll(Context context){
		// Each entry is removed from storage and its alarm cancelled one at a time. Returns 1 even
		// when the list is empty, where only the toast is shown.
		ArrayList<AlarmItem> list = getAlarm(context);
		if(list.size() == 0){
			UIHelper.toastMessage(context, R.string.AlarmUtil_noMemo);
		}else{
			for(int i=0;i < list.size();i++){
				AlarmItem alarmItem = list.get(i);
				String title = alarmItem.getTitle();
				String content = alarmItem.getTime()+"|"+alarmItem.getType()+"|"+alarmItem.getTitle()+"#";
				deleteAlarm(context, content);
				cancelAlarm(context, title,alarmItem.getTime());
			}
			UIHelper.toastMessage(context, R.string.AlarmUtil_allMemoCanceled);
		}
		
		return 1;
	}
	
	/**
	 * 从数据库中获取闹铃数据列表
	 * @param context
	 * @return
	 */
	public static ArrayList<AlarmItem> getAlarm(Context context){
		// Any exception while reading or parsing stops the loop, and the items parsed so far are
		// returned.
		ArrayList<AlarmItem> list = new ArrayList<AlarmItem>();
		try {
			Database db = Database.getReadableDatabase(context);
			String alarm = db.sqlRead("cdSetting", "alarm");
			// (?s) lets . match line breaks. If the text does not match, it is cleared and written
			// back before parsing, so the list comes back empty.
			if(!alarm.matches("(?s)" + regularExpression)){
				alarm = "";
				db.sqlUpdate("cdSetting", "alarm", alarm);
			}
			db.dbClose();
			
			Loger.d(TAG+":alarmManager：getalarm:before", "alarm = "+alarm);
			while(alarm.length() > 1 && alarm.indexOf("#")>-1){
				
				// Worked example: for an entry made of 19-character time text, '|', a type digit,
				// '|', the title abc and '#', position is 19, type is the character at 20, '#'
				// sits at 25, and the title is substring(22, 25).
				int position = alarm.indexOf("|");

				// A '#' less than three characters past the first '|' means the leading segment is
				// too short to hold a type and a title, so it is dropped and the next entry is
				// read instead.
				if(alarm.indexOf("#") < (position + 3)){
					alarm = alarm.substring(alarm.indexOf("#")+1);
					position = alarm.indexOf("|");
				}
				
				String time = alarm.substring(0, position);//获取到备忘录提醒时间
				
				//  0, 1, 2, 3, 4, 5, 6, 7 毎天，毎周，毎月，毎年,毎小时，毎分钟，毎秒
				String type = alarm.substring(position+1, position+2);//获取到备忘录类型：0 无重复 ; 其他为 重复
				
				String title = alarm.substring(position+3, alarm.indexOf("#"));//获取到备忘录title
				String displayContent = "";
				
				// An unrecognised type leaves displayContent empty.
				if(type.equals("0")){//无重复闹铃，直接显示时间
					displayContent = time;
				}else if(type.equals("1")){
					displayContent = "每天("+time+")";
				}else if(type.equals("2")){
					displayContent = "每周("+time+")";
				}else if(type.equals("3")){
					displayContent = "每月("+time+")";
				}else if(type.equals("4")){
					displayContent = "每年("+time+")";
				}else if(type.equals("5")){
					displayContent = "每小时("+time+")";
				}else if(type.equals("6")){
					displayContent = "每分钟("+time+")";
				}else if(type.equals("7")){
					displayContent = "每秒("+time+")";
				}
				
				AlarmItem alarmItem = new AlarmItem(type, title, time, displayContent);
				
				// Prepending puts the entry stored last first in the list.
				list.add(0, alarmItem);
				// Drops the parsed entry; the loop ends once fewer than two characters or no '#'
				// remain.
				alarm = alarm.substring(alarm.indexOf("#") + 1);
				Loger.d(TAG+":alarmManager:getalarm:after", "alarm_ = "+alarm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 开机重置闹铃
	 * @param context
	 * 从数据库获取闹铃：title type time
	 */
	public static void bootInitAlarms(Context context){
		// AlarmManager alarms do not survive a reboot, so each stored memo is registered again. A
		// one-time memo still in the future is set as is; every other entry goes to
		// setRepeatAlarms with overdueType 1 if its time has passed, else 0. An entry whose time
		// text does not parse is skipped.
		ArrayList<AlarmItem> alarms = AlarmUtil.getAlarm(context);
		
	
		long now = System.currentTimeMillis();
		long time = 0l;
		
		if (alarms != null && alarms.size() > 0) {
			for (int i = 0; i < alarms.size(); i++) {
				try {
					time = AlarmUtil.format.parse(alarms.get(i).getTime()).getTime();
					String alarmType = alarms.get(i).getType();
					String content = alarms.get(i).getTitle();
					
					// 判断是否有不循环过期的闹钟
					if ("0".equals(alarmType) && (time > now)) {// 非循环提醒没过期
						AlarmUtil.setAlarm(context,  alarmType, content, time);// 设置非循环提醒
					} else {// 循环提醒或者非循环提醒已经过期，都需要进行设置，每个闹钟都单独执行这个函数进行设置

						// An expired one-time memo also lands here, and with no interval
						// setRepeatAlarms leaves it unscheduled.
						if (time < now) {// 过期闹铃 0 1 2 3 4 5 6 7
						
							AlarmUtil.setRepeatAlarms(context, alarmType, time,content, 1);
						} else if (time >= now) {// 在有效期内的闹钟
						
							AlarmUtil.setRepeatAlarms(context,   alarmType, time,content, 0);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**	
	 * 更改闹铃数据库
	 * @param context
	 * @param content	原数据
	 * @param newContent	新数据
	 * @return
	 */
	public static int  updateAlarm(Context context,String content,String newContent){
		// Uses the same lookup as deleteAlarm but puts newContent in place of the found text,
		// replacing every occurrence of it; returns 1 if content was found, else 0.
		int state = 0;
		Database db = Database.getWriteableDatabase(context);
		String alarm = db.sqlRead("cdSetting", "alarm");
		Loger.d(TAG+":updateAlarm", "oldAlarm = "+alarm);
		int position = alarm.indexOf(content);
		if(position > -1){
			int index = alarm.substring(0, position).lastIndexOf("#");
			if(index == -1){
				alarm = alarm.replace(alarm.substring(0, content.length()), newContent);
			}else{
				alarm = alarm.replace(content, newContent);
			}
			db.sqlUpdate("cdSetting", "alarm", alarm);
			state = 1;
		}
		Loger.d(TAG + ":updateAlarm", "newAlarm = " + alarm);
		db.dbClose();
		return state;
	}

	/**
	 * 更改闹铃时间
	 * @param context
	 * @param preTime	原时间
	 * @param crrectTime	新时间
	 * @param content	闹铃内容
	 * @param type		闹铃类型
	 */
	public static void updateAlarm(Context context, long preTime,
			long crrectTime, String content, String type) {
		// content and type must equal the stored title and type digit exactly, or no entry matches
		// and nothing changes.
		Date date_pre = new Date(preTime);
		
		String time_pre = format.format(date_pre);
		String content_pre = time_pre + "|" + type + "|" + content + "#";

		Date date_new = new Date(crrectTime);
		String time_new = format.format(date_new);
		String content_new = time_new + "|" + type + "|" + content + "#";
		
		Loger.d(TAG+":updateAlarm", "content_pre = "+content_pre+",content_new = "+content_new);
		updateAlarm(context, content_pre, content_new);
	}
	
	/**
	 * 重复闹铃获取到的时间差值
	 * @param type
	 * @return
	 */
	public static long getRepeatDelayTime(String type){
		// Uses the same interval table as setRepeatAlarms and returns 0 for type 0 or an unknown
		// type, which handleCore treats as not repeating.
		long nextTime = 0;
		if (type.equals("1")) {
			nextTime = 1000 * 60 * 60 * 24;//一天
		} else if (type.equals("2")) {
			nextTime = 1000 * 60 * 60 * 24 * 7;//一周
		} else if (type.equals("3")) {
			nextTime = (1000 * 60 * 60 * 24 * 30L);//一个月
		} else if (type.equals("4")) {
			nextTime = (1000 * 60 * 60 * 24 * 365L);//一年
		} else if (type.equals("5")) {
			nextTime = 1000 * 60 * 60;//一小时
		} else if (type.equals("6")) {
			nextTime = 1000 * 60;// 一分钟
		} else if (type.equals("7")) {
			nextTime = 1000;// 一秒钟
		}
		return nextTime;
	}
	/**
	 * 根据输入指定范围内最近的闹钟
	 * @param peried 时段范围
	 * @return
	 */
	public static Map<String,String> getNearestAlarm(Context context,long peried){
		// 闹钟时间、闹钟类型、闹钟内容、闹钟title
		Integer targetPos = null;//获取最近的一个闹钟位置
		// Returns the soonest future alarm as a map with title, type, time, content, its index in
		// getAlarm's list as pos and the gap in ms as peried. Returns null when no alarm lies
		// ahead or the soonest is more than peried away. E.g. with peried 3,600,000 an alarm
		// 1,800,000 ms ahead is returned, one 5,400,000 ms ahead gives null.
		Integer currPos = null;//遍历时的当前位置
		Map<String,String> alarmItem= null;
		long peried_ = 0;//当前时间与闹钟时间之间的时段长度
		ArrayList<AlarmItem> alarmList = getAlarm(context);// 获取所有的闹钟
		Date date = null;
		Date curDate = new Date();

		if (alarmList != null && alarmList.size() > 0) {
			// getAlarm's list is in storage order, not by time, so every entry is looked at and
			// targetPos is the future entry closest to now.
			for (int i = 0; i < alarmList.size(); i++) {
				try {
					date = AlarmUtil.format.parse(alarmList.get(i).getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				currPos = i;
				// An alarm due exactly now counts as past.
				if(curDate.getTime() >= date.getTime()){//当前时间 >= 闹钟时间则跳过
					continue;
				}
				//当前时间 < 闹钟时间
				if (targetPos == null || date.getTime() - curDate.getTime() < peried_) {
					targetPos = i;
					peried_ = date.getTime() - curDate.getTime();
				}
			}
			
			// 判断闹钟位置是否正确
			if(targetPos != null ){//设置了闹钟 且 当前没有过期的闹钟
				Loger.d(TAG+":getNearestAlarm:","targetPos="+targetPos+",currPos="+currPos+",peried_="+peried_);
				if(peried_ <= peried){//如果当前与闹钟时间之间的差值 小于指定peried，则显示到主页
					AlarmItem info = alarmList.get(targetPos);
					alarmItem = new HashMap<String, String>();
					alarmItem.put("title",info.getTitle());
					alarmItem.put("type",info.getType());
					alarmItem.put("time",info.getTime());
					alarmItem.put("content",info.getContent());
					alarmItem.put("pos",""+targetPos);
					alarmItem.put("peried",""+peried_);
					return alarmItem;
				}
			}
		}
		return alarmItem;
	}
	
	/**
	 * @Description判断String中是否是纯整数
	 * @param 输入的字符串
	 * @return 是纯数字返回true,否则返回false.
	 */
	public static boolean isNum(String content) {
		boolean state = true;
		String nums = "0123456789";
		for (int i = 0; i < content.length(); i++) {
			if (nums.indexOf(content.substring(i, i + 1)) == -1) {
				state = false;
				break;
			}
		}
		return state;
	}
	
	/**
	 * 将所有数字转换成中文
	 * @param num 输入
	 * @return
	 */
	public static String changeNumToChar(String num){
		// Replaces each ASCII digit with its Chinese numeral character by character, so 305
		// becomes 三零五, not a spoken number; a single digit used as a replaceAll pattern stands for
		// itself.
		String n = "0123456789";
		String nums = "零一二三四五六七八九";
		for(int i=0;i<n.length();i++){
			num = num.replaceAll(n.substring(i,i+1), nums.substring(i, i+1));
		}
		return num;
	}
}
