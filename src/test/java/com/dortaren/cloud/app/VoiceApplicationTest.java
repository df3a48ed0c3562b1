package com.dortaren.cloud.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.SharedPrefUtils;

import org.junit.Test;

public class VoiceApplicationTest extends AppDriver {

	/** The start chain: every setting read from the database, cue sounds, crash handler, then the headset button asks. */
	@Test
	public void startLoadsSettingsAndSoundsAndListensToTheHeadset() {
		startMain();
		// the last steps of Initializer and AppInitializer, reached only when each setting parsed
		assertFalse(SharedPrefUtils.readBooleanFromSharedPref(app(), "isFirstUse", true));
		assertEquals(1, app().getSharedPreferences("dortaren", 0).getInt("initapp", 0));
		assertTrue(VoiceApplication.startVoiceID > 0 && VoiceApplication.cancelVoiceID > 0);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		System.setProperty("voice.heard", "3加4");
		app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
		settle();
		assertTrue(shown(), shown().contains("3加4等于7"));
	}
}
