/*
 * Drives the sign-in screen through three flows, seeding and reading accounts through Assistnew
 * commands. The first is e-mail registration with its input checks, then profile editing, logging
 * out, password recovery and logging back in. The second signs in with the Weibo button and then
 * shares from the teach menu. The third is QQ sign-in, first cancelled and then completed. Results
 * are read from toasts, from the account map Assistnew keeps, and from the static UserParam
 * fields.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.data.UserParam;
import com.tencent.tauth.Tencent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Assistnew;
import standin.QqOpenApi;

public class LoginOrRegisActivityTest extends AppDriver {

	/**
	 * Resetting the recorded toasts first means the returned text can only come from this click,
	 * or is empty when it raised none.
	 */
	private String toastAfter(String button) {
		ShadowToast.reset();
		click(button);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The name is set directly on the activity's contentView and confirmed with the dialog's
	 * positive button. settle lets the resulting toast or update finish before the caller checks
	 * it.
	 */
	private void nickname(String name) {
		click("rel_nickname");
		((MyInfoEditActivity) screen()).contentView.setText(name);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Register by e-mail (checked first), edit the profile (nickname at most 16 wide, a system portrait, gender, province and city), log out, get the password mailed, log in again. */
	@Test
	public void registerEditProfileLogOutAndLogIn() {
		// Registers an account up front so that registering the same name later hits the
		// duplicate-name toast.
		Assistnew.command("[target=assistnew][action=regist][accountname=amy@example.com][accountpswd=secret2]");
		startMain();
		click("text3");
		clickItem("gv_list", 1);
		click("btn_loginorRegis");
		// The name has no "@", so the format check fires before the duplicate and password checks.
		type("ed_username", "tom.example.com");
		type("ed_password", "secret1");
		assertEquals("邮箱格式不正确", toastAfter("btn_register"));
		type("ed_username", "amy@example.com");
		assertEquals("您输入的帐户名称已经存在，请调整！  ^_^", toastAfter("btn_register"));
		type("ed_username", "tom@example.com");
		// Five characters, one short of the six the toast asks for.
		type("ed_password", "12345");
		assertEquals("密码至少6位", toastAfter("btn_register"));
		type("ed_password", "secret1");
		click("btn_register");
		assertTrue(screen() instanceof MyInfoEditActivity);

		// Nine CJK characters count 18 wide, over the 16 limit. The next name, "一二三四五六七a", counts
		// 7 × 2 + 1 = 15 and is accepted.
		nickname("一二三四五六七八九");
		assertEquals("昵称不能超过8个汉字（16个字母）", ShadowToast.getTextOfLatestToast());
		nickname("一二三四五六七a");
		click("rel_photo_user");
		clickItem("select_dialog_listview", 0);
		// The third system picture (index 2) is stored as portrait_sys_3, one past its index.
		clickItem("gv_show_head_portrait", 2);
		click("rb_female");
		click("rl_province");
		clickItem("select_dialog_listview", 8);
		click("rl_city");
		clickItem("select_dialog_listview", 1);
		// The city text is read before saving because the picked entry depends on the province
		// list, so the check compares against whatever was shown.
		String city = ((TextView) find("tv_city")).getText().toString();
		assertEquals("资料更新成功！", toastAfter("iv_account_info_save"));
		assertEquals("一二三四五六七a", Assistnew.accounts().get("tom@example.com").get("nickname"));
		Map<String, Object> account = Assistnew.accounts().get("tom@example.com");
		assertEquals("portrait_sys_3", account.get("portrait"));
		// Choosing rb_female is stored as gender 2.
		assertEquals(2, account.get("gender"));
		assertTrue(!city.isEmpty() && city.equals(account.get("location")));

		click("ib_unregist");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(screen() instanceof LoginOrRegisActivity && !UserParam.isAccountLogin);
		type("ed_username", "tom@example.com");
		// Recovering the password needs only the account name in ed_username.
		assertEquals("密码已发送到您的邮箱，请查收", toastAfter("tv_find_password"));
		type("ed_password", "secret2");
		// This password belongs to the other registered account, so it must be refused here.
		assertEquals("帐户名或密码错误，请重试！", toastAfter("btn_login"));
		type("ed_password", "secret1");
		assertEquals("恭喜您，帐户登录成功！", toastAfter("btn_login"));
		assertTrue(UserParam.isAccountLogin && "一二三四五六七a".equals(UserParam.strNickName));
	}

	/** Weibo sign-in (the SDK stand-in completes) registers the Weibo account; the teach menu then offers 分享, which posts to Weibo. */
	@Test
	public void weiboSignInAndShareFromTheTeachMenu() {
		Assistnew.command("[target=assistnew][action=addknowledge][accountname=amy@example.com][question=你好][answer=你好呀朋友]");
		startMain();
		click("text2");
		click("btn_turnto_teach");
		click("btn_sina");
		// Sign-in completes within the click. It leaves an account name ending in "@weibo.com"
		// that must also be registered on the back end.
		assertTrue(UserParam.isAccountLogin && UserParam.strAccountName.endsWith("@weibo.com"));
		assertTrue(Assistnew.accounts().containsKey(UserParam.strAccountName));
		clickItem("lv_new", 1);
		assertTrue(shown().contains("-- dialog:\n功能选项\n分享\n调教\n"));
		clickItem("select_dialog_listview", 0);
		// A non-empty last-send time in the preferences shows that the share went out.
		assertTrue(PrefsUtil.getPrefString(app(), "lastsendsinaweibotime").length() > 0);
	}

	/** QQ sign-in: cancelled, it signs nobody in; completed, the profile from the QQ Open API registers the QQ account and logs in. */
	@Test
	public void qqSignInRegistersAndLogsIn() {
		startMain();
		click("text3");
		clickItem("gv_list", 1);
		// The property makes the sign-in report a cancel. It is cleared right after the click so
		// that the second attempt takes the normal path.
		System.setProperty("share.result", "cancel");
		click("btn_qq_login");
		System.clearProperty("share.result");
		assertTrue(screen() instanceof LoginOrRegisActivity && !UserParam.isAccountLogin);
		click("btn_qq_login");
		// Completion arrives asynchronously, so the loop settles up to 30 times, five steps each,
		// and stops as soon as the login flag is set.
		for (int i = 0; i < 30 && !UserParam.isAccountLogin; i++) {
			settle(5);
		}
		// The QQ account name is the open id with "@qq.com" appended.
		String account = Tencent.OPEN_ID + "@qq.com";
		assertTrue(UserParam.isAccountLogin && account.equals(UserParam.strAccountName));
		assertEquals("QQ用户0001", Assistnew.accounts().get(account).get("nickname"));
		assertTrue(QqOpenApi.users().get(Tencent.OPEN_ID).idols.contains("demo_account"));
	}
}
