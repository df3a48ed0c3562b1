/*
 * Exercises the settings screen. Each choice (nickname, age range, gender, orientation,
 * translation and voice) is written to the local database and read back by Initializer on the next
 * start. Orientation is applied to every screen as it resumes. The portrait comes from the system
 * pictures or from a gallery crop. The nickname box enforces its length, punctuation and non-empty
 * rules. Helpers open the nickname dialog, read stored values straight from the Database, and type
 * the way a keyboard does.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.app.Initializer;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.data.db.Database;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppDriver {
	/**
	 * Opens a readable database for a single lookup and closes it in finally, so it is closed even
	 * if the read throws.
	 */
	private String stored(String table, String key) {
		Database db = Database.getReadableDatabase(app());
		try {
			return db.sqlRead(table, key);
		} finally {
			db.dbClose();
		}
	}

	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The nickname dialog's text box. */
	private EditText nicknameBox() {
		click("setting_rl_hostnickname");
		// The dialog's custom view holds the text box as its first child.
		return (EditText) ((android.view.ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
	}

	/** The row's arrow (its last view) leaves its value's text uncovered. */
	private boolean uncovered(String valueId) {
		View value = find(valueId);
		ViewGroup row = (ViewGroup) value.getParent();
		// The row's last child starts at or after the value's right edge exactly when the two
		// don't overlap.
		return row.getChildAt(row.getChildCount() - 1).getLeft() >= value.getRight();
	}

	/** Types as a keyboard does, one character at the cursor at a time. */
	private static void typeInto(EditText edit, String text) {
		// Inserting one character at a time at the cursor lets any input filter or watcher see the
		// text grow as typing would. The length and punctuation checks below rely on this.
		for (char c : text.toCharArray()) {
			edit.getText().insert(edit.getSelectionStart(), String.valueOf(c));
		}
	}

	@Test
	public void choicesAreStoredWhereTheAppReadsThemAndApplied() {
		startMain();
		// The menu key opens the settings from the main window.
		press(KeyEvent.KEYCODE_MENU);
		assertTrue(screen() instanceof SettingActivity);
		for (String value : new String[] { "tv_age_field", "setting_tv_curhostnickname", "setting_tv_voice_character_state", "tv_orientation_maker" }) {
			assertTrue(value, uncovered(value));
		}
		EditText name = nicknameBox();
		name.getText().clear();
		typeInto(name, "小明");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// Reopened, cleared and confirmed, the empty name is refused with a toast, and the dialog
		// has to be dismissed with its negative button.
		nicknameBox().getText().clear();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("称呼不能为空", ShadowToast.getTextOfLatestToast());
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		click("rl_age_field");
		// The third age entry is stored as iAgeField 2 and shown as "90后" in the summary checked
		// below.
		clickItem("select_dialog_listview", 2);
		click("rb_female");
		click("setting_rl_switch_orientation");
		// The second orientation entry forces landscape, stored as 1 and applied to this screen at
		// once.
		clickItem("select_dialog_listview", 1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen().getRequestedOrientation());
		click("setting_rl_auto_translate");
		clickItem("select_dialog_listview", 1);
		click("setting_rl_voice_character");
		clickItem("select_dialog_listview", 0);
		// Picking a voice speaks a sample sentence, which shows up in the log under the speech
		// engine's tag.
		assertTrue(ShadowLog.getLogsForTag("BaiduTTS").stream().anyMatch(l -> l.msg.contains("主人你好，我就用这个声音为你朗读吧")));
		assertTrue(shown(), shown().matches("(?s).*90后.*小明.*小宇.*强制横屏.*开启.*"));

		// the next start reads them back
		SettingParam.host_nickname = "";
		// Zeroing the statics first ensures that the values asserted after ensureInitialized can
		// only come from storage.
		SettingParam.iOritentation_config = SettingParam.iTransType = SettingParam.iVoiceTtsRole = UserParam.iAgeField = 0;
		UserParam.strUserGender = "0";
		Initializer.ensureInitialized(app());
		assertEquals("小明", SettingParam.host_nickname);
		assertEquals(1, SettingParam.iOritentation_config);
		assertEquals(1, SettingParam.iTransType);
		assertEquals(1, SettingParam.iVoiceTtsRole);
		assertEquals(2, UserParam.iAgeField);
		assertEquals("2", UserParam.strUserGender);

		// the assistant's settings command (252); every screen takes the orientation as it resumes
		press(KeyEvent.KEYCODE_BACK);
		ask("打开设置");
		assertTrue(screen() instanceof SettingActivity);
		// The orientation is still landscape on this new settings screen because screens take it
		// from the setting as they resume.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen().getRequestedOrientation());
		click("setting_rl_switch_orientation");
		clickItem("select_dialog_listview", 0);
		// Switching back writes "0" under cdSetting and returns the screen to portrait at once.
		assertEquals("0", stored("cdSetting", "oritentation_config"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen().getRequestedOrientation());
	}

	@Test
	public void portraitFromTheSystemPicturesOrTheGallery() throws Exception {
		startMain();
		click("menu_settings");
		// Reaches the settings through the first item of the popup menu instead of the menu key.
		// The list's id is looked up by name in the app's resources.
		ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(
				app().getResources().getIdentifier("lv_assist_setting_list", "id", app().getPackageName()));
		menu.performItemClick(null, 0, 0);
		settle();
		SettingActivity settings = (SettingActivity) screen();

		click("rel_photo_user");
		clickItem("select_dialog_listview", 0);
		clickItem("gv_show_head_portrait", 2);
		assertEquals("portrait_sys_3", stored("cdUserInfo", "portrait"));

		// the gallery crops into the file it is given
		click("rel_photo_user");
		clickItem("select_dialog_listview", 1);
		// The last handed intent is the gallery request, which names the file it must crop into.
		Intent gallery = handed.get(handed.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri output = gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 120 × 120 JPEG written to that path plays the cropped picture. RESULT_OK with its URI
		// must then store the file path as the portrait.
		try (FileOutputStream file = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(output));
		settle();
		assertEquals(output.getPath(), stored("cdUserInfo", "portrait"));

		click("rel_photo_user");
		clickItem("select_dialog_listview", 0);
		// Opening the system pictures and leaving by the title back button must not overwrite the
		// gallery portrait.
		click("iv_title_back");
		assertEquals("backing out of the pictures keeps the portrait", output.getPath(), stored("cdUserInfo", "portrait"));
	}

	@Test
	public void nicknameRules() {
		startMain();
		press(KeyEvent.KEYCODE_MENU);
		EditText name = nicknameBox();
		name.getText().clear();
		typeInto(name, "一二三四五六七八九");
		// The ninth character is dropped by the 8-character limit, which also raises its toast.
		assertEquals("at most 8 Chinese characters", "一二三四五六七八", name.getText().toString());
		assertEquals(app().getString(com.dortaren.cloud.R.string.MyInfoEditActivity_nickname_nomorethan_8_CHINA_charactors), ShadowToast.getTextOfLatestToast());
		name.getText().clear();
		typeInto(name, "小!");
		// The "!" is refused as punctuation, leaving only "小".
		assertEquals("小", name.getText().toString());
		assertEquals(app().getString(com.dortaren.cloud.R.string.SettingActivity_hostnickname_non_punctuation), ShadowToast.getTextOfLatestToast());
		// A name of only spaces counts as empty, so the stored nickname keeps its default.
		name.setText("  ");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(app().getString(com.dortaren.cloud.R.string.SettingActivity_hostnickname_not_null), ShadowToast.getTextOfLatestToast());
		assertEquals("主人", stored("cdSetting", "host_nickname"));
	}
}
