/*
 * Message handler bound to a LocationOverlay; handleMessage takes no action on any message.
 */
package com.dortaren.cloud.common.maprelative;

import android.os.Handler;
import android.os.Message;

final class OverlayHandler extends Handler {

	final LocationOverlay overlay;
	OverlayHandler(LocationOverlay locationOverlay) {
		this.overlay = locationOverlay;
	}
	@Override
	public void handleMessage(Message msg) {
	}
}
