package com.dortaren.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortaren.cloud.AppDriver;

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
}
