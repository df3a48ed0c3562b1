/*
 * Calls the activity's Research when run; arriving route results first remove it from the activity
 * handler.
 */
package com.dortaren.cloud.common.maprelative;

final class RoutePlanTimeoutTask implements Runnable {
	final RoutePlanActivity activity;

	RoutePlanTimeoutTask(RoutePlanActivity routePlanActivity) {
		activity = routePlanActivity;
	}

	@Override
	public final void run() {
		activity.Research();
	}

}
