package com.dortaren.cloud;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host adaptation: the device's battery, whose state a device keeps as the sticky broadcast
 * ACTION_BATTERY_CHANGED and hands to a newly registered receiver afterwards, through the main
 * looper (Robolectric would call the receiver inside registerReceiver, before the caller has
 * finished setting up for it).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowDeviceBattery extends ShadowContextImpl {

	/** The battery's state (AppDriver gives the device its own): level of scale. */
	public static Intent battery;

	public static Intent state(int level, int scale) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale);
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		Intent sticky = super.registerReceiver(receiver, filter);
		if (battery == null || !filter.matchAction(Intent.ACTION_BATTERY_CHANGED)) {
			return sticky;
		}
		Intent state = battery;
		if (receiver != null) {
			new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(RuntimeEnvironment.getApplication(), state));
		}
		return state;
	}
}
