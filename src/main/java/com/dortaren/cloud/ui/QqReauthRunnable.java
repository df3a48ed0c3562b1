/*
 * Runs on the UI thread after a ret of 100030 and asks the activity's Tencent instance to
 * reauthorize with the listener's scope, using a base QqUiListener whose callbacks do nothing.
 */
package com.dortaren.cloud.ui;

final class QqReauthRunnable implements Runnable {
	final QqFriendsRequestListener parent;

	QqReauthRunnable(QqFriendsRequestListener paramRequestListener) {
		this.parent = paramRequestListener;
	}

	@Override
	public final void run() {
		QqUiListener localUiListener = new QqUiListener(this.parent.activity,
				(byte) 0);
		this.parent.activity.tencent.reAuth(this.parent.activity,
				this.parent.scope, localUiListener);
	}
}
