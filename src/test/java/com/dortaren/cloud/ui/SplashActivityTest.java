/*
 * Follows a first start. SplashActivity keeps its screen for about 1.5 seconds, saves VersionCode
 * "1.0" and opens the guide. The button on the guide's third page opens MainActivity, and a later
 * launch must show that same instance rather than a new one.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.MainActivity;
import com.dortaren.cloud.common.SharedPrefUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppDriver {

	/** First run: 1.5 s of splash, the version saved, the guide; its end and every later start: the main window. */
	@Test
	public void firstRunShowsTheGuideLaterStartsTheMainWindow() {
		Activity splash = show(Robolectric.buildActivity(SplashActivity.class));
		// 1400 ms is still short of the splash delay, so nothing may have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(app()).peekNextStartedActivity());
		assertTrue(shown().contains(app().getString(com.dortaren.cloud.R.string.app_name)));
		settle();
		assertTrue(screen() instanceof WhatsnewActivity);
		assertTrue(splash.isFinishing());
		assertEquals("1.0", SharedPrefUtils.readStringFromSharedPref(app(), "VersionCode", ""));

		((ViewPager) find("whatsnew_viewpager")).setCurrentItem(2);
		settle();
		click("iv_guide_page_3_button");
		Activity main = screen();
		assertTrue(main instanceof MainActivity);

		launch();
		assertSame(main, screen());
	}
}
