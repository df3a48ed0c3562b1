package com.dortaren.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.ui.SettingActivity;
import com.dortaren.cloud.ui.SquareActivity;
import com.dortaren.cloud.ui.Teach.TeachListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppDriver {

	/** The tabs page to the teach and square screens, the indicator's tab turns green; news lights the red dot. */
	@Test
	public void tabsPageTheScreens() {
		MainActivity main = startMain();
		assertTrue(shown().startsWith("助手\n调教\n广场\n"));
		click("text2");
		assertEquals(1, main.getTabController().pager.getCurrentItem());
		assertTrue(main.localActivityManager.getActivity("activity2") instanceof TeachListActivity);
		assertEquals(app().getResources().getColor(R.color.title_green), ((TextView) find("text2")).getCurrentTextColor());
		click("text3");
		assertTrue(main.getSquareActivity() instanceof SquareActivity);

		assertEquals(View.GONE, find("iv_redpoint").getVisibility());
		// new service answers, handed on as the knowledge push does
		VoiceApplication vApp = (VoiceApplication) app();
		vApp.dispatcher.setServices(new ArrayList<Object>(Arrays.asList("答")));
		vApp.dispatcher.notifyStop();
		assertEquals(View.VISIBLE, find("iv_redpoint").getVisibility());
	}

	/** Back asks to quit; the exit-sound box is saved; confirming closes every screen and so the program. */
	@Test
	public void backAsksToQuit() {
		MainActivity main = startMain();
		click("text3");
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(shown().contains("确定要退出吗？"));
		assertFalse(((CheckBox) find("cb_quitdialog_closevoice")).isChecked());
		click("ll_dialogquit_voice_switch");
		assertEquals("0", PreferenceStore.getInstance(app()).getString("cdSetting", "quit_voice"));
		click("btn_cancel");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		press(KeyEvent.KEYCODE_BACK);
		assertTrue(((CheckBox) find("cb_quitdialog_closevoice")).isChecked());
		Activity tab = main.localActivityManager.getActivity("activity1");
		click("btn_submit");
		assertTrue(main.isDestroyed() && tab.isFinishing());
		assertNull(screen());
		// the closed window's tabs and square screen leave the red-point dispatcher
		List<?> redPoints = ReflectionHelpers.getField(((VoiceApplication) app()).dispatcher, "startListeners");
		assertTrue(redPoints.toString(), redPoints.isEmpty());
	}

	/** A searchItem intent is asked in the assistant (an empty one clears it); Menu opens the settings. */
	@Test
	public void searchItemAsksAndMenuOpensSettings() {
		startMain();
		click("text3");
		UIHelper.searchItem(app(), "3加4");
		settle();
		assertTrue(shown(), shown().contains("3加4等于7"));
		UIHelper.searchItem(app(), "");
		settle();
		assertFalse(shown().contains("3加4"));

		press(KeyEvent.KEYCODE_MENU);
		assertTrue(screen() instanceof SettingActivity);
	}
}
