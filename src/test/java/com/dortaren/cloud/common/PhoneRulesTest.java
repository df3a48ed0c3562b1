/*
 * Calls PhoneFeatureUtil.handleResut with one operation code at a time and checks the device state
 * or stored setting that each code changes. Other tests cover the clear-screen command, the
 * number-to-name index built at start, contact photos, and matching a misheard name by pinyin.
 * Device state is read through the chat activity's own services, and the changed static settings
 * are restored in a finally block.
 */
package com.dortaren.cloud.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.common.voice.XunfeiTtsEntity;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.logic.Match;
import com.dortaren.cloud.match.PinyinMatcher;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.SettingActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The rules under the phone jobs: the operation codes, the device index, contact photos, the pinyin name match. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneRulesTest extends AppDriver {

	/**
	 * Set only by the first test; op passes it as the activity the operation acts on.
	 */
	private Activity assist;

	/**
	 * Puts the name in a map under "name" and runs the code on the main-looper handler; the return
	 * value is the operation's status.
	 */
	private int op(int code, String name) {
		HashMap<String, String> map = new HashMap<>();
		map.put("name", name);
		return PhoneFeatureUtil.handleResut(code, assist, new Handler(Looper.getMainLooper()), "", map);
	}

	/**
	 * Reads a value as stored in the cdSetting table, so a test can check what was saved as well
	 * as the static field.
	 */
	private String setting(String key) {
		return Database.getReadableDatabase(app()).sqlRead("cdSetting", key);
	}

	@Test
	public void eachOperationCodeActsOnTheDevice() {
		startMain();
		assist = ((VoiceApplication) app()).getAppManager().findActivity(AssistActivity.class);
		// Host adaptation: Robolectric keeps Wi-Fi, sound and data state per context, so they are read through the chat screen's
		WifiManager wifi = (WifiManager) assist.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) assist.getSystemService(Context.AUDIO_SERVICE);
		TelephonyManager phone = (TelephonyManager) assist.getSystemService(Context.TELEPHONY_SERVICE);
		// Bluetooth starts on so that code 191 has something to switch off.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Starting brightness of 100: code 201 raises it to 140 and code 202 brings it back to
		// 100.
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		// Starting volume of 5: code 203 raises it one step to 6 and code 204 lowers it back to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		assertEquals(1, op(193, null));
		assertFalse(wifi.isWifiEnabled());
		op(192, null);
		assertTrue(wifi.isWifiEnabled());
		op(191, null);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		op(190, null);
		// Code 190 does not turn Bluetooth on itself; it asks the user by starting
		// ACTION_REQUEST_ENABLE.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app()).getNextStartedActivity().getAction());
		op(201, null);
		assertEquals(140, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		op(202, null);
		assertEquals(100, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		op(203, null);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		op(204, null);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		op(209, null);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		op(211, null);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		op(212, null);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Mobile data starts on so that code 205 has something to close.
		phone.setDataEnabled(true);
		op(205, null);
		assertFalse("205 closes the network", phone.isDataEnabled());
		op(206, null);
		assertTrue("206 opens it", phone.isDataEnabled());
		op(103, null);
		// The static field and the stored value are joined into one string so both are checked in
		// one assertion.
		assertEquals("0|0", SettingParam.iVolnumOpen + "|" + setting("voice_read"));
		op(102, null);
		assertEquals("1|1", SettingParam.iVolnumOpen + "|" + setting("voice_read"));
		String[] before = { SettingParam.host_nickname, XunfeiTtsEntity.role, XunfeiTtsEntity.engine };
		int role = SettingParam.iVoiceTtsRole;
		try {
			op(241, "小明");
			assertEquals("小明|小明", SettingParam.host_nickname + "|" + setting("host_nickname"));
			// The spoken voice number "2" is accepted (return 1). The stored voice role and the
			// engine role are checked together in one string.
			assertEquals(1, op(251, "2"));
			assertEquals("1|3|" + VoiceUtil.strVoiceRoleName[2], setting("voice_role") + "|" + XunfeiTtsEntity.role);
			// A name given in words is not taken as a number; it returns 0.
			assertEquals(0, op(251, "第二个"));
			// A number equal to the list length is one past the last voice, so it is rejected and
			// role 3 stays.
			assertEquals(0, op(251, String.valueOf(VoiceUtil.strVoiceRoleName.length)));
			assertEquals("a voice past the list changes nothing", 3, SettingParam.iVoiceTtsRole);
		} finally {
			// the settings are statics, which outlive this test in Robolectric's reused sandbox
			SettingParam.host_nickname = before[0];
			XunfeiTtsEntity.role = before[1];
			XunfeiTtsEntity.engine = before[2];
			SettingParam.iVoiceTtsRole = role;
		}
		op(253, null);
		assertEquals("1|1", SettingParam.iTransType + "|" + setting("translate_mode"));
		op(254, null);
		assertEquals("0|0", SettingParam.iTransType + "|" + setting("translate_mode"));
		op(252, null);
		assertEquals(SettingActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		// These two codes are pinned only by their return values, -1 and 0.
		assertEquals(-1, op(198, null));
		assertEquals(0, op(160, null));
	}

	@Test
	public void clearingTheBubblesLeavesTheWelcome() {
		startMain();
		// The welcome text shown at start is captured so that clearing can be compared against it.
		String welcome = shown();
		ask("1加1");
		ask("清屏");
		assertEquals(welcome, shown());
	}

	@Test
	public void theDeviceIndexIsBuiltAtStartAndANumberFindsItsName() {
		contact("张三", "138 0000 0001");
		contact("李四", "+8613900000002");
		startMain();
		// Spaces and the +86 prefix are removed from the numbers, and each entry is written as
		// |name:number|.
		assertEquals("|张三:13800000001|李四:13900000002|", PhoneFeatureUtil.localAddressList);
		assertEquals("张三", Match.searchContactByNumber("13800000001"));
		// The overload that takes a context also finds a number given with +86.
		assertEquals("李四", Match.searchContactByNumber("+8613900000002", app()));
	}

	@Test
	public void aContactPhotoIsShownAndNoPhotoGivesTheDefault() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7×5 image, so a width of 7 proves the contact's own photo was used.
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues values = new ContentValues();
		values.put("display_name", "张三");
		values.put("data1", "13800000001");
		// The photo bytes go in the data15 column of the same row as the name and number.
		values.put("data15", png.toByteArray());
		app().getContentResolver().insert(Phone.CONTENT_URI, values);
		contact("李四", "13900000002");
		ImageView photo = new ImageView(app());
		PhoneFeatureUtil.getContactHeadView(app(), photo, "13800000001");
		assertEquals(7, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		PhoneFeatureUtil.getContactHeadView(app(), photo, "13900000002");
		// The second contact has no photo, so the image is the default one and its width is not 7.
		assertNotEquals(7, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aMisheardNameIsMatchedByItsPinyin() {
		// The whole name becomes lowercase pinyin with no separators.
		assertEquals("zhangsan", PinyinUtil.toPinyin(app(), "张三"));
		ArrayList<HashMap<String, String>> book = new ArrayList<>();
		for (String name : new String[] { "李四", "张三", "王五" }) {
			HashMap<String, String> contact = new HashMap<>();
			contact.put("contactname", name);
			// Each contact gets a different number, ending in 0, 1 or 2 from the book's size so
			// far.
			contact.put("phone", "1380000000" + book.size());
			contact.put("type", "1");
			contact.put("pinyinContactName", PinyinUtil.toPinyin(app(), name));
			// Each character's own pinyin is stored under its index, "0", "1" and so on, next to
			// the full pinyin.
			for (int i = 0; i < name.length(); i++) {
				contact.put(String.valueOf(i), PinyinUtil.toPinyin(app(), name.substring(i, i + 1)));
			}
			book.add(contact);
		}
		// Only the contact whose pinyin matches the misheard name is returned.
		ArrayList<?> found = PinyinMatcher.matchContacts(app(), "章珊", book);
		assertEquals(1, found.size());
		assertEquals("张三", ((HashMap<?, ?>) found.get(0)).get("contactname"));
	}
}
