package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.ParseNetRetUtil;
import com.dortaren.cloud.data.SettingParam;


import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppDriver {
	@After
	public void noUpdate() {
		// Clearing the property after each test keeps later tests from being offered an update.
		System.clearProperty("standin.update");
	}

	/** The red dot of the square's cell 关于虫洞. */
	private View aboutCellDot() {
		// The cell is found by its position in the square's grid, so it depends on the order of
		// the cells.
		return ((GridView) find("gv_list")).getChildAt(4).findViewById(R.id.iv_square_redpoint);
	}

	@Test
	public void startTipUpdateNoticeAndAbout() throws InterruptedException {
		System.setProperty("standin.update", "2|2.0版：识别更快");
		// a later start (once the settings are loaded): the first use's welcome gives way to the server's tip
		while (VoiceApplication.cancelVoiceID == 0) {
			Thread.sleep(10);
		}
		SettingParam.isFirstUse = false;
		startMain();
		assertTrue(shown(), shown().contains("你好，我是你的语音助手，按住话筒说出你想做的事吧"));
		assertTrue(shown(), shown().contains("-- dialog:\n新版本可用\n2.0版：识别更快"));
		// The negative button dismisses the notice without starting the update.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();

		click("text3");
		// text3 opens the square tab, where both red dots must be showing.
		assertTrue("the update's red dots on the square's tab and its cell 关于虫洞", find("iv_redpoint").isShown() && aboutCellDot().isShown());
		clickItem("gv_list", 4);
		assertTrue(screen() instanceof AboutActivity);
		assertTrue(shown(), shown().contains("示例语音助手 V1.0"));
		assertTrue("the red marker of the update", find("iv_redpoint").isShown());
		click("rl_new_version");
		// Opening the version row clears the About screen's marker and shows the update dialog
		// again.
		assertFalse(find("iv_redpoint").isShown());
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown(), update.isShowing() && shown().contains("2.0版：识别更快"));
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The first intent handed on opens the update link.
		assertEquals(SettingParam.strSoftUpdateUrl, handed.get(0).getDataString());

		click("rl_contectUs");
		// Item 3 of the contact list copies the account to the clipboard and shows a toast.
		clickItem("select_dialog_listview", 3);
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("exampleaccount", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("微信号已复制，打开微信搜索即可关注我们", ShadowToast.getTextOfLatestToast());
		click("tv_market");
		assertEquals(Intent.ACTION_VIEW, handed.get(1).getAction());
		screen().finish();
		settle();
		// Once the About screen has closed, both red dots are gone from the square.
		assertFalse(find("iv_redpoint").isShown() || aboutCellDot().isShown());
	}

	@Test
	public void checkingWithNoUpdateSaysThisIsTheNewest() {
		startMain();
		click("text3");
		clickItem("gv_list", 4);
		click("rl_new_version");
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void automaticUpdateNoticeAtMostOnceADay() {
		startMain();
		String update = "{\"responsecode\":0,\"starttip\":\"\",\"updateinfo\":{\"code\":2,\"msg\":\"新版本\"}}";
		int before = ShadowDialog.getShownDialogs().size();
		// An automatic check (last argument true) shows the notice only once a day: two calls give
		// one dialog.
		ParseNetRetUtil.parseSoftStart(screen(), null, update, true);
		ParseNetRetUtil.parseSoftStart(screen(), null, update, true);
		assertEquals("automatic: once today", before + 1, ShadowDialog.getShownDialogs().size());
		ParseNetRetUtil.parseSoftStart(screen(), null, update, false);
		assertEquals("asked for: always", before + 2, ShadowDialog.getShownDialogs().size());
		// With code 0, an asked-for check shows a toast instead of a dialog.
		ParseNetRetUtil.parseSoftStart(screen(), null, update.replace("\"code\":2", "\"code\":0"), false);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 2, ShadowDialog.getShownDialogs().size());
	}
}
