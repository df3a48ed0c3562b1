/*
 * Sets the words to be heard in the voice.heard property before WidgetDialogActivity starts, then
 * checks that MainActivity comes to the front showing those words.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertTrue;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetDialogActivityTest extends AppDriver {

	@Test
	public void heardWordsAreAskedInTheAssistant() {
		startMain();
		System.setProperty("voice.heard", "讲个笑话");
		show(Robolectric.buildActivity(WidgetDialogActivity.class));
		settle(60);
		assertTrue(screen() instanceof MainActivity);
		assertTrue(shown(), shown().contains("讲个笑话"));
	}
}
