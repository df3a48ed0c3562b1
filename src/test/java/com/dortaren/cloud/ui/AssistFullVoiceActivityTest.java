package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.wakeup.WakeUpmanager;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** The car (full-voice) mode screen, entered from the launcher shortcut. */
public class AssistFullVoiceActivityTest extends AppDriver {

	private static String wakeUpLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WakeUpmanager.TAG)) {
			log.append(item.msg).append('|');
		}
		return log.toString();
	}

	/** Host adaptation: the next test is a new process, which starts with the settings' defaults (car mode changed these). */
	@After
	public void settingsOfANewProcess() {
		SettingParam.iVolnumOpen = 1;
		SettingParam.iVoiceTtsType = 1;
	}

	@Test
	public void carModeKeepsTheScreenOnReadsAloudListensByMicAndRestoresOnExit() throws Exception {
		for (int i = 0; i < 300 && VoiceApplication.cancelVoiceID == 0; i++) {
			Thread.sleep(10); // the start's settings read (background) is done: the user had read-aloud off
		}
		SettingParam.iVolnumOpen = 0;
		AssistFullVoiceActivity car = (AssistFullVoiceActivity) startCarMode();
		PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screenOn.isHeld());
		assertEquals(1, SettingParam.iVolnumOpen);
		assertTrue(shown(), shown().contains("车载模式下，不必点击话筒按钮，只需讲出口令\"光年一号\""));
		// the wake word runs through the offline Baidu engine, whose licence check refuses: reported, tried again
		assertTrue(wakeUpLog(), wakeUpLog().contains("wake up error: 7"));

		System.setProperty("voice.heard", "3加4");
		pressMic();
		assertFalse(car.mWakeUpmanager.isWakeUp()); // off while the mic listens
		ShadowLog.clear();
		settle();
		assertTrue(shown(), shown().contains("3加4\n3加4等于7\n"));
		assertTrue(ShadowLog.getLogsForTag("BaiduOfflineTTS").stream().anyMatch(l -> l.msg.equals("speak: 3加4等于7")));
		assertTrue(wakeUpLog(), wakeUpLog().contains("wake up error: 7")); // listening for the wake word again
		List<BaseBubbleEntity> bubbles = car.listBubble;
		View question = bubbles.get(bubbles.size() - 2).getConvertView();
		assertEquals(View.GONE, question.findViewById(R.id.iv_bubble_edit_hint).getVisibility());
		assertFalse(bubbles.get(bubbles.size() - 1).getConvertView().findViewById(R.id.ll_bubble_content).isClickable());

		root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AudioPlayTask sound = ReflectionHelpers.getField(((VoiceApplication) app()).myMediaPlayer, "audioTask");
		assertEquals(R.raw.exit_confirm, sound.getTask().getResID());
		settle();
		assertTrue(shown(), shown().contains("-- dialog:"));
		click("btn_submit");
		assertTrue(car.isDestroyed());
		assertFalse(EventBus.getDefault().isRegistered(bubbles.get(0))); // the top bubble lets the closed screen go
		assertFalse(screenOn.isHeld());
		assertEquals(0, SettingParam.iVolnumOpen);
		assertEquals("0", Database.getReadableDatabase(app()).sqlRead("cdSetting", "voice_read"));
		assertFalse(SharedPrefUtils.readBooleanFromSharedPref(app(), "isFullVoiceMode", true));
	}
}
