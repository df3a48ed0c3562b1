package com.dortaren.cloud.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dortaren.cloud.AppDriver;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class BluetoothHeadSetTest extends AppDriver {

	/** With a headset connected, the mic input goes through Bluetooth SCO once the start cue has played, and back when the end cue has. */
	@Test
	public void spokenRequestGoesThroughTheHeadset() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
		startMain();
		app().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
				.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
		settle(1);
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// the recording's volume animation lets the host's clock run on, so the headset is watched from aside
		AtomicBoolean headsetUsed = new AtomicBoolean();
		Thread watch = new Thread(() -> {
			while (!headsetUsed.get() && !Thread.interrupted()) {
				headsetUsed.set(audio.getMode() == AudioManager.MODE_IN_COMMUNICATION && audio.isBluetoothScoOn());
			}
		});
		watch.start();
		say("3加4");
		watch.interrupt();
		assertTrue(shown(), shown().contains("3加4\n3加4等于7\n"));
		assertTrue(headsetUsed.get());
		assertFalse(audio.isBluetoothScoOn());
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
	}
}
