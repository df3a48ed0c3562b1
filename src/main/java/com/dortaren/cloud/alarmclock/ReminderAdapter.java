/*
 * Adapts a list of Reminder objects to rows of a bubble layout that show each reminder's content
 * and time. Inflated row views are reused through a holder kept in the view's tag.
 */
package com.dortaren.cloud.alarmclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;

import java.util.ArrayList;

public class ReminderAdapter extends BaseAdapter {

	private ArrayList<Reminder> array = new ArrayList<Reminder>();
	LayoutInflater inflate;
	Context context;

	public ReminderAdapter(ArrayList<Reminder> array, Context context) {
		// Keeps a reference to the caller's list rather than a copy; getCount and getView read it
		// on every call.
		this.array = array;
		inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

	}

	@Override
	public int getCount() {
		return this.array.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself as the item, not the Reminder at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewReminderHolder reminderHolder;
		// A recycled row already carries its holder, so findViewById runs only when a row is first
		// inflated.
		if (convertView == null) {
			reminderHolder = new ListViewReminderHolder();
			convertView = inflate.inflate(R.layout.item_bubble_left_remider_,
					null);

			reminderHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_title);
			reminderHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);

			convertView.setTag(reminderHolder);
		} else {
			reminderHolder = (ListViewReminderHolder) convertView.getTag();

		}
		reminderHolder.tv_content.setText(this.array.get(position)
				.getContent());
		// Set visible on every bind, so a reused row shows its time whatever state it was left in.
		reminderHolder.tv_time.setVisibility(View.VISIBLE);
		reminderHolder.tv_time.setText(this.array.get(position).getTime());

		return convertView;
	}

	static class ListViewReminderHolder {
		ImageView iv_alarm_detail;
		ImageView iv_reminder;
		LinearLayout ll_alarm;
		LinearLayout ll_alarmlist;
		TextView tv_content;
		TextView tv_address;
		TextView tv_time;
	}
}
