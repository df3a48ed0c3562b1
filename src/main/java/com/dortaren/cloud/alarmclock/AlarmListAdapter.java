/*
 * Feeds a list view with one row per AlarmItem and reuses rows through an AlarmViewHolder kept in
 * each view's tag. Each row shows the item's title and its content with the seconds cut off. A
 * one-shot alarm (type "0") whose parsed time has passed is drawn with a gray title and a hidden
 * icon. Every other row gets a green title and a visible icon.
 */
package com.dortaren.cloud.alarmclock;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.logging.AppLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public final class AlarmListAdapter extends
		BaseAdapter {
	
	final AlarmManagerActivity activity;
	/**
	 * Raw list whose entries getView casts to AlarmItem, so every element must be an AlarmItem.
	 */
	ArrayList items=null;
	LayoutInflater inflater = null;
	
	public AlarmListAdapter(AlarmManagerActivity activity,
			ArrayList items) {
		this.activity = activity;
		this.items = items;
		if(this.items != null || this.items.size() != 0)  {
			this.inflater = ((LayoutInflater) activity
					.getSystemService("layout_inflater"));
		}
	}
	
	private ColorStateList loadColor(int resourceId)  {
		return this.activity.mContext.getResources()
				.getColorStateList(resourceId);
	}

	public final int getCount()  {
		return this.items.size();
	}
	
	

	public final Object getItem(int position)  {
		return this.items.get(position);
	}

	public final long getItemId(int position)  {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)  {
		AlarmViewHolder holder;
		if (convertView == null){
			convertView = this.inflater.inflate(R.layout.item_alarm,null);
			holder = new AlarmViewHolder((byte)0);
			convertView.setTag(holder);
		} else {
			holder = (AlarmViewHolder) convertView.getTag();
		}
		// These lookups run on every call, so the holder is refreshed even when the row is
		// recycled.
		holder.titleView = ((TextView) convertView.findViewById(R.id.remind_title));
		holder.contentView = ((TextView) convertView.findViewById(R.id.remind_content));
		holder.iconView = ((ImageView) convertView.findViewById(R.id.iv_alarm));
		holder.titleView.setTextColor(loadColor(R.color.alarm_green));
		Date now = new Date();
		Object alarmDate = null;
		try {
			Date parsed = AlarmScheduler.dateFormat.parse(((AlarmItem) this.items.get(position))
					.getTime());
			alarmDate = parsed;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.titleView.setText(((AlarmItem) this.items.get(position)).getTitle());
		
		
		String preTime = ((AlarmItem) this.items.get(position)).getContent();
		AppLog.logDebug("alarm:Activity:", "pretime = " + preTime);
		
		// 去掉秒数部分
		if(preTime.endsWith(")")) {
			 // Example: a content ending in "08:30:00)" becomes one ending in "08:30)". preTime
			 // must contain a colon for lastIndexOf to give a usable end index.
			 preTime = preTime.substring(0,preTime.lastIndexOf(":"))+")";
		}else {
			preTime = preTime.substring(0,preTime.lastIndexOf(":"));
		}
		
		
		holder.contentView
				.setText(preTime);
		if (((AlarmItem) this.items.get(position)).getType().equals("0")){
			// Relies on the earlier parse having succeeded, because alarmDate stays null when it
			// fails.
			if (now.getTime() >= ((Date) alarmDate).getTime()){
				holder.titleView
						.setTextColor(loadColor(R.color.item_list_alarm_gray));
				holder.iconView.setVisibility(View.INVISIBLE);
				// Returns early so the past one-shot row keeps its gray title and hidden icon
				// instead of the green reset below.
				return convertView;
			}
			holder.titleView
					.setTextColor(loadColor(R.color.alarm_green));
		}
		
		holder.iconView.setVisibility(View.VISIBLE);
		return convertView;
	}
}
