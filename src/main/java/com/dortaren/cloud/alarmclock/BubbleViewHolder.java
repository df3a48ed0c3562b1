/*
 * Holds the title and time views of one bubble row, kept in the row's tag by BubbleAdapter.
 */
package com.dortaren.cloud.alarmclock;

import android.widget.TextView;

final class BubbleViewHolder {

	TextView titleView;
	TextView timeView;
}
