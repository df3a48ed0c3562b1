/*
 * A Runnable that only asks AssistActivity to refresh its assist bubble when it runs.
 */
package com.dortaren.cloud.ui;

final class AssistRefreshRunnable implements Runnable {
	final AssistActivity activity;
	
	AssistRefreshRunnable(
			AssistActivity assistactivity) {
		activity = assistactivity;
	}

	public final void run() {
		activity.refreshAssistBubble();
	}
}
