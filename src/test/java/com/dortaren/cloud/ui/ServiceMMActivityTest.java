/*
 * Tests the customer-service chat, reached from the square's second cell once signed in. Questions
 * the back end has answers for are answered from them. Other questions are kept by Assistnew as
 * pending and get one of the talk_auto_reply lines. An answer added later is signalled by red dots
 * on the tab and the cell, and is replayed when the chat reopens.
 */
package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.MainActivity;
import com.dortaren.cloud.R;
import com.dortaren.cloud.config.prefs.PreferenceStore;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.Assistnew;

public class ServiceMMActivityTest extends AppDriver {

	/**
	 * The second cell leads to login while signed out; clicking it again after logging in opens
	 * the chat.
	 */
	private void openServiceChat() {
		startMain();
		click("text3");
		clickItem("gv_list", 1);
		logIn("tom@example.com", "secret1");
		clickItem("gv_list", 1);
	}

	private void askService(String question) {
		type("etchat_text_input", question);
		click("btn_input_submit");
	}

	/** 客服美眉 greets, answers from what was taught, otherwise keeps the question and replies she'll answer later; reading aloud toggles. */
	@Test
	public void answersTaughtQuestionsAndRepliesLaterToOthers() {
		Assistnew.command("[target=assistnew][action=addknowledge][accountname=amy@example.com][question=你几岁了][answer=我永远十八岁]");
		openServiceChat();
		assertTrue(screen() instanceof ServiceMMActivity);
		// The greeting varies, so any of its three forms is accepted.
		assertTrue(shown().matches("(?s).*(请问有什么可以帮助你的|你可以给我留言|tom,你好啊).*"));
		askService("你几岁了？");
		assertTrue(shown().contains("我永远十八岁"));
		askService("你会跳舞吗？");
		List<String> later = Arrays.asList(app().getResources().getStringArray(R.array.talk_auto_reply));
		// Drops the trailing toast section, then everything up to the last line break, leaving
		// only the last shown line, which is the auto-reply.
		String reply = shown().replaceAll("(?s)\n-- toast.*", "").replaceAll("(?s).*\n", "");
		assertTrue(reply, later.contains(reply));
		assertTrue(Assistnew.questions().contains("你会跳舞吗？"));
		String reading = PreferenceStore.getInstance(app()).getValue("cdSetting", "randomchat_voice_read");
		click("iv_read");
		// Reading aloud toggles between "0" and "1". Any earlier value other than "1", including
		// none, must therefore become "1".
		assertEquals("1".equals(reading) ? "0" : "1", PreferenceStore.getInstance(app()).getValue("cdSetting", "randomchat_voice_read"));
	}

	/** An answer taught later reaches the asker on his return: red dots on the tab and on 客服美眉, then replayed in the chat. */
	@Test
	public void laterAnswersLightTheRedDotsAndAreReplayed() {
		openServiceChat();
		askService("你喜欢下雨吗？");
		// The answer is added while the chat is still open, so only the return path can deliver
		// it.
		Assistnew.command("[target=assistnew][action=addknowledge][accountname=amy@example.com][question=你喜欢下雨吗？][answer=下雨天最适合睡觉]");
		// Finishing the chat brings MainActivity back, and its resume must notice the new answer.
		screen().finish();
		settle();
		MainActivity main = (MainActivity) screen();
		assertEquals(View.VISIBLE, main.getTabController().redPoint.getVisibility());
		click("text3");
		GridView grid = (GridView) find("gv_list");
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_square_redpoint).getVisibility());

		clickItem("gv_list", 1);
		assertTrue(shown().contains("你喜欢下雨吗？\n下雨天最适合睡觉"));
		// Opening the chat clears the cell's red dot.
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iv_square_redpoint).getVisibility());
	}
}
