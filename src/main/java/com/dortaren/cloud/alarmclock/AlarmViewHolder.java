/*
 * Caches the title, content and icon views of one alarm row, and its byte constructor only
 * delegates to the private one.
 */
package com.dortaren.cloud.alarmclock;

import android.widget.ImageView;
import android.widget.TextView;

final class AlarmViewHolder {

	TextView titleView;
	TextView contentView;
	ImageView iconView;

	private AlarmViewHolder() {}

	AlarmViewHolder(byte marker) {
		this();
	}
}
