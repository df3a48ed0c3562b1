/*
 * Keeps every alarm in one preference string under "cdSetting"/"alarm" as a run of
 * "time|type|title#" records, and registers alarms with the system AlarmManager. saveAlarm appends
 * a record or retitles one. loadAlarms parses the records into a sorted AlarmItem list, and
 * rescheduleAll walks that list to set one-shot or repeating broadcasts to AlarmReceiver. The type
 * is a one-digit code: "0" for one-shot, "1" to "7" for day, week, 30 days, 365 days, hour, minute
 * and second. Each intent carries the content as its action, so cancelAlarm can match a pending
 * intent set earlier.
 */
package com.dortaren.cloud.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.ui.receiver.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeSet;

public final class AlarmScheduler {

	/**
	 * Every record time and every AlarmItem time parsed by the list adapter uses this pattern.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	/**
	 * loadAlarms applies this as a whole-string match and wipes any stored value that fails it.
	 */
	private static String timePattern = "\\(/d{4}-/d{2}-/d{2} /d{2}:/d{2}:/d{2}/|[0-9]/|.*#\\)*";

	/**
	 * Builds the same intent shape as setAlarm (class, action, extras) with request code 0, so the
	 * cancel targets the pending intent for that content, and always returns 1.
	 */
	public static int cancelAlarm(Context context, String content) {

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService("alarm");
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(content);
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		intent.putExtras(bundle);
		alarmManager.cancel(PendingIntent.getBroadcast(context, 0,
				intent, 0));
		return 1;
	}

	/**
	 * Sets a single RTC alarm at triggerTime in epoch milliseconds, which does not wake the
	 * device, and always returns 1.
	 */
	public static int setAlarm(Context context, String content, long triggerTime) {

		new Date(triggerTime);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService("alarm");
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(content);
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		intent.putExtras(bundle);
		alarmManager.set(
				AlarmManager.RTC,
				triggerTime,
				PendingIntent.getBroadcast(context, 0, intent, 0));
		return 1;
	}

	/**
	 * Works like setAlarm but repeats every interval milliseconds, and also passes the type and
	 * first trigger time as extras to the receiver.
	 */
	public static int setRepeatingAlarm(Context context, String content,
			long triggerTime, long interval, String type)  {

		new Date(triggerTime);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService("alarm");
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(content);
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("type", type);
		bundle.putLong("time", triggerTime);
		intent.putExtras(bundle);
		alarmManager.setRepeating(
				AlarmManager.RTC,
				triggerTime,
				interval,
				PendingIntent.getBroadcast(context, 0, intent, 0));
		return 1;
	}

	/**
	 * Returns 1 after the commit and 0 if any step threw.
	 */
	public static int saveAlarm(Context context, String time,
			String title, int type)  {

		try{
			PreferenceStore store = PreferenceStore.open(context);
			String str = store.getString("cdSetting", "alarm");
			// Only one cleanup runs, so a title that contains a newline keeps its spaces.
			if (title.indexOf("\n") >= 0){
				title = title.replace("\n", "");
			}else {
				if (title.indexOf(" ") >=0){
					title = title.replace(" ", "");
				}
			}
			
			int index = str.indexOf(time);
			if (index >= 0){	
				// 跳过 "时间|类型|" 替换标题部分
				int start = time.length() + index + 1 + 2;
				// The old title runs up to the next "#". The type argument is not written here, so
				// an existing record keeps its stored type.
				String oldStr = str.substring(start, str.indexOf("#", index + time.length() + 1 + 2));
				str = str.substring(0, start) + title + str.substring(start + oldStr.length());
				
			} else {		
				// A new record is appended with the int type written as its decimal digits.
				StringBuilder builder = new StringBuilder(
						String.valueOf(str));
				str = builder.append(time).append("|")
						.append(type).append("|").append(title)
						.append("#").toString();
			}
			
			store.putString("cdSetting", "alarm", str);
			store.commit();
			return 1;
		}catch(Exception  e){
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * "3" is a flat 30 days and "4" a flat 365 days, and "0" or any unknown code gives 0.
	 */
	public static long getIntervalMillis(String type) {
		long l = 0L;
		if (type.equals("1"))
			l = 86400000L;
		else if (type.equals("2"))
			l = 604800000L;
		else if (type.equals("3"))
			l = 2592000000L;
		else if (type.equals("4"))
			l = 31536000000L;
		else if (type.equals("5"))
			l = 3600000L;
		else if (type.equals("6"))
			l = 60000L;
		else if (type.equals("7"))
			l = 1000L;
		return l;
	}

	public static ArrayList loadAlarms(Context context) {
		ArrayList alarmList = new ArrayList();
		try	{
			PreferenceStore store = PreferenceStore.load(context);
			String alarms = store.getString("cdSetting", "alarm");
			// A value that fails the pattern is replaced by the empty string and saved, which
			// drops all records.
			if(!alarms.matches(timePattern)) {
				alarms = "";
				store.putString("cdSetting", "alarm", alarms);
			}
			store.commit();
			// Each pass consumes one record through its "#", and the loop ends once the rest is
			// one character long or holds no "#".
			while ((alarms.length() > 1) && (alarms.indexOf("#") >= 0)) {
				int i = alarms.indexOf("|");
				// A "#" before the title start marks a leading fragment, which is skipped before
				// the first "|" is taken again.
				if (alarms.indexOf("#") < i + 3) {
					alarms = alarms.substring(alarms.indexOf("#") + 1);
					i = alarms.indexOf("|");
				}
				
				String time = alarms.substring(0, i);
				String type = alarms.substring(1 + i, 2 + i);
				String title = alarms.substring(3 + i,
						alarms.indexOf("#"));
				String content = "";
				// The time is wrapped in a repeat label for types 1 to 7, and an unknown type
				// leaves content empty.
				if (type.equals("0")) {
					content = time;
				} else if (type.equals("1")) {
					content = "每天(" + time + ")";
				} else if (type.equals("2")) {
					content = "每周(" + time + ")";
				} else if (type.equals("3")) {
					content = "每月(" + time + ")";
				} else if (type.equals("4")) {
					content = "每年(" + time + ")";
				} else if (type.equals("5")) {
					content = "每小时(" + time + ")";
				} else if (type.equals("6")) {
					content = "每分钟(" + time + ")";
				} else if (type.equals("7")) {
					content = "每秒(" + time + ")";
				}
				AlarmItem item = new AlarmItem(type, title, time,content);
				// Inserting at the front reverses storage order, though the TreeSet below sets the
				// final order.
				alarmList.add(0, item);
				alarms = alarms.substring(alarms.indexOf("#") + 1);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// The order comes from AlarmItem's natural ordering, and items that compare equal collapse
		// into one.
		TreeSet alarms = new TreeSet(); 
		alarms.addAll(alarmList);//用TreeSet排序
		alarmList.clear();//清空列表
        alarmList.addAll(alarms);//再把有序的set内容添加回去
        
		return alarmList;
	}

	/**
	 * Moves a record from sourcesTime to targetTime by matching its exact "time|type|content#"
	 * text. With no match, nothing is stored, but commit still runs.
	 */
	public static void updateAlarmTime(Context context, long sourcesTime,
			long targetTime,
			String content, String type) {
		Date sourceDate = new Date(sourcesTime);
		String sourcesTimeStr= dateFormat.format(sourceDate);
		String oldValue = new StringBuilder(String.valueOf(sourcesTimeStr))
				.append("|").append(type).append("|").append(content)
				.append("#").toString();
		Date targetDate = new Date(targetTime);
		String targetTimeStr = dateFormat.format(targetDate);
		String newValue = new StringBuilder(String.valueOf(targetTimeStr))
				.append("|").append(type).append("|").append(content)
				.append("#").toString();
		PreferenceStore store = PreferenceStore
				.open(context);
		String content2 = store.getString("cdSetting", "alarm");

		int index = content2.indexOf(oldValue);

		if (index >= 0) {
			int lastHash = content2.substring(0, index).lastIndexOf(
					"#");
			String value = ""; 
			// Both branches use replace, which swaps every occurrence of the matched text, not
			// only the one at index.
			if(lastHash==-1) {
				value = content2.substring(0,(oldValue.length()));
				content2 =content2.replace(value, newValue);
			} else {
				content2 = content2.replace(oldValue, newValue);
			}
			
			store.putString("cdSetting", "alarm",content2);
		}
		
		store.commit();
	}

	/**
	 * Type "0" or an unknown type gives period 0, so nothing is scheduled. modeType 0 starts at
	 * time. modeType 1 starts one period later and moves the stored record forward, e.g. type "5"
	 * at a past T first fires at T+3600000.
	 */
	private static void scheduleAlarm(Context context, String type, long time,
			String content, int modeType) {
		long l = 0L;
		long l2 = 0L;
		if (type.equals("1")) {
			l = time + 86400000L;
			l2 = 86400000L;
		} else if (type.equals("2")) {
			l = time + 604800000L;
			l2 = 604800000L;
		} else if (type.equals("3")) {
			l = time + 2592000000L;
			l2 = 2592000000L;
		} else if (type.equals("4")) {
			l = time + 31536000000L;
			l2 = 31536000000L;
		} else if (type.equals("5")) {
			l = time + 3600000L;
			l2 = 3600000L;
		} else if (type.equals("6")) {
			l = time + 60000L;
			l2 = 60000L;
		} else if (type.equals("7")) {
			l = time + 1000L;
			l2 = 1000L;
		}
		if(modeType==0) {
			l = time;
		}
		
		if(modeType==1 && l2!=0L) {
			updateAlarmTime(context, time, l, content, type);
		}
		 
		if(l2!=0L) {
			setRepeatingAlarm(context, content, l, l2, type);
		}
	}

	/**
	 * Cuts every occurrence of content from the stored text, commits either way, and returns 1 if
	 * it was found, else 0.
	 */
	public static int removeAlarm(Context context,
			String content) {
		PreferenceStore store = PreferenceStore
				.open(context);

		String content2 = store.getString("cdSetting", "alarm");
		int removed = 0;
		int index = content2.indexOf(content);
		if (index >= 0) {
			removed = 1;
			String value = ""; 
			if(content2.substring(0,
					index).lastIndexOf("#")==-1) {
				value = content2.substring(0,(content.length()));
				content2 = content2.replace(value, "");
			} else {
				content2 = content2
				.replace(content, "");
			}
			
			store.putString("cdSetting", "alarm",content2);
		}
		store.commit();
		return removed;
	}

	/**
	 * The title is what gets passed as content, so it becomes the intent action and the record
	 * match key.
	 */
	public static void rescheduleAll(Context context) {

		ArrayList alarmList = loadAlarms(context);

		long nowTime =  System.currentTimeMillis();

		if ((alarmList != null) && (alarmList.size() > 0)) {

			for (int i = 0; i < alarmList.size(); i++) {
				try{
				Date dateObj = dateFormat.parse(((AlarmItem) alarmList
						.get(i)).getTime());
				
				long time = dateObj.getTime();
				String modeType ;
				String timeStr ;
				

				modeType = ((AlarmItem) alarmList.get(i))
						.getType();
				timeStr = ((AlarmItem) alarmList.get(i))
						.getTitle();
				// A past one-shot reaches scheduleAlarm, which sets nothing for type "0", as does
				// a one-shot due exactly now.
				if (("0".equals(modeType)) && (time > nowTime)) {
					setAlarm(context, timeStr, time);
				} else if(time < nowTime) { //过期了
					
					scheduleAlarm(context, modeType, time, timeStr, 1);
					
				}
				else if(time>= nowTime) {//还未到点
					
					scheduleAlarm(context, modeType, time, timeStr, 0);
					
				}
			  }catch(ParseException e) {
				  e.printStackTrace();
			  }

			}

		}

	}
}
