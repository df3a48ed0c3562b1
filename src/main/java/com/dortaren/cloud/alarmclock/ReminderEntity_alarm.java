/*
 * Shows the result of a set-reminder request as a chat bubble. handleCore parses a JSON result for
 * content, time and repeat type, stores the memo through AlarmUtil.addAlarm, schedules it with
 * AlarmUtil, and lists it in a one-row ListView through ReminderAdapter. Tapping the row, or the
 * click result handler, opens AlarmManagerActivity. The content, time and type fields are filled
 * by handleReminderEntity and then read by handleCore, so they hold the last result handled.
 */
package com.dortaren.cloud.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ReminderEntity_alarm extends AssistTextBubbleEntity implements
		AdapterView.OnItemClickListener {

	private static String TAG = "alarm:ReminderEntity_alarm";

	private ListView lv_reminder;
	private RelativeLayout rl_content;

	private String content;
	private String time;
	private String type;// 0无重复 1每天 2每周 3毎月 4毎年 5毎小时 6毎分钟 7毎秒

	public ReminderEntity_alarm(Context context, TextResultEntity textEntity,
			int layoutID) {
		super(context, textEntity, layoutID);

		// lv_nearby and rl_nearby are looked up in the inherited convertView and must exist there,
		// or these calls fail with a NullPointerException.
		lv_reminder = (ListView) convertView.findViewById(R.id.lv_nearby);
		lv_reminder.setOnItemClickListener(this); // 创建Item点击监听
		rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_nearby);
		rl_content.setBackgroundDrawable(null);
		setAnchorID(R.id.rl_nearby);
	}

	/**
	 * 功能：从json串中解析出时间、内容、类型
	 * 
	 * @param strResult
	 * @throws Exception
	 */
	private void handleReminderEntity(String strResult) throws Exception {
		Loger.d(TAG + ":handleReminderEntity:handleresult", "strResult = "
				+ strResult);
		// getString throws a JSONException when a key is missing, and that exception propagates
		// out of handleCore.
		JSONObject jsonObj = new JSONObject(strResult);
		this.content = jsonObj.getString("content");
		this.content = content.replace(",", "，");
		// Stripped as AlarmUtil.addAlarm stores it, so the alarm's action matches what delete and edit cancel.
		this.content = content.indexOf("\n") > -1 ? content.replace("\n", "") : content.replace(" ", "");
		this.time = jsonObj.getString("time");
		this.type = jsonObj.getString("type");
		Loger.d(TAG + ":handleReminderEntity:handleresult", "content = "
				+ content + ",type = " + type + ",time = " + time);
	}

    @Override
    public void handleCore(String strSearchResult) throws Exception {

        super.handleCore(strSearchResult);
        Reminder reminder = new Reminder();
        ArrayList<Reminder> reminderResult = new ArrayList<Reminder>();
        handleReminderEntity(strSearchResult);

        Date date;// 提醒时间

        // E.g. time "90" schedules the memo 90 seconds from now; text that has no '-' and is not
        // an integer makes parseInt throw out of handleCore.
        if (time != null && time.indexOf("-") > -1) {// time描述了提醒的具体时间

            date = AlarmUtil.format.parse(time);
        } else {// time描述了:多少秒以后提醒
            Calendar c = Calendar.getInstance();
            c.add(Calendar.SECOND, Integer.parseInt(time));
            date = c.getTime();
            time = AlarmUtil.format.format(date);
            // Whole seconds, as the stored text: the alarm's request code is the time, and
            // cancelAlarm rebuilds it from that text.
            date = AlarmUtil.format.parse(time);
        }

        // 设置闹铃功能
        int isDoubleRemiderFlag = 0; // 同一时间提醒多个备忘

        // Only the one-time branch keeps addAlarm's result, so the same-time notice below can
        // appear only for type 0.
        if (type.equals("0")) { // 非重复闹铃

            isDoubleRemiderFlag = AlarmUtil.addAlarm(mContext, time, content, 0);
            AlarmUtil.setAlarm(mContext, type, content, date.getTime());
        } else {// 重复闹铃

            long nextTime = AlarmUtil.getRepeatDelayTime(type);
            Loger.d(TAG + ":handleCore:repeat", "nextTime = " + nextTime);
            // A type with no known interval is neither stored nor scheduled, yet it is still shown
            // in the list below.
            if (nextTime > 0) {
                Loger.d(TAG + ":handleCore:addAlarm", "time=" + time + ",content=" + content + ",type = " + type);
                AlarmUtil.addAlarm(mContext, time, content, Integer.parseInt(type));
                AlarmUtil.setRepeatingAlarm(mContext, content, date.getTime(), nextTime, type);// 循环提醒
            }
        }

        // 同一时间已有其他备忘时的提示
        if (isDoubleRemiderFlag == 2) {
            tv_content.setText("已帮您设置备忘，但同一时间有其他备忘，您可以到备忘管理查看详情");
        }

        reminder.setContent(content);
        reminder.setTime(time);
        reminder.setType(type);
        reminderResult.add(reminder);
        // A new adapter over a single Reminder each time, so the bubble lists only this memo.
        this.lv_reminder.setAdapter(new ReminderAdapter(reminderResult,
                mContext));
        ListViewUtil.setListViewHeightBasedOnChildren(lv_reminder);//设置view的高度（wrap_content）

    }

	/**
	 * Opens the memo manager screen; strResult is not read.
	 */
	public void handleClickEventResult(String strResult) {
		Intent reminderIntent = new Intent();
		reminderIntent.setClass(mContext, AlarmManagerActivity.class);
		mContext.startActivity(reminderIntent);
	}

        /**
         * Every row opens the same screen; position and id are not used.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent reminderIntent = new Intent();
            reminderIntent.setClass(mContext, AlarmManagerActivity.class);
            mContext.startActivity(reminderIntent);
        }
    }
