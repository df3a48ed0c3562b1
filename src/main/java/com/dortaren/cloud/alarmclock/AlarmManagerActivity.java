/*
 * Shows the saved alarm reminders in a list, lets the user edit or delete one through a context
 * menu, and clears past one-time reminders from the options menu. The list is backed by
 * listSetting, which is filled from AlarmUtil.getAlarm and shared with the adapter, so every
 * refresh clears and refills that same list and then notifies the adapter. Both edit and delete
 * remove the stored entry by a "time|type|title#" key and cancel its scheduled alarm; an edit then
 * stores and schedules a new one. The item click or long click must set position before the
 * context menu callback reads it, and a FREASH_LIST message to the handler reloads the list after
 * an edit or on resume.
 */
package com.dortaren.cloud.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.ui.BaseActivity;
import com.dortaren.cloud.ui.view.CustomProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmManagerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static String TAG = "alarm:" + AlarmManagerActivity.class.getSimpleName();
	ListView mSettingListView;
	/**
	 * What code the handler treats as "reload the list"; onResume sends the literal 1101, which is
	 * the same value.
	 */
	public static final int FREASH_LIST = 1101;
	Context mContext;
	/**
	 * Row index of the last clicked or long-clicked item; onContextItemSelected reads it, and the
	 * menu choice only comes after the user taps, so it is set by then.
	 */
	int position;
	private RelativeLayout rl_list, rl_null_alarm;
	AlarmAdapter listSetAdapter;
	/**
	 * The adapter holds this exact instance, so refreshes must change its contents in place rather
	 * than assign a new list.
	 */
	private ArrayList<AlarmItem> listSetting = new ArrayList<AlarmItem>();
	private ImageView iv_title_back;

	@SuppressWarnings("static-access")
	public void onCreate(Bundle savedInstanceState) {
		// initMainUI must run before setListener and scrollToIndex, because both use views it
		// looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarmanager);
		initMainUI();
		setListener();
		scrollToIndex();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/** 清空过期提醒 */
		menu.add(1, Menu.FIRST + 0, 0, "清空过期备忘");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 0:
			// Counts deleted reminders so the list is reloaded only when something actually
			// changed.
			int iCount = 0;
			for (int i = 0; i < listSetting.size(); i++) {
				Date date;
				try {
					AlarmItem alarmItem = listSetting.get(i);
					date = AlarmUtil.format.parse(alarmItem.getTime());
					Date curDate = new Date();
					// Only type "0" reminders whose time is already past are removed; reminders of
					// any other type stay even when their time has passed.
					if (curDate.getTime() > date.getTime() && alarmItem.getType().equals("0")) {
						// Builds the storage key in the same "time|type|title#" form used by the
						// context menu actions.
						String content = alarmItem.getTime() + "|"+ alarmItem.getType() + "|" + alarmItem.getTitle() + "#";
						AlarmUtil.deleteAlarm(mContext, content);
						iCount ++;
					}

				} catch (ParseException e) {
					// A reminder whose time cannot be parsed is skipped and left in place.
					e.printStackTrace();
				}
			}
			if (iCount > 0) {
				upadateList();
				listSetAdapter.notifyDataSetChanged();
			} else {
				UIHelper.toastMessage(mContext, R.string.AlarmManagerActivity_noovertimememo);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 初始化UI
	 */
	private void initMainUI() {
		mContext = this;
		listSetting = AlarmUtil.getAlarm(mContext);
		listSetAdapter = new AlarmAdapter(listSetting);

		rl_null_alarm = (RelativeLayout) findViewById(R.id.rl_null_alarm);
		rl_list = (RelativeLayout) findViewById(R.id.RelativeLayout1);

		mSettingListView = (ListView) findViewById(R.id.lv_alarm_setting);
		mSettingListView.setAdapter(listSetAdapter);
		mSettingListView.setOnItemClickListener(this);
		
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
	}

	// 更新列表
	void upadateList() {
		// 更新Set数据
		ArrayList<AlarmItem> tempList_s = new ArrayList<AlarmItem>();
		tempList_s = AlarmUtil.getAlarm(mContext);
		// Refills the shared list in place; callers must still call notifyDataSetChanged for the
		// rows to redraw.
		listSetting.clear();
		listSetting.addAll(tempList_s);
	}

	/**
	 * 控件事件监听
	 */
	private void setListener() {
		mSettingListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> ada, View view,
							int index, long longIndex) {
						// Returning true consumes the long click, so onItemClick does not also
						// fire for it.
						mSettingListView.showContextMenu();
						position = index;
						return true;
					}
				});

		mSettingListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("操作选项");
				// Item ids 2 and 3 are the cases that onContextItemSelected switches on for edit
				// and delete.
				menu.add(0, 2, 1, "编辑");
				menu.add(0, 3, 2, "删除");
			}
		});
		
		iv_title_back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closes the screen when the finger lifts; returning false leaves the touch event
				// unconsumed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					finish();
				}
					
				return false;
			}
		});
	}

	protected void onResume() {
		// An empty list shows the placeholder layout; otherwise a reload is posted so returning to
		// the screen picks up stored changes.
		if (listSetting.size() == 0) {
			rl_null_alarm.setVisibility(View.VISIBLE);
			rl_list.setVisibility(View.GONE);
		} else {
			rl_null_alarm.setVisibility(View.GONE);
			rl_list.setVisibility(View.VISIBLE);

			Message msg = new Message();
			msg.what = 1101;
			handler.sendMessage(msg);
		}
		super.onResume();
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FREASH_LIST:
				upadateList();
				listSetAdapter.notifyDataSetChanged();
				break;

			}

		}
	};

	public boolean onContextItemSelected(MenuItem item) {
		AlarmItem alarmItem = listSetting.get(position);
		
		String content = alarmItem.getTime() + "|" + alarmItem.getType() + "|" + alarmItem.getTitle() + "#";
		String title = alarmItem.getTitle();
		switch (item.getItemId()) {
		case 2:
			SimpleDateFormat format = AlarmUtil.format;
			Calendar time = Calendar.getInstance();
			try {
				// If parsing fails, the calendar keeps the current time, so the editor opens at
				// "now".
				time.setTime(format.parse(alarmItem.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// editAlarm only opens the dialog, so the reload just below runs before the user
			// confirms; the reload that shows the edit comes from the FREASH_LIST message sent by
			// the OK handler.
			editAlarm(this, time, content, position, title);
			upadateList();
			listSetAdapter.notifyDataSetChanged();

			break;
		case 3:
			AlarmItem tempAlarmInfo = listSetting.get(position);
			// The row is removed from the list first so the UI updates at once, then the stored
			// entry and the scheduled alarm are removed.
			listSetting.remove(position);
			if (listSetting.size() == 0) {
				rl_null_alarm.setVisibility(View.VISIBLE);
				rl_list.setVisibility(View.GONE);
			}
			listSetAdapter.notifyDataSetChanged();
			AlarmUtil.deleteAlarm(mContext,content);
			AlarmUtil.cancelAlarm(mContext, tempAlarmInfo.getTitle().toString(), tempAlarmInfo.getTime().toString());
			break;
		}
		return false;
	}

	// 编辑方法
	/**
	 * 编辑闹钟备忘
	 * 
	 * @param oldcontent
	 */
	public void editAlarm(final Context context, Calendar oldtime, final String oldcontent,
			int position, final String title) {

		final String title2 = title;
		Date date = oldtime.getTime();
		// Formatted before the pickers run, because dateTimePicker edits this same Calendar and
		// the old time string is needed to cancel the old alarm.
		final String oldtimeStr = AlarmUtil.format.format(date);
        final CustomProgressDialog dialog = new CustomProgressDialog(this);
        dialog.setBG();
        dialog.setMessage( "正在加载中..." );
        dialog.setCancelable(true);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.item_alarmanager_add);
        dialog.setTitle("编辑备忘");
        EditText txt = (EditText)window.findViewById(R.id.item_alarmanager_content);
        txt.setText(title2);

        // 日期控件
        final Calendar cal = dateTimePicker(oldtime,window);

        // 确认按钮设置
        Button ok=(Button)window.findViewById(R.id.item_alarmanager_ok);
        ok.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				//先删除原来的提醒 
				AlarmUtil.deleteAlarm(context, oldcontent);
				// 取消原来的提醒
				AlarmUtil.cancelAlarm(context, title2, oldtimeStr);
				// Stored times use this pattern, with seconds.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Takes the single character after the first '|' of the key, for example
				// "T|3|Gym#" gives "3"; the type is kept unchanged across the edit.
				String oldType = oldcontent.substring(oldcontent.indexOf("|")+1,oldcontent.indexOf("|")+2);
				EditText txt = (EditText) window.findViewById(R.id.item_alarmanager_content);
				String content = txt.getText().toString().trim();
				// An empty title is replaced with the placeholder subject text before saving.
				if (content == null || content.equals(""))
					content = "（无主题）";
				long newTime = cal.getTime().getTime();
				//更新数据
				AlarmUtil.addAlarm(context, format.format(newTime), content,
						Integer.parseInt(oldType));
				// 设置新的闹钟
				if (oldType.equalsIgnoreCase("0")) {
					// Type "0" is scheduled once at the chosen time.
					AlarmUtil.setAlarm(context, oldType, content, cal.getTimeInMillis());
					Loger.i(TAG + ":editAlarm", "非重复闹钟编辑" +  " oldtype: " + oldType
							+ "|content|" + content);
				} else {
					// 重复闹钟,使用时间间隔
					long delayTime = AlarmUtil.getRepeatDelayTime(oldType);
					// Repeating reminders are scheduled only when the type maps to a positive
					// interval; otherwise the entry is stored but no alarm is set.
					if (delayTime > 0) {
						AlarmUtil.setRepeatingAlarm(context, content,
								newTime, delayTime, oldType);
						Loger.d(TAG + ":editAlarm" , "重复闹钟编辑" +  " oldtype: " + oldType
								+ "|content|" + content + "|time|"
								+ new Date(newTime).toLocaleString());
					}
				}
				
				// 刷新UI
				Message msg = new Message();
				// Refreshes through the handler, then closes the dialog.
				msg.what = FREASH_LIST;
				handler.sendMessage(msg);
				dialog.cancel();
			}
        });
        // 取消按钮设置
        Button cancel=(Button)window.findViewById(R.id.item_alarmanager_cancel);
        cancel.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    dialog.cancel();
  
                }
        });
	}

	/**
	 * 日期控件
	 * 
	 * @param oldtime
	 * @param window
	 * @return
	 */
	private Calendar dateTimePicker(Calendar oldtime, Window window) {
		DatePicker datepicker = (DatePicker)window.findViewById(R.id.item_alarmanager_date);
        TimePicker timepicker = (TimePicker) window.findViewById(R.id.item_alarmanager_time);
        final Calendar cal = oldtime;
        datepicker.init(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),new DatePicker.OnDateChangedListener(){
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// A date change sets only year, month and day, so the hour and minute already in
				// cal are kept.
				cal.set(year, monthOfYear, dayOfMonth);
			}
        });
        timepicker.setIs24HourView(false);
        // setCurrentHour takes a 0-23 value even though the picker shows 12-hour time.
        timepicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timepicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        // Seconds are reset to zero only when the time changes; a date-only edit
                        // keeps the original seconds.
                        cal.set(Calendar.SECOND,0);
                }
        });

		return cal;
	}

	/**
	 * 设置控件Holder
	 * 
	 */
	private static class ViewHolder {
		ImageView iv_alarm;
		TextView tv_title;
		TextView tv_content;
		RelativeLayout rl_alarm_item;
	}

	/**
	 * 闹钟列表适配器
	 * 
	 */
	public class AlarmAdapter extends BaseAdapter {
		/**
		 * Refers to the activity's listSetting, so updates to that list show up here after
		 * notifyDataSetChanged.
		 */
		ArrayList<AlarmItem> alarm = null;

		LayoutInflater inflater = null;

		public AlarmAdapter(ArrayList<AlarmItem> alarm) {
			this.alarm = alarm;
			if (this.alarm != null || this.alarm.size() != 0)
				this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return alarm.size();
		}

		public Object getItem(int pos) {
			return alarm.get(pos);
		}

		public long getItemId(int pos) {
			// Row ids are the positions, so they change when items are removed.
			return pos;
		}

		private ColorStateList getColor(int res_id) {
			Resources resource = mContext.getResources();
			ColorStateList colorSelected = resource.getColorStateList(res_id);

			return colorSelected;
		}

		public View getView(int pos, View curView, ViewGroup parent) {
			ViewHolder holder;
			if (curView == null) {
				curView = inflater.inflate(R.layout.item_alarm, null);

				holder = new ViewHolder();
				curView.setTag(holder);
			} else {
				holder = (ViewHolder) curView.getTag();
			}

			holder.rl_alarm_item = (RelativeLayout) curView
					.findViewById(R.id.rl_alarm_item);
			holder.tv_title = (TextView) curView.findViewById(R.id.remind_title);
			holder.tv_content = (TextView) curView.findViewById(R.id.remind_content);
			holder.iv_alarm = (ImageView) curView.findViewById(R.id.iv_alarm);

			holder.tv_title.setTextColor(getColor(R.color.alarm_green));
			// Picks a rounded background by position, for example with three rows: 0 is top, 1 is
			// middle and 2 is bottom; a single row gets its own shape.
			if (alarm.size() == 1) {
				holder.rl_alarm_item
						.setBackgroundResource(R.drawable.alarm_list_item_bg_single);
			} else if (pos == 0) {
				holder.rl_alarm_item
						.setBackgroundResource(R.drawable.alarm_list_item_bg_top);
			} else if (pos == alarm.size() - 1) {
				holder.rl_alarm_item
						.setBackgroundResource(R.drawable.alarm_list_item_bg_bottom);
			} else {
				holder.rl_alarm_item
						.setBackgroundResource(R.drawable.alarm_list_item_bg_middle);
			}

			Date date = null;
			Date curDate = new Date();
			try {
				// date stays null if the stored time does not parse.
				date = AlarmUtil.format.parse(alarm.get(pos).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			holder.tv_title.setText(alarm.get(pos).getTitle());

			String cont = alarm.get(pos).getContent();
			
			Loger.d("alarm:Activity:","pretime = "+cont);
			
			// Cuts the content at its last ':' and puts back a closing ')' when there was one, for
			// example "a:b:c" becomes "a:b" and "a:b:c)" becomes "a:b)".
			if(cont.endsWith(")")){
				cont =cont.substring(0, cont.lastIndexOf(":"))+")";
			}else{
				cont = cont.substring(0, cont.lastIndexOf(":"));
			}
			
			holder.tv_content.setText(cont);
			// A type "0" reminder shows green with its icon while still in the future and gray
			// without the icon once past; every other type always shows the icon.
			if (alarm.get(pos).getType().equals("0")) {
				if (curDate.getTime() < date.getTime()) {
					holder.tv_title.setTextColor(getColor(R.color.alarm_green));
					holder.iv_alarm.setVisibility(View.VISIBLE);
				} else {
					holder.tv_title.setTextColor(getColor(R.color.item_list_alarm_gray));
					holder.iv_alarm.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.iv_alarm.setVisibility(View.VISIBLE);
			}

			return curView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// A plain tap opens the same edit/delete menu as a long press.
		mSettingListView.showContextMenu();
		position = index;
	}

	@Override
	public void onClick(View v) {

	}

	// 跳转到指定位置
	private void scrollToIndex() {
		// Selects a start row from an "?index=N" suffix in the launch URI, for example
		// "...?index=4" selects row 4; with no URI or no marker it selects row 0.
		Intent intent = getIntent();
		Uri uri = intent.getData();
		int index = 0;
		if (uri != null) {
			String strUri = uri.toString();
			int iPos = strUri.indexOf("?index=");
			if (iPos > -1) {
				// 7 is the length of "?index=", so everything after the marker is parsed as the
				// index.
				index = Integer.parseInt(strUri.substring(iPos + 7,
						strUri.length()));
			}
		}
		mSettingListView.setSelection(index);
	}

}
