/*
 * Exercises calling and messaging a contact from the main screen. handed collects the intents the
 * app starts, and onlyRecord reads the statistics database's behaviour rows. A single match starts
 * a countdown in ll_bottom, which confirm, cancel or a mic press ends. Several matches wait for a
 * tapped row. Messages are split into SMS parts and stored, and a failure result shows a toast.
 * askUntilCountdown steps the main looper one task at a time, so the countdown is caught before it
 * dials.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.common.statistic.db.StatisticDBDao;
import com.dortaren.cloud.common.statistic.entity.PhoneBehaviorEntity;
import com.dortaren.cloud.common.statistic.phone.StatisticPhoneDateUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowSystemClock;

/** Calling a contact (the countdown dial, confirm, cancel, the mic press, the statistics row) and sending a message. */
// Host adaptation: native graphics, so BitmapFactory.decodeStream(null) returns null for a contact without a photo, as on a device.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneJobsTest extends AppDriver {

	@Test
	public void aSureMatchAskedByVoiceIsDialledAfterItsCountdownAndRecorded() {
		contact("张三", "13800000001");
		startMain();
		say("打电话给张三");
		// The answer shows the spoken words, the calling line, then the name and number, each on
		// its own line.
		assertTrue(shown(), shown().contains("打电话给张三\n正在呼叫张三\n张三\n13800000001"));
		assertEquals(1, handed.size());
		assertEquals(Intent.ACTION_CALL, handed.get(0).getAction());
		assertEquals("tel:13800000001", handed.get(0).getDataString());
		PhoneBehaviorEntity row = onlyRecord();
		// The fields are joined by | so that one assertion shows every mismatch: app id,
		// recognised name, call success 1, contact name and online flag.
		assertEquals("10011|张三|1|张三|1", row.getAppID() + "|" + row.getRecordnized_name() + "|" + row.getIs_call_out_sussess()
				+ "|" + row.getContact_name() + "|" + row.getOnline());
	}

	@Test
	public void cancelStopsTheCountdownAndRecordsTheContactNotCalled() {
		startMain();
		askUntilCountdown("打电话给李四");
		click("btn_cancel");
		// Cancel hands no call intent and hides the countdown bar, yet the row still records the
		// contact with success 0.
		assertEquals(0, handed.size());
		assertEquals(View.GONE, find("ll_bottom").getVisibility());
		PhoneBehaviorEntity row = onlyRecord();
		assertEquals("李四|0", row.getContact_name() + "|" + row.getIs_call_out_sussess());
	}

	@Test
	public void confirmDialsAtOnceAndOnlyOnce() {
		startMain();
		askUntilCountdown("打电话给李四");
		click("btn_confirm");
		settle();
		assertEquals(1, handed.size());
		assertEquals("tel:13900000002", handed.get(0).getDataString());
	}

	@Test
	public void aMicPressCancelsTheCountdownAndATapThenDialsAndIsRemembered() {
		startMain();
		askUntilCountdown("打电话给王五");
		pressMic();
		// settle(80) runs well past the countdown, so a call it had not stopped would show up in
		// handed.
		settle(80);
		assertEquals(0, handed.size());
		tapRow(0);
		assertEquals("tel:13700000003", handed.get(0).getDataString());
		// A call made from a tapped row is remembered as the last called contact.
		assertEquals("王五", StatisticPhoneDateUtil.lastCalledRecord(app()).getName());
	}

	@Test
	public void severalMatchesAreListedAndNoneIsDialledUntilTapped() {
		startMain();
		ask("打电话给张");
		assertTrue(shown(), shown().contains("找到2个联系人，要打给谁？\n张三\n13800000001\n张三丰\n13800000009"));
		assertEquals(0, handed.size());
		tapRow(1);
		assertEquals("tel:13800000009", handed.get(0).getDataString());
	}

	@Test
	public void aLongMessageIsSentInPartsStoredAndItsFailureReported() throws Exception {
		String text = "今天晚上七点在公司楼下的那家饭馆一起吃饭，记得带上上次借的那本书，还有别忘了叫上小王和小李，我们先到先点菜，不见不散啊，要是路上堵车就给我回个电话";
		startMain();
		ask("给张三发短信说" + text);
		assertTrue(shown(), shown().contains("张三\n[edit] " + text + "\n发送\n取消") && !shown().contains("请输入想发送的内容"));
		click("btn_send");
		TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13800000001", sms.getDestinationAddress());
		// The text is longer than one message, so it goes in two parts that join back into the
		// text.
		assertEquals(2, sms.getParts().size());
		assertEquals(text, String.join("", sms.getParts()));
		// The first insert is the stored copy, with type 2, the sent type of the SMS provider.
		ContentValues stored = shadowOf(app().getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals("13800000001|" + text + "|2", stored.get("address") + "|" + stored.get("body") + "|" + stored.get("type"));
		// Firing the first part's sent intent with a generic failure code reports a failed send,
		// and the app's toast must then end the screen text.
		sms.getSentIntents().get(0).send(app(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		settle();
		assertTrue(shown(), shown().endsWith("-- toast: 短信发送失败\n"));
	}

	@Test
	public void aDictatedMessageIsSentByVoice() {
		startMain();
		ask("给李四发短信");
		say("明天见");
		assertTrue(shown(), shown().contains("李四\n[edit] 明天见\n发送\n取消"));
		say("发送");
		assertEquals("13900000002", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void oneOfSeveralIsPickedForAMessageAndCancelSendsNothing() {
		startMain();
		ask("给张发短信");
		assertTrue(shown(), shown().contains("找到了多个联系人，请选择要发短信的人\n张三\n13800000001\n张三丰\n13800000009"));
		tapRow(1);
		assertTrue(shown(), shown().contains("13800000001\n张三丰\n发送\n取消"));
		((EditText) find("et_content")).setText("收到");
		// btn_abolish drops the message, so nothing is sent; tapping the row again reopens the
		// editor for the real send.
		click("btn_abolish");
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
		tapRow(1);
		((EditText) find("et_content")).setText("收到");
		click("btn_send");
		assertEquals("13800000001", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	/** Sends the words and runs the app one task at a time until the countdown of the answer has begun. */
	private void askUntilCountdown(String words) {
		((EditText) find("et_text_input")).setText(words);
		find("btn_input_submit").performClick();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs up to 4000 steps and stops once ll_bottom exists and is visible. Checking before
		// every single task stops the countdown from running out and dialling unseen.
		for (int i = 0; i < 4000 && !(find("ll_bottom") != null && find("ll_bottom").getVisibility() == View.VISIBLE); i++) {
			// When idle, the clock and the thread both move 5 ms, so delayed messages and other
			// threads' work can come due. 4000 such steps allow about 20 s. Otherwise exactly one
			// queued task runs.
			if (main.isIdle()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(5));
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			} else {
				main.runOneTask();
			}
		}
		// The countdown must not have dialled by the time the caller takes over.
		assertEquals(0, handed.size());
	}

	/** Taps a row of the last contact list shown. */
	private void tapRow(int row) {
		ListView list = (ListView) find("lv_nearby");
		// The row view is taken from the visible children by index, so the row must be on screen;
		// its position and id are both the index.
		list.performItemClick(list.getChildAt(row), row, row);
		settle();
	}

	private PhoneBehaviorEntity onlyRecord() {
		// Fails unless exactly one statistics row exists, so a test calling this must make exactly
		// one call attempt.
		List<PhoneBehaviorEntity> rows = new StatisticDBDao(app()).getAllRecord();
		assertEquals(1, rows.size());
		return rows.get(0);
	}
}
