/*
 * Checks WakeUpmanager's restart-after-error loop and how it handles wake words. The first test
 * counts the error codes logged under WakeUpmanager.TAG, before and after stopWakeUp. The second
 * calls a WakeUpListener directly and records each message its Handler receives.
 */
package com.dortaren.cloud.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class WakeUpTest extends AppDriver {

	/**
	 * Joins every logged message with the "wake up error: " prefix removed, each followed by a
	 * space; two refusals give "7 7 ".
	 */
	private static String errors() {
		StringBuilder codes = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WakeUpmanager.TAG)) {
			codes.append(item.msg.replace("wake up error: ", "")).append(' ');
		}
		return codes.toString();
	}

	/** The engine (the app's Baidu copy) runs up to its licence check, which refuses (7); listening restarts until stopped. */
	@Test
	public void wakeUpListensAgainAfterAnErrorUntilStopped() {
		startMain();
		WakeUpmanager wakeUp = new WakeUpmanager(screen(), new Handler());
		System.setProperty("voice.heard", "你好助手");
		wakeUp.startWakeUp();
		settle(25);
		String errors = errors();
		// Two or three code-7 errors within 25 settle steps show that listening restarted after
		// each refusal.
		assertTrue(errors, errors.matches("(7 ){2,3}"));
		wakeUp.stopWakeUp();
		settle(25);
		// The same string after stopping means no further error was logged, so the restarts ended.
		assertEquals(errors, errors());
		assertFalse(wakeUp.isWakeUp());
	}

	/** A word of wakeup.cfg stops listening and posts 2006: three fixed prompts, then one of wake_response. */
	@Test
	public void wakeWordPostsThePrompt() {
		startMain();
		final List<Object> prompts = new ArrayList<Object>();
		WakeUpmanager wakeUp = new WakeUpmanager(screen(), new Handler() {
			public void handleMessage(Message msg) {
				prompts.add(msg.what + " " + msg.obj);
			}
		});
		// WakeUpListener is an inner class, so it is created from this manager instance and posts
		// through its Handler.
		WakeUpmanager.WakeUpListener listener = wakeUp.new WakeUpListener();
		// A word not in wakeup.cfg; with four posts expected from four wake words, this one must
		// post nothing.
		listener.onWakeUp("随便说说");
		for (int i = 0; i < 4; i++) {
			listener.onWakeUp("小助小助");
		}
		settle(1);
		assertEquals(Arrays.asList("2006 " + app().getString(R.string.please_speak_first),
				"2006 " + app().getString(R.string.please_speak_second), "2006 " + app().getString(R.string.please_speak)),
				prompts.subList(0, 3));
		assertTrue(Arrays.asList(app().getResources().getStringArray(R.array.wake_response))
				.contains(prompts.get(3).toString().substring(5)));
		assertEquals(4, prompts.size());
	}
}
