/*
 * Drives push-to-talk recording from touches on a view: pressing pauses other audio and starts
 * recording when storage is available, and releasing keeps or discards the recording depending on
 * how long it was held. Each event then goes to the owner's gesture detector when storage is
 * available.
 */
package com.dortaren.cloud.common.audio;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;

final class RecordTouchListener implements View.OnTouchListener {
	/**
	 * Press time, set only when recording actually starts and read on release to measure the hold.
	 */
	private long downTime;

	final AudioRecordController owner;

	RecordTouchListener(AudioRecordController owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// While the owner is disabled nothing is recorded; the record layout is only switched to
		// its recording state.
		if (!owner.isEnabled()) {
			owner.recordLayout = (MyRecorderLayout) owner.context.findViewById(R.id.mrl_record);
			owner.recordLayout.setRecording(true);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				UIHelper.stopOtherAudio();
				Context context = owner.context;
				try {
					Intent localIntent2 = new Intent();
					// Broadcasts a pause request with state 0 to any receiver of this action, so
					// other playback stops before recording starts.
					localIntent2.setAction("com.dortaren.cloud.pauseAudio");
					localIntent2.putExtra("state", 0);
					context.sendBroadcast(localIntent2);
				} catch (Exception localException2) {
					localException2.printStackTrace();
				}
				AudioRecordController.prepareRecorder(this.owner);
				if (AudioUtils.isStorageAvailable()) {
					this.downTime = System.currentTimeMillis();
					AudioRecordController.startRecording(this.owner);
				} else {
					UIHelper.showLongToast(this.owner.context, "没有检测到内存卡或空间不足,无法录音");
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if ((owner.wakeLock != null) && (owner.wakeLock.isHeld())) {
					owner.wakeLock.release();
				}
				long l = System.currentTimeMillis() - this.downTime;
				// Holds under 3000 ms are discarded, e.g. a 2500 ms hold resets and the layout
				// hides 1 s later. Holds over 60000 ms are discarded too.
				if (l < 3000L) {
					if (owner.shortTipEnabled) {
						UIHelper.showLongToast(this.owner.context, "录音时间太短,请重录");
					}
					this.owner.recordLayout = (MyRecorderLayout) this.owner.context.findViewById(R.id.mrl_record);
					this.owner.recordLayout.setRecording(true);
					this.owner.handler.postDelayed(this.owner.hideRunnable, 1000L);
					this.owner.resetRecording();
					return true;
				} else {
					if (l <= 60000L) {
						// The average is taken only when samples exist, which avoids dividing by
						// zero when every reading was 0.
						if (owner.sampleCount != 0.0F)
							owner.averageAmplitude = (owner.amplitudeSum / owner.sampleCount);
						AudioRecordController.stopRecording(this.owner);
					} else {
						this.owner.resetRecording();
					}
				}
				break;
			}
		}

		if (AudioUtils.isStorageAvailable()) {
			return owner.gestureDetector.onTouchEvent(event);
		}
		return false;
	}
}
