/*
 * Polls the recorder's peak amplitude every 50 ms on a background thread for as long as the
 * controller reports STARTED. Each reading becomes a level from 0 to 5, which is posted as the
 * message code to the owner's handler so it can pick a meter image. Non-zero levels also go into
 * the owner's sum and count.
 */
package com.dortaren.cloud.common.audio;

import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Message;

public final class AmplitudeTask extends AsyncTask {
	private AudioRecordController controller;
	final AudioRecordController owner;
	private MediaRecorder recorder;

	public AmplitudeTask(AudioRecordController owner, AudioRecordController controller) {
		this.owner = owner;
		this.controller = controller;
	}

	private Void sampleAmplitude() {
		int i = 0;
		while ((controller != null)
				&& (controller.getState() == RecorderState.STARTED)) {
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.recorder = controller.getRecorder();
			if (this.recorder != null) {
				try {
					// Integer division: a peak of 12000 gives level 2. Only the unclamped value
					// goes into the sum, so a peak of 30000 adds 6 even though 5 is sent.
					i = this.recorder.getMaxAmplitude() / 5000;
					if (i != 0) {
						owner.amplitudeSum += i;
						owner.sampleCount += 1.0f;
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				if (i >= 0) {
					if (i > 5)
						i = 5;
				} else {
					i = 0;
				}
			} else {
				i = 0;
			}
			Message localMessage = owner.handler.obtainMessage();
			localMessage.what = i;
			localMessage.sendToTarget();
		}
		return null;
	}

	protected final Object doInBackground(Object... arrayOfObject) {
		return sampleAmplitude();
	}
}
