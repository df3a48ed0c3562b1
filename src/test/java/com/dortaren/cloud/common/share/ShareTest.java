/*
 * Registers three sharing apps, opens the teach chat's share dialog, picks the third entry, and
 * checks the intent handed to that app: ACTION_SEND with a non-empty text and a stream extra.
 */
package com.dortaren.cloud.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortaren.cloud.AppDriver;


import org.junit.Test;

public class ShareTest extends AppDriver {

	/** The teach chat's share button: a screenshot with a text, offered to WeChat, QQ and MMS; MMS gets both by intent. */
	@Test
	public void teachChatScreenshotGoesToTheChosenApp() {
		// Each target is registered under its package with the label that is expected in the
		// dialog.
		sharer("com.tencent.mm", "发送给朋友");
		sharer("com.tencent.mobileqq", "QQ");
		sharer("com.android.mms", "信息");
		startMain();
		click("text2");
		click("btn_turnto_teach");
		logIn("tom@example.com", "secret1");
		click("btn_turnto_teach");
		click("iv_share");
		assertTrue(shown(), shown().contains("-- dialog:\n分 享\n分享给好友\n分享到QQ好友或空间\n彩信分享\n"));
		// Index 2 is the third entry, the MMS share.
		clickItem("select_dialog_listview", 2);
		// The intent checked is the last one handed over, the one this click produced.
		Intent mms = handed.get(handed.size() - 1);
		assertEquals("com.android.mms", mms.getComponent().getPackageName());
		assertEquals(Intent.ACTION_SEND, mms.getAction());
		assertTrue(mms.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
		assertNotNull(mms.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
