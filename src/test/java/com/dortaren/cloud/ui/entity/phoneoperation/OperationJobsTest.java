/*
 * Drives the assistant through typed requests and checks what each one does to the phone: Wi-Fi,
 * the battery reply, the read-aloud and translate flags in SettingParam, the chosen voice, the
 * quit prompt, and the intents for opening or removing an app. Each test calls startMain, then
 * ask, and checks the chat transcript from shown() and the intents recorded in handed, all from
 * AppDriver. In anAppAskedForIsOpened the calculator is put on the device by install before
 * startMain runs.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.ShadowDeviceBattery;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.ui.AssistActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** Operating the phone, and opening or removing an app, as asked. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperationJobsTest extends AppDriver {

	@Test
	public void wifiIsSwitchedOffWhenAsked() {
		startMain();
		ask("关闭wifi");
		// Host adaptation: Robolectric keeps Wi-Fi state per context's WifiManager, so it is read through the chat screen's
		assertFalse(((WifiManager) assist().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		// The transcript has to end with the request, the reply and the toast line, so endsWith
		// also proves that nothing came after the toast.
		assertTrue(shown(), shown().endsWith("关闭wifi\n好的，正在关闭WiFi\n-- toast: 正在关闭WiFi\n"));
	}

	@Test
	public void theBatteryLevelAskedForIsShown() {
		// The expected 74% equals 37 / 50 × 100, so the reply has to be worked out from both
		// numbers, not from 37 alone.
		ShadowDeviceBattery.battery = ShadowDeviceBattery.state(37, 50);
		startMain();
		ask("还有多少电");
		assertTrue(shown(), shown().contains("还有多少电\n当前电量是74%\n"));
	}

	@Test
	public void readAloudAndTranslateModeAreSwitchedWhenAsked() {
		startMain();
		ask("关闭朗读");
		ask("打开翻译模式");
		// Joining both flags checks them in one assertion: "0|1" is read-aloud off (iVolnumOpen 0)
		// and translate mode on (iTransType 1).
		assertEquals("0|1", SettingParam.iVolnumOpen + "|" + SettingParam.iTransType);
		assertTrue(shown(), shown().contains("关闭朗读\n好的，已关闭朗读\n打开翻译模式\n好的，已打开翻译模式\n"));
		ask("打开朗读");
		ask("关闭翻译模式");
		assertEquals("1|0", SettingParam.iVolnumOpen + "|" + SettingParam.iTransType);
	}

	@Test
	public void theVoiceAskedForByItsNumberIsTaken() {
		startMain();
		ask("换第三个声音");
		press(KeyEvent.KEYCODE_MENU);
		// Third voice is index 2 of the zero-based array; the name has to be in the transcript
		// after the menu key press.
		assertTrue(shown(), shown().contains(VoiceUtil.arrayVoiceRole_xunfei[2]));
	}

	@Test
	public void leavingTheAssistantAsksToQuit() {
		startMain();
		ask("流量用了多少");
		// An unrelated question first shows that the quit prompt does not come up for any request,
		// only for 退出.
		assertFalse(shown().contains("确定要退出吗？"));
		ask("退出");
		assertTrue(shown(), shown().contains("确定要退出吗？"));
	}

	@Test
	public void anAppAskedForIsOpened() {
		install("com.android.calculator2", "计算器");
		shadowOf(app().getPackageManager()).setApplicationIcon("com.android.calculator2", new ColorDrawable(Color.BLUE)); // not a bitmap, as an adaptive icon
		startMain();
		ask("打开计算器");
		assertTrue(shown(), shown().contains("正在为你打开计算器\n计算器\n"));
		assertEquals(1, handed.size());
		// The one intent sent has to name the activity that install registered, package plus
		// ".Main".
		assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Main"), handed.get(0).getComponent());
	}

	@Test
	public void severalAppsAreListedAndATapRemovesOne() {
		startMain();
		ask("卸载微");
		// The partial name 微 matches two apps, so both are listed and nothing is launched until
		// one is chosen.
		assertTrue(shown(), shown().contains("正在为你卸载微\n微信\n微博\n"));
		assertEquals(0, handed.size());
		ListView list = (ListView) find("lv_nearby");
		// Position 1 is the second row, 微博, so the delete intent must carry package
		// com.sina.weibo.
		list.performItemClick(list.getChildAt(1), 1, 1);
		settle();
		assertEquals(Intent.ACTION_DELETE, handed.get(0).getAction());
		assertEquals("package:com.sina.weibo", handed.get(0).getDataString());
	}

	/**
	 * Finds the running AssistActivity through the application's activity manager; the Wi-Fi test
	 * reads the WifiManager through it.
	 */
	static Activity assist() {
		return ((VoiceApplication) RuntimeEnvironment.getApplication()).getAppManager().findActivity(AssistActivity.class);
	}

	/** Puts an app with a launcher activity on the device. */
	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager packages = shadowOf(app().getPackageManager());
		packages.installPackage(info);
		// Gives the package one activity, pkg + ".Main", which anAppAskedForIsOpened expects as
		// the launched component.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		packages.addActivityIfNotPresent(main);
		// ACTION_MAIN with CATEGORY_LAUNCHER is the pair that launcher queries match, so the
		// activity is found as the app's entry point.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}
}
