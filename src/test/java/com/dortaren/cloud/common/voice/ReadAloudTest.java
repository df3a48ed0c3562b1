package com.dortaren.cloud.common.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Answers read aloud by TextReadManager and its engines. */
public class ReadAloudTest extends AppDriver {

	/** What the TTS engine was given to speak, in order. */
	private static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduTTS")) {
			texts.add(item.msg.substring(item.msg.indexOf(": ") + 2));
		}
		return texts;
	}

	private TextReadManager reader() {
		return ((VoiceApplication) app()).getVoiceManager();
	}

	@Test
	public void answerIsReadAloudUntilTheUserSpeaks() {
		startMain();
		ShadowLog.clear();
		type("et_text_input", "周末带着全家人一起去郊外哪个公园野餐比较合适");
		find("btn_input_submit").performClick();
		// caught while it is read: animations let the host's clock run on within a settle step
		for (int i = 0; i < 40 && spoken().isEmpty(); i++) {
			settle(1);
		}
		String answer = "我还不知道“周末带着全家人一起去郊外哪个公园野餐比较合适”该怎么回答，你可以去调教我哦";
		assertTrue(shown(), shown().contains(answer));
		assertEquals(Arrays.asList(answer), spoken());
		assertTrue(reader().isPlaying());
		long reading = SystemClock.uptimeMillis();
		pressMic();
		for (int i = 0; i < 40 && reader().isPlaying(); i++) {
			settle(1);
		}
		assertFalse(reader().isPlaying());
		// stopped, not read to its end (150 ms a character)
		assertTrue(SystemClock.uptimeMillis() - reading < 150 * answer.length());
	}

	/** Tapping an answer turns reading aloud off: later answers are only shown. */
	@Test
	public void tappingAnAnswerTurnsAutoReadOff() {
		startMain();
		ask("3加4");
		ViewGroup bubbles = (ViewGroup) find("ll_bubble");
		bubbles.getChildAt(bubbles.getChildCount() - 1).findViewById(R.id.ll_bubble_content).performClick();
		assertEquals("自动朗读已关闭", ShadowToast.getTextOfLatestToast());
		ShadowLog.clear();
		ask("5加6");
		assertTrue(shown(), shown().contains("5加6等于11"));
		assertEquals(0, spoken().size());
	}

	/** Texts over 100 characters go to the engine in pieces of 100; the listener hears one completion. */
	@Test
	public void longTextIsSpokenInPiecesOf100() {
		startMain();
		ShadowLog.clear();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 36; i++) {
			text.append("第").append(i % 10).append("句话。这里");
		}
		final List<String> events = new ArrayList<String>();
		reader().startReadText(text.toString(), new Listener(events));
		settle(400);
		List<String> pieces = spoken();
		assertEquals(3, pieces.size());
		assertEquals(text.substring(0, 100), pieces.get(0));
		assertEquals(text.substring(100, 200), pieces.get(1));
		assertEquals(text.substring(200), pieces.get(2));
		assertEquals("[create, start, start, start, complete]", events.toString());
		assertFalse(reader().isPlaying());
	}

	/** A tag posted on the bus stops only the reading with that tag; so does the pause broadcast with the ringer off. */
	@Test
	public void readingStopsByTagAndByThePauseBroadcast() {
		startMain();
		List<String> events = new ArrayList<String>();
		reader().startReadText("这是一段需要读上好几秒钟的文字，用来试停止", new Listener(events), "A");
		settle(5);
		EventBus.getDefault().post("B");
		assertTrue(reader().isPlaying());
		EventBus.getDefault().post("A");
		assertFalse(reader().isPlaying());
		assertEquals("[create, start, cancel]", events.toString());

		reader().startReadText("这是一段需要读上好几秒钟的文字，用来试停止", new Listener(events), "A");
		settle(5);
		app().sendBroadcast(new Intent("com.dortaren.cloud.pauseAudio").putExtra("state", AudioManager.RINGER_MODE_NORMAL));
		settle(1);
		assertTrue(reader().isPlaying());
		app().sendBroadcast(new Intent("com.dortaren.cloud.pauseAudio").putExtra("state", AudioManager.RINGER_MODE_SILENT));
		settle(1);
		assertFalse(reader().isPlaying());
	}

	/** A text read without a listener while another such is read replaces it. */
	@Test
	public void plainReadReplacesTheOneBeingRead() {
		startMain();
		reader().readText("短信写好了,发送还是取消");
		settle(2);
		reader().readText("短信发送已取消");
		settle(5);
		assertEquals("短信发送已取消", spoken().get(spoken().size() - 1));
		assertTrue(reader().isPlaying());
	}

	private static class Listener implements ITextReadManager {
		private final List<String> events;

		Listener(List<String> events) {
			this.events = events;
		}

		public void onTextReadCreate() { events.add("create"); }
		public void onTextReadStart() { events.add("start"); }
		public void onTextReadComplete() { events.add("complete"); }
		public void onTextReadCanceled() { events.add("cancel"); }
		public void onTextReadException(String msg) { events.add("exception " + msg); }
	}
}
