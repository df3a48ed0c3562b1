/*
 * Checks that TeachUtils.parseAnswerList turns a JSON array of knowledge rows into TeachItem
 * objects, in array order. row builds each row's JSON text, and the test reads back each item's
 * shared, vote, audio, id and author fields.
 */
package com.dortaren.cloud.ui.Teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortaren.cloud.AppDriver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

public class TeachUtilsTest extends AppDriver {

	/**
	 * Builds one row as single-quoted JSON text, which org.json accepts. id fills both the
	 * knowledge and the answer id, and all other fields are fixed, so rows differ only in votes,
	 * the viewer's action and the audio name.
	 */
	private static String row(String id, int support, int oppose, String action, String audio) {
		return "{'knowledgeid':'" + id + "','answerid':'" + id + "','question':'q','answer':'a','audioanswer':'" + audio
				+ "','duration':'3','time':'2024-05-01 10:00:00','supportnum':'" + support + "','opposenum':'" + oppose
				+ "','action':'" + action + "','accountname':'amy@example.com','nickname':'amy','gender':1,"
				+ "'signature':'','portrait':'portrait_sys_1','knowledgenum':'2','sysnum':'1'}";
	}

	/** A knowledge row: shared when liked 3 more than disliked, the viewer's own vote, voice when it has audio, the author. */
	@Test
	public void parsesKnowledgeRows() throws JSONException {
		ArrayList list = TeachUtils.parseAnswerList(app(), new JSONArray("[" + row("7", 5, 2, "support", "") + ","
				+ row("8", 4, 2, "oppose", "20240501_1_a.amr") + "," + row("9", 0, 0, "", "") + "]"));
		TeachItem liked = (TeachItem) list.get(0), voiced = (TeachItem) list.get(1), plain = (TeachItem) list.get(2);
		// 5 supports minus 2 opposes is 3, so this row is shared; the next row's 4 minus 2 is only
		// 2, so it is not.
		assertTrue(liked.shared && liked.supported && !liked.opposed && !liked.hasAudio);
		assertTrue(!voiced.shared && voiced.opposed && !voiced.supported && voiced.hasAudio);
		assertFalse(plain.shared || plain.supported || plain.opposed);
		assertEquals("7", liked.knowledgeId);
		assertEquals("amy@example.com", liked.user.getAccountname());
		assertEquals(1, liked.user.getGender());
	}
}
