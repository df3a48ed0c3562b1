/*
 * Drives the memo feature through the app's screens and checks the result in Robolectric's alarm
 * queue and in the memo list that AlarmUtil stores. Memos are made either by asking the assistant
 * or by writing them directly with store, which first waits for the startup thread to finish with
 * the database. alarmFor finds a memo's alarm by matching the memo content against the action of
 * the alarm's pending intent. The queue is shared by every AlarmManager and emptied before each
 * test, so a test sees only the alarms it set itself. Expected times come from today and next,
 * which build them from the local calendar on a whole minute.
 */
package com.dortaren.cloud.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.data.SettingParam;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Memos: set by asking, listed and edited, ringing, kept over a restart, noted when due. */
public class MemoTest extends AppDriver {

	/**
	 * Both values are in milliseconds: MINUTE is 60,000 and DAY is 1440 × 60,000 = 86,400,000.
	 */
	private static final long MINUTE = 60000L, DAY = 1440 * MINUTE;

	@Before
	public void noAlarms() {
		// The shared queue is static, so it outlives the previous test; without this, alarmFor
		// could return an alarm left over from that test.
		ShadowDeviceAlarmManager.clear();
	}

	@Test
	public void askingSetsAMemo() throws Exception {
		startMain();
		ask("明天早上八点提醒我开会");
		// Tomorrow at 08:00:00.000. If it is now Monday 14:05, the expected time is Tuesday 08:00.
		long eight = today(8, 0) + DAY;
		// The confirmation bubble shows the content, then a line break, then the trigger time in
		// AlarmUtil.format.
		assertTrue(shown().contains("开会\n" + AlarmUtil.format.format(eight)));
		assertEquals(AlarmManager.RTC_WAKEUP, alarmFor("开会").getType());
		assertEquals(eight, alarmFor("开会").getTriggerAtMs());

		ask("明天早上八点提醒我写报告");
		// A second memo at the same minute brings up a warning and lists the other memo in
		// lv_nearby.
		assertTrue(shown().contains("同一时间有其他备忘"));
		ListView row = (ListView) find("lv_nearby");
		// Tapping the first nearby row opens the memo list, which must now hold both memos.
		row.performItemClick(row.getChildAt(0), 0, 0);
		settle();
		assertTrue(screen() instanceof AlarmManagerActivity);
		assertTrue(shown().contains("写报告\n2") && shown().contains("开会\n2"));
	}

	@Test
	public void weeklyAndMonthlyMemosStartOnTheirDay() {
		startMain();
		ask("每周一早上八点提醒我开会");
		// next(DAY_OF_WEEK, MONDAY, 8) gives the first Monday at 08:00 after now; at 07:00 on a
		// Monday that is today, at 09:00 it is a week later.
		assertEquals(next(Calendar.DAY_OF_WEEK, Calendar.MONDAY, 8), alarmFor("开会").getTriggerAtMs());
		assertEquals(7 * DAY, alarmFor("开会").getIntervalMs());
		ask("每个月十五号九点提醒我交房租");
		assertEquals(next(Calendar.DATE, 15, 9), alarmFor("交房租").getTriggerAtMs());
		// A monthly memo repeats every fixed 30 days, not on the same date each month;
		// repeatIntervalPerType pins the same table.
		assertEquals(30 * DAY, alarmFor("交房租").getIntervalMs());
	}

	@Test
	public void memoListEditsAndDeletes() throws Exception {
		startMain();
		// a time in seconds from now and a content with a space: delete must cancel what was set
		ask("十分钟后提醒我写 报告");
		ask("明天早上八点提醒我开会");
		// The tab and the grid item open the memo list, lv_alarm_setting.
		click("text3");
		clickItem("gv_list", 2);
		ListView list = (ListView) find("lv_alarm_setting");
		assertEquals(2, list.getCount());
		// The alarm is found under the content without its space, so the space is not part of the
		// stored action.
		assertEquals(AlarmManager.RTC_WAKEUP, alarmFor("写报告").getType());

		clickItem("lv_alarm_setting", 1); // 写报告 → 删除
		// Item 1 of the dialog deletes. The alarm must leave the queue, so deleting must cancel
		// the same pending intent that asking set.
		clickItem("select_dialog_listview", 1);
		assertNull(alarmFor("写报告"));
		// A long click brings up the same dialog as the click used above.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		clickItem("select_dialog_listview", 0); // 开会 → 编辑
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 2);
		((DatePicker) find("item_alarmanager_date")).updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH),
				later.get(Calendar.DAY_OF_MONTH));
		((TimePicker) find("item_alarmanager_time")).setHour(9);
		((TimePicker) find("item_alarmanager_time")).setMinute(30);
		click("item_alarmanager_ok");
		// Editing replaces the alarm instead of adding one, so one alarm is left.
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
		assertEquals(today(9, 30) + 2 * DAY, alarmFor("开会").getTriggerAtMs());
		// Only the first 16 characters of the formatted time are compared with what the list
		// shows.
		assertTrue(shown().contains("开会\n" + AlarmUtil.format.format(today(9, 30) + 2 * DAY).substring(0, 16)));

		clickItem("lv_alarm_setting", 0);
		clickItem("select_dialog_listview", 1);
		assertNull(alarmFor("开会"));
		assertTrue(shown().contains(app().getString(R.string.AlarmManagerActivity_nomemo)));
	}

	@Test
	public void memoRingsSnoozesAndIsDismissed() {
		startMain();
		ask("十分钟后提醒我开会");
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 5 so the test can see ringing raise it to the maximum and each
		// dismissal put it back to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Firing delivers the pending intent; after settling, the ringing AlarmActivity is the
		// current screen.
		fire(alarmFor("开会"));
		AlarmActivity ring = (AlarmActivity) screen();
		assertTrue(shown().contains("-- dialog:\n备忘提醒\n开会"));
		assertTrue(ring.mediaPlayer.isPlaying() && ring.mediaPlayer.isLooping());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The clock is read just before snoozing. The new trigger must be five minutes later,
		// within 2 seconds.
		long now = System.currentTimeMillis();
		click("alarm_dialog_delay");
		assertFalse(ring.mediaPlayer.isPlaying());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		long snooze = alarmFor("开会").getTriggerAtMs();
		assertTrue(Math.abs(snooze - now - 5 * MINUTE) < 2000);
		assertEquals(AlarmUtil.getLongDateFromString(AlarmUtil.getAlarm(app()).get(0).getTime()), snooze); // as the list cancels it

		fire(alarmFor("开会"));
		ring = (AlarmActivity) screen();
		// Dismissing stops the sound, restores the volume and leaves no alarm, so a one-time memo
		// is not armed again.
		click("alarm_dialog_know");
		assertTrue(ring.isFinishing());
		assertFalse(ring.mediaPlayer.isPlaying());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(alarmFor("开会"));
	}

	@Test
	public void memosAreScheduledAgainAfterARestart() throws Exception {
		startMain();
		ask("每天七点叫我起床");
		ask("明天早上八点提醒我开会");
		ShadowDeviceAlarmManager.clear(); // the device restarts: its alarms are gone, the stored memos stay
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
		// The daily 07:00 memo is due today if 07:00 is still ahead, otherwise tomorrow. At 06:30
		// it is today; at 07:00 exactly it is tomorrow, because the test is a strict >.
		long seven = today(7, 0) > System.currentTimeMillis() ? today(7, 0) : today(7, 0) + DAY;
		assertEquals(seven, alarmFor("起床").getTriggerAtMs());
		assertEquals(DAY, alarmFor("起床").getIntervalMs());
		assertEquals(today(8, 0) + DAY, alarmFor("开会").getTriggerAtMs());
		// An interval of 0 means a one-time alarm, while the daily memo keeps its interval of one
		// DAY.
		assertEquals(0, alarmFor("开会").getIntervalMs());
	}

	@Test
	public void assistantNotesAMemoDueSoon() throws Exception {
		// memos set in an earlier run, by a user who has used the app before; the list shows the one due soon last
		store(System.currentTimeMillis() + 10 * MINUTE, 0, "开会");
		// Six more memos fall 1 to 6 days ahead, so the list holds seven memos, indexes 0 to 6.
		for (int day = 1; day <= 6; day++) {
			store(System.currentTimeMillis() + day * DAY, 0, "写报告" + day);
		}
		// The flag is set both in the stored preference and in the static field the app reads.
		SharedPrefUtils.writeBooleanSharedPref(app(), "isFirstUse", false);
		SettingParam.isFirstUse = false;
		startMain();
		TextView first = (TextView) find("tv_bubble_content");
		assertTrue(first.getText().toString().startsWith("亲爱的，9分钟以后有一个备忘"));
		new Instrumentation().setInTouchMode(true); // host: the user touches the link; Robolectric's windows start out of touch mode
		((Spanned) first.getText()).getSpans(0, first.length(), ClickableSpan.class)[0].onClick(first);
		settle();
		ListView list = (ListView) find("lv_alarm_setting");
		// Tapping the link scrolls the list off its top so that the last row, index 6, is in view.
		assertTrue(list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() == 6);
	}

	@Test
	public void repeatIntervalPerType() {
		// The array index is the type code passed as a string: once, daily, weekly, a 30-day
		// month, a 365-day year, hourly, each minute, and every 1000 ms.
		long[] interval = { 0, DAY, 7 * DAY, 30 * DAY, 365 * DAY, 60 * MINUTE, MINUTE, 1000 };
		for (int type = 0; type < interval.length; type++) {
			assertEquals(interval[type], AlarmUtil.getRepeatDelayTime(String.valueOf(type)));
		}
	}

	@Test
	public void nearestMemoIsTheClosestFutureOne() throws Exception {
		long now = System.currentTimeMillis();
		store(now + 20 * MINUTE, 0, "远");
		store(now + 10 * MINUTE, 0, "近");
		// A memo that is already past must not count as nearest.
		store(now - MINUTE, 0, "过");
		// Within a 30-minute window, the 10-minute memo beats the 20-minute one.
		Map<String, String> nearest = AlarmUtil.getNearestAlarm(app(), 30 * MINUTE);
		assertEquals("近", nearest.get("title"));
		// The position is the memo's place in the stored order: second of three, counting from 0.
		assertEquals("1", nearest.get("pos"));
		// Nothing falls within 5 minutes, so the result is null rather than an empty map.
		assertNull(AlarmUtil.getNearestAlarm(app(), 5 * MINUTE));
	}

	@Test
	public void clearingExpiredKeepsRepeatingAndFutureMemos() throws Exception {
		long now = System.currentTimeMillis();
		startMain();
		store(now - DAY, 0, "过期");
		store(now - DAY, 1, "每天");
		store(now + DAY, 0, "明天");
		click("menu_settings");
		// The settings list is in a popup window, not in the activity's view tree, so it is looked
		// up through every window root.
		ListView menu = (ListView) popup(R.id.lv_assist_setting_list);
		menu.performItemClick(null, 1, 1);
		settle();
		// The Menu.FIRST item clears expired memos. An overdue daily memo stays because it
		// repeats; only the past one-time memo goes.
		shadowOf(screen()).clickMenuItem(Menu.FIRST);
		settle();
		assertTrue(shown().contains("每天") && shown().contains("明天") && !shown().contains("过期"));
		// Pressing it a second time finds nothing to clear and shows a toast instead.
		shadowOf(screen()).clickMenuItem(Menu.FIRST);
		assertTrue(shown().contains("-- toast: " + app().getString(R.string.AlarmManagerActivity_noovertimememo)));
	}

	@Test
	public void restartMovesAnOverdueRepeatingMemoOneInterval() throws Exception {
		// One day ago, cut down to a whole second, because yesterday + DAY is later compared
		// exactly with a time stored as text.
		long yesterday = (System.currentTimeMillis() / 1000 - 86400) * 1000;
		store(yesterday, 1, "每天");
		store(yesterday, 0, "一次");
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
		// The overdue daily memo is moved forward by one interval only, to yesterday + DAY, which
		// is now cut down to the second.
		assertEquals(yesterday + DAY, alarmFor("每天").getTriggerAtMs());
		assertEquals(AlarmUtil.format.format(yesterday + DAY), AlarmUtil.getAlarm(app()).get(1).getTime());
		assertNull(alarmFor("一次"));
		// The overdue one-time memo gets no alarm and keeps its stored time.
		assertEquals(AlarmUtil.format.format(yesterday), AlarmUtil.getAlarm(app()).get(0).getTime());
	}

	private AlarmManager alarms() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	/** The scheduled alarm whose action is this memo's content, or null. */
	private ScheduledAlarm alarmFor(String content) {
		// Returns the first queued alarm whose saved intent action equals the content, or null if
		// none matches.
		for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
			if (content.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	private void fire(ScheduledAlarm alarm) {
		shadowOf(alarms()).fireAlarm(alarm);
		// Settling lets the activity that the alarm starts come up before the caller asserts.
		settle();
	}

	private View popup(int id) {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		// Dialogs and popups each have their own root view, so each root is searched in turn, with
		// null when none has the id.
		for (String name : windows.getViewRootNames()) {
			View found = windows.getRootView(name).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A memo stored as the app stores it, once the start's background thread is done with the database. */
	private void store(long time, int type, String content) throws InterruptedException {
		// Waits at most 300 × 10 ms = 3 s for cancelVoiceID to become nonzero; after that it
		// writes anyway.
		for (int i = 0; i < 300 && VoiceApplication.cancelVoiceID == 0; i++) {
			Thread.sleep(10);
		}
		AlarmUtil.addAlarm(app(), AlarmUtil.format.format(time), content, type);
	}

	/** The first time at this hour after now on a day whose field (Calendar.DAY_OF_WEEK, DATE) has this value. */
	private static long next(int field, int value, int hour) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(today(hour, 0));
		// Steps one day at a time from today at that hour until the field matches and the time is
		// ahead. Asked for Monday at 8 on a Monday at 09:00, it passes today and stops a week
		// later.
		while (c.get(field) != value || c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DATE, 1);
		}
		return c.getTimeInMillis();
	}

	private static long today(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Seconds and milliseconds are zeroed, so the result can equal a trigger that the app sets
		// on the minute.
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
