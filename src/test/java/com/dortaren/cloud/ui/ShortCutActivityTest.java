/*
 * Checks that the first start broadcasts a launcher shortcut-install intent aimed at
 * SplashActivity. Opening the shortcut activity then leads to AssistActivity, or to
 * AssistFullVoiceActivity once isFullVoiceMode is true in the shared preferences.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.common.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShortCutActivityTest extends AppDriver {

	private void tapShortcut() {
		// Builds and shows a fresh ShortCutActivity as a tap on the shortcut would, then settles
		// so that its redirect runs.
		show(Robolectric.buildActivity(ShortCutActivity.class));
		settle();
	}

	@Test
	public void firstStartMakesTheShortcutWhichOpensTheAssistantOrCarMode() {
		startMain();
		Intent install = shadowOf(app()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());

		tapShortcut();
		assertEquals(AssistActivity.class, screen().getClass());
		// The flag is read on each tap, so setting it between taps switches the destination.
		SharedPrefUtils.writeBooleanSharedPref(app(), "isFullVoiceMode", true);
		tapShortcut();
		assertTrue(screen() instanceof AssistFullVoiceActivity);
	}
}
