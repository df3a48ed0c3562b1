/*
 * Drives the first-run guide as a user would. Launching lands on WhatsnewActivity, and paging its
 * ViewPager shows each page's views. The third page's button opens MainActivity with the text
 * input showing. The second test builds the guide alone and recreates it, as turning the phone
 * does, before paging.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.MainActivity;
import com.dortaren.cloud.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WhatsnewActivityTest extends AppDriver {

	@Test
	public void firstRunGuideLeadsIntoTheAssistant() {
		launch();
		assertTrue(screen() instanceof WhatsnewActivity);
		assertTrue(shown(), shown().contains("车载模式成功研制出来啦！"));
		ViewPager pager = (ViewPager) find("whatsnew_viewpager");
		pager.setCurrentItem(1);
		// settle lets the page change and its queued work run before the page-two view is checked.
		settle();
		assertTrue("page 2 animates", find("iv_guide_page_2_song").isShown());
		pager.setCurrentItem(2);
		settle();
		click("iv_guide_page_3_button");
		assertTrue(screen() instanceof MainActivity);
		assertTrue(shown(), find("et_text_input").isShown());
	}

	@Test
	public void theGuideTurnedWithThePhoneStillAnimates() {
		ActivityController<WhatsnewActivity> guide = Robolectric.buildActivity(WhatsnewActivity.class).setup().recreate();
		((ViewPager) guide.get().findViewById(R.id.whatsnew_viewpager)).setCurrentItem(1);
		settle();
		assertTrue(guide.get().findViewById(R.id.iv_guide_page_2_song).isShown());
	}
}
