package com.dortaren.cloud;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Host adaptation: a device's recorder writes what the mic hears to the output file; Robolectric's
 * writes nothing. This one writes an AMR-NB file of silent 12.2 kbit/s frames (20 ms each) for as
 * long as it recorded.
 */
@Implements(MediaRecorder.class)
public class ShadowDeviceMediaRecorder extends ShadowMediaRecorder {

	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		started = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		if (getOutputPath() == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			byte[] frame = new byte[32];
			frame[0] = 0x3c;
			for (long t = started; t + 20 <= SystemClock.uptimeMillis(); t += 20) {
				out.write(frame);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
