/*
 * Turns a list of AlarmItem2 into bubble rows, each showing the item's title and its content as
 * the time line. Inflated rows are reused through a BubbleViewHolder stored as the view tag.
 */
package com.dortaren.cloud.alarmclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortaren.cloud.R;

import java.util.ArrayList;

public final class BubbleAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	LayoutInflater inflater;
	Context context;

	public BubbleAdapter(ArrayList items, Context context) {
		this.items = items;
		this.inflater = ((LayoutInflater) context
				.getSystemService("layout_inflater"));
		this.context = context;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		// Returns the boxed position, not the list element.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		BubbleViewHolder holder;
		if (convertView == null) {
			holder = new BubbleViewHolder();
			// Views are looked up only on first inflation, and recycled rows reuse the holder's
			// references.
			convertView = this.inflater.inflate(R.layout.item_bubble_left_remider_, null);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.tv_title));
			holder.timeView = ((TextView) convertView
					.findViewById(R.id.tv_time));
			convertView.setTag(holder);
		} else {
			holder = (BubbleViewHolder) convertView.getTag();
		}
		holder.titleView
				.setText(((AlarmItem2) this.items.get(position)).getTitle());

		// 0 is View.VISIBLE, set on every bind so a recycled row shows its time.
		holder.timeView.setVisibility(0);
		 
		holder.timeView
				.setText(((AlarmItem2) this.items.get(position)).getContent());
		return convertView;
	}
}
