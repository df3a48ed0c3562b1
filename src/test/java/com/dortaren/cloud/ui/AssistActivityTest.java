package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.BackEnd;

public class AssistActivityTest extends AppDriver {

	/** A typed question shows on the right, goes to the back end as cmd, and the answer shows on the left. */
	@Test
	public void typedQuestionIsAnswered() {
		startMain();
		ask("3加4");
		List<Map<String, String>> sent = BackEnd.entries();
		assertEquals("3加4", sent.get(sent.size() - 1).get("cmd"));
		String screen = shown();
		assertTrue(screen, screen.indexOf("3加4\n") >= 0 && screen.indexOf("3加4等于7") > screen.indexOf("3加4\n"));
	}

	/** The question's long-press menu searches the web for its words. */
	@Test
	public void questionIsSearchedOnTheWebFromItsMenu() {
		startMain();
		ask("北京烤鸭");
		ViewGroup bubbles = (ViewGroup) find("ll_bubble");
		bubbles.getChildAt(bubbles.getChildCount() - 2).findViewById(R.id.ll_bubble_content).performLongClick();
		clickItem("select_dialog_listview", 2);
		assertTrue(shown(), shown().contains("为你找到关于“北京烤鸭”的网页"));
	}
}
