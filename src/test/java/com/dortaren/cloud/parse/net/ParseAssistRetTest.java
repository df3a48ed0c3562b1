/*
 * Feeds JSON replies straight to ParseAssistRet.parseAssistAnswer, using the main tab's
 * AssistActivity, and reads the TextResultEntity it returns. reports() counts the back-end log
 * entries whose action is bug_parse_exception_info, so error reporting can be checked against the
 * replies that fail.
 */
package com.dortaren.cloud.parse.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortaren.cloud.AppDriver;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.Teach.UserEntity;

import org.junit.Test;

import standin.BackEnd;

public class ParseAssistRetTest extends AppDriver {

	private AssistActivity assist;

	private TextResultEntity parse(String reply) {
		return (TextResultEntity) ParseAssistRet.parseAssistAnswer(assist, reply).getmReusltEntity();
	}

	private long reports() {
		return BackEnd.logs().stream().filter(f -> "bug_parse_exception_info".equals(f.get("action"))).count();
	}

	/** Line breaks, the nickname, response codes, the user object; broken replies give the data-format message. */
	@Test
	public void replies() {
		// The assistant screen is the local activity registered as activity1 inside the main
		// screen.
		assist = (AssistActivity) startMain().localActivityManager.getActivity("activity1");
		TextResultEntity text = parse("{\"apptype\":971,\"responsecode\":0,\"showtext\":\"亲，一<br>二<BR />三<br/>四\"}");
		// Every form of br tag becomes a newline, and a leading 亲 becomes 主人; a reply starting
		// with 亲爱 keeps it, as the next check shows.
		assertEquals("主人，一\n二\n三\n四", text.getStrTextOnShow());
		assertEquals(971, text.getAppID());
		assertNull(text.getUser());
		assertEquals("亲爱的朋友，好", parse("{\"apptype\":1,\"responsecode\":0,\"showtext\":\"亲爱的朋友，好\"}").getStrTextOnShow());
		// A non-zero response code gives an app id of 0.
		assertEquals(0, parse("{\"apptype\":971,\"responsecode\":5,\"showtext\":\"忙\"}").getAppID());

		UserEntity user = parse("{\"apptype\":1,\"responsecode\":0,\"showtext\":\"答\",\"user\":{\"account\":\"a@b.c\","
				+ "\"portrait\":\"p\",\"nickname\":\"小明\",\"gender\":1,\"knowledgenum\":\"3\"}}").getUser();
		assertEquals("小明", user.getNickName());
		assertEquals("3", user.getKnowledgeNum());

		String broken = assist.getString(R.string.ParseAssistRet_data_format_exception);
		long before = reports();
		assertEquals(broken, parse("{\"apptype\":-1,\"responsecode\":0,\"showtext\":\"答\"}").getStrTextOnShow());
		assertEquals(broken, parse("{\"apptype\":1,\"responsecode\":0}").getStrTextOnShow());
		assertEquals(broken, parse("<html>").getStrTextOnShow());
		settle();
		// All three broken replies show the message, but only two reports reach the back-end log
		// once settle has run.
		assertEquals(2, reports() - before);
	}
}
