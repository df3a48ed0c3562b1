package com.dortaren.cloud.ui.Teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.MainActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.Assistnew;
import standin.BackEnd;

public class TeachChatActivityTest extends AppDriver {

	private TeachChatActivity openTeachChat() {
		startMain();
		click("text2");
		click("btn_turnto_teach");
		logIn("tom@example.com", "secret1");
		click("btn_turnto_teach");
		return (TeachChatActivity) screen();
	}

	private String answer(String text) {
		ShadowToast.reset();
		type("et_answer", text);
		click("btn_submit");
		return ShadowToast.getTextOfLatestToast();
	}

	/** The teach chat asks a waiting question; a typed answer is kept and the next question comes; "换一个" skips; "看看效果" tries it. */
	@Test
	public void answersByTextAndSkips() {
		for (String q : new String[] { "今天吃什么？", "你喜欢猫吗？", "明天去哪玩？" }) {
			Assistnew.command("[target=assistnew][action=selotherknowledgebyask][accountname=amy@example.com][question=" + q + "]");
		}
		TeachChatActivity chat = openTeachChat();
		String first = chat.currentQuestion;
		assertTrue(shown().contains(first));
		answer("天蓝色最好看");
		Map<String, Object> taught = Assistnew.knowledge().get(0);
		assertEquals(first, taught.get("question"));
		assertEquals("天蓝色最好看", taught.get("answer"));
		assertTrue(shown().contains("天蓝色最好看"));
		String next = chat.currentQuestion;
		assertTrue(!next.equals(first) && shown().contains(next));
		click("btn_switch");
		assertTrue(!chat.currentQuestion.equals(next) && shown().contains(chat.currentQuestion));
		// "看看效果" asks the assistant the question just taught
		click("btn_show");
		assertTrue(screen() instanceof MainActivity);
		assertTrue(shown().contains(first + "\n天蓝色最好看"));
	}

	/** An answer must be given, at least 6 wide (a CJK character counts 2), and not one character repeated. */
	@Test
	public void answerRules() {
		openTeachChat();
		assertEquals("答案不能为空", answer(""));
		assertEquals("至少需3个汉字或6个字符", answer("好的"));
		assertEquals("至少需3个汉字或6个字符", answer("abcde"));
		assertEquals("请输入更有意义的内容吧", answer("哈哈哈哈"));
		assertEquals("请输入更有意义的内容吧", answer("......"));
		int before = Assistnew.knowledge().size();
		assertEquals(null, answer("abcdef"));
		assertEquals(before + 1, Assistnew.knowledge().size());
	}

	/** A held, released and sent recording is uploaded and taught as the voice answer, with its length; tried, it answers by voice. */
	@Test
	public void answersByVoice() throws Exception {
		TeachChatActivity chat = openTeachChat();
		String question = chat.currentQuestion;
		click("iv_switch_text_to_voice");
		View record = find("btn_record");
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowSystemClock.advanceBy(Duration.ofMillis(3100));
		Thread.sleep(3100);
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 3100, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
		chat.audioController.recordDialog.getContentView().findViewById(com.dortaren.cloud.R.id.record_send).performClick();
		settle();
		Map<String, Object> taught = Assistnew.knowledge().get(0);
		assertEquals(question, taught.get("question"));
		assertTrue(BackEnd.uploads().containsKey(taught.get("audioanswer")));
		assertEquals("3", taught.get("duration"));
		click("btn_show");
		assertTrue(shown(), shown().contains(question + "\n[语音回答]"));
	}
}
