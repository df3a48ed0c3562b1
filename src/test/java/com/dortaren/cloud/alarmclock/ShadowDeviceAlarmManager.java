package com.dortaren.cloud.alarmclock;

import android.app.AlarmManager;

import java.util.PriorityQueue;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adaptation: on a device every context's AlarmManager talks to the one alarm service, so an
 * alarm set from the assistant can be cancelled from the memo list; Robolectric keeps one queue per
 * AlarmManager object. This shadow makes them all share one queue (emptied by {@link #clear()}).
 */
@Implements(AlarmManager.class)
public class ShadowDeviceAlarmManager extends ShadowAlarmManager {

	@SuppressWarnings("rawtypes")
	private static final PriorityQueue QUEUE = new PriorityQueue();

	public ShadowDeviceAlarmManager() {
		ReflectionHelpers.setField(ShadowAlarmManager.class, this, "scheduledAlarms", QUEUE);
	}

	static void clear() {
		QUEUE.clear();
	}
}
